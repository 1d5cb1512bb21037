package com.lordavan.android.ui.fragments;

/**
 * The conferences that have not ended yet, paged like ConferencesFragment.
 */
public class UpcomingConferencesFragment extends ConferencesFragment {

    @Override
    public void requestData(String page, String pageSize) {
        mConfService.upcoming(page, pageSize, getDataLoader());
    }
}
