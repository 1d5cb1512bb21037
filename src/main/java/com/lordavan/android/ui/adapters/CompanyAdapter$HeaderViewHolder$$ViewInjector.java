/*
 * Binds the header row holder's views in two layers. It first runs the base holder's injector for
 * the optional text, title and icon views, then looks up the logo, name and tag views, which are
 * all required. Reset undoes both layers in the same order.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CompanyAdapter$HeaderViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, CompanyAdapter.HeaderViewHolder target, Object source) {
    // The base fields are filled first so the header holder gets them as well.
    CompanyAdapter$ViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.image_company, "field 'draweeView'");
    target.draweeView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_company_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_company_tag, "field 'mTagTextView'");
    target.mTagTextView = (TextView) view;
  }

  public static void reset(CompanyAdapter.HeaderViewHolder target) {
    CompanyAdapter$ViewHolder$$ViewInjector.reset(target);

    target.draweeView = null;
    target.mNameTextView = null;
    target.mTagTextView = null;
  }
}
