/*
 * Lets the user write or edit one note tied to a conference item (an existing note, a session, a
 * speaker or a company) and saves it both on the device and on the server. parseDataFromIntent
 * picks the mode and the key fields mConfId, mSId and mNoteType from the intent, and updateView
 * fills the editor. doSubmit writes the note through doSaveLocal before calling
 * ConfService.saveNote, and falls back to doSaveSynchData when the server does not accept it. A
 * cursor loader, started on each resume and stopped on pause, queries the stored note with the
 * same keys. updateData then switches the screen into edit mode, so a later submit keeps the
 * original create time.
 */
package com.lordavan.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.views.UserNoteSendDeleteView;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.TimeUtils;
import com.google.gson.annotations.SerializedName;
import com.laputapp.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class UserNoteWriteActivity extends BaseSingleActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id: the layout resource id is reused as a unique int, and initLoader, destroyLoader
     * and restartLoader all pass this same id so they address one loader.
     */
    private static final int BASIC_LOADER = R.layout.activity_user_note_write;

    @InjectView(R.id.edit_user_note_content)
    EditText mEditContent;
    @InjectView(R.id.text_user_note_time)
    TextView mTextTime;
    @InjectView(R.id.view_user_note_btn)
    UserNoteSendDeleteView mLinearNoteBtn;

    /**
     * mConfId, mSId and mNoteType together identify the note; they feed the loader's selection and
     * the save calls, and updateData overwrites them from the stored note.
     */
    private String mConfId;
    private UserNote.NoteType mNoteType;
    private int mSId;
    private UserNote mUserNote;
    private ConfMember mSpeaker;
    private ConfSession mSession;
    private ConfCompany mCompany;
    /**
     * Chosen from the intent and switched to USERNOTE once a stored note loads; it decides whether
     * a submit keeps the old create time and whether an update or a create event is logged.
     */
    private ExtraType mExtraType;
    /**
     * Holds at most the one note being edited and is handed to mLinearNoteBtn; it is created in
     * onCreate before parseDataFromIntent adds to it.
     */
    private ArrayList<UserNote> mUserNotes;
    private ConfService mConfService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_note_write);

        // The views must be bound before updateView writes into them.
        ButterKnife.inject(this);

        mUserNotes = new ArrayList<UserNote>();

        // parseDataFromIntent sets mExtraType and the model that updateView reads, so it must run
        // first.
        parseDataFromIntent();
        updateView();

        mConfService = ServiceUtils.getApiService().confService();

        // Logged only after parsing, because it needs mNoteType and mSId.
        FlurryKey.doFlurryEnterNote(mConfId, mNoteType.toString(), String.valueOf(mSId));
    }

    /**
     * extra_user_note_extra_type - 0为从笔记详情页面进来 1为从session详情从进来 2为从speaker详情页面进来
     * 3为从assembly详情页面进来
     */
    private void parseDataFromIntent() {
        Intent intent = getIntent();
        // The extra is looked up against the ExtraType values "0" to "3", not against the constant
        // names.
        mExtraType = ExtraType.fromValue(intent.getStringExtra("extra_user_note_extra_type"));
        switch (mExtraType) {
            case USERNOTE:
                // An existing note supplies every key directly and becomes the single entry in
                // mUserNotes.
                mUserNote = (UserNote) intent.getSerializableExtra("extra_model");
                mSId = mUserNote.sId;
                mConfId = Integer.toString(mUserNote.confId);
                mNoteType = mUserNote.noteType;
                mUserNotes.add(mUserNote);
                break;
            case COMPANY:
                mCompany = (ConfCompany) intent.getSerializableExtra("extra_model");
                // The other modes take the item's id as mSId; Integer.valueOf needs a decimal
                // string such as "42" and throws NumberFormatException otherwise.
                mSId = Integer.valueOf(mCompany.id);
                mConfId = mCompany.confId;
                mNoteType = UserNote.NoteType.COMPANYS;
                break;
            case SESSION:
                mSession = (ConfSession) intent.getSerializableExtra("extra_model");
                mSId = Integer.valueOf(mSession.id);
                mNoteType = UserNote.NoteType.SESSION;
                mConfId = mSession.confId;
                break;
            case SPEAKER:
                mSpeaker = (ConfMember) intent.getSerializableExtra("extra_model");
                mSId = Integer.valueOf(mSpeaker.id);
                mNoteType = UserNote.NoteType.SPEAKER;
                mConfId = mSpeaker.confId;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the loader on every resume and destroying it on pause means each return to the
        // screen queries the database afresh and picks up a note saved in the meantime.
        getSupportLoaderManager().initLoader(BASIC_LOADER, null, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(BASIC_LOADER);
    }

    private void updateView() {
        switch (mExtraType) {
            case USERNOTE:
                // The editor starts with the note text plus a trailing space; doSubmit trims it
                // off again, so the space is never stored.
                mEditContent.setText(mUserNote.content + " ");
                // A null or empty modifyTime is passed on as an empty string.
                mTextTime.setText(TimeUtils.formatTimeString(TextUtils.isEmpty(mUserNote.modifyTime) ? "" : mUserNote.modifyTime));
                mLinearNoteBtn.setVisibility(View.VISIBLE);
                mLinearNoteBtn.setUpdateSelectNotes(mUserNotes);
                break;
            case COMPANY:
                // New notes start with the item's name or title, and the time label shows the
                // current time, passed in seconds since the epoch to TimeUtils.formateDate.
                mEditContent.setText(mCompany.name + " ");
                mTextTime.setText(TimeUtils.formatTimeString(TimeUtils.formateDate(System.currentTimeMillis() / 1000)));
                break;
            case SESSION:
                mEditContent.setText(mSession.title + " ");
                mTextTime.setText(TimeUtils.formatTimeString(TimeUtils.formateDate(System.currentTimeMillis() / 1000)));
                break;
            case SPEAKER:
                mEditContent.setText(mSpeaker.name + " ");
                mTextTime.setText(TimeUtils.formatTimeString(TimeUtils.formateDate(System.currentTimeMillis() / 1000)));
                break;
        }
        // Places the cursor after the prefilled text, so typing appends to it; for example, after
        // "Keynote " the cursor sits at position 8.
        mEditContent.setSelection(mEditContent.getText().toString().length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = true;
        // Submit and Up both report the item as handled; any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_submit) {
            doSubmit();
        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            bResult = super.onOptionsItemSelected(item);
        }
        return bResult;
    }

    private void doSubmit() {
        // One timestamp, in seconds, serves as the modify time and, for a new note, also as the
        // create time.
        String currentTime = TimeUtils.formateDate(System.currentTimeMillis() / 1000);
        final String content = mEditContent.getText().toString().trim();
        // Input made only of whitespace trims to empty and only shows a toast; nothing is saved or
        // sent.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.user_note_can_not_null);
        } else {
            String createTime;
            // When editing, the stored createTime is kept; a session note first saved at time T
            // keeps T on every later edit, because updateData has by then switched mExtraType to
            // USERNOTE.
            if (mExtraType == ExtraType.USERNOTE) {
                createTime = mUserNote.createTime;
            } else {
                createTime = currentTime;
            }
            // mConfId must parse as an integer here.
            final UserNote userNote = new UserNote(AccountUtils.getCurrentAccountId(), Integer.valueOf(mConfId), mNoteType, mSId, content, createTime, currentTime, UserNote.AddOrRemove.SAVE);
            // The local write is started before the request, so the note is kept on the device
            // whatever the server answers.
            doSaveLocal(userNote);
            hideInputWindow();
            doFlurry(mConfId, mNoteType.toString(), mSId);

            // The request runs asynchronously; a rejected response and a transport failure both
            // hand the same note to doSaveSynchData, while an accepted one needs no further step.
            mConfService.saveNote(AccountUtils.getCurrentAccountId(), mConfId, mNoteType.toString(), mSId, content, createTime, currentTime, new retrofit.Callback<Response<UserNote>>() {
                @Override
                public void success(Response<UserNote> result, retrofit.client.Response response) {
                    if (!result.isSuccessed()) {
                        doSaveSynchData(userNote);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    doSaveSynchData(userNote);
                }
            });
        }
    }

    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
    }

    private void restartLoader() {
        // Unlike initLoader, restartLoader discards the current loader's data and queries again,
        // so a note that was just written is reloaded.
        getSupportLoaderManager().restartLoader(BASIC_LOADER, null, this);
    }

    private void doFlurry(String confId, String noteType, int sId) {
        // Logs an update when editing an existing note and a create otherwise, using the same mode
        // test as the create-time choice in doSubmit.
        if (mExtraType == ExtraType.USERNOTE) {
            FlurryKey.doFlurryNoteUpdate(confId, noteType, String.valueOf(sId));
        } else {
            FlurryKey.doFlurryNoteCreate(confId, noteType, String.valueOf(sId));
        }
    }

    private void doSaveLocal(final UserNote userNote) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The adapter is opened, written and closed on the background thread; the
                // transaction is committed only when replaceUserNote and setTransactionSuccessful
                // both complete.
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(UserNoteWriteActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    dbAdapter.replaceUserNote(userNote);
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                    // false marks the failed write so that onPostExecute skips the success toast.
                    return false;
                } finally {
                    // Ends the transaction and closes the adapter whether or not the write threw.
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean stored) {
                super.onPostExecute(stored);
                // Success is shown only when the note was written here.
                if (stored) {
                    showToast(R.string.user_note_save_success);
                }
                // The loader is restarted even after a failed write, so the screen always re-reads
                // what is actually stored.
                restartLoader();
            }
        }.execute();
    }

    /**
     * Same transaction pattern as doSaveLocal, but it writes through replaceUserNoteSynch; it is
     * reached only from the saveNote callback when the server did not take the note.
     */
    private void doSaveSynchData(final UserNote userNote) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(UserNoteWriteActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    dbAdapter.replaceUserNoteSynch(userNote);
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    // A failed write is only logged; nothing is shown to the user.
                    e.printStackTrace();
                } finally {
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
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
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The URI is built for the current account id.
        Uri baseUri = ConfPlusContract.UserNotes.buildUserNotesWithBasic(Integer.toString(AccountUtils.getCurrentAccountId()));
        // The selection binds conference, user, subject id and note type, so only this item's note
        // matches; for session 42 the arguments are mConfId, the account id, "42" and mNoteType's
        // string.
        return new CursorLoader(this, baseUri, UserNote.UserNoteQuery.PROJECTION,
                "conf_basics.conf_id=? AND user_note.user_id=? AND s_id=? AND note_type=?",
                new String[]{mConfId, Integer.toString(AccountUtils.getCurrentAccountId()), Integer.toString(mSId), mNoteType.toString()},
                "user_note.conf_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        UserNote userNote = null;
        // With several matching rows the loop keeps the last one in conf_id order; a null or empty
        // cursor leaves userNote null, and updateData then changes nothing.
        if (data != null && data.getCount() > 0) {
            while (data.moveToNext()) {
                userNote = UserNote.from(data);
            }
        }
        updateData(userNote);
    }

    /**
     * Switches to editing the stored note, if one was loaded, and refreshes the view unless the
     * note is the one already shown (a reload on resume), so text being typed is kept.
     */
    private void updateData(UserNote userNote) {
        if (userNote != null) {
            // A note counts as changed when nothing was being edited yet or when its content or
            // modifyTime differs; after the first save of a session note mUserNote is still null,
            // so the view is refilled with the saved text.
            boolean changed = mUserNote == null || !TextUtils.equals(userNote.content, mUserNote.content)
                    || !TextUtils.equals(userNote.modifyTime, mUserNote.modifyTime);
            mUserNote = userNote;
            mSId = mUserNote.sId;
            mConfId = Integer.toString(mUserNote.confId);
            mNoteType = mUserNote.noteType;
            // From here on the screen behaves as if it had been opened on the stored note, so
            // later submits keep its createTime.
            mExtraType = ExtraType.USERNOTE;
            mUserNotes.clear();
            mUserNotes.add(mUserNote);
            // Skipping the refresh when nothing changed keeps the text being typed when the loader
            // reloads on resume.
            if (changed) {
                updateView();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Maps the intent extra string to the screen's mode; each constant's value is also its
     * serialized name for Gson.
     */
    public enum ExtraType {
        @SerializedName("0")
        USERNOTE("0"),
        @SerializedName("1")
        SESSION("1"),
        @SerializedName("2")
        SPEAKER("2"),
        @SerializedName("3")
        COMPANY("3");

        private final String mValue;
        private static final Map<String, ExtraType> STRING_MAPPING = new HashMap<String, ExtraType>();

        ExtraType(String value) {
            mValue = value;
        }

        static {
            // The keys are each constant's toString, which is its value "0" to "3", not its name;
            // so fromValue("1") gives SESSION, while fromValue("SESSION") finds no entry and gives
            // null.
            for (ExtraType extraType : ExtraType.values()) {
                STRING_MAPPING.put(extraType.toString().toUpperCase(), extraType);
            }
        }

        @Override
        public String toString() {
            return mValue;
        }

        public static ExtraType fromValue(String value) {
            // value must be non-null; upper-casing changes nothing for digit strings.
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

}
