/*
 * Lets the user pick a province, city and district with a CityPicker and hands them back to the
 * calling page. The three fields start from the picker's initial values and follow every
 * onCitySelected call. Confirming returns them joined by commas under "lottery_city" with
 * RESULT_OK. The back button finishes without setting any result.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.city.CityPicker;
import com.umeng.analytics.MobclickAgent;

public class LotteryMeCityActivity extends BaseActivity implements
		View.OnClickListener, CityPicker.OnCitySelectListener {
	private String province = "";
	private String city = "";
	private String district = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_me_city);
		initViews();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			// No setResult here, so the caller receives the default RESULT_CANCELED.
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			saveAndReturn();
			break;
		}
	}

	@Override
	public void onCitySelected(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	private void initViews() {
		ImageView leftImgBtn = (ImageView) findViewById(R.id.leftButtonImg);
		leftImgBtn.setVisibility(View.VISIBLE);
		leftImgBtn.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView leftTitle = (TextView) findViewById(R.id.TextTitle);
		leftTitle.setVisibility(View.VISIBLE);
		leftTitle.setText(getResources().getString(
				R.string.lottery_me_address_save_zone));
		TextView rightTitle = (TextView) findViewById(R.id.TextRight);
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(activity.getResources().getString(R.string.ok));
		CityPicker cityPicker = (CityPicker) findViewById(R.id.citypicker);
		cityPicker.setOnCitySelectListener(this);
		// Seeded from the picker so confirming without touching it still returns the shown
		// selection.
		province = cityPicker.getProvince();
		city = cityPicker.getCity();
		district = cityPicker.getDistrict();
	}

	private void saveAndReturn() {
		Intent intent = new Intent();
		// For example, Guangdong, Shenzhen and Nanshan are returned as
		// "Guangdong,Shenzhen,Nanshan".
		intent.putExtra("lottery_city", province + ","
				+ city + "," + district);
		setResult(RESULT_OK, intent);
		finish();
		playFinishAnimation();
	}
}
