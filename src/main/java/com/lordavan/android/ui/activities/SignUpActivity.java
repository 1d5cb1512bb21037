/*
 * Collects a name, phone number, password and SMS captcha, checks them locally, and calls the
 * account service either to send a captcha or to register. onCreate must inflate the layout and
 * inject the views before it sets up the policy span, the service and the watchers, because all of
 * those use the injected fields. A successful captcha request starts a 60-second countdown that
 * relabels and disables the captcha button, and onStop cancels it. Sign-up blocks a second
 * concurrent request through the inherited syncLock, which both callbacks release. On success it
 * opens profile editing after a short delay.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.models.Account;
import com.lordavan.android.utils.CustomTextUtils;
import com.lordavan.android.utils.EditTextWatcher;
import com.lordavan.android.utils.SignUtils;
import com.lordavan.android.utils.ThemeClickableSpan;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SignUpActivity extends BaseSingleActivity {

    /**
     * Assigned in onCreate, so both request paths depend on onCreate having run first.
     */
    private AccountService mAccountService;

    @InjectView(R.id.text_sign_up_policy)
    TextView mTextEmailPolicy;
    @InjectView(R.id.edit_sign_up_name)
    EditText mEditName;
    @InjectView(R.id.edit_sign_in_phone)
    EditText mEditPhone;
    @InjectView(R.id.edit_sign_up_password)
    EditText mEditPassword;
    @InjectView(R.id.edit_sign_in_catpha)
    EditText mEditCatpha;
    @InjectView(R.id.btn_sign_catpha_get)
    TextView mBtnCaptchaGet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Injection must follow setContentView because it looks the views up in the inflated
        // layout, and the two init calls below read the injected fields.
        ButterKnife.inject(this);
        //初始化span
        initTextSpan();
        mAccountService = ServiceUtils.getApiService().accountService();
        initTextWatcher();
        FlurryAgent.logEvent("Switch_to_signup");
    }

    private void initTextWatcher() {
        // Passes a limit of 50 for the name and 16 for the password to EditTextWatcher; 16 is also
        // the upper bound that doSignUp enforces.
        mEditName.addTextChangedListener(new EditTextWatcher(mEditName, 50));
        mEditPassword.addTextChangedListener(new EditTextWatcher(mEditPassword, 16));
    }

    private void initTextSpan() {
        String signPolicyTip = getResources().getString(R.string.sign_up_policy_tip);
        // The two-element result gives the start and end of the sign_up_tip_use text inside the
        // full tip, and it becomes the bounds of the first clickable span.
        int[] indexSignPolicyTip1 = CustomTextUtils.calculateTextStartEnd(signPolicyTip, getResources().getString(R.string.sign_up_tip_use));
        SpannableString signPolicyTipSpan = new SpannableString(signPolicyTip);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
        // edge; both spans open the same web page titled with the app name.
        signPolicyTipSpan.setSpan(new ThemeClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.startWebActivity(SignUpActivity.this, getString(R.string.app_name), "http://www.conference-portal.example/");
            }
        }, indexSignPolicyTip1[0], indexSignPolicyTip1[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int[] indexSignPolicyTip2 = CustomTextUtils.calculateTextStartEnd(signPolicyTip, getResources().getString(R.string.sign_up_tip_policy));
        signPolicyTipSpan.setSpan(new ThemeClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.startWebActivity(SignUpActivity.this, getString(R.string.app_name), "http://www.conference-portal.example/");
            }
        }, indexSignPolicyTip2[0], indexSignPolicyTip2[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextEmailPolicy.setText(signPolicyTipSpan);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        mTextEmailPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.btn_done, R.id.btn_sign_catpha_get})
    public void onClick(View view) {
        // Both buttons reach this method through the view injector, and the view id picks the
        // action; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_done:
                MobclickAgent.onEvent(SignUpActivity.this, "Sign_up");
                doSignUp();
                break;
            case R.id.btn_sign_catpha_get:
                //获取手机验证码
                getCatpha();
                break;
            default:
                break;
        }
    }

    /**
     * 手机验证码
     */
    private void getCatpha() {
        // An empty phone is reported first, then a badly formed one; only a number accepted by
        // isPhone reaches the network.
        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
        } else if (!isPhone(phone)) {
            showToast(R.string.sign_toas_phone_error);
        } else {
            mAccountService.captcha(phone, new Callback<Response<Account>>() {
                @Override
                public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                    MobclickAgent.onEvent(SignUpActivity.this, "Sign_up_succeeded");
                    dismissDialog();
                    // The countdown starts only when the server reports success, but the server's
                    // message is shown either way.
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
                    // Network-kind errors such as no connection get a generic string, while other
                    // kinds show the Retrofit error message.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        showToast(R.string.common_connecting_error);
                    } else {
                        showToast(error.getMessage());
                    }
                }
            });
        }
    }

    private CountDownTimer mTimer;

    private void createCountDownTimer() {
        // A total of 60 000 ms with a 1 000 ms interval gives about one tick per second; for
        // example, millisUntilFinished of 59 000 shows 59 in the resend label.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnCaptchaGet.setText(getResources().getString(R.string.sign_up_reget_captcha_with_time, (int) millisUntilFinished / 1000));
                try {
                    Thread.sleep(100);
                    // The button is disabled again on every tick, so no new captcha can be
                    // requested until onFinish enables it.
                    mBtnCaptchaGet.setEnabled(false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Restores the plain resend label and lets the user request a fresh captcha.
                mBtnCaptchaGet.setEnabled(true);
                mBtnCaptchaGet.setText(getResources().getText(R.string.sign_up_reget_captcha));
            }
        };
        mTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops the timer from touching the button after the screen leaves the
        // foreground.
        closeTimer();
    }

    private void closeTimer() {
        // mTimer stays null until the first successful captcha request; when a timer exists, the
        // button is reset at once instead of waiting for onFinish.
        if (mTimer != null) {
            mTimer.cancel();
            mBtnCaptchaGet.setEnabled(true);
            mBtnCaptchaGet.setText(getResources().getText(R.string.sign_up_reget_captcha));
        }
    }

    /**
     * 注册到中国
     */
    private void doSignUp() {
        String name = mEditName.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        String catpha = mEditCatpha.getText().toString().trim();
        String password = mEditPassword.getText().toString().trim();

        // The checks run in order and stop at the first failure, so only one toast appears; with
        // both name and phone empty, only the name message shows.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.sign_toast_name_first_last_empty);
        } else if (TextUtils.isEmpty(phone)) {
            showToast(R.string.sign_toas_phone_empty);
        } else if (TextUtils.isEmpty(catpha)) {
            showToast(R.string.sign_toast_captcha_empty);
        } else if (!isPhone(phone)) {
            showToast(R.string.sign_toas_phone_error);
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            showToast(R.string.sign_toast_password_error);
        } else if (password.length() > 16) {
            showToast(R.string.sign_toast_password_too_long);
        } else {
            // If syncLock is already set, a sign-up request is still pending and this tap returns
            // early; otherwise it is set here and released by whichever callback runs.
            synchronized (syncLock) {
                if (syncLock) {
                    return;
                }
                syncLock = true;
            }
            showProgress(R.string.sign_toast_sign_uping);
            // The password is sent as its SignUtils.md5Encode hash rather than as typed.
            mAccountService.registerToChina(phone, SignUtils.md5Encode(password), name, catpha, new Callback<Response<Account>>() {
                @Override
                public void success(final Response<Account> accountResponse, retrofit.client.Response response) {
                    dismissDialog();
                    // Success needs both the success flag and a non-null account, because the next
                    // screen is opened with mData.
                    if (accountResponse.isSuccessed() && accountResponse.mData != null) {
                        FlurryAgent.logEvent("Sign_up_succeeded");
                        showToast(R.string.common_success);
                        // The delay lets the success toast show before the profile-editing screen
                        // opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Navigator.startSignEditProfile(SignUpActivity.this ,accountResponse.mData);
                            }
                        }, Navigator.COMMON_POST_DELAY);
                    } else {
                        showToast(accountResponse.mMsg);
                    }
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
    }

    //判断是否手机号
    private static final String PHONE = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";

    /**
     * matches() requires the whole string to fit one pattern alternative. 11 bare digits such as
     * 12345678901 pass. 7 or 8 digits pass alone, after a 3- or 4-digit prefix and hyphen
     * (010-12345678), or followed by a hyphen and a 1- to 4-digit suffix. A 12-digit string fails.
     */
    public static boolean isPhone(String phone) {
        Pattern p = Pattern.compile(PHONE);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
