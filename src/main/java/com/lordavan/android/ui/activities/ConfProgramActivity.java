/*
 * Shows a conference's program as a pager of day pages under a horizontal week strip, either for
 * one session type or, when no type is given, for the current user's own schedule. Two cursor
 * loaders drive it: the date loader reads the conference's start and end days into the week and
 * pager adapters, and the header loader reads the days that have sessions, marks them on the strip
 * and selects a page after a short delay. In schedule mode the user's schedule is first fetched
 * from the server and written into the local database by two chained background tasks. The loaders
 * and the SessionsFragment pages are then restarted. Page changes, strip scrolls and search text
 * are passed on to the SessionsFragment pages held by the fragment manager.
 */
package com.lordavan.android.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.models.UserSchedule;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.ContentPagerAdapter;
import com.lordavan.android.ui.fragments.SessionsFragment;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.TimeUtils;
import com.laputapp.http.Response;
import com.test.tudou.calendarpager.model.CalendarDay;
import com.test.tudou.calendarpager.ui.adapter.WeekViewAdapter;
import com.test.tudou.calendarpager.ui.view.WeekDayViewPager;
import com.test.tudou.calendarpager.ui.view.WeekView;
import com.test.tudou.calendarpager.util.DayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * This one instance is both the callback for both loaders and the page change listener of the day
 * pager.
 */
public class ConfProgramActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {
    /**
     * Layout resource ids serve only as two distinct loader ids. The header loader reads session
     * days, and the date loader reads the conference's start and end days.
     */
    private static final int PROGRAM_HEADER_LOADER = R.layout.activity_program;
    private static final int PROGRAM_HEADER_DATE_LOADER = R.layout.activity_rating;
    /**
     * Keeps one day page on each side of the current one alive in the pager.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;
    /**
     * Delay in milliseconds before the page chosen after a header load is selected; the selection
     * is posted, not run inside onLoadFinished.
     */
    private static final int ITEM_CHANGE_MILLIS = 24;

    @InjectView(R.id.week_0)
    TextView week0;
    @InjectView(R.id.week_1)
    TextView week1;
    @InjectView(R.id.week_2)
    TextView week2;
    @InjectView(R.id.week_3)
    TextView week3;
    @InjectView(R.id.week_4)
    TextView week4;
    @InjectView(R.id.week_5)
    TextView week5;
    @InjectView(R.id.week_6)
    TextView week6;
    @InjectView(R.id.view_pager)
    WeekDayViewPager mViewPagerContent;
    @InjectView(R.id.header_recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.text_day_label)
    TextView mTextView;
    private String mConfId;
    private String mType;
    private WeekViewAdapter mWeekViewAdapter;
    private ContentPagerAdapter mPagerAdapter;
    private String mSearchString;
    private ConfService mConfService;
    /**
     * Set by refreshNewData and not cleared in this class, so once a refresh has been asked for,
     * every later header load reselects mRequestRefreshPosition.
     */
    private boolean isRequestRefresh;
    private int mRequestRefreshPosition;
    /**
     * True when the activity was started by the schedule action. In that case showDateFromSchdule,
     * a dash-separated year-month-day string, picks the first page.
     */
    private boolean isActivityStartFromSchdule;
    private String showDateFromSchdule;
    /**
     * Whether the last header load returned any session days; read by showMyscheduleEmpty.
     */
    private boolean mDaveAbleDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupHeaders and updateWeekLabel, because both use the injected
        // view fields.
        setContentView(R.layout.activity_program);
        // Intent parsing has to come before setupHeaders, which hands mConfId and mType to the
        // pager adapter.
        parseDataFromIntent();
        setupAppBar();

        setupHeaders();

        // Starts empty so getSearchString does not return null before the first query.
        mSearchString = "";
        mConfService = ServiceUtils.getApiService().confService();

