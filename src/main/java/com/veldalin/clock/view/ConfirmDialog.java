/*
 * Builds and shows the app's dialogs: a confirm dialog with or without a title, and a dialog
 * announcing points earned. Each show method creates an AlertDialog and shows it. It then sets an
 * inflated layout as the content, sizes the window from the default display, and attaches button
 * listeners. On OK the listeners dismiss the dialog and send the caller's Handler an empty message
 * 0; on Cancel they send 1. The ConfirmListener overload turns message 0 into a callback.
 * showScoreDialog picks a title from an action key, skips the dialog when the score isn't
 * positive, and otherwise resets the stored value for that key first.
 */
package com.veldalin.clock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.PreferenceHelper;

public class ConfirmDialog {
	/**
	 * Untitled confirm dialog: the title row is hidden and the message fills the body. The handler
	 * must be non-null, because both button listeners call it without a check.
	 */
	public static void show(Context context, Handler handler,
			String message) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before setContentView because AlertDialog installs its own content
		// when it is first shown, which would replace a layout set earlier.
		mAlertDialog.show();
		View v = LayoutInflater.from(context).inflate(
				R.layout.alert_mydialog, null);
		mAlertDialog.setContentView(v);
		// 获得显示屏幕
		Display display = mAlertDialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lParams = mAlertDialog.getWindow()
				.getAttributes();
		// The width is 94.7% of the display width and the height is left to the layout; e.g. a
		// 1080 px wide display gives (int) 1022.76 = 1022 px.
		lParams.width = (int) (display.getWidth() * 0.947f);
		mAlertDialog.getWindow().setAttributes(lParams);
		((RelativeLayout) v.findViewById(R.id.alert_mydialog_title_layout))
				.setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.alert_mydialog_title))
				.setText(R.string.tips);
		((TextView) v.findViewById(R.id.alert_mydialog_content))
				.setText(message);
		Button mAlermydialogCancelButton = (Button) v
				.findViewById(R.id.alert_mydialog_cancel);
		mAlermydialogCancelButton.setVisibility(View.VISIBLE);
		mAlermydialogCancelButton
				.setOnClickListener(new DialogCancelListener(mAlertDialog,
						handler));
		Button mAlermydialogOKButton = (Button) v
				.findViewById(R.id.alert_mydialog_ok);
		mAlermydialogOKButton.setOnClickListener(new DialogOkListener(
				mAlertDialog, handler));
	}

	/**
	 * Untitled confirm dialog whose OK calls listener.dialogConfirmed(); Cancel only closes it.
	 */
	public static void show(Context context, final ConfirmListener listener, String message) {
		// A Handler built with no Looper binds to the calling thread's Looper, so this overload
		// must be called on a thread that has one. Message 1 from Cancel falls through and is
		// ignored.
		show(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					listener.dialogConfirmed();
				}
			}
		}, message);
	}

	public interface ConfirmListener {
		void dialogConfirmed();
	}

	/**
	 * 包含标题的Dialog
	 */
	public static void show(Context context, Handler handler,
			String title, String message) {
		// Same layout and sizing as the untitled show, but the title row stays visible; handler must
		// again be non-null.
		AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		mAlertDialog.show();
		View v = LayoutInflater.from(context).inflate(
				R.layout.alert_mydialog, null);
		mAlertDialog.setContentView(v);
		// 获得显示屏幕
		Display display = mAlertDialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lParams = mAlertDialog.getWindow()
				.getAttributes();
		lParams.width = (int) (display.getWidth() * 0.947f);
		mAlertDialog.getWindow().setAttributes(lParams);
		((RelativeLayout) v.findViewById(R.id.alert_mydialog_title_layout))
				.setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.alert_mydialog_title)).setText(title);
		((TextView) v.findViewById(R.id.alert_mydialog_content))
				.setText(message);
		Button mAlermydialogCancelButton = (Button) v
				.findViewById(R.id.alert_mydialog_cancel);
		mAlermydialogCancelButton.setVisibility(View.VISIBLE);
		mAlermydialogCancelButton
				.setOnClickListener(new DialogTitledCancelListener(
						mAlertDialog, handler));
		Button mAlermydialogOKButton = (Button) v
				.findViewById(R.id.alert_mydialog_ok);
		mAlermydialogOKButton.setOnClickListener(new DialogTitledOkListener(
				mAlertDialog, handler));
	}

	/**
	 * Maps the action key to a title string; an unrecognised key leaves the title empty, but the
	 * dialog is still shown if the score is positive.
	 */
	public static void showScoreDialog(Context context, String action,
			int score, Handler handler) {
		String title = "";
		if ("score_wakeup".equals(action)) {
			title = context.getResources().getString(
					R.string.score_dialog_wakeup);
		} else if ("score_record".equals(action)) {
			title = context.getResources().getString(
					R.string.score_dialog_record);
		} else if ("score_share_ringtone".equals(action)) {
			title = context.getResources().getString(
					R.string.score_dialog_share_ringtone);
		} else if ("score_share_app".equals(action)) {
			title = context.getResources().getString(
					R.string.score_dialog_share_app);
		} else if ("score_bind".equals(action)) {
			title = context.getResources().getString(R.string.score_dialog_bind);
		}
		AppLogger.logDebug("test_log1", "Score : showScoreDialog : key = "
				+ action + ", score = " + score + ", title = " + title);
		// For a score of zero or less no dialog appears, and a non-null handler gets message 0
		// straight away, as if OK had been pressed. The stored value is left untouched in this
		// case.
		if (score <= 0) {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			return;
		}

		// The key is set to 0 before the dialog appears, so the reset holds even if the dialog is
		// never acknowledged.
		PreferenceHelper.putInt(action, 0);
		showWakeupScoreDialog(context, title, score, handler);

	}

	/**
	 * 获得积分的提示框
	 */
	public static void showWakeupScoreDialog(Context context, String title,
			int score, Handler handler) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
		mAlertDialog.show();
		// Neither the back key nor a touch outside can close the dialog, so the OK button is the
		// only exit.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setCancelable(false);

		View v = LayoutInflater.from(context).inflate(
				R.layout.wakeup_score_dialog, null);
		mAlertDialog.setContentView(v);

		// 获得显示屏幕
		Display display = mAlertDialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lParams = mAlertDialog.getWindow()
				.getAttributes();
		// The window is sized from both display dimensions; e.g. a 720x1280 display gives (int)
		// 558.0 = 558 px wide and (int) 596.0 = 596 px high.
		lParams.width = (int) (display.getWidth() * 0.775f);
		lParams.height = (int) (display.getHeight() * 0.465625f);
		mAlertDialog.getWindow().setAttributes(lParams);

		((TextView) v.findViewById(R.id.score_wakeup_dialog_title))
				.setText(title);
		((TextView) v.findViewById(R.id.score_wakeup_dialog_content))
				.setText(String
						.format(context
								.getResources()
								.getString(
										R.string.score_wakeup_dialog_content),
								score));

		Button mAlermydialogOKButton = (Button) v
				.findViewById(R.id.score_wakeup_dialog_ok);
		mAlermydialogOKButton.setOnClickListener(new ScoreDialogOkListener(
				handler, mAlertDialog));
	}

}
