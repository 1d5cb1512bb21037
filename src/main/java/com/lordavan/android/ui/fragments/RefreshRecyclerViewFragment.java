package com.lordavan.android.ui.fragments;

/**
 * A RecyclerViewFragment whose pull to refresh asks the server through requestRefreshData, while
 * the first load when the view is created goes through requestData. Both report to
 * getDataLoader().
 */
public abstract class RefreshRecyclerViewFragment<T> extends RecyclerViewFragment<T> {

    /**
     * Requests the list again on a pull to refresh. timeStamp carries the page, as for
     * requestData (the first page).
     */
    public abstract void requestRefreshData(String timeStamp, String pageSize);

    /**
     * Ignored while a request is running, whose result is then shown.
     */
    @Override
    public void onRefresh() {
        if (getDataLoader().startFirstPage()) {
            setRefreshing(true);
            requestRefreshData(String.valueOf(FIRST_PAGE), String.valueOf(PAGE_SIZE));
        }
    }

    @Override
    protected RefreshRecyclerViewFragment showEmptyView() {
        super.showEmptyView();
        return this;
    }

    @Override
    protected RefreshRecyclerViewFragment showContentView() {
        super.showContentView();
        return this;
    }
}
