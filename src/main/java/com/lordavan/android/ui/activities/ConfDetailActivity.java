/*
 * Shows one conference's detail screen. The basic record passed in the intent fills the header,
 * title and time at once, and a confService.confDetail request then fills the community,
 * description, address, options, join-button label and a static map image. Scrolling is forwarded
 * to the header view and fades the inline title into the action bar, while the expand view's open
 * and close events save and restore the header offset. Tapping the map opens
 * ConfDetailLocationActivity; tapping join calls confService.joinConf, asking for a password first
 * on private conferences. While resumed, a cursor loader reads the locally stored conference
 * basics and closes this screen if the shown conference is among them.
 */
package com.lordavan.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.views.ConfDetailCommunityView;
import com.lordavan.android.ui.views.ConfDetailHeaderView;
import com.lordavan.android.ui.views.ConfDetailOptionContainerView;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.ui.views.CustomScrollView;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.lordavan.android.utils.StaticBaiduMapUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.http.Response;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class ConfDetailActivity extends BaseSingleActivity implements CustomScrollView.ScrollViewListener, CustomExpandView.CustomExpandViewOpenListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Extra pixels past the header's height that the scroll must pass before the action-bar title
     * switches from empty to the conference name.
     */
    private final static int TITLE_START_ANIMATION_OFFSET = 25;
    /**
     * Used only as the id of the cursor loader started in onResume and destroyed in onPause.
     */
    private final static int BASIC_LOADER = R.layout.activity_main;
    public static final String TAG = "ConfDetailActivity";

    /**
     * Summary record supplied by the caller; onCreate finishes at once without it.
     */
    private ConfBasic mConfBasic;
    /**
     * Stays null until the detail request succeeds; updateViewAfterGetDetail, updateMapView and
     * doJoinConf each check for that.
     */
    private ConfDetail mConfDetail;

    private ConfService mConfService;

    @InjectView(R.id.text_conf_detail_title)
    TextView mTextTitle;
    @InjectView(R.id.text_conf_detail_time)
    TextView mTextTime;
    @InjectView(R.id.scroll_conf_detail)
    CustomScrollView mScrollView;
    @InjectView(R.id.view_conf_detail_header)
    ConfDetailHeaderView mHeaderView;
    @InjectView(R.id.view_conf_detail_option_container)
    ConfDetailOptionContainerView mOptionView;
    @InjectView(R.id.view_conf_detail_community)
    ConfDetailCommunityView mCommunityView;
    @InjectView(R.id.view_conf_detail_expand)
    CustomExpandView mExpandView;
    @InjectView(R.id.view_map_face)
    View mMapFace;
    @InjectView(R.id.text_conf_detail_join_btn)
    TextView mBtnJoin;
    @InjectView(R.id.view_map)
    FrameLayout mMapView;
    @InjectView(R.id.text_conf_detail_address)
    TextView mTextAddress;
    @InjectView(R.id.map_conf_detail)
    SimpleDraweeView mBaiduMapView;
    @InjectView(R.id.container_conf_detail_address)
    LinearLayout mLinearAddress;

    /**
     * Scroll position saved when the description expands, replayed into the header when it
     * collapses.
     */
    private int mHeaderTopWhenExpand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_detail);
        // Must follow setContentView so the views to bind exist.
        ButterKnife.inject(this);

        // Without this extra the activity finishes and returns before any listener or request is
        // set up.
        mConfBasic = (ConfBasic) getIntent().getSerializableExtra("extra_conf_basic");
        if (null == mConfBasic) {
            finish();
            return;
        }

        mScrollView.setScrollViewListener(this);
        mExpandView.setCustomExpandViewOpenListener(this);

        // The action-bar title starts empty; onScrollChanged shows the name only once the header
        // has scrolled away.
        setTitle("");

        mConfService = ServiceUtils.getApiService().confService();
        // The basic fields show immediately and getData fills the rest asynchronously. At this
        // point mConfDetail is still null, so updateMapView hides the map until the detail
        // arrives.
        updateViewBeforGetDetail();
        getData();
        updateMapView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_share:
                doShare();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void doShare() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with destroyLoader in onPause, so the stored-basics query and its onLoadFinished
        // callbacks run only while this screen is in the foreground.
        getSupportLoaderManager().initLoader(BASIC_LOADER, null, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(BASIC_LOADER);
    }

    private void updateViewBeforGetDetail() {
        mHeaderView.setData(mConfBasic.image);
        mTextTime.setText(mConfBasic.getDuration());
        mTextTitle.setText(mConfBasic.name);
    }

    private void getData() {
        showProgress(R.string.common_loading);
        // The result is acted on only when dismissDialog returns true, in both the success and
        // failure paths.
        mConfService.confDetail(mConfBasic.id, new retrofit.Callback<Response<ConfDetail>>() {
            @Override
            public void success(Response<ConfDetail> confdetailResponse, retrofit.client.Response response) {
                if (dismissDialog()) {
                    // A successful status alone is not enough: mData must also be non-null,
                    // otherwise the server's message is shown.
                    if (confdetailResponse.isSuccessed() && confdetailResponse.mData != null) {
                        mConfDetail = confdetailResponse.mData;
                        updateViewAfterGetDetail();
                    } else {
                        showToast(confdetailResponse.mMsg);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dismissDialog()) {
                    // Network failures show a fixed localized message; any other kind shows
                    // RetrofitError's own message.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        showToast(R.string.common_connecting_error);
                    } else {
                        showToast(error.getMessage());
                    }
                }
            }
        });
    }

    private void updateViewAfterGetDetail() {
        if (mConfDetail != null) {
            mCommunityView.setData(mConfDetail.community);
            mExpandView.setData(mConfDetail.desc);

            // The address row is hidden when the text is empty or the literal "null"; any other
            // value is shown.
            if (mConfDetail.address.isEmpty() || mConfDetail.address.equals("null")) {
                mLinearAddress.setVisibility(View.GONE);
            } else {
                mLinearAddress.setVisibility(View.VISIBLE);
                mTextAddress.setText(mConfDetail.address);
            }

            mOptionView.setData(mConfDetail);

            // The same mShouldUpdate flag makes doJoinClick send ifUpdate -1, so the label matches
            // the request.
            if (mConfBasic.mShouldUpdate) {
                mBtnJoin.setText(getResources().getString(R.string.conf_detail_btn_download_text));
            } else {
                mBtnJoin.setText(getResources().getString(R.string.conf_detail_btn_text));
            }

            // Second map update, now that the coordinates from the detail are available.
            updateMapView();
        }
    }

    // Shows the title in the action bar and fades the inline title once it scrolls past the header
    @Override
    public void onScrollChanged(CustomScrollView scrollView, int l, int t, int oldl, int oldt) {
        mHeaderView.onParentScroll(l, t, oldl, oldt);
        // Example with a header 400 px high: the title switches to the action bar once t exceeds
        // 425, and returns to empty at 425 or below.
        if (t > mHeaderView.getHeight() + TITLE_START_ANIMATION_OFFSET) {
            setTitle(mTextTitle.getText());
        } else {
            setTitle("");
        }

        if (t > mHeaderView.getHeight()) {
            int height = mTextTitle.getHeight();
            // The scroll is clamped to the title's bottom edge. With header 400 and title 60:
            // t=430 gives scrolledY 30 and alpha (60-30)/60 = 0.5; t=500 clamps destY to 460, so
            // scrolledY is 60 and alpha 0. The title therefore fades from 1 to 0 across its own
            // height.
            int destY = t > mHeaderView.getHeight() + mTextTitle.getHeight() ? (mHeaderView.getHeight() + mTextTitle.getHeight()) : t;
            int scrolledY = destY - mHeaderView.getHeight();
            float alpha = (float) (height - scrolledY) / height;
            ViewHelper.setAlpha(mTextTitle, alpha);
        } else {
            ViewHelper.setAlpha(mTextTitle, 1.0f);
        }
    }

    @Override
    public void onExpandViewOpenListener(boolean isOpen) {
        // On close, the header is repositioned as if the scroll were at the offset saved on open,
        // with the old offsets passed as zero.
        if (isOpen) {
            mHeaderTopWhenExpand = mScrollView.getScrollY();
        } else {
            mHeaderView.onParentScroll(0, mHeaderTopWhenExpand, 0, 0);
        }
    }

    private void updateMapView() {
        // Both coordinates must be present and not the text "null" in any letter case; otherwise
        // the whole map block is hidden. Any other value must parse as a double.
        if (
            mConfDetail == null ||
            TextUtils.isEmpty(mConfDetail.latitude) ||
            TextUtils.isEmpty(mConfDetail.longitude) ||
            mConfDetail.latitude.toLowerCase().equals("null")||
            mConfDetail.longitude.toLowerCase().equals("null")) {
            mMapView.setVisibility(View.GONE);
            return;
        }

        mMapView.setVisibility(View.VISIBLE);

        // Shows a static map image for the coordinates; the interactive map is in
        // ConfDetailLocationActivity.
        ImageDisplayHelper.displayNetWorkImage(mBaiduMapView,
                StaticBaiduMapUtils.getStaticMapUrl(
                        Double.parseDouble(mConfDetail.latitude),
                        Double.parseDouble(mConfDetail.longitude)));

    }

    /**
     * Both bound views share this handler and are told apart by id.
     */
    @OnClick({ R.id.view_map_face, R.id.btn_conf_detail_join })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_map_face:
                startMapActivity();
                break;
            case R.id.btn_conf_detail_join:
                doJoinClick();
                break;
        }
    }

    private void startMapActivity() {
        doUmengMapDetail();

        // Passes the whole detail so the location screen can read the coordinates from it.
        startActivity(new Intent(this, ConfDetailLocationActivity.class)
            .putExtra("extra_conf_detail", mConfDetail));
    }

    // Reports opening the conference map to Umeng
    private void doUmengMapDetail() {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", mConfDetail.id);
        MobclickAgent.onEvent(this, "Enter_conf_detail_map", fParams);
    }

    /**
     * A pending update takes priority and sends ifUpdate -1. Public conferences join with ifUpdate
     * 0 and no password, and private ones ask for the password first.
     */
    private void doJoinClick() {
        if (mConfBasic.mShouldUpdate) {
            doJoinConf(null, -1);
        } else if (!mConfBasic.isPrivate) {
            doJoinConf(null, 0);
        } else {
            showPrivateDialog();
        }
    }

    private void showPrivateDialog() {
        // The entered text is trimmed before it is sent as the password, so "  abc " is sent as
        // "abc"; cancelling just closes the dialog.
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.conf_detail_private_dialog_title)
                .setMessage(R.string.conf_detail_private_dialog_content)
                .setView(editText)
                .setPositiveButton(R.string.conf_detail_private_dialog_sure, new
                        DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        doJoinConf(editText.getText().toString().trim(), 0);
                    }
                })
                .setNegativeButton(R.string.conf_detail_private_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void doJoinConf(String pwd, int ifUpdate) {
        showProgress(R.string.common_loading);
        // The progress dialog is already showing, so this early exit must dismiss it before the
        // toast. It covers a join tapped before the detail request has succeeded.
        if (mConfDetail == null) {
            dismissDialog();
            showToast(R.string.common_connecting_error);
            return;
        }
        // The conference is identified by the detail's confID, together with the current account's
        // id.
        mConfService.joinConf(AccountUtils.getCurrentAccountId(), mConfDetail.confID, pwd,  ifUpdate, new retrofit.Callback<Response<ConfZip>>() {
            @Override
            public void success(Response<ConfZip> confZipResponse, retrofit.client.Response response) {
                if (dismissDialog()) {
                    if (confZipResponse.isSuccessed()) {
                        // Logs the download event, then moves on with the basic record, the detail
                        // and the returned zip data.
                        doFlurryDownload();
                        Navigator.startTakeBeerActivity(ConfDetailActivity.this, mConfBasic, mConfDetail, confZipResponse.mData);
                    } else {
                        showToast(confZipResponse.mMsg);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dismissDialog()) {
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        // Shows the same connection message as elsewhere, through Toast directly
                        // rather than showToast.
                        Toast.makeText(ConfDetailActivity.this, R.string.common_connecting_error, Toast.LENGTH_SHORT).show();
                    } else {
                        showToast(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Logs a Start_downloading event through MobclickAgent, keyed by the basic record's id.
     */
    public void doFlurryDownload() {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("confId", mConfBasic.id);
        MobclickAgent.onEvent(this, "Start_downloading", fParams);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads the current account's stored conference basics with images, with no selection,
        // arguments or sort order.
        return new CursorLoader(this,
                ConfPlusContract.ConfBasics.buildBsicWithImagesUri(Integer.toString(AccountUtils.getCurrentAccountId())),
                ConfBasic.BasicWithLaunchQuery.PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<ConfBasic> confBasics = new ArrayList<>();
        // A null or empty cursor gives an empty list, which leaves the screen open.
        if (data != null && data.getCount() > 0) {
            while (data.moveToNext()) {
                ConfBasic confBasic = ConfBasic.preLoadFrom(data);
                confBasics.add(confBasic);
            }
        }
        updatePreLoadBasics(confBasics);
    }

    /**
     * Finishes as soon as any stored basic has the same id as the shown one; with two matching
     * entries, finish is simply called twice.
     */
    private void updatePreLoadBasics(ArrayList<ConfBasic> confBasics) {
        for (ConfBasic confBasic : confBasics) {
            if (confBasic.id.equals(mConfBasic.id)) {
                finish();
            }
        }
    }

    /**
     * No cursor is held beyond onLoadFinished, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
