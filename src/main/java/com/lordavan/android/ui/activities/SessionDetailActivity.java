/*
 * Shows one conference session and its speakers, and lets the user add it to or remove it from
 * their schedule. The session comes from the launching intent, and the screen finishes if there is
 * none. Two cursor loaders are started in onResume and destroyed in onPause. They refresh the
 * session row with its schedule state and the speaker list, and both update mSession and the
 * shared adapter. A button tap either removes the session or asks for a reminder. It then writes
 * the schedule locally on a background task, reloads the session, and posts to the server, storing
 * a retry record locally if the server call fails.
 */
package com.lordavan.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.SessionDetailAdapter;
import com.lordavan.android.ui.decorations.SpeakersDetailSessionDecoration;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.AlarmUtils;
import com.lordavan.android.utils.TimeUtils;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class SessionDetailActivity extends BaseSingleActivity implements LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * The loader ids must differ, because onCreateLoader and onLoadFinished choose their branch by
     * id.
     */
    private static final int SPEAKERS_LOADER = 10_001;
    private static final int SESSION_DETAIL_LOADER = 10_000;
    private SessionDetailAdapter mAdapter;

    private ConfService mConfServive;

    /**
     * Replaced by onNewIntent and by every session loader result, so later clicks and queries use
     * the most recent row.
     */
    private ConfSession mSession;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.btn_session_detail_add)
    FrameLayout mBtnAddOrRemove;
    @InjectView(R.id.text_session_detail_btn)
    TextView mTextBtn;

    /**
     * The two reminder arrays run in parallel: one dialog index picks both the label shown and the
     * value stored, so they must match in length and order.
     */
    private String[] mReminderStrings;
    private int[] mReminderArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
        parseDataFromIntent();
        // finish() only schedules closing and does not end onCreate, so the rest is skipped here;
        // setData and doFlurry would otherwise dereference a null session.
        if (mSession == null) {
            return;
        }
        setData();

        // The service and reminder arrays are needed only by button handling, so setting them
        // after setData is enough.
        mConfServive = ServiceUtils.getApiService().confService();
        mReminderArray = getResources().getIntArray(R.array.user_schedule_reminder_time);
        mReminderStrings = getResources().getStringArray(R.array.user_schedule_reminder_text);

        doFlurry();
    }

    /**
     * Logs an "Enter_session" event keyed by account, conference and session ids. It needs a
     * non-null mSession.
     */
    private void doFlurry(){

        Map<String, String> fParams = new HashMap<>();
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confId", mSession.confId);
        fParams.put("sessId", mSession.id);
        FlurryAgent.logEvent("Enter_session", fParams);
    }

    private void parseDataFromIntent() {
        mSession = (ConfSession) getIntent().getSerializableExtra("extra_conf_session");
        if (mSession == null) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a session leaves the shown session in place, as there is nothing to
        // show instead.
        if (intent.getSerializableExtra("extra_conf_session") == null) {
            return;
        }
        // Replaces the stored intent so getIntent() in parseDataFromIntentFromTask reads the new
        // extra.
        setIntent(intent);
        parseDataFromIntentFromTask();
        setData();
    }

    /**
     * Unlike parseDataFromIntent this neither checks for null nor finishes, because onNewIntent
     * has already checked the extra.
     */
    private void parseDataFromIntentFromTask() {
        mSession = (ConfSession) getIntent().getSerializableExtra("extra_conf_session");
    }

    /**
     * The first call builds the adapter. Later calls, from onNewIntent, push the new session into
     * the existing adapter. The layout manager and adapter are set again on every call.
     */
    private void setData() {
        if(mAdapter == null){

            mAdapter = new SessionDetailAdapter(this, mSession);
            // Added with the adapter only: a new intent reuses the list and would stack another.
            mRecyclerView.addItemDecoration(new SpeakersDetailSessionDecoration(getResources().getDimensionPixelSize(R.dimen
                    .activity_vertical_margin)));
        } else {

            mAdapter.updateSession(mSession);
            mAdapter.notifyDataSetChanged();
        }

        updateBtn();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Called after every change to mSession, so the label always offers the opposite of the
     * current starred state.
     */
    private void updateBtn(){

        if(mSession.isStared()){

            mTextBtn.setText(R.string.conf_session_detail_btn_remove);
        } else {

            mTextBtn.setText(R.string.conf_session_detail_btn_add);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if(item.getItemId() == R.id.menu_notes){

            Navigator.startUserNoteWriteActivity(this, mSession, UserNoteWriteActivity.ExtraType.SESSION);
            result = true;
        } else if(item.getItemId() == android.R.id.home){

            finish();
            result = true;
        } else {

            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.btn_session_detail_add)
    public void onClick(View view){

        switch (view.getId()) {
            case R.id.btn_session_detail_add:
                // An unstarred session first asks for a reminder. A starred one is removed at once
                // with reminder value -2, which doAddSession turns into a flag of 0.
                if(!mSession.isStared()){

                    addSessionReminder();
                } else {

                    FlurryKey.doFlurryScheduleRemove(mSession);
                    doAddSession(-2);
                }
                break;
            default:
                break;
        }
    }

    private void addSessionReminder(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_schedule_reminder_title);
        builder.setItems(mReminderStrings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 adds the session without an alarm. For example, which = 2 stores
                // mReminderArray[2] and the start time as the alarm time, then checks whether an
                // alarm can still be set.
                if(which > 0){
                    FlurryKey.doFlurryScheduleAlarm(mSession);
                    mSession.mUserReminderTime = mReminderArray[which];
                    mSession.alarmTime = TimeUtils.getTimeByYMDAM(mSession.showDate, mSession.start);
                    checkStarted(mSession);
                }
                FlurryKey.doFlurryScheduleAdd(mSession);
                // The add runs for every choice, index 0 included, after any alarm setup has been
                // started.
                doAddSession(mReminderArray[which]);
            }
        });
        builder.show();
    }

    /**
     * Looks up the conference time zone on a background thread, then, back on the main thread,
     * arms the alarm only if a time zone was found and the session has not yet begun. A failed
     * lookup or an empty time zone leaves no alarm.
     */
    private void checkStarted(final ConfSession session){

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String timeZone = null;
                ConfDbAdapter dba = null;
                try{
                    dba = new ConfDbAdapter(SessionDetailActivity.this);
                    dba.open();
                    dba.startTransaction();
                    timeZone = dba.getConfTimeZone(session.confId);
                    // The lookup commits only when this line is reached. An IOException leaves
                    // timeZone null, so no alarm is set.
                    dba.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {

                    if (dba != null) {
                        dba.endTransaction();
                        dba.close();
                    }
                }
                return timeZone;
            }

            @Override
            protected void onPostExecute(String timeZone) {
                super.onPostExecute(timeZone);

                if(!TextUtils.isEmpty(timeZone)){

                    if(!sessionHaveStart(timeZone)){

                        AlarmUtils.startUserScheduleAlarm(SessionDetailActivity.this, mSession);
                    }
                }
            }
        }.execute();
    }
    /**
     * Compares the current time in the conference time zone with the session start built from
     * showDate and start. It returns true only when now is strictly later, so a session starting
     * this very moment still counts as not started.
     */
    private boolean sessionHaveStart(String timeZone){

        if(TimeUtils.getTimeWithTimeZone(timeZone) > TimeUtils.getTimeByYMDAM(mSession.showDate, mSession
                .start)){

            return true;
        } else {

            return false;
        }
    }

    /**
     * Builds two records. The short one (account, session, reminder) is kept for the server
     * fallback. The full one, which carries interest, feedback and comment, is written to the
     * local schedule with flag 0 when reminder_time is -2 and 1 otherwise. The local write starts
     * before the network call, and the screen refreshes from that write rather than from the
     * server reply.
     */
    private void doAddSession(final int reminder_time){

        final UserSchedule userSchedule = new UserSchedule(Integer.toString(AccountUtils.getCurrentAccountId()),
                mSession.id,
                reminder_time
        );

        UserSchedule user = new UserSchedule(Integer.toString(AccountUtils.getCurrentAccountId()),
                mSession.confId,
                mSession.id,
                reminder_time,
                mSession.mUserInterested,
                reminder_time == -2 ? 0 : 1,
                mSession.mUserFeedBack,
                mSession.mUserSessionComment
        );
        replaceSchedule(user);

        mConfServive.saveSchedule(AccountUtils.getCurrentAccountId(),
                mSession.id,
                reminder_time,
                new retrofit.Callback<Response<UserSchedule>>() {
                    @Override
                    public void success(Response<UserSchedule> userScheduleResponse, retrofit.client.Response response) {
                        // The server answered but reported failure, so this is handled the same as
                        // a network error.
                        if(!userScheduleResponse.isSuccessed()){

                            doSaveScheduleSynchData(userSchedule);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        doSaveScheduleSynchData(userSchedule);
                    }
                }
        );
    }

    /**
     * Stores the short schedule record locally through replaceUserSaveScheduleSynch when the
     * server did not accept it.
     */
    private void doSaveScheduleSynchData(final UserSchedule userSchedule){

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                try{
                    dba = new ConfDbAdapter(SessionDetailActivity.this);
                    dba.open();
                    dba.startTransaction();
                    dba.replaceUserSaveScheduleSynch(userSchedule);
                    dba.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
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
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause destroys both loaders, initLoader creates them afresh here, so every
        // resume queries the provider again.
        getSupportLoaderManager().initLoader(SPEAKERS_LOADER, null, this);
        getSupportLoaderManager().initLoader(SESSION_DETAIL_LOADER, null, this);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Destroying the loaders while paused stops their results from reaching the adapter until
        // the screen resumes.
        getSupportLoaderManager().destroyLoader(SPEAKERS_LOADER);
        getSupportLoaderManager().destroyLoader(SESSION_DETAIL_LOADER);
    }

    /**
     * Writes the full schedule record in a transaction. Afterwards it shows a success toast, even
     * when the write threw, since the exception is only printed. It then restarts the session
     * loader so the button label and adapter reflect the stored state.
     */
    private void replaceSchedule(final UserSchedule user){

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                try{
                    dba = new ConfDbAdapter(SessionDetailActivity.this);
                    dba.open();
                    dba.startTransaction();
                    dba.replaceUserSchedule(user);
                    dba.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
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
                showToast(R.string.common_success);

                getSupportLoaderManager().restartLoader(SESSION_DETAIL_LOADER, null, SessionDetailActivity.this);
            }
        }.execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An unknown id leaves the loader null.
        CursorLoader loader = null;
        switch (id) {
            case SESSION_DETAIL_LOADER:{
                // Reads the single row for this session, joined with the current account's
                // schedule, so the result carries the starred state.
                loader = new CursorLoader(this,
                        ConfPlusContract.ConfSessions.buildSessionWithScheduleUri(mSession.confId,
                                Integer.toString(AccountUtils.getCurrentAccountId())),
                        ConfSession.SessionsQuery.PROJECTION,
                        "conf_sessions.session_id=?",
                        new String[]{mSession.id},
                        "start_time ASC,show_order ASC");
            }
                break;
            case SPEAKERS_LOADER:{
                // Speakers of this session, ordered by label and then by display order.
                loader = new CursorLoader(this,
                        ConfPlusContract.SpeakersSessions.buildSessionSpeaker(mSession.confId, mSession.id),
                        ConfMember.MemberQuery.PROJECTION,
                        null,
                        null,
                        "label ASC, display_order ASC");
            }
                break;
            default:
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor is ignored, so the adapter and mSession keep their previous
        // values.
        if (data != null && data.getCount() > 0) {
            switch (loader.getId()) {
                case SESSION_DETAIL_LOADER: {

                    // Moves from before the first row onto the first row. Only that row is read,
                    // since the query filters to one session id.
                    data.moveToNext();
                    mSession = ConfSession.from(data);
                    updateBtn();
                    mAdapter.updateSession(mSession);
                    mAdapter.notifyDataSetChanged();
                }
                    break;
                case SPEAKERS_LOADER: {
                    // Collects every speaker row in cursor order, with the list presized to the
                    // row count.
                    ArrayList<ConfMember> confMembers = new ArrayList<>(data.getCount());
                    while(data.moveToNext()){
                        ConfMember members = ConfMember.from(data);
                        confMembers.add(members);
                    }
                    mAdapter.updateData(confMembers);
                    // Also kept on the session object, which is what the notes screen receives
                    // from the menu.
                    mSession.mConfMembers = confMembers;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing to release: the adapter is given built session and member objects, never the cursor
     * itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
