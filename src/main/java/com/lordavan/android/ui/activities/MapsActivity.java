package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfMap;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.MapPagerAdapter;
import com.lordavan.android.ui.views.MapsHeaderView;
import com.lordavan.android.ui.widget.MutipleTouchViewPager;

import java.util.ArrayList;

public class MapsActivity extends BaseSingleActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int MAPS_LOADER = R.layout.activity_maps;
    private static final int OFFSCREEN_PAGE_LIMIT = 1;

    private MapPagerAdapter mPagersAdapter;
    private ArrayList<ConfMap> mConfMaps;
    private String mConfId;

    @InjectView(R.id.view_pager)
    MutipleTouchViewPager mViewPager;

    @InjectView(R.id.view_maps_header)
    MapsHeaderView mMapsHeaderView;

    @InjectView(R.id.view_content_switcher)
    ViewSwitcher mContSwitcher;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.inject(this);
        parseDataFromIntent();
        setUpPager();
        getSupportLoaderManager().initLoader(MAPS_LOADER, null, this);
    }

    private void setUpPager() {
        mPagersAdapter = new MapPagerAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mViewPager.setAdapter(mPagersAdapter);
        mMapsHeaderView.setViewPager(mViewPager);
    }

    /**
     * Requires a data Uri with a non-empty confid query parameter; otherwise the activity is
     * finished.
     */
    private void parseDataFromIntent() {
        final Intent intent = getIntent();
        final Uri data = intent.getData();
        if (data == null) {
            finish();
            return;
        }

        mConfId = data.getQueryParameter("confid");
        if (TextUtils.isEmpty(mConfId)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with destroyLoader in onPause, so the maps load again on every resume.
        getSupportLoaderManager().initLoader(MAPS_LOADER, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(MAPS_LOADER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Maps are filtered to this conference and ordered by display_order, which sets the page
        // order.
        return new CursorLoader(this, ConfPlusContract.ConfMaps.CONTENT_URI, null, "conf_id=? ",
                new String[] { mConfId }, "display_order ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The switcher holds two children, one with id android.R.id.empty; showNext toggles
        // between them, so each check only flips when the wrong child is showing.
        if (data == null || data.getCount() <= 0) {
            if (mContSwitcher.getCurrentView().getId() != android.R.id.empty) {
                mContSwitcher.showNext();
            }
            return;
        }

        if (mContSwitcher.getCurrentView().getId() == android.R.id.empty) {
            mContSwitcher.showNext();
        }

        // A new list is built on every load and handed to both the pager adapter and the header,
        // so they show the same maps in the same order.
        mConfMaps = new ArrayList<ConfMap>();
        while (data.moveToNext()) {
            ConfMap map = ConfMap.from(data);
            mConfMaps.add(map);
        }

        mPagersAdapter.setDatas(mConfMaps);
        mMapsHeaderView.setData(mConfMaps);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
