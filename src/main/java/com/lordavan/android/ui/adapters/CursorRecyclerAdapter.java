package com.lordavan.android.ui.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * Recycler adapter over a Cursor. Rows are bound with the cursor moved to their position. The
 * cursor belongs to the caller (usually a loader), so this adapter never closes it.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    public CursorRecyclerAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    /**
     * Called with the cursor already moved to the holder's position.
     */
    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        mCursor.moveToPosition(position);
        onBindViewHolderCursor(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return isCursorUsable() ? mCursor.getCount() : 0;
    }

    /**
     * Shows newCursor (null empties the list) and returns the previous cursor without closing it,
     * or null when newCursor is the one already shown.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        mCursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }

    private boolean isCursorUsable() {
        return mCursor != null && !mCursor.isClosed();
    }
}
