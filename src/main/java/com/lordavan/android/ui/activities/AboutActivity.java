package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;

/**
 * Feedback by email and a link to the app's store page.
 */
public class AboutActivity extends BaseSingleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.uiv_about_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.btn_about_feedback).setOnClickListener(this);
        findViewById(R.id.btn_about_rate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_about_feedback) {
            Navigator.composeEmail(this, new String[]{getString(R.string.uiv_feedback_email)});
        } else if (v.getId() == R.id.btn_about_rate) {
            Navigator.startAppStore(this, getPackageName());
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
