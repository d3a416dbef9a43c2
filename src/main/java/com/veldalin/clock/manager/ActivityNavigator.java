/*
 * Singleton that tracks activities through the lifecycle callbacks and wraps screen navigation and
 * sign-out. onActivityCreated adds each activity and onActivityDestroyed removes it, so the list
 * holds those created and not yet destroyed; finishAll, isAppRunning and logout rely on it. The
 * four open and navigate methods all delegate to startActivity. Server calls and the chat relogin
 * run on new threads, so the calling thread never waits for them.
 */
package com.veldalin.clock.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.veldalin.clock.activity.LoginActivity;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.LoginBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens and keeps the list of the app's live activities (MyApplication registers it for
 * their lifecycle), so they can all be closed at once.
 */
public class ActivityNavigator implements Application.ActivityLifecycleCallbacks {
	/**
	 * Created lazily inside the synchronized getInstance, so two threads cannot each create an
	 * instance.
	 */
	private static ActivityNavigator instance = null;
	/**
	 * Guarded by this object's lock: every method that reads or changes the list is synchronized.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Replaced on each rememberActivity call, so the last call wins.
	 */
	private String rememberedTag = "";

	public static synchronized ActivityNavigator getInstance() {
		if (instance == null) {
			instance = new ActivityNavigator();
		}
		return instance;
	}

	/**
	 * Starts target from activity with the app's start animation; finish also closes activity.
	 */
	public void startActivity(Activity activity, Class<?> target, boolean finish) {
		activity.startActivity(new Intent(activity, target));
		// Only BaseActivity subclasses get the start animation; other activities open without it.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).playStartAnimation();
		}
		// finish runs after startActivity, so the caller closes only once the new screen has been
		// requested.
		if (finish) {
			activity.finish();
		}
	}

	public void openActivity(Activity activity, Class<?> target, boolean finish) {
		startActivity(activity, target, finish);
	}

	public void open(Activity activity, Class<?> target, boolean finish) {
		startActivity(activity, target, finish);
	}

	public void navigate(Activity activity, Class<?> target, boolean finish) {
		startActivity(activity, target, finish);
	}

	public void navigateTo(Activity activity, Class<?> target, boolean finish) {
		startActivity(activity, target, finish);
	}

	/** Remembers the tag of the screen the user reached last. */
	public void rememberActivity(String tag) {
		rememberedTag = tag;
	}

	public void rememberActivity(Activity activity) {
		// The simple class name is the tag, for example "LoginActivity" for that class.
		rememberActivity(activity.getClass().getSimpleName());
	}

	public synchronized void finishAll() {
		// Iterates over a copy because finish can lead to onActivityDestroyed removing from this
		// same list, which would break iteration over the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Clearing at once makes isAppRunning report false right away; later destroy callbacks
		// then find nothing to remove.
		activities.clear();
	}

	/**
	 * Signs the user out on the server and from chat, forgets the session, closes every screen
	 * and opens the login screen.
	 */
	public void logout(Activity activity) {
		// The server logout is not awaited, so the session is cleared and screens close even if
		// that request is slow or fails.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiClient.getInstance().logout(new StateBean());
			}
		}).start();
		XmppManager.getInstance().disconnectAsync();
		MyApplication.getInstance().clearSession();
		// LoginActivity is requested before finishAll closes every tracked screen, including
		// activity itself.
		activity.startActivity(new Intent(activity, LoginActivity.class));
		finishAll();
	}

	public boolean isLoggedIn() {
		return ClockHelper.isLoggedIn();
	}

	public synchronized boolean isAppRunning() {
		return !activities.isEmpty();
	}

	/** Tells the server the user's language. */
	public void applyLanguage(final String language) {
		// No request is sent while logged out, and the language is not kept here for a later call.
		if (!isLoggedIn()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh LoginBean carries just the language to updateLang.
				LoginBean loginBean = new LoginBean();
				loginBean.setLang(language);
				ApiClient.getInstance().updateLang(loginBean, new StateBean());
			}
		}).start();
	}

	/** Back on the network: signs in to chat again when the user is logged in but chat is not. */
	public void notifyNetworkChanged(String tag) {
		// Both checks run on the caller's thread; only loginRetry runs on the new thread.
		if (isLoggedIn() && !XmppManager.getInstance().isUserLogin()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					XmppManager.getInstance().loginRetry(1);
				}
			}).start();
		}
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Each created activity is appended here and removed again in onActivityDestroyed.
		activities.add(activity);
	}

	@Override
	public synchronized void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Start, resume, pause, stop and save-state events leave the list unchanged.
	 */
	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
