// Stand-in for the ShareSDK platform (not served by any registry): a share is taken and reported complete, a sign-in answers a stand-in account, a friend list answers empty.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;

public class Platform {

	private static final int ACTION_GETTING_FRIEND_LIST = 2;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in with a stand-in account: its id made from the platform's name and this device, a fresh token. */
	public void showUser(String account) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = name + "_" + (device != null ? device : "device");
		db = new PlatformDb(userId, UUID.randomUUID().toString(), name + " user");
		if (listener != null) {
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("id", db.getUserId());
			res.put("name", db.getUserName());
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Only logs; nothing goes to the service, unlike the real platform, which posts the share.
	 */
	public void share(ShareParams params) {
		Log.d("ShareSDK", name + " share: " + params.title + " " + params.url);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/**
	 * count, page and account are ignored; the real platform fetches that page of friends from the
	 * service.
	 */
	public void listFriend(int count, int page, String account) {
		if (listener != null) {
			listener.onComplete(this, ACTION_GETTING_FRIEND_LIST, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		public String title;
		public String text;
		public String imageUrl;
		public String url;
		public String musicUrl;
		public String filePath;
		public Bitmap imageData;
		public int shareType;
	}
}
