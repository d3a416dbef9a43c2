/*
 * Shows the user agreement in a WebView loaded from a bundled asset page chosen by
 * ShareConfig.defaultPlatform, with a back button that closes the screen.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.manager.ShareConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议界面
 */
public class UserPermissionActivity extends BaseGestureActivity implements
		OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_permission);
		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setText(R.string.userAgreement);
		textTitle.setVisibility(View.VISIBLE);
		ImageView leftImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setBackgroundResource(R.drawable.selector_topbar_back);
		WebView webView = (WebView) findViewById(R.id.user_permission_webview);
		// Value 1 loads agreement.html and value 2 loads agreement_en.html; any other value leaves
		// the WebView blank.
		if (ShareConfig.defaultPlatform == 1) {
			webView.loadUrl("file:///android_asset/agreement.html");
		} else if (ShareConfig.defaultPlatform == 2) {
			webView.loadUrl("file:///android_asset/agreement_en.html");
		}

	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			// Closes without the finish animation that the other screens play.
			finish();
			break;
		default:
			break;
		}

	}
}
