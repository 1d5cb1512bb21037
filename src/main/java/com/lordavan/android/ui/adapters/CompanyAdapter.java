/*
 * Shows a company's details as a recycler list of CompanyItem rows. Each row's valueType picks one
 * of four layouts through the VALUES to VIEW_TYPES pairing. onCreateViewHolder inflates the layout
 * for that type, and bindView fills it through the holder's bind. For detail rows, bindView also
 * attaches a tap action: open a link, dial after confirmation, or compose an email once a
 * background database lookup supplies the conference name as the subject. Header rows also show
 * the company's logo, name and tag, while description rows pass their value to an expandable view.
 */
package com.lordavan.android.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.utils.CustomTextUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.utilities.Maps;
import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;

import java.io.IOException;
import java.util.HashMap;

public class CompanyAdapter extends RecyclerViewAdapter<CompanyAdapter.CompanyItem> {

    public static final String VALUES_HEADER = "Header";
    public static final String VALUES_WEBSITE = "Website";
    public static final String VALUES_WEIBO = "WeiBo";
    public static final String VALUES_TEL = "TEL";
    public static final String VALUES_WEIXIN = "WeiXin";
    public static final String VALUES_EMAIL = "Email";
    public static final String VALUES_QQ = "QQ";
    public static final String VALUES_FAX = "Fax";
    public static final String VALUES_ADDRESS = "Address";
    public static final String VALUES_DESC = "Description";

    /**
     * VALUES and VIEW_TYPES are parallel arrays, so VALUES[i] gets view type VIEW_TYPES[i]. For
     * example, "WeiXin" at index 4 maps to 2, the default layout.
     */
    public static final String[] VALUES = {
            VALUES_HEADER,
            VALUES_WEBSITE,
            VALUES_WEIBO,
            VALUES_TEL,
            VALUES_WEIXIN,
            VALUES_EMAIL,
            VALUES_QQ,
            VALUES_FAX,
            VALUES_ADDRESS,
            VALUES_DESC
    };

    /**
     * Entries use the VIEW_TYPE numbers below: 0 header, 1 detail, 2 default, 3 description.
     */
    public static final int[] VIEW_TYPES = {
            0, 1, 1, 1, 2, 1,
            2, 2, 2, 3
    };

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_DETAIL = 1;
    public static final int VIEW_TYPE_DEFAULT = 2;
    public static final int VIEW_TYPE_DESC = 3;

    /**
     * Filled once in the constructor and looked up by valueType on every getItemViewType call.
     */
    private HashMap<String, Integer> mViewTypeMaps = Maps.newHashMap();

    public CompanyAdapter(Context context) {
        super(context);
        int count = VALUES.length;
        // The loop bound comes from VALUES alone, so VIEW_TYPES must be at least as long.
        for (int index = 0; index < count; index++) {
            this.mViewTypeMaps.put(VALUES[index], VIEW_TYPES[index]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        CompanyItem companyItem = getItem(position);
        // valueType must be one of VALUES; any other string gets a null from the map, which throws
        // when unboxed to int.
        return this.mViewTypeMaps.get(companyItem.valueType);
    }

    @Override
    public void bindView(final CompanyItem item, int position, RecyclerView.ViewHolder holder) {
        // Description rows use a holder that does not extend ViewHolder, so they are cast
        // separately and never get a tap action.
        if (getItemViewType(position) == VIEW_TYPE_DESC) {
            DescViewHolder viewHolder = (DescViewHolder) holder;
            viewHolder.bind(item);
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(item);

            // Only detail rows of these types get a tap action. Website and Weibo open in the
            // in-app browser, TEL asks before dialing (after a choice when the value holds several
            // comma-separated numbers), and Email first looks up the conference name to use as
            // the subject.
            if (getItemViewType(position) == VIEW_TYPE_DETAIL
                    && (item.valueType.equals(VALUES_WEBSITE) || item.valueType.equals(VALUES_WEIBO))) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page opens with an empty title and the URL that getParseUrl derives
                        // from the stored value.
                        Navigator.startWebActivity(getContext(), "", CustomTextUtils.getParseUrl(item.value));
                    }
                });
            }

