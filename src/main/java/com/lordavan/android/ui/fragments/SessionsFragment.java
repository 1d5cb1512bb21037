/*
 * The arguments set by newInstance are read into fields in onCreate, the views and adapter are set
 * up in onViewCreated, and the loader is started in onActivityCreated. The loader's query filters
 * the day's sessions by type and search text. Each finished load copies the cursor rows into
 * ConfSession objects for the adapter and shows or hides the empty text. A search or a star change
 * restarts the same loader so the query runs again with current values. A pull asks the activity
 * to refresh this page's position, and finishRefreshData stops the spinner.
 */
package com.lordavan.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.activities.ConfProgramActivity;
import com.lordavan.android.ui.adapters.SessionsAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;
import com.lordavan.android.ui.views.ViewDelegate;
import com.lordavan.android.utils.AccountUtils;
import com.test.tudou.calendarpager.model.CalendarDay;

import java.util.ArrayList;

/**
 * The sessions of one day of the program, a page of ConfProgramActivity. With a type it shows
 * that type's sessions (starred or not); with an empty type it shows the current account's
 * schedule, which a pull refreshes from the server through the activity. The activity's search
 * text narrows the list by title.
 */
public class SessionsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SessionsAdapter.OnItemSessionStarListener, SwipeRefreshLayout.OnRefreshListener, ViewDelegate {

    /**
     * Bundle keys for the four values newInstance stores and onCreate reads back.
     */
    private static final String ARG_CONF_ID = "arg_conf_id";
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_DAY = "arg_day";
    private static final String ARG_POSITION = "arg_position";

    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces this query rather
     * than adding a second one.
     */
    private static final int SESSIONS_LOADER = 0;

    private String mConfId;
    private String mType;
    private CalendarDay mDay;
    private int mPosition;

    private RecyclerView mRecyclerView;
    private DelegatedSwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyView;
    /**
     * Created once and kept across view re-creation, so the last loaded list survives a rebuilt
     * view.
     */
    private SessionsAdapter mAdapter;

    /**
     * position is the page of day in the activity's pager.
     */
    public static SessionsFragment newInstance(String confId, String type, CalendarDay day, int position) {
        SessionsFragment fragment = new SessionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONF_ID, confId);
        args.putString(ARG_TYPE, type);
        // The day travels as a long because a Bundle holds no CalendarDay; onCreate rebuilds it
        // with the CalendarDay(long) constructor.
        args.putLong(ARG_DAY, day.getTime());
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mConfId = args.getString(ARG_CONF_ID);
        mType = args.getString(ARG_TYPE);
        mDay = new CalendarDay(args.getLong(ARG_DAY));
        mPosition = args.getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sessions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (DelegatedSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // May be null if the layout has no android:id/empty; onLoadFinished checks for that.
        mEmptyView = (TextView) view.findViewById(android.R.id.empty);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        if (mAdapter == null) {
            mAdapter = new SessionsAdapter(getActivity(), this);
        }
        mRecyclerView.setAdapter(mAdapter);

        // Only the personal schedule comes from the server; other lists are local only.
        if (isMySchedule()) {
            // The fragment is both the refresh listener and the view delegate that the layout asks
            // whether a pull may start.
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setViewDelegate(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in onCreate because onCreateLoader casts getActivity() to
        // ConfProgramActivity to read the search text. initLoader reuses an existing loader with
        // this id after the view is re-created.
        getLoaderManager().initLoader(SESSIONS_LOADER, null, this);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Applies the activity's current search text.
     */
    public void doSearch() {
        restartLoader();
    }

    /**
     * Queries the day's sessions again. A fragment whose view is gone (a page the pager dropped)
     * gets the new result when its view is back.
     */
    public void restartLoader() {
        if (getActivity() != null) {
            getLoaderManager().restartLoader(SESSIONS_LOADER, null, this);
        }
    }

    /**
     * Ends the pull to refresh started by this page.
     */
    public void finishRefreshData() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Hands the refresh to the activity with this page's position; the spinner keeps running until
     * finishRefreshData is called.
     */
    @Override
    public void onRefresh() {
        ((ConfProgramActivity) getActivity()).refreshNewData(getPosition());
    }

    /**
     * A star changed the schedule, so the list is read again.
     */
    @Override
    public void onItemStar() {
        restartLoader();
    }

    @Override
    public boolean isReadyForPull() {
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }

    /**
     * A null type counts as empty too, so it also selects the personal schedule.
     */
    private boolean isMySchedule() {
        return TextUtils.isEmpty(mType);
    }

    /**
     * Null from the activity becomes "" and spaces at the ends are dropped, so a search of only
     * spaces adds no filter.
     */
    private String getSearchString() {
        String search = ((ConfProgramActivity) getActivity()).getSearchString();
        return search == null ? "" : search.trim();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The current account id as a string, put into whichever content URI is chosen below.
        String userId = Integer.toString(AccountUtils.getCurrentAccountId());
        ArrayList<String> selectionArgs = new ArrayList<String>();
        // Each ? is matched to selectionArgs in the same order. Example: type "keynote" and search
        // "java" give "conf_sessions.show_date=? AND conf_sessions.type=? AND conf_sessions.title
        // LIKE ?" with args [the day string, "keynote", "%java%"].
        StringBuilder selection = new StringBuilder("conf_sessions.show_date=?");
        selectionArgs.add(mDay.getDayString());
        if (!isMySchedule()) {
            selection.append(" AND conf_sessions.type=?");
            selectionArgs.add(mType);
        }
        String search = getSearchString();
        if (!TextUtils.isEmpty(search)) {
            selection.append(" AND conf_sessions.title LIKE ?");
            selectionArgs.add("%" + search + "%");
        }
        // The personal schedule and the typed list use different URIs. Both are sorted by
        // ConfSessions.DEFAULT_SORT.
        return new CursorLoader(getActivity(),
                isMySchedule()
                        ? ConfPlusContract.ConfSessions.buildMyScheduleUri(mConfId, userId)
                        : ConfPlusContract.ConfSessions.buildSessionWithScheduleUri(mConfId, userId),
                ConfSession.SessionsQuery.PROJECTION,
                selection.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]),
                ConfPlusContract.ConfSessions.DEFAULT_SORT);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<ConfSession> sessions = new ArrayList<ConfSession>();
        // moveToFirst is false for an empty cursor, so nothing is read; otherwise the do-while
        // reads each row once.
        if (data != null && data.moveToFirst()) {
            do {
                sessions.add(ConfSession.from(data));
            } while (data.moveToNext());
        }
        mAdapter.updateData(sessions);
        if (mEmptyView != null) {
            if (sessions.isEmpty()) {
                mEmptyView.setText(getEmptyText());
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The search message wins over the schedule message, which wins over the general one.
     */
    private int getEmptyText() {
        if (!TextUtils.isEmpty(getSearchString())) {
            return R.string.common_no_search_result;
        }
        if (((ConfProgramActivity) getActivity()).showMyscheduleEmpty()) {
            return R.string.myschedule_empty;
        }
        return R.string.sessions_empty;
    }

    /**
     * Nothing to clear: this fragment keeps no reference to the cursor, only the list built from
     * it in onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
