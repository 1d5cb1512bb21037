/*
 * Empty support-library Fragment subclass; MapImageFragment extends it directly.
 */
package com.lordavan.android.ui.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
