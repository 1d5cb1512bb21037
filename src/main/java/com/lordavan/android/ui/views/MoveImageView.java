/*
 * Pans an image behind the welcome screen by rebuilding its matrix on every frame of an endlessly
 * reversing animator. The animator produces a fraction from 0 to 1, and pan scales the drawable to
 * cover the view and shifts it left by that fraction of the part that sticks out.
 */
package com.lordavan.android.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The welcome background: the image fills the height, and startAnimator pans it slowly from one
 * side to the other and back, without end.
 */
public class MoveImageView extends ImageView {

    /**
     * Milliseconds for one pass from one side to the other.
     */
    private static final long PAN_DURATION = 20000;

    private ValueAnimator mAnimator;

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void startAnimator() {
        if (mAnimator != null) {
            // Stops an earlier animator, so a second call does not leave two animators writing the
            // matrix.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(PAN_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // With REVERSE, each repeat runs 1 back to 0, so the image swings back and forth.
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pan((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void pan(float fraction) {
        Drawable drawable = getDrawable();
        // Skipped until there is a drawable with a height and the view has been laid out.
        if (drawable == null || drawable.getIntrinsicHeight() <= 0 || getHeight() == 0) {
            return;
        }
        // Covers the view in both directions: for an image of 1000x500 in a 400x800 view the scale
        // is max(1.6, 0.4) = 1.6, the image is 1600 wide, the overflow is 1200, and fraction 0.5
        // shifts it 600 px left.
        float scale = Math.max((float) getHeight() / drawable.getIntrinsicHeight(),
                (float) getWidth() / Math.max(1, drawable.getIntrinsicWidth()));
        float overflow = drawable.getIntrinsicWidth() * scale - getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-overflow * fraction, 0);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator when the view leaves the window, so it no longer updates the
        // detached view.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
