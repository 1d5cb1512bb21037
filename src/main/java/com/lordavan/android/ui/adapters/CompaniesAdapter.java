package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;

/**
 * Companies of a conference: logo, name and tag per row. Tapping a row opens the company.
 */
public class CompaniesAdapter extends RecyclerViewAdapter<ConfCompany> {

    public CompaniesAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(final ConfCompany item, int position, RecyclerView.ViewHolder holder) {
        CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
        viewHolder.bind(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startCompanyActivity(getContext(), item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyViewHolder(getLayoutInflater().inflate(R.layout.list_item_company, parent, false));
    }

    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mLogoView;
        final TextView mNameTextView;
        final TextView mTagTextView;

        CompanyViewHolder(View itemView) {
            super(itemView);
            mLogoView = (SimpleDraweeView) itemView.findViewById(R.id.image_companies_logo);
            mNameTextView = (TextView) itemView.findViewById(R.id.text_companies_name);
            mTagTextView = (TextView) itemView.findViewById(R.id.text_companies_tag);
        }

        void bind(ConfCompany company) {
            // The logo is a file of the conference package; rows without one hide it.
            if (Strings.isBlank(company.logo)) {
                UiUtilities.setVisibilitySafe(mLogoView, View.GONE);
            } else {
                UiUtilities.setVisibilitySafe(mLogoView, View.VISIBLE);
                ImageDisplayHelper.displayLocalImage(mLogoView, company.confId, company.logo);
            }
            mNameTextView.setText(company.name);
            if (Strings.isBlank(company.tag)) {
                UiUtilities.setVisibilitySafe(mTagTextView, View.GONE);
            } else {
                UiUtilities.setVisibilitySafe(mTagTextView, View.VISIBLE);
                mTagTextView.setText(company.tag);
            }
        }
    }
}
