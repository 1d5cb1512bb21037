/*
 * Shows the launch screen for SPLASH_DISPLAY_LENGTH, then opens WelcomeActivity and finishes
 * itself, so Back from the welcome screen does not come here.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import butterknife.ButterKnife;

public class LaunchActivity extends BaseSingleActivity {
	
	
	
	/**
	 * Milliseconds the launch screen stays up: 2000 ms is two seconds.
	 */
	private static final int SPLASH_DISPLAY_LENGTH = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LaunchActivity.this.startSignUpActivity();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the views bound through ButterKnife for this activity.
		ButterKnife.reset(this);
	}

	private void startSignUpActivity() {
		ActivityCompat.startActivity(this, new Intent(this, WelcomeActivity.class), null);
		finish();
	}

}
