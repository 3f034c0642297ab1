package com.quarivik.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that shows one web page (given in the "url" extra); links open inside it and back goes
 * back through the pages before it closes.
 */
public class CommonSdkWebViewActivity extends Activity {

    private static final String KEY_URL = "url";
    private WebView webView;

    public static void LoadWebUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonSdkWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would leave the view for another app. With one, they load
        // here.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first. The screen closes only when no earlier page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy is called before super.onDestroy. The WebView must not be used after this point.
        webView.destroy();
        super.onDestroy();
    }
}
