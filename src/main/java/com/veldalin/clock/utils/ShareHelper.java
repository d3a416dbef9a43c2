/*
 * Each share call copies its parameters into fields, builds the list of grid items and shows them
 * in a PopupWindow at the bottom of the activity's window. The fields outlive the call: the item
 * click listener is handed this helper and the popup, and subclasses set callbackHandler. The
 * inner ShareActionListener sends a broadcast through the same context when a platform share ends.
 */
package com.veldalin.clock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.manager.ShareConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share popup: a grid of share targets at the bottom of the screen. Its items follow
 * ShareConfig.defaultPlatform and shareType, in the order ShareItemClickListener reads positions.
 */
public class ShareHelper {
	Context context;
	Handler callbackHandler;
	int shareType = 1;
	boolean wechatShare = false;
	boolean agreeChoice = false;
	String from;
	String alarmId;
	String alarmUser;
	String musicUri;
	String photo;
	String localPath;
	String loginId;
	String type;

	public ShareHelper(Context context) {
		this.context = context;
	}

	/**
	 * Shows the popup. params: "shareType" (1 to 4), "wechat_share", "alarmId", "alarmUser",
	 * "musicuri", "photo", "localpath" and "from" (the screen sharing).
	 */
	public void share(Map<String, Object> params) {
		// shareType and wechatShare change only when their keys are present, so otherwise they
		// keep the last call's values. The string fields below become null when their keys are
		// missing. A shareType that is not an Integer, or a wechat_share that is not a Boolean,
		// throws ClassCastException.
		if (params.get("shareType") != null) {
			shareType = (Integer) params.get("shareType");
		}
		if (params.get("wechat_share") != null) {
			wechatShare = (Boolean) params.get("wechat_share");
		}
		from = stringOf(params.get("from"));
		alarmId = stringOf(params.get("alarmId"));
		alarmUser = stringOf(params.get("alarmUser"));
		musicUri = stringOf(params.get("musicuri"));
		photo = stringOf(params.get("photo"));
		localPath = stringOf(params.get("localpath"));
		// loginId is read from the application object on every call.
		loginId = MyApplication.getInstance().getLoginId();

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Item order when defaultPlatform is not 2: shareType 2 gives oneday, friend, moments,
		// WeChat, Weibo. Type 3 drops friend, type 1 gives moments, WeChat, Weibo, and type 4
		// gives moments, Weibo.
		if (ShareConfig.defaultPlatform == 2) {
			addItem(items, R.drawable.logo_twitter, R.string.twitter);
			addItem(items, R.drawable.logo_facebook, R.string.facebook);
		} else {
			if (shareType == 2 || shareType == 3) {
				addItem(items, R.drawable.logo_oneday, R.string.oneday_alarm_share);
			}
			if (shareType == 2) {
				addItem(items, R.drawable.logo_share_myfriend, R.string.alarm_share_friend);
			}
			addItem(items, R.drawable.logo_wechatmoments, R.string.wechatmoments);
			if (shareType != 4) {
				addItem(items, R.drawable.logo_wechat, R.string.wechat);
			}
			addItem(items, R.drawable.logo_sinaweibo, R.string.sinaweibo);
		}

		// The inflated root is cast to GridView, so the sharewindow layout must have a grid as its
		// root.
		GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.sharewindow, null);
		// SimpleAdapter maps each item's ItemImage and ItemText keys onto the views with the
		// matching ids in share_grid_item.
		grid.setAdapter(new SimpleAdapter(context, items, R.layout.share_grid_item,
				new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText }));
		// The last argument makes the popup focusable, so it takes key events such as back while
		// it is shown.
		PopupWindow popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// The outside-touch flag, together with the background drawable, lets a tap outside the
		// grid dismiss the popup.
		popup.setOutsideTouchable(true);
		grid.setOnItemClickListener(new ShareItemClickListener(this, popup, null));
		// context must be an Activity here, because its window's decor view anchors the popup. The
		// subclasses' constructors accept only an Activity.
		popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void addItem(List<Map<String, Object>> items, int icon, int label) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("ItemImage", icon);
		// Labels are turned into strings now; icons stay as resource ids for the adapter.
		item.put("ItemText", context.getString(label));
		items.add(item);
	}

	private static String stringOf(Object value) {
		// Keeps null as null, rather than the text "null" that String.valueOf would give.
		return value == null ? null : String.valueOf(value);
	}

	/** Reports how a direct platform share ended, as the "share_result" broadcast: 1 done, 0 failed. */
	class ShareActionListener implements PlatformActionListener {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			sendResult(1);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			sendResult(0);
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}

		private void sendResult(int result) {
			Intent data = new Intent("android.intent.action.xmpp.shareringtone");
			data.putExtra("share_result", result);
			context.sendBroadcast(data);
		}
	}
}
