/*
 * Downloads a conference archive, shows its progress, then stores the conference and opens its
 * dashboard. onCreate reads the extras, starts the download, observes the downloads provider,
 * registers on the event bus and starts a timeout timer. Each provider change turns the
 * DownloadManager byte counts into a percentage for the progress view, which moves to state 2 at
 * 100. A ParseDataCompleteEvent saves the basic conference record in the background and moves the
 * view to state 3. When the view reports that loading has finished, the activity closes and opens
 * the dashboard.
 */
package com.lordavan.android.ui.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.event.BusProvider;
import com.lordavan.android.event.ParseDataCompleteEvent;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.sync.RemoteConferenceDataFetcher;
import com.lordavan.android.ui.views.SendingProgressView;
import com.lordavan.android.utils.NetworkUtils;
import com.laputapp.utilities.UiUtilities;
import com.squareup.otto.Subscribe;

import java.io.IOException;

public class TakeBeerActivity extends BaseActivity {

    /**
     * Registered with notifyForDescendants true, so a change to any row below this URI triggers
     * onChange, which then queries only mDownloadId.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * Tied to the thread that constructs the activity. It carries the delayed dashboard
     * navigation, and onDestroy removes its pending callbacks.
     */
    private Handler mHandler = new Handler();

    @InjectView(R.id.progress_view)
    SendingProgressView vSendingProgress;

    @InjectView(R.id.text_progress)
    TextView mProgressView;

    private ConfBasic mConfBasic;
    private ConfDetail mConfDetail;
    private ConfZip mConfZip;

    /**
     * Id returned by the fetcher's download(). The observer asks the DownloadManager about this id
     * only.
     */
    private long mDownloadId;

    private ContentObserver mContentObserver;

    private CountDownTimer mTimer;

    private DownloadManager mDownloadManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reloadDataFromIntent();

        setContentView(R.layout.activity_take_beer);
        // finish() in reloadDataFromIntent does not stop onCreate, so this return keeps the
        // download from dereferencing a missing extra.
        if (mConfBasic == null || mConfZip == null) {
            return;
        }

        RemoteConferenceDataFetcher dataFetcher = new RemoteConferenceDataFetcher(this, mConfZip.zip, mConfBasic.id);
        mDownloadId = dataFetcher.download();

        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        mContentObserver = new DownloadContentObserver();
        getContentResolver().registerContentObserver(CONTENT_URI, true, mContentObserver);

        // Registration lets the bus deliver ParseDataCompleteEvent to parseDataComplete; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);

