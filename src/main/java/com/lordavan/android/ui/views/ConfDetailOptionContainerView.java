package com.lordavan.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfDetail;

/**
 * Contact rows of a conference: website, weibo, phone, weixin, email, qq and fax, each shown only
 * when the detail has it.
 */
public class ConfDetailOptionContainerView extends DetailOptionContainerView {

    public ConfDetailOptionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the rows on every call; hidden when the detail has no contact field.
     */
    public void setData(ConfDetail detail) {
        removeAllViews();
        addOption(R.drawable.ic_company_website, R.string.company_website, detail.website, Action.WEB);
        addOption(R.drawable.ic_weibo, R.string.company_weibo, detail.weibo, Action.WEB);
        addOption(R.drawable.ic_company_tel, R.string.company_tel, detail.phone, Action.PHONE);
        addOption(R.drawable.ic_weixin, R.string.company_weixin, detail.weixin, Action.NONE);
        addOption(R.drawable.ic_company_email, R.string.company_email, detail.email, Action.EMAIL);
        addOption(R.drawable.ic_qq, R.string.company_qq, detail.qq, Action.NONE);
        addOption(R.drawable.ic_company_fax, R.string.company_fax, detail.fax, Action.NONE);
        updateVisibility();
    }
}
