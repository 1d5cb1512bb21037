/*
 * Binds the activity's views for ButterKnife. inject first lets the base activity's injector bind
 * its own fields, then looks up each required view in source and casts it into the matching field.
 * reset calls the base reset and clears the same fields to null. The two methods cover the same
 * set of fields, so a field added to one must also be added to the other.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.test.tudou.calendarpager.ui.view.WeekDayViewPager;

public class ConfProgramActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ConfProgramActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field in the error ButterKnife raises when the id is
    // missing from source. The cast below throws ClassCastException if the layout uses another
    // view type for that id.
    view = finder.findRequiredView(source, R.id.week_0, "field 'week0'");
    target.week0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_1, "field 'week1'");
    target.week1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_2, "field 'week2'");
    target.week2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_3, "field 'week3'");
    target.week3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_4, "field 'week4'");
    target.week4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_5, "field 'week5'");
    target.week5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.week_6, "field 'week6'");
    target.week6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPagerContent'");
    target.mViewPagerContent = (WeekDayViewPager) view;
    view = finder.findRequiredView(source, R.id.header_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.text_day_label, "field 'mTextView'");
    target.mTextView = (TextView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.ConfProgramActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.week0 = null;
    target.week1 = null;
    target.week2 = null;
    target.week3 = null;
    target.week4 = null;
    target.week5 = null;
    target.week6 = null;
    target.mViewPagerContent = null;
    target.mRecyclerView = null;
    target.mTextView = null;
  }
}
