/*
 * Fills InfoWebActivity's page with the love intro layout, title and web view, driven by
 * BannerLoveIntroWebClient and tagged "loveIntro".
 */
package com.veldalin.clock.activity;

import android.os.Bundle;

/**
 * The couple (love) banner's introduction page.
 */
public class BannerLoveIntroActivity extends InfoWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.banner_love_intro, R.string.banner_love_title, R.id.banner_love_intro_webview, new BannerLoveIntroWebClient(this), "loveIntro");
	}
}
