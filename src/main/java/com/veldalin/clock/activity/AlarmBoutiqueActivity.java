/*
 * Shows a list of alarm entries under a header image and text, loaded from the server for the
 * activity id given in the intent. Each onResume starts LoadBoutiqueTask, which shows a spinning
 * animation and fetches the response in the background. It then fills the header, refills the
 * app-wide user map from the response's users and replaces the list contents. BoutiqueAdapter
 * receives the same list object and the Handler, so a refill appears after notifyDataSetChanged.
 * The adapter's playback stops on pause, the user map is cleared on destroy, and a right-hand link
 * to past items shows only when from_type is "0".
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.adapter.BoutiqueAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.VerticalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:闹钟精品
 * <p>
 *
 */
public class AlarmBoutiqueActivity extends BaseActivity implements
		OnClickListener {

	VerticalListView listView;
	BoutiqueAdapter adapter;
	/**
	 * Sent as the request's activity id; stays "0" when the intent has no "activity_id" extra.
	 */
	String activityId = "0";
	private String fromType = "0"; // 是否是从活动显示
	private List<AlarmBoutiqueBean> boutiqueList = new ArrayList<AlarmBoutiqueBean>();
	/**
	 * Display options for the header image loaded in LoadBoutiqueTask.
	 */
	protected DisplayImageOptions imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
	private View headerView;
	private ImageView activityImage;
	private TextView activityContent;
	private ImageView squareImage;
	private AnimationDrawable squareAnim;

	Handler handler = new AlarmBoutiqueHandler(this);

	int pageIndex;
	AnimationDrawable praiseAnim;
	ImageView praiseAnimView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_boutique);
		Intent intent = getIntent();
		if (intent.hasExtra("activity_id")) {
			activityId = intent.getStringExtra("activity_id");
		}

		if (intent.hasExtra("from_type")) {
			fromType = intent.getStringExtra("from_type");
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches each time the screen returns to the
		// foreground, replacing the rows and the user map.
		loadBoutique();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			AlarmBoutiqueActivity.this.finish();
			playFinishAnimation();
			break;
		case R.id.TextRight:
			ActivityNavigator.getInstance().startActivity(this, AlarmBoutiquePastActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			// Stops audio started from a row when the screen leaves the foreground.
			adapter.stopPlayback();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared user map filled by LoadBoutiqueTask is emptied when the screen is destroyed.
		app.userMap.clear();
	}

	private void initViews() {
		ImageView backImageView = (ImageView) findViewById(R.id.leftButtonImg);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView titleTextView = (TextView) findViewById(R.id.TextTitle);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(getResources().getString(R.string.find_boutique_title));
		TextView pastTextView = (TextView) findViewById(R.id.TextRight);
		pastTextView.setText(getResources().getString(R.string.alarm_boutique_past));
		pastTextView.setOnClickListener(this);
		// The past link shows only for the default "0"; any other from_type hides it.
		if ("0".equals(fromType)) {
			pastTextView.setVisibility(View.VISIBLE);
		} else {
			pastTextView.setVisibility(View.GONE);
		}
		praiseAnim = (AnimationDrawable) getResources().getDrawable(R.anim.praise_anim);
		listView = (VerticalListView) findViewById(R.id.oneday_listview);
		headerView = LayoutInflater.from(activity).inflate(R.layout.alarm_boutique_headerview, null);
		// The header is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);
		activityImage = (ImageView) headerView.findViewById(R.id.alarm_boutique_activity_image);
		activityContent = (TextView) headerView.findViewById(R.id.alarm_boutique_activity_content);
		listView.setEmptyView(findViewById(R.id.oneday_empty));
		adapter = new BoutiqueAdapter(activity, boutiqueList, handler);
		listView.setAdapter(adapter);
		// PauseOnScrollListener forwards scroll events to this screen's own listener. With both
		// flags false, image loading is not paused during scroll or fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, new AlarmBoutiqueScrollListener(this)));
		praiseAnimView = (ImageView) findViewById(R.id.oneday_praise_anim);
		squareImage = (ImageView) findViewById(R.id.oneday_square_image);
		// squareAnim drives the loading indicator that showLoading and hideLoading toggle.
		squareAnim = (AnimationDrawable) squareImage.getDrawable();
	}

	/** 加载每日精品 */
	private void loadBoutique() {
		// No request is made without a network connection, and the current rows stay as they are.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			AlarmBoutiqueReq httpRequest = new AlarmBoutiqueReq();
			httpRequest.setActivityId(activityId);
			new LoadBoutiqueTask(httpRequest).execute();
		}
	}

	/** 显示转动的加载动画 */
	private void showLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE);
		}
		if (squareAnim != null) {
			squareAnim.start();
		}
	}

	/** 隐藏转动的加载动画 */
	private void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnim != null) {
			squareAnim.stop();
		}
	}

	/**
	 * 加载每日精品列表
	 */
	private class LoadBoutiqueTask extends AsyncTask<String, Void, Boolean> {
		private StateBean state = new StateBean(); // 状态
		private AlarmBoutiqueReq request;
		private AlarmBoutiqueRes response;

		public LoadBoutiqueTask(AlarmBoutiqueReq request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// A null response counts as failure; any non-null response is shown.
			response = AlarmApi.getInstance().getAlarmBoutiqueList(request,
					state);

			if (response != null) {
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			hideLoading();
			// On failure only the loading animation is hidden; the header and rows keep their
			// previous content.
			if (result) {
				ImageLoader.getInstance().displayImage(response.getImg(),activityImage, imageOptions);

				activityContent.setText(response.getContent());
				List<UserSimple> users = response.getUsers();
				// The map is cleared and refilled only when users are present, so a response
				// without users keeps the previous entries. Each user is keyed by id, and a
				// repeated id keeps the last one.
				if (users != null) {
					app.userMap.clear();
					for (UserSimple user : users) {
						app.userMap.put(user.getUserId(), user);
					}
				}
				List<AlarmBoutiqueBean> boutiques = response.getAlarmList();
				// Contents are replaced in place so the adapter keeps the same list object; a null
				// alarm list leaves the old rows.
				if (boutiques != null) {
					boutiqueList.clear();
					boutiqueList.addAll(boutiques);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
