/*
 * Keeps link navigation inside the web activity's WebView by loading each clicked URL into the
 * same view.
 */
package com.veldalin.clock.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {

    final WebActivity activity;

    WebViewUrlClient(WebActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView go on with the navigation itself.
        view.loadUrl(url);
        return false;
    }
}
