/*
 * Signs a user in by phone and password, or hands off to the OAuth login of ScribeOauthUtils, and
 * opens the forget-password screen on request. doSign checks the fields, then sends the phone and
 * an md5 hash of the password through mAccountService. On success it stores the account as current
 * and saved, and after a delay it opens WelcomeActivity. Analytics events record the screen, the
 * taps and each login outcome.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.models.Account;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.NetworkUtils;
import com.lordavan.android.utils.ScribeOauthUtils;
import com.lordavan.android.utils.SignUtils;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SignInActivity extends BaseSingleActivity {

    @InjectView(R.id.edit_sign_in_phone)
    EditText mEditPhone;

    @InjectView(R.id.edit_sign_in_password)
    EditText mEditPassword;
    private AccountService mAccountService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.inject(this);
        mAccountService = ServiceUtils.getApiService().accountService();
        FlurryAgent.logEvent("Switch_to_login");
    }

    @OnClick({R.id.btn_done, R.id.text_sign_in_password_forget, R.id.btn_sign_in_wei_chat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                MobclickAgent.onEvent(this, "Login");
                doSign();
                break;
            case R.id.text_sign_in_password_forget:
                Navigator.startForgetPassword(this);
                break;
            case R.id.btn_sign_in_wei_chat:
                MobclickAgent.onEvent(this, "Switch_to_weichat_login");
                // The OAuth login starts only when the network check passes.
                if (NetworkUtils.checkNetworkAvailable(this))
                    new ScribeOauthUtils(this, ScribeOauthUtils.OauthType.LOGIN).excutLinkedIn();
                break;
            default:
                break;
        }

    }

    private void doSign() {
        // The password is trimmed before hashing, so leading or trailing spaces never reach the
        // hash. An empty phone is reported before an empty password.
        String phone = mEditPhone.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.sign_toas_password_empty);
        } else {
            // The check and set under one lock stop a second tap from sending another request
            // until a callback calls releaseSyncLock; no progress dialog is shown on this screen.
            synchronized (syncLock) {
                if (syncLock) {
                    return;
                }
                syncLock = true;
            }
            mAccountService.loginToChina(phone, SignUtils.md5Encode(password), new Callback<Response<Account>>() {
                @Override
                public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                    // Only the success flag is tested here, so mData is stored as returned. The
                    // name for the toast is read back from AccountUtils after setCurrentAccount.
                    if (accountResponse.isSuccessed()) {
                        MobclickAgent.onEvent(SignInActivity.this, "Login_succeeded");
                        AccountUtils.setCurrentAccount(accountResponse.mData);
                        AccountUtils.save();
                        showToast(R.string.sign_toast_sign_in_success, AccountUtils.getCurrentAccount().name);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If WelcomeActivity is already in the task, CLEAR_TOP closes the
                                // activities above it, this one included.
                                startActivity(new Intent(SignInActivity.this, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }, Navigator.COMMON_POST_DELAY);
                    } else {
                        doLoginFail(accountResponse.mMsg);
                        showToast(accountResponse.mMsg);
                    }
                    releaseSyncLock();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure logs the Login_failed event through doLoginFail before the lock is
                    // released and the message picked.
                    doLoginFail(error.getMessage());
                    releaseSyncLock();
                    // A NETWORK error kind gets a fixed connection message; other kinds show the
                    // error's own message.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        showToast(R.string.common_connecting_error);
                    } else {
                        showToast(error.getMessage());
                    }
                }
            });

        }
    }

    private void doLoginFail(String msg) {
        MobclickAgent.onEvent(this, "Login_failed");
    }

}
