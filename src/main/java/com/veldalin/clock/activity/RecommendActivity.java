/*
 * Opens the recommended-apps page through InfoWebActivity's showPage, passing the layout, title,
 * WebView id, a web client and the page name "recommend".
 */
package com.veldalin.clock.activity;

import android.os.Bundle;

/**
 * 应用推荐: the recommended apps page.
 */
public class RecommendActivity extends InfoWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.recommend, R.string.shop_recommend_title, R.id.recommend_webview, new RecommendWebViewClient(this), "recommend");
	}
}
