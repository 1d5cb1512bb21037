/*
 * Assigns a menu row's icon and name views to a TabsViewHolder, and reset sets both back to null.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

// Generated code from Butter Knife. Do not modify!
public class TabsAdapter$TabsViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final TabsAdapter.TabsViewHolder target, Object source) {

    View view;
    // These required lookups throw, naming the field, when the row layout lacks either id.
    view = finder.findRequiredView(source, R.id.image_menu_icon, "field 'mIconView'");
    target.mIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_menu_name, "field 'mNameView'");
    target.mNameView = (TextView) view;
  }

  public static void reset(TabsAdapter.TabsViewHolder target) {
    target.mIconView = null;
    target.mNameView = null;
  }
}
