/*
 * Lists the custom items of one conference and type, with both values read from the query
 * parameters of the launching intent's data URI. onCreate parses the URI, sets up a vertical
 * RecyclerView with dividers and a CustomInfoAdapter, then starts a CursorLoader on the
 * ConfCustoms content URI. Each cursor the loader delivers is swapped into the adapter, and null
 * is swapped in when the loader resets.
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
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfCustom;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.CustomInfoAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;

public class CustomInfosActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Identifies this activity's single loader in its LoaderManager; initLoader and destroyLoader
     * must use the same value.
     */
    private static final int LOADER_ID = 5000;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private CustomInfoAdapter mAdapter;

    private String mConfId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseDataFromIntent();

        setContentView(R.layout.activity_custom_infos);

        setRecyclerView();

        // initLoader reuses a loader that already exists under this id, for example after
        // rotation; only when none exists does it call onCreateLoader.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        return handled ? true : super.onOptionsItemSelected(item);
    }

    void setRecyclerView() {
        // Tells the RecyclerView its size does not depend on adapter contents, so item changes
        // need no re-measure of the list.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CustomInfoAdapter();

        mRecyclerView.setAdapter(mAdapter);
    }

    private void parseDataFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri == null) {
            finish();
            return;
        }

        // For a URI ending in "?confid=7&type=2" these become "7" and "2"; a missing parameter
        // gives null, which the check below treats as empty.
        mConfId = uri.getQueryParameter("confid");
        mType = uri.getQueryParameter("type");

        if (TextUtils.isEmpty(mConfId) || TextUtils.isEmpty(mType)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the loader on exit stops further callbacks into this activity.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The two values fill the ? placeholders in order: conf_id gets mConfId and type gets
        // mType. The null sort order leaves row order to the provider.
        return new CursorLoader(this,
                ConfPlusContract.ConfCustoms.CONTENT_URI,
                ConfCustom.CustomInfoQuery.PROJECTION,
                "conf_id=? AND type=?",
                new String[]{mConfId, mType},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter takes over the cursor the loader just delivered.
        mAdapter.swapCursor(data);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null makes the adapter drop its cursor before the loader closes the old one.
        mAdapter.swapCursor(null);
    }

}
