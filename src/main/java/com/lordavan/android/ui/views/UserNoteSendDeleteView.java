package com.lordavan.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.provider.ConfDbAdapter;
import com.laputapp.http.Response;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Send / delete bar for the selected notes (the ticked notes in My notes, or the one note being
 * edited). Send opens an email app with the notes as text. Delete removes the notes locally,
 * queues a DELETE row per note in user_note_synch and asks the server to delete them; on success
 * the queued rows are dropped, otherwise NetworkStateService sends them later.
 */
public class UserNoteSendDeleteView extends LinearLayout implements View.OnClickListener {

    private TextView mBtnSend;
    private TextView mBtnDelete;

    /**
     * The caller's list (shared with the notes adapter); emptied after a delete.
     */
    private ArrayList<UserNote> mUserNotes;

    /**
     * True for the single-note screen, which is closed (with RESULT_OK) once its note is deleted.
     */
    private boolean mFinishAfterDelete;

    private SendDeleteListener mSendDeleteListener;

    public UserNoteSendDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(HORIZONTAL);
        // The bar slides over the list, so it needs an opaque background.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(context).inflate(R.layout.view_user_note_send_delete, this);
        mBtnSend = (TextView) findViewById(android.R.id.button1);
        mBtnDelete = (TextView) findViewById(android.R.id.button2);
        mBtnSend.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        updateView();
    }

    public void setSendDeleteListener(SendDeleteListener sendDeleteListener) {
        mSendDeleteListener = sendDeleteListener;
    }

    /**
     * For the note editing screen: acts on these notes and closes the screen after a delete.
     */
    public void setUpdateSelectNotes(ArrayList<UserNote> userNotes) {
        setUpdateSelectNotes(userNotes, true);
    }

    /**
     * The notes the buttons act on (null or empty disables them). finishAfterDelete closes the
     * hosting activity with RESULT_OK after a delete; otherwise the listener is told.
     */
    public void setUpdateSelectNotes(ArrayList<UserNote> userNotes, boolean finishAfterDelete) {
        mUserNotes = userNotes;
        mFinishAfterDelete = finishAfterDelete;
        updateView();
    }

    private int getCount() {
        return mUserNotes == null ? 0 : mUserNotes.size();
    }

    private void updateView() {
        int count = getCount();
        mBtnSend.setEnabled(count > 0);
        mBtnDelete.setEnabled(count > 0);
        if (count > 1) {
            mBtnSend.setText(getResources().getString(R.string.note_send_count, count));
            mBtnDelete.setText(getResources().getString(R.string.note_delete_count, count));
        } else {
            mBtnSend.setText(R.string.note_send);
            mBtnDelete.setText(R.string.note_delete);
        }
    }

    @Override
    public void onClick(View v) {
        if (getCount() == 0) {
            return;
        }
        if (v == mBtnSend) {
            FlurryKey.doFlurryNoteSend();
            sendNotesByEmail(new ArrayList<UserNote>(mUserNotes));
        } else if (v == mBtnDelete) {
            FlurryKey.doFlurryNoteDelete();
            deleteNotes(new ArrayList<UserNote>(mUserNotes));
        }
    }

    /**
     * The same email-only intent as Navigator.composeEmail, with the notes as subject and text
     * (composeEmail itself carries only addresses).
     */
    private void sendNotesByEmail(ArrayList<UserNote> userNotes) {
        StringBuilder text = new StringBuilder();
        for (UserNote userNote : userNotes) {
            if (!TextUtils.isEmpty(userNote.mConfName)) {
                text.append(userNote.mConfName).append('\n');
            }
            text.append(userNote.content == null ? "" : userNote.content).append('\n');
            if (!TextUtils.isEmpty(userNote.modifyTime)) {
                text.append(userNote.modifyTime).append('\n');
            }
            text.append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.note_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(intent);
        } else {
            Toast.makeText(getContext(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteNotes(final ArrayList<UserNote> userNotes) {
        final Context appContext = getContext().getApplicationContext();
        final ArrayList<String> uniqueIds = new ArrayList<String>(userNotes.size());
        for (UserNote userNote : userNotes) {
            uniqueIds.add(userNote.getUserUniqueId());
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                try {
                    dba = new ConfDbAdapter(appContext);
                    dba.open();
                    dba.startTransaction();
                    dba.deleteUserNote(userNotes);
                    // Replaces any queued save of the same note, so it is not sent again.
                    for (String uniqueId : uniqueIds) {
                        dba.replaceUserNoteSynch(new UserNote(uniqueId, UserNote.AddOrRemove.DELETE));
                    }
                    dba.setTransactionSuccessful();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (dba != null) {
                        dba.endTransaction();
                        dba.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                if (!deleted) {
                    return;
                }
                if (mUserNotes != null) {
                    mUserNotes.removeAll(userNotes);
                }
                updateView();
                deleteNotesOnServer(appContext, uniqueIds);
                onDeleted();
            }
        }.execute();
    }

    private void onDeleted() {
        if (mFinishAfterDelete && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (mSendDeleteListener != null) {
            mSendDeleteListener.deleteNotesSuccess();
        }
    }

    private void deleteNotesOnServer(final Context appContext, final ArrayList<String> uniqueIds) {
        ServiceUtils.getApiService().confService().deleteNote(uniqueIds, new Callback<Response<UserNote>>() {
            @Override
            public void success(Response<UserNote> response, retrofit.client.Response response2) {
                if (response.isSuccessed()) {
                    dropQueuedDeletes(appContext, uniqueIds);
                }
            }

            // The queued rows stay; NetworkStateService sends them when the network is back.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void dropQueuedDeletes(final Context appContext, final ArrayList<String> uniqueIds) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                try {
                    dba = new ConfDbAdapter(appContext);
                    dba.open();
                    dba.startTransaction();
                    dba.deleteUserNoteSynch(uniqueIds);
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
        }.execute();
    }

    public interface SendDeleteListener {
        void deleteNotesSuccess();
    }
}
