/*
 * Adds infinite-scroll paging to FavoriteRecyclerViewFragment. A scroll listener asks the data
 * loader for the next page near the end of the list, and a footer inflated from a stub shows
 * progress meanwhile. The hasWarned flag is set when a load starts and cleared in
 * updateRecyclerView. Until that list update, further scroll events cannot start another load.
 * onFinish hides the footer after a load-more, or when there is no loader.
 */
package com.lordavan.android.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.InjectView;

import com.lordavan.android.R;

import java.lang.ref.WeakReference;

public abstract class FavoritePagedRecyclerViewFragment<T> extends FavoriteRecyclerViewFragment<T> {

    @InjectView(R.id.view_load_more)
    ViewStub mLoadMore;
    private View mLoadMoreView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = getRecyclerView();
        // The listener holds the fragment only weakly, so it cannot keep a destroyed fragment
        // alive. The cast requires the base class to have set a LinearLayoutManager before this
        // point.
        recyclerView.setOnScrollListener(
                new WeakScrollListener((LinearLayoutManager) recyclerView.getLayoutManager(), this));

        mLoadMore.setLayoutResource(R.layout.view_load_more);
        // Inflated once per view. After inflation, ViewStub.setVisibility forwards to the inflated
        // footer, so the show and hide methods act on it.
        mLoadMoreView = mLoadMore.inflate();
        hideMoreProgress();
    }

    public void showMoreProgress() {
        mLoadMore.setVisibility(View.VISIBLE);
    }

    public void hideMoreProgress() {
        if ((mLoadMore != null)) {
            mLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // A finished first-page load does not touch the footer; only a load-more or a missing
        // loader hides it.
        if ((getDataLoader() == null) || getDataLoader().isLoadMore()) {
            hideMoreProgress();
        }
    }

    /**
     * Blocks repeat load-more requests between starting a load and the next list update.
     */
    private boolean hasWarned = false;

    @Override
    protected void updateRecyclerView() {
        super.updateRecyclerView();

        hasWarned = false;
    }

    private static class WeakScrollListener extends RecyclerView.OnScrollListener {
        private final LinearLayoutManager mLayoutManager;
        private final WeakReference<FavoritePagedRecyclerViewFragment> mTarget;
        /**
         * How many rows from the end of the list may remain before the next page is requested.
         */
        private static final int VISIBLE_THRESHOLD = 1;

        public WeakScrollListener(LinearLayoutManager layoutManager, FavoritePagedRecyclerViewFragment target) {
            mLayoutManager = layoutManager;
            mTarget = new WeakReference<FavoritePagedRecyclerViewFragment>(target);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = mLayoutManager;
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            FavoritePagedRecyclerViewFragment target = mTarget.get();
            // Example: with 20 items, 5 children on screen and the first visible at 14, 20 - 5 =
            // 15 <= 14 + 1, so a load starts; at 13 it does not. An empty list or one already at
            // the loader's total size never triggers it.
            if ((target != null) && target.isVisible()
                    && !target.hasWarned && (target.getDataLoader().canLoadMore())  // 避免重复加载
                    && (totalItemCount != 0)
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + VISIBLE_THRESHOLD)
                    && totalItemCount < target.getDataLoader().getTotalSize()) {  // 加载第一页或更多的视图项
                onLoadMore();
            }
        }

        private void onLoadMore() {
            FavoritePagedRecyclerViewFragment target = mTarget.get();
            if ((target != null) && (target.getDataLoader() != null) && target.getDataLoader().canLoadMore()) {
                target.showMoreProgress();
                // Set before loadMore so any scrolling during the request is ignored.
                target.hasWarned = true;
                target.getDataLoader().loadMore();
            }
        }
    }

}
