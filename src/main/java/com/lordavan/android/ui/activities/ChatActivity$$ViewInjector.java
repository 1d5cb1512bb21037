/*
 * Binds ChatActivity's views and click handler. After the BaseActivity binder runs, inject sets
 * the recycler view and input field from their ids and gives the send image a click listener that
 * forwards to ChatActivity.onClick. reset nulls the two fields but leaves the listener in place.
 */
package com.lordavan.android.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavan.android.R;

public class ChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lordavan.android.ui.activities.ChatActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.chat_edit_input, "field 'mInputEditText'");
        target.mInputEditText = (EditText) view;
        // The send image is needed only for its listener, so no field keeps it; the description
        // names the method for the error raised if the id is missing.
        view = finder.findRequiredView(source, R.id.chat_image_send, "method 'onClick'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
        // calling doClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // The call from this class requires ChatActivity.onClick to be
                        // non-private.
                        target.onClick(p0);
                    }
                });
    }

    public static void reset(com.lordavan.android.ui.activities.ChatActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.mRecyclerView = null;
        target.mInputEditText = null;
    }
}
