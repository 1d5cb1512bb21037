/*
 * Lists the connections for one conference and user in a three-column grid, fetched through
 * ConfService with mType as the list kind. newInstance stores the arguments and onCreate reads
 * them back. Each data update in updateRecyclerView moves the current account's own connection to
 * the front before the adapter receives the list. When mType is 1 and the list is empty, the empty
 * view shows the linking texts and may show button1, whose click goes to ScribeOauthUtils'
 * excutLinkedIn in CONNECT mode. doSearch filters through the adapter's search string.
 */
package com.lordavan.android.ui.fragments;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.ui.adapters.MyConnectionsAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.ui.decorations.ConnectionStageDecoration;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ScribeOauthUtils;

import java.util.ArrayList;

/**
 * My Connection fragments
 * Filter by userId
 */
public class MyConnectionsFragment extends RefreshRecyclerViewFragment<ConfConnection> {

    /**
     * Column count of the GridLayoutManager built in onViewCreated.
     */
    public static final int SPAN_COUNT = 3;
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_CONF_ID = "arg_conf_id";
    private static final String ARG_USER_ID = "arg_user_id";
    /**
     * These three values are read from the arguments Bundle in onCreate and passed unchanged into
     * both list requests.
     */
    private int mType;
    private String mConfId;
    private String mUserId;
    private ConfService mConfService;

    /**
     * position becomes mType, which is passed to both list requests; only the value 1 turns on the
     * linking empty-state texts. The values go into the arguments Bundle, so a fragment recreated
     * after rotation or a process restart reads them back in onCreate.
     */
    public static MyConnectionsFragment newInstance(int position, String confId, String userId) {
        MyConnectionsFragment myConnectionFragment = new MyConnectionsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, position);
        args.putString(ARG_CONF_ID, confId);
        args.putString(ARG_USER_ID, userId);
        myConnectionFragment.setArguments(args);

        return myConnectionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mType = args.getInt(ARG_TYPE);
        mConfId = args.getString(ARG_CONF_ID);
        mUserId = args.getString(ARG_USER_ID);
        mConfService = ServiceUtils.getApiService().confService();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        // mConfId is only set in onCreate, so an adapter built before that would get null.
        return new MyConnectionsAdapter(getActivity(), mConfId);
    }

    @Override
    protected RefreshRecyclerViewFragment showEmptyView() {
        // Only type 1 rewrites the empty view; other types keep the base empty view as it is.
        // Nothing in this class hides button1 again, so once shown it stays visible.
        if(mType == 1){
            //not been linked
            ((TextView)ButterKnife.findById(getView(), android.R.id.empty)).setText(R.string.connection_no_data_linked_title);
            //want to use linkedin to promote your conference profile
            ButterKnife.findById(getView(), android.R.id.text1).setVisibility(View.VISIBLE);
            ((TextView)ButterKnife.findById(getView(), android.R.id.text1)).setText(R.string.connection_no_data_linked_desc);
            if(!AccountUtils.getCurrentAccount().isConnectLinked()) {
                ButterKnife.findById(getView(), android.R.id.button1).setVisibility(View.VISIBLE);
            }
        }
        return super.showEmptyView();
    }

    @OnClick(android.R.id.button1)
    public void onClick(View v) {
        // Only button1 is bound to this handler, so the default branch does nothing.
        switch (v.getId()) {
            case android.R.id.button1:
                new ScribeOauthUtils(getActivity(), ScribeOauthUtils.OauthType.CONNECT).excutLinkedIn();
                break;
            default:
                break;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs the generated injector, which also wires button1's click to onClick.
        ButterKnife.inject(this, view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ConnectionStageDecoration(getResources().getDimensionPixelSize(R.dimen
                .my_connection_item_margin)));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.my_connection_view_padding);
        // Use the recycler view padding to make extra space on the edges so that shadows don't get cut off
        mRecyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }


    @Override
    public Object getKeyForData(ConfConnection data) {
        // Two connections with the same userId yield the same key.
        return data.userId;
    }


    @Override
    public void requestData(String timeStamp, String pageSize) {
        // timeStamp and pageSize are ignored; the data loader itself is handed to the service
        // call.
        mConfService.connectionList(mUserId, mConfId, mType, getDataLoader());
    }

    @Override
    public void requestRefreshData(String timeStamp, String pageSize) {
        // Same arguments as requestData, sent to the refresh variant of the call.
        mConfService.connectionListRefresh(mUserId, mConfId, mType, getDataLoader());
    }

    @Override
    protected void updateRecyclerView() {
        super.updateRecyclerView();

        // Skipped when there is no loader or the fragment is not visible, so a hidden fragment's
        // adapter keeps its old data.
        if (getDataLoader() != null && isVisible()) {
            // createNewConnections reorders mItems in place, so mItems itself now has the own
            // connection first.
            getAdapter().updateData(createNewConnections(mItems));
            if (mItems.isEmpty()) {
                showEmptyView();
            } else {
                showContentView();
            }
        }
    }


    // Moves the current account's own connection to the top of the list
    private ArrayList<ConfConnection> createNewConnections(ArrayList<ConfConnection> confConnections){
        // The loop does not stop at a match, so with duplicates the last matching index wins. For
        // example, own id 42 at index 2 of [A, B, own] gives [own, A, B]. With no match the list
        // comes back unchanged.
        int i = -1;
        for(int j = 0; j < confConnections.size(); j++){
            // The account id is turned into its decimal string so it can be compared with
            // getUserId.
            if(confConnections.get(j).getUserId().equals(Integer.toString(AccountUtils.getCurrentAccountId().intValue()))) {
                i = j;
            }
        }
        if(i != -1){
            ConfConnection confConnection = confConnections.get(i);
            confConnections.remove(i);
            confConnections.add(0, confConnection);
        }
        return confConnections;
    }

    public void doSearch(String query){
        ((MyConnectionsAdapter)getAdapter()).setSearchString(query);
        // mItems keeps the order from the last createNewConnections pass, and the adapter applies
        // the search string set just above.
        getAdapter().updateData(mItems);
    }

}
