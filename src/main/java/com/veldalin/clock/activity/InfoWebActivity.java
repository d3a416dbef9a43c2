/*
 * Base for screens that show one page in a WebView under the top bar. A subclass calls showPage
 * from onCreate with its layout, title, WebView id, client and page key. The URL is
 * buildShareAuthUrl plus "&page=" and the key. progressDialog is shared with the client, and
 * onDestroy dismisses it so it does not outlive the window.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.utils.ClockHelper;

/**
 * An information page of the share host in a WebView under the top bar, with a back button; the
 * page's web client shows progressDialog while it loads.
 */
public abstract class InfoWebActivity extends BaseActivity implements View.OnClickListener {

	ProgressDialog progressDialog;

	/** The page named by "page" on the share host, for the logged-in user. */
	void showPage(int layout, int title, int webViewId, WebViewClient client, String page) {
		setContentView(layout);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		findViewById(R.id.leftButton).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.TextTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		WebView web = (WebView) findViewById(webViewId);
		// JavaScript is turned on for the loaded page.
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(client);
		// Appends with "&", so the base URL must already carry a query string. For example, key
		// "introduce" gives base + "&page=introduce".
		web.loadUrl(ClockHelper.buildShareAuthUrl() + "&page=" + page);
	}

	@Override
	protected void onDestroy() {
		// Null if the client never created a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}
}
