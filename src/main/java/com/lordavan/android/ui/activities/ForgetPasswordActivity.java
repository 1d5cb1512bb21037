/*
 * Resets a forgotten password by phone number: the user requests a captcha, which starts a
 * 60-second countdown on the request button, then submits phone, captcha and a new password. Both
 * requests go through AccountService, and each reply's message is shown as a toast. The countdown
 * timer is shared state: a successful captcha request starts it, and closeTimer stops it and
 * restores the button after a reset reply and when the screen stops. A reset submit is guarded by
 * the inherited syncLock, which both of its callbacks release.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.models.Account;
import com.lordavan.android.utils.EditTextWatcher;
import com.lordavan.android.utils.SignUtils;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;

public class ForgetPasswordActivity extends BaseSingleActivity {
    /**
     * Accepts eleven digits, or a local number of 7 or 8 digits with an optional 3 or 4 digit area
     * prefix and an optional 1 to 4 digit extension, joined by hyphens. For example 13800138000,
     * 010-12345678 and 0755-1234567-12 match, while 123456 does not.
     */
    private static final String PHONE = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|" +
            "(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
    @InjectView(R.id.edit_forget_catpha)
    EditText editForgetCatpha;
    @InjectView(R.id.edit_forget_phone)
    EditText editForgetPhone;
    @InjectView(R.id.edit_forget_password)
    EditText editForgetPassword;
    @InjectView(R.id.btn_forget_catpha_get)
    TextView btnForgetCatphaGet;

    private AccountService mAccountService;
    /**
     * Kept so closeTimer can cancel the countdown from onStop or a reset reply; null until the
     * first successful captcha request.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.inject(this);
        mAccountService = ServiceUtils.getApiService().accountService();
        initTextWatcher();
        FlurryAgent.logEvent("Switch_to_signup");
    }

    private void initTextWatcher(){
        // 16 is the same maximum password length that doResetPassword enforces.
        EditTextWatcher mPassword = new EditTextWatcher(editForgetPassword, 16);
        editForgetPassword.addTextChangedListener(mPassword);
    }


    @OnClick({R.id.btn_forget_catpha_get, R.id.btn_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_catpha_get:
                getCatpha();
                break;
            case R.id.btn_done:
                doResetPassword();
                break;
        }
    }

    /**
     * Only the phone is validated before the captcha request: it must be non-empty and match
     * PHONE.
     */
    private void getCatpha(){
        String phone = editForgetPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
            return;
        }
        if (!isPhone(phone)) {
            showToast(R.string.sign_toas_phone_error);
            return;
        }
        mAccountService.captcha(phone, new Callback<Response<Account>>() {
            @Override
            public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                dismissDialog();
                // The countdown starts only on a successful reply, but the server message is
                // toasted either way.
                if (accountResponse.isSuccessed()) {
                    createCountDownTimer();
                }
                showToast(accountResponse.mMsg);
                releaseSyncLock();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                releaseSyncLock();
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    showToast(R.string.common_connecting_error);
                } else {
                    showToast(error.getMessage());
                }
            }
        });
    }

    private void createCountDownTimer() {
        // Runs 60000 ms with a tick every 1000 ms; the label shows whole seconds left, so 42500 ms
        // left shows 42.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                btnForgetCatphaGet.setText(getResources().getString(
                        R.string.sign_up_reget_captcha_with_time, ((int) millisUntilFinished) / 1000));
                try {
                    Thread.sleep(100);
                    // The button is disabled on each tick, so no new captcha can be requested
                    // until onFinish or closeTimer runs.
                    btnForgetCatphaGet.setEnabled(false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // When the full minute ends, the button is re-enabled with its plain label.
            public void onFinish() {
                btnForgetCatphaGet.setEnabled(true);
                btnForgetCatphaGet.setText(getResources().getText(R.string.sign_up_reget_captcha));
            }
        };
        mTimer.start();
    }

    private void closeTimer(){
        // Does nothing before any countdown was created; otherwise it also resets the button as
        // onFinish would.
        if (mTimer != null) {
            mTimer.cancel();
            btnForgetCatphaGet.setEnabled(true);
            btnForgetCatphaGet.setText(getResources().getText(R.string.sign_up_reget_captcha));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the countdown so the button is usable on return.
        closeTimer();
    }

    /**
     * Checks run in order, each stopping with its own toast: phone empty, captcha empty, phone
     * pattern, password under 6 characters, password over 16.
     */
    private void doResetPassword() {
        final String phone = editForgetPhone.getText().toString().trim();
        final String catpha = editForgetCatpha.getText().toString().trim();
        final String password = editForgetPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
            return;
        }
        if (TextUtils.isEmpty(catpha)) {
            showToast(R.string.sign_toast_captcha_empty);
            return;
        }
        if (!isPhone(phone)) {
            showToast(R.string.sign_toas_phone_error);
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showToast(R.string.sign_toast_password_error);
            return;
        }
        if (password.length() > 16) {
            showToast(R.string.sign_toast_password_too_long);
            return;
        }
        // Checking and setting the inherited lock drops repeat submits while one is in flight;
        // both callbacks release it.
        synchronized (syncLock) {
            if (syncLock) {
                return;
            }
            syncLock = true;
        }
        showProgress(R.string.sign_toast_sign_uping);
        // The password is sent through SignUtils.md5Encode, not as typed.
        mAccountService.forgetPassword(phone, SignUtils.md5Encode(password), catpha, new Callback<Response<Account>>() {
            @Override
            public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                dismissDialog();
                // On success the sign-in screen opens after a 500 ms delay, while the reply's
                // message is toasted at once.
                if (accountResponse.isSuccessed()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(ForgetPasswordActivity.this, SignInActivity.class));
                        }
                    },500);
                }
                showToast(accountResponse.mMsg);
                // Any reply, successful or not, stops the countdown and restores the captcha
                // button.
                closeTimer();
                releaseSyncLock();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                releaseSyncLock();
                closeTimer();
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    showToast(R.string.common_connecting_error);
                } else {
                    showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * matches() needs the whole trimmed input to fit PHONE, so 13800138000x is rejected.
     */
    public static boolean isPhone(String strPhone) {
        Pattern pattern = Pattern.compile(PHONE);
        Matcher matcher = pattern.matcher(strPhone);
        return matcher.matches();
    }
}
