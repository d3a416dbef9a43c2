package com.veldalin.clock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.xmpp.XmppManager;

/** Signs users up for the social tests and waits for the app's background work. */
public final class SocialUsers {

	private SocialUsers() {
	}

	/**
	 * Signs a new user up through StubHosts and returns their id; the app is then logged in as them.
	 * The app's singletons keep the MyApplication of the sandbox's first test, so they are dropped
	 * first and made again around this test's one.
	 */
	public static String signUp(String nick) throws Exception {
		for (Class<?> c : new Class<?>[] { ApiClient.class, ClockApi.class, AlarmApi.class, DataSyncManager.class,
				XmppManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		if (!StubHosts.register(StubHosts.newMobile(), "pwd123", nick)) throw new AssertionError("register " + nick);
		return MyApplication.getInstance().getUserId();
	}

	/** Runs the main looper until done holds, at most ~20 s. */
	public static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Whether some TextView under root shows text. */
	public static boolean shows(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
