/*
 * Shows the dashboard of one conference, passed in as a serialized ConfBasic extra: header and
 * footer image strips, a tab strip over a ViewPager of menus, and a message menu icon. onCreate
 * reads the extra, builds the views, then starts cursor loaders keyed by mConfId. The tabs result
 * starts the menu-count loader, whose largest count fixes the pager height. A server version check
 * can offer an update that joins the conference again and hands the returned zip to another
 * screen. Push messages are rechecked in the database on resume and on each broadcast, and
 * onNewIntent reloads the data for a new conference.
 */
package com.lordavan.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.InjectView;

import com.lordavan.android.LordaVan;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.ConfImage;
import com.lordavan.android.models.ConfTab;
import com.lordavan.android.models.ConfZip;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.recever.ReceiveMessageBroadcastReciver;
import com.lordavan.android.ui.adapters.ConfPagerAdapter;
import com.lordavan.android.ui.views.ConfFooterView;
import com.lordavan.android.ui.views.ConfHeaderView;
import com.lordavan.android.ui.views.SlidingTabLayout;
import com.lordavan.android.utils.AccountUtils;
import com.facebook.common.internal.Lists;
import com.laputapp.http.Response;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.RetrofitError;

public class ConfDashboardActivity extends BaseDrawerActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, ReceiveMessageBroadcastReciver.OnReceveMessageListener {

	/**
	 * All loaders share one LoaderManager, so each id must be distinct; onCreateLoader and
	 * onLoadFinished branch on these values.
	 */
	private static final int CONF_FOOTER_LOADER_ID = 4000;
	private static final int CONF_HEADER_LOADER_ID = 4001;
	private static final int TABS_LOADER = 4002;
	private static final int MENUS_COUNT_LOADER = 4003;
	private static final int CONF_LANUCH_LOADER_ID = 4004;

	/**
	 * Lets the pager keep one page on each side of the current one alive.
	 */
	private static final int OFFSCREEN_PAGE_LIMIT = 1;

	public static final int INITIAL_PAGE = 0;

	/**
	 * Menu grid columns per row; buildViewPagerHeight also uses it as the minimum number of rows.
	 */
	public static final int SPAN_COUNT = 3;

	@InjectView(R.id.sliding_tabs)
	SlidingTabLayout mSlidingTab;
	@InjectView(R.id.view_pager)
	ViewPager mViewPager;
	@InjectView(R.id.view_conf_session_header)
	ConfHeaderView mHeaderView;
	@InjectView(R.id.view_conf_session_ad)
	ConfFooterView mAdView;

	private String mConfId;
	private ConfBasic mConfBasic;
	private ConfPagerAdapter mPagerAdapter;
	private ConfService mConfService;
	/**
	 * Tabs of the current conference in sort order, refilled by the tabs loader and then handed to
	 * the pager adapter.
	 */
	private ArrayList<ConfTab> mConfTabs = Lists.newArrayList();
	private int mMenuHeight;
	private int mRecyclerViewVerticalMargin;

	private MenuItem mMessageMenuItem;

	private ReceiveMessageBroadcastReciver mBroadcastReciver;

