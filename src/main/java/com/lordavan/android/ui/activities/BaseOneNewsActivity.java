/*
 * Abstract news list screen: it inflates a layout holding a RecyclerView inside a
 * DelegatedSwipeRefreshLayout and acts as its own retrofit callback for a Response holding a list
 * of News. Success replaces the adapter's data, and both success and failure end the refresh
 * spinner. Subclasses supply getData, which runs once in onPostCreate and again on every pull to
 * refresh. Hooks let a subclass swap the layout, adapter and colours, or turn off manual refresh.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.MessageService;
import com.lordavan.android.models.News;
import com.lordavan.android.ui.adapters.OneNewsAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;
import com.lordavan.android.ui.views.ViewDelegate;
import com.laputapp.http.Response;

import java.util.ArrayList;

import retrofit.RetrofitError;

public abstract class BaseOneNewsActivity extends BaseSingleActivity implements retrofit.Callback<Response<ArrayList<News>>>
        , SwipeRefreshLayout.OnRefreshListener, ViewDelegate {
    protected MessageService mMessageService;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipe_refresh_layout)
    DelegatedSwipeRefreshLayout mSwipeRefreshLayout;

    protected RecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mMessageService = ServiceUtils.getApiService().messageService();
        setupRecyclerView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getData();
    }

    protected int getLayoutResId() {
        return R.layout.activity_one_news;
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = createRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
        setupRefreshLayout();
    }

    /**
     * Skips the view update once the activity is finishing.
     */
    protected void stopRefreshing() {
        if (!isFinishing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    public void onFinish() {
        stopRefreshing();
    }

    public void setupRefreshLayout() {
        // With manual refresh off, the layout is only disabled and gets no listener or delegate; a
        // null colour array keeps the layout's default colours.
        if (!canRefreshManually()) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            int[] colors = getColorSchemeResources();
            if (colors != null)
                mSwipeRefreshLayout.setColorSchemeColors(colors);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setViewDelegate(this);
        }
    }

    protected int[] getColorSchemeResources() {
        return null;
    }

    public boolean canRefreshManually() {
        return true;
    }

    protected RecyclerViewAdapter<News> createRecyclerViewAdapter() {
        return new OneNewsAdapter(this);
    }

    @Override
    public void success(Response<ArrayList<News>> arrayListResponse, retrofit.client.Response response) {
        mAdapter.updateData(arrayListResponse.mData);
        onFinish();
    }

    @Override
    public void failure(RetrofitError error) {
        onFinish();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    protected abstract void getData();

    /**
     * Direction -1 asks whether the list can still scroll up, so this returns true while the list
     * is not at its top.
     */
    @Override
    public boolean isReadyForPull() {
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }
}
