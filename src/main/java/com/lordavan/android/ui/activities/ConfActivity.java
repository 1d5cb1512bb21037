/*
 * Shows one conference, identified by the "confid" query parameter of the launching Intent's data
 * URI. onCreate reads that id, sets the layout, registers the activity as scroll and expand
 * listener, and starts two cursor loaders that query the basic and the detail rows for the id.
 * When a loader finishes, the first row of its cursor becomes a ConfBasic or ConfDetail and fills
 * the matching views. Scrolling moves the header, fades the in-page title and moves it into the
 * action bar. The map image and the address row appear only when the detail data holds usable
 * values, and tapping the map opens ConfDetailLocationActivity.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.views.ConfDetailCommunityView;
import com.lordavan.android.ui.views.ConfDetailHeaderView;
import com.lordavan.android.ui.views.ConfDetailOptionContainerView;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.ui.views.CustomScrollView;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.lordavan.android.utils.StaticBaiduMapUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.view.ViewHelper;

public class ConfActivity extends BaseActivity implements CustomScrollView.ScrollViewListener
        , CustomExpandView.CustomExpandViewOpenListener
        , LoaderManager.LoaderCallbacks<Cursor>{

    public static final String TAG = "ConfActivity";

    /**
     * onCreateLoader and onLoadFinished switch on these ids to tell the two queries apart.
     */
    private static final int LOADER_ID_BASIC = 1000;
    private static final int LOADER_ID_DETAIL = 1001;

    @InjectView(R.id.scroll_conf_detail)
    CustomScrollView mScrollView;
    @InjectView(R.id.view_conf_detail_header)
    ConfDetailHeaderView mHeaderView;
    @InjectView(R.id.text_conf_detail_title)
    TextView mTextTitle;
    @InjectView(R.id.text_conf_detail_time)
    TextView mTextTime;
    @InjectView(R.id.view_conf_detail_option_container)
    ConfDetailOptionContainerView mOptionView;
    @InjectView(R.id.view_conf_detail_community)
    ConfDetailCommunityView mCommunityView;
    @InjectView(R.id.view_conf_detail_expand)
    CustomExpandView mExpandView;

    @InjectView(R.id.view_map)
    FrameLayout mMapView;
    @InjectView(R.id.map_conf_detail)
    SimpleDraweeView mBaiduMapView;
    @InjectView(R.id.text_conf_detail_address)
    TextView mTextAddress;
    @InjectView(R.id.container_conf_address)
    LinearLayout mLinearAddress;

    /**
     * Extra scroll distance past the header's bottom, in the same units as the scroll y, before
     * the title moves into the action bar.
     */
    private static final int TITLE_START_ANIMATION_OFFSET = 25;

    /**
     * Both stay null until their loader delivers a row. The two can arrive in either order, and
     * each one updates only its own views.
     */
    private ConfBasic mConfBasic;
    private ConfDetail mConfDetail;

    private String mConfId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills mConfId, which both loader queries bind as their selection argument. With no data
        // URI or an empty id the activity is finished.
        parseDataFromIntent();

        setContentView(R.layout.activity_conf);

        mScrollView.setScrollViewListener(this);
        mExpandView.setCustomExpandViewOpenListener(this);

        // The action bar starts without a title; onScrollChanged shows the conference name once
        // the page has scrolled far enough.
        setTitle("");

        // mConfDetail is still null at this point, so this call hides the map container until the
        // detail data arrives.
        updateMapView();

        getSupportLoaderManager().initLoader(LOADER_ID_BASIC, null, this);
        getSupportLoaderManager().initLoader(LOADER_ID_DETAIL, null, this);

    }

    private void parseDataFromIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            finish();
            return;
        }
        // For a URI ending in ?confid=42, mConfId becomes "42".
        mConfId = data.getQueryParameter("confid");
        if (TextUtils.isEmpty(mConfId)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(LOADER_ID_BASIC);
        getSupportLoaderManager().destroyLoader(LOADER_ID_DETAIL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is displayed; no items are inflated here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            doShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void doShare() {

    }

    private void updateViewConfBasic() {
        // Called only right after onLoadFinished assigns mConfBasic, so it is not null here.
        mHeaderView.setData(mConfBasic.image);
        mTextTime.setText(mConfBasic.getDuration());
        mTextTitle.setText(mConfBasic.name);
    }

    private void updateViewConfDetail() {
        if (mConfDetail == null) return;

        //Community View's
        mCommunityView.setData(mConfDetail.community);

        //Expand View
        mExpandView.setData(mConfDetail.desc);

        //Option View
        mOptionView.setData(mConfDetail);

        // Address View
        if (mConfDetail.address.isEmpty() || mConfDetail.address.equals("null")) {
            // An address that is empty or exactly the lowercase text "null" hides the whole
            // address row; any other value is shown.
            mLinearAddress.setVisibility(View.GONE);
        } else {
            mLinearAddress.setVisibility(View.VISIBLE);
            mTextAddress.setText(mConfDetail.address);
        }

        //Map View

        updateMapView();//如果您不知道如何生成这里显示的图的话,请参照 utils 包下的StaticBaiduMapUtils

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An id other than the two loader ids returns null.
        CursorLoader loader = null;
        switch (id) {
            case LOADER_ID_BASIC:
                loader = new CursorLoader(this, ConfPlusContract.ConfBasics.CONTENT_URI,
                        ConfBasic.BasicQuery.PROJECTION,
                        "conf_id=?",
                        new String[]{mConfId},
                        null);
                break;
            case LOADER_ID_DETAIL:
                loader = new CursorLoader(this, ConfPlusContract.ConfDetails.CONTENT_URI,
                        ConfDetail.DetailQuery.PROJECTION,
                        "conf_id=?",
                        new String[]{mConfId},
                        null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_BASIC:
                // moveToNext on a fresh cursor moves to the first row, so only row 0 is read. An
                // empty cursor leaves the field and its views unchanged.
                if (data != null && data.moveToNext()) {
                    mConfBasic = ConfBasic.from(data);
                    updateViewConfBasic();
                }
                break;
            case LOADER_ID_DETAIL:
                if (data != null && data.moveToNext()) {
                    mConfDetail = ConfDetail.from(data);
                    updateViewConfDetail();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {

        // The header is told about every scroll event before the title logic runs.
        mHeaderView.onParentScroll(x, y, oldx, oldy);

        // With a header 300 tall and a title 60 tall, y=320 keeps the action bar title empty,
        // y=330 shows it, and y=400 is clamped to 360.
        if (y > mHeaderView.getHeight() + TITLE_START_ANIMATION_OFFSET) {
            if (y > mHeaderView.getHeight() + mTextTitle.getHeight()) {//当大于这个值的时候就固定了
                y = mHeaderView.getHeight() + mTextTitle.getHeight();
            }
            setTitle(mTextTitle.getText());
        } else {
            setTitle("");
        }

        if (y > mHeaderView.getHeight()) {
            final int customTitleHeight = mTextTitle.getHeight();
            final int titleY = y > mHeaderView.getHeight() + mTextTitle.getHeight() ? mHeaderView.getHeight() + mTextTitle.getHeight() : y;
            // The alpha is (titleHeight - (titleY - headerHeight)) / titleHeight. With the numbers
            // above, y=330 gives (60-30)/60 = 0.5, and y≥360 gives 0. At y≤300 the else branch
            // restores full opacity.
            ViewHelper.setAlpha(mTextTitle, (float) (customTitleHeight - (titleY - mHeaderView.getHeight())) / (float) customTitleHeight);
        }else {
            ViewHelper.setAlpha(mTextTitle, 1);
        }

    }

    /**
     * Scroll offset recorded when the expand view opens, and replayed to the header when it
     * closes.
     */
    private int mHeaderTopWhenExpand;

    @Override
    public void onExpandViewOpenListener(boolean isOpen) {
        //展开是会改变高度,这里就让它已经显示的部分不改变,只改变余下
        if (isOpen) {
            // Saves the scroll position at the moment of opening.
            mHeaderTopWhenExpand = mScrollView.getScrollY();
        } else {
            // On close, the header is placed for the saved position rather than for the current
            // scroll position.
            mHeaderView.onParentScroll(0, mHeaderTopWhenExpand, 0, 0);
        }
    }

    /**
     * 更新地图
     */
    private void updateMapView() {
        // The map is shown only when detail data exists and both coordinates are non-empty and not
        // "null" in any letter case. Otherwise the container is hidden and the method returns
        // before any parsing.
        if (!(mConfDetail == null || TextUtils.isEmpty(mConfDetail.latitude) || TextUtils.isEmpty(mConfDetail.longitude) ||
                mConfDetail.latitude.toLowerCase().equals("null") || mConfDetail.longitude.toLowerCase().equals("null"))) {
            mMapView.setVisibility(View.VISIBLE);
        } else {
            mMapView.setVisibility(View.GONE);
            return;
        }
        // Any remaining coordinate text is parsed with Double.parseDouble, so it must be numeric
        // or a NumberFormatException is thrown.
        ImageDisplayHelper.displayNetWorkImage(mBaiduMapView,
                StaticBaiduMapUtils.getStaticMapUrl(Double.parseDouble(mConfDetail.latitude), Double.parseDouble(mConfDetail.longitude)));
        mBaiduMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mConfDetail is read when the click happens, so the latest loaded detail is
                // passed. putExtra accepts it only as a Serializable or Parcelable.
                startActivity(new Intent(ConfActivity.this, ConfDetailLocationActivity.class)
                .putExtra("extra_conf_detail", mConfDetail));
            }
        });
    }
}
