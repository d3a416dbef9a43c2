/*
 * Lists the user's collected sounds through AppointAdapter, which also plays them.
 * CollectionReloadRunnable loads the list on creation and, after 100 ms, on a pull-down;
 * CollectionLoadMoreRunnable loads more after 1000 ms on a pull-up. Page results go to
 * listHandler, and the outcomes of row actions go to handler. A tap opens a five-button menu whose
 * listeners carry the row's position and AppointInfo: appoint, share, cancel the collection,
 * report with a reason, and close. Playback pauses in onPause and the player is released in
 * onDestroy.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.adapter.AppointAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.task.CollectionTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * My collected sounds: play a row, and from a row's menu appoint it as a ringtone, share it,
 * cancel the collection or report it with a reason.
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullDownListener, PullUpListener {

	int page = 1;
	boolean autoScrollPending = false;
	int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	List<AppointInfo> items = new ArrayList<AppointInfo>();
	AppointAdapter adapter;
	ListView listView;
	View footerView;
	PullToRefreshView loadMoreHelper;
	AlertDialog actionDialog;
	EditText reasonEdit;
	/**
	 * Receives the outcome codes of CancelCollectionTask: 2 after a removal, 3 on failure.
	 */
	Handler handler = new CollectionMessageHandler(this);
	Handler listHandler = new CollectionListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_list);

		findViewById(R.id.leftButton).setOnClickListener(this);
		ImageView backButton = (ImageView) findViewById(R.id.leftButtonImg);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView headerTitle = (TextView) findViewById(R.id.TextTitle);
		headerTitle.setVisibility(View.VISIBLE);
		headerTitle.setText(R.string.collection_title);

		loadMoreHelper = (PullToRefreshView) findViewById(R.id.collection_refresh_view);
		loadMoreHelper.setPullDownListener(this);
		loadMoreHelper.setPullUpListener(this);
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerView.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.collection_listview);
		// The footer sits after the last row, so its position equals items.size(); onItemClick
		// relies on that to ignore it.
		listView.addFooterView(footerView);
		// The empty view shows while the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new AppointAdapter(this, new CollectionProgressListener(this), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new CollectionScrollListener(this));

		// Runs the reload directly, without the delay a pull-down uses, so the first page is
		// requested during creation.
		new CollectionReloadRunnable(this).run();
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
		// Stops any sound that is playing when the screen leaves the foreground.
		adapter.pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.releasePlayer();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadMoreHelper.postDelayed(new CollectionReloadRunnable(this), 100);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		loadMoreHelper.postDelayed(new CollectionLoadMoreRunnable(this), 1000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past items.size(), such as the footer's, are ignored.
		if (position >= items.size()) return;
		AppointInfo info = items.get(position);
		actionDialog = new AlertDialog.Builder(this).create();
		actionDialog.show();
		actionDialog.setCanceledOnTouchOutside(true);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.menu_mydialog, null);
		actionDialog.setContentView(dialogView);
		// 1 appoint, 2 share, 3 cancel the collection, 4 report with a reason, 5 close.
		int[] layouts = { R.id.menu_mydialog_layout1, R.id.menu_mydialog_layout2, R.id.menu_mydialog_layout3,
				R.id.menu_mydialog_layout4, R.id.menu_mydialog_layout5 };
		for (int layout : layouts) {
			((LinearLayout) dialogView.findViewById(layout)).setVisibility(View.VISIBLE);
		}
		Button appoint = (Button) dialogView.findViewById(R.id.menu_mydialog_btn1);
		appoint.setText(R.string.collection_appoint);
		// Each listener keeps the position and AppointInfo from this tap, so its action applies to
		// the row chosen here even if the list changes later.
		appoint.setOnClickListener(new CollectionAppointClickListener(this, position, info));
		Button share = (Button) dialogView.findViewById(R.id.menu_mydialog_btn2);
		share.setText(R.string.share);
		share.setOnClickListener(new CollectionShareClickListener(this, info));
		Button cancelCollection = (Button) dialogView.findViewById(R.id.menu_mydialog_btn3);
		cancelCollection.setText(R.string.collection_cancel);
		cancelCollection.setOnClickListener(new CollectionCancelClickListener(this, position));
		Button report = (Button) dialogView.findViewById(R.id.menu_mydialog_btn4);
		report.setText(R.string.add_report);
		report.setOnClickListener(new ReasonClickListener(position, info));
		Button close = (Button) dialogView.findViewById(R.id.menu_mydialog_btn5);
		close.setText(R.string.cancel);
		close.setOnClickListener(new CollectionDialogCancelListener(this, actionDialog));
	}

	/** Opens the alarm editor for a new alarm that rings with this sound. */
	void handleAppoint(AppointInfo info, int position) {
		Intent intent = new Intent(this, SetAlarmActivity.class);
		// The sound goes to the alarm editor as the "custom_collection_alarm" extra.
		intent.putExtra("custom_collection_alarm", info);
		startActivity(intent);
		playStartAnimation();
	}

	/** Opens the reason dialog over the menu. */
	class ReasonClickListener implements View.OnClickListener {
		private final int position;
		private final AppointInfo info;

		ReasonClickListener(int position, AppointInfo info) {
			this.position = position;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			AlertDialog dialog = new AlertDialog.Builder(CollectionActivity.this).create();
			dialog.show();
			View view = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.alert_mydialog, null);
			dialog.setContentView(view);
			((TextView) view.findViewById(R.id.alert_mydialog_title)).setText(R.string.collection_report_title);
			// Kept in a field so the confirm listener, which gets only the dialog, position and
			// info, can read the typed reason.
			reasonEdit = (EditText) view.findViewById(R.id.alert_mydialog_edittext);
			reasonEdit.setVisibility(View.VISIBLE);
			// The dialog window must let the edit text take the keyboard.
			dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			view.findViewById(R.id.alert_mydialog_ok).setOnClickListener(
					new CollectionDeleteConfirmListener(CollectionActivity.this, dialog, position, info));
			view.findViewById(R.id.alert_mydialog_cancel).setVisibility(View.VISIBLE);
			view.findViewById(R.id.alert_mydialog_cancel).setOnClickListener(
					new CollectionDialogCancelListener(CollectionActivity.this, dialog));
		}
	}

	/** Removes one row from the server collection; 2 on success (row dropped), 3 on failure. */
	class CancelCollectionTask extends AsyncTask<Void, Void, Boolean> {
		private final int position;
		private AppointInfo info;

		CancelCollectionTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			// The row is read on the main thread before the background step. A position past the
			// list leaves info null, so the task reports failure.
			if (position < items.size()) info = items.get(position);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// For example, position 5 in a list of 3 gives a null info, false, and message 3
			// without a server call.
			if (info == null) return false;
			List<AppointInfo> list = new ArrayList<AppointInfo>();
			list.add(info);
			// The server call takes a list, here of one item.
			return ApiClient.getInstance().cancelCollect(list, new StateBean());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The row is removed by object, so the right one goes even if positions shifted
				// since the menu opened.
				items.remove(info);
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}

	/** Reports the sound's owner with the typed reason: params taId, alarmId, reason. */
	class SubmitReasonTask extends AsyncTask<String, Void, Boolean> {

		SubmitReasonTask(int position) {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// params must hold at least three values in the order taId, alarmId, reason.
			RelationBean relation = new RelationBean();
			relation.setTaId(params[0]);
			relation.setAlarmId(params[1]);
			relation.setReason(params[2]);
			return ApiClient.getInstance().reportUserSecond(relation, new StateBean());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only a toast reports the outcome; the list is left unchanged either way.
			Toast.makeText(activity, result ? R.string.wakemeperson_reportok : R.string.wakemeperson_report_fail,
					Toast.LENGTH_SHORT).show();
		}
	}
}
