package com.lordavan.android.ui.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts margin around every card of the connections grid, so neighbouring cards are 2 * margin
 * apart.
 */
public class ConnectionStageDecoration extends RecyclerView.ItemDecoration {

    private final int mMargin;

    public ConnectionStageDecoration(int margin) {
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
