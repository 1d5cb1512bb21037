/*
 * Binds the web view into WebViewActivity.mWebView after the base activity's views are bound;
 * reset clears the base fields and then mWebView, and a missing web_view id makes findRequiredView
 * fail.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  public static void reset(WebViewActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.mWebView = null;
  }
}