            if (getItemViewType(position) == VIEW_TYPE_DETAIL && item.valueType.equals(VALUES_TEL)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPhone(item.value);
                    }
                });
            }

            if (getItemViewType(position) == VIEW_TYPE_DETAIL && item.valueType.equals(VALUES_EMAIL)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The email cannot start immediately because its subject comes from the
                        // background lookup in getConfName.
                        getConfName(item);
                    }
                });
            }
        }

    }

    /**
     * Only the positive button dials, and it uses ACTION_CALL, which places the call directly
     * instead of opening the dialer, so this dialog serves as the confirmation step.
     */
    private void showPhoneDialog(final String phoneString) {
        // Show the user the phone number, and provide call options
        new AlertDialog.Builder(getContext())
                .setMessage(phoneString)
                .setPositiveButton(R.string.company_phone_call_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Start the phone call using an intent
                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString));
                        getContext().startActivity(phoneIntent);
                    }
                })
                .setNegativeButton(R.string.company_phone_call_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing to do; the dialog closes itself.
                    }
                }).show();
    }

    private void startPhone(String phone) {
        // A value such as "A,B" splits into two entries, shown as a pick list whose chosen entry
        // then goes to the confirmation dialog; a value with no comma goes straight to it.
        final String[] phones = phone.split(",");
        if (phones.length == 1) {
            showPhoneDialog(phones[0]);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(phones, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped row, and it matches phones because the list
                    // displays that same array.
                    showPhoneDialog(phones[which]);
                }
            });
            builder.show();
        }
    }

    /**
     * Builds a mailto SENDTO intent for the item's address, with the given subject, a CC extra
     * holding one empty string and empty body text, then wraps it in a chooser whose title comes
     * from resources.
     */
    private void startEmail(CompanyItem item, String title) {
        Uri uri = Uri.parse("mailto:" + item.value);
        String[] emailSend = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_CC, emailSend);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        getContext().startActivity(Intent.createChooser(emailIntent, getContext().getResources().getString(R.string.conf_detail_select_email)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getLayoutInflater();

        // Any other view type returns null, so every value in VIEW_TYPES must be one of the four
        // handled here.
        return (viewType == VIEW_TYPE_HEADER)
                ? new HeaderViewHolder(inflater.inflate(R.layout.list_item_company_header, parent, false))
                : (viewType == VIEW_TYPE_DEFAULT)
                ? new DefaultViewHolder(inflater.inflate(R.layout.list_item_company_default, parent, false))
                : (viewType == VIEW_TYPE_DETAIL)
                ? new DetailViewHolder(inflater.inflate(R.layout.list_item_company_detail, parent, false))
                : (viewType == VIEW_TYPE_DESC)
                ? new DescViewHolder(inflater.inflate(R.layout.list_item_company_desc, parent, false))
                : null;
    }

    /**
     * One row's data. valueType selects the layout and tap action, value is the shown text or the
     * link, number or address, title and drawableRes label the row, and company feeds the header,
     * description rows and email lookup.
     */
    public static class CompanyItem {
        public int drawableRes;
        public String title;
        public String valueType;
        public String value;
        public ConfCompany company;

        public CompanyItem(int drawableRes, String title, String valueType, String value, ConfCompany company) {
            this.drawableRes = drawableRes;
            this.title = title;
            this.valueType = valueType;
            this.value = value;
            this.company = company;
        }
    }

    /**
     * Base holder for header, detail and default rows; its three views are optional because each
     * layout contains a different subset of them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        protected CompanyItem mCompanyItem;

        @InjectView(R.id.text_company_text)
        @Optional
        TextView mTextView;

        @InjectView(R.id.text_company_title)
        @Optional
        TextView mTitleView;

        @InjectView(R.id.image_company_icon)
        @Optional
        ImageView mIconView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Each view is set only when it exists and the value is non-blank, or for the icon only
         * when the drawable id is positive; otherwise the view is left untouched.
         */
        protected void bind(CompanyItem companyItem) {
            this.mCompanyItem = companyItem;
            if (mTextView != null && !Strings.isBlank(companyItem.value)) {
                mTextView.setText(this.mCompanyItem.value);
            }
            if (mTitleView != null && !Strings.isBlank(companyItem.title)) {
                mTitleView.setText(this.mCompanyItem.title);
            }
            if (mIconView != null && companyItem.drawableRes > 0) {
                mIconView.setImageResource(companyItem.drawableRes);
            }
        }
    }

    static class HeaderViewHolder extends CompanyAdapter.ViewHolder {
        @InjectView(R.id.image_company)
        SimpleDraweeView draweeView;

        @InjectView(R.id.text_company_name)
        TextView mNameTextView;
        @InjectView(R.id.text_company_tag)
        TextView mTagTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(CompanyItem companyItem) {
            // The base bind runs first so the shared text, title and icon are set before the
            // header-specific views.
            super.bind(companyItem);
            ConfCompany company = companyItem.company;
            // With no company attached, the header views are not touched. Otherwise each of logo,
            // name and tag is hidden when blank and shown with its content when not, so the
            // visibility is reset on every bind.
            if (company != null) {
                if (Strings.isBlank(company.logo)) {
                    UiUtilities.setVisibilitySafe(draweeView, View.GONE);
                } else {
                    UiUtilities.setVisibilitySafe(draweeView, View.VISIBLE);
                    // The logo is displayed through a local-image helper that receives the
                    // conference id and the logo value.
                    ImageDisplayHelper.displayLocalImage(draweeView, company.confId, company.logo);
                }

                if (Strings.isBlank(company.name)) {
                    UiUtilities.setVisibilitySafe(mNameTextView, View.GONE);
                } else {
                    UiUtilities.setVisibilitySafe(mNameTextView, View.VISIBLE);
                    mNameTextView.setText(company.name);
                }

                if (Strings.isBlank(company.tag)) {
                    UiUtilities.setVisibilitySafe(mTagTextView, View.GONE);
                } else {
                    UiUtilities.setVisibilitySafe(mTagTextView, View.VISIBLE);
                    mTagTextView.setText(company.tag);
                }
            }
        }
    }

    static class DefaultViewHolder extends CompanyAdapter.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Behaves exactly like the base holder; it exists as a separate class only to hold the detail
     * layout.
     */
    static class DetailViewHolder extends CompanyAdapter.ViewHolder {
        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stands apart from ViewHolder; its only view is the required expand view.
     */
    static class DescViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.view_company_detail_expand)
        CustomExpandView customExpandView;

        public DescViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        protected void bind(CompanyItem companyItem) {
            ConfCompany company = companyItem.company;
            // The expand view receives the item's value rather than a company field, but only when
            // a company is attached.
            if (company != null) {
                customExpandView.setData(companyItem.value);
            }
        }
    }

    /**
     * Reads the conference name for the item's company on a background thread, then starts the
     * email on the main thread in onPostExecute; companyItem.company must be non-null.
     */
    private void getConfName(final CompanyItem companyItem) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String title = null;
                ConfDbAdapter confDbAdapter = null;
                try {
                    confDbAdapter = new ConfDbAdapter(getContext());
                    // The finally block ends the transaction and closes the adapter whenever one
                    // was constructed, both on success and after an IOException.
                    confDbAdapter.open();
                    confDbAdapter.startTransaction();
                    title = confDbAdapter.getConfName(companyItem.company.confId);
                    confDbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (confDbAdapter != null) {
                        confDbAdapter.endTransaction();
                        confDbAdapter.close();
                    }
                }
                // After an IOException the title stays null, and the email still opens with a null
                // subject.
                return title;
            }

            @Override
            protected void onPostExecute(String title) {
                super.onPostExecute(title);
                startEmail(companyItem, title);
            }
        }.execute();
    }
}
