/*
 * Fills InfoWebActivity's page with the lucky layout, title and web view, using
 * BannerLuckyWebClient and the tag "lucky".
 */
package com.veldalin.clock.activity;

import android.os.Bundle;

/**
 * The lucky-draw banner page.
 */
public class BannerLuckyActivity extends InfoWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.banner_lucky, R.string.banner_lucky_title, R.id.banner_lucky_webview, new BannerLuckyWebClient(this), "lucky");
	}
}
