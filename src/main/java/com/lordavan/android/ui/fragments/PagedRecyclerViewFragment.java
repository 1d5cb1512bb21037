/*
 * Adds paging to a RecyclerViewFragment. A scroll listener asks the data loader for more once the
 * end of the list comes into view, and a load-more view shows while that fetch runs. The fragment
 * and the listener share hasWarned, which blocks further requests from the moment one starts until
 * updateRecyclerView clears it. onFinish hides the progress view again.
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

/**
 * A simple extension to RecyclerViewFragment that automatically fetches more data as the user scrolls towards the end
 * of the list, and shows progress while that data is being fetched.
 */
public abstract class PagedRecyclerViewFragment<T> extends RecyclerViewFragment<T> {
    @InjectView(R.id.view_load_more)
    ViewStub mLoadMore;
    private View mLoadMoreView;
    private boolean hasWarned = false;

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RecyclerView recyclerView = getRecyclerView();
		// The listener holds the fragment only weakly, so a listener that outlives the fragment
		// does not keep it alive.
		WeakScrollListener recyclerViewScrollListener = new WeakScrollListener(
				(LinearLayoutManager) recyclerView.getLayoutManager(), this);
        recyclerView.setOnScrollListener(recyclerViewScrollListener);
        mLoadMore.setLayoutResource(R.layout.view_load_more);
        // Once the stub is inflated, its setVisibility acts on the inflated view, which is why
        // show and hide go through mLoadMore.
        mLoadMoreView = mLoadMore.inflate();
        // The progress view starts hidden until a load-more begins.
        hideMoreProgress();
	}

    public void showMoreProgress() {
        mLoadMore.setVisibility(View.VISIBLE);
    }

    public void hideMoreProgress() {
        if (mLoadMore != null) {
            mLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // A plain refresh leaves the progress view alone; it is hidden only after a load-more or
        // when no loader exists.
        if (getDataLoader() == null || getDataLoader().isLoadMore()) {
            hideMoreProgress();
        }
    }

    @Override
    protected void updateRecyclerView() {
        super.updateRecyclerView();
        hasWarned = false;
    }

    private static class WeakScrollListener extends RecyclerView.OnScrollListener {
	    private static final int VISIBLE_THRESHOLD = 1;
	    private final LinearLayoutManager mLayoutManager;
	    private final WeakReference<PagedRecyclerViewFragment> mTarget;

	    public WeakScrollListener(LinearLayoutManager layoutManager, PagedRecyclerViewFragment target) {
	    	mLayoutManager = layoutManager;
	    	mTarget = new WeakReference<PagedRecyclerViewFragment>(target);
	    }

	    @Override
    	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    		super.onScrolled(recyclerView, dx, dy);
            // The list's current layout manager: a subclass may replace the one given at creation.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            PagedRecyclerViewFragment target = mTarget.get();
            if (target != null && target.isVisible() && !target.hasWarned && target.getDataLoader().canLoadMore()) {
                // End has been reached, fetch more data only if
                // * it's not already in a session of being fetched and we can still load more
                if (totalItemCount != 0 && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)
                        && totalItemCount < target.getDataLoader().getTotalSize()) {
                    // Example: 20 items, 5 visible, first visible at 14. 20 - 5 = 15 <= 14 + 1, so
                    // more is loaded if the loader's total size is above 20.
                    onLoadMore();
                }
            }
	    }

	    private void onLoadMore() {
	    	PagedRecyclerViewFragment target = mTarget.get();
	    	if (target != null && target.getDataLoader() != null && target.getDataLoader().canLoadMore()) {
                target.showMoreProgress();
                // Set before loadMore so scroll events during the fetch do not start a second one.
                target.hasWarned = true;
	    		target.getDataLoader().loadMore();
	    	}
	    }
	}
}
