/*
 * Keeps link navigation for the lottery page inside the same WebView.
 */
package com.veldalin.clock.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LotteryWebViewClient extends WebViewClient {

    final LotteryWebActivity activity;

    LotteryWebViewClient(LotteryWebActivity webActivity){
        activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded into this WebView, so no external browser is opened.
        view.loadUrl(url);
        return false;
    }
}
