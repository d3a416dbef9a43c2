/*
 * Shows a fixed page with a back button and a follow button. Both clicks end in the same close, so
 * the page only informs and changes nothing. onCreate wires the top bar and the two buttons, and
 * onClick closes the screen with the shared finish animation.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;

/**
 * 关注公众号: after WeChat is bound, tells the user to follow the official account through which
 * withdrawals are paid.
 */
public class MyCoinsWithdrawalFollowWxActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_withdrawal_followwx);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.shop_follow_wx_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.withdrawal_follow_wx_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Either button lands here, so the view id is never checked.
		finish();
		playFinishAnimation();
	}
}
