/*
 * Shows a per-user statistics web page and lets the user share it. initViews sets up the top bar
 * with a back image, a hidden title and white share text. It then loads a page whose query carries
 * the user id from app, enables JavaScript and installs a client that keeps link navigation inside
 * the WebView. The share button does nothing when the network is unavailable; otherwise it hands
 * ShareHelper a map tagged "from" = "statistics".
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.ShareHelper;

import java.util.HashMap;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * Dismissed in onPause and onDestroy, but only when it is non-null and currently showing.
	 */
	ProgressDialog progressDialog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics);

		initViews();
	}

	private void initViews() {
		ImageView lb=(ImageView)findViewById(R.id.leftButtonImg);
		lb.setVisibility(View.VISIBLE);
		lb.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView tv=(TextView)findViewById(R.id.TextTitle);
		tv.setText(R.string.statistics);
		// The title text is set but the view is hidden, so only the share text shows on the bar.
		tv.setVisibility(View.GONE);
		
		tv=(TextView)findViewById(R.id.TextRight);
		tv.setVisibility(View.VISIBLE);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setText(context.getResources().getString(R.string.share));
		tv.setTextSize(15);

		webView=(WebView)findViewById(R.id.statistics_webview);
		// The page is keyed by the logged-in user's id.
		String url="http://share.app.example/sts?u="+app.getUserId();

		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new StatisticsWebViewClient(StatisticsActivity.this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			// Offline taps return without any message to the user.
			if(!NetworkUtils.isNetworkAvailable(context)){
				return;
			}
			ShareHelper sh=new ShareHelper(context);
			HashMap<String,Object> params=new HashMap<String,Object>();
			params.put("from", "statistics");// 把请求出处放进参数中
			sh.share(params);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
	}


	/** Keeps the page's links in this WebView. */
	static class StatisticsWebViewClient extends WebViewClient {
		final StatisticsActivity activity;

		StatisticsWebViewClient(StatisticsActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps the navigation in this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
