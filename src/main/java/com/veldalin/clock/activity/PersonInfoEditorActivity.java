/*
 * Edits the logged-in user's profile: nickname, birthday, place, text signature and voice
 * signature, with the option of sharing a newly recorded voice signature. The app object holds the
 * current values, and onResume copies them into the text views each time the screen shows. Each
 * update task writes to the server first, and only on success stores the new value in the app
 * object and the view. One onClick handles both the page rows and the buttons inside dialogs built
 * here, matched by view id. Results from the city picker (request 103) and the recorder (request
 * 101) come back through onActivityResult.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.DeleteVoiceBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserReq;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 分类：个人信息编辑（昵称、生日、所在地、签名、语音签名及其分享）
 */
public class PersonInfoEditorActivity extends BaseGestureActivity implements View.OnClickListener {

	/**
	 * Used only for today's date, which is the base the birthday picker opens on.
	 */
	Calendar calendar = Calendar.getInstance();
	MediaPlayer mediaPlayer;
	/** 分享语音签名时的隐私标志："0" 公开，"1" 私密 */
	String privacyFlag = "0";
	/**
	 * Despite its name, this holds the voice-signature share dialog that showShareDialog builds.
	 */
	AlertDialog progressDialog;
	Handler uploadHandler = new PersonInfoEditorUploadHandler(this);
	AnimationDrawable voiceAnim;
	Handler voiceHandler = new PersonInfoEditorVoiceHandler(this);
	ImageView voiceImage;
	AlertDialog voiceMenuDialog;
	AlertDialog nicknameDialog;
	EditText nicknameEdit;

