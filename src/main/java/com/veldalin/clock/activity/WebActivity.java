/*
 * Opens the web page of one operating activity, chosen by the type and no intent extras. onCreate
 * looks up that activity's name in the cached activity JSON for the title and wires the back
 * button. It sets the WebView's page client with this activity and its chrome client with the
 * progress bar, then loads the share-auth URL with type and no appended.
 */
package com.veldalin.clock.activity;

import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.CommonActivityBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

/**
 * 运营活动页
 * 
 * Shows the web page of the activity given by the "type" and "no" extras (a banner or the
 * pop-up ad), on the share host, for the logged-in user.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);

		String type = getIntent().getStringExtra("type");
		String no = getIntent().getStringExtra("no");

		TextView title = (TextView) findViewById(R.id.TextTitle);
		// The title is the activity's name from the cached activity list.
		List<CommonActivityBean> activities = ClockHelper.parseCommonActivities(PreferenceHelper
				.getNotClearString("activity_ad_json", ""));
		// If parsing gives null, or no entry matches both type and no, the title keeps its layout
		// text.
		if (activities != null) {
			for (CommonActivityBean bean : activities) {
				// Both extras must match; the first matching entry sets the title and ends the
				// search.
				if (type != null && type.equals(bean.getType()) && no != null
						&& no.equals(bean.getNo())) {
					title.setText(bean.getName());
					break;
				}
			}
		}
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		back.setOnClickListener(this);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		WebView web = (WebView) findViewById(R.id.web_activity_web);
		web.setWebViewClient(new WebViewUrlClient(this));
		web.setWebChromeClient(new WebProgressChromeClient(this, progressBar));
		// The extras are appended as given, joined with &, so the auth URL must already carry a
		// query string.
		web.loadUrl(ClockHelper.buildShareAuthUrl() + "&type=" + type + "&no=" + no);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButtonImg:
			finish();
			playFinishAnimation();
			break;
		}
	}
}
