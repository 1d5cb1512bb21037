/*
 * Shows one conference connection's profile (photo, name, position, company and an expandable
 * description) and a button whose label and action depend on whether that connection is the
 * signed-in account. onCreate inflates the layout, injects views, reads the connection and
 * conference id from intent extras, then fills the views and logs an analytics event. When either
 * extra is missing the activity finishes before any view is filled. setData and onClick make the
 * same user-id comparison, so the button's label and its action stay consistent.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.Account;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.utils.AccountUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class ConnectionDetailActivity extends BaseSingleActivity {
    /**
     * Separator appended after each non-empty field in createConnectionMessage.
     */
    private static final String OFFSET = "\n";

    @InjectView(R.id.image_speaker_detail_avatar)
    SimpleDraweeView mImageSpeaker;

    @InjectView(R.id.text_speakers_detail_name)
    TextView mTextName;

    @InjectView(R.id.text_speakers_detail_position)
    TextView mTextPosition;

    @InjectView(R.id.text_speakers_detail_company)
    TextView mTextCompany;

    @InjectView(R.id.view_speakers_detail_expand_view)
    CustomExpandView mViewExpand;

    @InjectView(R.id.text_connection_detail_btn)
    TextView mTextConnectBtn;

    /**
     * Set only from the intent extras; past the isFinishing check in onCreate both this and
     * mConfId are non-null.
     */
    private ConfConnection mConnection;

    private String mConfId;

    private ConfService mConfService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connection_detail);

        // Has to follow setContentView, because the views are looked up in the layout it inflates.
        ButterKnife.inject(this);

        parseDataFromIntent();
        // finish() in parseDataFromIntent does not end onCreate, so this return keeps setData and
        // doFlurry from dereferencing a null connection.
        if (isFinishing()) {
            return;
        }

        setData();

        mConfService = ServiceUtils.getApiService().confService();

        doFlurry();

    }

    /**
     * Logs "Enter_connection" with three string parameters: the current account id formatted as a
     * decimal, the conference id and the viewed connection's user id.
     */
    private void doFlurry() {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confId", mConfId);
        fParams.put("cmpId", mConnection.getUserId());
        FlurryAgent.logEvent("Enter_connection", fParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        // Only the home item is consumed here; every other item is passed to the superclass.
        return handled ? true : super.onOptionsItemSelected(item);
    }

    private void parseDataFromIntent() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the key is absent, which the check below turns
        // into finish().
        mConnection = (ConfConnection) intent.getSerializableExtra("extra_connection_detail");
        mConfId = intent.getStringExtra("extra_conf_id");

        if (mConnection == null || mConfId == null) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void setData() {
        // The image URI is set only for a non-empty photo, so the view otherwise keeps its default
        // look.
        if (!TextUtils.isEmpty(mConnection.getPhoto()))
            mImageSpeaker.setImageURI(Uri.parse(mConnection.getPhoto()));
        mTextName.setText(mConnection.getName());
        // An empty position or company hides its TextView; the text is still set below, but on a
        // GONE view it does not show.
        if (TextUtils.isEmpty(mConnection.position))
            mTextPosition.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mConnection.company))
            mTextCompany.setVisibility(View.GONE);
        mTextPosition.setText(mConnection.position);
        mTextCompany.setText(mConnection.company);
        mViewExpand.setData(mConnection.description);
        mViewExpand.setNormalTextView(true);
        // The button edits the own profile or connects to someone else
        if (mConnection.userId.equals(String.valueOf(AccountUtils.getCurrentAccountId())))
            mTextConnectBtn.setText(R.string.connection_detail_btn_edit);
        else
            mTextConnectBtn.setText(R.string.connection_detail_btn_connect);
    }

    @OnClick(R.id.btn_connection_detail)
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_connection_detail:
                // The account id is compared as a string, so with current account 42 only a userId
                // of exactly "42" opens profile editing (true is passed through to Navigator);
                // anything else opens the chat screen.
                if (mConnection.userId.equals(String.valueOf(AccountUtils.getCurrentAccountId())))
                    Navigator.startEditProfile(this, true);
                else
                    showConnectDialog();

                break;
        }
    }

    /**
     * Opens the chat activity for this connection through Navigator.
     */
    private void showConnectDialog() {
        Navigator.startChatActivity(this, mConnection);
    }

    /**
     * Builds an smsto: URI from the connection's phone and pre-fills sms_body with
     * createConnectionMessage, leaving delivery to whichever app handles ACTION_VIEW.
     */
    private void seneSMS() {
        Uri uri = Uri.parse("smsto:" + mConnection.phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body", createConnectionMessage());
        startActivity(sendIntent);
    }

    /**
     * Joins the current account's non-empty fields in the order name, company, position, industry,
     * summary, each followed by a newline. For example, name "N" and company "C" with the rest
     * empty give "N\nC\n", and an account with all fields empty gives "".
     */
    private String createConnectionMessage() {
        StringBuffer sb = new StringBuffer();
        Account account = AccountUtils.getCurrentAccount();

        if (!TextUtils.isEmpty(account.name)) {
            sb.append(account.name);
            sb.append(OFFSET);
        }

        if (!TextUtils.isEmpty(account.company)) {
            sb.append(account.company);
            sb.append(OFFSET);
        }

        if (!TextUtils.isEmpty(account.position)) {
            sb.append(account.position);
            sb.append(OFFSET);
        }

        if (!TextUtils.isEmpty(account.industry)) {
            sb.append(account.industry);
            sb.append(OFFSET);
        }

        if (!TextUtils.isEmpty(account.summary)) {
            sb.append(account.summary);
            sb.append(OFFSET);
        }

        return sb.toString();
    }

}
