/*
 * Fills the shared row holder's text, title and icon fields, any of which may be absent from a
 * given row layout, and reset sets all three back to null.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class CompanyAdapter$ViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, CompanyAdapter.ViewHolder target, Object source) {
    View view;
    // findOptionalView leaves the field null when the layout lacks the id, which is why bind
    // checks each view before using it.
    view = finder.findOptionalView(source, R.id.text_company_text);
    target.mTextView = (TextView) view;
    view = finder.findOptionalView(source, R.id.text_company_title);
    target.mTitleView = (TextView) view;
    view = finder.findOptionalView(source, R.id.image_company_icon);
    target.mIconView = (ImageView) view;
  }

  public static void reset(CompanyAdapter.ViewHolder target) {
    target.mTextView = null;
    target.mTitleView = null;
    target.mIconView = null;
  }
}
