/*
 * Loads the official news list for the current account through the base class's message service,
 * passing this activity as the callback.
 */
package com.lordavan.android.ui.activities;

import com.lordavan.android.utils.AccountUtils;

public class OfficialNewsActivity extends BaseOneNewsActivity {

	@Override
	protected void getData() {
		mMessageService.officialNewsList(Integer.toString(AccountUtils.getCurrentAccountId()), this);
	}
}
