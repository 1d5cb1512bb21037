/*
 * Offsets each row by the divider's height, then paints an inset line in that gap under every
 * attached child except the last. The theme's divider is resolved once, in the constructor. A
 * missing divider gives no offset and no drawing.
 */
package com.lordavan.android.ui.decorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Inset divider for linear lists: the theme's list divider (android:listDivider) below each row
 * but the last, starting leftOffset pixels from the list's left edge (past the row's picture or
 * indicator).
 */
public class SpeakersLinearDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;
    private final int mLeftOffset;

    public SpeakersLinearDecoration(Context context, float leftOffset) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // The float offset is rounded once to whole pixels; for example, 56.5 becomes 57.
        mLeftOffset = Math.round(leftOffset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row reserves the divider's height, including the last row, which gets no line. The
        // -1 returned by a drawable with no intrinsic size is clamped to 0.
        int height = mDivider == null ? 0 : Math.max(0, mDivider.getIntrinsicHeight());
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        final int left = parent.getPaddingLeft() + mLeftOffset;
        final int right = parent.getWidth() - parent.getPaddingRight();
        // The last child gets no line.
        final int childCount = parent.getChildCount() - 1;
        // The child left out is the last attached view, which need not be the adapter's last item.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