	private TextView nicknameText;
	private TextView sexText;
	private TextView birthdayText;
	private TextView placeText;
	private TextView signatureText;
	private TextView voiceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.person_info_editor_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		nicknameText = (TextView) findViewById(R.id.nickName);
		sexText = (TextView) findViewById(R.id.sex);
		birthdayText = (TextView) findViewById(R.id.pbirthday);
		placeText = (TextView) findViewById(R.id.place);
		signatureText = (TextView) findViewById(R.id.signature_txt);
		voiceText = (TextView) findViewById(R.id.oneday_voice_sign_txt);
		voiceImage = (ImageView) findViewById(R.id.signature_imageview);
		voiceAnim = (AnimationDrawable) getResources().getDrawable(R.anim.person_voice_anim);
		findViewById(R.id.nickname_layout).setOnClickListener(this);
		findViewById(R.id.place_layout).setOnClickListener(this);
		findViewById(R.id.setbirthday_layout).setOnClickListener(this);
		findViewById(R.id.signature_layout).setOnClickListener(this);
		findViewById(R.id.oneday_voice_sign_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// These are refilled on every resume, so a signature saved in SignatureActivity shows when
		// the user comes back.
		nicknameText.setText(app.getUsername());
		// Sex 1 shows male; every other value, including 0, shows female.
		sexText.setText(app.getSex() == 1 ? R.string.person_info_sex_male : R.string.person_info_sex_female);
		birthdayText.setText(app.getBirthday());
		placeText.setText(app.getLocation());
		signatureText.setText(app.getSignature());
		long duration = app.getVoiceSignatureDuration();
		// A duration of 12 shows as 12". A duration of 0 or less means there is no voice signature
		// and leaves the field empty.
		voiceText.setText(duration > 0 ? duration + "\"" : "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Playback is stopped, and voiceHandler gets message 1, only while something is playing.
		// Nothing is sent when the player is absent or idle.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			voiceHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.nickname_layout:
			showNicknameDialog();
			break;
		case R.id.alert_mydialog_ok:
			// 昵称不能为空；为空时对话框保持打开
			String nickname = nicknameEdit.getText().toString().trim();
			if (ClockHelper.isBlank(nickname)) {
				Toast.makeText(activity, R.string.updateperson_namenotnull, Toast.LENGTH_SHORT).show();
			} else if (NetworkUtils.checkNetworkWithToast(activity)) {
				// The dialog closes only after the network check passes, so the typed name stays
				// when there is no network. The name on screen changes only when the task
				// succeeds.
				nicknameDialog.dismiss();
				new UpdateNicknameTask().execute(nickname);
			}
			break;
		case R.id.alert_mydialog_cancel:
			nicknameDialog.dismiss();
			break;
		case R.id.place_layout:
			// 城市选择结果格式：省,市,区
			startActivityForResult(new Intent(activity, LotteryMeCityActivity.class), 103);
			playStartAnimation();
			break;
		case R.id.setbirthday_layout:
			// The picker opens twenty years before today, on today's month and day. Calendar.MONTH
			// is zero-based, which is what the picker expects.
			new DatePickerDialog(this, new PersonInfoBirthdayListener(this), calendar.get(Calendar.YEAR) - 20,
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.signature_layout:
			// This is not started for a result. SignatureActivity stores the new signature in the
			// app object, and onResume shows it on return.
			startActivity(new Intent(activity, SignatureActivity.class));
			playStartAnimation();
			break;
		case R.id.oneday_voice_sign_layout:
			// 没有语音签名时直接去录音，否则弹出试听/重录/删除菜单
			if (ClockHelper.isBlank(app.getVoiceSignature())) {
				Intent intent = new Intent(activity, RecordMainActivity.class);
				// The wakeMode extra tells the recorder it is recording a voice signature. A
				// result of 102 on request 101 then opens the share dialog.
				intent.putExtra("wakeMode", "record_voice_sign");
				startActivityForResult(intent, 101);
				playStartAnimation();
			} else {
				voiceMenuDialog = new AlertDialog.Builder(activity)
						.setItems(R.array.voice_sign_menu, new PersonInfoEditorVoiceMenuListener(this))
						.create();
				voiceMenuDialog.show();
			}
			break;
		// This is reached only from the share dialog's privacy button, which showShareDialog
		// wires. Only the first two menu rows are made visible, for public and private.
		case R.id.voice_sign_privacy:
			AlertDialog privacyDialog = new AlertDialog.Builder(activity).create();
			privacyDialog.show();
			View view = LayoutInflater.from(activity).inflate(R.layout.menu_mydialog, null);
			privacyDialog.setContentView(view);
			view.findViewById(R.id.menu_mydialog_layout1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.menu_mydialog_layout2).setVisibility(View.VISIBLE);
			Button publicButton = (Button) view.findViewById(R.id.menu_mydialog_btn1);
			publicButton.setText(R.string.voice_sign_public);
			publicButton.setOnClickListener(new PersonInfoEditorPrivacyOffListener(this, privacyDialog));
			Button privateButton = (Button) view.findViewById(R.id.menu_mydialog_btn2);
			privateButton.setText(R.string.voice_sign_private);
			privateButton.setOnClickListener(new PersonInfoEditorPrivacyOnListener(this, privacyDialog));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 录音页上传语音签名成功后返回 102，随后可把语音签名分享到动态
		if (requestCode == 101 && resultCode == 102) {
			showShareDialog();
		}
		// 所在地取省和市，直辖市只取一次
		if (requestCode == 103 && resultCode == RESULT_OK && NetworkUtils.checkNetworkWithToast(activity)) {
			// Splitting with -1 keeps empty trailing parts. "Beijing,Beijing,Chaoyang" gives
			// "Beijing", and "Guangdong,Shenzhen,Nanshan" gives "Guangdong Shenzhen". The third
			// part is never used.
			String[] city = data.getStringExtra("lottery_city").split(",", -1);
			new UpdatePlaceTask().execute(city[0].equals(city[1]) ? city[1] : city[0] + " " + city[1]);
		}
	}

	/** 修改昵称：当前昵称在对话框中编辑，按钮由本页处理 */
	private void showNicknameDialog() {
		nicknameDialog = new AlertDialog.Builder(activity).create();
		nicknameDialog.show();
		// AlertDialog blocks focus and the soft keyboard when it is built without a text box.
		// Clearing both flags lets the nickname field take focus and bring up the keyboard.
		nicknameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View view = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog, null);
		// setContentView runs after show so that this layout replaces the one AlertDialog installs
		// when it is shown.
		nicknameDialog.setContentView(view);
		((TextView) view.findViewById(R.id.alert_mydialog_title)).setText(R.string.person_info_nickname);
		view.findViewById(R.id.alert_mydialog_content).setVisibility(View.GONE);
		nicknameEdit = (EditText) view.findViewById(R.id.alert_mydialog_edittext);
		nicknameEdit.setVisibility(View.VISIBLE);
		nicknameEdit.setSingleLine();
		// The field is pre-filled with the current name. The OK and cancel ids route back to
		// onClick above.
		nicknameEdit.setText(app.getUsername());
		view.findViewById(R.id.alert_mydialog_cancel).setVisibility(View.VISIBLE);
		view.findViewById(R.id.alert_mydialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.alert_mydialog_ok).setOnClickListener(this);
	}

	private void showShareDialog() {
		// privacyFlag is reset to public each time the share dialog opens, so a choice from an
		// earlier share does not carry over.
		privacyFlag = "0";
		progressDialog = new AlertDialog.Builder(activity).create();
		progressDialog.show();
		View view = LayoutInflater.from(activity).inflate(R.layout.voice_sign_dialog, null);
		progressDialog.setContentView(view);
		EditText text = (EditText) view.findViewById(R.id.voice_sign_edit);
		// The submit listener is given the text box so it can read the caption when it is pressed.
		view.findViewById(R.id.voice_sign_submit).setOnClickListener(new PersonInfoEditorSubmitListener(this, text));
		view.findViewById(R.id.voice_sign_close).setOnClickListener(new PersonInfoEditorDismissListener(this));
		// This id is handled in onClick, which opens the public/private menu.
		view.findViewById(R.id.voice_sign_privacy).setOnClickListener(this);
		// 弹出框中的输入框需要弹出键盘
		progressDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/** 删除语音签名 */
	class DeleteVoiceTask extends AsyncTask<Void, Void, Boolean> {
		private StateBean state = new StateBean();

		@Override
		protected Boolean doInBackground(Void... params) {
			DeleteVoiceBean bean = new DeleteVoiceBean();
			// The current voice signature, read from the app object on the worker thread, names
			// what to delete.
			bean.setVsign(app.getVoiceSignature());
			return ApiClient.getInstance().deleteVoiceSign(bean, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success three things are cleared together: the stored signature, its duration and
			// the text shown. Otherwise the old values stay and a toast reports the failure.
			if (result) {
				app.setVoiceSignature("");
				app.setVoiceSignatureDuration(0);
				voiceText.setText("");
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 更新生日，参数为 "y-M-d" */
	class UpdateBirthdayTask extends AsyncTask<String, Void, Boolean> {
		private StateBean state = new StateBean();
		private String birthday;

		@Override
		protected Boolean doInBackground(String... params) {
			// The value is kept in a field so onPostExecute stores exactly what was sent. The
			// nickname and place tasks below follow the same pattern.
			birthday = params[0];
			UserReq req = new UserReq();
			req.setBirthday(birthday);
			return ApiClient.getInstance().setBirthDay(req, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The birthday is stored only after the server accepts it, so a failure leaves the
				// old birthday both shown and stored.
				app.setBirthday(birthday);
				birthdayText.setText(birthday);
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 更新昵称 */
	class UpdateNicknameTask extends AsyncTask<String, Void, Boolean> {
		private StateBean state = new StateBean();
		private String nickname;

		@Override
		protected Boolean doInBackground(String... params) {
			nickname = params[0];
			UserReq req = new UserReq();
			req.setNickNm(nickname);
			return ApiClient.getInstance().updateNickname(req, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Both the app's username and the row are updated only on success.
				app.setUsername(nickname);
				nicknameText.setText(nickname);
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 更新所在地 */
	class UpdatePlaceTask extends AsyncTask<String, Void, Boolean> {
		private StateBean state = new StateBean();
		private String place;

		@Override
		protected Boolean doInBackground(String... params) {
			place = params[0];
			UserReq req = new UserReq();
			req.setPlace(place);
			return ApiClient.getInstance().updatePlace(req, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The place is stored in the app object as the joined province and city string
				// that onActivityResult built.
				app.setLocation(place);
				placeText.setText(place);
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
