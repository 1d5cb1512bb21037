/*
 * Displays one news item passed in the intent as a serialized News under extra_conf_news, showing
 * its title, its formatted publish date and its HTML content with tappable links. It also logs the
 * visit to Flurry with the item's conference and news ids.
 */
package com.lordavan.android.ui.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.models.News;
import com.lordavan.android.utils.LinkClickUtils;
import com.lordavan.android.utils.TimeUtils;

public class NewsDetailActivity extends BaseSingleActivity {

	@InjectView(R.id.news_detail_text_title)
	TextView mTitleTextView;
	
	@InjectView(R.id.news_detail_text_date)
	TextView mDateTextView;
	
	@InjectView(R.id.news_detail_text_content)
	TextView mContentTextView;
	
	private News mNews;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		
		// Must run before setData and the analytics call, since both read mNews.
		parseDataFromIntent();
		setData();
		
		FlurryKey.doFlurryEnterConfNewsDetail(mNews.conf_id, mNews.id);
	}

	private void parseDataFromIntent(){
		mNews = (News)getIntent().getSerializableExtra("extra_conf_news");
	}
	
	private void setData(){
		mTitleTextView.setText(mNews.title);
		
		mDateTextView.setText(TimeUtils.formatTimeString(mNews.pub_on));
		
		// The link movement method is set so that links in the HTML content respond to taps.
		mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		LinkClickUtils.setTextViewHTML(mContentTextView, mNews.content);
	}
	
	@Override
	protected void setupToolbar() {
		super.setupToolbar();
		setTitle(getString(R.string.message_item_news));
	}	
}