        updateWeekLabel();
    }

    private void updateWeekLabel() {
        // Needs at least seven entries in week_label, one per header column; fewer throws
        // ArrayIndexOutOfBoundsException.
        final String[] weeks = getResources().getStringArray(R.array.week_label);
        week0.setText(weeks[0]);
        week1.setText(weeks[1]);
        week2.setText(weeks[2]);
        week3.setText(weeks[3]);
        week4.setText(weeks[4]);
        week5.setText(weeks[5]);
        week6.setText(weeks[6]);
    }

    private void parseDataFromIntent() {
        Intent intent = getIntent();
        // There are two launch paths. The schedule action passes the id, type and target day as
        // extras. Any other launch must carry a data URI with a confid query parameter and an
        // optional type parameter.
        if ("com.lordavan.android.action_program_from_sechdule".equals(intent.getAction())) {  // 如果从我的日程中启动
            isActivityStartFromSchdule = true;
            mConfId = intent.getStringExtra("extra_conf_id");
            mType = intent.getStringExtra("extra_type");
            showDateFromSchdule = intent.getStringExtra("extra_date");  //应该切换到的日期
        } else { //普通
            Uri dataUri = intent.getData();
            if (dataUri == null) {
                // finish only ends the activity later. onCreate carries on with mConfId null or
                // empty, and onCreateLoader then returns no loader.
                finish();
            } else {
                mConfId = dataUri.getQueryParameter("confid");
                mType = dataUri.getQueryParameter("type");
                if (TextUtils.isEmpty(mConfId)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // An empty type means schedule mode: the user's schedule is refreshed from the server
        // first, and getNewData ends by loading the session days. With a type, the days come
        // straight from the local provider.
        if (TextUtils.isEmpty(mType)) {
            getSupportLoaderManager().initLoader(PROGRAM_HEADER_DATE_LOADER, null, this);
            getNewData();
        } else {
            getSupportLoaderManager().initLoader(PROGRAM_HEADER_DATE_LOADER, null, this);
            getCalendarDatas();
        }
    }

    private void getCalendarDatas() {
        // Restarting an existing loader makes it run its query again after the database has
        // changed; initLoader on an existing id would only hand back its earlier result.
        if (getSupportLoaderManager().getLoader(PROGRAM_HEADER_LOADER) != null) {
            getSupportLoaderManager().restartLoader(PROGRAM_HEADER_LOADER, null, this);
        } else {
            getSupportLoaderManager().initLoader(PROGRAM_HEADER_LOADER, null, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(PROGRAM_HEADER_LOADER);
        getSupportLoaderManager().destroyLoader(PROGRAM_HEADER_DATE_LOADER);
    }

    private void setupAppBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submit handler passes the raw text and the change handler passes a trimmed one.
        // doSearch trims again, so both reach the fragments in the same form.
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem menuItem = menu.findItem(R.id.menu_search);
        // A menu without the search item still shows, just without a search view.
        if (menuItem == null) {
            return true;
        }
        final SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView view = (SearchView) menuItem.getActionView();
        if (view != null) {
            view.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            view.setIconified(true);
            view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    view.clearFocus();
                    doSearch(s);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    doSearch(s.trim());
                    return true;
                }
            });
            view.clearFocus();
        }
        return true;
    }

    /**
     * Stores the query for getSearchString, then asks every SessionsFragment held by the fragment
     * manager to search again.
     */
    private void doSearch(String searchStrings) {
        mSearchString = searchStrings.trim();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SessionsFragment) {
                    ((SessionsFragment) fragment).doSearch();
                }
            }
        }
    }

    public String getSearchString() {
        return mSearchString;
    }

    private void setupHeaders() {
        // The adapter starts with no data; the date loader later fills in its day range through
        // setData.
        mPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), null, null);
        mPagerAdapter.setConfId(mConfId).setType(mType);

        mViewPagerContent.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mViewPagerContent.setAdapter(mPagerAdapter);
        // Page events from the pager drive the strip's scroll, the day label, the selection redraw
        // and the per-page search.
        mViewPagerContent.setOnPageChangeListener(this);


        //week view

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        // The week adapter is handed the day pager, and changeSelectPosition keeps both on the
        // same index.
        mWeekViewAdapter = new WeekViewAdapter(this, mViewPagerContent);
        mWeekViewAdapter.setIndicatorColor(getResources().getColor(R.color.color_accent));
        // The three colors are for selected, normal and unavailable days, in that order.
        mWeekViewAdapter.setTextColors(getResources().getColor(R.color.week_text_color_select), getResources().getColor(R.color.week_text_color_normal), getResources().getColor(R.color.week_text_color_unable));

        mRecyclerView.setAdapter(mWeekViewAdapter);


        // When a scroll of the week strip stops, adjustPosition snaps the strip to a whole item.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                adjustPosition(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null when the conference id is empty or the loader id is unknown.
        Loader loader = null;
        if (!TextUtils.isEmpty(mConfId)) {
            switch (id) {
                case PROGRAM_HEADER_DATE_LOADER:
                    loader = new CursorLoader(this, ConfPlusContract.ConfBasics.buildConfBasicUri(mConfId), ConfBasic.BasicQuery.PROJECTION, null, null, null);
                    break;
                case PROGRAM_HEADER_LOADER:
                    // With a type, the query reads the show days of this conference's sessions of
                    // that type. Without one, it reads the days grouped from the current account's
                    // schedule. Both sort by show_date ascending, so showDates keeps that order.
                    if (!TextUtils.isEmpty(mType)) {
                        Uri showDateUri = ConfPlusContract.ConfSessions.CONTENT_SHOW_DATE_URI;

                        loader = new CursorLoader(this, showDateUri, SessionDateQuery.PROJECTION, "conf_id=? AND type=?", new String[]{mConfId, mType}, "show_date ASC");
                    } else {
                        Uri myScheduleGroupUri = ConfPlusContract.ConfSessions.buildMyScheduleGroupUri(mConfId, Integer.toString(AccountUtils.getCurrentAccountId()));
                        loader = new CursorLoader(this, myScheduleGroupUri, SessionDateQuery.PROJECTION, null, null, "show_date ASC");
                    }
                    break;
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case PROGRAM_HEADER_LOADER:
                final ArrayList<String> showDates = new ArrayList<String>();
                if (data != null && data.getCount() > 0) {
                    while (data.moveToNext()) {
                        // The strings are later matched against CalendarDay.getDayString(), so
                        // both must use the same format.
                        String showDate = data.getString(SessionDateQuery.SHOW_DATE);
                        showDates.add(showDate);
                    }
                    // After ITEM_CHANGE_MILLIS the runnable picks a page in this order of
                    // priority: the page a refresh was asked from, then the day passed from the
                    // schedule, then today. It uses showDates as filled above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRequestRefresh) {
                                if (isActivityStartFromSchdule) {
                                    changeSelectPosition(calculateChangePositionBySchduleDay(showDates, showDateFromSchdule));
                                } else {
                                    changeSelectPosition(calculateChangePositionByToDay(showDates));
                                }
                            } else {
                                changeSelectPosition(mRequestRefreshPosition);
                            }
                        }
                    }, ITEM_CHANGE_MILLIS);

                    mDaveAbleDates = true;
                } else {
                    // With no session days the first page is selected, and in schedule mode
                    // showMyscheduleEmpty then reports an empty schedule.
                    mDaveAbleDates = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeSelectPosition(0);
                        }
                    }, ITEM_CHANGE_MILLIS);
                }
                // This runs in both branches, so an empty result hands the week adapter an empty
                // list of available days.
                mWeekViewAdapter.updateAbleDate(showDates);
                break;
            case PROGRAM_HEADER_DATE_LOADER:
                if (data != null && data.getCount() > 0) {
                    // Each row resets the day range of both the week strip and the pager to the
                    // conference's start and end days; with several rows, the last one wins.
                    while (data.moveToNext()) {
                        final ConfBasic confBasic = ConfBasic.from(data);
                        mWeekViewAdapter.updateDates(new CalendarDay(confBasic.mStartDate), new CalendarDay(confBasic.mEndDate));
                        mPagerAdapter.setData(new CalendarDay(confBasic.mStartDate), new CalendarDay(confBasic.mEndDate));
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Keeps the week strip's selection and the pager's page on the same index.
     */
    private void changeSelectPosition(int position) {
        mWeekViewAdapter.setSelectPosition(position);
        mViewPagerContent.setCurrentItem(position);
    }

    private int calculateChangePositionBySchduleDay(ArrayList<String> showDates, String showDateFromSchdule) {
        // Expects three dash-separated integer parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException, and extra
        // parts are ignored.
        final String[] ymds = showDateFromSchdule.split("-");
        CalendarDay calendarDay = new CalendarDay(Integer.valueOf(ymds[0]), Integer.valueOf(ymds[1]), Integer.valueOf(ymds[2]));

        return calculateChangePosition(showDates, calendarDay);
    }

    private int calculateChangePositionByToDay(ArrayList<String> showDates) {
        CalendarDay today = new CalendarDay(System.currentTimeMillis());
        return calculateChangePosition(showDates, today);
    }

    /**
     * A day that has sessions maps to its offset in whole days from the first shown day. For
     * example, if its time is 3 * DAY_IN_MILLIS plus two hours after firstDay, integer division
     * gives page 3. A day without sessions falls back to the page DayUtils picks for the
     * conference's start day.
     */
    private int calculateChangePosition(ArrayList<String> showDates, CalendarDay calendarDay) {
        int position;
        final CalendarDay firstDay = DayUtils.calculateFirstShowDay(mPagerAdapter
                .getStartDay());

        if (showDates.contains(calendarDay.getDayString())) {
            position = (int) ((calendarDay.getTime() - firstDay.getTime()) / (DateUtils.DAY_IN_MILLIS));
        } else {
            position = DayUtils.calculateFirstDayPosition(mPagerAdapter.getStartDay());
        }

        return position;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Columns for the header loader; SHOW_DATE must equal the index of show_date in PROJECTION.
     */
    public interface SessionDateQuery {
        String[] PROJECTION = {
                "show_date",
        };

        int SHOW_DATE = 0;
    }

    /**
     * Public and not final. An item whose left edge is at -1 or greater is left in place, so an
     * offset of a single pixel does not trigger a snap.
     */
    public static int LIST_TOP_OFFSET = -1;

    private void adjustPosition(RecyclerView recyclerView, int newState) {
        // Snapping only happens once scrolling has stopped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int i = 0;
            View item = recyclerView.getChildAt(i);
            // Skips children lying wholly off the left edge (right edge at or before 0) to reach
            // the first one still visible.
            while (item != null && item.getRight() <= 0) {
                i++;
                item = recyclerView.getChildAt(i);
            }

            if (item != null) {
                int left = item.getLeft();
                int right = item.getRight();

                int shouldShow = recyclerView.getWidth() / 2;

                // For example, in a 1000 px wide strip an item at left -300, right 700 reaches
                // past the middle, so scrolling by -300 brings it fully back. At left -800, right
                // 200 the strip scrolls by 200, and the next item moves to the left edge.
                if (left < LIST_TOP_OFFSET) {
                    if (right > shouldShow) {
                        recyclerView.smoothScrollBy(left, 0);
                    } else {
                        recyclerView.smoothScrollBy(right, 0);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int j = 0;
        // Forwards the pager's scroll offset to the first visible WeekView, and shows the weekday
        // of the date at this position in the pager adapter's day list.
        View item = mRecyclerView.getChildAt(j);
        if (item != null) {
            while (item != null && item.getRight() <= 0) {
                j++;
                item = mRecyclerView.getChildAt(j);
            }
            ((WeekView) item).onViewPageScroll(position, positionOffset, positionOffsetPixels);

            final String weekDay = TimeUtils.formatWeekDay(mPagerAdapter.getDatas().get(position).getTime());
            mTextView.setText(weekDay);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Pages map to strip items in groups of seven: for example, page 10 scrolls the strip to
        // item 1.
        mRecyclerView.smoothScrollToPosition(position / 7);

        // Visible WeekViews are redrawn so their selection follows the new page.
        for (int j = 0; j < mRecyclerView.getChildCount(); j++) {
            View item = mRecyclerView.getChildAt(j);
            if (item instanceof WeekView) {
                item.invalidate();
            }
        }

        refreshPageData(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the SessionsFragment whose getPosition equals the selected page is asked to search
     * again.
     */
    private void refreshPageData(int position) {
        if (getSupportFragmentManager() == null) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SessionsFragment) {
                    if (((SessionsFragment) fragment).getPosition() == position) {
                        ((SessionsFragment) fragment).doSearch();
                    }
                }
            }
        }
    }


    // 刷新数据

    public void refreshNewData(int position) {
        // Saves the page that asked for the refresh, so the next header load reselects it and
        // finishRefreshData reaches that page's fragment.
        mRequestRefreshPosition = position;
        isRequestRefresh = true;
        getNewData();
    }

    /**
     * Fetches the current account's schedule for this conference. A successful non-empty reply
     * replaces the local rows and then restarts the loaders. An empty or failed reply only reloads
     * the session days from local data.
     */
    private void getNewData() {
        showProgressLoading("");

        mConfService.myConfSchedule(AccountUtils.getCurrentAccountId(), mConfId, new Callback<Response<ArrayList<UserSchedule>>>() {
            @Override
            public void success(Response<ArrayList<UserSchedule>> arrayListResponse, retrofit.client.Response response) {
                dismissProgressLoading();
                if (arrayListResponse.isSuccessed() && arrayListResponse.mData != null && arrayListResponse.mData.size() > 0) {
                    refreshNewData(arrayListResponse.mData);
                } else {
                    getCalendarDatas();
                }
                // This runs right after the background database work has started, so the page's
                // refresh ends before the new rows are written.
                finishRefresh();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressLoading();
                finishRefresh();
                getCalendarDatas();
            }
        });
    }

    private void finishRefresh() {
        if (isRequestRefresh) {
            finishRefreshData();
        }
    }

    private void refreshNewData(final ArrayList<UserSchedule> mData) {
        deleteUserSchedules(mConfId, AccountUtils.getCurrentAccountId(), mData);
    }

    /**
     * The parameters shadow the fields of the same name. Delete and insert run as two background
     * tasks chained through onPostExecute, so the insert starts only after the delete task has
     * ended. Each task commits only if it reached setTransactionSuccessful.
     */
    private void deleteUserSchedules(final String mConfId, final Integer currentAccountId, final ArrayList<UserSchedule> mData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(ConfProgramActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    dbAdapter.deleteUserSchedule(mConfId, Integer.toString(currentAccountId));
                    dbAdapter.setTransactionSuccessful();
                    return null;
                } catch (IOException e) {
                    // An IOException is only printed. onPostExecute still runs, so the insert
                    // follows even when the delete did not complete.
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
                addNewUserSchedules(mData);
            }
        }.execute();
    }

    private void addNewUserSchedules(final ArrayList<UserSchedule> mData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(ConfProgramActivity.this);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    // Writes the server rows passed down from getNewData.
                    dbAdapter.replaceUserSchedule(mData);
                    dbAdapter.setTransactionSuccessful();
                    return null;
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

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Back on the main thread once the insert task has ended, the session days and
                // every SessionsFragment's loader are reloaded.
                restartLoader();
            }
        }.execute();
    }

    private void restartLoader() {
        getCalendarDatas();

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SessionsFragment) {
                    ((SessionsFragment) fragment).restartLoader();
                }
            }
        }
    }

    /**
     * Reaches only the fragment at mRequestRefreshPosition, the page recorded by refreshNewData.
     */
    public void finishRefreshData() {
        if (getSupportFragmentManager() == null) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SessionsFragment) {
                    if (((SessionsFragment) fragment).getPosition() == mRequestRefreshPosition) {
                        ((SessionsFragment) fragment).finishRefreshData();
                    }
                }
            }
        }
    }

    public boolean showMyscheduleEmpty() {
        // True only in schedule mode, where no type is set, and only when the last header load
        // found no session days.
        return TextUtils.isEmpty(mType) && (!mDaveAbleDates);
    }
}
