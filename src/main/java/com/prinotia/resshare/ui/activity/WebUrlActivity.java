/*
 * Shows the page at the url passed to launch in the layout's WebView, with the passed title above
 * it and a back button that closes the screen.
 */
package com.prinotia.resshare.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinotia.resshare.R;

/**
 * A web page (e.g. a web banner) under its title.
 */
public class WebUrlActivity extends Activity {

    /**
     * Private, so launch is the only place that builds this activity's intent.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";

    public static void launch(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebUrlActivity.class).putExtra(KEY_URL, url).putExtra(KEY_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_url);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(KEY_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly; the WebView's own back history is not consulted.
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript stays off here because the WebView settings are left at their defaults.
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
