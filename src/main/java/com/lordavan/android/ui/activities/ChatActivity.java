/*
 * Chat screen between the current account and the other user passed in the extra_conf_connection
 * intent extra. While the activity is resumed, it polls the conversation every three minutes
 * through MessageService.talk and replaces the adapter's list and the title with the server's
 * copy. Polling starts with an immediate fetch in onResume and stops in onPause. Sending posts the
 * trimmed input through MessageService.send; on success it refetches with afterSend set, so the
 * list jumps to the newest message, and clears the input. A network failure while sending offers a
 * dialog that opens the system wireless settings.
 */
package com.lordavan.android.ui.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.MessageService;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.models.MessageChat;
import com.lordavan.android.ui.adapters.ChatAdapter;
import com.lordavan.android.utils.AccountUtils;
import com.laputapp.http.Response;
import com.laputapp.model.BaseModel;

import retrofit.RetrofitError;

public class ChatActivity extends BaseSingleActivity {
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.chat_edit_input)
    EditText mInputEditText;

    private MessageService mMessageService;
    private ChatAdapter mAdapter;
    /**
     * 1000 * 60 * 3 = 180000 ms, so three minutes pass between polls.
     */
    private static final int POLL_MESSAGE_INTERVAL = 1000 * 60 * 3;
    /**
     * Created during construction on the main thread, so the polls it posts run on the UI thread.
     */
    private Handler mPollHandler = new Handler();
    /**
     * True only between onResume and onPause; getData and the poll loop both check it.
     */
    private boolean mPolling;
    /**
     * Becomes true once the first successful load has scrolled to the end, so later polls keep the
     * user's scroll position.
     */
    private boolean mNotFirstIn;

    private ConfConnection mUserOther;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        mMessageService = ServiceUtils.getApiService().messageService();

        // Read from the launching intent; its user id is used on the next statement, so callers
        // must supply this extra.
        mUserOther = (ConfConnection) getIntent().getSerializableExtra("extra_conf_connection");

        FlurryKey.doFlurryEnterChatPage(mUserOther.getUserId());

        setupRecyclerView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getData(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Fetches, then posts itself again only while mPolling is set, so the loop ends once onPause
     * clears the flag and removes the pending post.
     */
    private Runnable mPollMessageRunnable = new Runnable() {
        @Override
        public void run() {
            getData(false);

            if (mPolling) {
                mPollHandler.postDelayed(this, POLL_MESSAGE_INTERVAL);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the direct run, because getData sends no request while mPolling
        // is false.
        mPolling = true;
        mPollMessageRunnable.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPolling = false;
        mPollHandler.removeCallbacks(mPollMessageRunnable);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        // Uses the other user's name when the extra is present and otherwise the messages string;
        // each successful fetch later overwrites the title with the name from the server.
        setTitle(mUserOther != null ? mUserOther.getName() : getString(R.string.drawer_item_messages));
    }

    @OnClick(R.id.chat_image_send)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_image_send:
                doSendClick();
                break;
        }
    }

    /**
     * Input that is empty after trimming shows a toast instead of sending. The request carries the
     * current account id and the other user's id.
     */
    private void doSendClick() {
        String content = mInputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.news_content_can_not_empty);
        } else {
            mMessageService.send(content, String.valueOf(AccountUtils.getCurrentAccountId()), mUserOther.getUserId(),
                    null, new retrofit.Callback<Response<BaseModel>>() {
                        @Override
                        public void success(Response<BaseModel> baseModelResponse, retrofit.client.Response response) {
                            // A response whose isSuccessed is false shows its mMsg. Otherwise the
                            // list is refetched with afterSend true, which scrolls to the end
                            // again once the new list arrives, and the input is cleared.
                            if (baseModelResponse.isSuccessed()) {
                                getData(true);
                                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                mInputEditText.setText("");
                            } else {
                                showToast(baseModelResponse.mMsg);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Only network-kind errors offer the settings dialog; other errors
                            // show their message as a toast.
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                createDialog();
                            } else {
                                showToast(error.getMessage());
                            }
                        }
                    });
        }
    }

    private void createDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_no_net_title)
                .setMessage(R.string.common_no_net_desc)
                .setPositiveButton(R.string.chat_dialog_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSetting();
                    }
                }).setNegativeButton(R.string.chat_dialog_cancel, new DialogInterface.OnClickListener() {

            // The empty listener adds no action beyond the dialog closing.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void startSetting() {
        Intent intent;
        // Above API 10 the public ACTION_WIRELESS_SETTINGS intent is used; on API 10 and below the
        // settings app's wireless screen is addressed by explicit component with a VIEW action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * afterSend forces a scroll to the last item after the update; without it, only the first
     * successful load scrolls.
     */
    public void getData(final boolean afterSend) {
        // Requests only while polling is on and both the service and the other user are set; a
        // call made while paused sends nothing.
        if (mPolling && mMessageService != null && mUserOther != null)
            mMessageService.talk(String.valueOf(AccountUtils.getCurrentAccountId()), mUserOther.getUserId(), null,
                    new retrofit.Callback<Response<MessageChat>>() {
                        @Override
                        public void success(Response<MessageChat> messageChatResponse, retrofit.client.Response response) {
                            if (messageChatResponse.isSuccessed()) {
                                // Each successful fetch replaces the title, the other user held by
                                // the adapter and the whole message list with the server's data.
                                setTitle(messageChatResponse.mData.userOther.getName());
                                mAdapter.setUserOther(messageChatResponse.mData.userOther);
                                mAdapter.updateData(messageChatResponse.mData.usermsgList);

                                if (afterSend || !mNotFirstIn) {
                                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                    mNotFirstIn = true;
                                }
                            }
                        }

                        // Failed polls are ignored; while the screen stays resumed, the next
                        // scheduled poll tries again.
                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
    }

}
