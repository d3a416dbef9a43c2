/*
 * WebView client for BannerLoveIntroActivity that keeps every clicked link inside the same
 * WebView. It also shows the activity's shared progressDialog from page start until page finish.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BannerLoveIntroWebClient extends WebViewClient {
	final BannerLoveIntroActivity activity;

	BannerLoveIntroWebClient(BannerLoveIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true tells the WebView the link is handled, so it is
		// not passed to another app.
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
		// The dialog is built once and then reused; later page starts re-show it only if it has
		// been dismissed.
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
