/*
 * Shows the members of one conference and one type as a list or a two-column grid, with a search
 * box that narrows the rows. onCreate reads the conference id, type and column mode from the
 * intent's data URI and builds the RecyclerView to match the column mode. Every search and every
 * resume restarts the single cursor loader with the search text in a bundle. onCreateLoader turns
 * that text into a LIKE filter over name, title, company and label, or applies no filter when the
 * text is null. onLoadFinished swaps the cursor into the adapter, or shows the empty view with a
 * message chosen by whether search text is set.
 */
package com.lordavan.android.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.SpeakersAdapter;
import com.lordavan.android.ui.decorations.SpeakersGridDecoration;
import com.lordavan.android.ui.decorations.SpeakersLinearDecoration;
import com.laputapp.utilities.UiUtilities;

public class SpeakersActivity extends BaseSingleActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The layout resource id is reused as the loader id, which only has to be distinct among this
     * activity's loaders.
     */
    private static final int SPEAKERS_LOADER = R.layout.activity_speakers;

    private static final String EXTRA_SEARCH_STRING = "extra_search_string";
    /**
     * Number of grid columns, used whenever the column mode is not 0.
     */
    public static final int SPAN_COUNT = 2;

    @InjectView(R.id.view_empty)
    View mEmptyView;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mConfId;
    private String mType;
    /**
     * Column mode from the "speaker" query parameter. It stays 0 when the parameter is absent or
     * empty, and 0 selects the single-column list.
     */
    private int mColumn;

    private SpeakersAdapter mAdapter;
    /**
     * Last text typed or submitted, kept untrimmed. onResume reruns the search with it, and
     * onLoadFinished uses it to pick the empty-state message.
     */
    private String mSearchString;

    /**
     * parseDataFromIntent must run before setRecyclerView, because the layout choice reads
     * mColumn.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers);

        parseDataFromIntent();

        setRecyclerView();
    }


    /**
     * Reads confid, type and speaker from the intent's data URI. For example,
     * ...?confid=7&type=x&speaker=1 gives column mode 1 and a white list background. finish() only
     * schedules teardown, so onCreate still goes on to build the list afterwards.
     */
    private void parseDataFromIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            finish();
        } else {
            mConfId = data.getQueryParameter("confid");
            mType = data.getQueryParameter("type");
            String columnString = data.getQueryParameter("speaker");
            if (!TextUtils.isEmpty(columnString)) {
                // A non-numeric value such as "two" makes Integer.valueOf throw
                // NumberFormatException.
                mColumn = Integer.valueOf(columnString);
            }
            // Only mode 1 gets the white background; any other non-zero mode gets the grid without
            // it.
            if (mColumn == 1) {
                mRecyclerView.setBackgroundColor(getResources().getColor(android.R.color.white));
            }
            // Both values are bound into every query's selection, so an activity missing either
            // one is closed.
            if (TextUtils.isEmpty(mConfId) || TextUtils.isEmpty(mType)) {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // Get the SearchView
        final MenuItem menuItem = menu.findItem(R.id.menu_search);
        // Wires up the search action view so that a submit or a keystroke reruns the loader. A
        // submitted query is passed untrimmed, while typed text is passed trimmed.
        if (menuItem != null) {
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            final SearchView view = (SearchView) menuItem.getActionView();
            if (view != null) {
                view.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
                view.setIconified(true);

                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(final String query) {
                        view.clearFocus();
                        mSearchString = query;
                        doSearch(query);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(final String newText) {
                        // The text is stored untrimmed, so whitespace-only input counts as a
                        // search for the empty-state message. The trimmed "" still takes the
                        // search branch, where "%%" matches every non-null column.
                        mSearchString = newText;
                        doSearch(newText.trim());
                        return true;
                    }
                });

                view.clearFocus();
            }
        }
        return true;
    }

    /**
     * restartLoader discards any load already running for this id and starts a new one with this
     * bundle, so the newest text is the one that gets shown.
     */
    private void doSearch(final String searchStrings) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SEARCH_STRING, searchStrings);
        getSupportLoaderManager().restartLoader(SPEAKERS_LOADER, bundle, this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Consumes clicks on the search item so its action view handles them; every other item
        // goes to the base class.
        return item.getItemId() == R.id.menu_search ? true : super.onOptionsItemSelected(item);
    }

    /**
     * Mode 0 builds a vertical list whose decoration offset is the image height plus twice the
     * horizontal margin. For example, a 48px image and a 16px margin give 80px. Any other mode
     * builds a SPAN_COUNT-column grid with uniform padding. The adapter starts without a cursor
     * and gets layout flag 1 or 2 to match.
     */
    void setRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        if (mColumn == 0) {
            float horizontalPadding = getResources().getDimension(R.dimen.list_horizontal_margin) * 2;
            float spakerItemImageHeight = getResources().getDimension(R.dimen.speaker_linear_image_height);

            float offset = spakerItemImageHeight + horizontalPadding;

            mRecyclerView.addItemDecoration(new SpeakersLinearDecoration(this, offset));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            mAdapter = new SpeakersAdapter(null, this, 1);
        } else {
            int padding = getResources().getDimensionPixelSize(R.dimen.default_padding);
            mRecyclerView.addItemDecoration(new SpeakersGridDecoration(padding));
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));

            mAdapter = new SpeakersAdapter(null, this, 2);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search typed so far (none before the first search) is passed again, trimmed as
        // typing passes it. onPause destroys the loader, so each resume queries again.
        doSearch(mSearchString == null ? null : mSearchString.trim());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // destroyLoader triggers onLoaderReset, which clears the adapter's cursor before the
        // loader closes it.
        getSupportLoaderManager().destroyLoader(SPEAKERS_LOADER);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final Uri speakersUri = ConfPlusContract.ConfMembers.CONTENT_URI;
        CursorLoader loader;
        // A missing bundle and a null string both select the unfiltered query; an empty string
        // does not.
        if (bundle == null || bundle.getString(EXTRA_SEARCH_STRING) == null) {
            // search is null so load all

            loader = new CursorLoader(this,
                    speakersUri,
                    ConfMember.MemberQuery.PROJECTION,
                    "conf_id=? AND type=?",
                    new String[]{mConfId, mType},
                    "label ASC, display_order ASC");

        } else {
            // All four placeholders get the same pattern. For example, "ann" becomes "%ann%",
            // which matches the text anywhere in name, title, company or label.
            String searchString = bundle.getString(EXTRA_SEARCH_STRING);
            loader = new CursorLoader(this,
                    speakersUri,
                    ConfMember.MemberQuery.PROJECTION,
                    "conf_id=? AND type=? AND  ( name like ? OR title like ? OR company like ? OR label like ? ) ",
                    new String[]{mConfId, mType,
                            "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%","%" + searchString + "%"},
                    "label ASC, display_order ASC");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor) {
        // A null or empty cursor hides the list and shows the empty view. The adapter still
        // receives null, so the previous rows are dropped.
        if (cursor != null && cursor.getCount() != 0) {
            UiUtilities.setVisibilitySafe(mRecyclerView, View.VISIBLE);
            UiUtilities.setVisibilitySafe(mEmptyView, View.GONE);
            mAdapter.swapCursor(cursor);
        } else {
            UiUtilities.setVisibilitySafe(mRecyclerView, View.GONE);
            UiUtilities.setVisibilitySafe(mEmptyView, View.VISIBLE);
            // The message depends on the raw stored text, not on the trimmed text used for the
            // query.
            if (TextUtils.isEmpty(mSearchString)) {
                ((TextView) ButterKnife.findById(mEmptyView, android.R.id.text1)).setText(R.string.common_no_data);
            } else {
                ((TextView) ButterKnife.findById(mEmptyView, android.R.id.text1)).setText(R.string.common_no_search_result);
            }
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> cursorLoader) {
        // Releases the adapter's reference before the loader closes the cursor.
        mAdapter.swapCursor(null);
    }
}
