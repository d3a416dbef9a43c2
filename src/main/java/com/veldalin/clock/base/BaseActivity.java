/*
 * Base activity that each screen can extend. onCreate fills shared handles (this activity, the
 * application context, the application singleton and the DbManager settings store) and registers a
 * receiver for the couple-add broadcast, which onDestroy unregisters. onResume and onStop report
 * this instance to ForegroundTracker under its toString() key, so the tracker can tell when the
 * whole app has gone to the background and set app.isFromBack. Back presses and the helper methods
 * pair finish or navigation with the app's zoom and preview transitions.
 */
package com.veldalin.clock.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.ForegroundTracker;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BaseActivity extends Activity {

	public Context context = null;
	public Activity activity = null;
	protected Context appContext = null;
	public MyApplication app = null;
	public DbManager settings = null;
	public DisplayImageOptions displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
	private BroadcastReceiver coupleAddReceiver = new CoupleBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		activity = this;
		appContext = getApplicationContext();
		app = MyApplication.getInstance();
		settings = DbManager.getInstance(appContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.veldalin.clock.action.couple.add");
		// The receiver is registered on the application context with a permission, so only senders
		// holding that permission reach it. Each instance registers its own receiver and must
		// unregister it in onDestroy.
		appContext.registerReceiver(coupleAddReceiver, filter, "com.veldalin.clock.activity.permission.COUPLE", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location refresh, foreground tracking and date-window check run only when the
		// version code is at least 69 and the app has not switched these checks off.
		if (app.getVersionCode() >= 69 && !app.resumeChecksDisabled) {
			ClockHelper.refreshLocation(appContext);
			ForegroundTracker.getInstance().onActivityResumed(toString());
			// 是否处于该时间段内
			boolean inPeriod = TimeUtils.isNowBetween("2016-02-14 00:00:00", "2016-02-14 23:59:59");
			app.setValentineDay(inPeriod);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ForegroundTracker.getInstance().onActivityStopped(toString());
		if (!ForegroundTracker.getInstance().isForeground()) {
			app.isFromBack = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ClockHelper.stopLocationUpdates(context);
		appContext.unregisterReceiver(coupleAddReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			// overridePendingTransition takes effect only when called right after finish, so this
			// order matters. Returning true keeps the framework from handling the back key again.
			playFinishAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void playStartAnimation() {
		overridePendingTransition(R.anim.start_zoom_in, R.anim.start_zoom_out);
	}

	public void playFinishAnimation() {
		overridePendingTransition(R.anim.finish_zoom_in, R.anim.finish_zoom_out);
	}

	public void playImagePreviewAnimation() {
		overridePendingTransition(R.anim.image_preview_in, R.anim.image_preview_exit);
	}

	public void playImagePreviewExitAnimation() {
		overridePendingTransition(0, R.anim.image_preview_out);
	}
}
