/*
 * Asks before downloading a friend's alarm audio: a tap opens a custom confirmation dialog whose
 * OK button starts the download through DownloadConfirmListener and whose cancel button just
 * closes it.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShareDownloadClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final String fileId;
    private final String fileUrl;

    ShareDownloadClickListener(OnedayDetailActivity activity, String fileId, String fileUrl) {
        this.activity = activity;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }

    @Override
    public void onClick(View v) {
        // Status 1 means a download has started or finished, so the dialog is not offered again.
        if (activity.downloadStatus == 1) {
            return;
        }

        AlertDialog alertDialog2 = new AlertDialog.Builder(activity.activity).create();
        // The custom layout is set after show(), because AlertDialog builds its own content when
        // it is first shown.
        alertDialog2.show();

        View view = LayoutInflater.from(activity.activity).inflate(
                R.layout.alert_mydialog, null);
        alertDialog2.setContentView(view);

        Display d = alertDialog2.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = alertDialog2.getWindow().getAttributes(); // 获取对话框当前的参数值
        // On a 1080-pixel-wide screen this gives 1080 * 0.947 = 1022.76, truncated to 1022.
        p.width = (int) (d.getWidth() * 0.947F); // 宽度为屏幕宽度的0.947
        alertDialog2.getWindow().setAttributes(p);

        RelativeLayout _titleLayout = (RelativeLayout) view
                .findViewById(R.id.alert_mydialog_title_layout);
        _titleLayout.setVisibility(View.VISIBLE);
        TextView _titleView = (TextView) view.findViewById(R.id.alert_mydialog_title);
        _titleView.setText(R.string.tips);
        TextView _contentView = (TextView) view.findViewById(R.id.alert_mydialog_content);
        _contentView.setText(R.string.oneday_friend_download_alarm_tips);

        Button _cancelView = (Button) view.findViewById(R.id.alert_mydialog_cancel);
        _cancelView.setVisibility(View.VISIBLE);
        _cancelView.setOnClickListener(new DialogDismissListener(this, alertDialog2));

        Button _okView = (Button) view.findViewById(R.id.alert_mydialog_ok);
        // The file id and URL pass through to the confirm listener, which starts the actual
        // download.
        _okView.setOnClickListener(new DownloadConfirmListener(this, alertDialog2, fileId, fileUrl));
    }
}
