/*
 * Shows message sessions in a linear list keyed by session id. It reloads them through onRefresh
 * every time the fragment resumes, and turns off manual refresh.
 */
package com.lordavan.android.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.MessageService;
import com.lordavan.android.models.MessageSession;
import com.lordavan.android.ui.adapters.MyMessagesAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.ui.decorations.SpeakersLinearDecoration;

/**
 * Fragment list conversations
 */
public class MyMessagesFragment extends PagedRecyclerViewFragment<MessageSession> {

    protected MessageService mMessageService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMessageService = ServiceUtils.getApiService().messageService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Example: with a large item height of 80 and a margin of 16, the decoration gets 80 + 2 ×
        // 16 = 112. The values are in pixels, as getDimension returns them.
        float height = getResources().getDimension(R.dimen.listPreferredItemHeightLarge)
                        + 2 * getResources().getDimension(R.dimen.activity_horizontal_margin);
        mRecyclerView.addItemDecoration(new SpeakersLinearDecoration(getActivity(), height));
        // Set after super.onViewCreated, so it replaces any layout manager the base class set. The
        // paging scroll listener reads the current manager on each scroll.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so the list is reloaded each time the screen
        // comes back.
        onRefresh();
    }

    @Override
    public boolean canRefreshManually() {
        return false;
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new MyMessagesAdapter(getActivity());
    }

    @Override
    public Object getKeyForData(MessageSession data) {
        return data.id;
    }

    @Override
    public void requestData(String timeStamp, String pageSize) {
    }
}
