/*
 * Helpers the social tests share: signing a user up against the local servers, feeding the push
 * receiver a message, polling until the app's asynchronous work shows, and searching view trees
 * for text. waitFor pumps the main looper between checks so posted callbacks get to run.
 */
package com.veldalin.clock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.listener.XiaoMiPushMessageReceiver;
import com.xiaomi.mipush.sdk.e;

/** Signs users up for the social tests and waits for the app's background work. */
public final class SocialUsers {

	private SocialUsers() {
	}

	/** Signs a new user up through StubHosts and returns their id; the app is then logged in as them. */
	public static String signUp(String nick) throws Exception {
		// A failed sign-up fails the test at once, naming the nick.
		if (!StubHosts.register(StubHosts.newMobile(), "pwd123", nick)) throw new AssertionError("register " + nick);
		return MyApplication.getInstance().getUserId();
	}

	/** The push service hands the app's push receiver a message with these extras (key, value, ...). */
	public static void push(Context context, String... extras) {
		final Map<String, String> map = new HashMap<String, String>();
		// Extras are read as key, value pairs; an odd count throws on the missing value.
		for (int i = 0; i < extras.length; i += 2) map.put(extras[i], extras[i + 1]);
		// The anonymous e hands the receiver the map through h.
		new XiaoMiPushMessageReceiver().onReceiveMessage(context, new e() {
			@Override
			public Map<String, String> h() {
				return map;
			}
		});
	}

	/** Runs the main looper until done holds, at most ~20 s. */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		// 400 rounds with a 50 ms sleep give about 20 s, plus the time the looper and the check
		// take; timing out returns false rather than throwing, so callers assert on it.
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Whether some TextView under root shows text. */
	public static boolean shows(View root, String text) {
		// Matches on a substring, depth first, stopping at the first hit.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	/** Whether the list's last row, as its adapter draws it, shows text (placeholder rows are screen-high). */
	public static boolean lastRowShows(View list, String text) {
		ListAdapter adapter = ((ListView) list).getAdapter();
		if (adapter == null) return false; // no adapter before the list's first load
		// Footer views are counted by the adapter, so they are taken off to find the last data
		// row; an empty list gives -1 and so false.
		int last = adapter.getCount() - 1 - ((ListView) list).getFooterViewsCount();
		// A null convertView makes the adapter build a fresh row.
		return last >= 0 && shows(adapter.getView(last, null, (ListView) list), text);
	}
}
