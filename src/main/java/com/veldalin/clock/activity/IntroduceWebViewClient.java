/*
 * Keeps link navigation inside the WebView and shows a loading dialog while each page loads. The
 * dialog is created on the first page start and reused afterwards. It is dismissed when a page
 * finishes.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class IntroduceWebViewClient extends WebViewClient {
    final IntroduceActivity activity;

    IntroduceWebViewClient(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps each link inside this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The null check covers a finish event that arrives before any start event has created the
        // dialog.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The dialog is built once, is indeterminate and can be cancelled; later page starts just
        // show it again if it was dismissed.
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = ProgressDialog.show(this.activity.context, "", this.activity.context.getResources().getString(R.string.loading_data), true, true);
            this.activity.progressDialog.setCancelable(true);
        } else if (!this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.show();
        }
    }
}
