/*
 * Lists the companies of one conference and type, grouped under label headers, with a search box
 * that narrows the list by name. The conference id and type come from the launching intent's data
 * URI. Every search and every resume restarts one cursor loader that filters on them, and also on
 * a name pattern when the loader bundle carries search text. onLoadFinished turns the cursor into
 * ConfCompany items and header positions for the wrapped adapters, or shows the empty view.
 */
package com.lordavan.android.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.provider.ConfPlusContract;
import com.lordavan.android.ui.adapters.CompaniesAdapter;
import com.lordavan.android.ui.adapters.SimpleSectionedRecyclerViewAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;
import com.lordavan.android.ui.decorations.SpacingDividerItemDecoration;
import com.laputapp.utilities.Lists;
import com.laputapp.utilities.UiUtilities;

import java.util.ArrayList;
import java.util.List;

public class CompaniesActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The layout resource id is reused as the loader id, which only has to be unique within this
     * activity's loader manager; the same value restarts and destroys the loader.
     */
    private static final int COMPANIES_LOADER = R.layout.activity_companies;

    private String mConfId;
    private String mType;
    /**
     * Holds the raw text last typed in the search box, and stays null until the user types;
     * onResume and the empty-view message both read it.
     */
    private String mSearchString;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.view_empty)
    LinearLayout mEmptyView;

    private CompaniesAdapter mAdapter;

    /**
     * Wraps mAdapter and inserts a header row at each section position; the recycler view shows
     * this adapter, not mAdapter.
     */
    private SimpleSectionedRecyclerViewAdapter mSectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the conference id and type before the layout is set; a missing URI or parameter
        // makes this call finish.
        parseDataFromIntent();
        setContentView(R.layout.activity_companies);
        setRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView view = (SearchView) searchItem.getActionView();
            if (view != null) {
                // Ties the search view to this activity's searchable configuration, and it starts
                // collapsed to its icon.
                view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                view.setIconified(true);
                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        view.clearFocus();
                        mSearchString = s;
                        doSearch(mSearchString);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Each keystroke restarts the loader with the trimmed text but stores the
                        // untrimmed text; an empty string still takes the filtered branch of
                        // onCreateLoader.
                        doSearch(s.trim());
                        mSearchString = s;
                        return true;
                    }
                });
                view.clearFocus();
            }
        }
        return true;
    }

    private void doSearch(String searchStrings) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_search_string", searchStrings);
        restartLoader(bundle);
    }

    private void restartLoader(Bundle bundle) {
        // restartLoader drops any loader with this id and calls onCreateLoader again with the new
        // bundle, so the new result replaces the old one.
        getSupportLoaderManager().restartLoader(COMPANIES_LOADER, bundle, this);
    }

    private void parseDataFromIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            finish();
        } else {

            mConfId = data.getQueryParameter("confid");
            mType = data.getQueryParameter("type");
            // TextUtils.isEmpty treats null and an empty string alike, so an absent parameter and
            // an empty confid= both end the activity.
            if (TextUtils.isEmpty(mConfId) || TextUtils.isEmpty(mType)) {
                finish();
            }
        }
    }

    void setRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new CompaniesAdapter(this);

        // Header rows are inflated from list_item_company_section, and the label goes into the
        // view with id text1.
        mSectionAdapter = new SimpleSectionedRecyclerViewAdapter(this,
                R.layout.list_item_company_section, android.R.id.text1, mAdapter);

        mRecyclerView.setAdapter(mSectionAdapter);
    }

    private SpacingDividerItemDecoration createItemDecoration(final Resources resources) {
        final int verticalItemSpacingInPx = resources.getDimensionPixelSize(R.dimen.list_divider_height);
        final int horizontalItemSpacingInPx = resources.getDimensionPixelSize(R.dimen.list_divider_height);
        final Drawable divider = resources.getDrawable(R.drawable.list_divider);
        return new SpacingDividerItemDecoration(divider, verticalItemSpacingInPx, horizontalItemSpacingInPx);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause destroys the loader, every resume starts a fresh load, with the search
        // typed so far (a null search builds the unfiltered query).
        doSearch(mSearchString == null ? null : mSearchString.trim());
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportLoaderManager().destroyLoader(COMPANIES_LOADER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri uri = ConfPlusContract.ConfCompanies.CONTENT_URI;

        CursorLoader loader;

        // With no bundle or no search key, the query returns the full list for this conference and
        // type, sorted by label and then by display order within a label.
        if (args == null || args.getString("extra_search_string") == null) {

            loader = new CursorLoader(this, uri,
                    ConfCompany.CompanyQuery.PROJECTION,
                    "conf_id=? AND type=?",
                    new String[]{mConfId, mType},
                    "label ASC, display_order ASC");
        } else {
            String searchString = args.getString("extra_search_string");
            // The search text is wrapped in % signs so LIKE matches it anywhere in the name: abc
            // becomes %abc%, and an empty search becomes %%, which matches every non-null name.
            // The text is passed as a bound argument and is not spliced into the SQL.
            loader = new CursorLoader(this, uri,
                    ConfCompany.CompanyQuery.PROJECTION,
                    "conf_id=? AND type=? AND name like ?",
                    new String[]{mConfId, mType, "%" + searchString + "%"},
                    "label ASC, display_order ASC");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the adapters unchanged and swaps the list for the empty
        // view.
        if (data != null && data.getCount() > 0) {
            UiUtilities.setVisibilitySafe(mRecyclerView, View.VISIBLE);
            UiUtilities.setVisibilitySafe(mEmptyView, View.GONE);

            final List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                    Lists.newArrayList();

            final ArrayList<ConfCompany> items = new ArrayList<>(data.getCount());

            // A section is recorded at the item position where the label changes, so the label ASC
            // sort must keep equal labels together. Labels A, A, B give sections (0, A) and (2,
            // B). A null label opens no section and leaves lastLabel unchanged.
            String lastLabel = null;
            int sectionIndex = 0;
            while (data.moveToNext()) {
                ConfCompany confCompany = ConfCompany.from(data);
                items.add(confCompany);
                String label = confCompany.label;
                if (label != null && !label.equals(lastLabel)) {
                    sections.add(new SimpleSectionedRecyclerViewAdapter.Section(sectionIndex, label));
                    lastLabel = label;
                }
                // Counts every row, labelled or not, so it always equals the row's index in items.
                ++sectionIndex;
            }

            mAdapter.setData(items);

            SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
            mSectionAdapter.setSections(sections.toArray(dummy));
        } else {
            UiUtilities.setVisibilitySafe(mRecyclerView, View.GONE);
            UiUtilities.setVisibilitySafe(mEmptyView, View.VISIBLE);
            // The message depends on the stored raw text: no search shows the no-data message, and
            // any other text shows the no-search-result message, including text of only spaces.
            if (TextUtils.isEmpty(mSearchString)) {
                // The empty view may have no text1 child; in that case no message is set.
                if (mEmptyView != null && ButterKnife.findById(mEmptyView, android.R.id.text1) != null) {
                    ((TextView) ButterKnife.findById(mEmptyView, android.R.id.text1)).setText(R.string.common_no_data);
                }
            } else {
                if (mEmptyView != null && ButterKnife.findById(mEmptyView, android.R.id.text1) != null) {
                    ((TextView) ButterKnife.findById(mEmptyView, android.R.id.text1)).setText(R.string.common_no_search_result);
                }
            }
        }
    }

    /**
     * Nothing is released here, because the adapters receive ConfCompany objects built by
     * ConfCompany.from and never the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
