/*
 * Lets the user edit share text and then posts it through ShareSDK. The text, platform name,
 * picture URL and local file path all come from the starting intent. Send builds ShareParams from
 * the edited text plus whichever media is present, then shares to that platform. ShareSDK's
 * callbacks become messages 1, 2 and 3 for shareHandler. Back closes with the zoom animation.
 */
package com.veldalin.clock.activity;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 分享编辑页
 * 
 * Lets the user edit the text ("text") before it is shared to a platform that posts text
 * ("platform": Sina Weibo, Twitter, Facebook), with the picture "photo" or the local file
 * "localpath". "from" names where the share started.
 */
public class EditPageActivity extends Activity implements View.OnClickListener {

	Context mContext;
	MyApplication userConfig;
	/** 分享来源 */
	String from;
	/** 分享平台 */
	String platform;
	private String photo;
	/**
	 * May be null; it is attached to the share only when it is not null.
	 */
	private String localPath;
	private EditText textEdit;

	/** 分享结果：1 成功 2 失败 3 取消 */
	private Handler shareHandler = new EditPageShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editpage);
		mContext = this;
		userConfig = MyApplication.getInstance();

		from = getIntent().getStringExtra("from");
		platform = getIntent().getStringExtra("platform");
		photo = getIntent().getStringExtra("photo");
		localPath = getIntent().getStringExtra("localpath");

		textEdit = (EditText) findViewById(R.id.editpage_text);
		textEdit.setText(getIntent().getStringExtra("text"));
		ImageView image = (ImageView) findViewById(R.id.editpage_image);
		// A blank photo hides the preview, and no image load is started.
		if (!ClockHelper.isBlank(photo)) {
			ImageLoader.getInstance().displayImage(photo, image);
		} else {
			image.setVisibility(View.GONE);
		}
		findViewById(R.id.editpage_back).setOnClickListener(this);
		findViewById(R.id.editpage_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editpage_back:
			finish();
			overrideCloseTransition();
			break;
		case R.id.editpage_send:
			// The SDK is initialised on every send, before getPlatform is called.
			ShareSDK.initSDK(mContext);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.text = textEdit.getText().toString();
			// A blank photo sends no image URL. An empty local path is still set as filePath,
			// because that check is only for null.
			if (!ClockHelper.isBlank(photo)) {
				sp.imageUrl = photo;
			}
			if (localPath != null) {
				sp.filePath = localPath;
			}
			// The platform is looked up by the name passed in the "platform" extra.
			Platform target = ShareSDK.getPlatform(mContext, platform);
			// Each send attaches a new listener, which replaces any earlier one.
			target.setPlatformActionListener(new ShareResultListener());
			target.share(sp);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭页面的动画
	 */
	void overrideCloseTransition() {
		overridePendingTransition(R.anim.finish_zoom_in, R.anim.finish_zoom_out);
	}

	/**
	 * 分享结果回调，交给Handler在主线程处理
	 */
	private class ShareResultListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// Only the result code is passed on; the result map, platform and throwable are
			// dropped.
			shareHandler.sendEmptyMessage(1);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			shareHandler.sendEmptyMessage(2);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			shareHandler.sendEmptyMessage(3);
		}
	}
}
