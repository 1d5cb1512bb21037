package com.lordavan.android.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.ui.adapters.MyConnectionsPagerAdapter;
import com.lordavan.android.ui.fragments.MyConnectionsFragment;
import com.lordavan.android.ui.views.SlidingTabLayout;
import com.lordavan.android.utils.AccountUtils;

import java.util.List;

/**
 * The people of one conference (confplus://connections?confid=X): a tab of the app's users who
 * joined it and a tab of those linked to LinkedIn, both searched by the search box.
 */
public class MyConnectionsActivity extends BaseSingleActivity {

    @InjectView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTab;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    private String mConfId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a data Uri or its confid there is nothing to list, and the activity finishes.
        parseDataFromIntent();
        setContentView(R.layout.activity_my_connections);
        if (mConfId != null) {
            setupPager();
        }
    }

    private void parseDataFromIntent() {
        Uri data = getIntent().getData();
        mConfId = data == null ? null : data.getQueryParameter("confid");
        if (TextUtils.isEmpty(mConfId)) {
            mConfId = null;
            finish();
        }
    }

    private void setupPager() {
        mViewPager.setAdapter(new MyConnectionsPagerAdapter(getSupportFragmentManager(), mConfId,
                Integer.toString(AccountUtils.getCurrentAccountId())));
        mSlidingTab.setCustomTabView(R.layout.view_tab_indicator, android.R.id.text1);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setSelectedIndicatorColors(getResources().getColor(R.color.color_accent));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView view = (SearchView) searchItem.getActionView();
            if (view != null) {
                view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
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
        }
        return true;
    }

    /**
     * Both tabs filter their loaded connections by the same text.
     */
    private void doSearch(String searchString) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof MyConnectionsFragment) {
                    ((MyConnectionsFragment) fragment).doSearch(searchString);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
