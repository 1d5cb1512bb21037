/*
 * Lists the news of a single conference, whose id arrives as the extra_conf_id string extra, and
 * shows the items with an adapter meant for items without images. getData asks the message service
 * for that conference's list, with this activity as the callback, and entering the list is logged
 * to Flurry with the same id.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;

import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.models.News;
import com.lordavan.android.ui.adapters.OneNewsWithNoImageAdapter;
import com.lordavan.android.ui.adapters.RecyclerViewAdapter;

public class OneNewsActivity extends BaseOneNewsActivity {

	private String mConfId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		parseDataFromIntent();
		
		FlurryKey.doFlurryEnterOneConfNewsList(mConfId);
	}
	
	private void parseDataFromIntent(){
		mConfId = getIntent().getStringExtra("extra_conf_id");
	}

	@Override
	protected RecyclerViewAdapter<News> createRecyclerViewAdapter() {
		return new OneNewsWithNoImageAdapter(this);
	}

	
	@Override
	protected void getData() {
		mMessageService.oneNewsList(mConfId, this);
	}
	

}
