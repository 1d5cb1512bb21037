/*
 * Binds the description row holder's expand view: inject looks the view up by id as a required
 * view and stores it on the holder, and reset sets that field back to null.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.CustomExpandView;

public class CompanyAdapter$DescViewHolder$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, CompanyAdapter.DescViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_company_detail_expand, "field 'customExpandView'");
    target.customExpandView = (CustomExpandView) view;
  }

  public static void reset(CompanyAdapter.DescViewHolder target) {
    target.customExpandView = null;
  }
}
