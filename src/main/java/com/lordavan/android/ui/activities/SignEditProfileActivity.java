/*
 * Lets a signing-up user complete the profile of an account passed in as an intent extra, or else
 * the account LordaVan holds for a connect flow, and then submit it or change its photo. onCreate
 * binds the views, loads the account and fills the form through updateData. onClick sends each tap
 * to the photo dialog, the profile submit or the connect flow. The submit and the photo upload
 * both run through mAccountService, and their callbacks act only when dismissDialog() returns
 * true. A saved profile becomes the current account and leads to WelcomeActivity, while a new
 * photo replaces mAccount, clears its cached image and refreshes the form.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.LordaVan;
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

public class SignEditProfileActivity extends BaseSingleActivity {
    private final static String TAG = SignEditProfileActivity.class.getSimpleName();
    @InjectView(R.id.image_edit_profile_camera)
    SimpleDraweeView mImageView;
    @InjectView(R.id.edit_profile_first_name)
    EditText mEditFirstName;
    @InjectView(R.id.edit_profile_phone)
    EditText mEditPhone;

    @InjectView(R.id.edit_profile_company)
    EditText mEditCompany;

    @InjectView(R.id.edit_profile_tile)
    EditText mEditTitle;

    @InjectView(R.id.checkbox_edit_connect)
    ImageView mCheckBoxConnected;
    private AccountService mAccountService;
    /**
     * Read by every handler below and dereferenced at once by updateData, so it must be non-null
     * once onCreate has looked for it.
     */
    private Account mAccount;
    /**
     * Holds the picked or taken image between onActivityResult and uploadPhoto, which resolves it
     * to a file path.
     */
    private Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_edit_profile);
        ButterKnife.inject(this);

        mAccountService = ServiceUtils.getApiService().accountService();
        mAccount = (Account) getIntent().getSerializableExtra("extra_account");
        // With no account in the intent, the one LordaVan holds is used; onClick stores mAccount
        // there before the connect flow starts, so this fallback can find it.
        if (mAccount == null && LordaVan.getConnectWithLinkedInAccount() != null) {
            mAccount = LordaVan.getConnectWithLinkedInAccount();
        }
        initTextWatcher();
        updateData();
    }

    private void initTextWatcher() {
        // The watcher gets the field and the limit 50, the same bound doContinue checks on the
        // trimmed name.
        mEditFirstName.addTextChangedListener(new EditTextWatcher(mEditFirstName, 50));
    }

    private void updateData() {
        mEditFirstName.setText(mAccount.name);
        mEditPhone.setText(mAccount.phone);
        // A phone already on the account is shown but locked: a null or empty phone leaves the
        // field editable, while any stored number disables it.
        mEditPhone.setEnabled(TextUtils.isEmpty(mAccount.phone));
        mEditCompany.setText(mAccount.company);
        mEditTitle.setText(mAccount.position);
        // The connect marker is an ImageView using its selected state; onClick reads the same
        // state to skip connecting when it is already selected.
        mCheckBoxConnected.setSelected(mAccount.isConnectLinked());
        // The photo is requested at 400 by 400 only when the account has one; otherwise the view
        // keeps whatever it already showed.
        if (mAccount.photo != null && mImageView != null)
            ImageDisplayHelper.displayNetWorkImage(mImageView, mAccount.photo, 400, 400);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // The whole account goes into the saved state under the same key that onCreate reads from
        // the intent.
        outState.putSerializable("extra_account", mAccount);
    }

    @OnClick({R.id.image_edit_profile_camera, R.id.btn_continue, R.id.btn_edit_connect_weichat})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_edit_profile_camera:
                doPhotoClick();
                break;
            case R.id.btn_continue:
                doContinue();
                break;
            case R.id.btn_edit_connect_weichat:
                // Connecting starts only when the marker is unselected and the network check
                // passes. mAccount is first marked as a new register and stored in LordaVan before
                // excutLinkedIn runs, which is what the fallback in onCreate reads.
                if (!mCheckBoxConnected.isSelected() && NetworkUtils.checkNetworkAvailable(this)) {
                    mAccount.setAccountAsNewRegister();
                    LordaVan.setConnectWithLinkedInAccount(mAccount);
                    new ScribeOauthUtils(this, ScribeOauthUtils.OauthType.CONNECT).excutLinkedIn();
                }
                break;
            default:
                break;
        }
    }


    private void doContinue() {
        // The checks run in order and stop at the first failure: a trimmed name over 50
        // characters, then an empty phone, then a phone that SignUpActivity.isPhone rejects. Title
        // and company are sent as typed, even when empty.
        final String firstName = mEditFirstName.getText().toString().trim();
        final String phone = mEditPhone.getText().toString().trim();
        final String title = mEditTitle.getText().toString().trim();
        final String company = mEditCompany.getText().toString().trim();
        if (firstName.length() > 50) {
            showToast(R.string.sign_toast_name_first_last_empty);
        } else if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
        } else if (!SignUpActivity.isPhone(phone)) {
            showToast(R.string.sign_toas_phone_error);
        } else {
            // The test and the set happen under one lock, so a second tap while a request is
            // pending returns without sending. The callbacks call releaseSyncLock inside their
            // dismissDialog branches.
            synchronized (syncLock) {
                if (syncLock) {
                    return;
                }
                syncLock = true;
            }
            showProgress(R.string.sign_toast_edit_profile_submitting);
            // mAccount.id picks the record to update; the two null arguments are passed on as they
            // are.
            mAccountService.updateUserToChina(mAccount.id, phone, firstName, title, company, null, null, new Callback<Response<Account>>() {
                @Override
                public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                    if (dismissDialog()) {
                        // Success needs both the flag and a non-null account. That account becomes
                        // current and is saved, and the LordaVan account is cleared so a later
                        // onCreate does not fall back to it. Any other reply shows the server's
                        // message.
                        if (accountResponse.isSuccessed() && accountResponse.mData != null) {
                            AccountUtils.setCurrentAccount(accountResponse.mData);
                            AccountUtils.save();
                            LordaVan.setConnectWithLinkedInAccount(null);
                            startSignUpActivityToMainActivity();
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
                        // A NETWORK error kind gets a fixed connection message; other kinds show
                        // the error's own message.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            showToast(R.string.common_connecting_error);
                        } else {
                            showToast(error.getMessage());
                        }
                    }
                }
            });

        }
    }


    private void startSignUpActivityToMainActivity() {
        // The name is read from the account just made current, so this must run after
        // AccountUtils.setCurrentAccount.
        showToast(R.string.sign_toast_edit_profile_success, AccountUtils.getCurrentAccount().name);

        // The start waits Navigator.COMMON_POST_DELAY while the toast shows. If WelcomeActivity is
        // already in the task, CLEAR_TOP with SINGLE_TOP closes the activities above it and hands
        // the intent to that instance.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SignEditProfileActivity.this, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }, Navigator.COMMON_POST_DELAY);

    }

    private void doPhotoClick() {
        // The positive choice takes a photo through UseCameraActivity and the negative one picks
        // from the gallery. Each result returns to onActivityResult under its own request code.
        new GetPhotoDialogFragment.Builder(getSupportFragmentManager()).setPositiveListener(new GetPhotoDialogFragment.ClickListener() {
            @Override
            public void click() {
                // The camera is offered only when external storage is mounted; otherwise a toast
                // shows and nothing starts.
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                    ActivityCompat.startActivityForResult(SignEditProfileActivity.this, new Intent(SignEditProfileActivity.this, UseCameraActivity.class), Navigator.RESULT_TAKE_PHOTO, null);
                } else {
                    Toast.makeText(SignEditProfileActivity.this, getResources().getString(R.string.take_photo_memory), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeListener(new GetPhotoDialogFragment.ClickListener() {
            @Override
            public void click() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Navigator.RESULT_SELECT_PHOTO);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result carries a content Uri in its data, and a camera result carries a string
        // extra that is parsed into one. With a missing intent or value, nothing is uploaded.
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
            String uristr = data.getStringExtra("extra_photo_url");
            if (uristr != null) {
                mUri = Uri.parse(uristr);
                uploadPhoto();
            }
        }
    }

    public void uploadPhoto() {
        // All steps run on the calling thread. The Uri is resolved to a path, the image is scaled
        // to the screen and compressed, then it is encoded as JPEG at quality 30 and written to a
        // cache file named by the current milliseconds plus .jpg.
        showProgress(R.string.edit_profile_uploading_photo);

        String url = ImageUtils.getPathOfPhotoByUri(this, mUri);
        Bitmap scalebmp = ImageUtils.imageZoomByScreen(this, url);

        Bitmap compressedBmp = ImageUtils.compressImage(scalebmp);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        compressedBmp.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        // The bitmap is recycled once its bytes are in the stream, so it must not be drawn
        // afterwards.
        compressedBmp.recycle();

        File file = new File(StorageUtils.getCacheDirectory(SignEditProfileActivity.this), System.currentTimeMillis() + ".jpg");
        final String filePath = file.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(byteArrayOutputStream.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file goes out with the account id as a text part. Either callback deletes the
        // temporary file, but only when dismissDialog() returns true.
        TypedFile photo = new TypedFile("image/*", file);
        mAccountService.updatePhoto(new TypedString(String.valueOf(mAccount.id)), photo, new Callback<Response<Account>>() {
            @Override
            public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                if (dismissDialog()) {
                    if (accountResponse.isSuccessed() && accountResponse.mData != null) {
                        // The reply's account replaces mAccount, and the cache entries for its
                        // photo url are dropped so the refreshed form loads the new image instead
                        // of a cached one.
                        mAccount = accountResponse.mData;
                        if (mAccount.photo != null) {
                            deleteImageCache(mAccount.photo);
                        }
                    } else {
                        showToast(accountResponse.mMsg);
                    }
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

    private void deleteFileByPath(String filePath) {
        File tempFile = new File(filePath);
        // File.delete returns false rather than throwing when the file is already gone, so a
        // repeat call is harmless.
        tempFile.delete();
    }

    // Drops the old photo from disk and memory caches so the new one is shown, then refreshes the views.
    private void deleteImageCache(String avatarUrl) {

        try {
            // Both disk caches are cleared under the key that ImageDisplayHelper derives from the
            // url; the memory cache is cleared under the Uri it derives.
            Fresco.getImagePipelineFactory().getMainDiskStorageCache().remove(new CacheKey(ImageDisplayHelper.getCacheKey(avatarUrl)));
            Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().remove(new CacheKey(ImageDisplayHelper.getCacheKey(avatarUrl)));

            Fresco.getImagePipelineFactory().getImagePipeline().evictFromMemoryCache(ImageDisplayHelper.getCacheUri(avatarUrl));
        } finally {
            // The finally block refreshes the form even when a cache call throws; that exception
            // still propagates once updateData returns.
            SignEditProfileActivity.this.updateData();
        }
    }
}
