package com.lordavan.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at no more than a given number of characters: text typed or pasted beyond the
 * limit is cut off and the cursor moves to the end.
 */
public class EditTextWatcher implements TextWatcher {

    private EditText mEditText;
    private int mMaxLength;

    public EditTextWatcher(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            // Deleting the tail calls this watcher again, now with a text within the limit.
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
        }
    }
}
