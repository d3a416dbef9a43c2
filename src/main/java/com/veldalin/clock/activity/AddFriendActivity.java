/*
 * Offers three ways to find people: a search by account key, the phone contacts, and the friend
 * lists of four social platforms. The search runs SearchTask and, on any hits, opens
 * AddFriendListViewActivity with the users as FriendsBean objects. The contacts row opens the same
 * activity with platform set to contact. Each platform row asks that platform for friends through
 * AddFriendPlatformListener.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.SearchBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类：添加好友（按账号搜索，或从手机通讯录、社交平台的好友添加）
 */
public class AddFriendActivity extends BaseGestureActivity implements View.OnClickListener {

	/**
	 * Package-visible and disabled at start; AddFriendTextWatcher is given this activity when it
	 * is attached to the search field.
	 */
	Button submitButton;
	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.add_friend_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.add_friend_imageview_username);
		submitButton = (Button) findViewById(R.id.add_friend_imagebutton_username);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new AddFriendTextWatcher(this));
		// All five rows share onClick, which tells them apart by view id.
		int[] rowIds = { R.id.add_friend_contacts_layout, R.id.add_friend_sina_layout, R.id.add_friend_tencent_layout,
				R.id.add_friend_facebook_layout, R.id.add_friend_twitter_layout };
		for (int id : rowIds) {
			findViewById(id).setOnClickListener(this);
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
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.add_friend_imagebutton_username:
			// Searches only when the network check passes and ClockHelper.isRapidRepeat() is
			// false; the key is the trimmed field text.
			if (NetworkUtils.checkNetworkWithToast(activity) && !ClockHelper.isRapidRepeat()) {
				new SearchTask().execute(searchEdit.getText().toString().trim());
			}
			break;
		case R.id.add_friend_contacts_layout:
			Intent intent = new Intent(activity, AddFriendListViewActivity.class);
			intent.putExtra("platform", "contact");
			startActivity(intent);
			playStartAnimation();
			break;
		case R.id.add_friend_sina_layout:
			listFriends(SinaWeibo.NAME);
			break;
		case R.id.add_friend_tencent_layout:
			listFriends(TencentWeibo.NAME);
			break;
		case R.id.add_friend_facebook_layout:
			listFriends(Facebook.NAME);
			break;
		case R.id.add_friend_twitter_layout:
			listFriends(Twitter.NAME);
			break;
		}
	}

	/** Asks the platform for the user's friends there; the listener opens those who use the app. */
	private void listFriends(String name) {
		Platform platform = ShareSDK.getPlatform(activity, name);
		platform.setPlatformActionListener(new AddFriendPlatformListener(this));
		// The friends arrive later through AddFriendPlatformListener; this call returns nothing.
		platform.listFriend(30, 0, null);
	}

	/**
	 * Runs the user search off the main thread; onPostExecute then converts the hits on the main
	 * thread.
	 */
	private class SearchTask extends AsyncTask<String, Void, List<UserDetailBean>> {
		private StateBean state = new StateBean();

		@Override
		protected List<UserDetailBean> doInBackground(String... params) {
			SearchBean req = new SearchBean();
			req.setKey(params[0]);
			return ApiClient.getInstance().searchUsers(req, state);
		}

		@Override
		protected void onPostExecute(List<UserDetailBean> result) {
			// A failed request (null) and an empty result both show the same not-found toast and
			// open nothing.
			if (result == null || result.size() == 0) {
				Toast.makeText(activity, R.string.add_friend_not_found, Toast.LENGTH_SHORT).show();
				return;
			}
			// 搜索结果交给列表页显示（不带 platform 时列表页直接显示传入的用户）
			ArrayList<FriendsBean> users = new ArrayList<FriendsBean>();
			for (UserDetailBean user : result) {
				FriendsBean friend = new FriendsBean();
				// loginId is a string while FriendsBean takes a long, hence the
				// ClockHelper.parseLongSafe conversion.
				friend.setTaId(ClockHelper.parseLongSafe(user.getLoginId()));
				friend.setNickNm(user.getNickNm());
				friend.setSphoto(user.getSphoto());
				friend.setPlace(user.getPlace());
				friend.setSign(user.getSign());
				users.add(friend);
			}
			Intent intent = new Intent(activity, AddFriendListViewActivity.class);
			// Intent has no ArrayList overload for arbitrary objects, so the cast selects the
			// Serializable one; FriendsBean therefore has to be Serializable for the extra to be
			// written.
			intent.putExtra("users", (Serializable) users);
			startActivity(intent);
			playStartAnimation();
		}
	}
}
