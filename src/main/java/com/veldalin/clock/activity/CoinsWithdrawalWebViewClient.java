/*
 * Keeps withdrawal-page navigation inside the activity's WebView and covers each page load with
 * one reusable progress dialog. The dialog is created on the first page start, shown again on
 * later starts, and dismissed when a page finishes.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CoinsWithdrawalWebViewClient extends WebViewClient {
	final CoinsWithdrawalIntroActivity activity;
	CoinsWithdrawalWebViewClient(CoinsWithdrawalIntroActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in this same view and returning true keeps followed links inside the
		// WebView instead of passing them to the system.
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
		if (activity.progressDialog == null) {
			// The dialog is indeterminate and cancellable, so the user can dismiss it during a
			// slow load; it is kept on the activity so later page starts can reuse it.
			activity.progressDialog = ProgressDialog.show(activity.activity, "", activity.activity.getResources()
					.getString(R.string.loading_data), true, true);
			activity.progressDialog.setCancelable(true);
		} else {
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
		}
	}
}
