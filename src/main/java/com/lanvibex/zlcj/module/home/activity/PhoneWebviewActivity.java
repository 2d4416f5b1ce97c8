/*
 * Shows one full-screen WebView built in code.
 */
package com.lanvibex.zlcj.module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page whose "url" the "data" bundle holds. */
public class PhoneWebviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The starting intent must carry a Bundle extra "data" holding a "url" string; without it,
        // this line throws.
        webView.loadUrl(getIntent().getBundleExtra("data").getString("url"));
    }
}
