/*
 * Lets a user set a password for a phone number passed in the launching Intent. The length is
 * checked on the UI thread and the password is sent from an AsyncTask. onClick starts
 * UpdatePwdTask, whose background step binds the number with the password and, when fromType is 3,
 * also logs in. The task reads the Intent values through the outer instance and shares the
 * activity's progressDialog field. On success, fromType 3 clears the activity stack and opens
 * MainActivity, while other values hand resultCode back to the caller.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

public class UpdatePwdActvity extends BaseGestureActivity implements OnClickListener {
	private EditText pwdEdit;
	private String logTag = "UPA";
	private String phone;
	private String countryCode;
	/**
	 * Handed back through setResult only after a successful save outside the login flow; it is 0
	 * when the extra is absent.
	 */
	private int resultCode;
	private ProgressDialog progressDialog;
	/**
	 * Value 3 selects the login flow in UpdatePwdTask; every other value, including the default 0,
	 * is treated as a plain bind.
	 */
	private int fromType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd);
		Intent intent=getIntent();
		phone = intent.getStringExtra("phone");
		countryCode = intent.getStringExtra("countryCode");
		resultCode = intent.getIntExtra("resultCode", 0);
		fromType = intent.getIntExtra("fromType", 0);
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
	
	private void initViews(){
		ImageView leftImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftImg.setVisibility(View.VISIBLE);
		leftImg.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setText(R.string.pwd_setpwd);
		ImageView rightImg = (ImageView) findViewById(R.id.rightButtonImg);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setBackgroundResource(R.drawable.selector_topbar_ok);
		pwdEdit=(EditText) findViewById(R.id.pwd);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			String pwd=pwdEdit.getText().toString().trim();
			// Length is measured after trim and both bounds are inclusive, so 6 to 20 characters
			// pass; "abc12" (5) only shows the length toast and starts no task.
			if(pwd.length()>20||pwd.length()<6){
				Toast.makeText(this, R.string.pwd_length_limit, Toast.LENGTH_LONG).show();
			}else{
				new UpdatePwdTask().execute(pwd);
			}
			break;
		default:
			break;
		}
		
	}
	
	class UpdatePwdTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Filled by the DataSyncManager calls on the background thread and read in handleResult
		 * for the server's status code.
		 */
		private StateBean stateBean = new StateBean();

		@Override
		protected Boolean doInBackground(String... parame) {
			return updatePassword(parame);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored on the activity rather than the task so that handleResult can dismiss it.
			progressDialog = new ProgressDialog(UpdatePwdActvity.this);
			progressDialog
					.setMessage(getResources().getString(R.string.updateperson_updating));
			progressDialog.show();
		}

		protected Boolean updatePassword(String[] login) {
			String pwd = login[0];
			// Both calls receive the same stateBean. mobileLogin runs only if the bind returned
			// true and fromType is 3, and its result then becomes the task's result.
			boolean result = DataSyncManager.getInstance().bindMobile(phone, pwd, stateBean);
			if(result && fromType == 3){
				result = DataSyncManager.getInstance().mobileLogin(phone, pwd, countryCode,stateBean);
			}
			return result;
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			if (UpdatePwdActvity.this.progressDialog != null
					&& UpdatePwdActvity.this.progressDialog.isShowing())
				UpdatePwdActvity.this.progressDialog.dismiss();

			if (result) {
				if(fromType==3){
					//进入主界面
					// the main screen syncs the new session as after a login
					app.syncing = true;
					ActivityNavigator na = ActivityNavigator.getInstance();
					na.finishAll();
					na.rememberActivity(logTag);// 记住当前activity的Flag
					na.startActivity(UpdatePwdActvity.this, MainActivity.class, true);
				}else{
					// A positive stored score_bind value opens MyScoreDialogActivity with that key
					// and value before this screen closes; zero or a missing value skips it.
					int score = PreferenceHelper.getInt2("score_bind", 0);
					if (score> 0) {
						Intent intent = new Intent(activity,
								MyScoreDialogActivity.class);
						intent.putExtra("score_key", "score_bind");
						intent.putExtra("score_value", score);
						activity.startActivity(intent);
					}

					Toast.makeText(activity,
							activity.getResources().getString(R.string.pwd_setpwd_success),
							100).show();
					setResult(resultCode);
					finish();
					playFinishAnimation();
				}
			} else {
				// In the login flow only status code "1002" produces a message; any other failure
				// just closes the progress dialog.
				if(fromType==3){
					if (stateBean != null
							&& "1002".equals(stateBean.getCode())) {
						Toast.makeText(activity,
								activity.getResources().getString(R.string.pwd_setpwd_not_exist),
										100).show();
					}
				}else{
					Toast.makeText(activity,
							activity.getResources().getString(R.string.pwd_setpwd_fail),
									100).show();
				}
				
			}
		}
	}
}