	/**
	 * Largest menu_interval_count over the menu-count rows; it stays 0 until that loader delivers,
	 * and it drives the pager height.
	 */
	private int mMaxCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从Intent中获取会议相关数据
		reloadDataFromIntent();
		// reloadDataFromIntent calls finish() when the extra or its id is missing; returning here
		// keeps the later steps from dereferencing a null mConfBasic.
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.activity_conf_dashboard);

		mMenuHeight = LordaVan.getAppResources().getDimensionPixelSize(
				R.dimen.conf_session_menu_item_height);
		mRecyclerViewVerticalMargin = LordaVan.getAppResources()
				.getDimensionPixelSize(R.dimen.conf_session_list_vertical_margin);
		mConfService = ServiceUtils.getApiService().confService();

		// setupHeaders creates the pager adapter, so it must run before setupTabs, which binds the
		// tab strip to the pager, and before the loaders, whose results go to that adapter.
		setupHeaders();
		setupTabs();

		// 初始化数据
		initializeData();

		// 更新ZIP包
		updateZip();

		startLaunchActivity();

		// Loaders start last, once mConfId and the views are set, because onCreateLoader builds
		// its selection from mConfId and onLoadFinished writes into the views.
		getSupportLoaderManager()
				.initLoader(CONF_FOOTER_LOADER_ID, null, this);
		getSupportLoaderManager()
				.initLoader(CONF_HEADER_LOADER_ID, null, this);
		getSupportLoaderManager().initLoader(TABS_LOADER, null, this);

		// Intent中没有启动图时，从数据库中加载启动图
		if (mConfBasic.mLaunchImage == null) {
			getSupportLoaderManager().initLoader(CONF_LANUCH_LOADER_ID, null,
					this);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.message, menu);
		// Kept so updateMessageIcon can swap its icon; until this runs the field is null and icon
		// updates are dropped.
		mMessageMenuItem = menu.findItem(R.id.menu_message);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		if (item.getItemId() == R.id.menu_message) {
			Navigator.startMyMessagesActivity(this);
			res = true;
		} else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	/**
	 * Creates the receiver only if none exists and registers it for the message action. onStop
	 * unregisters it and nulls the field, so each onStart pairs with one registration.
	 */
	private void initBroadcastReciver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_receive_message");
		if (mBroadcastReciver == null) {
			mBroadcastReciver = new ReceiveMessageBroadcastReciver(this);
		}
		registerReceiver(mBroadcastReciver, filter);
	}

	/**
	 * Paired with onStop, so the screen hears pushes whenever it is visible again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initBroadcastReciver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getNewPushMessageAndShow();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBroadcastReciver != null) {
			unregisterReceiver(mBroadcastReciver);
			mBroadcastReciver = null;
		}
	}

	/**
	 * Reads the push-message flag from the database off the main thread and applies it to the menu
	 * icon in onPostExecute. An IOException is only printed and leaves the result false, so the
	 * normal icon is shown. The finally block ends the transaction and closes the adapter whether
	 * or not the read succeeded.
	 */
	private void getNewPushMessageAndShow() {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				ConfDbAdapter dbAdapter = null;
				boolean res = false;
				try {
					dbAdapter = new ConfDbAdapter(ConfDashboardActivity.this);
					dbAdapter.open();
					dbAdapter.startTransaction();
					res = dbAdapter.havePushMessageRead();
					dbAdapter.setTransactionSuccessful();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (dbAdapter != null) {
						dbAdapter.endTransaction();
						dbAdapter.close();
					}
				}
				return res;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				updateMessageIcon(result);
			}
		};

		task.execute();
	}

	/**
	 * true selects the new-message icon and false the normal one; both paths also pass the flag on
	 * to updateNewMessageStatus.
	 */
	private void updateMessageIcon(boolean haveNew) {
		if (mMessageMenuItem != null) {
			if (haveNew) {
				mMessageMenuItem.setIcon(R.drawable.ic_menu_message_new);
				updateNewMessageStatus(haveNew);
			} else {
				mMessageMenuItem.setIcon(R.drawable.ic_menu_message_normal);
				updateNewMessageStatus(haveNew);
			}
		}
	}

	// 从Intent中获取会议相关数据
	private void reloadDataFromIntent() {
		mConfBasic = (ConfBasic) getIntent().getSerializableExtra(
				"extra_conf_basic");
		if (mConfBasic == null || TextUtils.isEmpty(mConfBasic.id)) {
			finish();
			return;
		}
		mConfId = mConfBasic.id;
	}

	/**
	 * Shows the launch image carried in the Intent; when the Intent has none, the launch loader
	 * fetches one from the database instead.
	 */
	private void startLaunchActivity() {
		if (mConfBasic.mLaunchImage != null) {
			Navigator.startConfLanuchActivity(this, mConfBasic.mLaunchImage);
		}
	}

	private void updateZip() {
		// 会议更新页面操作更新数据，无需调接口去获取最新版本
		String action = getIntent().getAction();
		if (!"com.lordavan.android.action_dashboard_form_takebeer".equals(action)) {
			doGetVersion();
		}
	}

	/**
	 * Asks the server for the conference's latest version; a newer one is written into
	 * mConfBasic.version in memory and the update dialog is offered. For example, a local version
	 * 3 and a reply of 5 set version to 5 and show the dialog, while a reply of 3 or a null
	 * payload does nothing. Failures are ignored and leave the screen as it is.
	 */
	private void doGetVersion() {
		mConfService.getVersion(mConfBasic.id,
				new retrofit.Callback<Response<Integer>>() {

					@Override
					public void success(Response<Integer> result, retrofit.client.Response response) {
						if (result.isSuccessed() && result.mData != null) {
							// 新版本与旧版本进行比较
							if (mConfBasic.version < result.mData) {
								mConfBasic.version = result.mData;
								showUpdateDialog();
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// do nothing!
					}
				});
	}

	/**
	 * Only the positive button acts; the negative button just closes the dialog.
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.conf_basic_update)
				.setPositiveButton(R.string.conf_basic_update_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doUpdate();
							}
						})
				.setNegativeButton(R.string.conf_basic_update_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// nothing to do
							}
						}).show();
	}

	private void doUpdate() {
		doUpdateConf(null);
	}

	/**
	 * Joins the conference again with the given hash, null from doUpdate, and a fixed -1 argument.
	 * On success the returned ConfZip goes with mConfBasic to the take-beer screen. A network
	 * failure shows the generic connection message, any other Retrofit error shows its own
	 * message, and an unsuccessful response shows its mMsg.
	 */
	private void doUpdateConf(String hash) {
		mConfService.joinConf(AccountUtils.getCurrentAccountId(),
				mConfBasic.id, hash, -1, new retrofit.Callback<Response<ConfZip>>() {

					@Override
					public void failure(RetrofitError error) {
						if (error.getKind() == RetrofitError.Kind.NETWORK) {
							Toast.makeText(ConfDashboardActivity.this,
									R.string.common_connecting_error,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ConfDashboardActivity.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void success(Response<ConfZip> result, retrofit.client.Response response) {
						if (result.isSuccessed()) {
							Navigator.startTakeBeerActivity(
									ConfDashboardActivity.this, mConfBasic,
									null, result.mData);
						} else {
							Toast.makeText(ConfDashboardActivity.this,
									result.mMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this Intent rather than the one that created
		// the activity.
		setIntent(intent);
		mConfBasic = (ConfBasic) intent
				.getSerializableExtra("extra_conf_basic");
		// mConfBasic has already been replaced by the new extra at this point; without an id
		// nothing is reloaded.
		if (mConfBasic == null || TextUtils.isEmpty(mConfBasic.id)) {
			return;
		} else {
			mConfId = mConfBasic.id;
			updateNewZipData();
		}
	}

	/**
	 * restartLoader rather than initLoader forces fresh queries, since the existing loaders were
	 * built with the previous mConfId. The menu-count loader is not restarted here; it reruns when
	 * the tabs loader delivers.
	 */
	private void updateNewZipData() {
		// 初始化数据
		initializeData();
		getSupportLoaderManager().restartLoader(CONF_FOOTER_LOADER_ID, null,
				this);
		getSupportLoaderManager().restartLoader(CONF_HEADER_LOADER_ID, null,
				this);
		getSupportLoaderManager().restartLoader(TABS_LOADER, null, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportLoaderManager().destroyLoader(TABS_LOADER);
		getSupportLoaderManager().destroyLoader(MENUS_COUNT_LOADER);
		getSupportLoaderManager().destroyLoader(CONF_FOOTER_LOADER_ID);
		getSupportLoaderManager().destroyLoader(CONF_HEADER_LOADER_ID);
	}

	private void initializeData() {
		// 设置会议页面名称
		setToolbarTitle();
	}

	/**
	 * Relies on mConfTabs being filled first. The tab strip is hidden when there is exactly one
	 * tab, and the height uses whatever mMaxCount holds now, which the menu-count loader corrects
	 * once it delivers.
	 */
	private void setupViewPager() {
		// 设置ViewPager的高度
		buildViewPagerHeight();
		mSlidingTab.setVisibility(mConfTabs.size() == 1 ? View.GONE
				: View.VISIBLE);
		mPagerAdapter.setConfTabs(mConfTabs);
		notifyDataSetChanged();
	}

	/**
	 * Rows are the menu count divided by SPAN_COUNT, rounded up but never fewer than SPAN_COUNT;
	 * height is rows times the menu item height plus the vertical margin above and below. For
	 * example, 10 menus give 3 remainder 1, so 4 rows, while 0 or 7 menus both give 3 rows.
	 */
	private void buildViewPagerHeight() {
		int maxCount = mMaxCount;
		int line = maxCount / SPAN_COUNT;
		line = maxCount % SPAN_COUNT == 0 ? line : line + 1;
		line = line < SPAN_COUNT ? SPAN_COUNT : line;
		int height = line * mMenuHeight;
		int margin = mRecyclerViewVerticalMargin * 2;
		mViewPager.getLayoutParams().height = height + margin;
		// Changing the layout params alone does not re-measure the view, so a layout pass is
		// requested.
		mViewPager.requestLayout();
	}

	private void notifyDataSetChanged() {
		mPagerAdapter.notifyDataSetChanged();
		mSlidingTab.notifyDataSetChanged();
	}

	void setToolbarTitle() {
		setTitle(mConfBasic.name);
	}

	/**
	 * The adapter starts with no tabs; setupViewPager supplies them once the tabs loader delivers.
	 */
	private void setupHeaders() {
		mPagerAdapter = new ConfPagerAdapter(getSupportFragmentManager());
		mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(INITIAL_PAGE);
	}

	private void setupTabs() {
		mSlidingTab.setCustomTabView(R.layout.view_tab_indicator_dark,
				android.R.id.text1);
		mSlidingTab.setViewPager(mViewPager);
		mSlidingTab.setSelectedIndicatorColors(getResources().getColor(
				R.color.theme_primary));
	}

	/**
	 * Every query filters on mConfId as it is at creation time, so a new conference needs
	 * restartLoader. Tabs come ascending by the sorted column, and an unknown id returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		switch (id) {
		case CONF_FOOTER_LOADER_ID:
			loader = new CursorLoader(this,
					ConfPlusContract.ConfImages.CONTENT_URI,
					ConfImage.ImageQuery.PROJECTION,
					"conf_id=? AND type=?",
					new String[] { mConfId, ConfImage.TYPE_FOOTER }, null);
			break;
		case CONF_HEADER_LOADER_ID:
			loader = new CursorLoader(this,
					ConfPlusContract.ConfImages.CONTENT_URI,
					ConfImage.ImageQuery.PROJECTION,
					"conf_id=? AND type=?",
					new String[] { mConfId, ConfImage.TYPE_HEADER }, null);
			break;
		case TABS_LOADER:
			loader = new CursorLoader(this,
					ConfPlusContract.ConfMenuTabs.CONTENT_URI,
					ConfTab.TabQuery.PROJECTION,
					"conf_id=?",
					new String[] { mConfId }, "sorted ASC");
			break;
		case MENUS_COUNT_LOADER:
			loader = new CursorLoader(this, ConfPlusContract.ConfMenus.CONTENT_TAB_ID_URI, MenuTabIdQuery.PROJECTION,
					"conf_id=?", new String[] { mConfId }, null);
			break;
		case CONF_LANUCH_LOADER_ID:
			loader = new CursorLoader(this,
					ConfPlusContract.ConfImages.CONTENT_URI,
					ConfImage.ImageQuery.PROJECTION,
					"conf_id=? AND type=?",
					new String[] { mConfId, ConfImage.TYPE_LANUCH }, null);
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Each case builds model objects from every row and pushes them into the matching view; a
		// null or empty cursor leaves that view untouched.
		switch (loader.getId()) {
		case CONF_FOOTER_LOADER_ID:
			if (data != null && data.getCount() > 0) {
				final int rowCount = data.getCount();
				ArrayList<ConfImage> confImageList = new ArrayList<ConfImage>(
						rowCount);
				while (data.moveToNext()) {
					confImageList.add(ConfImage.from(data));
				}
				mAdView.setData(confImageList);
			}
			break;
		case CONF_HEADER_LOADER_ID:
			if (data != null && data.getCount() > 0) {
				final int rowCount = data.getCount();
				ArrayList<ConfImage> confImageList = new ArrayList<ConfImage>(
						rowCount);
				while (data.moveToNext()) {
					confImageList.add(ConfImage.from(data));
				}
				mHeaderView.setData(confImageList);
			}
			break;
		case TABS_LOADER:
			if (data != null && data.getCount() > 0) {
				final int rowCount = data.getCount();
				ArrayList<ConfTab> confTabList = new ArrayList<ConfTab>(
						rowCount);
				while (data.moveToNext()) {
					confTabList.add(ConfTab.from(data));
				}
				// The list is cleared and refilled in place, so the object the field holds stays
				// the same.
				mConfTabs.clear();
				mConfTabs.addAll(confTabList);
				// The menu-count query follows the tabs, so it starts here: restartLoader reruns
				// it when it already exists, as after onNewIntent, and initLoader creates it the
				// first time.
				Loader<Cursor> menuCountLoader = getSupportLoaderManager().getLoader(MENUS_COUNT_LOADER);
				
				if(menuCountLoader != null){
					getSupportLoaderManager().restartLoader(MENUS_COUNT_LOADER, null, this);
				}else{
					getSupportLoaderManager().initLoader(MENUS_COUNT_LOADER, null, this);
				}
				setupViewPager();
			}
			break;
		case MENUS_COUNT_LOADER:
			if (data != null && data.getCount() > 0) {
				// Keeps the largest count of any row; for counts 2, 7 and 4, mMaxCount becomes 7,
				// giving 3 rows in buildViewPagerHeight.
				int maxCount = 0;
				while(data.moveToNext()){
					int count = data.getInt(MenuTabIdQuery.MENU_INTERVAL_COUNT);
					maxCount = maxCount > count ? maxCount : count; 
				}
				mMaxCount = maxCount;
				buildViewPagerHeight();
			}
			break;
		case CONF_LANUCH_LOADER_ID:
			if (data != null && data.getCount() > 0) {
				// Only the first launch-image row is shown.
				data.moveToFirst();
				ConfImage confImage = ConfImage.from(data);
				Navigator.startConfLanuchActivity(this, confImage);
			}
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onMessageReceive() {
		getNewPushMessageAndShow();
	}

	/**
	 * Projection for the menu-count loader; MENU_INTERVAL_COUNT is the index of its only column.
	 */
	interface MenuTabIdQuery{

		String[] PROJECTION = {"menu_interval_count"};
		
		int MENU_INTERVAL_COUNT = 0;
		
	}
}
