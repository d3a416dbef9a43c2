/*
 * Shows one row per known bind type with its bound or unbound state, filled from the server's
 * account record by BindListTask. Tapping an unbound row starts binding: bind type 10 asks for a
 * phone number and hands over to the password screen, while the others sign in through the share
 * library, whose listener then runs BindTask. Tapping a bound row asks for confirmation before
 * unbinding. bindList is shared by the adapter and all tasks; each task carries its own StateBean,
 * edits the row in place and refreshes the adapter once the server agrees.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AccountBindBean;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserAccountRes;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 分类：账号绑定列表（每个平台一行，已绑定的可以解绑，未绑定的登录该平台后绑定；手机号先设置密码）
 */
public class AccountBindActivity extends BaseGestureActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** The sign-in platform of each bind type (ShareConfig.platformNames); the phone number binds with a password. */
	private static final Map<String, String> platforms = new HashMap<String, String>();
	static {
		// Bind type 10, the phone number, has no entry and never reaches the platform lookup,
		// since onItemClick sends it to showPhoneDialog.
		platforms.put("1", "QZone");
		platforms.put("2", SinaWeibo.NAME);
		platforms.put("4", TencentWeibo.NAME);
		platforms.put("5", Facebook.NAME);
		platforms.put("6", Twitter.NAME);
		platforms.put("8", Wechat.NAME);
	}

	/**
	 * Package-visible list behind the adapter; BindListTask rebuilds it on the main thread, and
	 * BindTask and UnbindTask edit it row by row.
	 */
	List<AccountBindBean> bindList = new ArrayList<AccountBindBean>();
	private BindAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_account_bind);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.account_bind_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.setting_account_bind_bindList);
		adapter = new BindAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The list loads only when the network check passes; otherwise it stays empty.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new BindListTask().execute();
		}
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
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes bindList directly, which holds because the adapter counts and serves
		// that same list.
		AccountBindBean bean = bindList.get(position);
		if (!bean.isBind()) {
			if ("10".equals(bean.getBindType())) {
				showPhoneDialog();
			} else {
				// The listener is given this row's bean, so a completed sign-in binds to this row.
				Platform platform = ShareSDK.getPlatform(this, platforms.get(bean.getBindType()));
				platform.setPlatformActionListener(new AccountBindPlatformListener(this, bean));
				platform.showUser(null);
			}
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show() comes before setContentView so that the dialog's own layout is already installed
		// and is then replaced by dialogView.
		dialog.show();
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.alert_mydialog_content)).setText(R.string.unbind_tips);
		Button cancel = (Button) dialogView.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new AccountBindDismissListener(this, dialog));
		dialogView.findViewById(R.id.alert_mydialog_ok).setOnClickListener(new AccountBindUnbindListener(this, dialog, bean));
	}

	/** 绑定手机号: asks the number; UpdatePwdActvity then binds it with a password. */
	private void showPhoneDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		// An AlertDialog built without a text field blocks the soft keyboard; clearing these flags
		// lets the EditText added below take input.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.alert_mydialog_title)).setText(R.string.bind_phone_title);
		dialogView.findViewById(R.id.alert_mydialog_content).setVisibility(View.GONE);
		EditText phoneEdit = (EditText) dialogView.findViewById(R.id.alert_mydialog_edittext);
		phoneEdit.setVisibility(View.VISIBLE);
		phoneEdit.setHint(R.string.bind_phone_hint);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		Button cancel = (Button) dialogView.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new AccountBindDismissListener(this, dialog));
		Button next = (Button) dialogView.findViewById(R.id.alert_mydialog_ok);
		next.setText(R.string.bind_phone_btnnext);
		next.setOnClickListener(new AccountBindPhoneListener(this, dialog, phoneEdit));
	}

	/** Opens the password step for the number; the list reloads once it is bound. */
	void setPhonePassword(String phone) {
		Intent intent = new Intent(activity, UpdatePwdActvity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("countryCode", "86");
		intent.putExtra("fromType", 0);
		intent.putExtra("resultCode", RESULT_OK);
		// Request code 1 is what onActivityResult checks before reloading the list.
		startActivityForResult(intent, 1);
		playStartAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancelled password step, leaves the list as it was.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			new BindListTask().execute();
		}
	}

	private class BindListTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
		private StateBean state = new StateBean();

		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			UserAccountRes account = ApiClient.getInstance().getAccount(new SessionBean(), state);
			// A failed request gives null, and every row then shows as unbound.
			return account == null ? null : account.getBindList();
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			// 每个有名称的平台一行，服务器返回的绑定号填到对应的行
			bindList.clear();
			// Rows follow the TreeMap's string order of the bind types, so keys sort as text and
			// 10 comes between 1 and 2. Each server entry with a matching bindType sets the row's
			// bindNo, and a later duplicate overwrites an earlier one.
			for (String bindType : new TreeMap<String, Integer>(ShareConfig.platformLabels).keySet()) {
				AccountBindBean bean = new AccountBindBean();
				bean.setBindType(bindType);
				if (result != null) {
					for (Map<String, String> map : result) {
						if (bindType.equals(map.get("bindType"))) {
							bean.setBindNo(map.get("bindNo"));
						}
					}
				}
				bindList.add(bean);
			}
			adapter.notifyDataSetChanged();
		}
	}

	class UnbindTask extends AsyncTask<AccountBindBean, Void, Boolean> {
		private StateBean state = new StateBean();
		private AccountBindBean bean;

		@Override
		protected Boolean doInBackground(AccountBindBean... params) {
			// The row bean is kept so that onPostExecute can change it on the main thread.
			bean = params[0];
			return ApiClient.getInstance().unbindAccount(bean, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The row loses its bindNo only after the server confirms; on failure it keeps showing
			// as bound.
			if (result) {
				bean.setBindNo(null);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.unbind_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Binds the account the platform signed in with (execute's argument) to the row's bind type. */
	class BindTask extends AsyncTask<String, Void, Boolean> {
		private StateBean state = new StateBean();
		private final AccountBindBean bean;
		private String bindNo;

		BindTask(AccountBindBean bean) {
			this.bean = bean;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			bindNo = params[0];
			// A separate request bean leaves the row untouched until the server accepts;
			// onPostExecute then copies bindNo into the row.
			AccountBindBean req = new AccountBindBean();
			req.setBindType(bean.getBindType());
			req.setBindNo(bindNo);
			return ApiClient.getInstance().bindAccount(req, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				bean.setBindNo(bindNo);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.bind_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class BindAdapter extends BaseAdapter {

		public int getCount() {
			return bindList.size();
		}

		public Object getItem(int position) {
			return bindList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused through convertView; both texts are set on every call, so a
				// recycled row shows no stale text.
				convertView = LayoutInflater.from(activity).inflate(R.layout.setting_account_bind_item, parent, false);
			}
			AccountBindBean bean = bindList.get(position);
			((TextView) convertView.findViewById(R.id.setting_bind_item_nametext)).setText(ShareConfig.platformLabels.get(bean.getBindType()));
			((TextView) convertView.findViewById(R.id.setting_bind_item_bindText)).setText(bean.isBind() ? R.string.account_bound : R.string.account_unbound);
			return convertView;
		}
	}
}
