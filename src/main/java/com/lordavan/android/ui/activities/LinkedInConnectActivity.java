package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import com.lordavan.android.LordaVan;
import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.LinkedInApi;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.AccountService;
import com.lordavan.android.models.Account;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ScribeOauthUtils;
import com.lordavan.android.utils.XMLUtils;
import com.laputapp.http.Response;

import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.w3c.dom.Document;

import retrofit.RetrofitError;

public class LinkedInConnectActivity extends BaseSingleActivity {
    private static final String TAG = "LinkedinLogin";
    private static final String PROTECTED_RESOURCE_URL
            = LinkedInApi.baseUrl() + "v1/people/~:(id,first-name,last-name,email-address)";

    /**
     * Replaced from ScribeOauthUtils on each onCreate; the access-token exchange pairs this
     * request token with the verifier from the callback.
     */
    private static OAuthService service;
    private static Token requestToken;

    private Token accessToken;
    private Verifier verifier;

    private AccountService mAccountService;

    /**
     * Set from the access token in GetAccessToken.onPostExecute and read in doConnect; they stay
     * empty if the exchange fails, and then doConnect is never reached.
     */
    private String token = "";
    private String secret = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = ScribeOauthUtils.mService;
        requestToken = ScribeOauthUtils.mRequestToken;

        // Only a launch carrying the callback URI starts the flow; a URI with another prefix or
        // containing "refused" skips it, leaving no dialog and no task running.
        if (this.getIntent() != null && this.getIntent().getData() != null) {
            Uri uri = this.getIntent().getData();
            if (uri != null && uri.toString().startsWith("callback://lnkdconnect") && !uri.toString().contains("refused")) {
                verifier = new Verifier(uri.getQueryParameter("oauth_verifier"));
                this.showProgress("Authorizing with LinkedIn");
                new GetAccessToken().execute();
            }
        }

        // Assigned after the task starts, yet in time: doConnect runs from onPostExecute on the
        // main thread, which cannot run until this onCreate returns.
        mAccountService = ServiceUtils.getApiService().accountService();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * First step: the blocking token exchange runs in doInBackground, and its result is checked
     * back on the main thread before the profile request starts.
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

            System.out.println("Now we're going to access a protected resource...");
            LinkedInConnectActivity.this.showProgress("Get Data from LinkedIn");
            new SendLinkedinRequest().execute();
        }
    }

    /**
     * Second step: signs a GET for the member's id, names and email with the access token and
     * sends it in the background; only the email is used on this screen.
     */
    public class SendLinkedinRequest extends AsyncTask<Void, Void, Void> {
        private org.scribe.model.Response response;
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

            // With no response, the connect call is skipped, the error is shown, and the activity
            // stays open with the dialog dismissed.
            if (response != null) {
                String responseBody = response.getBody();

                // Parses the body as XML and takes the first email-address element anywhere under
                // the root, since getElementsByTagName searches all descendants.
                Document doc = XMLUtils.XMLfromString(responseBody);
                String email = XMLUtils.getElementValue(doc.getDocumentElement().getElementsByTagName("email-address").item(0));
                LinkedInConnectActivity.this.doConnect(email);
            } else {
                LinkedInConnectActivity.this.showToast(R.string.common_connecting_error);
            }
        }
    }

    /**
     * A pending LinkedIn account held by LordaVan takes precedence over the current account id.
     */
    private void doConnect(String email) {
        int id;
        if (LordaVan.getConnectWithLinkedInAccount() != null) {
            id = LordaVan.getConnectWithLinkedInAccount().id;
        } else {
            id = AccountUtils.getCurrentAccountId();
        }

        // Links the chosen account id to the LinkedIn token, secret and email; Retrofit delivers
        // these callbacks on the main thread, so they can close the dialog and start activities.
        mAccountService.lnkdConnect(id, token, secret, email, new retrofit.Callback<Response<Account>>() {
            @Override
            public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                LinkedInConnectActivity.this.dismissDialog();
                if (accountResponse.isSuccessed()) {
                    // A pending sign-up goes straight to SignEditProfileActivity with
                    // extra_is_connect_success set, after calling LordaVan.setLinkedInAccountTrue;
                    // any other success marks the stored current account instead.
                    if(LordaVan.getConnectWithLinkedInAccount() != null && LordaVan.getConnectWithLinkedInAccount().newRegister) {
                        LordaVan.setLinkedInAccountTrue();
                        Intent intent = new Intent(LinkedInConnectActivity.this, SignEditProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("extra_is_connect_success", true);
                        startActivity(intent);
                        finish();
                    }else {
                        Account account = AccountUtils.getCurrentAccount();
                        // Saving the account afterwards makes the lnkdId change persist beyond
                        // this activity.
                        account.lnkdId = "true";
                        AccountUtils.setCurrentAccount(account);
                        AccountUtils.save();
                        LinkedInConnectActivity.this.finishGoBackToEditProfile();
                    }
                } else {
                    // The server's message is shown and the screen still returns to the profile
                    // after the short delay.
                    LinkedInConnectActivity.this.showToast(accountResponse.mMsg);
                    LinkedInConnectActivity.this.finishGoBackToEditProfile();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LinkedInConnectActivity.this.dismissDialog();

                // Network errors get the generic connecting message, others Retrofit's message;
                // unlike a server refusal, this activity stays open.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    LinkedInConnectActivity.this.showToast(R.string.common_connecting_error);
                } else {
                    LinkedInConnectActivity.this.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * After 500 ms, CLEAR_TOP brings the profile screen back by closing activities above it, and
     * this activity finishes: SignEditProfileActivity while a pending account signs up, otherwise
     * EditProfileActivity.
     */
    private void finishGoBackToEditProfile() {
        // The pending account is read once here, before the delay, and that reference picks the
        // target screen when the runnable runs.
        final Account pending = LordaVan.getConnectWithLinkedInAccount();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LinkedInConnectActivity.this, pending != null && pending.newRegister
                        ? SignEditProfileActivity.class : EditProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, Navigator.COMMON_POST_DELAY);
    }

}
