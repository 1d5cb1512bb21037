/*
 * Base activity with helpers for short toasts and a single cancelable progress dialog. The dialog
 * is kept in mProgressDialog so that onStop, finish and dismissDialog can dismiss it.
 */
package com.lordavan.android.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

public class BaseSingleActivity extends BaseActivity {
    protected ProgressDialog mProgressDialog = null;
    protected Boolean syncLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats the string resource with values; for example, a resource "%1$d new" with the value 3
     * gives "3 new".
     */
    protected void showToast(int res, Object... values) {
        Toast.makeText(this, getResources().getString(res, values), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an indeterminate, cancelable dialog with no title and replaces the previous reference;
     * nothing is shown while the activity is finishing.
     */
    protected void showProgress(String content) {
        if (!isFinishing()) {
            mProgressDialog = ProgressDialog.show(this, null, content, true, true);
        }
    }

    protected void showProgress(int res) {
        if (!isFinishing()) {
            mProgressDialog = ProgressDialog.show(this, null, getResources().getString(res), true, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * Returns true whenever a dialog reference exists, because the field is never cleared after a
     * dismissal.
     */
    public boolean dismissDialog() {
        boolean isDismissed = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            isDismissed = true;
        }
        return isDismissed;
    }

    /**
     * Sets syncLock back to false inside a block synchronized on its current value.
     */
    protected void releaseSyncLock() {
        synchronized (syncLock) {
            syncLock = false;
        }
    }

}
