/*
 * Shows a banner's web page in a WebView with JavaScript enabled. The page is titled from the
 * "banner_title" extra and loads the "banner_url" extra. The back button closes the screen with
 * the finish animation.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;

/**
 * A banner's web page: the "banner_url" extra under the "banner_title" extra. Links stay in the
 * page's WebView.
 */
public class BannerCommonActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_common_main);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		findViewById(R.id.leftButton).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getIntent().getStringExtra("banner_title"));
		WebView web = (WebView) findViewById(R.id.banner_common_webview);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes the WebView load followed links itself instead of handing
		// them to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("banner_url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		}
	}
}
