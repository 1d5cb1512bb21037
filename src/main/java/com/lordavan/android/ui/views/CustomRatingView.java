/*
 * Shows a rating bar with a text label for its current value. Every constructor ends in
 * initialize, which inflates the layout into this view, binds the two children, loads the label
 * array and registers itself as the bar's listener. Each change the bar then reports rewrites the
 * label.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;

public class CustomRatingView extends LinearLayout implements RatingBar.OnRatingBarChangeListener {


    @InjectView(R.id.rating_bar)
    RatingBar mRating;
    @InjectView(android.R.id.text1)
    TextView mTextView;

    private String[] mRatingDesc;


    public CustomRatingView(Context context) {
        this(context, null);
    }

    public CustomRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }


    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_rating, this);
        // Binding must follow inflate, because the children exist only once the layout is
        // attached.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mRatingDesc = getResources().getStringArray(R.array.rating_desc);
        mRating.setOnRatingBarChangeListener(this);
    }

    public void setRating(float rating) {
        mRating.setRating(rating);
    }

    public float getRating() {
        return mRating.getRating();
    }


    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is truncated to pick a label, so 3.5 shows entry 3; the array needs an
        // entry for each whole value the bar can report.
        mTextView.setText(mRatingDesc[(int) rating]);
    }
}
