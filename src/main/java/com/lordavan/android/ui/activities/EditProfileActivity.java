/*
 * Lets the signed-in user edit their profile and replace their photo, sending both through
 * AccountService. onCreate binds the views, fills them from AccountUtils.getCurrentAccount() and
 * reads the caller flag. The continue button validates the fields and posts them, while the photo
 * view opens a dialog that leads to onActivityResult and then uploadPhoto. Each successful server
 * reply replaces and saves the current account, and the form is always read back from that stored
 * account. Profile submits are guarded by the inherited syncLock, which the callbacks release; the
 * upload path does not touch it.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.models.Account;
import com.lordavan.android.ui.fragments.GetPhotoDialogFragment;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.EditTextWatcher;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.lordavan.android.utils.ImageUtils;
import com.lordavan.android.utils.NetworkUtils;
import com.lordavan.android.utils.ScribeOauthUtils;
import com.lordavan.android.utils.StorageUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.http.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class EditProfileActivity extends BaseSingleActivity {
    private static final String TAG = "EditProfileActivity";
    @InjectView(R.id.edit_profile_first_name)
    EditText mEditFirstName;
    @InjectView(R.id.edit_profile_phone)
    EditText mEditPhone;
    @InjectView(R.id.edit_profile_company)
    EditText mEditCompany;
    @InjectView(R.id.edit_profile_tile)
    EditText mEditTitle;
    @InjectView(R.id.edit_profile_industry)
    EditText mEditIndustry;
    @InjectView(R.id.edit_profile_summary)
    EditText mEditSummary;
    @InjectView(R.id.image_edit_profile_camera)
    SimpleDraweeView mImageView;
    @InjectView(R.id.checkbox_edit_connect)
    ImageView mCheckBoxConnected;
    private AccountService mAccountService;

    /**
     * Source of the photo to upload; onActivityResult sets it right before calling uploadPhoto,
     * which reads it, so it must hold a value whenever uploadPhoto runs.
     */
    private Uri mUri;

    /**
     * True when the launching intent sets extra_is_not_from_conf; then a saved profile just closes
     * this screen instead of going to MainActivity.
     */
    private boolean isNotFromConfList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Views must be bound before initTextWatcher and updateData touch the fields.
        ButterKnife.inject(this);
        mAccountService = ServiceUtils.getApiService().accountService();
        initTextWatcher();
        updateData();
        parseIntentData();
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        isNotFromConfList = intent.getBooleanExtra("extra_is_not_from_conf", false);
    }

    private void initTextWatcher() {
        // The 50 passed here is the same bound doContinue checks on the trimmed name.
        EditTextWatcher mFirstNameWatcher = new EditTextWatcher(mEditFirstName, 50);
        mEditFirstName.addTextChangedListener(mFirstNameWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and is reported as handled; every other item is left to the base
        // class.
        boolean out = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                out = super.onOptionsItemSelected(item);
                break;
        }
        return out;
    }

    /**
     * Every field is filled from the stored current account, so calling this again after the
     * account is replaced refreshes the whole form.
     */
    private void updateData() {
        mEditFirstName.setText(AccountUtils.getCurrentAccount().name);
        mEditPhone.setText(AccountUtils.getCurrentAccount().phone);
        // The phone can only be typed in while the account has no phone; an empty phone gives
        // enabled true, while a stored one makes the field read-only.
        mEditPhone.setEnabled(TextUtils.isEmpty(AccountUtils.getCurrentAccount().phone));
        mEditCompany.setText(AccountUtils.getCurrentAccount().company);
        mEditTitle.setText(AccountUtils.getCurrentAccount().position);
        mEditIndustry.setText(AccountUtils.getCurrentAccount().industry);
        mEditSummary.setText(AccountUtils.getCurrentAccount().summary);
        // The selected state stands for an existing connect link; onClick reads it back to decide
        // whether to start linking.
        mCheckBoxConnected.setSelected(AccountUtils.getCurrentAccount().isConnectLinked());
        // The network image is requested at 400 by 400 only when a photo URL exists; otherwise the
        // view keeps what it already shows.
        if (AccountUtils.getCurrentAccount().photo != null) {
            ImageDisplayHelper.displayNetWorkImage(mImageView, AccountUtils.getCurrentAccount().photo, 400, 400);
        }
    }

    @OnClick({R.id.btn_continue, R.id.image_edit_profile_camera, R.id.btn_edit_connect_weichat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:
                doContinue();
                break;
            case R.id.image_edit_profile_camera:
                doPhotoClick();
                break;
            case R.id.btn_edit_connect_weichat:
                // Linking starts only when no link exists yet and NetworkUtils reports a
                // connection; otherwise the tap does nothing.
                if (!mCheckBoxConnected.isSelected() && NetworkUtils.checkNetworkAvailable(this))
                    new ScribeOauthUtils(EditProfileActivity.this, ScribeOauthUtils.OauthType.CONNECT).excutLinkedIn();
                break;
        }
    }

    private void doContinue() {
        // All fields are trimmed, so a value of only spaces counts as empty below.
        final String firstName = mEditFirstName.getText().toString().trim();
        final String phone = mEditPhone.getText().toString().trim();
        final String company = mEditCompany.getText().toString().trim();
        final String title = mEditTitle.getText().toString().trim();
        final String industry = mEditIndustry.getText().toString().trim();
        final String summary = mEditSummary.getText().toString().trim();
        // The checks run in order and the first failing one shows its toast and stops the submit:
        // name length, then empty phone, then the phone pattern from SignUpActivity.isPhone.
        if (firstName.length() > 50) {
            showToast(R.string.sign_toast_name_first_last_empty);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
            return;
        }
        if (!SignUpActivity.isPhone(phone)) {
            showToast(R.string.sign_toas_phone_error);
            return;
        }
        // Checking and setting the inherited flag under its monitor makes a second tap while a
        // submit is pending return without sending; the callbacks release it once dismissDialog
        // returns true.
        synchronized (syncLock) {
            if (syncLock) {
                return;
            }
            syncLock = true;
        }
        showProgress(R.string.sign_toast_edit_profile_submitting);
        // The arguments go in the service's order: account id, phone, name, title, company,
        // industry, summary, which differs from the order the fields are read above.
        mAccountService.updateUserToChina(AccountUtils.getCurrentAccountId(), phone, firstName, title, company, industry, summary, new Callback<Response<Account>>() {
            @Override
            public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                // Nothing in the reply is acted on unless dismissDialog returns true, and then the
                // lock is released whatever the result.
                if (dismissDialog()) {
                    // A reply counts only when it is marked successful and carries an account;
                    // that account replaces the current one and is saved before navigation.
                    if (accountResponse.isSuccessed() && accountResponse.mData != null) {
                        AccountUtils.setCurrentAccount(accountResponse.mData);
                        AccountUtils.save();
                        startMainActivity();
                    } else {
                        showToast(accountResponse.mMsg);
                    }
                    releaseSyncLock();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dismissDialog()) {
                    releaseSyncLock();
                    // A network-kind failure shows a fixed connection message; any other kind
                    // shows Retrofit's own message text.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        showToast(R.string.common_connecting_error);
                    } else {
                        showToast(error.getMessage());
                    }
                }
            }
        });
    }

    public void startMainActivity(){
        // Callers that set the flag get a plain finish; otherwise a success toast shows and
        // MainActivity opens after Navigator.COMMON_POST_DELAY with FLAG_ACTIVITY_CLEAR_TOP, which
        // clears activities above an existing MainActivity in the task.
        if(isNotFromConfList){
            finish();
        }else {
            showToast(R.string.edit_profile_success);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(EditProfileActivity.this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, Navigator.COMMON_POST_DELAY);

        }

    }

    public void uploadPhoto() {
        showProgress(R.string.edit_profile_uploading_photo);
        // The Uri is turned into a file path, then the image is scaled for the screen and
        // compressed before being re-encoded below as JPEG at quality 30 into memory.
        String strPath = ImageUtils.getPathOfPhotoByUri(this, mUri);
        Bitmap bitmapPhoto = ImageUtils.imageZoomByScreen(this, strPath);
        bitmapPhoto = ImageUtils.compressImage(bitmapPhoto);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmapPhoto.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        // The bitmap is recycled once its JPEG bytes are in baos, so it must not be used after
        // this line.
        bitmapPhoto.recycle();
        // The temp file in the cache directory is named by the current time in milliseconds, so
        // uploads made at different moments do not share a file.
        final File file = new File(StorageUtils.getCacheDirectory(EditProfileActivity.this), System.currentTimeMillis() + ".jpg");
        final String filePath = file.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypedFile photo = new TypedFile("image/*", file);
        mAccountService.updatePhoto(new TypedString(String.valueOf(AccountUtils.getCurrentAccountId())), photo, new Callback<Response<Account>>() {
            @Override
            public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                if (dismissDialog()) {
                    if (accountResponse.isSuccessed() && accountResponse.mData != null) {
                        AccountUtils.setCurrentAccount(accountResponse.mData);
                        AccountUtils.save();
                        // Once the new account is saved, cached copies of its photo URL are
                        // evicted so the view reloads the new image rather than a cached one.
                        deleteImageCache(AccountUtils.getCurrentPhoto());
                    } else {
                        showToast(accountResponse.mMsg);
                    }
                    // The temp JPEG is deleted in both callbacks, but only when dismissDialog
                    // returns true.
                    deleteFileByPath(filePath);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dismissDialog()) {
                    deleteFileByPath(filePath);
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        showToast(R.string.common_connecting_error);
                    } else {
                        showToast(error.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Removes the key for path from Fresco's main and small-image disk caches and evicts its Uri
     * from memory; the finally block reloads the form even if a removal throws.
     */
    private void deleteImageCache(String path) {
        try {
            Fresco.getImagePipelineFactory().getMainDiskStorageCache().remove(
                    new CacheKey(ImageDisplayHelper.getCacheKey(path)));
            Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().remove(
                    new CacheKey(ImageDisplayHelper.getCacheKey(path)));
            Fresco.getImagePipelineFactory().getImagePipeline().evictFromMemoryCache(ImageDisplayHelper.getCacheUri(path));
        } finally {
            updateData();
        }
    }

    private void deleteFileByPath(String path) {
        // File.delete returns false instead of throwing when the file is missing, and the result
        // is ignored here.
        File file = new File(path);
        file.delete();
    }

    private void doPhotoClick() {
        new GetPhotoDialogFragment.Builder(getSupportFragmentManager()).
                setPositiveListener(new GetPhotoDialogFragment.ClickListener() {
                    @Override
                    public void click() {
                        // Taking a photo needs mounted external storage; otherwise a short toast
                        // is shown and no camera screen starts.
                        String state = Environment.getExternalStorageState();
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            // UseCameraActivity's result comes back under RESULT_TAKE_PHOTO, where
                            // onActivityResult reads its extra_photo_url string.
                            ActivityCompat.startActivityForResult(EditProfileActivity.this, new Intent(EditProfileActivity.this, UseCameraActivity.class), Navigator.RESULT_TAKE_PHOTO, null);
                        } else {
                            Toast.makeText(EditProfileActivity.this, "\u5185\u5b58\u5361\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).
                setNegativeListener(new GetPhotoDialogFragment.ClickListener() {
                    @Override
                    public void click() {
                        // Picking from the gallery returns the chosen image's content Uri as the
                        // result intent's data.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, Navigator.RESULT_SELECT_PHOTO);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need a result intent: gallery picks deliver a Uri through getData, camera
        // results deliver a URL string in an extra, and each sets mUri before uploadPhoto reads
        // it.
        if (requestCode == Navigator.RESULT_SELECT_PHOTO && data != null) {
            Uri mImageCaptureUri = data.getData();
            if (mImageCaptureUri != null) {
                try {
                    mUri = mImageCaptureUri;
                    uploadPhoto();
                } catch (Exception e) {
                    // The picked file is no image that can be decoded: nothing was sent.
                    e.printStackTrace();
                    dismissDialog();
                    showToast(R.string.edit_profile_photo_unreadable);
                }
            }
        } else if (requestCode == Navigator.RESULT_TAKE_PHOTO && data != null) {
            String strPhotoUrl = data.getStringExtra("extra_photo_url");
            if (strPhotoUrl != null) {// 保存图片url
                mUri = Uri.parse(strPhotoUrl);
                uploadPhoto();
            }
        }
    }
}
