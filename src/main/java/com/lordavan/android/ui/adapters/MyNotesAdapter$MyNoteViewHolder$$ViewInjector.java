/*
 * Binds a note row's four views into a MyNotesAdapter.MyNoteViewHolder. ButterKnife.inject in the
 * holder's constructor reaches inject, which finds each id in the row and casts it into its field,
 * and reset sets the same four fields back to null. The type indicator is stored as a plain View,
 * so no cast is applied to it.
 */
package com.lordavan.android.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;

public class MyNotesAdapter$MyNoteViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.adapters.MyNotesAdapter.MyNoteViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_my_note, "field 'mCheckView'");
    target.mCheckView = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.view_my_note_type_indicator, "field 'mTypeIndicatorView'");
    target.mTypeIndicatorView = view;
    view = finder.findRequiredView(source, R.id.text_my_note_content, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_frame_checkbox, "field 'mFrameBox'");
    target.mFrameBox = (FrameLayout) view;
  }

  public static void reset(com.lordavan.android.ui.adapters.MyNotesAdapter.MyNoteViewHolder target) {
    target.mCheckView = null;
    target.mTypeIndicatorView = null;
    target.mContentTextView = null;
    target.mFrameBox = null;
  }
}
