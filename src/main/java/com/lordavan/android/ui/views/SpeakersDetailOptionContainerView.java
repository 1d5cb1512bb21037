package com.lordavan.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.models.ConfMember;

/**
 * Contact rows of a speaker (twitter, linkedin, email, website, weibo, weixin), each shown only
 * when present.
 */
public class SpeakersDetailOptionContainerView extends DetailOptionContainerView {

    public enum DataType {
        MEMBER
    }

    public SpeakersDetailOptionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the rows from the member on every call and hides the view when there are none. The
     * company is not read (the caller passes null).
     */
    public void setData(ConfMember member, ConfCompany company, DataType dataType) {
        removeAllViews();
        addOption(R.drawable.ic_company_website, R.string.option_twitter, member.twitter, Action.WEB);
        addOption(R.drawable.ic_company_website, R.string.option_linkedin, member.linkedin, Action.WEB);
        addOption(R.drawable.ic_company_email, R.string.company_email, member.email, Action.EMAIL);
        addOption(R.drawable.ic_company_website, R.string.company_website, member.website, Action.WEB);
        addOption(R.drawable.ic_weibo, R.string.company_weibo, member.weibo, Action.WEB);
        addOption(R.drawable.ic_weixin, R.string.company_weixin, member.weixin, Action.NONE);
        updateVisibility();
    }
}
