/*
 * Shows the signed-in account's notes from the local content provider in a list grouped by
 * conference, with text search, pull-to-refresh from the server and an edit mode for picking notes
 * to send or delete. A CursorLoader under a single id feeds onLoadFinished, which builds the note
 * list and a section header at each change of conference id. doSearch and restartLoader both
 * restart that loader, with and without a search filter. Pull-to-refresh fetches notes over
 * Retrofit; then two chained AsyncTasks delete all stored notes, write the fetched ones and
 * restart the loader. The checked-notes list is shared by the activity, the adapter and the button
 * bar.
 */
package com.lordavan.android.ui.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.MyNotesAdapter;
import com.lordavan.android.ui.adapters.SimpleSectionedRecyclerViewAdapter;
import com.lordavan.android.ui.decorations.SpacingDividerItemDecoration;
import com.lordavan.android.ui.decorations.SpeakersLinearDecoration;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;
import com.lordavan.android.ui.views.UserNoteSendDeleteView;
import com.lordavan.android.ui.views.ViewDelegate;
import com.lordavan.android.utils.AccountUtils;
import com.laputapp.http.Response;
import com.laputapp.utilities.Lists;
import com.laputapp.utilities.UiUtilities;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class MyNoteActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, MyNotesAdapter.NoteCheckBoxListener, UserNoteSendDeleteView.SendDeleteListener, SwipeRefreshLayout.OnRefreshListener, ViewDelegate {

	/**
	 * NORMAL shows only the list; EDIT shows the send/delete bar and is passed to the adapter
	 * through changeMode.
	 */
	public enum Mode {
		NORMAL, EDIT
	}

	@InjectView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	@InjectView(R.id.view_content)
	LinearLayout mContentView;

	@InjectView(R.id.view_empty)
	LinearLayout mEmptyView;

	@InjectView(R.id.view_btn)
	UserNoteSendDeleteView mBtnView;

	private Mode mMode;

	/**
	 * The layout resource id doubles as the loader id; it only has to stay the same across the
	 * restart and destroy calls below.
	 */
	private static final int MYNOTELOADER = R.layout.activity_my_note;

	private MyNotesAdapter mAdapter;

	@InjectView(R.id.swipe_refresh_layout)
	DelegatedSwipeRefreshLayout mSwipeRefreshLayout;

	private ConfService mConfService;

	/**
	 * Notes checked in edit mode. The same list object is handed to the adapter and the button
	 * bar, and onNotesChecked replaces it with the adapter's list.
	 */
	private ArrayList<UserNote> mCheckUserNotes;

	private SimpleSectionedRecyclerViewAdapter mSectionAdapter;

	/**
	 * Set only when the edit item is selected, so deleteNotesSuccess can toggle back out of edit
	 * mode through it.
	 */
	private MenuItem mEditMenuItem;

	/**
	 * Raw text from the search view, where empty means no filter; onLoadFinished reads it to
	 * choose the empty-state message.
	 */
	private String mSearchString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_note);
		mMode = Mode.NORMAL;
		// Created before setRecyclerView because the adapter constructor receives this list.
		mCheckUserNotes = new ArrayList<UserNote>();
		setRecyclerView();

		updateView();

		mConfService = ServiceUtils.getApiService().confService();
		mSearchString = "";
	}

	

	/**
	 * The button bar starts hidden and appears only when edit mode begins; this activity receives
	 * its send/delete callbacks.
	 */
	private void updateView() {
		mBtnView.setVisibility(View.GONE);
		mBtnView.setSendDeleteListener(this);
	}

	void setRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		float linearDividerOffset = getResources().getDimension(R.dimen.my_note_indicator_width);
		mRecyclerView.addItemDecoration(new SpeakersLinearDecoration(this, linearDividerOffset));

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		mAdapter = new MyNotesAdapter(this, this, mCheckUserNotes);
		// The note adapter is wrapped in a sectioned adapter that adds conference headers. The
		// recycler view gets the wrapper, so section positions are set on mSectionAdapter, not on
		// mAdapter.
		mSectionAdapter = new SimpleSectionedRecyclerViewAdapter(this, R.layout.list_item_note_section, android.R.id.text1, mAdapter);
		mRecyclerView.setAdapter(mSectionAdapter);

		setupRefreshLayout();
	}

	/**
	 * canRefreshManually returns true in this class, so the else branch runs and sets the listener
	 * and the pull delegate; a null colour array leaves the layout's colours untouched.
	 */
	public void setupRefreshLayout(){
		if (!canRefreshManually()) {
			mSwipeRefreshLayout.setEnabled(false);
		} else {
			// Do all of this only when we can refresh
			int[] colors = getColorSchemeResources();
			if (colors != null) {
				mSwipeRefreshLayout.setColorSchemeColors(colors);
			}
			mSwipeRefreshLayout.setOnRefreshListener(this);
			mSwipeRefreshLayout.setViewDelegate(this);
		}
	}

	protected int[] getColorSchemeResources() {
		return null;
	}

	public boolean canRefreshManually() {
		return true;
	}

	/**
	 * A pull starts a server fetch; the spinner is stopped by onFinish from either the success or
	 * the failure callback.
	 */
	@Override
	public void onRefresh() {
		getNewData();
	}

	protected void stopRefreshing() {
		// Skipped while the activity is finishing, since the network callback can arrive after the
		// user has left.
		if (!isFinishing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	public void onFinish() {
		stopRefreshing();
	}

	/**
	 * True while the list can still scroll toward its top (direction -1), that is, while it is not
	 * scrolled to the first item.
	 */
	@Override
	public boolean isReadyForPull() {
		return ViewCompat.canScrollVertically(mRecyclerView, -1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.search, menu);
		inflator.inflate(R.menu.edit, menu);

		final MenuItem searchItem = menu.findItem(R.id.menu_search);
		if (searchItem != null) {
			// Get Search Manager
			final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			final SearchView view = (SearchView) searchItem.getActionView();
			if (view != null) {
				view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
				view.setIconified(true);
				// Submitting and typing both restart the loader and both store the untrimmed text
				// in mSearchString; typing searches with trimmed text, while submitting uses the
				// query as entered.
				view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						// Clear Focus
						view.clearFocus();
                        mSearchString = query;
						doSearch(query);
						return true;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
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
	 * The filter travels in the loader args under extra_search_string. restartLoader discards the
	 * previous query so that onCreateLoader runs again with the new args; a null string gives an
	 * unfiltered load.
	 */
	private void doSearch(String searchStrings) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_search_string", searchStrings);
		getSupportLoaderManager().restartLoader(MYNOTELOADER, bundle, this);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		// Search is driven by its action view, so its click is consumed here with no action.
		if (item.getItemId() == R.id.menu_search) {
			// Nothing todo
		} else if (item.getItemId() == R.id.menu_edit) {
            mEditMenuItem = item;
			doNoteEditButtonClick(item);
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Toggles the mode. Entering EDIT slides the bar over 500 ms from the content view's bottom up
	 * by btn_height_medium pixels; for example, bottom 1000 and height 120 moves it from y 1000 to
	 * 880. Leaving slides it from its top to its bottom and hides it only when the animation ends,
	 * so it stays visible while moving.
	 */
	private void doNoteEditButtonClick(MenuItem item){
		if (mMode == Mode.NORMAL) {
			item.setTitle(R.string.action_description_cancel);

			mBtnView.setVisibility(View.VISIBLE);

			final int bottom = mContentView.getBottom();
			int mBtnViewHeight = getResources().getDimensionPixelSize(
					R.dimen.btn_height_medium);
			ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnView,
					"Y", bottom, bottom - mBtnViewHeight).setDuration(500);
			animator.start();

			mMode = Mode.EDIT;
			mAdapter.changeMode(mMode);
            // The bar is given the current checked list so its buttons reflect the existing
            // selection.
            mBtnView.setUpdateSelectNotes(mCheckUserNotes, false);

		} else {
			item.setTitle(R.string.action_description_edit);

			mMode = Mode.NORMAL;

			final int top = mBtnView.getTop();
			final int bottom = mBtnView.getBottom();

			ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnView,
					"Y", top, bottom).setDuration(500);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mBtnView.setVisibility(View.GONE);
				}
			});
			animator.start();
			mAdapter.changeMode(mMode);
			// On leaving edit mode the adapter receives the checked list again, and the bar's
			// selection is cleared by passing null.
			mAdapter.setCheckUserNotes(mCheckUserNotes);
            mBtnView.setUpdateSelectNotes(null, false);
		}

	}

	/**
	 * Uses list_divider_height for both the vertical and the horizontal spacing of the divider
	 * decoration.
	 */
	private SpacingDividerItemDecoration createItemDecoration(final Resources resources) {
		final int verticalItemSpacingInPx = resources
				.getDimensionPixelSize(R.dimen.list_divider_height);
		final int horizontalItemSpacingInPx = resources
				.getDimensionPixelSize(R.dimen.list_divider_height);
		final Drawable divider = resources.getDrawable(R.drawable.list_divider);
		return new SpacingDividerItemDecoration(
				divider, verticalItemSpacingInPx, horizontalItemSpacingInPx);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with destroyLoader in onPause: every resume starts a fresh load, filtered by the
		// search still set (trimmed as typing passes it), or unfiltered when there is none.
		doSearch(TextUtils.isEmpty(mSearchString) ? null : mSearchString.trim());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Destroying the loader stops cursor delivery while the activity is paused; onResume
		// creates it again.
		getSupportLoaderManager().destroyLoader(MYNOTELOADER);
	}

	/**
	 * Queries the current account's notes sorted by conf_id, so that notes of one conference are
	 * adjacent, which the section building in onLoadFinished relies on. A search matches the
	 * content column with LIKE against %text%, so "tax" matches "syntax rules". The text goes in
	 * as a selection argument rather than into the SQL string.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		Uri uri = ConfPlusContract.UserNotes
				.buildUserNotesWithBasic(Integer.toString(AccountUtils.getCurrentAccountId()));
		CursorLoader loader = null;
		if (args != null && args.getString("extra_search_string") != null) {
			String searchStrings = args.getString("extra_search_string");
			loader = new CursorLoader(this, uri, UserNote.UserNoteQuery.PROJECTION,
					"content like " + "?", new String[] { "%" + searchStrings + "%" },
					"user_note.conf_id ASC");
		} else {
			loader = new CursorLoader(this, uri, UserNote.UserNoteQuery.PROJECTION, null, null,
					"user_note.conf_id ASC");
		}
		return loader;
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
		// A null or empty cursor shows the empty view. With no search, the icon, the no-data title
		// and the second text appear; during a search, only a no-result title is shown.
		if (data == null || data.getCount() <= 0) {
			//show empty status view
			UiUtilities.setVisibilitySafe(mContentView, View.GONE);
			UiUtilities.setVisibilitySafe(mEmptyView, View.VISIBLE);

            if(TextUtils.isEmpty(mSearchString)){
                ButterKnife.findById(mEmptyView, android.R.id.icon).setVisibility(View.VISIBLE);
                ButterKnife.findById(mEmptyView, android.R.id.text1).setVisibility(View.VISIBLE);
                ((TextView)ButterKnife.findById(mEmptyView, android.R.id.text1)).setText(R.string.user_note_no_data_title);
                ButterKnife.findById(mEmptyView, android.R.id.text2).setVisibility(View.VISIBLE);
            } else {
                ButterKnife.findById(mEmptyView, android.R.id.icon).setVisibility(View.GONE);
                ButterKnife.findById(mEmptyView, android.R.id.text1).setVisibility(View.VISIBLE);
                ((TextView)ButterKnife.findById(mEmptyView, android.R.id.text1)).setText(R.string.common_no_search_result);
                ButterKnife.findById(mEmptyView, android.R.id.text2).setVisibility(View.GONE);
            }

		} else {
			//show content view
			UiUtilities.setVisibilitySafe(mContentView, View.VISIBLE);
			UiUtilities.setVisibilitySafe(mEmptyView, View.GONE);

            // Walks the cursor once and adds a section at each change of confId. For confIds 3, 3,
            // 5, sections go at positions 0 (conf 3) and 2 (conf 5); starting confId at -1 forces
            // a section for the first row.
            List<SimpleSectionedRecyclerViewAdapter.Section> Sections = Lists.newArrayList();
            ArrayList<UserNote> userNotes = new ArrayList<UserNote>(data.getCount());
            UserNote userNote;
            int pos = 0;
            int confId = -1;
            while(data.moveToNext()){
                userNote = UserNote.from(data);
                userNotes.add(userNote);

                if(userNote.confId != confId){
                    confId = userNote.confId;
                    Sections.add(new SimpleSectionedRecyclerViewAdapter.Section(pos, userNote.mConfName));
                }
                pos++;
            }

            mAdapter.setData(userNotes);
            mAdapter.setCheckUserNotes(mCheckUserNotes);

            // Section positions index into the note list just given to mAdapter.
            mSectionAdapter.setSections(Sections.toArray(new SimpleSectionedRecyclerViewAdapter.Section[0]));
		}
	}

	/**
	 * Nothing holds the cursor after onLoadFinished, because rows are copied into UserNote
	 * objects, so there is nothing to release here.
	 */
	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	}

	@Override
	public void onNotesChecked(ArrayList<UserNote> userNotes) {
		// Replaces the shared list with the adapter's list and pushes it to the button bar, so the
		// bar's selection follows the checkboxes.
		mCheckUserNotes = userNotes;
        mBtnView.setUpdateSelectNotes(mCheckUserNotes, false);
	}

    private void getNewData(){
        mConfService.noteList(AccountUtils.getCurrentAccountId(), new retrofit.Callback<Response<ArrayList<UserNote>>>() {
            @Override
            public void success(Response<ArrayList<UserNote>> arrayListResponse, retrofit.client.Response response) {
                // Only a successful response with at least one note replaces local data; an empty
                // list or an error leaves the stored notes as they are.
                if (arrayListResponse.isSuccessed() && arrayListResponse.mData != null && arrayListResponse.mData.size() > 0) {
                    refreshNotes(arrayListResponse.mData);
                }

                onFinish();
            }

            @Override
            public void failure(RetrofitError error) {
                onFinish();
            }
        });
    }

    /**
     * Deletes all stored notes in a transaction off the main thread; onPostExecute then starts
     * refreshNewData, so the insert never overlaps the delete. The chain continues even after an
     * IOException, because the exception is caught and onPostExecute still runs.
     */
    private void refreshNotes(final ArrayList<UserNote> mData){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter databaseAdapter = null;
                try {
                    databaseAdapter = new ConfDbAdapter(MyNoteActivity.this);
                    databaseAdapter.open();
                    databaseAdapter.startTransaction();
                    databaseAdapter.deleteAllUserNote();
                    databaseAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The adapter is closed whenever it was constructed, whether open or the
                    // delete succeeded or not.
                    if (databaseAdapter != null) {
                        databaseAdapter.endTransaction();
                        databaseAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                refreshNewData(mData);
            }
        }.execute();
    }

    /**
     * Writes the fetched notes through replaceUserNote in a transaction, then restarts the loader
     * on the main thread. restartLoader passes no args, so this reload is unfiltered even while a
     * search is set.
     */
    private void refreshNewData(final ArrayList<UserNote> mData){
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter databaseAdapter = null;
                try {
                    databaseAdapter = new ConfDbAdapter(MyNoteActivity.this);
                    databaseAdapter.open();
                    databaseAdapter.startTransaction();
                    databaseAdapter.replaceUserNote(mData);
                    databaseAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (databaseAdapter != null) {
                        databaseAdapter.endTransaction();
                        databaseAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                restartLoader();
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the note-writing screen reloads the list; other results are
        // ignored.
        if(Navigator.RESULT_USER_NOTE_WRITE == requestCode && resultCode == Activity.RESULT_OK){
            restartLoader();
        }
    }

    private void restartLoader(){
        // Null args make onCreateLoader build the unfiltered query.
        getSupportLoaderManager().restartLoader(MYNOTELOADER, null, this);
    }

    @Override
    public void deleteNotesSuccess() {
        restartLoader();
        doNoteEditButtonClick(mEditMenuItem);
    }
}
