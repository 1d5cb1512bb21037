/*
 * Pages through a conference's maps, with one MapImageFragment per ConfMap. setDatas swaps in a
 * new list and tells the pager the count changed. Pages have no titles.
 */
package com.lordavan.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordavan.android.models.ConfMap;
import com.lordavan.android.ui.fragments.MapImageFragment;

import java.util.ArrayList;

public class MapPagerAdapter extends FragmentPagerAdapter {

    /**
     * Owned by the adapter; setDatas copies into it, so changes to the caller's list afterwards do
     * not show.
     */
    private ArrayList<ConfMap> mMaps;

    public MapPagerAdapter(FragmentManager fm) {
        super(fm);
        mMaps = new ArrayList<>();
    }

    public void setDatas(ArrayList<ConfMap> maps){
        mMaps.clear();
        // A null list throws here after the old maps are already cleared.
        mMaps.addAll(maps);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
        // page built before setDatas may keep its old map.
        return MapImageFragment.newInstance(mMaps.get(position));
    }

    @Override
    public int getCount() {
        return mMaps.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
