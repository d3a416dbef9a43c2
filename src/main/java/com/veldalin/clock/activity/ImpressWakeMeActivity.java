/*
 * Shows the impression tags returned by fetchWakeMeImpresses for one alarm, under a header for the
 * alarm owner, and can play the alarm's audio or open the owner's profile. onCreate reads the
 * WakeUpBean extra, builds the player and views, then bindHeader fills the header and starts
 * FetchWakeMeTask with the alarm and owner ids. The task keeps its list to itself and lays it out
 * through ClockHelper.layoutImpressTagsSimple. A tap posts to wakeHandler, which opens
 * ImpressTagActivity for that tag.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ImpressReq;
import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PlayView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class ImpressWakeMeActivity extends BaseActivity implements
		OnClickListener {

	private CircularImage avatar;
	private TextView nameText;
	private TextView timeText;
	private ImageView sexIcon;
	private LinearLayout wakeContainer;
	PlayView playButton;

	private MediaPlayer mediaPlayer;
	private AudioPlayer voicePlayer;
	
	/**
	 * 要评论的闹钟
	 */
	private WakeUpBean alarmInfo = null;

	/**
	 * Handles what 0 from the tag layout, passing the alarm and the tapped tag's text, id and icon
	 * fields to ImpressTagActivity; the text goes under impress_tag_type.
	 */
	private Handler wakeHandler = new Handler() {

		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0: {
				ImpressRes tag = (ImpressRes) msg.obj;
				Intent intent = new Intent(activity, ImpressTagActivity.class);
				intent.putExtra("impress_alarm_info", alarmInfo);
				intent.putExtra("impress_tag_type", tag.getTag());
				intent.putExtra("impress_tag_id", tag.getTagId());
				intent.putExtra("impress_tag_ico", tag.getTagIco());
				intent.putExtra("impress_tag_b_ico", tag.getTagB_ico());
				intent.putExtra("impress_tag_s_ico", tag.getTagS_ico());
				activity.startActivity(intent);
				playStartAnimation();
				break;
			}

			default:
				break;
			}
		}

	};

	/**
	 * Message what 0 carries the play progress; -1 marks the end and checks the play button again.
	 */
	Handler syncHandler = new ImpressWakeMeProgressHandler(this);

	private ValueListener playListener = new ImpressWakeMeProgressListener(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面
		setContentView(R.layout.impress_wakeme);

		Intent intent = getIntent();
		// Without this extra bindHeader returns early, so no header is filled and no tags are
		// fetched.
		if (intent.hasExtra("impress_alarm_info")) {
			alarmInfo = (WakeUpBean) intent
					.getSerializableExtra("impress_alarm_info");
		}

		mediaPlayer = new MediaPlayer();
		voicePlayer = new AudioPlayer(activity, mediaPlayer);
		voicePlayer.setCallback(playListener);

		// 初始化界面
		initViews();
		// 加载标签
		bindHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped through voicePlayer before the MediaPlayer it wraps is released.
		voicePlayer.stopPlayback();
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// 播放按钮
		case R.id.impress_playbtn:
			PlayView view = (PlayView) v;
			// A checked button stops playback; otherwise the alarm's audio is resolved by URL and
			// id to cached paths and played from 0.
			if (view.isChecked()) {
				voicePlayer.stopPlayback();
			} 
			else if(alarmInfo != null){
				long alarmId = alarmInfo.getAlarmId();
				String url = alarmInfo.getAlarmUrl();
				boolean invalid = ClockHelper.isWakeUpUserIdInvalid(alarmInfo);
				Map<String, String> paths = ClockHelper.resolveCachedPathSimple(url, alarmId + "", invalid);
				voicePlayer.playWithView(view, paths, 0);
			}
			break;

		// 返回按钮
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;

		// 跳转个人信息
		case R.id.impress_user_layout:
		case R.id.impress_image:
			if(alarmInfo == null) {
				break;
			}
			
			String uid = String.valueOf(alarmInfo.getUserId());
			
			Intent personIntent;
			// Your own alarm opens PersonInfoActivity; another user's opens WakeUpPersonActivity
			// with that id under taid.
			if(app.getUserId().equals(uid)) {
				personIntent = new Intent(activity, PersonInfoActivity.class);
			}else{
				personIntent = new Intent(activity, WakeUpPersonActivity.class);
				personIntent.putExtra("taid", uid);
			}
			
			activity.startActivity(personIntent);
			playStartAnimation();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		ImageView headImg = (ImageView) findViewById(R.id.leftButtonImg);
		headImg.setVisibility(View.VISIBLE);
		headImg.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.impress_show));

		avatar = (CircularImage) findViewById(R.id.impress_image);
		playButton = (PlayView) findViewById(R.id.impress_playbtn);
		nameText = (TextView) findViewById(R.id.impress_name);
		timeText = (TextView) findViewById(R.id.impress_time);
		sexIcon = (ImageView) findViewById(R.id.impress_sex);
		wakeContainer = (LinearLayout) findViewById(R.id.impress_me_content);

		// 为播放按钮添加点击事件
		playButton.setOnClickListener(this);
	}

	private void bindHeader() {
		// Unlike the record page, the header is filled before the fetch starts, and the request
		// carries the owner id as well as the alarm id.
		if(alarmInfo == null) {
			return;
		}

		// 加载闹钟发布人信息
		CustomImageLoader.getInstance().displayImage2(
				alarmInfo.getUserId() + "", alarmInfo.getSphoto(), avatar);
		nameText.setText(alarmInfo.getNickNm());
		// Sex "1" shows the male icon; any other value shows the female icon.
		if ("1".equals(alarmInfo.getSex())) {
			sexIcon.setImageResource(R.drawable.male);
		} else {
			sexIcon.setImageResource(R.drawable.female);
		}
		timeText.setText(TimeUtils.formatTime(alarmInfo.getWupTime()));

		// 绑定标签数据
		ImpressReq req = new ImpressReq();
		req.setAlarmId(alarmInfo.getAlarmId() + "");
		req.setAlarmUser(alarmInfo.getUserId() + "");
		new FetchWakeMeTask(req).execute();
	}

	/**
	 * 
	 * 记录闹钟与当前用户相关的标签
	 */
	private class FetchWakeMeTask extends AsyncTask<Void, Void, Void> {
		private StateBean state = new StateBean();
		/**
		 * Held by the task rather than the activity, so the list exists only for this one layout
		 * pass.
		 */
		private List<ImpressRes> records = null;
		private ImpressReq request;

		public FetchWakeMeTask(ImpressReq req) {
			request = req;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; views are touched only in onPostExecute.
			records = ClockApi.getInstance()
					.fetchWakeMeImpresses(request, state);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Null or empty results leave the container as it is; this page has no empty label.
			if (records != null && !records.isEmpty()) {
				ClockHelper.layoutImpressTagsSimple(activity, records,
						wakeContainer, 656, wakeHandler);
			}
		}
	}
}
