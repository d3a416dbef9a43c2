/*
 * Binds a WeChat account in three steps. The button checks that WeChat is installed, ShareSDK
 * authorizes the user and returns their WeChat user id, and BindTask sends that id to the server
 * as bind type "8". On success it writes "platformflag" = "8", which the withdrawal screen checks,
 * and sends the broadcast that this activity's receiver listens for. A failure at any step shows a
 * toast and leaves the flag untouched.
 */
package com.veldalin.clock.activity;

import java.util.HashMap;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.veldalin.clock.activity.wxapi.WxApiHolder;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

/**
 * 绑定微信: withdrawal is paid to WeChat, so the account is bound to the user's WeChat (user.bind,
 * type "8"). Success is broadcast; WithdrawalBindWxReceiver then moves on to the follow screen.
 */
public class MyCoinsWithdrawalBindWxActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Registered on the application context in onCreate, so onDestroy must unregister it from that
	 * same context.
	 */
	private BroadcastReceiver bindReceiver = new WithdrawalBindWxReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_withdrawal_bindwx);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.shop_bind_wx_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.withdrawal_bind_wx_btn).setOnClickListener(this);
		appContext.registerReceiver(bindReceiver, new IntentFilter("com.veldalin.clock.action.withdrawal_bindwx"));
	}

	@Override
	protected void onDestroy() {
		appContext.unregisterReceiver(bindReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.withdrawal_bind_wx_btn:
			// Without the WeChat app installed, no authorization is attempted.
			if (!WxApiHolder.getInstance().getApi(this).isWXAppInstalled()) {
				Toast.makeText(this, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
				break;
			}
			Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform p, int action, HashMap<String, Object> res) {
					// getDb().getUserId() is the WeChat user id that ShareSDK stores after
					// authorization; it becomes the bind number.
					new BindTask().execute(p.getDb().getUserId());
				}

				@Override
				public void onError(Platform p, int action, Throwable t) {
					// The toast is posted through runOnUiThread, so it appears on the main thread
					// whatever thread calls onError.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, R.string.shop_bind_wx_failed, Toast.LENGTH_SHORT).show();
						}
					});
				}

				// Cancelling authorization does nothing: no toast and no bind request.
				@Override
				public void onCancel(Platform p, int action) {
				}
			});
			// showUser(null) starts authorization for the current WeChat user; the outcome arrives
			// in the listener set above.
			platform.showUser(null);
			break;
		}
	}

	private class BindTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			AccountBindBean bean = new AccountBindBean();
			bean.setBindType("8");
			bean.setBindNo(params[0]);
			return ApiClient.getInstance().bindAccount(bean, new StateBean());
		}

		@Override
		protected void onPostExecute(Boolean bound) {
			if (bound) {
				// Once this flag is stored, the next withdraw tap on MyCoinsWithdrawalActivity
				// goes straight to the withdrawal request.
				PreferenceHelper.putString("platformflag", "8");
				ClockHelper.sendWithdrawalBindWxBroadcast();
			} else {
				Toast.makeText(activity, R.string.shop_bind_wx_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
