package com.lordavan.android.ui.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the speakers grid: half the padding on every side of a cell, which makes padding
 * between neighbouring cells.
 */
public class SpeakersGridDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfPadding;

    public SpeakersGridDecoration(int padding) {
        mHalfPadding = padding / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfPadding, mHalfPadding, mHalfPadding, mHalfPadding);
    }
}
