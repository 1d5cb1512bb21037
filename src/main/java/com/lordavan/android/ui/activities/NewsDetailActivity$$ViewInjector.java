/*
 * Binds NewsDetailActivity's title, date and content text views after the base activity's injector
 * has run, and reset clears the same three fields after the base reset. Each findRequiredView call
 * carries the field name that is reported when its id is absent.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class NewsDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.NewsDetailActivity target, Object source) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.news_detail_text_title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_detail_text_date, "field 'mDateTextView'");
    target.mDateTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.news_detail_text_content, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
  }

  public static void reset(com.lordavan.android.ui.activities.NewsDetailActivity target) {
    com.lordavan.android.ui.activities.BaseActivity$$ViewInjector.reset(target);

    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mContentTextView = null;
  }
}
