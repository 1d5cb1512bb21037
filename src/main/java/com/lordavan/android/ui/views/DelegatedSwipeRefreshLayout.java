package com.lordavan.android.ui.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose "can the child still scroll up" question is answered by a
 * ViewDelegate, for content (a RecyclerView inside other views) the layout cannot inspect itself.
 */
public class DelegatedSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewDelegate mViewDelegate;

    public DelegatedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewDelegate(ViewDelegate viewDelegate) {
        mViewDelegate = viewDelegate;
    }

    /**
     * The delegate's isReadyForPull is true while its list can still scroll up, which blocks the
     * pull. Without a delegate the layout checks its own child.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mViewDelegate != null) {
            return mViewDelegate.isReadyForPull();
        }
        return super.canChildScrollUp();
    }
}
