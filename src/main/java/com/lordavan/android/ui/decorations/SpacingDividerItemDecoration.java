/*
 * Gives every item spacing below it. In a GridLayoutManager, an item also gets spacing on its
 * right unless it reaches the last span. onDraw then paints the divider inside each bottom gap,
 * across the child's own width. With any other layout manager, no right spacing is set.
 */
package com.lordavan.android.ui.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves verticalSpacing below every row and horizontalSpacing between the columns of a grid, and
 * draws the divider drawable across each row's bottom gap.
 */
public class SpacingDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;

    public SpacingDividerItemDecoration(Drawable divider, int verticalSpacing, int horizontalSpacing) {
        mDivider = divider;
        mVerticalSpacing = verticalSpacing;
        mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int right = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The cast holds only because GridLayoutManager gives its children
            // GridLayoutManager.LayoutParams.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Example with 3 spans: a cell at span index 1 with size 1 ends at 2, which is less
            // than 3, so it gets the gap. A cell at index 2 ends at 3 and gets none, and so does a
            // cell spanning all 3.
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Every column but the last one gets the gap on its right.
            if (params.getSpanIndex() + params.getSpanSize() < spanCount) {
                right = mHorizontalSpacing;
            }
        }
        outRect.set(0, 0, right, mVerticalSpacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A zero or negative spacing leaves no gap to paint in, so the loop is skipped.
        if (mDivider == null || mVerticalSpacing <= 0) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mVerticalSpacing);
            mDivider.draw(c);
        }
    }
}
