/*
 * Opens the "introduce" page through showPage, with an IntroduceWebViewClient that holds this
 * activity.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;

/**
 * 功能介绍: the app's introduction page.
 */
public class IntroduceActivity extends InfoWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.introduce, R.string.shop_introduce_title, R.id.introduce_webview, new IntroduceWebViewClient(this), "introduce");
	}
}
