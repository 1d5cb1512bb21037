package com.lordavan.android.ui.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.utils.CustomTextUtils;

/**
 * Vertical list of contact rows (icon, caption, value) shared by the conference and speaker
 * detail screens. Web rows open the in-app web page, phone rows the dialer, email rows an email
 * app; the other rows are plain text.
 */
abstract class DetailOptionContainerView extends LinearLayout {

    enum Action {
        WEB, PHONE, EMAIL, NONE
    }

    DetailOptionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds one row per value; a field may hold several values separated by ";" (as in
     * CompanyActivity). Blank values and the text "null" are skipped.
     */
    void addOption(int iconRes, int captionRes, String field, Action action) {
        if (TextUtils.isEmpty(field)) {
            return;
        }
        for (String value : field.split(";")) {
            final String trimmed = value.trim();
            if (trimmed.length() == 0 || trimmed.equalsIgnoreCase("null")) {
                continue;
            }
            addRow(iconRes, getContext().getString(captionRes), trimmed, action);
        }
    }

    /**
     * Hides the container when no row was added.
     */
    void updateVisibility() {
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addRow(int iconRes, final String caption, final String value, final Action action) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_option_item, this, false);
        ((ImageView) row.findViewById(android.R.id.icon)).setImageResource(iconRes);
        ((TextView) row.findViewById(android.R.id.text1)).setText(caption);
        ((TextView) row.findViewById(android.R.id.text2)).setText(value);
        if (action == Action.NONE) {
            row.setClickable(false);
        } else {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAction(caption, value, action);
                }
            });
        }
        addView(row);
    }

    private void doAction(String caption, String value, Action action) {
        Context context = getContext();
        switch (action) {
            case WEB:
                Navigator.startWebActivity(context, caption, CustomTextUtils.getParseUrl(value));
                break;
            case PHONE:
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
                break;
            case EMAIL:
                Navigator.composeEmail(context, new String[]{value});
                break;
            default:
                break;
        }
    }
}
