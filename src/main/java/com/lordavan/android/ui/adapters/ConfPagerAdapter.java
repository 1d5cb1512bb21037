/*
 * Feeds a view pager one TabsFragment per conference tab, built from the tab's id and titled with
 * the tab's title, using a list the caller supplies through setConfTabs.
 */
package com.lordavan.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lordavan.android.models.ConfTab;
import com.lordavan.android.ui.fragments.TabsFragment;

import java.util.ArrayList;

public class ConfPagerAdapter extends MultiPagerAdapter {

    private ArrayList<ConfTab> mConfTabs;

    public ConfPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setConfTabs(ArrayList<ConfTab> confTabs) {
        mConfTabs = confTabs;
    }

    @Override
    public Fragment getItem(int position) {
        ConfTab confTab = mConfTabs.get(position);
        return TabsFragment.newInstance(confTab.id);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, but getItem and getPageTitle read the list directly
        // and expect it to be set.
        return mConfTabs == null ? 0 : mConfTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ConfTab confTab = mConfTabs.get(position);
        return confTab.title;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes the pager recreate all pages on each data-set
        // change.
        return POSITION_NONE;
    }
}
