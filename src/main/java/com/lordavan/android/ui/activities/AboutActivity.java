package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;

/**
 * Feedback by email and a link to the app's store page.
 */
public class AboutActivity extends BaseSingleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick({R.id.btn_about_feedback, R.id.btn_about_rate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_about_feedback:
                Navigator.composeEmail(this, new String[]{getString(R.string.feedback_email)});
                break;
            case R.id.btn_about_rate:
                Navigator.startAppStore(this, getPackageName());
                break;
            default:
                break;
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
