/*
 * Shows one impression tag: its text, its large icon loaded with the base class's displayOptions,
 * and the nickname from the wake-up extra. ImpressIssueActivity reuses this screen unchanged. Back
 * closes it with the finish animation.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.WakeUpBean;

/**
 * One impression tag at full size, with the voice it was left on ("impress_tag_type" holds the
 * tag text, "impress_tag_b_ico" its large icon, "impress_alarm_info" the wake-up).
 */
public class ImpressTagActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impress_tag);
		findViewById(R.id.leftButton).setOnClickListener(this);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.impress);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.impress_tag_text)).setText(intent.getStringExtra("impress_tag_type"));
		ImageLoader.getInstance().displayImage(intent.getStringExtra("impress_tag_b_ico"),
				(ImageView) findViewById(R.id.impress_tag_icon), displayOptions);
		// The wake-up extra is optional. Without it, the user text keeps whatever the layout sets.
		WakeUpBean alarmInfo = (WakeUpBean) intent.getSerializableExtra("impress_alarm_info");
		if (alarmInfo != null) {
			((TextView) findViewById(R.id.impress_tag_user)).setText(alarmInfo.getNickNm());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}
}
