/*
 * Watches connectivity changes and, whenever an active network is available, pushes locally queued
 * user data to the server: notes to save, note ids to delete, saved schedules and session ratings.
 * The broadcast receiver registered in onCreate calls doLocalDataSynch, which starts four
 * background database reads. Each read hands its rows back on the main thread, where they are sent
 * through mConfService. Only a server response whose isSuccessed flag is set starts another
 * background task that deletes the matching local sync rows, so a failed upload leaves its rows in
 * place for the next network change.
 */
package com.lordavan.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;

import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.utils.LogUtils;
import com.laputapp.http.Response;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * <pre>
 * Usage: 网络连接状态监听并根据连接情况来做相应的操作
 * <pre>
 */

public class NetworkStateService extends Service {

    private static final String TAG = "NetworkStateService";
    /**
     * Snapshot of the active network, replaced on every connectivity broadcast and read only
     * inside onReceive.
     */
    private NetworkInfo info;
    private ConnectivityManager connectivityManager;
    /**
     * Conference API client shared by every upload method; it is assigned in onCreate and stays
     * null until then.
     */
    private ConfService mConfService;

    /**
     * Runs on each connectivity broadcast and decides whether a sync pass should start.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in onCreate registers only CONNECTIVITY_ACTION, so this check passes for
            // every intent the receiver gets; it keeps the sync limited to that action if more
            // actions are ever added.
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                LogUtils.LOGD(TAG, "Net state change");
                // 获得ConnectivityManager对象
                connectivityManager = (ConnectivityManager)NetworkStateService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获得当前活动网络信息
                info = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network; both null
                // and an unavailable network take the else branch and start no sync. Every
                // broadcast with a usable network starts a full pass, so two quick changes start
                // two passes over the same pending rows.
                if(info!=null&&info.isAvailable()){
                    String name = info.getTypeName();
                    LogUtils.LOGD(TAG, "Network name"+name);
                    doLocalDataSynch();
                }else{
                    LogUtils.LOGD(TAG, "No Net");
                }
            }
        }

    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service can only be started and never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration here is paired with unregisterReceiver in onDestroy, tying the receiver to
        // the service's lifetime.
        registerReceiver(mReceiver, mFilter);
        // The API client is fetched once per service instance and reused for every upload.
        mConfService = ServiceUtils.getApiService().confService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further broadcasts from reaching a destroyed service.
        unregisterReceiver(mReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds nothing to the default; all work is driven by the receiver, not by start intents.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the four passes one after another without waiting for any to finish; they share
     * nothing but mConfService and the local database, so their order carries no dependency.
     */
    private void doLocalDataSynch() {
        doSaveNoteSync();
        doDeleteNoteSync();
        doUserSaveScheduleSync();
        doUserRatingScheduleSync();
    }

    private void doUserSaveScheduleSync(){
        // Reads the pending saved schedules in doInBackground, off the main thread, then uploads
        // them from onPostExecute on the main thread.
        AsyncTask<Void, Void, ArrayList<UserSchedule>> syncTask = new AsyncTask<Void, Void, ArrayList<UserSchedule>>() {
            @Override
            protected ArrayList<UserSchedule> doInBackground(Void... params) {
                // Starts as an empty list so that, when the query throws IOException, the task
                // still returns a list and onPostExecute simply skips the upload.
                ArrayList<UserSchedule> userSchedules = new ArrayList<UserSchedule>();
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    // The read runs inside a transaction that is marked successful only when the
                    // query returns without throwing.
                    conferenceDbAdapter.startTransaction();
                    userSchedules = conferenceDbAdapter.queryUserScheduleSaveSynch();
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // The null check covers a constructor that threw before the adapter was
                    // assigned; otherwise the transaction is ended and the adapter closed on every
                    // path.
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return userSchedules;
            }

            @Override
            protected void onPostExecute(ArrayList<UserSchedule> users) {
                super.onPostExecute(users);
                // Calls the server only when at least one row is pending; with zero rows the task
                // ends here.
                if(users != null && users.size() >= 1){
                    doUserScheduleSaveService(users);
                }
            }
        };
        syncTask.execute();
    }

