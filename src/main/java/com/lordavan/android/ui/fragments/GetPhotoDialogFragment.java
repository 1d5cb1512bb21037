/*
 * Builder gathers a fragment manager and up to two callbacks. show() creates the fragment, copies
 * the callbacks into its fields and shows it under TAG. onCreateDialog then builds the AlertDialog
 * whose buttons call those fields. Either callback may be left unset, and its button then only
 * closes the dialog.
 */
package com.lordavan.android.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.lordavan.android.R;

/**
 * Asks where a new photo comes from: the positive button (camera) or the negative one (gallery)
 * runs the listener given for it, then the dialog closes.
 */
public class GetPhotoDialogFragment extends DialogFragment {

    /**
     * The tag that show() adds the dialog under, by which the fragment manager can find it.
     */
    private static final String TAG = "get_photo_dialog";

    /**
     * Set only by Builder.show(), right after construction and before the fragment is shown; null
     * when the builder got no listener.
     */
    private ClickListener mPositiveListener;
    private ClickListener mNegativeListener;

    public interface ClickListener {
        void click();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.photo_title)
                .setPositiveButton(R.string.photo_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Listeners are not kept when the dialog is rebuilt by the system.
                        if (mPositiveListener != null) {
                            mPositiveListener.click();
                        }
                    }
                })
                .setNegativeButton(R.string.photo_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null) {
                            mNegativeListener.click();
                        }
                    }
                })
                .create();
    }

    /**
     * Collects the settings, then show() hands them to a new fragment; the setters return the
     * builder so calls can be chained.
     */
    public static class Builder {
        private final FragmentManager mFragmentManager;
        private ClickListener mPositiveListener;
        private ClickListener mNegativeListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        /**
         * Run by the camera button.
         */
        public Builder setPositiveListener(ClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        /**
         * Run by the gallery button.
         */
        public Builder setNegativeListener(ClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        /**
         * Each call creates a new fragment; the listeners are copied in before show() so they are
         * in place when onCreateDialog wires the buttons.
         */
        public GetPhotoDialogFragment show() {
            GetPhotoDialogFragment fragment = new GetPhotoDialogFragment();
            fragment.mPositiveListener = mPositiveListener;
            fragment.mNegativeListener = mNegativeListener;
            fragment.show(mFragmentManager, TAG);
            return fragment;
        }
    }
}
