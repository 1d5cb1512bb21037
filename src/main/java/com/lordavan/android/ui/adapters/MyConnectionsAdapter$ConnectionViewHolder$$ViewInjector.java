/*
 * Wires a connection row's square photo view and its name, position and company text views to the
 * view holder's fields. inject looks up each view by id in source with Butter Knife's finder,
 * which fails with the quoted field name if a view is missing, and casts it to the field's type.
 * reset nulls all four fields to drop the references.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.SquareSimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class MyConnectionsAdapter$ConnectionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyConnectionsAdapter.ConnectionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_connection_photo, "field 'squareSimpleDraweeView'");
    target.squareSimpleDraweeView = (SquareSimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.text_list_item_connection_name, "field 'textNameView'");
    target.textNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_list_item_connection_position, "field 'textPositionView'");
    target.textPositionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_list_item_connection_company, "field 'textCompanyView'");
    target.textCompanyView = (TextView) view;
  }

  public static void reset(MyConnectionsAdapter.ConnectionViewHolder target) {
    target.squareSimpleDraweeView = null;
    target.textNameView = null;
    target.textPositionView = null;
    target.textCompanyView = null;
  }
}
