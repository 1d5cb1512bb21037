package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.LinkedInApi;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.models.Account;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ScribeOauthUtils;
import com.lordavan.android.utils.XMLUtils;
import com.flurry.android.FlurryAgent;

import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit.RetrofitError;

public class LinkedInSignUpActivity extends BaseSingleActivity {
    private static final String PROTECTED_RESOURCE_URL
            = LinkedInApi.baseUrl() + "v1/people/~:(id,first-name,last-name,email-address)";

    /**
     * Taken from ScribeOauthUtils in onCreate; the exchange in GetAccessToken pairs this request
     * token with the verifier issued for it.
     */
    private static OAuthService service;
    private static Token requestToken;

    private Token accessToken;
    private Verifier verifier;

    private AccountService mAccountService;

    /**
     * Set in GetAccessToken.onPostExecute before SendLinkedinRequest starts, so lnkdLogin always
     * receives the exchanged token and secret.
     */
    private String token = "";
    private String secret = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = ScribeOauthUtils.mService;
        requestToken = ScribeOauthUtils.mRequestToken;

        if (this.getIntent() != null && this.getIntent().getData() != null) {
            Uri uri = this.getIntent().getData();
            // query carries the OAuth token and verifier, so it is left out of the log
            Log.v("LinkedInLoginActivity", uri.buildUpon().clearQuery().build().toString());
            // Only the sign-up callback prefix without "refused" starts the exchange; any other
            // launch shows no dialog and runs no task.
            if (uri != null && uri.toString().startsWith("callback://confplussignup") && !uri.toString().contains("refused")) {
                verifier = new Verifier(uri.getQueryParameter("oauth_verifier"));
                this.showProgress("Authorizing with LinkedIn");
                new GetAccessToken().execute();
            }
        }

        // Ready before lnkdLogin needs it: the task callbacks run on the main thread only after
        // onCreate returns.
        mAccountService = ServiceUtils.getApiService().accountService();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Uses the same event name as LinkedInLoginActivity and is logged on every creation.
        FlurryAgent.logEvent("Switch_to_LinkedIn_login");
    }

    /**
     * Step one of two: the access-token exchange blocks, so it runs in doInBackground; a null
     * result ends the flow with an error toast.
     */
    public class GetAccessToken extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... info) {
            try {
                accessToken = service.getAccessToken(requestToken, verifier);
            } catch (RuntimeException e) {
                // A network failure, a refused verifier, or no request token after a process
                // restart: accessToken stays null.
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... info) {
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissDialog();
            if (accessToken == null) {
                showToast(R.string.common_connecting_error);
                return;
            }

            token = accessToken.getToken();
            secret = accessToken.getSecret();

            LinkedInSignUpActivity.this.showProgress("Get Data from LinkedIn");
            new SendLinkedinRequest().execute();
        }
    }

    /**
     * Step two: signs and sends the profile request, then maps the XML reply to the backend
     * sign-up call on the main thread.
     */
    public class SendLinkedinRequest extends AsyncTask<Void, Void, Void> {
        private Response response;
        private OAuthRequest request;

        @Override
        protected Void doInBackground(Void... info) {
            request = new OAuthRequest(Verb.GET, PROTECTED_RESOURCE_URL);
            service.signRequest(accessToken, request);
            try {
                response = request.send();
            } catch (OAuthException e) {
                // A network failure: response stays null.
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... info) {
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissDialog();

            // With no response, the sign-up call is skipped, the error is shown, and the activity
            // stays open.
            if (response != null) {
                String responseBody = response.getBody();

                // Each field is the text of the first element with that tag anywhere under the
                // root, as getElementsByTagName searches all descendants.
                Document doc = XMLUtils.XMLfromString(responseBody);
                Element root = doc.getDocumentElement();
                NodeList nodelist = root.getElementsByTagName("id");
                String lnkdid = XMLUtils.getElementValue(nodelist.item(0));
                String firstname = XMLUtils.getElementValue(root.getElementsByTagName("first-name").item(0));
                String lastname = XMLUtils.getElementValue(root
                        .getElementsByTagName("last-name").item(0));
                String email = XMLUtils.getElementValue(root
                        .getElementsByTagName("email-address").item(0));

                LinkedInSignUpActivity.this.showProgress(R.string.common_loading);
                // Same call as LinkedInLoginActivity except for "1" as the last string, where the
                // login screen passes "0".
                LinkedInSignUpActivity.this.mAccountService.lnkdLogin(email, lnkdid, token, secret, firstname, lastname, "1",new retrofit.Callback<com.laputapp.http.Response<Account>>() {
                    @Override
                    public void success(com.laputapp.http.Response<Account> accountResponse, retrofit.client.Response response) {

                        // A reply without account data counts as a refusal even when the success
                        // flag is set.
                        if (accountResponse.isSuccessed() && accountResponse.mData != null) {


                            if (accountResponse.mData.newRegister) {
                                FlurryAgent.logEvent("Login_with_LinkedIn_succeeded");
                                // New members continue to SignEditProfile with the returned
                                // account, which is not saved as current on this path.
                                Navigator.startSignEditProfile(LinkedInSignUpActivity.this, accountResponse.mData);
                            } else {
                                // Saved before WelcomeActivity opens; CLEAR_TOP with SINGLE_TOP
                                // reuses a WelcomeActivity already in the task rather than adding
                                // another.
                                AccountUtils.setCurrentAccount(accountResponse.mData);
                                AccountUtils.save();
                                LinkedInSignUpActivity.this.startActivity(new Intent(LinkedInSignUpActivity.this, WelcomeActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                );
                            }
                        } else {
                            FlurryAgent.logEvent("Login_with_LinkedIn_failed");
                            LinkedInSignUpActivity.this.showToast(accountResponse.mMsg);

                            // The dialog stays up for COMMON_POST_DELAY milliseconds after the
                            // server's message appears, then the screen returns to
                            // WelcomeActivity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LinkedInSignUpActivity.this.dismissDialog();
                                    finishToWelcome();
                                    finish();
                                }
                            }, Navigator.COMMON_POST_DELAY);

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        FlurryAgent.logEvent("Login_with_LinkedIn_failed");
                        LinkedInSignUpActivity.this.dismissDialog();

                        // Returns to WelcomeActivity before the error toast is chosen: network
                        // errors get the generic message, others Retrofit's.
                        finishToWelcome();

                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            LinkedInSignUpActivity.this.showToast(R.string.common_connecting_error);
                        }else{
                            LinkedInSignUpActivity.this.showToast(error.getMessage());
                        }
                    }
                });
            } else {
                LinkedInSignUpActivity.this.showToast(R.string.common_connecting_error);
            }
        }
    }

    /**
     * Opens WelcomeActivity with CLEAR_TOP, closing any activities above one already in the task,
     * and finishes this screen.
     */
    public void finishToWelcome(){
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
