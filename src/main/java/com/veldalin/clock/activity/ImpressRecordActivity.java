/*
 * Shows the impression tags already recorded for one alarm under a header with the alarm owner's
 * avatar, name, sex and wake time, and can play the alarm's audio. onCreate reads the WakeUpBean
 * extra, builds the player and views, then bindHeader starts FetchRecordsTask and fills the
 * header. The task stores its result in records, and renderRecords lays it out through
 * ClockHelper.layoutImpressTagsSimple. Tapping a tag posts to recordHandler, which opens
 * ImpressIssueActivity for that tag.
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

public class ImpressRecordActivity extends BaseActivity implements OnClickListener {

	private CircularImage avatar;
	private TextView nameText;
	private TextView timeText;
	private ImageView sexIcon;
	private LinearLayout recordContainer;
	private TextView emptyText;
	PlayView playButton;

	private MediaPlayer mediaPlayer;
	private AudioPlayer voicePlayer;
	
	/**
	 * 要评论的闹钟
	 */
	private WakeUpBean alarmInfo = null;
	/**
	 * Written by FetchRecordsTask in the background and read on the UI thread by renderRecords.
	 */
	private List<ImpressRes> records = null;
	
	/**
	 * Handles what 0 from the tag layout: passes the alarm and the tapped tag's text, id and three
	 * icon fields to ImpressIssueActivity, with the tag's text under impress_tag_type.
	 */
	private Handler recordHandler =  new Handler() {

		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				ImpressRes tag = (ImpressRes) msg.obj;
				Intent intent = new Intent(activity, ImpressIssueActivity.class);
				intent.putExtra("impress_alarm_info", alarmInfo);
				intent.putExtra("impress_tag_type", tag.getTag());
				intent.putExtra("impress_tag_id", tag.getTagId());
				intent.putExtra("impress_tag_ico", tag.getTagIco());
				intent.putExtra("impress_tag_b_ico", tag.getTagB_ico());
				intent.putExtra("impress_tag_s_ico", tag.getTagS_ico());
				activity.startActivity(intent);
				playStartAnimation();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Message what 0 carries the play progress; -1 marks the end and checks the play button again.
	 */
	Handler playHandler = new ImpressRecordProgressHandler(this);

	private ValueListener playListener = new ImpressRecordProgressListener(this);
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面
		setContentView(R.layout.impress_record);

		Intent intent = getIntent();
		// Without this extra bindHeader returns at once, so nothing is fetched and the header
		// stays unfilled.
		if(intent.hasExtra("impress_alarm_info")) {
			alarmInfo = (WakeUpBean)intent.getSerializableExtra("impress_alarm_info");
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
		emptyText = (TextView) findViewById(R.id.impress_empty);
		recordContainer = (LinearLayout) findViewById(R.id.impress_record_content);

		// 为播放按钮添加点击事件
		playButton.setOnClickListener(this);
	}

	private void bindHeader() {
		if(alarmInfo == null) {
			return;
		}

		// 绑定标签数据
		ImpressReq req = new ImpressReq();
		// Records are requested by alarm id only, and the fetch runs while the header is filled in
		// below.
		req.setAlarmId(alarmInfo.getAlarmId() + "");
		new FetchRecordsTask(req).execute();

		// 加载闹钟发布人信息
		CustomImageLoader.getInstance().displayImage2(alarmInfo.getUserId() + "",
				alarmInfo.getSphoto(), avatar);
		nameText.setText(alarmInfo.getNickNm());
		// Sex "1" shows the male icon; any other value shows the female icon.
		if ("1".equals(alarmInfo.getSex())) {
			sexIcon.setImageResource(R.drawable.male);
		} else {
			sexIcon.setImageResource(R.drawable.female);
		}
		timeText.setText(TimeUtils.formatTime(alarmInfo.getWupTime()));
	}

	private void renderRecords() {
		// Null or empty results show the empty label instead of tags.
		if (records == null || records.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
			// 656 is the same width figure ImpressEditActivity passes for its tag rows.
			ClockHelper.layoutImpressTagsSimple(activity, records, recordContainer, 656, recordHandler);
		}
	}

	/**
	 * 
	 *读取闹钟标签记录
	 */
	private class FetchRecordsTask extends AsyncTask<Void, Void, Void> {
		private StateBean state = new StateBean();
		private ImpressReq request;

		public FetchRecordsTask(ImpressReq req) {
			request = req;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; the list is drawn only when onPostExecute calls
			// renderRecords.
			records = ClockApi.getInstance().fetchAlarmHistoryImpresses(request, state);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			renderRecords();
		}
	}
	
}
