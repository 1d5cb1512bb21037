/*
 * Shows a conference's launch image and closes after the image's interval. A tap closes it earlier
 * after logging the click and opening the image's forward URL in a web screen. Back presses are
 * ignored, so the screen ends only by tap, timer or Up.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.models.ConfImage;
import com.lordavan.android.utils.CustomTextUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConfLaunchActivity extends BaseSingleActivity {
    @InjectView(R.id.view_conf_launch)
    SimpleDraweeView mImageView;

    private ConfImage mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_launch);
        parseDataFromIntent();
        // parseDataFromIntent has already called finish when the extra is missing; returning here
        // skips the image and timer setup.
        if (null == mImage) {
            return;
        }

        ImageDisplayHelper.displayLocalImage(mImageView, mImage.confId, mImage.icon);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click with the conference and image ids, opens the forward URL after
                // CustomTextUtils.getParseUrl processes it, then closes this screen.
                FlurryKey.doFlurryClickConfLaunchAds(mImage.confId, mImage.id);
                Navigator.startWebActivity(ConfLaunchActivity.this, "", CustomTextUtils.getParseUrl(mImage.forwardUrl));
                finish();
            }
        });

        // Close the launch image after its display interval (seconds)
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay is interval seconds in milliseconds, so an interval of 3 closes the
                // screen after 3000 ms. This runs even if a tap already finished the activity.
                finish();
            }
        }, mImage.interval * 1000);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void parseDataFromIntent() {
        mImage = (ConfImage) getIntent().getSerializableExtra(
                "extra_conf_image");
        if (null == mImage) {
            finish();
        }
    }

    /**
     * Empty override: the back key does nothing while the launch image is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
