package com.lordavan.android.ui.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * For a detail list whose row 0 is the header (session or speaker detail): space below the header,
 * and below the last row.
 */
public class SpeakersDetailSessionDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpeakersDetailSessionDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean header = position == 0;
        boolean last = position != RecyclerView.NO_POSITION && position == count - 1;
        outRect.set(0, 0, 0, (header || last) ? mSpace : 0);
    }
}
