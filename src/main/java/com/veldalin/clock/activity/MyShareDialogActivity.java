/*
 * A full-screen dialog for posting to the circle. onCreate reads the share target from the intent
 * and binds the text box and the share, submit and close views. Clicks go to separate listener
 * classes that receive this activity. showHandler gets message 0 half a second after creation to
 * reveal the buttons, and handler takes the post's result. buildUploadText is the one place where
 * the typed text is prepared.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.utils.PhotoPicker;

/**
 * 分享到圈子的对话框
 * 
 * Posts a recording ("shareType" 0) or another user's alarm ("shareType" 1) to the circle with
 * the text typed here. Extras: "alarmId", "alarmUser", "isTop".
 */
public class MyShareDialogActivity extends BaseActivity {

	/** 0: 分享自己的录音 1: 分享闹铃 */
	int shareType;
	/** 分享的闹铃ID */
	String shareId;
	/** 闹铃的用户ID */
	String shareUrl;
	/** 是否置顶 */
	String shareFrom;
	/** 发布的文字 */
	String uploadText;

	EditText contentEdit;
	View shareLayout;
	View submitLayout;
	View closeButton;

	/** 发布结果 */
	Handler handler = new MyShareDialogUploadHandler(this);
	/** 显示提交按钮 */
	private Handler showHandler = new MyShareDialogShowHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_share_dialog);

		// A missing "shareType" extra means 0, the own-recording case.
		shareType = getIntent().getIntExtra("shareType", 0);
		shareId = getIntent().getStringExtra("alarmId");
		shareUrl = getIntent().getStringExtra("alarmUser");
		shareFrom = getIntent().getStringExtra("isTop");
		// uploadText starts as the default post text from resources.
		uploadText = getString(R.string.oneday_share_editText);

		contentEdit = (EditText) findViewById(R.id.my_share_dialog_edit);
		shareLayout = findViewById(R.id.my_share_dialog_share_layout);
		submitLayout = findViewById(R.id.my_share_dialog_submit_layout);
		closeButton = findViewById(R.id.my_share_dialog_close);

		findViewById(R.id.my_share_dialog_submit).setOnClickListener(
				new MyShareDialogSubmitClick(this));
		closeButton.setOnClickListener(new MyShareDialogCloseClick(this));
		PhotoPicker.attach(this, new MyShareDialogViewHider(this));
		// The buttons appear once the dialog has settled.
		showHandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * 生成发布的文字
	 */
	String buildUploadText(String content) {
		// This only trims, so "  hello  " becomes "hello". An all-space entry becomes "", and null
		// content would throw.
		return content.trim();
	}
}
