/*
 * Entry screen that offers sign-in and sign-up, and skips straight to MainActivity when an account
 * is already logged in. onCreate binds the views and, after Navigator.COMMON_POST_DELAY, starts
 * the icon animation, whose end in turn starts the background view's own animation. onStart checks
 * the login state each time the screen becomes visible. onClick logs an analytics event before
 * opening the chosen screen.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.ui.views.MoveImageView;
import com.lordavan.android.utils.AccountUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseSingleActivity {

    @InjectView(R.id.image_welcome_background)
    MoveImageView mMoveImageView;

    @InjectView(R.id.image_welcome_icon)
    ImageView mImageIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        ButterKnife.inject(this);

        // The Handler is created on the main thread in onCreate, so it uses that thread's looper
        // and startAnimator runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimator();
            }
        }, Navigator.COMMON_POST_DELAY);
    }

    private void startAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animations run at once: the icon fades in, flips from -90 degrees about the X
        // axis to flat, and grows from 60% to full size.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mImageIcon, "alpha", new float[]{0.0f, 1.0f}),
                ObjectAnimator.ofFloat(mImageIcon, "rotationX", new float[]{-90.0f, 0.0f}),
                ObjectAnimator.ofFloat(mImageIcon, "scaleX", new float[]{0.6f, 1.0f}),
                ObjectAnimator.ofFloat(mImageIcon, "scaleY", new float[]{0.6f, 1.0f})
        );
        // With the bounce interpolator and a 1500 ms duration set on the set, all four animations
        // share the same timing and settle together.
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The icon becomes visible only as the fade starts from alpha 0.
                mImageIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The background animation is chained to the icon animation's end rather than
                // started alongside it.
                mMoveImageView.startAnimator();
            }
        });
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked in onStart rather than onCreate, so a user who logs in and comes back to this
        // screen is also forwarded to MainActivity and this screen is closed.
        if (AccountUtils.isLoggedIn()) {
            ActivityCompat.startActivity(this, new Intent(this, MainActivity.class), null);
            finish();
        }
    }

    @OnClick({R.id.btn_welcome_sign_up, R.id.btn_welcome_sign_in})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each button logs its own analytics event before opening its screen.
            case R.id.btn_welcome_sign_up:
                MobclickAgent.onEvent(this, "Switch_to_signup");
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.btn_welcome_sign_in:
                MobclickAgent.onEvent(this, "Switch_to_login");
                startActivity(new Intent(this, SignInActivity.class));
                break;
        }
    }

}
