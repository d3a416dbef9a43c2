package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 应用推荐: the recommended apps page.
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		findViewById(R.id.leftButton).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.shop_recommend_title);
		WebView web = (WebView) findViewById(R.id.recommend_webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new RecommendWebViewClient(this));
		// The page lives on the share host, named by "page", for the logged-in user.
		web.loadUrl(ClockHelper.buildShareAuthUrl() + "&page=recommend");
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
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
