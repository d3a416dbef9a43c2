/*
 * Lets a signed-in user edit nickname and location and make a single change of sex, each sent to
 * the server through ApiClient on an AsyncTask. initViews fills the fields from intent extras and
 * a serialized UserInfo, caps both texts at a weight of 18 with byteLength, and locks the sex
 * buttons once the "updatesex" flag in the "global" preferences is set. Tapping a sex button opens
 * dialog 1, whose confirm starts UpdateSexTask; the title-bar check button starts UpdateInfoTask.
 * Both tasks write the shared status field, and successful changes reach the calling screen
 * through setResult.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.UserInfo;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.net.NetworkUtil;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是修改信息的类<br>
 * 
 */
public class UpdatePersionnelInfoActivity extends Base_MainActivity implements
		View.OnClickListener {

	/**
	 * Serialized user passed in the launching intent; when it is null, male is preselected.
	 */
	private UserInfo personnelInfo;
	public EditText nicknameEdit;// 昵称
	public EditText placeEdit;// 所在地
	public ProgressDialog progressDialog;// 进度条
	/**
	 * Server "stat" value, written by whichever task parsed a reply last and read by
	 * UpdateInfoTask.onPostExecute.
	 */
	private String status;// 返回码
	public MyApplication app = null;
	/**
	 * Sex taken from personnelInfo, where 1 selects male and any other value selects female.
	 */
	int sex;
	RadioButton maleButton;
	RadioButton femaleButton;
	TextView tipsText;
	String nickname;
	String place;
	/**
	 * Set only after UpdateSexTask succeeds; the back button then adds the "sex" extra to its
	 * result.
	 */
	boolean sexChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatepersionnel);
		TextView titleTextView = (TextView) this.findViewById(R.id.TextTitle);
		String title = getResources().getString(R.string.updatepsinfo);
		titleTextView.setText(title);
		Intent intent = getIntent();
		// The serialized UserInfo supplies only the current sex; nickname and place come from the
		// "uname" and "ulocal" extras read in initViews.
		personnelInfo = (UserInfo) getIntent().getSerializableExtra(
				"com.tcl.community.ui.util.ser");
		initViews();
	}

	public void initViews() {
		app = (MyApplication) this.getApplication();
		LinearLayout back = (LinearLayout) findViewById(R.id.leftButton);
		back.setOnClickListener(this);
		ImageView backImg = (ImageView) findViewById(R.id.leftButtonImg);
		backImg.setBackgroundResource(R.drawable.selector_topbar_back);
		LinearLayout update = (LinearLayout) findViewById(R.id.rightButton);
		update.setOnClickListener(this);
		//save || ok
		ImageView updateImg = (ImageView) findViewById(R.id.rightButtonImg);
		updateImg.setVisibility(View.VISIBLE);
		updateImg.setBackgroundResource(R.drawable.selector_topbar_ok);
		Intent intent = getIntent();
		nicknameEdit = (EditText) findViewById(R.id.newnicname);
		nickname = intent.getStringExtra("uname");
		place = intent.getStringExtra("ulocal");
		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.sex);
		maleButton = (RadioButton) findViewById(R.id.male);
		femaleButton = (RadioButton) findViewById(R.id.female);
		tipsText = (TextView) findViewById(R.id.tips);

		// Mode 0 is MODE_PRIVATE. Once "updatesex" is true the radio buttons stop taking clicks
		// and get no listener, so dialog 1 can no longer be opened from them.
		SharedPreferences spf = getSharedPreferences("global", 0);
		boolean updated = spf.getBoolean("updatesex", false);
		if (updated) {
			maleButton.setClickable(false);
			femaleButton.setClickable(false);
			tipsText.setText("你已经修改了性别");
		} else {
			tipsText.setText("性别仅可修改一次");
			maleButton.setOnClickListener(this);
			femaleButton.setOnClickListener(this);
		}

		if (personnelInfo != null) {
			sex = personnelInfo.getSex();
			if (sex == 1) {
				maleButton.setChecked(true);
			} else {
				femaleButton.setChecked(true);
			}
		} else {

			sex = 1;
			maleButton.setChecked(true);
		}
		placeEdit = (EditText) findViewById(R.id.newadder);
		// placeEdit has to be assigned before trimPlace runs, because that method writes the
		// trimmed text into it.
		trimNickname();
		trimPlace();
	}

	/**
	 * 输入框,输入个数限制18
	 */
	public void trimNickname() {
		// Drops the last character and recurses until the weight is at most 18; for example ten
		// CJK characters weigh 20, lose one to weigh 18, and stop. Only the final pass sets the
		// text and adds the watcher, so one listener is attached.
		if (byteLength(nickname) > 18) {
			nickname = nickname.substring(0, nickname.length() - 1);
			trimNickname();
		} else {
			nicknameEdit.setText(nickname);// 设置昵称
			// 昵称
			nicknameEdit.addTextChangedListener(new TextWatcher() {


				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String nickname = nicknameEdit.getText().toString();
					if (UpdatePersionnelInfoActivity.this.byteLength(nickname) > 18) {
						// Removes the last character of the whole text, not necessarily the one
						// typed; changing the Editable calls this watcher again, so deletion
						// repeats until the weight is 18 or less.
						s.delete(nickname.length() - 1, nickname.length());
					}
					// Moves the cursor to the end after every edit, whether or not anything was
					// trimmed.
					nicknameEdit.setSelection(s.toString().length());
				}
			});
		}

	}

	/**
	 * 输入框,输入个数限制18
	 */
	public void trimPlace() {
		// Same recursive trimming and watcher as trimNickname, applied to the location field.
		if (byteLength(place) > 18) {
			place = place.substring(0, place.length() - 1);
			trimPlace();
		} else {
			placeEdit.setText(place);// 设置所在地
			// 所在地
			placeEdit.addTextChangedListener(new TextWatcher() {


				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String place = placeEdit.getText().toString();
					if (UpdatePersionnelInfoActivity.this.byteLength(place) > 18) {
						s.delete(place.length() - 1, place.length());
					}
					placeEdit.setSelection(s.toString().length());

				}
			});
		}

	}

	/** 输入的两个汉字则返回4,4个英文字符 */
	public int byteLength(String str) {
		// Each character from Greek capital Alpha up to the fullwidth yen sign, a range that
		// covers CJK characters, counts 2 and anything else counts 1; "ab中" gives 1 + 1 + 2 = 4.
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			if (temp.matches("[Α-￥]")) {
				length += 2;
			} else {
				length += 1;
			}
		}
		return length;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:// 取消修改，返回上一界面
			Intent intentSex = new Intent();
			
			// sexSet is 1 unless female is checked, the same encoding the sex request uses; the
			// result is RESULT_OK whether or not a "sex" extra was added.
			if (sexChanged) {
				int sexSet = 0;
				if (!femaleButton.isChecked()) {
					sexSet = 1;
				} else {
					sexSet = 0;
				}
				intentSex.putExtra("sex", sexSet + "");
			} 
				setResult(RESULT_OK, intentSex);
			
			finish();
			break;
		case R.id.rightButton:// 确定，更新信息
			// Only the nickname is required; an empty place is sent as it is.
			if (nicknameEdit.getText().toString().equals("")
					|| nicknameEdit.getText().toString() == null) {
				Toast.makeText(this, "昵称不能为空!", Toast.LENGTH_SHORT).show();
			} else {

				if ( app.getUserSign() != null) {
					// When NetworkUtil reports no connection, no request is sent.
					if (! NetworkUtil.isDisconnected(UpdatePersionnelInfoActivity.this)) {
						 new UpdateInfoTask().execute();
					}
				} else {
					Toast.makeText(this, "该操作必须先登陆!", Toast.LENGTH_LONG).show();
					Intent intent_to_login = new Intent(
							UpdatePersionnelInfoActivity.this,
							LoginActivity.class);
					intent_to_login.putExtra("superman", 1);
					// This screen is not finished, so it stays underneath the login screen.
					startActivity(intent_to_login);
				}
			}
			break;
		case R.id.male:
		case R.id.female:
			// The radio button's checked state has already changed when its click listener runs,
			// so the dialog's confirm reads the new choice.
			showDialog(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示 ").setMessage("性别只能修改一次哦!\n是否修改性别?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {


						@Override
						public void onClick(DialogInterface dialog, int which) {
							int sexSet = 0;
							// In this request, as on the rest of the screen, 1 is sent when male is checked.
							if (maleButton.isChecked()) {
								sexSet = 1;
							} else {
								sexSet = 0;
							}
							new UpdateSexTask().execute(sexSet);

						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {


						// Cancel does nothing, so the tapped button stays checked without the
						// change being sent to the server.
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
			break;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Sends the nickname and place; on a "stat" of "ok" it stores them in MyApplication, sends the
	 * chageheadimg broadcast and finishes with them as the result.
	 */
	public class UpdateInfoTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Timeouts, null pointers, empty replies and JSON errors clear this flag.
		 */
		boolean succeeded = true;
		String nickName = null;
		String placeName = null;

		@Override
		protected void onPreExecute() {// 此方法会在后台任务开始执行之前调用，用于进行一些界面上的初始化操作，比如显示一个进度条对话框等。
			// Indeterminate and cancelable; every branch of onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(
					UpdatePersionnelInfoActivity.this, "", "信息修改中!请稍后...",
					true, true);
			super.onPreExecute();
		}

		// 这方法中的所有代码都会在子线程中运行，我们应该在这里去处理所有的耗时任务。
		@Override
		protected Void doInBackground(Void... params) {

			try {
				nickName = nicknameEdit.getText().toString();
				placeName = placeEdit.getText().toString();
				// The reply body is read through getResult; an empty body counts as failure.
				String result = ApiClient.updateInfo(app.getUserId(),
						app.getUserSign(), nickName, placeName).getResult();
				System.out.println("获取修改个人信息===result=" + result);

				if (result.length() > 0) {
					try {

						JSONObject jsonObject = new JSONObject(result);
						status = jsonObject.getString("stat");
						// Any other stat leaves succeeded true, so onPostExecute shows its failure
						// toast from the inner else branch.
						if (status.equals("ok")) {
							app.setUserPlace(placeName);
							app.setNickName(nickName);

						}

					} catch (JSONException e) {
						e.printStackTrace();
						succeeded = false;
					}
				} else {
					succeeded = false;
				}

			} catch (ConnectTimeoutException e) {
				succeeded = false;
			}catch (NullPointerException e) {
				succeeded = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {// 当后台任务执行完毕并通过return
												// 语句进行返回时，这个方法就很快会被调用。返回的数据会作为参数传递到此方法中
			if (succeeded == false) {
				progressDialog.dismiss();
				Toast.makeText(UpdatePersionnelInfoActivity.this,
						"接口错误或连接超时!", Toast.LENGTH_SHORT).show();

			} else {
				// Reached only after a reply was parsed, so status has been set.
				if (status.equals("ok")) {
					progressDialog.dismiss();

					Toast.makeText(UpdatePersionnelInfoActivity.this, "修改信息成功!",
							Toast.LENGTH_SHORT).show();
					Intent intentNickPlace = new Intent();
					// Keys "nickNm" and "place" carry the saved values back to the caller.
					intentNickPlace.putExtra("nickNm", nickName);
					intentNickPlace.putExtra("place", placeName);
					app.setNickName(nickName);
					Intent i = new Intent("com.veldalin.clock.action.chageheadimg");
					sendBroadcast(i);
					
					setResult(RESULT_OK, intentNickPlace);
					finish();
				} else {
					progressDialog.dismiss();
					Toast.makeText(UpdatePersionnelInfoActivity.this, "修改信息失败!",
							Toast.LENGTH_SHORT).show();
				}
			}

			super.onPostExecute(result);
		}

	}

	// 修改性别
	public class UpdateSexTask extends AsyncTask<Integer, Void, Void> {

		/**
		 * Starts false and becomes true only for a "stat" of "ok"; timeouts, null pointers, JSON
		 * errors and empty replies are swallowed and leave it false.
		 */
		boolean succeeded = false;
		String errorMsg = null;
		String sex = null;

		@Override
		protected void onPreExecute() {// 此方法会在后台任务开始执行之前调用，用于进行一些界面上的初始化操作，比如显示一个进度条对话框等。

			super.onPreExecute();
		}

		// 这方法中的所有代码都会在子线程中运行，我们应该在这里去处理所有的耗时任务。
		@Override
		protected Void doInBackground(Integer... params) {

			try {
				// params[0] is the 1 or 0 chosen in dialog 1, sent as a string.
				int sexSet = (Integer) params[0];
				String result = ApiClient.updateSex(
						app.getUserId(), app.getUserSign(), sexSet
								+ "").getResult();
				System.out.println("修改性别===result=" + result);

				if (result.length() > 0) {
					try {

						JSONObject jsonObject = new JSONObject(result);
						status = jsonObject.getString("stat");
						if (status.equals("ok")) {
							succeeded = true;

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (ConnectTimeoutException e) {

			}catch (NullPointerException e) {
				
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {// 当后台任务执行完毕并通过return
												// 语句进行返回时，这个方法就很快会被调用。返回的数据会作为参数传递到此方法中
			if (succeeded == false) {
				Toast.makeText(UpdatePersionnelInfoActivity.this,
						"修改失败,性别只能修改一次!", Toast.LENGTH_SHORT).show();
				// On failure the checked state of the female button is flipped.
				if (femaleButton.isChecked()) {

					femaleButton.setChecked(false);
				} else {
					femaleButton.setChecked(true);
				}
			} else {
				Toast.makeText(UpdatePersionnelInfoActivity.this, "修改性别成功!",
						Toast.LENGTH_SHORT).show();
				tipsText.setText("你已经修改了性别");
				sexChanged = true;
				// Sets the "updatesex" flag that initViews checks, so the buttons stay locked the
				// next time this screen opens.
				saveSexUpdated(UpdatePersionnelInfoActivity.this.sex);

			}
			super.onPostExecute(result);
		}

		private void saveSexUpdated(int sex){
			SharedPreferences spf = getSharedPreferences("global", 0);
			SharedPreferences.Editor edit = spf.edit();
			edit.putBoolean("updatesex", true);
			edit.commit();
		}
	}

}
