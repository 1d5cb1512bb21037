/*
 * Shows map names as TextViews in a horizontal LinearLayout that is the scroll view's only child.
 * The selected index in mSelectedPosition is shared by selectItem, which recolours the names,
 * scrollToSelected, which centres the selected name, and dispatchDraw, which draws the underline
 * under it. Taps and the pager's onPageSelected both go through selectItem, so the header and the
 * pager stay in step. setViewPager must be called before setData, because setData reads the
 * pager's current item.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfMap;

import java.util.ArrayList;

/**
 * Row of map names above the maps pager. Tapping a name shows its map; the highlighted name and
 * the underline follow the pager, and the row scrolls to keep the selected name visible.
 */
public class MapsHeaderView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Both sizes are in dips and are turned into pixels in the constructor; at density 2 the
     * padding is 32 px and the underline 6 px.
     */
    private static final int ITEM_PADDING_DIPS = 16;
    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private final LinearLayout mContainer;
    private final Paint mIndicatorPaint;
    private final int mIndicatorThickness;
    private final int mItemPadding;
    private final int mSelectedColor;
    private final int mNormalColor;

    private ViewPager mViewPager;
    private int mSelectedPosition;

    public MapsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the container stretch to the full width when the names are narrower than the view,
        // so the weights set in setData can share the spare space.
        setFillViewport(true);
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
        mItemPadding = (int) (ITEM_PADDING_DIPS * density);
        mSelectedColor = ContextCompat.getColor(context, R.color.theme_primary);
        mNormalColor = ContextCompat.getColor(context, R.color.week_text_color_normal);
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(mSelectedColor);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // mContainer's left edge is added in scrollToSelected and dispatchDraw to turn a name's
        // position into this view's content coordinates.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The header follows this pager's page changes from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call registers the header once more; no earlier listener is removed here.
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * One name per map, in the pager's order; the pager's current page is selected.
     */
    public void setData(ArrayList<ConfMap> maps) {
        // Clears the old names so that calling setData again replaces the row, and child index i
        // stays the page index i.
        mContainer.removeAllViews();
        for (int i = 0; i < maps.size(); i++) {
            mContainer.addView(createItem(maps.get(i).name, i),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Selects the pager's page at the time of the call, or the first name when the pager
        // starts at page 0.
        selectItem(mViewPager.getCurrentItem());
    }

    private TextView createItem(String name, final int position) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setSingleLine(true);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setPadding(mItemPadding, mItemPadding / 2, mItemPadding, mItemPadding / 2);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page changes, onPageSelected calls selectItem again with the same
                // position, which only repeats the same update.
                mViewPager.setCurrentItem(position);
                selectItem(position);
            }
        });
        return item;
    }

    private void selectItem(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView item = (TextView) mContainer.getChildAt(i);
            item.setSelected(i == position);
            // Colour is set by hand as well as the selected state, so the names need no colour
            // state list.
            item.setTextColor(i == position ? mSelectedColor : mNormalColor);
        }
        scrollToSelected();
        // Redraws so that dispatchDraw moves the underline to the new name.
        invalidate();
    }

    private void scrollToSelected() {
        final View selected = mContainer.getChildAt(mSelectedPosition);
        if (selected != null) {
            // Deferred with post so that names just added by setData are laid out before their
            // left edge and width are read.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the selected name: with container left 0, name left 400, name width
                    // 100 and view width 300, target = 400 - (300 - 100) / 2 = 300; a name near
                    // the start gives a negative target, which is clamped to 0.
                    int target = mContainer.getLeft() + selected.getLeft() - (getWidth() - selected.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the underline lies on top; null when the position has no
        // name, for example before setData, and then nothing is drawn.
        View selected = mContainer.getChildAt(mSelectedPosition);
        if (selected != null) {
            int left = mContainer.getLeft() + selected.getLeft();
            int right = mContainer.getLeft() + selected.getRight();
            int bottom = getHeight();
            // The underline spans the selected name's width and sits on the view's bottom edge,
            // mIndicatorThickness pixels tall.
            canvas.drawRect(left, bottom - mIndicatorThickness, right, bottom, mIndicatorPaint);
        }
    }

    /**
     * Left empty, so the underline jumps to the new name when a page is selected instead of
     * sliding during a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
