/*
 * Handles taps on the download control of an alarm shared in chat. When the alarm is not yet
 * downloaded, it either posts a code to the owning ChatAdapter's update handler, chosen by the
 * alarm's upload state, or shows a confirm dialog. The dialog's cancel and ok buttons go to
 * DismissDialogClickListener and DownloadConfirmListener, and each is given this listener as its
 * owner.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;

class AlarmDownloadClickListener implements View.OnClickListener {

	/**
	 * These fields are package-visible, so the dialog button listeners can reach the adapter, row
	 * and alarm through this object.
	 */
	final ChatAdapter owner;
	ChatAdapter.ViewHolder holder;
	MessageXmppBean messageBean;
	AlarmRes alarmRes;

	AlarmDownloadClickListener(ChatAdapter adapter, ChatAdapter.ViewHolder holder,
			MessageXmppBean messageBean, AlarmRes alarmRes) {
		this.owner = adapter;
		this.holder = holder;
		this.messageBean = messageBean;
		this.alarmRes = alarmRes;
	}

	@Override
	public void onClick(View v) {
		// A download value of 1 makes the tap do nothing. Upload states 1, 2 and 4 map to handler
		// codes 1, 2 and 3, and any other state opens the dialog.
		if (alarmRes.getDownload() != 1) {
			if (alarmRes.getUploadState() == 1) {
				owner.updateHandler.sendEmptyMessage(1);
			} else if (alarmRes.getUploadState() == 2) {
				owner.updateHandler.sendEmptyMessage(2);
			} else if (alarmRes.getUploadState() == 4) {

				owner.updateHandler.sendEmptyMessage(3);
			} else {
				final AlertDialog dialog = new AlertDialog.Builder(owner.context).create();
				// The layout and width are applied after show(), once the dialog's window content
				// exists.
				dialog.show();
				View alertView = LayoutInflater.from(owner.context).inflate(R.layout.alert_mydialog, null);
				dialog.setContentView(alertView);
				Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
				// For a 1080-pixel-wide display this gives (int)(1080 * 0.947) = 1022 pixels.
				p.width = (int)(display.getWidth() * 0.947f); // 宽度为屏幕的94.7%
				dialog.getWindow().setAttributes(p);
				RelativeLayout titleLayout = (RelativeLayout) alertView.findViewById(R.id.alert_mydialog_title_layout);
				titleLayout.setVisibility(View.VISIBLE);
				TextView titleView = (TextView) alertView.findViewById(R.id.alert_mydialog_title);
				titleView.setText(R.string.tips);
				TextView contentView = (TextView) alertView.findViewById(R.id.alert_mydialog_content);
				contentView.setText(R.string.oneday_friend_download_alarm_tips);
				Button cancelMyDialogBtn = (Button) alertView.findViewById(R.id.alert_mydialog_cancel);
				cancelMyDialogBtn.setVisibility(View.VISIBLE);
				cancelMyDialogBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
				Button okMyDialogBtn = (Button) alertView.findViewById(R.id.alert_mydialog_ok);

				okMyDialogBtn.setOnClickListener(new DownloadConfirmListener(this, dialog));
			}
		}
	}

}
