/*
 * Shows the user's audio recordings as one list that merges recordings stored on the device with
 * pages fetched from the server, and lets the user play, upload, share, rename or delete each one.
 * `onResume` and `LoadRecordsTask` rebuild the shared `records` list, and `RecordAdapter` binds it
 * to rows. Playback progress arrives through `onValuesChanged`, which posts to `handler`, so
 * `handleMessage` redraws the visible rows on the main thread. A record whose alarm id is "-1"
 * exists only on the device and can be uploaded. `fromMode` 1 turns the screen into a picker that
 * asks to send the tapped recording.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.AlterRecordNameBean;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.RecordListBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.media.PlaybackController;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.Md5Util;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.PlayView;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordHistoryActivity extends BaseGestureActivity implements
		Handler.Callback, TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullDownListener, PullUpListener, ValueListener {

	/**
	 * Fetches page `pageNo` of the server list, 12 items per page, and merges it into the
	 * activity's list on the main thread. Its own `records` field shadows the activity's list, so
	 * the activity list is always reached through `RecordHistoryActivity.this.records`.
	 */
	public class LoadRecordsTask extends
			AsyncTask<Void, Void, List<RecordListBean>> {
		private StateBean state = new StateBean();
		private boolean hasMore = true;
		public List<RecordListBean> records = new ArrayList<RecordListBean>();

		@Override
		protected List<RecordListBean> doInBackground(Void... params) {
			ListReq req = new ListReq();
			req.setNo("" + pageNo);
			req.setSize("" + 12);
			// `state` is handed to the API call to be filled in, and is not read afterwards in
			// this class.
			records = ClockApi.getInstance().fetchAlarmList(req, state);

			// A full page means more may follow. For example, 12 results keep `hasMore` true,
			// while 5 results set it false. A null result also leaves it true.
			if (records == null || records.size() >= 12) {
				hasMore = true;
			} else {
				hasMore = false;
			}
			// The result is passed through the `records` field, so `onPostExecute` ignores its
			// parameter.
			return null;
		}

		@Override
		protected void onPostExecute(List<RecordListBean> result) {
			super.onPostExecute(result);

			if (records != null && records.size() != 0) {
				// Page 1 replaces the whole list. It clears the list and re-adds the local
				// recordings so that those `onResume` already added appear only once next to the
				// fresh server page.
				if (pageNo == 1) {
					RecordHistoryActivity.this.records.clear();
					loadLocalRecords();
				}
				RecordHistoryActivity.this.records.addAll(records);
				// The merged local and server entries are ordered by `recordComparator` after
				// every merge, so appended pages do not stay in arrival order.
				Collections.sort(RecordHistoryActivity.this.records,
						recordComparator);
			}
			adapter.notifyDataSetChanged();
			// `needScrollOnLoad` is a one-shot flag. It nudges the list down by 100 pixels only
			// when the loaded page had entries, and it is cleared either way.
			if (needScrollOnLoad) {
				int dataSize = records == null ? 0 : records.size();
				if (dataSize > 0) {
					historyListView.smoothScrollBy(100, 0);
				}
				needScrollOnLoad = false;
			}

			// The footer text appears only once a short page shows the server has no more items.
			// The pull-to-refresh view is told the same thing so it can stop offering to load
			// more.
			if (hasMore) {
				footerText.setVisibility(View.GONE);
			} else {
				footerText.setVisibility(View.VISIBLE);
			}
			refreshView.setHasMore(hasMore);
		}
	}

	/**
	 * Uploads one device-only recording together with its metadata. On success it removes the
	 * local copy and its row, reloads page 1 so the server copy appears, and then opens the share
	 * dialog and, if earned, the score dialog.
	 */
	public class UploadRecordTask extends AsyncTask<Void, Void, Boolean> {
		private StateBean state;
		private RecordListBean record;
		private int position;

		public UploadRecordTask(RecordListBean record, int position) {
			super();
			this.record = record;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			state = new StateBean();
			// The dialog can be cancelled with back (cancelable is true) but not by touching
			// outside it. `onPostExecute` dismisses it.
			uploadDialog = ProgressDialog
					.show(activity,
							"",
							getResources().getString(
									R.string.record_uploading), true, true);
			uploadDialog.setCanceledOnTouchOutside(false);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			File file = new File(record.getLocalpath());

			Map<String, String> field = new HashMap<String, String>();
			field.put("userId", app.getUserId());
			field.put("session", app.getSession());
			// The server receives the file's MD5 and byte length alongside the file itself.
			// `recordType` is always sent as "0" from this screen.
			field.put("fmd5", Md5Util.md5File(file));
			field.put("flen", String.valueOf(file.length()));
			field.put("lang", app.getLanguage());
			field.put("name", record.getName());
			field.put("recordType", "0");
			field.put("duration", String.valueOf(record.getDuration()));

			AlarmRecordRes res = ClockApi.getInstance().uploadAlarmRecord(
					field, file, state);

			if (res != null) {
				// The new alarm id is kept in an activity field because `onPostExecute` needs it
				// for the share intent. The score values are stored under "score_record" for the
				// check at the end of `onPostExecute`.
				uploadedAlarmId = res.getAlarmId();
				ClockHelper.updateScoreInfo("score_record", res.getScore(),
						res.getCnt(), res.getUpdScore());
				success = true;
			}
			return success;
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			uploadDialog.dismiss();

			if (result) {
				MobclickAgent.onEvent(activity, "UpdataRecord");
				ClockHelper.incrementDailyCounter("soundnum", false);

				// The first-upload flag is switched off after the first successful upload and
				// stays off.
				if (PreferenceHelper.getBoolean2("isFirstUploadSound", true)) {
					PreferenceHelper.putBoolean("isFirstUploadSound", false);
				}
				Toast.makeText(activity, R.string.PersonnelSet_uploadok,
						Toast.LENGTH_LONG).show();

				// The local entry is deleted by its record time. The row is then removed by the
				// index captured when the upload button was bound, so that index must still point
				// at this record.
				settings.deleteLocalRecord(record.getTime());
				records.remove(position);
				adapter.notifyDataSetChanged();

				// The reload runs only when the network check passes. Resetting `pageNo` makes
				// `LoadRecordsTask` replace the list instead of appending to it.
				if (NetworkUtils.checkNetworkWithToast(activity)) {
					pageNo = 1;
					new LoadRecordsTask().execute();
				}

				Intent shareIntent = new Intent(activity,
						MyShareDialogActivity.class);
				shareIntent.putExtra("shareType", 0);
				shareIntent.putExtra("alarmId", uploadedAlarmId);
				shareIntent.putExtra("alarmUser", "");
				shareIntent.putExtra("isTop", "0");
				activity.startActivity(shareIntent);

				// The score dialog appears only if `updateScoreInfo` left a positive
				// "score_record" value during `doInBackground`.
				int recordScore = PreferenceHelper.getInt2("score_record", 0);
				if (recordScore > 0) {
					Intent scoreIntent = new Intent(activity,
							MyScoreDialogActivity.class);
					scoreIntent.putExtra("score_key", "score_record");
					scoreIntent.putExtra("score_value", recordScore);
					activity.startActivity(scoreIntent);
				}
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Deletes the server copy of the record at the given list index. On success it removes the
	 * row, lowers today's sound counter when the record was made today, and sends message 0 to
	 * stop playback and reset the visible rows.
	 */
	public class DeleteRecordTask extends AsyncTask<Integer, Void, Boolean> {
		private StateBean state;
		private Integer positionIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			state = new StateBean();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			positionIndex = params[0];
			RecordListBean record = records.get(positionIndex);
			return ClockApi.getInstance().deleteAlarm(record.getAlarmId(),
					state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				// This reads the record again at the same index after the server call, so the list
				// must not have shifted while the task ran.
				String time = records.get(positionIndex).getTime();
				decrementSoundCount(time);

				// `intValue()` selects `List.remove(int)`. Passing the `Integer` itself would call
				// `remove(Object)` and look for an equal element instead of removing by position.
				records.remove(positionIndex.intValue());
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Binds `records` to list rows and owns the single `MediaPlayer` and `AudioPlayer` used for
	 * every row. The activity is registered as the player's callback, so progress reaches
	 * `onValuesChanged`.
	 */
	public class RecordAdapter extends BaseAdapter {
		final RecordHistoryActivity activity = RecordHistoryActivity.this;
		LayoutInflater inflater;
		int selectedPosition = -1;
		MediaPlayer mediaPlayer;
		AudioPlayer playbackController;

		public RecordAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			mediaPlayer = new MediaPlayer();
			playbackController = new AudioPlayer(context, mediaPlayer);
			playbackController.setCallback(RecordHistoryActivity.this);
		}

		@Override
		public int getCount() {
			return records != null ? records.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			Object result = null;
			// Negative positions and an empty list give null. Positions past the end are clamped
			// to the last item, so with 5 records position 7 returns item 4.
			if (position < 0 || records == null || records.size() == 0) {
				return null;
			}
			int size = records.size();
			if (position >= size) {
				result = records.get(size - 1);
			} else {
				result = records.get(position);
			}
			return result;
		}

		@Override
		public long getItemId(int position) {
			return position < 0 ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.record_history_item,
						null);
				holder.playView = (PlayView) convertView
						.findViewById(R.id.playbtn);
				holder.recordTimeText = (TextView) convertView
						.findViewById(R.id.tv_recordTime);
				holder.durationText = (TextView) convertView
						.findViewById(R.id.tv_duration);
				holder.peoplesText = (TextView) convertView
						.findViewById(R.id.tv_peoples);
				holder.praiseCountText = (TextView) convertView
						.findViewById(R.id.tv_paraiseCnt);
				holder.impressCountText = (TextView) convertView
						.findViewById(R.id.tv_impressCnt);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.record_history_item_name);
				holder.uploadButton = (ImageView) convertView
						.findViewById(R.id.upload_record_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RecordListBean record = records.get(position);

			// A new listener is attached on every bind because recycled views move between
			// positions, and the listener must carry the current record and index.
			holder.playView.setOnClickListener(new HistoryItemCheckListener(
					this, record, position));

			String duration = ClockHelper.roundToSecondsStr(record
					.getDuration());
			// Alarm id "-1" marks a recording not yet on the server. Only such rows get an upload
			// button, and picker mode (`fromMode` 1) hides it too. The trailing two quote marks
			// follow the seconds value.
			if ("-1".equals(record.getAlarmId())) {
				if (fromMode == 1) {
					holder.uploadButton.setVisibility(View.GONE);
				} else {
					holder.uploadButton.setVisibility(View.VISIBLE);
				}
				holder.durationText.setText(duration + "''");
				holder.uploadButton
						.setOnClickListener(new HistoryRecordRestrictListener(
								this, record, position));
			} else {
				holder.uploadButton.setVisibility(View.GONE);
				holder.durationText.setText(duration + "''");
			}

			String recordTime = TimeUtils.formatRecordTime(record
					.getTime());
			holder.recordTimeText.setText(recordTime);

			holder.praiseCountText.setText(String.valueOf(record
					.getPraiseCnt()));
			holder.impressCountText.setText(record.getTagCnt());
			holder.peoplesText.setText(String.valueOf(record.getTotalCnt()));

			// A progress of -1 marks finished playback. The row is reset to stopped at 0 before
			// the view is drawn.
			if (record.getProgress() == -1) {
				record.setChecked(false);
				record.setProgress(0);
			}
			// The `PlayView` checked state is the inverse of the record's `checked` flag.
			holder.playView.setChecked(!record.isChecked());
			holder.playView.setProgress(record.getProgress());
			holder.playView.setMax(record.getMaxProgress());

			// A blank name falls back to the generic "record" string.
			if (!ClockHelper.isBlank(record.getName())) {
				holder.nameText.setText(record.getName());
			} else {
				holder.nameText.setText(R.string.record);
			}

			return convertView;
		}

		public final class ViewHolder {
			private PlayView playView;
			private TextView recordTimeText;
			private TextView durationText;
			private TextView peoplesText;
			private TextView praiseCountText;
			private TextView impressCountText;
			private TextView nameText;
			private ImageView uploadButton;
		}

		/**
		 * Stops playback and then frees the `MediaPlayer`. It is called from `onDestroy`. After
		 * this, `mediaPlayer` is null while `playbackController` still refers to the freed player.
		 */
		public void release() {
			if (playbackController != null) {
				playbackController.stopPlayback();
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

		public void stopPlayback() {
			if (playbackController != null) {
				playbackController.stopPlayback();
			}
		}

		/**
		 * Stopping resets the row's record to unchecked at progress 0. Starting resolves a cached
		 * local path for the URL, keyed by the numeric alarm id, and passes the row position to
		 * the player. `onValuesChanged` later forwards a number (`seriNum`) that `handleMessage`
		 * case 2 treats as a list position. Either way, the list is redrawn afterwards.
		 */
		final void onPlayToggle(final CompoundButton v, String alarmId,
				String alarmUrl, boolean isStop, int position) {
			if (isStop) {
				playbackController.stopPlayback();
				RecordListBean record = records.get(position);
				if (record != null) {
					record.setChecked(false);
					record.setProgress(0);
				}
			} else {
				long baseId = ClockHelper.parseLongSafe(alarmId);
				Map<String, String> urlInfo = ClockHelper
						.resolveCachedPathSimple(alarmUrl, baseId + "", false);
				playbackController.playWithView((PlayView) v, urlInfo, position);
			}
			notifyDataSetChanged();
		}

	}

	AlertDialog menuDialog;
	private int selectionStart;
	private int selectionEnd;
	private TextView footerText;
	PullToRefreshView refreshView;
	private ListView historyListView;
	private final int initialState = 0;
	private final int targetState = 2;

	RecordAdapter adapter;
	Handler handler;
	EditText nameEditText;
	private org.afinal.simplecache.ACache imageLoader;

	/**
	 * The one list shared by the adapter, every task, and the click and message handlers. Indexes
	 * into it are list positions.
	 */
	public List<RecordListBean> records = new ArrayList<RecordListBean>();
	public List<UserDetailBean> userDetails = new ArrayList<UserDetailBean>();
	public UserDetailBean currentUser = null;
	/**
	 * One-based server page number. Page 1 replaces the list, and any other page is appended.
	 */
	public int pageNo = 1;
	private PlaybackController recordPlayer = null;
	boolean needScrollOnLoad = false;
	String uploadedAlarmId;
	public String emptyString = "";
	public String emptyStringD = "";
	public String emptyStringE = "";
	public ProgressDialog uploadDialog;
	/**
	 * Scroll state read by `handleMessage`. Visible rows are redrawn for progress updates only
	 * while it equals `SCROLL_STATE_IDLE`.
	 */
	int scrollState;

	/**
	 * Read from the launching intent. In mode 1 the record button and upload buttons are hidden,
	 * and tapping a row asks to send that recording instead of opening its detail screen.
	 */
	private int fromMode = 0;

	Comparator<RecordListBean> recordComparator = new HistoryAlarmFirstComparator(
			this);

	Comparator<RecordListBean> reverseComparator = new HistoryTimeComparator(
			this);

	Handler uploadSuccessHandler = new HistoryUploadSuccessHandler(
			this);

	Handler shareHandler = new HistoryShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_history_list);

		handler = new Handler(this);

		Intent intent = getIntent();
		// `fromMode` must be read before `initViews`, which uses it to decide whether the record
		// button is shown.
		if (intent.hasExtra("fromMode")) {
			this.fromMode = intent.getIntExtra("fromMode", 0);
		}

		imageLoader = org.afinal.simplecache.ACache.get(this);

		// `initViews` assigns `historyListView` and adds its footer, so it must run before the
		// adapter is set on the list.
		initViews();

		adapter = new RecordAdapter(activity);
		historyListView.setAdapter(adapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		// The list is rebuilt on every resume: local recordings first, then a server fetch of
		// `pageNo` if the network check passes. Otherwise only the local entries are shown.
		records.clear();
		loadLocalRecords();
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			LoadRecordsTask loadRecordsTask = new LoadRecordsTask();
			loadRecordsTask.execute();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing row so audio does not keep going after the screen leaves the
		// foreground.
		adapter.stopPlayback();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		// The footer holds the "no more items" text. It stays hidden until `LoadRecordsTask`
		// reaches the last page.
		View loadMoreView = LayoutInflater.from(activity).inflate(
				R.layout.listview_footer, null);
		footerText = (TextView) loadMoreView.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE);

		new AudioPlayer(this, new MediaPlayer());

		ShareSDK.initSDK(this);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(this.getResources().getString(R.string.record));

		LinearLayout leftBtn = (LinearLayout) findViewById(R.id.leftButton);
		leftBtn.setOnClickListener(this);
		ImageView leftImgView = (ImageView) findViewById(R.id.leftButtonImg);
		leftImgView.setVisibility(View.VISIBLE);
		leftImgView.setBackgroundResource(R.drawable.selector_topbar_back);

		ImageView rightImgView = (ImageView) findViewById(R.id.rightButtonImg);
		rightImgView.setBackgroundResource(R.drawable.record_history_record_btn);
		if (fromMode == 0) {
			rightImgView.setVisibility(View.VISIBLE);
		} else {
			rightImgView.setVisibility(View.GONE);
		}

		refreshView = (PullToRefreshView) findViewById(R.id.me_pull_refresh_view);
		refreshView.setPullUpListener(this);
		refreshView.setPullDownListener(this);

		historyListView = (ListView) findViewById(R.id.historyListView);
		// The footer is added before `setAdapter` is called in `onCreate`. Older Android versions
		// reject `addFooterView` after an adapter has been set.
		historyListView.addFooterView(loadMoreView);
		historyListView.setEmptyView(findViewById(R.id.empty));
		historyListView.setOnScrollListener(new HistoryScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			if (recordPlayer != null) {
				recordPlayer.release();
				recordPlayer = null;
			}
			finish();
			playFinishAnimation();
			break;

		// Opens the recording screen and tells it, through "wakeMode", that it was started from
		// this history list.
		case R.id.rightButton:
			Intent recordIntent = new Intent(this, RecordMainActivity.class);
			recordIntent.putExtra("wakeMode", "record_history");
			startActivity(recordIntent);
			playStartAnimation();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			adapter.release();
		}
	}

	/**
	 * The "soundnum" preference is stored as "<date>_<count>". For a record made today, a stored
	 * "<today>_3" becomes "<today>_2". Nothing changes if the record is from another day, if the
	 * stored date is not today, or if the count is already 0. `recordTime` must parse as epoch
	 * milliseconds.
	 */
	public void decrementSoundCount(String recordTime) {
		String now = TimeUtils.formatDate(System
				.currentTimeMillis());
		if (now
				.equals(TimeUtils.formatDate(Long.parseLong(recordTime)))) {
			String defaultCounts = now + "_" + 0;
			String soundnum = PreferenceHelper.getString2("soundnum",
					defaultCounts);
			String[] array = soundnum.split("_");
			if (now.equals(array[0])) {
				int count = ClockHelper.parseIntSafe(array[1]);
				if (count > 0) {
					soundnum = now + "_" + (count - 1);
					PreferenceHelper.putString("soundnum", soundnum);
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh and load-more work runs in posted runnables, delayed by 100 ms and 1000 ms
		// respectively.
		refreshView.postDelayed(new HistoryRefreshTask(this), 100);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new HistoryReloadTask(this), 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases the record player if one exists, and the key still goes to the default
		// handling so the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && recordPlayer != null) {
			recordPlayer.release();
			recordPlayer = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 follows a deletion, and message 2 carries playback progress. Both rebind
		// visible rows by calling the adapter's `getView` with the existing child view, so only
		// those rows redraw, without a full `notifyDataSetChanged`.
		switch (msg.what) {
		case 0:
			adapter.stopPlayback();
			int s1 = historyListView.getFirstVisiblePosition();
			int s2 = historyListView.getLastVisiblePosition();
			// `getChildAt` takes an index relative to the first visible row, hence `i - s1`. This
			// loop stops before the last visible position.
			for (int i = s1; i < s2; i++) {
				View view = historyListView.getChildAt(i - s1);
				RecordListBean record = (RecordListBean) historyListView
						.getItemAtPosition(i);
				record.setChecked(false);
				record.setProgress(0);
				record.setMaxProgress(0);
				historyListView.getAdapter().getView(i, view, historyListView);
			}
			break;

		case 2:
			int progress = msg.arg1;
			int max = msg.arg2;
			// `msg.obj` holds the position sent by `onValuesChanged`. For example, `arg1` 40 and
			// `arg2` 100 draw 40 of 100 on that row if its record is checked.
			int ii = (Integer) msg.obj;
			RecordListBean record = (RecordListBean) historyListView
					.getItemAtPosition(ii);
			if (record != null && record.isChecked()) {
				record.setProgress(progress);
				record.setMaxProgress(max);
			}
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				int z1 = historyListView.getFirstVisiblePosition();
				int z2 = historyListView.getLastVisiblePosition();
				// Every visible checked row gets the same progress. A progress of -1 means
				// playback ended, so those rows are reset to stopped at 0. Null checks skip the
				// footer and any position without a record.
				for (int j = z1; j <= z2; j++) {
					View view = historyListView.getChildAt(j - z1);
					RecordListBean record2 = (RecordListBean) historyListView
							.getItemAtPosition(j);
					if (record2 != null && record2.isChecked()) {
						if (progress == -1) {
							if (record2.isChecked()) {
								record2.setChecked(false);
								record2.setProgress(0);
								record2.setMaxProgress(0);
							}
						} else {
							record2.setProgress(progress);
							record2.setMaxProgress(max);
						}
						historyListView.getAdapter().getView(j, view,
								historyListView);
					}
				}
			}
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int dataSize = records == null ? 0 : records.size();
		// Positions at or past the data size belong to the footer row, so taps there are ignored.
		if (position >= dataSize) {
			return;
		}

		RecordListBean record = records.get(position);

		if (record == null) {
			return;
		}

		if (fromMode == 1) {
			showSendConfirm(record);
		} else {
			Intent intent = new Intent(activity, ImpressRecordActivity.class);
			WakeUpBean wakeUpBean = new WakeUpBean();
			wakeUpBean.setUserId(ClockHelper.parseLongSafe(app.getUserId()));
			wakeUpBean.setNickNm(app.getNickName());
			// The user photo falls back from "small" to "middle" to "photo", stopping at the first
			// non-blank one.
			String sphoto = app.getPhoto("small");
			if (ClockHelper.isBlank(sphoto)) {
				sphoto = app.getPhoto("middle");
			}
			if (ClockHelper.isBlank(sphoto)) {
				sphoto = app.getPhoto("photo");
			}
			wakeUpBean.setSphoto(sphoto);
			wakeUpBean.setSex(app.getSex() + "");
			wakeUpBean.setWupTime(record.getTime());
			wakeUpBean.setAlarmId(ClockHelper.parseLongSafe(record.getAlarmId()));
			wakeUpBean.setAlarmUrl(record.getAlarmUrl());
			intent.putExtra("impress_alarm_info", wakeUpBean);
			startActivity(intent);
			this.playStartAnimation();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so no item click follows it. Footer positions
		// return false.
		int dataSize = records == null ? 0 : records.size();
		if (position >= dataSize) {
			return false;
		}

		RecordListBean record = records.get(position);
		showRecordMenu(record, position);
		return true;
	}

	@Override
	public void onValuesChanged(int progress, int max, int seriNum) {
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.arg1 = progress;
		msg.arg2 = max;
		msg.obj = seriNum;
		msg.sendToTarget();
	}

	@SuppressWarnings("deprecation")
	void showRecordMenu(final RecordListBean record, final int position) {
		// The custom layout is set after `show()`, once the dialog window exists, and the window
		// is then widened to 88.9% of the display width.
		menuDialog = new AlertDialog.Builder(activity).create();
		menuDialog.show();
		menuDialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.menu_mydialog, null);
		menuDialog.setContentView(view);

		Display display = menuDialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams p = menuDialog.getWindow().getAttributes();
		p.width = (int) (display.getWidth() * 0.889f);
		menuDialog.getWindow().setAttributes(p);

		LinearLayout layout1 = (LinearLayout) view
				.findViewById(R.id.menu_mydialog_layout1);
		// Sharing needs a server alarm id, so the share row is hidden for device-only recordings.
		// Rename, delete and cancel are always shown.
		if ("-1".equals(record.getAlarmId())) {
			layout1.setVisibility(View.GONE);
		} else {
			layout1.setVisibility(View.VISIBLE);
		}
		Button btn1 = (Button) view.findViewById(R.id.menu_mydialog_btn1);
		btn1.setText(R.string.share);
		LinearLayout layout2 = (LinearLayout) view
				.findViewById(R.id.menu_mydialog_layout2);
		layout2.setVisibility(View.VISIBLE);
		Button btn2 = (Button) view.findViewById(R.id.menu_mydialog_btn2);
		btn2.setText(R.string.record_alter_name);
		LinearLayout layout3 = (LinearLayout) view
				.findViewById(R.id.menu_mydialog_layout3);
		layout3.setVisibility(View.VISIBLE);
		Button btn3 = (Button) view.findViewById(R.id.menu_mydialog_btn3);
		btn3.setText(R.string.meun_delete);
		LinearLayout layout4 = (LinearLayout) view
				.findViewById(R.id.menu_mydialog_layout4);
		layout4.setVisibility(View.VISIBLE);
		Button btn4 = (Button) view.findViewById(R.id.menu_mydialog_btn4);
		btn4.setText(R.string.cancel);

		btn1.setOnClickListener(new HistoryShareDialogListener(this, record));
		btn3.setOnClickListener(new HistoryDeleteClickListener(this, position,
				record));
		btn4.setOnClickListener(new HistoryDismissListener(this));
		btn2.setOnClickListener(new HistoryItemClickListener(this, position,
				record));
	}

	@SuppressWarnings("deprecation")
	final void showRenameDialog(final RecordListBean record, final int position) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		// Clearing these window flags lets the `EditText` in the custom content take focus and
		// raise the keyboard, which `setSoftInputMode` then asks to show.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View mView = inflater.inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(mView);

		Display display = dialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) (display.getWidth() * 0.947f);
		dialog.getWindow().setAttributes(params);

		RelativeLayout titleLayout = (RelativeLayout) mView
				.findViewById(R.id.alert_mydialog_title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		TextView tvContent1 = (TextView) mView
				.findViewById(R.id.alert_mydialog_title);
		tvContent1.setText(R.string.record_alter_name);
		TextView tvContent2 = (TextView) mView
				.findViewById(R.id.alert_mydialog_content);
		tvContent2.setVisibility(View.GONE);
		nameEditText = (EditText) mView
				.findViewById(R.id.alert_mydialog_edittext);
		nameEditText.setVisibility(View.VISIBLE);

		// The field starts with the current name and the cursor at its end. `afterTextChanged`
		// enforces the length limit on `nameEditText`.
		nameEditText.setText(record.getName());
		nameEditText.setSingleLine();
		nameEditText.addTextChangedListener(this);
		Editable etext = nameEditText.getText();
		Selection.setSelection(etext, etext.length());

		Button btnCancel = (Button) mView
				.findViewById(R.id.alert_mydialog_cancel);
		btnCancel.setVisibility(View.VISIBLE);
		Button btnOK = (Button) mView.findViewById(R.id.alert_mydialog_ok);
		btnOK.setOnClickListener(new HistoryRenameClickListener(this, dialog,
				record, position));

		btnCancel.setOnClickListener(new HistoryCancelClickListener(this,
				dialog));
	}

	/**
	 * Appends without clearing, so callers clear `records` first to avoid duplicate local entries.
	 */
	private void loadLocalRecords() {
		List<RecordListBean> list = settings.getLocalRecords();
		records.addAll(list);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = nameEditText.getSelectionStart();
		selectionEnd = nameEditText.getSelectionEnd();
		String editContent = nameEditText.getText().toString();
		// Once the weighted length exceeds 32, the character just before the cursor is removed and
		// the cursor is moved to the end. For a typed character that makes the count 33, that
		// removes the character just typed.
		if (ClockHelper.countWeightedChars(editContent) > 32) {
			s.delete(selectionStart - 1, selectionEnd);
			nameEditText.setText(s);
			nameEditText.setSelection(nameEditText.getText().length());
		}
	}

	@SuppressWarnings("deprecation")
	private void showSendConfirm(final RecordListBean record) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.alert_mydialog, null);
		dialog.setContentView(v);

		Display display = dialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (display.getWidth() * 0.947f);
		dialog.getWindow().setAttributes(p);
		// The title area is hidden, so only the send prompt and the two buttons show. Confirming
		// hands the record to `HistoryPickRingtoneListener`.
		RelativeLayout layout1 = (RelativeLayout) v
				.findViewById(R.id.alert_mydialog_title_layout);
		layout1.setVisibility(View.GONE);

		TextView tv = (TextView) v.findViewById(R.id.alert_mydialog_title);
		tv.setText(R.string.tips);

		TextView tv2 = (TextView) v.findViewById(R.id.alert_mydialog_content);
		tv2.setText(R.string.record_chat_send);

		Button btn3 = (Button) v.findViewById(R.id.alert_mydialog_cancel);
		btn3.setVisibility(View.VISIBLE);
		btn3.setOnClickListener(new HistoryDialogDismissListener(this, dialog));
		Button btn4 = (Button) v.findViewById(R.id.alert_mydialog_ok);
		btn4.setOnClickListener(new HistoryPickRingtoneListener(this, dialog,
				record));
	}

	/**
	 * Renames one server recording. It is run with two strings: the new name first, then the alarm
	 * id.
	 */
	class AlterRecordNameTask extends AsyncTask<String, Void, Boolean> {
		private String newName;
		private StateBean state;
		private int position;

		public AlterRecordNameTask(int position) {
			super();
			this.position = position;
			state = new StateBean();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			newName = params[0];
			String alarmId = params[1];

			AlterRecordNameBean alterName = new AlterRecordNameBean();
			alterName.setName(newName);
			alterName.setAlarmId(alarmId);

			return ClockApi.getInstance().renameAlarmRecord(alterName, state);
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// The row at `position` takes the new name only after the server confirms. That index
			// must still refer to the same record when the task finishes.
			if (result) {
				records.get(position).setName(newName);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
