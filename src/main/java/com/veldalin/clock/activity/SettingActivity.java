package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.manager.ActivityNavigator;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置: account binding, blacklist, score, introduction, recommendations, the user agreement and
 * logging out. updateTip marks that the update check found a newer version.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	View updateTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.shop_setting_title);
		updateTip = findViewById(R.id.setting_about_updateflag);
		updateTip.setVisibility(View.GONE);
		UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
		UmengUpdateAgent.update(this);
		int[] ids = { R.id.leftButton, R.id.setting_account_bind, R.id.setting_blackList,
				R.id.setting_about_score, R.id.setting_about_introduce, R.id.setting_recommend,
				R.id.setting_about_permission, R.id.setting_logout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator navigator = ActivityNavigator.getInstance();
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.setting_account_bind:
			navigator.openActivity(this, AccountBindActivity.class, false);
			break;
		case R.id.setting_blackList:
			navigator.openActivity(this, BlacklistActivity.class, false);
			break;
		case R.id.setting_about_score:
			navigator.openActivity(this, MyScoreActivity.class, false);
			break;
		case R.id.setting_about_introduce:
			navigator.openActivity(this, IntroduceActivity.class, false);
			break;
		case R.id.setting_recommend:
			navigator.openActivity(this, RecommendActivity.class, false);
			break;
		case R.id.setting_about_permission:
			navigator.openActivity(this, UserPermissionActivity.class, false);
			break;
		case R.id.setting_logout:
			showLogoutDialog();
			break;
		}
	}

	/** Asks before logging out; the dialog's buttons are SettingLogoutListener and SettingCancelListener. */
	private void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.alert_mydialog_content)).setText(R.string.shop_logout_tips);
		Button cancel = (Button) dialogView.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new SettingCancelListener(this, dialog));
		dialogView.findViewById(R.id.alert_mydialog_ok).setOnClickListener(new SettingLogoutListener(this, dialog));
	}
}
