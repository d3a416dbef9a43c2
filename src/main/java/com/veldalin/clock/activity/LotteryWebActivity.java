/*
 * Shows the web page named by the Intent's "url" extra in a WebView. The "type" extra picks the
 * title: "1", "2" and "3" each map to their own string, and any other value leaves the title as
 * laid out. The view gets LotteryWebViewClient and a LotteryWebChromeClient that is handed the
 * progress bar. The back image closes the screen.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldalin.clock.base.BaseGestureActivity;
import com.umeng.analytics.MobclickAgent;

public class LotteryWebActivity extends BaseGestureActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		back.setOnClickListener(this);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		WebView web = (WebView) findViewById(R.id.web_activity_web);
		String type = getIntent().getStringExtra("type");
		// A missing type extra gives null, which matches none of the branches.
		if ("1".equals(type)) {
			title.setText(getString(R.string.lottery_detail_image_info));
		} else if ("2".equals(type)) {
			title.setText(getString(R.string.lottery_detail_past));
		} else if ("3".equals(type)) {
			title.setText(getString(R.string.lottery_calculate_url));
		}
		web.loadUrl(getIntent().getStringExtra("url"));
		web.setWebViewClient(new LotteryWebViewClient(this));
		// The chrome client receives the progress bar so that it can report page loading there.
		web.setWebChromeClient(new LotteryWebChromeClient(this, progressBar));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call, so Umeng records the time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Matches the back image, which is the only view given this listener.
		case R.id.leftButtonImg:
			finish();
			playFinishAnimation();
			break;
		}
	}
}
