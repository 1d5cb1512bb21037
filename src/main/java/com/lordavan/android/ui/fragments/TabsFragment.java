/*
 * Shows the menus of the tab whose id comes in through the arguments. onCreate reads the tab id
 * and onViewCreated sets up the grid and adapter. The loader started in onActivityCreated queries
 * the menus whose tab_id equals it and copies each row into a ConfMenu for the adapter.
 */
package com.lordavan.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfMenu;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.activities.ConfDashboardActivity;
import com.lordavan.android.ui.adapters.TabsAdapter;

import java.util.ArrayList;

/**
 * One tab of the conference dashboard: the tab's menus as a grid of ConfDashboardActivity.SPAN_COUNT
 * columns, in their display order.
 */
public class TabsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle key under which newInstance stores the tab id that onCreate reads.
     */
    private static final String ARG_TAB_ID = "arg_tab_id";

    /**
     * Loader id, unique only within this fragment's own LoaderManager.
     */
    private static final int MENUS_LOADER = 0;

    private String mTabId;
    private TabsAdapter mAdapter;

    public static TabsFragment newInstance(String tabId) {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_ID, tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabId = getArguments().getString(ARG_TAB_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The RecyclerView's own size does not depend on its items, so adapter changes need no new
        // layout pass of the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), ConfDashboardActivity.SPAN_COUNT));
        // The adapter is created once, so a re-created view shows the menus already loaded.
        if (mAdapter == null) {
            mAdapter = new TabsAdapter(getActivity());
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses the loader with this id if it already exists, delivering its last
        // result instead of querying again.
        getLoaderManager().initLoader(MENUS_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The tab id is passed as a selection argument for the ? rather than written into the SQL
        // text.
        return new CursorLoader(getActivity(), ConfPlusContract.ConfMenus.CONTENT_URI,
                ConfMenu.MenuQuery.PROJECTION, "tab_id=?", new String[]{mTabId},
                ConfPlusContract.ConfMenus.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<ConfMenu> menus = new ArrayList<ConfMenu>();
        // An empty or null cursor leaves the list empty, and the adapter then shows no menus.
        if (data != null && data.moveToFirst()) {
            do {
                menus.add(ConfMenu.from(data));
            } while (data.moveToNext());
        }
        mAdapter.updateData(menus);
    }

    /**
     * The fragment keeps no cursor, only the menu list built in onLoadFinished, so there is
     * nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
