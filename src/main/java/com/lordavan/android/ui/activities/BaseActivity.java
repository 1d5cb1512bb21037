package com.lordavan.android.ui.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Optional;
import butterknife.InjectView;

import com.lordavan.android.R;

/**
 * Base of every screen: setContentView injects the views and then sets up the toolbar, which is
 * optional in a layout.
 */
public class BaseActivity extends AppCompatActivity {

    @Optional
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private ProgressDialog mProgressLoading;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        setupToolbar();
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