    private void doUserRatingScheduleSync(){
        // Same pattern as the saved-schedule pass, but reads pending session ratings and sends
        // them to rateSession.
        AsyncTask<Void, Void, ArrayList<UserSchedule>> syncTask = new AsyncTask<Void, Void, ArrayList<UserSchedule>>() {
            @Override
            protected ArrayList<UserSchedule> doInBackground(Void... params) {
                ArrayList<UserSchedule> userSchedules = new ArrayList<UserSchedule>();
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    conferenceDbAdapter.startTransaction();
                    userSchedules = conferenceDbAdapter.queryUserScheduleRatingSynch();
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return userSchedules;
            }

            @Override
            protected void onPostExecute(ArrayList<UserSchedule> users) {
                super.onPostExecute(users);
                // Null or empty results make no network call.
                if(users != null && users.size() >= 1){
                    doUserScheduleRatingService(users);
                }
            }
        };
        syncTask.execute();
    }

    private void doDeleteNoteSync(){
        // Reads the ids of notes deleted locally that the server has not yet been told about.
        AsyncTask<Void, Void, ArrayList<String>> syncTask = new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> notes = new ArrayList<String>();
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    conferenceDbAdapter.startTransaction();
                    notes = conferenceDbAdapter.queryUserNoteDeleteSynch();
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return notes;
            }

