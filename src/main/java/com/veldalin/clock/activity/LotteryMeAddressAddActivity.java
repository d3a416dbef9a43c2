/*
 * Form for adding a lottery delivery address or editing one passed in under the "select_address"
 * extra. initViews pre-fills the fields from that address and keeps its addressId, so a later save
 * carries the id; in add mode the id stays empty. The district is chosen in LotteryMeCityActivity,
 * started for request code 16, whose "lottery_city" result is split into province, city and
 * district fields. Save checks four inputs in order, builds a LotteryAddressBean and, if the
 * network check passes, runs LotteryAddressSaveTask with saveHandler.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryAddressBean;
import com.veldalin.clock.task.LotteryAddressSaveTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class LotteryMeAddressAddActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText nameInput;
	private EditText mobileInput;
	private TextView districtText;
	private EditText streetInput;
	private RelativeLayout districtLayout;
	private CheckBox defaultCheck;
	private LotteryAddressBean addressBean = null;
	/**
	 * Empty in add mode and set from the passed address in edit mode; it is sent with every save.
	 */
	private String addressId = "";
	/**
	 * These three fields are what the save sends; districtText only shows them joined with spaces.
	 */
	private String province = "";
	private String city = "";
	private String district = "";
	private Handler saveHandler = new LotteryMeAddressAddHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_me_address_add);
		Intent intent = getIntent();
		if (intent.hasExtra("select_address")) {
			addressBean = (LotteryAddressBean) intent
					.getSerializableExtra("select_address");
		}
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);

		// A cancelled picker returns no OK result, so the previous selection is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 16:
				// 城市选择结果格式：省,市,区
				String tmpCity = returnedIntent.getStringExtra("lottery_city");
				AppLogger.logDebug("test_log1", "tmpCity = " + tmpCity);
				if (!ClockHelper.isBlank(tmpCity)) {
					String cityArr[] = tmpCity.split(",");
					// Only exactly three comma-separated parts are accepted; "A,B,C" sets the
					// three fields and shows "A B C", while "A,B" is ignored.
					if (cityArr != null && cityArr.length == 3) {
						province = cityArr[0];
						city = cityArr[1];
						district = cityArr[2];
						districtText.setText(province + " " + city + " "
								+ district);
					}
				}

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton: {
			finish();
			playFinishAnimation();
			break;
		}
		case R.id.address_name_district_layout:
			startActivityForResult(new Intent(this,
                            com.veldalin.clock.activity.LotteryMeCityActivity.class),
					16);
			playStartAnimation();
			break;

		case R.id.lottery_address_save_btn:
			// Checks run name, mobile, district, street, and only the first blank one is reported;
			// return leaves onClick without saving.
			String userNm = nameInput.getText().toString();
			if (ClockHelper.isBlank(userNm)) {
				Toast.makeText(activity, R.string.lottery_me_address_name, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			String mobile = mobileInput.getText().toString();
			if (ClockHelper.isBlank(mobile)) {
				Toast.makeText(activity,
						R.string.lottery_me_address_mobile, Toast.LENGTH_SHORT).show();
				return;
			}

			// This checks the displayed text, not the province, city and district fields that are
			// saved.
			String tmpDistrict = districtText.getText().toString();
			if (ClockHelper.isBlank(tmpDistrict)) {
				Toast.makeText(activity,
						R.string.lottery_me_address_district, Toast.LENGTH_SHORT).show();
				return;
			}

			String street = streetInput.getText().toString();
			if (ClockHelper.isBlank(street)) {
				Toast.makeText(activity,
						R.string.lottery_me_address_street, Toast.LENGTH_SHORT).show();
				return;
			}

			// The default flag uses "1" for checked and "0" otherwise, the same encoding initViews
			// reads back.
			String dft = "0";
			if (defaultCheck.isChecked()) {
				dft = "1";
			}

			LotteryAddressBean bean = new LotteryAddressBean();
			bean.setUserNm(userNm);
			bean.setMobile(mobile);
			bean.setProvince(province);
			bean.setCity(city);
			bean.setDistrict(district);
			bean.setStreet(street);
			bean.setDft(dft);
			bean.setAddressId(addressId);
			// With no network nothing is sent and the form keeps its input.
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				LotteryAddressSaveTask task = new LotteryAddressSaveTask(bean,
						saveHandler);
				task.execute();
			}
			break;

		default:
			break;
		}
	}

	private void initViews() {
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setText(getResources().getString(
				R.string.lottery_me_address_add));

		nameInput = (EditText) findViewById(R.id.address_name);
		mobileInput = (EditText) findViewById(R.id.address_mobile);
		districtLayout = (RelativeLayout) findViewById(R.id.address_name_district_layout);

		districtLayout.setOnClickListener(this);

		districtText = (TextView) findViewById(R.id.address_district);
		streetInput = (EditText) findViewById(R.id.address_street);
		defaultCheck = (CheckBox) findViewById(R.id.address_default);

		if (addressBean != null) {
			nameInput.setText(addressBean.getUserNm());
			mobileInput.setText(addressBean.getMobile());
			// Edit mode shows the district as joined text and keeps the province, city and
			// district fields of the passed address until the picker is used again.
			province = addressBean.getProvince();
			city = addressBean.getCity();
			district = addressBean.getDistrict();
			districtText.setText(addressBean.getProvince() + " "
					+ addressBean.getCity() + " " + addressBean.getDistrict());
			streetInput.setText(addressBean.getStreet());
			// Any value other than "1", including null, leaves the box unchecked.
			if ("1".equals(addressBean.getDft())) {
				defaultCheck.setChecked(true);
			} else {
				defaultCheck.setChecked(false);
			}

			addressId = addressBean.getAddressId();
		}
	}

}
