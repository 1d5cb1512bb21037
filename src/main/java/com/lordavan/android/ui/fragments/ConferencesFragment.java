/*
 * Lists all conferences as a paged RecyclerView and logs a Flurry event with the current account
 * id each time it resumes. requestData asks the conference service for one page, with the base
 * class's data loader as the callback. The isNetError flag is set by network failures and cleared
 * by a completed request. showEmptyView reads that flag to swap in the no-data title and
 * description before the base class shows the empty view. refresh exposes onRefresh to callers
 * outside the fragment.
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
import com.lordavan.android.ui.adapters.ConfsAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.utils.AccountUtils;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class ConferencesFragment extends PagedRecyclerViewFragment<ConfBasic> {

    protected ConfService mConfService;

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
        FlurryAgent.logEvent("Switch_to_all_conference_list", fParams);
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new ConfsAdapter(getActivity());
    }

    /**
     * Starts false, so the empty view keeps its layout text until a network failure occurs.
     */
    private boolean isNetError;

    @Override
    protected RecyclerViewFragment showEmptyView() {
        // Nothing here restores the texts, so once set they stay for the life of this view.
        if (isNetError) {
            ((TextView) ButterKnife.findById(getView(), android.R.id.empty)).setText(R.string.conf_no_data_title);
            ButterKnife.findById(getView(), android.R.id.text1).setVisibility(View.VISIBLE);
            (((TextView) ButterKnife.findById(getView(), android.R.id.text1))).setText(R.string.conf_no_data_desc);
        }
        return super.showEmptyView();
    }

    @Override
    public Object getKeyForData(ConfBasic data) {
        return data.id;
    }

    @Override
    public void requestData(String page, String pageSize) {
        mConfService.all(page, pageSize, getDataLoader());
    }

    @Override
    public void onRequestFailure(RetrofitError error) {
        super.onRequestFailure(error);
        // Only the NETWORK kind sets the flag; HTTP, conversion and unexpected errors leave its
        // previous value.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            isNetError = true;
        }
    }

    @Override
    public void onRequestComplete(Response<ArrayList<ConfBasic>> result) {
        super.onRequestComplete(result);
        // Any completed response, empty or not, clears the flag.
        isNetError = false;
    }

    @Override
    public void onRequestNetworkError() {
        super.onRequestNetworkError();
        isNetError = true;
    }

    public void refresh() {
        onRefresh();
    }
}
