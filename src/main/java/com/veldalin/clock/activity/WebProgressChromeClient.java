/*
 * Passes the WebView's loading progress to a progress bar supplied by the web activity. The bar is
 * hidden once loading reaches 100.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 *
 * 文件名称：WebProgressChromeClient.java<br>
 *
 * 摘        要：设置加载进度条<br>
 *
 */
class WebProgressChromeClient extends WebChromeClient {

    final WebActivity activity;

    private final ProgressBar progressBar;

    WebProgressChromeClient(WebActivity activity, ProgressBar progressBar ){
        super();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged (WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        // Progress 100 hides the bar instead of setting a value. Values below that are written as
        // they arrive; for example, 40 sets the bar to 40.
        if(newProgress == 100){
            // 隐藏进度条
            progressBar.setVisibility(View.GONE);
        }else{
            // 设置进度条进度
            progressBar.setProgress(newProgress);
        }
    }
}
