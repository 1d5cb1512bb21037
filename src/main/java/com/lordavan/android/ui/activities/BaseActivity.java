package com.lordavan.android.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Optional;
import butterknife.InjectView;

import com.lordavan.android.AnalyticsFactory;
import com.lordavan.android.R;
import com.lordavan.android.analytics.AnalyticsManager;

/**
 * Base of every screen: setContentView injects the views, sets up the toolbar, which is optional in
 * a layout, and shows the title the screen was started with (Intent.EXTRA_TITLE). Every screen's
 * resume and pause go to analytics.
 */
public class BaseActivity extends AppCompatActivity {

    @Optional
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private final AnalyticsManager mAnalyticsManager = AnalyticsFactory.create();

    private ProgressDialog mProgressLoading;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        setupToolbar();
        if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAnalyticsManager.sessionResume(this);
    }

    @Override
    protected void onPause() {
        mAnalyticsManager.sessionPause(this);
        super.onPause();
    }

    /**
     * The layout's toolbar becomes the action bar; screens without one keep the window's.
     */
    protected void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    public void showProgressLoading(String message) {
        dismissProgressLoading();
        if (!isFinishing()) {
            mProgressLoading = ProgressDialog.show(this, null, message, true, false);
        }
    }

    public void dismissProgressLoading() {
        if (mProgressLoading != null) {
            mProgressLoading.dismiss();
            mProgressLoading = null;
        }
    }
}
