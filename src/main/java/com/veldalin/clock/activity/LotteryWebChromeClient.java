/*
 * Drives a ProgressBar from the page-load progress of the lottery WebView, hiding the bar once
 * loading reports 100 percent.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class LotteryWebChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    final LotteryWebActivity activity;

    LotteryWebChromeClient(LotteryWebActivity webActivity,final ProgressBar mProgressBar){
        activity = webActivity;
        this.progressBar = mProgressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Hiding at 100 is one-way here; nothing in this class makes the bar visible again for
        // later loads.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(newProgress);
        }
    }
}
