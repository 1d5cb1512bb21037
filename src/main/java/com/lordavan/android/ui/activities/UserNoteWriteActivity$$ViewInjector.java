/*
 * Binds the note editor's three views into UserNoteWriteActivity's fields and clears them again.
 * inject first delegates to BaseActivity$$ViewInjector so the base activity's views are bound too,
 * then looks up each id in source and casts it to the field's type; findRequiredView fails with
 * the quoted field description when an id is absent. reset mirrors this, nulling the base fields
 * first and then the three own fields.
 */
package com.lordavan.android.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.R;
import com.lordavan.android.ui.views.UserNoteSendDeleteView;

public class UserNoteWriteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserNoteWriteActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_user_note_content, "field 'mEditContent'");
    target.mEditContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.text_user_note_time, "field 'mTextTime'");
    target.mTextTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_user_note_btn, "field 'mLinearNoteBtn'");
    target.mLinearNoteBtn = (UserNoteSendDeleteView) view;
  }

  public static void reset(UserNoteWriteActivity target) {
    BaseActivity$$ViewInjector.reset(target);

    target.mEditContent = null;
    target.mTextTime = null;
    target.mLinearNoteBtn = null;
  }
}
