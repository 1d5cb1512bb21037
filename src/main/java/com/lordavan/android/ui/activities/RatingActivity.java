/*
 * Shows one conference session's current rating and comment, and lets the user submit new values.
 * `onCreate` reads the session from the intent, stops early if it is absent, and otherwise
 * prefills the widgets. On submit, `doSubmit` starts a background database write of the full
 * schedule and, at the same time, posts the rating to the server. When that write completes, a
 * success message is shown and the screen closes after a delay. If the server rejects or fails the
 * request, a smaller schedule record is stored in a sync table by a second background task. Each
 * task opens its own adapter and does its write inside one transaction.
 */
package com.lordavan.android.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.ui.views.CustomRatingView;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.EditTextWatcher;
import com.laputapp.http.Response;

import java.io.IOException;

import retrofit.RetrofitError;

public class RatingActivity extends BaseSingleActivity {

    @InjectView(R.id.edit_rating)
    EditText mEditComment;
    @InjectView(R.id.rating_bar_in_activity)
    CustomRatingView mRatingView;

    private ConfService mConfService;
    private ConfSession mSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        parseDataFromIntent();
        // `parseDataFromIntent` calls `finish()` on a missing session, but `finish()` does not end
        // `onCreate`, so this return keeps the steps below from dereferencing null.
        if (mSession == null) return;
        initTextWatcher();
        setData();
        mConfService = ServiceUtils.getApiService().confService();
        FlurryKey.doFlurryRateSessionShow(mSession);
    }

    private void setData() {
        mRatingView.setRating(mSession.mUserFeedBack);
        // A stored comment equal to the text "null", in any letter case, is treated as empty, so
        // that word is never shown.
        if(!TextUtils.isEmpty(mSession.mUserSessionComment) && !mSession.mUserSessionComment.toLowerCase().equals("null")){
            mEditComment.setText( mSession.mUserSessionComment+"");
        }
        // Puts the cursor after any prefilled text, or at position 0 when the box is empty.
        mEditComment.setSelection(mEditComment.getText().toString().length());
    }

    private void initTextWatcher() {
        // The watcher is attached before `setData` runs, so the prefilled text also reaches it.
        mEditComment.addTextChangedListener(new EditTextWatcher(mEditComment, 1000));
    }

    private void parseDataFromIntent() {
        // A missing extra yields null here.
        mSession = (ConfSession) getIntent().getSerializableExtra("extra_conf_session");
        if (mSession == null) finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit and the home button are consumed here; any other item returns whatever the
        // superclass answers.
        boolean ret = true;
        if (item.getItemId() == R.id.menu_submit) {
            doSubmit();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void doSubmit() {

        // The rating is later cast to int, which truncates it, so 3.5 stars is sent and stored as
        // 3.
        final String comment = mEditComment.getText().toString().trim();
        final float rating = mRatingView.getRating();
        // This reduced record holds only the account id, session id and reminder time; it is
        // written only if the server call does not succeed.
        final UserSchedule userSchedule = new UserSchedule(Integer.toString(AccountUtils.getCurrentAccountId().intValue()),mSession.id,mSession.mUserReminderTime);
        // The full local record, with the interested and attended flags, rating and comment, is
        // written without waiting for the server, so the two operations finish in no fixed order.
        replaceSchedule(new UserSchedule(Integer.toString(AccountUtils.getCurrentAccountId().intValue()), mSession.confId,
                mSession.id, mSession.mUserReminderTime, mSession.mUserInterested, mSession.mUserAttent, (int) rating, comment));
        FlurryKey.doFlurryRateSessionSubmit(mSession);

        //  post rating to server
        mConfService.rateSession(AccountUtils.getCurrentAccountId(), mSession.id, (int) rating, comment,
                new retrofit.Callback<Response<UserSchedule>>() {
                    @Override
                    public void success(Response<UserSchedule> userScheduleResponse, retrofit.client.Response response) {
                        // A reply whose `isSuccessed` is false means the server answered but
                        // refused; on success nothing is done here, since the local write already
                        // closes the screen.
                        if (!userScheduleResponse.isSuccessed()) {
                            RatingActivity.this.showToast(userScheduleResponse.mMsg);
                            //  submit rating failed,
                            //  here we save rating to the synch data table;
                            doSaveRatingSynchData(userSchedule);
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {
                        //  submit rating failed,
                        //  here we save rating to the synch data table;
                        doSaveRatingSynchData(userSchedule);
                        // Network failures get a generic connection message; other kinds show
                        // Retrofit's own error text.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            Toast.makeText(RatingActivity.this, R.string.common_connecting_error, Toast.LENGTH_SHORT).show();
                        } else {
                            RatingActivity.this.showToast(error.getMessage());
                        }
                    }
                });

    }

    /**
     * Runs off the main thread and commits only when `replaceUserRatingScheduleSynch` returns
     * normally; an `IOException` is printed and no message reaches the user.
     */
    private void doSaveRatingSynchData(final UserSchedule userSchedule) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ConfDbAdapter confDbAdapter = null;
                try {
                    confDbAdapter = new ConfDbAdapter(RatingActivity.this);
                    confDbAdapter.open();
                    confDbAdapter.startTransaction();
                    confDbAdapter.replaceUserRatingScheduleSynch(userSchedule );
                    confDbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The adapter is null only when its constructor threw, so there is nothing to
                    // end or close.
                    if ( confDbAdapter != null) {
                        confDbAdapter.endTransaction();
                        confDbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * `onPostExecute` runs after `doInBackground` even when the `IOException` was caught, so the
     * success message and closing happen whether or not the write went through.
     */
    private void replaceSchedule( final UserSchedule user) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter confDbAdapter = null;
                try {
                    confDbAdapter = new ConfDbAdapter(RatingActivity.this);
                    confDbAdapter.open();
                    confDbAdapter.startTransaction();
                    confDbAdapter.replaceUserSchedule(user);
                    confDbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if ( confDbAdapter != null) {
                        confDbAdapter.endTransaction();
                        confDbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                RatingActivity.this.showToast(R.string.submit_success);
                // The Handler is created in `onPostExecute`, on the main thread, and the delay
                // lets the message appear before the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, Navigator.COMMON_POST_DELAY);
            }
        }.execute();

    }
}
