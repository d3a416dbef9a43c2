/*
 * Keeps every link inside the score rules WebView and shows a loading dialog while each page
 * loads. onPageStarted creates the ProgressDialog once and after that only shows it again if it is
 * hidden. onPageFinished dismisses it. The dialog stays cancelable, so the user can close it
 * before loading ends.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldalin.clock.R;

class MyScoreRulesWebViewClient extends WebViewClient {

  final MyScoreRulesActivity activity;

  MyScoreRulesWebViewClient(MyScoreRulesActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if (activity.loadingDialog != null) {
      activity.loadingDialog.dismiss();
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    if (activity.loadingDialog == null) {
      activity.loadingDialog = ProgressDialog.show(activity.activity, "", activity.activity.getResources()
              .getString(R.string.loading_data), true, true);
      activity.loadingDialog.setCancelable(true);
    } else {
      if (!activity.loadingDialog.isShowing()) {
        activity.loadingDialog.show();
      }
    }
  }

}
