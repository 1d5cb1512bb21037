package com.lordavan.android.ui.fragments;

/**
 * Base of the favourites list: a RecyclerViewFragment whose empty and content views return this
 * type, as FavoriteFragment expects.
 */
public abstract class FavoriteRecyclerViewFragment<T> extends RecyclerViewFragment<T> {

    @Override
    protected FavoriteRecyclerViewFragment showEmptyView() {
        super.showEmptyView();
        return this;
    }

    @Override
    protected FavoriteRecyclerViewFragment showContentView() {
        super.showContentView();
        return this;
    }
}
