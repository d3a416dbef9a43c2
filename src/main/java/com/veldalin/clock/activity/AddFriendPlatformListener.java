/*
 * Turns a platform's friend-list answer into the extras of the friend list page. onComplete finds
 * the KEYS row whose first entry equals the answering platform's name. It reads each friend row
 * through that row's keys into a FriendsBean and collects the bind numbers alongside. It then
 * opens AddFriendListViewActivity on the main thread with the platform name, the ids and the
 * users. Errors and cancels do nothing, so no page opens for them.
 */
package com.veldalin.clock.activity;

import android.content.Intent;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;

import com.veldalin.clock.bean.FriendsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes a platform's friend list and opens the list page in its platform mode: "ids" holds the
 * friends' platform account ids, "users" their platform profiles, matched there by bind number.
 */
class AddFriendPlatformListener implements PlatformActionListener {
	/** Per platform: the key of its friend rows, then each row's account id, nick and photo. */
	private static final String[][] KEYS = { { SinaWeibo.NAME, "users", "idstr", "name", "avatar_hd" },
			{ TencentWeibo.NAME, "info", "openid", "nick", "https_head" }, { Facebook.NAME, "data", "id", "name", "" },
			{ Twitter.NAME, "users", "id_str", "name", "profile_image_url" } };
	/**
	 * The screen that starts the list page and plays its opening animation; it is also where
	 * runOnUiThread posts.
	 */
	final AddFriendActivity activity;

	AddFriendPlatformListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	/** The platform may answer off the main thread, so the list page is opened on it. */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<FriendsBean> users = new ArrayList<FriendsBean>();
		// Only the row named after the platform is read. A platform with no row, or an answer
		// whose friend key is missing or not a List, leaves both lists empty, and the page still
		// opens.
		for (String[] keys : KEYS) {
			if (keys[0].equals(platform.getName()) && res.get(keys[1]) instanceof List) {
				for (Object row : (List<?>) res.get(keys[1])) {
					Map<?, ?> map = (Map<?, ?>) row;
					FriendsBean friend = new FriendsBean();
					friend.setBindNo((String) map.get(keys[2]));
					friend.setNickNm((String) map.get(keys[3]));
					friend.setSphoto((String) map.get(keys[4]));
					// ids holds the same bind numbers as users, in the same order.
					ids.add(friend.getBindNo());
					users.add(friend);
				}
			}
		}
		final Intent intent = new Intent(activity, AddFriendListViewActivity.class);
		intent.putExtra("platform", platform.getName());
		intent.putStringArrayListExtra("ids", ids);
		intent.putExtra("users", users);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
				activity.playStartAnimation();
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
