package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import butterknife.InjectView;

import com.baidu.android.pushservice.PushManager;
import com.lordavan.android.NetworkStateService;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.api.service.MessageService;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.push.PushUtils;
import com.lordavan.android.recever.ReceiveMessageBroadcastReciver;
import com.lordavan.android.ui.adapters.MainPagerAdapter;
import com.lordavan.android.ui.fragments.ConferencesFragment;
import com.lordavan.android.ui.fragments.FavoriteFragment;
import com.lordavan.android.ui.fragments.UpcomingConferencesFragment;
import com.lordavan.android.ui.views.SlidingTabLayout;
import com.lordavan.android.utils.AccountUtils;
import com.laputapp.http.Response;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MainActivity extends BaseDrawerActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        SlidingTabLayout.OnCustomPageChangeListener, ReceiveMessageBroadcastReciver.OnReceveMessageListener {
    /**
     * Loader ids reuse resource ids only as distinct numbers; MAIN_LOADER must differ from
     * FIRST_LOADER, or onLoadFinished would take a resume reload for the first load and jump to
     * page 0.
     */
    private static final int MAIN_LOADER = R.layout.activity_main;
    /**
     * With page 1 selected, this keeps pages 0 and 2 alive, so all three tabs stay built.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;
    private static final int FIRST_LOADER = 2130969613;
    public static final int INITIAL_PAGE = 1;
    public static final int INTERVAL = 5;

    private MainPagerAdapter mPagerAdapter;
    private MessageService mMessageService;
    private ConfService mConfService;
    /**
     * Filled in place by updatePreLoadBasics, so a list reference obtained from getPreLoadBasic
     * sees every later load.
     */
    private ArrayList<ConfBasic> mPreLoadBasics;
    private ReceiveMessageBroadcastReciver mBroadcastReciver;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @InjectView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTab;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the pager gets its adapter before the tabs attach to it, the list exists
        // before any loader can deliver rows, and both services exist before getNewUserNoteData
        // uses mConfService.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupAppBar();
        setupHeaders();
        setupTabs();
        startLocalDataService();
        mPreLoadBasics = new ArrayList<ConfBasic>();
        getSupportLoaderManager().initLoader(FIRST_LOADER, null, this);
        mMessageService = ServiceUtils.getApiService().messageService();
        mConfService = ServiceUtils.getApiService().confService();
        getNewUserNoteData();
        UmengUpdateAgent.update(this);
        PushUtils.doRegisterPush(this);
        initPush();
    }

    /**
     * Paired with onStop, so the screen hears pushes whenever it is visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initBroadcastReciver();
    }

    private void initPush() {
        PushManager.startWork(getApplicationContext(), 0,
                PushUtils.getMetaValue(this, "api_key"));
    }

    /**
     * The same receiver instance is reused while the field is non-null; onStop clears it, so the
     * next call builds a new one.
     */
    private void initBroadcastReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_receive_message");
        if (mBroadcastReciver == null) {
            mBroadcastReciver = new ReceiveMessageBroadcastReciver(this);
        }
        registerReceiver(mBroadcastReciver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check and reset keep unregisterReceiver from running twice, which would throw
        // IllegalArgumentException.
        if (mBroadcastReciver != null) {
            unregisterReceiver(mBroadcastReciver);
            mBroadcastReciver = null;
        }
    }

    private void startLocalDataService() {
        Intent i = new Intent(this, NetworkStateService.class);
        startService(i);
    }

    private void setupAppBar() {
    }

    private void setupHeaders() {
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // 4dp converted to pixels for this screen, e.g. 8 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mViewPager.setPageMargin(margin);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(INITIAL_PAGE);
    }

    private void setupTabs() {
        mSlidingTab.setCustomTabView(R.layout.view_tab_indicator, android.R.id.text1);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setSelectedIndicatorColors(getResources().getColor(R.color.color_accent));
        mSlidingTab.setOnCustomPageChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        Intent intents = getIntent();
        String action = intent.getAction();
        // The clear action always returns to INITIAL_PAGE; only otherwise does the event extra
        // select page 0.
        if ("com.lordavan.android.action_mainactivity_with_clear".equals(action)) {
            mViewPager.setCurrentItem(INITIAL_PAGE);
        } else {
            boolean isEvent = intents.getBooleanExtra("extra_main_from_event", false);
            if (isEvent) {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with destroyLoader in onPause, so this query runs only while the activity is
        // resumed and reruns on every resume.
        getSupportLoaderManager().initLoader(MAIN_LOADER, null, this);
        getNewPushMessageAndShow();
    }

    /**
     * The boolean only picks the icon; both branches pass it to updateNewMessageStatus.
     */
    private void updateMessageIcon(boolean haveNewMessage) {
        if (haveNewMessage) {
            mToolbar.setNavigationIcon(R.drawable.ic_navigation_red);
            updateNewMessageStatus(haveNewMessage);
        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_navigation);
            updateNewMessageStatus(haveNewMessage);
        }
    }

    /**
     * The database is read off the main thread; the icon changes in onPostExecute, on the main
     * thread.
     */
    private void getNewPushMessageAndShow() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                boolean isHaveNewMessage = false;
                try {
                    dbAdapter = new ConfDbAdapter(MainActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    isHaveNewMessage = dbAdapter.havePushMessageRead();
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The adapter may be null if its constructor threw; otherwise the transaction
                    // is ended and the adapter closed even after an exception.
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return isHaveNewMessage;
            };

            protected void onPostExecute(Boolean haveNewMessage) {
                super.onPostExecute(haveNewMessage);
                updateMessageIcon(haveNewMessage);
            };
        };

        task.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(MAIN_LOADER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both loader ids get this same query, scoped to the current account; only onLoadFinished
        // tells them apart.
        return new CursorLoader(this, ConfPlusContract.ConfBasics.buildBsicWithImagesUri(Integer
                .toString(AccountUtils.getCurrentAccountId())), ConfBasic.BasicWithLaunchQuery.PROJECTION, null, null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor yields an empty list, which still clears mPreLoadBasics.
        ArrayList<ConfBasic> confBasics = new ArrayList<ConfBasic>();
        if (data != null && data.getCount() > 0) {
            while (data.moveToNext()) {
                ConfBasic confBasic = ConfBasic.preLoadFrom(data);
                confBasics.add(confBasic);
            }
        }
        updatePreLoadBasics(confBasics);
        // Only the first load, if it has at least one row, switches to page 0; FIRST_LOADER is then
        // dropped, so neither its reloads nor those from MAIN_LOADER ever move the pager.
        if (loader.getId() == FIRST_LOADER) {
            if (confBasics.size() > 0) {
                getViewPager().setCurrentItem(0);
            }
            getSupportLoaderManager().destroyLoader(FIRST_LOADER);
        }
    }

    private void updatePreLoadBasics(ArrayList<ConfBasic> confBasics) {
        mPreLoadBasics.clear();
        mPreLoadBasics.addAll(confBasics);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public ArrayList<ConfBasic> getPreLoadBasic() {
        return mPreLoadBasics;
    }

    public void restartLoader() {
        getSupportLoaderManager().restartLoader(MAIN_LOADER, null, this);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        doRefreshData(position);
    }

    /**
     * Page 0 is FavoriteFragment, 1 is UpcomingConferencesFragment, 2 is ConferencesFragment; only
     * the fragment for the selected page is refreshed.
     */
    private void doRefreshData(int posotion) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // getFragments() can return null before any fragment is added.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof FavoriteFragment) {
                    if (posotion == 0) {
                        ((FavoriteFragment) fragment).refresh();
                    }
                }
                if (fragment instanceof UpcomingConferencesFragment) {
                    if (posotion == 1) {
                        ((ConferencesFragment) fragment).refresh();
                    }
                }
                // UpcomingConferencesFragment is also a ConferencesFragment, so it is excluded
                // here to keep page 2 from refreshing the page-1 fragment.
                if (fragment instanceof ConferencesFragment
                        && !(fragment instanceof UpcomingConferencesFragment)) {
                    if (posotion == 2) {
                        ((ConferencesFragment) fragment).refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void getNewUserNoteData() {
        mConfService.noteList(AccountUtils.getCurrentAccountId(),
                new retrofit.Callback<Response<ArrayList<UserNote>>>() {

                    @Override
                    public void success(Response<ArrayList<UserNote>> t, retrofit.client.Response response) {
                        // Notes are replaced only on a successful, non-empty response; an empty
                        // list or a failure leaves stored notes untouched.
                        if (t.isSuccessed() && t.mData != null && t.mData.size() > 0) {
                            refreshNotes(t.mData);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Deletes all stored notes, then inserts the new ones; the insert task starts from
     * onPostExecute, so it always runs after the delete finishes, never concurrently.
     */
    private void refreshNotes(final ArrayList<UserNote> data) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(MainActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    dbAdapter.deleteAllUserNote();
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                refreshNewData(data);
            };
        };

        task.execute();
    }

    /**
     * Runs in its own transaction, separate from the delete, so local notes can be left empty if
     * this step fails.
     */
    private void refreshNewData(final ArrayList<UserNote> data) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(MainActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    dbAdapter.replaceUserNote(data);
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

            };
        };

        task.execute();
    }

    @Override
    public void onMessageReceive() {
        // 在后台重新获取是否有推送消息未读
        getNewPushMessageAndShow();
    }

}
