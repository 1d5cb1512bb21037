/*
 * Shows the current account's favorite conferences as a paged list and implements the adapter's
 * cancel callback. requestData asks the conference service for favorites with the account id, a
 * fixed "1" and the paging strings. When a load returns at least one item, the host MainActivity's
 * view pager switches to page 0. On a network error the list is refilled from the activity's
 * preloaded items. Cancelling a favorite refreshes the list and restarts the activity's loader.
 * Every cast here assumes the host activity is MainActivity.
 */
package com.lordavan.android.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.ui.adapters.FavoritesAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.utils.AccountUtils;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteFragment extends FavoritePagedRecyclerViewFragment<ConfBasic> implements FavoritesAdapter.CancelConfListener {

    private ConfService mConfService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConfService = ServiceUtils.getApiService().confService();
    }

    @Override
    public void onResume() {
        super.onResume();
        doFlurry();
    }

    private void doFlurry() {
        Map<String, String> fParams = new HashMap<String, String>();
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        FlurryAgent.logEvent("Switch_to_favorite_conference_list", fParams);
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new FavoritesAdapter(getActivity(), this);
    }

    @Override
    protected FavoriteRecyclerViewFragment showEmptyView() {
        ((TextView) ButterKnife.findById(getView(), android.R.id.empty)).setText(R.string.favorite_conf_no_data_title);
        ButterKnife.findById(getView(), android.R.id.text1).setVisibility(View.VISIBLE);
        ((TextView) ButterKnife.findById(getView(), android.R.id.text1)).setText(R.string.favorite_conf_no_data_desc);
        return super.showEmptyView();
    }

    @Override
    public Object getKeyForData(ConfBasic data) {
        return data.id;
    }

    @Override
    public void requestData(String page, String pageSize) {
        mConfService.favorite(Integer.toString(AccountUtils.getCurrentAccountId()), "1", page, pageSize, getDataLoader());
    }

    @Override
    public void onRequestComplete(Response<ArrayList<ConfBasic>> result) {
        super.onRequestComplete(result);
        // A null or empty result leaves the pager on its current page.
        if ((result.mData != null) && (result.mData.size() > 0)) {
            ((MainActivity) getActivity()).getViewPager().setCurrentItem(0);
        }
    }

    @Override
    public void onRequestNetworkError() {
        super.onRequestNetworkError();
        // Clearing first makes the preloaded items replace any stale pages rather than append to
        // them.
        mItems.clear();
        mItems.addAll(((MainActivity) getActivity()).getPreLoadBasic());
        // With nothing preloaded, whatever view the base class chose for the error stays.
        if (mItems.size() > 0) {
            showContentView();
        }
    }

    @Override
    public void cancelConfSuccess() {
        // Both this list and the activity's loader are reloaded after a favorite is removed.
        onRefresh();
        ((MainActivity) getActivity()).restartLoader();
    }

    public void refresh() {
        onRefresh();
    }
}
