/*
 * Fills InfoWebActivity's page with the withdrawal intro layout, title and web view, using
 * CoinsWithdrawalWebViewClient and the tag "withdrawalIntro".
 */
package com.veldalin.clock.activity;

import android.os.Bundle;

/**
 * How coins are withdrawn: the withdrawal rules page.
 */
public class CoinsWithdrawalIntroActivity extends InfoWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage(R.layout.coins_withdrawal_intro, R.string.coins_withdrawal_intro, R.id.coins_withdrawal_intro_webview, new CoinsWithdrawalWebViewClient(this), "withdrawalIntro");
	}
}
