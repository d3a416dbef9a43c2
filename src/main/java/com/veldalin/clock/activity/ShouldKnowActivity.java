/*
 * A static notice screen. It shows its layout, reports resume and pause to the analytics agent,
 * and closes only on its OK button.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;

import com.veldalin.clock.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * The lost-alarm notice AlarmFragment opens: why the system may clear the alarm and how to keep it.
 * The button closes it.
 */
public class ShouldKnowActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.should_know);
		findViewById(R.id.should_know_ok).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with onPause below so the analytics agent sees each span in which the
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.should_know_ok) {
			finish();
		}
	}
}