            @Override
            protected void onPostExecute(ArrayList<String> notes) {
                super.onPostExecute(notes);
                // All pending ids go to the server in a single request rather than one per note.
                if(notes != null && notes.size() >= 1){
                    doDeleteNoteService(notes);
                }
            }
        };
        syncTask.execute();
    }

    private void doSaveNoteSync(){
        // Reads the notes whose save has not yet reached the server.
        AsyncTask<Void, Void, ArrayList<UserNote>> syncTask = new AsyncTask<Void, Void, ArrayList<UserNote>>() {
            @Override
            protected ArrayList<UserNote> doInBackground(Void... params) {
                ArrayList<UserNote> notes = new ArrayList<UserNote>();
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    conferenceDbAdapter.startTransaction();
                    notes = conferenceDbAdapter.queryUserNoteSaveSynch();
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return notes;
            }

            @Override
            protected void onPostExecute(ArrayList<UserNote> notes) {
                super.onPostExecute(notes);
                if(notes != null && notes.size() >= 1){
                    doSaveNoteService(notes);
                }
            }
        };
        syncTask.execute();
    }

    private void doDeleteNoteService(final ArrayList<String> strings) {
        // One request carries every id; on success exactly the same list is removed from the local
        // sync data.
        mConfService.deleteNote(strings, new Callback<Response<UserNote>>() {
            @Override
            public void success(Response<UserNote> response, retrofit.client.Response response2) {
                // A normal HTTP callback is not enough: the body's isSuccessed flag must be set
                // before local rows are removed.
                if(response.isSuccessed())
                    deleteLocalNotesSyncData(strings);
            }

            // Nothing is deleted on failure, so the ids stay queued and are sent again on a later
            // network change.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Sends one request per note, so a failing note does not block the others and each success
     * removes only its own row.
     */
    private void doSaveNoteService(ArrayList<UserNote> users) {
        for (UserNote userNote:users) {
            saveNoteServiceSimple(userNote);
        }
    }

    private void saveNoteServiceSimple(final UserNote userNote) {
        // confId is sent as its decimal string and noteType as its toString value, alongside the
        // note's ids, content and timestamps.
        mConfService.saveNote(userNote.userId, Integer.toString(userNote.confId),
                userNote.noteType.toString(), userNote.sId, userNote.content, userNote.createTime, userNote.modifyTime,
                new Callback<Response<UserNote>>() {
                    @Override
                    public void success(Response<UserNote> response, retrofit.client.Response response2) {
                        if(response.isSuccessed()){
                            ArrayList<String> strings = new ArrayList<>();
                            // The local row is identified by getUserUniqueId and wrapped in a
                            // one-element list, so the same delete routine serves both this path
                            // and the bulk delete path.
                            strings.add(userNote.getUserUniqueId());
                            deleteLocalNotesSyncData(strings);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * One saveSchedule request per schedule; each success clears only that schedule's local row.
     */
    private void doUserScheduleSaveService(ArrayList<UserSchedule> users) {
        for (UserSchedule user:users) {
            doUserScheduleSaveServiceSimple(user);
        }
    }

    /**
     * One rateSession request per rating, handled independently like the schedule saves.
     */
    private void doUserScheduleRatingService(ArrayList<UserSchedule> users) {
        for (UserSchedule user:users) {
            doUserScheduleRatingServiceSimple(user);
        }
    }

    private void doUserScheduleRatingServiceSimple(final UserSchedule user) {
        // The user id is passed through Integer.valueOf together with the session id, feedback
        // value and comment.
        mConfService.rateSession(Integer.valueOf(user.userId), user.sessionId,
                user.feedback, user.comment,
                new Callback<Response<UserSchedule>>() {
                    @Override
                    public void success(Response<UserSchedule> response, retrofit.client.Response response2) {
                        // Only a body with isSuccessed set removes the pending rating; a failure
                        // or a false flag keeps it for the next pass.
                        if(response.isSuccessed()){
                            deleteLocalUserScheduleRatingSyncData(user);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    private void doUserScheduleSaveServiceSimple(final UserSchedule user) {
        // Sends the user id, session id and reminder time; the local row is removed only when
        // isSuccessed is set.
        mConfService.saveSchedule(Integer.valueOf(user.userId), user.sessionId, user.reminderTime,
                new Callback<Response<UserSchedule>>() {
            @Override
            public void success(Response<UserSchedule> response, retrofit.client.Response response2) {
                if(response.isSuccessed()){
                    deleteLocalUserScheduleSaveSyncData(user);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void deleteLocalUserScheduleSaveSyncData(final  UserSchedule user){
        // Deletes the pending saved-schedule row for this user in its own transaction on a
        // background thread.
        AsyncTask<Void, Void, Void> deleteSyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    conferenceDbAdapter.startTransaction();
                    // Runs only after a confirmed server save, so a row is never dropped before
                    // the server has it.
                    conferenceDbAdapter.deleteUserScheduleSaveSynch(user);
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // Nothing is reported when the delete finishes; an IOException is only printed and
                // the row stays pending.
                super.onPostExecute(v);
            }
        };
        deleteSyncTask.execute();
    }

    private void deleteLocalUserScheduleRatingSyncData(final  UserSchedule user){
        // Deletes the pending rating row for this user after the server accepted the rating, using
        // the same transaction pattern.
        AsyncTask<Void, Void, Void> deleteSyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    conferenceDbAdapter.startTransaction();
                    conferenceDbAdapter.deleteUserScheduleRatingSynch(user);
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
            }
        };
        deleteSyncTask.execute();
    }

    private void deleteLocalNotesSyncData(final ArrayList<String> strings){

        // Removes the local note sync rows for the given ids; called both after a bulk delete and
        // after a single note save.
        AsyncTask<Void, Void, Void> deleteSyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter conferenceDbAdapter = null;
                try{
                    conferenceDbAdapter = new ConfDbAdapter(NetworkStateService.this);
                    conferenceDbAdapter.open();
                    conferenceDbAdapter.startTransaction();
                    // The whole list is removed within one transaction, so a thrown IOException
                    // skips the successful mark and nothing is confirmed.
                    conferenceDbAdapter.deleteUserNoteSynch(strings);
                    conferenceDbAdapter.setTransactionSuccessful();
                }catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (conferenceDbAdapter != null) {
                        conferenceDbAdapter.endTransaction();
                        conferenceDbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
            }
        };
        deleteSyncTask.execute();

    }

}
