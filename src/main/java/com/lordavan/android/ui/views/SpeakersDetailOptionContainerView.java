package com.lordavan.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfCompany;
import com.lordavan.android.models.ConfMember;

/**
 * Contact rows of a speaker (twitter, linkedin, email, website, weibo, weixin) or of a company,
 * each shown only when present.
 */
public class SpeakersDetailOptionContainerView extends DetailOptionContainerView {

    public enum DataType {
        MEMBER, COMPANY
    }

    public SpeakersDetailOptionContainerView(Context context) {
        this(context, null);
    }

    public SpeakersDetailOptionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the member for MEMBER and the company for COMPANY; the other argument may be null.
     * Rebuilds the rows on every call and hides the view when there are none.
     */
    public void setData(ConfMember member, ConfCompany company, DataType dataType) {
        removeAllViews();
        switch (dataType) {
            case MEMBER:
                addOption(R.drawable.ic_company_website, R.string.uiv_option_twitter, member.twitter, Action.WEB);
                addOption(R.drawable.ic_company_website, R.string.uiv_option_linkedin, member.linkedin, Action.WEB);
                addOption(R.drawable.ic_company_email, R.string.company_email, member.email, Action.EMAIL);
                addOption(R.drawable.ic_company_website, R.string.company_website, member.website, Action.WEB);
                addOption(R.drawable.ic_weibo, R.string.company_weibo, member.weibo, Action.WEB);
                addOption(R.drawable.ic_weixin, R.string.company_weixin, member.weixin, Action.NONE);
                break;
            case COMPANY:
                addOption(R.drawable.ic_company_website, R.string.company_website, company.website, Action.WEB);
                addOption(R.drawable.ic_weibo, R.string.company_weibo, company.weibo, Action.WEB);
                addOption(R.drawable.ic_company_tel, R.string.company_tel, company.phone, Action.PHONE);
                addOption(R.drawable.ic_weixin, R.string.company_weixin, company.weixin, Action.NONE);
                addOption(R.drawable.ic_company_email, R.string.company_email, company.email, Action.EMAIL);
                addOption(R.drawable.ic_qq, R.string.company_qq, company.qq, Action.NONE);
                break;
        }
        updateVisibility();
    }
}
