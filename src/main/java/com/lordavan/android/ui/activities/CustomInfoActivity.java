/*
 * Shows a single custom conference item passed in as a serialized ConfCustom. onCreate reads the
 * item, inflates the layout and fills the name, then shows each of the two tags and the
 * description only when it is not blank, before logging an analytics event with the conference and
 * item ids. The home action closes the screen.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfCustom;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.LinkClickUtils;
import com.flurry.android.FlurryAgent;
import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;

import java.util.HashMap;
import java.util.Map;

public class CustomInfoActivity extends BaseActivity {
    @InjectView(R.id.text_custom_info_name)
    TextView mNameTextView;

    @InjectView(R.id.text_custom_info_tag1)
    TextView mTag1TextView;

    @InjectView(R.id.text_custom_info_tag2)
    TextView mTag2TextView;

    @InjectView(R.id.text_custom_info_desc)
    TextView mDescTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfCustom confCustom = (ConfCustom) getIntent().getSerializableExtra("extra_conf_custom");

        setContentView(R.layout.activity_custom_info);

        // Clears the title so the action bar shows no text; the item name is shown in
        // mNameTextView.
        setTitle("");
        mNameTextView.setText(confCustom.name);

        // Each optional field is made VISIBLE explicitly before it is filled, so the result does
        // not depend on the layout's default visibility; a blank value hides the view with GONE
        // instead.
        if (!Strings.isBlank(confCustom.tag)) {
            UiUtilities.setVisibilitySafe(mTag1TextView, View.VISIBLE);
            mTag1TextView.setText(confCustom.tag);
        } else {
            UiUtilities.setVisibilitySafe(mTag1TextView, View.GONE);
        }

        if (!Strings.isBlank(confCustom.tag2)) {
            UiUtilities.setVisibilitySafe(mTag2TextView, View.VISIBLE);
            mTag2TextView.setText(confCustom.tag2);
        } else {
            UiUtilities.setVisibilitySafe(mTag2TextView, View.GONE);
        }

        if (!Strings.isBlank(confCustom.desc)) {
            UiUtilities.setVisibilitySafe(mDescTextView, View.VISIBLE);
            // The description is treated as HTML markup and handed to LinkClickUtils rather than
            // set as plain text.
            LinkClickUtils.setTextViewHTML(mDescTextView, confCustom.desc);
        } else {
            UiUtilities.setVisibilitySafe(mDescTextView, View.GONE);
        }

        doFlurry(confCustom);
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
        return handled ? true : super.onOptionsItemSelected(item);
    }

    /**
     * Logs "Enter_custom_item" with the current account id as a decimal string and the item's
     * conference and item ids.
     */
    private void doFlurry(ConfCustom confCustom) {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confId", confCustom.confId);
        fParams.put("customId", confCustom.id);
        FlurryAgent.logEvent("Enter_custom_item", fParams);
    }
}
