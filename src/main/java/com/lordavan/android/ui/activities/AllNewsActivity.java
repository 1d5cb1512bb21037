/*
 * Screen that, after the BaseSingleActivity setup, only inflates the activity_all_news layout and
 * adds no behaviour of its own.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;

import com.lordavan.android.R;

public class AllNewsActivity extends BaseSingleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_news);
    }
}
