/*
 * Shows the user agreement from the bundled agreement.html asset in a WebView, under a title bar
 * whose back button closes the screen.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserAgreementActivity extends Base_MainActivity implements View.OnClickListener {
	
	private TextView titleText;
	
	public static boolean accepted = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_agreement);
		initTitleBar();
		loadAgreement();
	}
	
	/**加载用户协议*/
	private void loadAgreement(){
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.loadUrl("file:///android_asset/agreement.html");
	}
	
	private void initTitleBar(){
		titleText = (TextView) findViewById(R.id.TextTitle);
		titleText.setText(getString(R.string.userAgreement));

		LinearLayout back = (LinearLayout) findViewById(R.id.leftButton);
		back.setOnClickListener(this);
		ImageView backImg = (ImageView) findViewById(R.id.leftButtonImg);
		backImg.setBackgroundResource(R.drawable.selector_topbar_back);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back button gets this listener, so it is the only case handled.
		case R.id.leftButton:// 返回上一界面
			
			finish();
			break;
		}
	}
}
