package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lordavan.android.Navigator;

import java.io.File;

/**
 * Takes a profile photo with the system camera. The camera writes a JPEG into the external cache
 * (handed over through the app's FileProvider, authority "<package>.fileprovider"); the result
 * is RESULT_OK with Navigator.EXTRA_PHOTO_URL = the file's file:// Uri, or RESULT_CANCELED.
 */
public class UseCameraActivity extends BaseActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String STATE_PHOTO_PATH = "state_photo_path";

    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera was open: its result is still to come.
            String path = savedInstanceState.getString(STATE_PHOTO_PATH);
            if (path != null) {
                mPhotoFile = new File(path);
            }
            return;
        }
        takePhoto();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mPhotoFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhotoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Before API 21 the flags do not reach EXTRA_OUTPUT, so each camera app is granted it.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(info.activityInfo.packageName, output,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(STATE_PHOTO_PATH, mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && mPhotoFile != null) {
            Intent result = new Intent();
            result.putExtra(Navigator.EXTRA_PHOTO_URL, Uri.fromFile(mPhotoFile).toString());
            setResult(RESULT_OK, result);
        } else {
            if (mPhotoFile != null) {
                mPhotoFile.delete();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
