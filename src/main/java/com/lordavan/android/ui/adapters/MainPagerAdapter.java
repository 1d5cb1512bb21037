/*
 * Builds the main screen's tabs. getCount and getPageTitle read TITLES, and getItem maps each
 * position to a new fragment for the matching list. The PAGE constants must stay in the same order
 * as TITLES.
 */
package com.lordavan.android.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordavan.android.LordaVan;
import com.lordavan.android.R;
import com.lordavan.android.ui.fragments.ConferencesFragment;
import com.lordavan.android.ui.fragments.FavoriteFragment;
import com.lordavan.android.ui.fragments.UpcomingConferencesFragment;

/**
 * The three conference lists of the main screen: page 0 the favourites, 1 the upcoming
 * conferences, 2 all conferences.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_FAVORITE = 0;
    private static final int PAGE_UPCOMING = 1;
    private static final int PAGE_ALL = 2;

    private static final int[] TITLES = {
            R.string.tab_favorite,
            R.string.tab_upcoming,
            R.string.tab_all
    };

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_FAVORITE:
                return new FavoriteFragment();
            case PAGE_UPCOMING:
                return new UpcomingConferencesFragment();
            case PAGE_ALL:
            // Any position other than 0 or 1 falls through to the all-conferences list, so getItem
            // never returns null.
            default:
                return new ConferencesFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read through the application context rather than an activity, so the adapter
        // keeps no context of its own.
        return LordaVan.getAppContext().getString(TITLES[position]);
    }
}
