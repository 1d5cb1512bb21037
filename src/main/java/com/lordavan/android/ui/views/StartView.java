/*
 * Star button that adds a conference session to, or removes it from, the user's schedule. setData
 * supplies the session and a listener and picks the icon. A click on an unstarred session opens a
 * reminder-choice dialog; a click on a starred one removes it with reminder time -2. doAddSession
 * writes the full schedule row to the local database in the background and notifies the listener
 * when that write succeeds. It also sends the change to the server, queueing a short sync record
 * locally when the call fails or reports failure. Choosing a reminder also loads the conference
 * time zone and schedules an alarm if the session has not yet started.
 */
package com.lordavan.android.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.AlarmUtils;
import com.lordavan.android.utils.TimeUtils;
import com.laputapp.http.Response;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;

public class StartView extends ImageButton implements View.OnClickListener {


    /**
     * Set only by setData; onClick and updateView read it without a null check, so setData must
     * run before the first click.
     */
    private ConfSession mConfSession;
    private OnStartBtnClickListener mOnStartBtnClickListener;
    private ConfService mConfService;

    public StartView(Context context) {
        this(context, null);
    }

    public StartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        setOnClickListener(this);
        mConfService = ServiceUtils.getApiService().confService();
    }


    public void setData(ConfSession confSession, OnStartBtnClickListener listener) {
        mConfSession = confSession;
        mOnStartBtnClickListener = listener;
        updateView();
    }


    private void updateView() {
        if (mConfSession.isStared()) {
            setImageResource(R.drawable.ic_session_star_selected);
        } else {
            setImageResource(R.drawable.ic_session_star_normal);
        }
    }

    @Override
    public void onClick(View v) {
        if (!mConfSession.isStared()) {
            addSessionReminder(mConfSession);
        } else {
            FlurryKey.doFlurryScheduleRemove(mConfSession);
            // -2 marks the session as removed from the schedule
            doAddSession(-2, mConfSession);
        }
    }

    private void addSessionReminder(final ConfSession session) {

        // Both arrays are read by the same dialog index, so they must line up entry for entry and
        // have equal length.
        final int[] reminderArray = getContext().getResources().getIntArray(R.array.user_schedule_reminder_time);
        String[] reminderStrings = getContext().getResources().getStringArray(R.array.user_schedule_reminder_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(reminderStrings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choice 0 skips the reminder fields and the alarm check but still adds the
                // session, with reminderArray[0] as its reminder time.
                if (which > 0) {
                    FlurryKey.doFlurryScheduleAlarm(session);
                    session.mUserReminderTime = reminderArray[which];
                    // alarmTime holds the session start built from showDate and start; the chosen
                    // reminder time is not applied to it here.
                    session.alarmTime = TimeUtils.getTimeByYMDAM(session.showDate, session.start);
                    checkStarted(session);
                }
                FlurryKey.doFlurryScheduleAdd(session);
                doAddSession(reminderArray[which], session);
            }
        });
        builder.show();
    }


    private void checkStarted(final ConfSession session) {
        // The time zone read runs off the main thread, and the start check and alarm scheduling
        // run back on the main thread in onPostExecute.
        new AsyncTask<Void, Void, String>(){

            @Override
            protected String doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                String confTimeZone = null;
                try {
                    dba = new ConfDbAdapter(getContext());
                    dba.open();
                    dba.startTransaction();
                    confTimeZone = dba.getConfTimeZone(session.confId);
                    dba.setTransactionSuccessful();
                } catch (IOException e) {
                    // On an IOException confTimeZone stays null, so onPostExecute schedules no
                    // alarm.
                    e.printStackTrace();
                } finally {
                    if (dba != null) {
                        dba.endTransaction();
                        dba.close();
                    }
                }
                return confTimeZone;
            }

            @Override
            protected void onPostExecute(String confTimeZone) {
                super.onPostExecute(confTimeZone);
                if (!TextUtils.isEmpty(confTimeZone)) {
                    boolean flag = sessionHaveStart(confTimeZone, session);
                    if (!flag) {
                        AlarmUtils.startUserScheduleAlarm(getContext(), session);
                    }
                }
            }
        }.execute();
    }
    private boolean sessionHaveStart(String timeZone, ConfSession session) {
        long localTimeStamp = TimeUtils.getTimeWithTimeZone(timeZone);
        // True once the current time in the conference zone passes the session start; for example,
        // a current stamp of 1000 against a start of 900 returns true, so no alarm is set.
        return localTimeStamp > TimeUtils.getTimeByYMDAM(session.showDate, session.start);
    }

    private void doAddSession(int reminderTime, final ConfSession session) {
        // This short record of account, session and reminder time is what gets queued for later
        // sync if the server save does not succeed.
        final UserSchedule userSchedule = new UserSchedule(Integer.toString(AccountUtils.getCurrentAccountId()),
                session.id, reminderTime);
        // The full local row also carries the conference id and the user's interest, feedback and
        // comment; its status field is 0 for a removal (-2) and 1 for an add.
        UserSchedule user = new UserSchedule(Integer.toString(AccountUtils.getCurrentAccountId()),
                session.confId, session.id, reminderTime, session.mUserInterested, reminderTime == -2 ? 0:1, session.mUserFeedBack,
                session.mUserSessionComment);
        // The local write is started before the server call and does not wait for it, so the
        // listener fires on local success whatever the server answers.
        replaceSchedule(user);
        mConfService.saveSchedule(AccountUtils.getCurrentAccountId(), session.id, reminderTime,
                new Callback<Response<UserSchedule>>() {

                    @Override
                    public void success(Response<UserSchedule> userScheduleResponse, retrofit.client.Response response) {
                        // A delivered response that reports failure is treated like a network
                        // failure and queued for sync.
                        if(!userScheduleResponse.isSuccessed()){
                            doSaveScheduleSynchData(userSchedule);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        doSaveScheduleSynchData(userSchedule);
                    }
                });
    }


    /**
     * Stores the short record through replaceUserSaveScheduleSynch in the background; an
     * IOException is only printed, so that record is not stored.
     */
    private void doSaveScheduleSynchData(final UserSchedule userSchedule) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                try {
                    dba = new ConfDbAdapter(getContext());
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

    /**
     * The toast and the listener callback run on the main thread after the write, only when the
     * write did not hit an IOException. The listener from setData must be non-null.
     */
    private void replaceSchedule( final UserSchedule user) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                try {
                    dba = new ConfDbAdapter(getContext());
                    dba.open();
                    dba.startTransaction();
                    dba.replaceUserSchedule(user);
                    dba.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (dba != null) {
                        dba.endTransaction();
                        dba.close();
                    }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                super.onPostExecute(saved);
                if (saved) {
                    Toast.makeText(getContext(), R.string.common_success, Toast.LENGTH_SHORT).show();
                    mOnStartBtnClickListener.onStartClick();
                }
            }
        }.execute();
    }


    /**
     * Called by replaceSchedule on the main thread after each successful local schedule write.
     */
    public interface OnStartBtnClickListener {
        void onStartClick();
    }
}
