/*
 * Lists the user's wake-ups, recovered ones first, and lets the user recover one that is not yet
 * recovered. onCreate wires the list, the adapter and the tips banner, then loadList reads the
 * wake-ups from settings, gives each its group flag and refills wakeUpList, the list the adapter
 * shares. Tapping an unrecovered row while the network is up opens a confirm dialog handled by
 * WakeUpMeRecoverHandler. RecoverTask sends the recover request off the main thread. On success it
 * marks the wake-up recovered in settings, updates the score and calls loadList again, so the row
 * moves into the recovered group.
 */
package com.veldalin.clock.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.adapter.RecoverListAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserScoreRes;
import com.veldalin.clock.bean.WakeRecoverReq;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The wake-ups that did not wake me: the recovered ones first, then the others, whose owner stays
 * hidden until I recover them (wake.recover).
 */
public class WakeUpMeRecoverActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView listView;
	RecoverListAdapter adapter;
	int state = 0; // 列表滚动状态，0 为静止
	Handler handler = new WakeUpMeRecoverProgressHandler(this);
	/**
	 * The adapter holds this same list object, so loadList changes it in place with clear and
	 * addAll rather than replacing it; a new list would leave the adapter showing the old rows.
	 */
	private List<WakeUpBean> wakeUpList = new ArrayList<WakeUpBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wakeup_me_recover);
		findViewById(R.id.leftButton).setOnClickListener(this);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.wakeup_me_recover_title);
		View tips = findViewById(R.id.impress_tips_layout);
		// The tips banner shows only while the non-clearing preference impress_tips is true, which
		// is its default, and its click listener is attached only when it is shown.
		if (PreferenceHelper.getNotClearBoolean("impress_tips", true)) {
			tips.setVisibility(View.VISIBLE);
			tips.setOnClickListener(new WakeUpMeRecoverTipsDismissListener(this));
		}
		listView = (ListView) findViewById(R.id.wakeup_me_recover_list);
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new RecoverListAdapter(this, new WakeUpMeRecoverProgressListener(this), wakeUpList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				state = scrollState;
			}

			public void onScroll(AbsListView view, int first, int count, int total) {
			}
		});
		loadList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.release();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	/**
	 * Flags the adapter reads: 1 and 2 recovered (1 heads the group), 3 and 4 not yet (3 heads it).
	 */
	private void loadList() {
		List<WakeUpBean> recovered = new ArrayList<WakeUpBean>();
		List<WakeUpBean> others = new ArrayList<WakeUpBean>();
		// Each wake-up takes its group's head flag if the group is still empty, else the follow
		// flag; e.g. A recovered, B not, C recovered gives A=1, C=2, B=3 and the list order A, C,
		// B.
		for (WakeUpBean bean : settings.getWakeUps("0", 0, 100)) {
			if ("1".equals(bean.getRecovered())) {
				bean.setRecoverFalg(recovered.isEmpty() ? "1" : "2");
				recovered.add(bean);
			} else {
				bean.setRecoverFalg(others.isEmpty() ? "3" : "4");
				others.add(bean);
			}
		}
		// Recovered wake-ups go in before the others, so the adapter sees two unbroken runs, each
		// starting with its head flag.
		wakeUpList.clear();
		wakeUpList.addAll(recovered);
		wakeUpList.addAll(others);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WakeUpBean bean = (WakeUpBean) adapter.getItem(position);
		// Null items and recovered rows do nothing, and the network check comes last, so it is
		// made only for an unrecovered row.
		if (bean != null && !"1".equals(bean.getRecovered()) && NetworkUtils.checkNetworkWithToast(this)) {
			ConfirmDialog.show(this, new WakeUpMeRecoverHandler(this, bean),
					getString(R.string.wakeup_me_recover_confirm));
		}
	}

	/**
	 * 补救已经结束的闹钟, then marks the row recovered and shows the points the server gave.
	 */
	class RecoverTask extends AsyncTask<Void, Void, UserScoreRes> {
		private final WakeUpBean bean;

		RecoverTask(WakeUpBean bean) {
			this.bean = bean;
		}

		@Override
		protected UserScoreRes doInBackground(Void... params) {
			// The alarm id, sent as a string, and the wake-up time together name the wake-up to
			// recover; the same pair keys the local update in onPostExecute.
			WakeRecoverReq req = new WakeRecoverReq();
			req.setAlarmId(String.valueOf(bean.getAlarmId()));
			req.setWupTime(bean.getWupTime());
			return ClockApi.getInstance().recoverWake(req, new StateBean());
		}

		@Override
		protected void onPostExecute(UserScoreRes res) {
			// A null result counts as failure: a toast shows and neither settings nor the score
			// change, so the row stays unrecovered and can be tapped again.
			if (res == null) {
				Toast.makeText(activity, R.string.wakeup_me_recover_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			// Settings are updated before loadList because loadList rereads them; in the other
			// order the row would stay in the unrecovered group.
			settings.updateWakeRecovered(String.valueOf(bean.getAlarmId()), bean.getWupTime());
			ClockHelper.updateScoreInfo("score_recover", res.getScore(), res.getCnt(), res.getUpdScore());
			loadList();
		}
	}
}
