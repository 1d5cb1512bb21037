package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.utils.DataUtils;

/**
 * Settings reached from the drawer: clear the cache (cached files and all downloaded conference
 * data) and open About.
 */
public class SettingsActivity extends BaseSingleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick({R.id.btn_settings_clear_cache, R.id.btn_settings_about})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_settings_clear_cache:
                DataUtils.cleanApplicationData(this);
                break;
            case R.id.btn_settings_about:
                Navigator.startAboutActivity(this);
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
