/*
 * Presents the friend-finding entry screen, from which a row either opens the server friend list,
 * opens an address-book choice dialog, or asks ShareSDK for a Sina or Tencent Weibo friend list.
 * The friend list comes back asynchronously in onComplete, which turns each raw user map into a
 * FriendInfo, collects the platform ids in a parallel list, and records a per-platform flag in
 * SharedPreferences. onComplete then posts these to the Handler, and handleMessage passes the
 * bundle as extras to LookingFriendsFromServerActivity for server-side matching. ShareSDK is
 * started in onCreate and stopped in onDestroy, so platform calls are only valid in between.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.veldalin.clock.activity.util.FriendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *         查找好友
 */
public class LookingFirendsActivity extends Base_MainActivity implements
		Handler.Callback, View.OnClickListener, PlatformActionListener {

	private RelativeLayout myBookLayout, serverFriendsLayout,
			sinaFriendsLayout, qqFriendsLayout, renrenFriendsLayout;

	/**
	 * Built in onCreate with this activity as its Callback, so messages posted from onComplete are
	 * handled by handleMessage on the thread that created it, which then starts the next screen.
	 */
	private Handler handler;

	/**
	 * The only message code: onComplete sends it and handleMessage acts on it.
	 */
	private static final int FINISH_GET_FRIENDS = 0x001;

	List friends = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 启动后不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.looking_for_friends);

		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.zhaohaoyou));
		// Must run before ShareSDK.getPlatform is used in onClick; paired with stopSDK in
		// onDestroy.
		ShareSDK.initSDK(this);
		handler = new Handler(this);

		initTopBar();

		sinaFriendsLayout = (RelativeLayout) findViewById(R.id.sinafriendsRelative);
		serverFriendsLayout = (RelativeLayout) findViewById(R.id.lookserverRelative);
		qqFriendsLayout = (RelativeLayout) findViewById(R.id.qqFriendsRelative);
		renrenFriendsLayout = (RelativeLayout) findViewById(R.id.renrenfriendsRelative);
		myBookLayout = (RelativeLayout) findViewById(R.id.myBookRelative);

		// 给sinaFriendsLayout添加一个点击事件(新浪微博)
		sinaFriendsLayout.setOnClickListener(this);
		qqFriendsLayout.setOnClickListener(this);
		renrenFriendsLayout.setOnClickListener(this);
		myBookLayout.setOnClickListener(this);
		serverFriendsLayout.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	public void initTopBar() {
		((LinearLayout) findViewById(R.id.leftButton))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.leftButtonImg))
				.setBackgroundResource(R.drawable.selector_topbar_back);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		case R.id.sinafriendsRelative:
			// The listener is registered before listFriend so the reply reaches onComplete,
			// onError or onCancel of this activity; the request asks for 30 friends from offset 0.
			Platform sina = ShareSDK.getPlatform(LookingFirendsActivity.this,
					"SinaWeibo");
			sina.setPlatformActionListener(this); // 设置事件回调
			// 获取好友列表
			sina.listFriend(30, 0, null);

			break;
		case R.id.lookserverRelative:
			Intent serverfriends = new Intent(LookingFirendsActivity.this,
					LookingFriendsFromServerActivity.class);
			startActivity(serverfriends);
			break;
		case R.id.qqFriendsRelative:
			Platform tx = ShareSDK.getPlatform(LookingFirendsActivity.this,
					"TencentWeibo");
			tx.setPlatformActionListener(this); // 设置事件回调
			// 获取好友列表
			tx.listFriend(30, 0, null);

			break;
		case R.id.myBookRelative:
			showBindDialog();
			break;
		}

	}

	// 显示绑定的选择
	private void showBindDialog() {
		// Index 0 is preselected, so the first option is the default choice.
		int selected = 0;
		final Intent intent = new Intent();
		// The same Intent instance is handed to both the choice and the confirm listener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.choose) // 设置对话框标题
				.setIcon(android.R.drawable.ic_dialog_info) // 设置对话框图标
				.setSingleChoiceItems(new String[] {
						getString(R.string.mobile_mum),
						getString(R.string.sim_num) }, selected,
						new ChoiceListener(this, intent))
				.setPositiveButton(getString(R.string.sure),
						new ConfirmListener(LookingFirendsActivity.this, intent))
				.setNegativeButton(getString(R.string.cancel), null).show();
	}

	/**
	 * Writes one boolean into the private "Preferences" file; commit writes synchronously and its
	 * result is ignored. onComplete uses it to mark a platform as fetched.
	 */
	private void saveFlag(String key, boolean value) {
		// 保存数据
		SharedPreferences sp = getSharedPreferences("Preferences", MODE_PRIVATE);
		// 调用edit()方法获得SharedPreferences.Editor对象修改SharedPreferences
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		// 调用commit()方法提交内容
		editor.commit();
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Log.d("auth", "获取朋友列表成功了" + res);
		// ids and list are filled in step, so ids.get(i) is the platform id of the i-th FriendInfo
		// in list.
		ArrayList<String> ids = new ArrayList<String>();
		List list = new ArrayList();
		// 2: 获取好友列表的回调
		if (action == 2) {
			System.out.println("我的粉丝列表:===" + res);
			String platName = plat.getName();

			if (platName.equals("SinaWeibo")) {
				saveFlag("sina_flag", true);
				// 解析新浪微博好友
				List listM = (List) res.get("users");
				if (listM != null && listM.size() > 0) {
					for (int i = 0; i < listM.size(); i++) {
						Map mapM = (Map) listM.get(i);
						String bindNo = (String) mapM.get("idstr");

						FriendInfo sinaUser = new FriendInfo();
						sinaUser.setNickName((String) mapM.get("name"));
						sinaUser.setPhoto((String) mapM.get("avatar_hd"));
						sinaUser.setLocation((String) mapM.get("location"));

						// Only the gender string "m" maps to 1; "f", any other value or a missing
						// entry gives 0.
						int sex = "m".equals((String) mapM.get("gender")) ? 1
								: 0;

						sinaUser.setBindNo(bindNo);
						sinaUser.setSex(sex + "");
						list.add(sinaUser);

						ids.add(bindNo);
					}
				}
			} else if (platName.equals("TencentWeibo")) {
				saveFlag("qq_flag", true);
				// 解析腾讯微博好友
				List listM = (List) res.get("info");
				if (listM != null && listM.size() > 0) {
					for (int i = 0; i < listM.size(); i++) {
						Map mapM = (Map) listM.get(i);
						String bindNo = (String) mapM.get("openid");
						FriendInfo user = new FriendInfo();

						user.setBindNo(bindNo);
						user.setLocation((String) mapM.get("location"));
						user.setNickName((String) mapM.get("nick"));

						// The numeric sex is stored as its decimal string, e.g. 1 becomes "1".
						int sex = (Integer) mapM.get("sex");
						user.setSex(sex + "");
						// The suffix "/120" is appended to the head URL before it is stored as the
						// photo.
						String https_head = (String) mapM.get("https_head")
								+ "/120";
						user.setPhoto(https_head);
						list.add(user);

						ids.add(bindNo);
					}
				}
			} else if (platName.equals("QZone")) {

			}
			System.out.println(platName + "===粉丝id==" + ids.toString());

			// 发出完成消息
			Message msg = handler.obtainMessage();
			// These keys must match the ones read in LookingFriendsFromServerActivity.onCreate;
			// platform is what tells that screen it was opened with third-party friends.
			Bundle b = new Bundle();

			// 回传数ids和来源平台
			b.putStringArrayList("ids", ids);
			b.putString("platform", platName);
			b.putSerializable("users", (Serializable) list);
			msg.setData(b);

			msg.what = FINISH_GET_FRIENDS;
			// Queues the message on handler; the next screen starts only when handleMessage runs.
			msg.sendToTarget();

		}

	}

	@Override
	public void onCancel(Platform plat, int action) {
		// 通知请求取消
	}

	/**
	 * Failures are only printed; no message is sent, so the user stays on this screen.
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// 通知请求发生异常
		t.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case FINISH_GET_FRIENDS:
			// 启动服务端过滤
			Intent intent = new Intent(this,
					LookingFriendsFromServerActivity.class);
			// The whole bundle (ids, platform, users) becomes the new activity's extras.
			intent.putExtras(msg.getData());
			startActivity(intent);
			break;

		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing on a
		// plain Handler.
		return false;
	}

	@Override
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		super.finish();
	}
}
