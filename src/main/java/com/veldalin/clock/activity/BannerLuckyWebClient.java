/*
 * WebView client for BannerLuckyActivity that loads each clicked link in the same WebView and
 * keeps the activity's progressDialog visible while a page loads.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerLuckyWebClient extends WebViewClient {
	final BannerLuckyActivity activity;

	BannerLuckyWebClient(BannerLuckyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loadUrl marks the link as handled here, so no external browser is
		// opened.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The first page start creates a cancelable dialog; after that, the same instance is shown
		// again only when it is not already showing.
		if (activity.progressDialog == null) {
			activity.progressDialog = ProgressDialog
					.show(activity.activity,
							"",
							activity.activity.getResources().getString(
									R.string.loading_data), true, true);
			activity.progressDialog.setCancelable(true);
		} else if (!activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}
}
