package com.lordavan.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;
import com.lordavan.android.ui.views.ViewDelegate;
import com.laputapp.http.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * A list loaded from the server page by page. Subclasses send the request in requestData and pass
 * getDataLoader() as its Retrofit callback; the loader keeps the paging state and hands the
 * result back through onRequestComplete / onRequestFailure / onRequestNetworkError, then onFinish.
 * Loaded items are kept in mItems (in order, without two items of the same getKeyForData key) and
 * shown by updateRecyclerView, with the empty view when there are none. The first page loads when
 * the view is first created and again on a pull to refresh (onRefresh).
 */
public abstract class RecyclerViewFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ViewDelegate {

    /**
     * Pages are numbered from 1.
     */
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipe_refresh_layout)
    DelegatedSwipeRefreshLayout mSwipeRefreshLayout;

    protected ArrayList<T> mItems = new ArrayList<T>();

    private RecyclerViewAdapter<T> mAdapter;
    private final DataLoader mDataLoader = new DataLoader();
    private boolean mFirstPageRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // Subclasses may set another layout manager after this; paged subclasses need a
        // LinearLayoutManager (or a subclass) here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (mAdapter == null) {
            mAdapter = createRecyclerViewAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        setupRefreshLayout();

        if (!mFirstPageRequested) {
            mFirstPageRequested = true;
            requestFirstPage();
        } else {
            // The view was rebuilt (for example by a pager); show what is already loaded.
            updateRecyclerView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void setupRefreshLayout() {
        if (!canRefreshManually()) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setViewDelegate(this);
        }
    }

    /**
     * False turns off the pull to refresh.
     */
    public boolean canRefreshManually() {
        return true;
    }

    protected abstract RecyclerViewAdapter createRecyclerViewAdapter();

    /**
     * Requests one page; the request must report to getDataLoader().
     */
    public abstract void requestData(String page, String pageSize);

    /**
     * The identity of an item; a later page's item with a key already loaded is dropped.
     */
    public abstract Object getKeyForData(T data);

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerViewAdapter<T> getAdapter() {
        return mAdapter;
    }

    public DataLoader getDataLoader() {
        return mDataLoader;
    }

    /**
     * Reloads from the first page. Ignored while a request is running, whose result is then shown.
     */
    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    private void requestFirstPage() {
        if (mDataLoader.startFirstPage()) {
            setRefreshing(true);
            requestData(String.valueOf(FIRST_PAGE), String.valueOf(PAGE_SIZE));
        }
    }

    /**
     * Shows the refresh spinner while a first page loads (when refreshing is allowed).
     */
    void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null && (!refreshing || canRefreshManually())) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * A successful response replaces mItems with its data (first page) or appends its data (later
     * pages). A failed one (code != 0) shows its message and keeps the items.
     */
    public void onRequestComplete(Response<ArrayList<T>> result) {
        if (result.isSuccessed()) {
            if (!mDataLoader.isLoadMore()) {
                mItems.clear();
            }
            if (result.mData != null) {
                addItems(result.mData);
            }
        } else {
            showToast(result.mMsg);
        }
    }

    private void addItems(ArrayList<T> data) {
        LinkedHashMap<Object, T> items = new LinkedHashMap<Object, T>();
        for (T item : mItems) {
            items.put(getKeyForData(item), item);
        }
        for (T item : data) {
            Object key = getKeyForData(item);
            if (!items.containsKey(key)) {
                items.put(key, item);
            }
        }
        mItems.clear();
        mItems.addAll(items.values());
    }

    /**
     * Shows why the request failed; network failures go on to onRequestNetworkError.
     */
    public void onRequestFailure(RetrofitError error) {
        if (error.getKind() != RetrofitError.Kind.NETWORK) {
            showToast(error.getMessage());
        }
    }

    /**
     * The server could not be reached.
     */
    public void onRequestNetworkError() {
        if (isAdded()) {
            showToast(getString(R.string.common_connecting_error));
        }
    }

    /**
     * The last step of every request: stops the spinner and shows mItems.
     */
    public void onFinish() {
        setRefreshing(false);
        updateRecyclerView();
    }

    /**
     * Gives the adapter a copy of mItems and shows the empty view when there are none.
     */
    protected void updateRecyclerView() {
        if (mAdapter == null || getView() == null) {
            return;
        }
        mAdapter.updateData(new ArrayList<T>(mItems));
        if (mItems.isEmpty()) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    /**
     * Shows the empty view (android:id/empty) over the list. Subclasses set its texts and make
     * text1 / button1 visible before calling this.
     */
    protected RecyclerViewFragment showEmptyView() {
        setVisibility(android.R.id.empty, View.VISIBLE);
        return this;
    }

    /**
     * Hides the empty view with its description (text1) and button (button1).
     */
    protected RecyclerViewFragment showContentView() {
        setVisibility(android.R.id.empty, View.GONE);
        setVisibility(android.R.id.text1, View.GONE);
        setVisibility(android.R.id.button1, View.GONE);
        return this;
    }

    private void setVisibility(int id, int visibility) {
        View root = getView();
        View view = root == null ? null : root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showToast(String message) {
        // Only the page the user looks at reports, so hidden pages of a pager stay quiet.
        if (isAdded() && getUserVisibleHint() && message != null && message.length() > 0) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pull is allowed only when the list is scrolled to its top.
     */
    @Override
    public boolean isReadyForPull() {
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    /**
     * Paging state of the list, and the Retrofit callback of its requests. One request runs at a
     * time.
     */
    public class DataLoader implements Callback<Response<ArrayList<T>>> {

        private boolean mLoading;
        private boolean mLoadMore;
        private boolean mHasMore;
        private int mPage;
        private int mRequestedPage;
        private int mTotalSize;

        /**
         * Marks the start of a first-page request; false while another request runs.
         */
        boolean startFirstPage() {
            if (mLoading) {
                return false;
            }
            mLoading = true;
            mLoadMore = false;
            mRequestedPage = FIRST_PAGE;
            return true;
        }

        /**
         * Requests the page after the last one loaded, if canLoadMore.
         */
        public void loadMore() {
            if (!canLoadMore()) {
                return;
            }
            mLoading = true;
            mLoadMore = true;
            mRequestedPage = mPage + 1;
            requestData(String.valueOf(mRequestedPage), String.valueOf(PAGE_SIZE));
        }

        /**
         * True while no request runs and the server has more items than loaded.
         */
        public boolean canLoadMore() {
            return !mLoading && mHasMore;
        }

        /**
         * Whether the running (or last finished) request is for a page after the first.
         */
        public boolean isLoadMore() {
            return mLoadMore;
        }

        /**
         * The server's count of all items of the list (Response.mTotalSize).
         */
        public int getTotalSize() {
            return mTotalSize;
        }

        @Override
        public void success(Response<ArrayList<T>> result, retrofit.client.Response response) {
            mLoading = false;
            if (result.isSuccessed()) {
                mPage = mRequestedPage;
                mTotalSize = result.mTotalSize;
            }
            // A fragment no longer attached to its activity drops the result.
            if (getActivity() == null) {
                return;
            }
            onRequestComplete(result);
            if (result.isSuccessed()) {
                // An empty page also ends the paging, whatever the total says.
                mHasMore = result.mData != null && !result.mData.isEmpty() && mItems.size() < mTotalSize;
            }
            onFinish();
        }

        @Override
        public void failure(RetrofitError error) {
            mLoading = false;
            if (getActivity() == null) {
                return;
            }
            onRequestFailure(error);
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                onRequestNetworkError();
            }
            onFinish();
        }
    }
}
