/*
 * Supplies the two tabs of the connections screen. Both pages are MyConnectionsFragment instances
 * built from the same conference and user ids and told apart by the first argument, 0 or 1.
 * getCount fixes the page count at 2, so the pager only asks for positions 0 and 1. Titles come
 * from string resources read through the application's static resource accessor.
 */
package com.lordavan.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;
import com.lordavan.android.ui.fragments.MyConnectionsFragment;

public class MyConnectionsPagerAdapter extends FragmentPagerAdapter {

    private String mConfId;

    private String mUserId;

    public MyConnectionsPagerAdapter(FragmentManager fm,String confId,String userId) {
        super(fm);
        this.mConfId = confId;
        this.mUserId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Remains null for any position other than 0 or 1; the fixed count of 2 keeps the pager
        // from asking for one.
        MyConnectionsFragment connectionFragment = null;
        // Page 0: ConfPlus connections, page 1: LinkedIn connections
        switch (position) {
            case 0:
                // The first argument is the page position, and it decides which connection list
                // the fragment shows.
                connectionFragment = MyConnectionsFragment.newInstance(0, mConfId, mUserId);
                break;
            case 1:
                connectionFragment = MyConnectionsFragment.newInstance(1, mConfId, mUserId);
                break;
        }

        return connectionFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 and 1 get a null title.
        CharSequence title = null;
        switch (position){
            case 0:
                title = LordaVan.getAppResources().getString(R.string.tabs_connection_confplus);
                break;
            case 1:
                title = LordaVan.getAppResources().getString(R.string.tabs_connection_linked_in);
                break;
        }
        return title;
    }
}
