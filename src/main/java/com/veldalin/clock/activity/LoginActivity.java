/*
 * Logs in with a mobile number and password or with a third-party account. The mobile option swaps
 * in the number/password form in place. Platform buttons go through signIn, where ShareSDK's
 * showUser reports to LoginPlatformListener. LoginTask logs in through DataSyncManager: with
 * platform null it sends the number and password, otherwise the platform account's id, token, name
 * and icon. Success sets app.syncing, finishes all tracked activities and starts MainActivity;
 * failure shows a toast.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.ClockHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Log in with a mobile number and password, or with a third-party platform's account; a new
 * user registers from here, and a number's password is set from here.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	final LoginHandler loginHandler = new LoginHandler(this);
	/** The platform signed in with; null for a mobile login. */
	Platform platform;
	/**
	 * Key into ShareConfig.platformNames. It is set together with platform in signIn and read only
	 * when platform is not null.
	 */
	String platformKey;
	private EditText numberEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The SDK is initialised before signIn ever calls getPlatform.
		ShareSDK.initSDK(this);
		int[] clickIds = { R.id.login_mobile_layout, R.id.login_sina, R.id.login_qq, R.id.login_wechat };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_mobile_layout:
			// Replaces the choice screen's views. numberEdit and passwordEdit exist only from here
			// on, and the login, register and set-password buttons can only be reached after this
			// case.
			setContentView(R.layout.login_mobile_password);
			numberEdit = (EditText) findViewById(R.id.login_mobile_number);
			passwordEdit = (EditText) findViewById(R.id.login_mobile_password);
			findViewById(R.id.login_btn_login).setOnClickListener(this);
			findViewById(R.id.login_btn_register).setOnClickListener(this);
			findViewById(R.id.login_btn_setpwd).setOnClickListener(this);
			break;
		case R.id.login_btn_login:
			// Clears any earlier platform choice so LoginTask takes the mobile path.
			platform = null;
			new LoginTask().execute(new Void[0]);
			break;
		case R.id.login_btn_register:
			Intent intent = new Intent(this, UserRegisterActivity.class);
			intent.putExtra("phone", numberEdit.getText().toString());
			// no verification code step: the register screen's empty default
			intent.putExtra("authCode", "");
			// Country code is fixed at "86" here and in the other mobile paths.
			intent.putExtra("countryCode", "86");
			startActivity(intent);
			break;
		case R.id.login_btn_setpwd:
			// sets the password of the typed number, then logs in with it
			Intent pwdIntent = new Intent(this, UpdatePwdActvity.class);
			pwdIntent.putExtra("phone", numberEdit.getText().toString().trim());
			pwdIntent.putExtra("countryCode", "86");
			pwdIntent.putExtra("fromType", 3);
			startActivity(pwdIntent);
			break;
		case R.id.login_sina:
			signIn(SinaWeibo.NAME, "sinaweibo");
			break;
		case R.id.login_qq:
			signIn(TencentWeibo.NAME, "tencentweibo");
			break;
		case R.id.login_wechat:
			signIn(Wechat.NAME, "wx");
			break;
		default:
			break;
		}
	}

	private void signIn(String name, String key) {
		platformKey = key;
		// Stored before showUser so LoginTask can read this platform's account data later.
		platform = ShareSDK.getPlatform(this, name);
		platform.setPlatformActionListener(new LoginPlatformListener(this));
		// A null argument asks for the signed-in account's own user.
		platform.showUser(null);
	}

	class LoginTask extends AsyncTask<Void, Void, Boolean> {
		private final StateBean stateBean = new StateBean();

		@Override
		protected Boolean doInBackground(Void... params) {
			if (platform == null) {
				// The number is trimmed but the password is sent exactly as typed.
				return DataSyncManager.getInstance().mobileLogin(numberEdit.getText().toString().trim(),
						passwordEdit.getText().toString(), "86", stateBean);
			}
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("bindNo", platform.getDb().getUserId());
			// The platform key is mapped to the bind type the server expects. For example, "wx"
			// becomes whatever platformNames holds for it.
			userMap.put("bindType", ShareConfig.platformNames.get(platformKey));
			userMap.put("token", platform.getDb().getToken());
			userMap.put("nickNm", platform.getDb().getUserName());
			userMap.put("headurl", platform.getDb().getUserIcon());
			return DataSyncManager.getInstance().thirdPartyLogin(userMap, stateBean);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// Set before navigating, so MainActivity is started with syncing already marked.
				app.syncing = true;
				// Every tracked activity, this one included, is finished before MainActivity is
				// started.
				ActivityNavigator.getInstance().finishAll();
				ActivityNavigator.getInstance().startActivity(LoginActivity.this, MainActivity.class, true);
			} else {
				// A blank server message falls back to R.string.login_fail.
				String msg = stateBean.getMsg();
				Toast.makeText(LoginActivity.this, ClockHelper.isBlank(msg) ? getString(R.string.login_fail) : msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
