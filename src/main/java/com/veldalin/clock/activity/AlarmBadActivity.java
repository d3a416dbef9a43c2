/*
 * Shows a list of items, each with a reason text and a play button that plays the item's audio.
 * The adapter owns one MediaPlayer wrapped in an AudioPlayer, and every row's button goes through
 * togglePlay. togglePlay either stops playback and resets that item, or starts playing against the
 * row's PlayView. Playback progress is reported through playCallback. The activity stops the
 * player on pause and releases it on destroy.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AlarmBadRes;
import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.PlayView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:糟糕闹钟管理
 * <p>
 *
 */
public class AlarmBadActivity extends BaseActivity implements OnClickListener {
	ListView listView;
	int position;
	AlarmBadAdapter adapter;
	private View headerView;
	private List<AlarmBadRes> badList = new ArrayList<AlarmBadRes>();
	/**
	 * Passed to the adapter's AudioPlayer as its callback, so playback progress is reported
	 * through it.
	 */
	ValueListener playCallback = new AlarmBadProgressListener(this);

	Handler handler = new AlarmBadProgressHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_bad);
		// Writes 1 only while the stored value reads as 0, the fallback given here, so later
		// visits leave the flag alone.
		if (PreferenceHelper.getNotClearInt("alarm_bad", 0) == 0) {
			PreferenceHelper.putNotClearInt("alarm_bad", 1);
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a clip that is playing when the screen leaves the foreground; the player itself is
		// not released here.
		if (adapter != null)
			adapter.pause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops playback and frees the MediaPlayer; afterwards the adapter's player is null, which
		// pause() checks for.
		if(adapter!=null)
			adapter.release();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			AlarmBadActivity.this.finish();
			playFinishAnimation();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		ImageView backImageView = (ImageView) findViewById(R.id.leftButtonImg);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView titleTextView = (TextView) findViewById(R.id.TextTitle);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(getResources().getString(R.string.alarm_bad_title1));
		adapter = new AlarmBadAdapter(activity, playCallback, badList);
		listView = (ListView) findViewById(R.id.alarm_bad_listview);
		headerView = LayoutInflater.from(activity).inflate(R.layout.alarm_bad_header, null);
		// The header is added before setAdapter, so ListView positions run one ahead of adapter
		// positions.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AlarmBadScrollListener(this));
	}

	class AlarmBadAdapter extends BaseAdapter {
		private Context context;
		List<AlarmBadRes> items;
		/**
		 * One player serves every row.
		 */
		private MediaPlayer player;
		private AudioPlayer playController;
		
		public AlarmBadAdapter(Context context, ValueListener playCallback, List<AlarmBadRes> items) {
			this.context = context;
			this.items = items;
			displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
			player = new MediaPlayer();
			playController = new AudioPlayer(context, player);
			playController.setCallback(playCallback);
		}

		public void release() {
			if(playController!=null)
				playController.stopPlayback();
			if (player != null) {
				player.release();
				player = null;
			}
		}

		public void pause() {
			if (player != null && player.isPlaying()) {
				player.stop();
			}
		}
		
		@Override
		public int getCount() {
			// A null item list counts as empty.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			AlarmBadRes result = null;
			// Negative positions and a null or empty list give null. Positions past the end are
			// clamped to the last item, so position 5 in a 3-item list returns item 2.
			if (position >= 0 && items != null && items.size() != 0) {
				int size = items.size();
				if (position >= size) {
					result = items.get(size - 1);
				} else {
					result = items.get(position);
				}
			}
			return result;
		}

		@Override
		public long getItemId(int position) {
			// Negative positions map to id 0; others use the position itself.
			return position < 0 ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.alarm_bad_adapter, null);
				holder.playButton = (PlayView) convertView.findViewById(R.id.alarm_bad_playbtn);
				holder.reasonText = (TextView) convertView.findViewById(R.id.alarm_bad_reason);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reads items directly rather than through getItem, so position must be within range
			// here.
			final AlarmBadRes alarm = items.get(position);
			holder.reasonText.setText(alarm.getReason());
			// A new listener per bind captures this row's item and position, so a recycled view
			// acts on the item it currently shows.
			holder.playButton.setOnClickListener(new AlarmBadItemClickListener(this, alarm, position));
			// A progress of -1 is reset to unchecked with zero progress before drawing.
			if (alarm.getProgress() == -1) {
				alarm.setChecked(0);
				alarm.setProgress(0);
			}
			// The button is shown checked when the item's checked value is 0.
			boolean c = alarm.getChecked() == 0;
			AppLogger.logDebug("test_log1", "Alarm : AlarmBadActivity : handler : 55 : progress = " + alarm.getProgress() +", c = " + c);
			holder.playButton.setChecked(c);
			holder.playButton.setProgress(alarm.getProgress());
			holder.playButton.setMaxProgress(alarm.getMaxProgress());
			return convertView;
		}

		int lastPosition = -1;

		/**
		 * State 1 stops playback and resets the item to unchecked at zero progress. Any other
		 * state resolves the item's audio URL to a cached path and plays it against the row's view
		 * at position p. Either way, the list is then redrawn so the rows show the new values.
		 */
		final void togglePlay(CompoundButton view, final AlarmBadRes alarm, int state, int p) {
			if (state == 1) {
				playController.stopPlayback();
				if (alarm != null) {
					alarm.setChecked(0);
					alarm.setProgress(0);
				}
			} else {
				Map<String, String> vm = ClockHelper.resolveCachedPathSimple(alarm.getAlarmUrl(), "", false);
				playController.playWithView((PlayView) view, vm, p);
			}
			notifyDataSetChanged();
		}
		private class ViewHolder {
			public PlayView playButton;
			public TextView reasonText;
		}
	}
}
