package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps another adapter and puts a header row before given positions of it. A Section names the
 * base position its header goes before; headers use sectionLayout and show their title in the
 * TextView textViewId. Changes notified by the base adapter are passed on.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the headers; the base adapter's view types are shifted up by one.
     */
    private static final int SECTION_TYPE = 0;

    private final LayoutInflater mLayoutInflater;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Sections keyed by their position in this adapter (base position plus earlier headers).
     */
    private final SparseArray<Section> mSections = new SparseArray<Section>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mLayoutInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;

        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A header before base position firstPosition.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /**
     * Replaces all headers; the sections come in order of firstPosition.
     */
    public void setSections(Section[] sections) {
        mSections.clear();

        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * The base adapter's position for a position of this adapter that is not a header.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = mLayoutInflater.inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).mTitle.setText(mSections.get(position).title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    /**
     * Headers count only while the base adapter has rows, so an empty list shows no orphan
     * headers.
     */
    @Override
    public int getItemCount() {
        int baseCount = mBaseAdapter.getItemCount();
        return baseCount > 0 ? baseCount + mSections.size() : 0;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            mTitle = (TextView) view.findViewById(textResourceId);
        }
    }
}
