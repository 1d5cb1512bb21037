package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;

/**
 * Base adapter over a list of items. Subclasses create their holders and bind one item per row in
 * bindView; the list itself is kept here.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<T> mData = new ArrayList<T>();

    public RecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Binds item, the result of getItem(position), to holder.
     */
    public abstract void bindView(T item, int position, RecyclerView.ViewHolder holder);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(getItem(position), position, holder);
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the given list itself (null means no items) without notifying; see updateData.
     */
    public void setData(ArrayList<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * setData followed by notifyDataSetChanged.
     */
    public void updateData(ArrayList<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }
}
