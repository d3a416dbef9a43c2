/*
 * Keeps link navigation inside the recommend page's WebView and ties a shared progress dialog to
 * page loads: each page start shows the dialog, creating it on first use, and each finish
 * dismisses it.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 分类：推荐页面的 WebView 客户端
 * 
 * 
 */
class RecommendWebViewClient extends WebViewClient {

	final RecommendActivity activity;
	
	RecommendWebViewClient(RecommendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true makes this WebView follow the link itself
		// instead of passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Created once with ProgressDialog.show as cancelable, so the user can back out; later
		// starts reuse it and only call show when it is hidden.
		if (activity.progressDialog == null) {
			activity.progressDialog = ProgressDialog.show(activity.activity, "", activity.activity
					.getResources().getString(
							R.string.loading_data), true, true); // 显示
			activity.progressDialog.setCancelable(true);
		} else if (!activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}
}