        createCountDownTimer();
    }



    private void reloadDataFromIntent() {
        Intent intent = getIntent();

        mConfBasic = (ConfBasic) intent.getSerializableExtra("extra_conf_basic");
        mConfDetail = (ConfDetail) intent.getSerializableExtra("extra_conf_detail");

        mConfZip = (ConfZip) intent.getSerializableExtra("extra_conf_zip");

        if(mConfBasic == null || mConfZip == null){
            finish();
        }
    }

    /**
     * The bus calls this on the posting thread; the database write itself runs in an AsyncTask.
     */
    @Subscribe
    public void parseDataComplete(final ParseDataCompleteEvent event){
        saveConf();
    }

    /**
     * Writes mConfBasic inside a transaction. setTransactionSuccessful is reached only when
     * createBasic does not throw, so an IOException ends the transaction unmarked. onPostExecute
     * runs on the UI thread and moves the progress view to state 3 whichever way the write went.
     */
    private void saveConf() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dba = null;

                try {
                    dba = new ConfDbAdapter(TakeBeerActivity.this);
                    dba.open();
                    dba.startTransaction();

                    dba.createBasic(TakeBeerActivity.this.mConfBasic);

                    dba.setTransactionSuccessful();

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;

                } finally {
                    if (dba != null) {
                        dba.endTransaction();
                        dba.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                vSendingProgress.changeState(3);
            }
        }.execute();
    }

    /**
     * Built with a null Handler, so onChange runs on the thread the content resolver notifies on
     * rather than the UI thread. That is why the view updates are posted.
     */
    private class DownloadContentObserver extends ContentObserver {
        public DownloadContentObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // bytes[0] is the bytes received so far and bytes[1] is the total size. Both stay -1
            // when no row for the id is found.
            long[] bytes = getBytesAndStatus(mDownloadId);

            // The total is passed first, so 3,000 of 12,000 bytes gives 25.
            final int progress = getProgressValue(bytes[1], bytes[0]);
            mProgressView.post(new Runnable() {
                @Override
                public void run() {
                    vSendingProgress.setCurrentProgress(progress);
                    mProgressView.setText(progress + "%");
                    // Later notifications at 100 repeat this hide and state change.
                    if(progress >= 100){
                        UiUtilities.setVisibilitySafe(mProgressView, View.GONE);
                        vSendingProgress.changeState(2);
                    }
                }
            });

        }

    }


    /**
     * Queries the DownloadManager for the one download and fills [bytes so far, total size] from
     * its first row, closing the cursor in every case. mDownloadManager must already be set, and
     * onCreate sets it before registering the observer.
     */
    public long[] getBytesAndStatus(long downloadId) {
        long[] bytesAndStatus = new long[]{
                -1, -1};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {

                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending dashboard navigation, so it cannot run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Both are registered only when onCreate went past its check of the extras.
        if (mContentObserver != null) {
            BusProvider.getInstance().unregister(this);
            getContentResolver().unregisterContentObserver(mContentObserver);
        }
    }

    /**
     * Ticks every 5 seconds for up to 2 * 60 * 60 * 1000 = 7,200,000 ms, and onFinish closes the
     * activity unless the timer was cancelled. A tick without network schedules finish() after
     * Navigator.COMMON_POST_DELAY, and each such tick schedules another.
     */
    private void createCountDownTimer() {
        mTimer = new CountDownTimer(2 * 60 * 60 * 1000, 5000) {

            public void onTick(long millisUntilFinished) {
                if (!NetworkUtils.checkNetworkAvailable(TakeBeerActivity.this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, Navigator.COMMON_POST_DELAY);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            public void onFinish() {
                finish();
            }
        };
        mTimer.start();
    }

    /**
     * Cancels and clears the timer, and a second call finds null and does nothing. It is called
     * from onStop and when loading finishes, so leaving the screen also stops the timeout.
     */
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeTimer();
    }

    /**
     * Returns the percentage of total reached by current, truncated toward zero. For example,
     * 3,000 of 12,000 gives 25 and 11,999 of 12,000 gives 99. With an unknown total (-1 or 0), it
     * returns 100 once any bytes have arrived and 0 otherwise.
     */
    public int getProgressValue(long total, long current) {
        int progress = 0;

        if (total <= 0) {
            if (current > 0) {
                if (current > total) {
                    progress = 100;
                } else {
                    progress = 0;
                }
            }
        } else {
            // The multiplication by 100 happens in long before dividing, so large byte counts do
            // not overflow it.
            progress = (((int) ((current * 100l) / total)));
        }
        return progress;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume. When the view reports loading finished, the timer stops, the view
        // scales out, and after the common delay the activity closes and opens the dashboard.
        vSendingProgress.setOnLoadingFinishedListener(new SendingProgressView.OnLoadingFinishedListener() {
            @Override
            public void onLoadingFinished() {
                closeTimer();
                vSendingProgress.animate()
                        .scaleY(0.0f)
                        .scaleX(0.0f)
                        .setDuration(200)
                        .setStartDelay(100);

                vSendingProgress.setScaleX(1.0f);
                vSendingProgress.setScaleY(1.0f);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Clears mShouldUpdate on the record that is handed to the dashboard.
                        mConfBasic.mShouldUpdate = false;
                        Navigator.startConfDashboard(TakeBeerActivity.this, mConfBasic,
                                "com.lordavan.android.action_dashboard_form_takebeer");
                    }
                }, Navigator.COMMON_POST_DELAY);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
