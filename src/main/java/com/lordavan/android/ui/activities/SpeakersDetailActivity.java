/*
 * Shows one conference member, passed as a serializable intent extra, together with that member's
 * sessions. onCreate reads the member and builds the adapter around it. onResume starts a cursor
 * loader for the member's sessions with schedule data for the current account, and onPause
 * destroys that loader. Each finished load is turned into a list of ConfSession and handed to the
 * adapter. A new intent carrying another member replaces the member in the existing adapter, and
 * the adapter's star callback reloads the sessions.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.SpeakersDetailSessionsAdapter;
import com.lordavan.android.ui.decorations.SpeakersDetailSessionDecoration;
import com.lordavan.android.utils.AccountUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeakersDetailActivity extends BaseSingleActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SpeakersDetailSessionsAdapter.OnItemSessionStarListener {

    /**
     * The layout resource id is reused as the loader id.
     */
    private static final int SPEAKERS_SESSIONS_LOADER = R.layout.activity_speakers_detail;

    private SpeakersDetailSessionsAdapter mAdapter;

    /**
     * Set from the intent in onCreate and again in onNewIntent. The loader URI and the Flurry
     * event both read its id and confId.
     */
    private ConfMember mMember;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers_detail);

        parseDataFromIntent();
        // finish() in parseDataFromIntent does not stop onCreate, so this return keeps setData and
        // doFlurry from dereferencing a null member.
        if (mMember == null) {
            return;
        }

        setData();

        doFlurry();

    }


    /**
     * Logs an Enter_speaker event with the current account id, conference id and member id as
     * string parameters.
     */
    private void doFlurry(){
        Map<String, String> fParams = new HashMap<String, String>();
        int userId = AccountUtils.getCurrentAccountId();
        fParams.put("userId", Integer.toString(userId));
        fParams.put("confId", mMember.confId);
        fParams.put("memId", mMember.id);
        FlurryAgent.logEvent("Enter_speaker", fParams);
    }



    /**
     * finish() only schedules teardown; onCreate returns by itself when the member is missing.
     */
    private void parseDataFromIntent() {
        mMember = (ConfMember) getIntent().getSerializableExtra("extra_conf_member");
        if (mMember == null) {
            finish();
        }
    }


    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    /**
     * Creates the adapter on the first call and refreshes it with the new member on later calls.
     * The layout manager and adapter are set again each time, so the previous layout manager is
     * replaced.
     */
    private void setData() {

        if (mAdapter == null) {
            mAdapter = new SpeakersDetailSessionsAdapter(this, mMember, this);
            // Added with the adapter only: a new intent reuses the list and would stack another.
            mRecyclerView.addItemDecoration(new SpeakersDetailSessionDecoration(
                    getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin)));
        } else {
            // This redraws the rows with the new member. onNewIntent is delivered while the
            // activity is paused, so the onResume that follows creates a fresh loader for the new
            // member's sessions.
            mAdapter.updateMember(mMember);
            mAdapter.notifyDataSetChanged();
        }

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An intent without a member leaves the shown member in place, as there is nothing to
        // show instead.
        if (intent.getSerializableExtra("extra_conf_member") == null) {
            return;
        }
        // setIntent makes later getIntent() calls return the new intent.
        setIntent(intent);
        parseDataFromIntentFromTask();
        setData();
    }

    private void parseDataFromIntentFromTask() {
        // Unlike parseDataFromIntent, this never finishes, because onNewIntent has already checked
        // that the extra is present.
        mMember = (ConfMember) getIntent().getSerializableExtra("extra_conf_member");
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notes item opens the note editor for this member, home closes the activity, and
        // every other item goes to the base class.
        if (item.getItemId() == R.id.menu_notes) {
            Navigator.startUserNoteWriteActivity(this, mMember, UserNoteWriteActivity.ExtraType.SPEAKER);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause destroyed this id, so initLoader builds a new loader here, and each resume
        // queries again with the current member and account.
        getSupportLoaderManager().initLoader(SPEAKERS_SESSIONS_LOADER, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(SPEAKERS_SESSIONS_LOADER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The account id is read when the loader is created, so an account change takes effect on
        // the next load.
        Uri uri = ConfPlusContract.SpeakersSessions.buildSpeakerSessionWithScheduleUri(mMember.id, mMember.confId,
                Integer.toString(AccountUtils.getCurrentAccountId()));
        return new CursorLoader(this,
                uri,
                ConfSession.SessionsQuery.PROJECTION, null, null,
                "start_time ASC,show_order ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        // A null or empty cursor leaves the adapter's previous sessions in place.
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<ConfSession> confSessions = new ArrayList<>(cursor.getCount());
            // Starting before the first row, moveToNext visits each row once. The cursor stays
            // with the loader and is not closed here.
            while (cursor.moveToNext()) {
                ConfSession session = ConfSession.from(cursor);
                confSessions.add(session);
            }
            mAdapter.updateData(confSessions);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Adapter callback. Restarting the loader queries the sessions again right away instead of
     * waiting for the next resume.
     */
    @Override
    public void onItemStar() {
        restartLoader();
    }

    private void restartLoader() {
        getSupportLoaderManager().restartLoader(SPEAKERS_SESSIONS_LOADER, null, SpeakersDetailActivity.this);
    }
}
