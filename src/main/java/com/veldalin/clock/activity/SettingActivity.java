/*
 * A settings hub. Most rows open another screen through ActivityNavigator, the logout row asks
 * first, and four checkbox rows mirror message-alert flags that the server stores. onCreate starts
 * an update check whose listener can reveal updateTip, and MsgAlertTask loads the server's flags
 * into the boxes. Each box click sends only its own flag through SaveMsgAlertTask, and a refused
 * save undoes the click, so the boxes show what the server last accepted.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.MsgAlertReq;
import com.veldalin.clock.bean.MsgAlertRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.manager.ActivityNavigator;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置: account binding, message alerts (kept by the server), blacklist, score, introduction,
 * recommendations, the user agreement and logging out. updateTip marks that the update check found
 * a newer version.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	View updateTip;
	/** 消息提醒: new messages, their sound and vibration, and circle messages. */
	CheckBox newMsgCheck, voiceCheck, vibrateCheck, onedayCheck;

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
		// updateTip starts hidden; only the update listener can show it.
		updateTip.setVisibility(View.GONE);
		// The listener is set before update() so that the check's result reaches it.
		UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
		UmengUpdateAgent.update(this);
		// One click listener covers every row. The four checkbox ids are included too, so a tap
		// saves that box's new state through onClick.
		int[] ids = { R.id.leftButton, R.id.setting_account_bind, R.id.setting_blackList,
				R.id.setting_about_score, R.id.setting_about_introduce, R.id.setting_recommend,
				R.id.setting_about_permission, R.id.setting_logout, R.id.message_tips_new_message,
				R.id.message_tips_audio, R.id.message_tips_vibrate, R.id.oneday_message_tips };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// The boxes keep their layout state until MsgAlertTask's answer arrives, and a null answer
		// leaves them as they are.
		newMsgCheck = (CheckBox) findViewById(R.id.message_tips_new_message);
		voiceCheck = (CheckBox) findViewById(R.id.message_tips_audio);
		vibrateCheck = (CheckBox) findViewById(R.id.message_tips_vibrate);
		onedayCheck = (CheckBox) findViewById(R.id.oneday_message_tips);
		new MsgAlertTask().execute();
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
		case R.id.message_tips_new_message:
		case R.id.message_tips_audio:
		case R.id.message_tips_vibrate:
		case R.id.oneday_message_tips:
			// The box has already toggled by the time onClick runs, so the task reads the new
			// state.
			new SaveMsgAlertTask((CheckBox) v).execute();
			break;
		}
	}

	/** Asks before logging out; the dialog's buttons are SettingLogoutListener and SettingCancelListener. */
	private void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown first so the custom layout replaces the one AlertDialog installs on
		// show. Both button listeners are handed the dialog.
		dialog.show();
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.alert_mydialog_content)).setText(R.string.shop_logout_tips);
		Button cancel = (Button) dialogView.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new SettingCancelListener(this, dialog));
		dialogView.findViewById(R.id.alert_mydialog_ok).setOnClickListener(new SettingLogoutListener(this, dialog));
	}

	/** Shows the message alerts the server keeps: the receive flags are "0" for on, sound and vibration "1". */
	class MsgAlertTask extends AsyncTask<Void, Void, MsgAlertRes> {
		@Override
		protected MsgAlertRes doInBackground(Void... params) {
			return ClockApi.getInstance().fetchMsgAlert(new StateBean());
		}

		@Override
		protected void onPostExecute(MsgAlertRes res) {
			if (res != null) {
				newMsgCheck.setChecked("0".equals(res.getMsg_is_receive()));
				voiceCheck.setChecked("1".equals(res.getMsg_voice()));
				vibrateCheck.setChecked("1".equals(res.getMsg_vibrate()));
				onedayCheck.setChecked("0".equals(res.getCircle_is_receive()));
			}
		}
	}

	/** Saves the clicked alert row; a refused save turns the row back. */
	class SaveMsgAlertTask extends AsyncTask<Void, Void, Boolean> {
		private final CheckBox row;
		private final MsgAlertReq req = new MsgAlertReq();

		SaveMsgAlertTask(CheckBox row) {
			this.row = row;
			// isChecked is the state after the tap. For example, turning sound off sends msg_voice
			// "0", while turning new messages off sends msg_is_receive "1", because the receive
			// flags are inverted.
			boolean on = row.isChecked();
			if (row == newMsgCheck) {
				req.setMsg_is_receive(on ? "0" : "1");
			} else if (row == voiceCheck) {
				req.setMsg_voice(on ? "1" : "0");
			} else if (row == vibrateCheck) {
				req.setMsg_vibrate(on ? "1" : "0");
			} else {
				req.setCircle_is_receive(on ? "0" : "1");
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Only the one field set in the constructor is filled in on the request.
			return ClockApi.getInstance().setMsgAlert(req, new StateBean());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				// Flipping back restores the state from before the tap, so a refused uncheck
				// rechecks the box. setChecked does not fire the click listener, so no new save
				// starts.
				row.setChecked(!row.isChecked());
			}
		}
	}
}
