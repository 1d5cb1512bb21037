/*
 * Shows a web page whose address arrives as the url query parameter of the launching intent's data
 * URI, with the intent's EXTRA_TITLE as the screen title. processIntent reads these in onCreate.
 * onPostCreate runs after onCreate has set the layout; it enables JavaScript, routes downloads to
 * other apps and loads the page. onDestroy clears the bound view through ButterKnife.reset.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.laputapp.utilities.Strings;

public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.web_view)
    WebView mWebView;

    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        processIntent();

        setContentView(R.layout.activity_web_view);
    }

    private void processIntent() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
        } else {
            // getQueryParameter returns the decoded value, or null when the parameter is absent.
            mUrl = uri.getQueryParameter("url");
            if (Strings.isBlank(mUrl)) {
                finish();
            }

            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // JavaScript is enabled before loadUrl so that the first page can already run scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https download links are handed to another app through
                // ACTION_VIEW; null urls and other schemes are ignored.
                if (null != url && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

}
