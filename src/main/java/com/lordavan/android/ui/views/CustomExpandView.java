/*
 * A text block that collapses to EXPAND_LINE lines, with a toggle to show the rest. setData
 * renders HTML into mText at full height. updateView then uses the current line count to collapse
 * the text and show the expand button when the text runs past the limit. The first global layout
 * runs updateView again once lines have been measured. Taps on the text or the button switch
 * between collapsed and full, using the arrow icon's selected state as the expanded flag and
 * reporting each change to the optional listener.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.R;
import com.lordavan.android.utils.LinkClickUtils;

public class CustomExpandView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public final static String TAG = "ConfDetailExpandView";

    /**
     * The number of lines shown while collapsed. Only text with more lines than this gets the
     * expand button, so text of exactly 10 lines shows in full with no button.
     */
    public final static int EXPAND_LINE = 10;

    @InjectView(android.R.id.button1)
    FrameLayout mBtnExpand;

    @InjectView(android.R.id.icon)
    ImageView mArrowsIcon;

    @InjectView(android.R.id.text1)
    TextView mText;

    /**
     * Lets the layout listener run updateView only once. After the first layout pass it is false,
     * and later layouts do nothing.
     */
    private Boolean isFirst = true;

    private String mTextString;

    /**
     * When set, the first layout expands long text at once and hides the button, leaving what
     * looks like a plain text view.
     */
    private boolean isNormalTextView = false;

    private int mTextMaxLine = 0;

    public CustomExpandView(Context context) {
        this(context, null);
    }

    public CustomExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_expand_text, this);
        ButterKnife.inject(this);
        // Starts empty so that the first setData with any non-empty text passes the equality
        // check.
        mTextString = "";
        // Makes links in the HTML text respond to taps.
        mText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private CustomExpandViewOpenListener mCustomExpandViewOpenListener;

    public void setCustomExpandViewOpenListener(CustomExpandViewOpenListener listener) {
        mCustomExpandViewOpenListener = listener;
    }

    public void setData(String text) {
        // Empty text, or text equal to the current text, is ignored. Setting the same string again
        // therefore keeps the current expanded or collapsed state.
        if (TextUtils.isEmpty(text) || mTextString.equals(text)) {
            return;
        }
        mTextString = text;
        LinkClickUtils.setTextViewHTML(mText, text);
        // The line limit is lifted before measuring, so getLineCount in updateView counts the
        // whole text. Before the first layout the count can still be zero, and the global layout
        // listener covers that case.
        mText.setMaxLines(Integer.MAX_VALUE);
        updateView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered once after inflation and removed again on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        synchronized (isFirst) {
            if (isFirst) {
                updateView();
                isFirst = false;
                // if Text View don't need expand layout, auto call
                // mBtnExpand's onClick Method
                if (isNormalTextView && mBtnExpand.getVisibility() == VISIBLE) {
                    mBtnExpand.performClick();
                    mBtnExpand.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateView() {
        int currentLine = mText.getLineCount();
        // Example: text of 14 lines collapses to 10 with the arrow unselected. Text of 10 lines
        // hides the button and keeps its current line limit.
        if (currentLine > EXPAND_LINE) {
            mText.setMaxLines(EXPAND_LINE);
            mBtnExpand.setVisibility(VISIBLE);
            mArrowsIcon.setSelected(false);
        } else {
            mBtnExpand.setVisibility(View.GONE);
        }
    }

    @OnClick({android.R.id.text1, android.R.id.button1})
    public void OnClick(View view) {
        switch (view.getId()) {
            case android.R.id.text1:
            case android.R.id.button1:
                // Selected means expanded, so a tap on an expanded view collapses it back to
                // EXPAND_LINE lines.
                if (mArrowsIcon.isSelected()) {
                    mText.setMaxLines(EXPAND_LINE);
                    getParent().requestLayout();
                    mArrowsIcon.setSelected(false);
                    if (mCustomExpandViewOpenListener != null) {
                        mCustomExpandViewOpenListener.onExpandViewOpenListener(false);
                    }
                    getParent().requestLayout();
                } else {
                    mText.setMaxLines(Integer.MAX_VALUE);
                    getParent().requestLayout();
                    mArrowsIcon.setSelected(true);
                    if (mCustomExpandViewOpenListener != null) {
                        mCustomExpandViewOpenListener.onExpandViewOpenListener(true);
                    }
                    getParent().requestLayout();
                }
                break;
        }
    }

    /**
     * Takes effect only if set before the first global layout, because that is the only point
     * where the flag is read.
     */
    public void setNormalTextView(boolean normal) {
        isNormalTextView = normal;
    }

    /**
     * Receives true when the text has just expanded and false when it has just collapsed, after
     * the arrow's state has changed.
     */
    public interface CustomExpandViewOpenListener {

        public void onExpandViewOpenListener(boolean open);
    }

}
