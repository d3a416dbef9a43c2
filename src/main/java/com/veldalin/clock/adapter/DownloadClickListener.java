/*
 * Shows a download prompt for a Circle whose download flag is not 1. The dialog uses the
 * alert_mydialog layout with its title and cancel button made visible. Cancel goes to
 * CancelDialogListener and OK to ConfirmDownloadListener; both receive this listener so they can
 * reach the same adapter, holder and Circle.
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
import com.veldalin.clock.bean.Circle;

class DownloadClickListener implements View.OnClickListener
{
    final OnedayMessageAdapter adapter;
    OnedayMessageAdapter.ViewHolder holder;
    Circle circle;
    private final String userId;
    private final String nickName;

    DownloadClickListener(OnedayMessageAdapter adapter, Circle circle, String userId, String nickName )
    {
      this.adapter = adapter;
      this.userId = userId;
      this.nickName = nickName;
      // The holder is read from the adapter at construction, so this listener must be created
      // while adapter.holder refers to this row's holder.
      this.holder = adapter.holder;
      this.circle = circle;
    }

    public void onClick(View paramView)
    {
	// A download value of 1 is set by ConfirmDownloadListener; once it is set, a tap here does
	// nothing.
	if (this.circle.getDownload() != 1) {
	    AlertDialog dialog = new AlertDialog.Builder(adapter.context)
		    .create();
	    // show() comes before setContentView because an AlertDialog installs its own layout when
	    // first shown, which would replace content set earlier.
	    dialog.show();
	    View view = LayoutInflater.from(adapter.context).inflate(
		    R.layout.alert_mydialog, null);
	    dialog.setContentView(view);
	    Display display = dialog.getWindow().getWindowManager()
		    .getDefaultDisplay();
	    WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
	    // Dialog width is 94.7% of the display width, truncated to an int; on a 1080-pixel-wide
	    // display that gives 1022 pixels.
	    attr.width = (int) (0.947f * display.getWidth());
	    dialog.getWindow().setAttributes(attr);
	    RelativeLayout titleLayout = (RelativeLayout) view
		    .findViewById(R.id.alert_mydialog_title_layout);
	    titleLayout.setVisibility(View.VISIBLE);
	    TextView tipsTitle = (TextView) view
		    .findViewById(R.id.alert_mydialog_title);
	    tipsTitle.setText(R.string.tips);
	    TextView tipsContent = (TextView) view
		    .findViewById(R.id.alert_mydialog_content);
	    tipsContent.setText(R.string.oneday_friend_download_alarm_tips);
	    Button btn = (Button) view.findViewById(R.id.alert_mydialog_cancel);
	    btn.setVisibility(View.VISIBLE);
	    btn.setOnClickListener(new CancelDialogListener(this, dialog));
	    Button btnOK = (Button) view.findViewById(R.id.alert_mydialog_ok);
	    // The OK listener also gets the user id and nickname that its download call needs.
	    btnOK.setOnClickListener(new ConfirmDownloadListener(this, dialog,
		    userId, nickName));
	}
    }
}
