/*
 * Shows the current account's message sessions in a vertical list, loaded from the message service
 * once per onCreate, and marks push messages whose ids are read from a local database. That id
 * refresh runs on every resume and whenever the broadcast receiver, registered only between
 * onStart and onStop, reports an incoming message. onCreate must set the content view and create
 * the service before setRecyclerView, because that method builds the adapter both loaders write
 * into and starts the first load.
 */
package com.lordavan.android.ui.activities;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.MessageService;
import com.lordavan.android.models.MessageSession;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.recever.ReceiveMessageBroadcastReciver;
import com.lordavan.android.ui.adapters.MyMessagesAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;
import com.lordavan.android.utils.AccountUtils;
import com.laputapp.http.Response;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.RetrofitError;

public class MyMessagesActivity extends BaseSingleActivity implements ReceiveMessageBroadcastReciver.OnReceveMessageListener {
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created in setRecyclerView; the network callbacks and the push-id task both write into it,
     * so they rely on that method having run.
     */
    private MyMessagesAdapter mAdapter;

    private ReceiveMessageBroadcastReciver mBroadcastReciver;
    public static final int INTERVAL = 5;

    private MessageService mMessageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_messages);
        // Must be assigned before setRecyclerView, which calls getData and uses this service.
        mMessageService = ServiceUtils.getApiService().messageService();
        setRecyclerView();
    }

    /**
     * Paired with onStop, so the screen hears pushes whenever it is visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initBroadcastReciver();
    }

    private void initBroadcastReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_receive_message");
        // Registered in onStart; onStop unregisters it and sets the field to null.
        if (mBroadcastReciver == null) {
            // The activity is passed in as the listener, so received messages reach
            // onMessageReceive.
            mBroadcastReciver = new ReceiveMessageBroadcastReciver(this);
        }
        registerReceiver(mBroadcastReciver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
            mBroadcastReciver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, so a home press is reported as handled after finish.
        boolean result = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void getData() {
        // The account id is sent as a decimal string, for example 42 becomes "42".
        mMessageService.list(Integer.toString(AccountUtils.getCurrentAccountId()), new retrofit.Callback<Response<ArrayList<MessageSession>>>() {
            @Override
            public void success(Response<ArrayList<MessageSession>> arrayListResponse, retrofit.client.Response response) {
                // Starts empty so an unsuccessful reply or null data still clears the adapter
                // rather than leaving old rows.
                ArrayList<MessageSession> list = new ArrayList<MessageSession>();
                if (arrayListResponse.isSuccessed() && arrayListResponse.mData != null) {
                    list = arrayListResponse.mData;
                }

                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failures get a fixed string resource; other kinds show the error's own
                // message.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    showToast(R.string.common_connecting_error);
                } else {
                    showToast(error.getMessage());
                }
                // A failed load also empties the list.
                mAdapter.setData(new ArrayList<MessageSession>());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    void setRecyclerView() {
        // Tells the view that its size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyMessagesAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Loading here means the session list is fetched once per onCreate, not on every resume.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push ids are re-read each time the screen returns to the foreground.
        getNewPushMessageAndShow();

    }

    private void getNewPushMessageAndShow() {
        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ConfDbAdapter adapter = null;
                // Returned empty if the database work throws IOException.
                ArrayList<String> ids = new ArrayList<String>();
                try {

                    adapter = new ConfDbAdapter(MyMessagesActivity.this);
                    adapter.open();

                    adapter.startTransaction();
                    ids = adapter.getPushMessageIds();
                    // Reached only when the read succeeds; endTransaction in the finally block
                    // runs either way.
                    adapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The adapter stays null if the constructor throws, so there is nothing to
                    // close.
                    if (adapter != null) {
                        adapter.endTransaction();
                        adapter.close();
                    }
                }
                return ids;
            }


            @Override
            protected void onPostExecute(ArrayList<String> pushMessageIds) {
                super.onPostExecute(pushMessageIds);
                // onPostExecute runs on the UI thread, so the adapter can be updated here
                // directly.
                mAdapter.updatePushMessages(pushMessageIds);
            }
        }.execute();

    }

    @Override
    public void onMessageReceive() {
        // A received broadcast triggers the same database read as onResume.
        getNewPushMessageAndShow();
    }
}
