package com.zallator.meddocket.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallator.meddocket.R;

/**
 * Shows the news page whose address a push message carries in the "url_str" extra.
 */
public class NewsWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_webview);

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Links on the page open here, not in a browser.
        webview.setWebViewClient(new WebViewClient());
        // The page address comes only from the "url_str" extra of the intent that started this
        // activity.
        webview.loadUrl(getIntent().getStringExtra("url_str"));
    }
}
