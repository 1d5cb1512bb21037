/*
 * Shows the current account's news list as a paged RecyclerView and, while the fragment is
 * resumed, polls the local database every few seconds for push-message ids to hand to the adapter.
 * requestData forwards the page and page-size strings to the message service, with the base
 * class's data loader as the callback. onResume starts a repeating CountDownTimer and onPause
 * cancels it. Each tick runs an AsyncTask that reads the ids inside a transaction off the main
 * thread, then passes them to AllNewsAdapter.updatePushMessages on the main thread.
 */
package com.lordavan.android.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.MessageService;
import com.lordavan.android.models.NewsBasic;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.ui.adapters.AllNewsAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;
import com.lordavan.android.utils.AccountUtils;

import java.io.IOException;
import java.util.ArrayList;

public class AllNewsFragment extends PagedRecyclerViewFragment<NewsBasic> {

    protected MessageService mMessageService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMessageService = ServiceUtils.getApiService().messageService();
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new AllNewsAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public Object getKeyForData(NewsBasic data) {
        // Items are keyed by their id.
        return data.id;
    }

    @Override
    public void requestData(String page, String pageSize) {
        // The integer account id is sent as a string, and the data loader receives the response.
        mMessageService.allNewsList(String.valueOf(AccountUtils.getCurrentAccountId()), page, pageSize, getDataLoader());
    }

    //几秒提取出推送信息但未显示的推送消息，并显示出来
    public static final int INTERVAL = 5; //每隔5秒取出系统未显示的信息
    /**
     * Null whenever the fragment is paused, which onFinish relies on to stop restarting.
     */
    private CountDownTimer mTimer; //周期轮询

    @Override
    public void onResume() {
        super.onResume();
        createCountDownTimer();
    }

    private void createCountDownTimer() {
        // One run lasts 10 minutes with a tick every 5 * 1000 = 5000 ms, so roughly 120 polls per
        // run, and onFinish starts it again, so polling lasts as long as the fragment stays
        // resumed.
        mTimer = new CountDownTimer(10 * 60 * 1000, INTERVAL * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getNewPushMessageAndShow();
                try {
                    // This runs on the thread the timer was created on, which is the one calling
                    // onResume, and blocks it for 100 ms on each tick.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                // closeTimer nulls the field, so a finish that arrives after onPause does not
                // start polling again.
                if (mTimer != null) {
                    mTimer.start();
                }
            }
        };
        mTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeTimer();
    }

    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Dropping the reference makes onResume build a fresh timer instead of reusing a
            // cancelled one.
            mTimer = null;
        }
    }

    private void getNewPushMessageAndShow() {
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                // Starts empty, so an IOException still hands an empty list to the adapter.
                ArrayList<String> result = new ArrayList<String>();
                try {
                    dbAdapter = new ConfDbAdapter(getActivity());
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    result = dbAdapter.getNewsPushMessageIds();
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The transaction is ended and the adapter closed only if the constructor
                    // succeeded, even when the query threw.
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(ArrayList<String> strings) {
                // The cast relies on getAdapter returning the AllNewsAdapter built in
                // createRecyclerViewAdapter.
                super.onPostExecute(strings);
                ((AllNewsAdapter) getAdapter()).updatePushMessages(strings);
            }
        }.execute();
    }
}
