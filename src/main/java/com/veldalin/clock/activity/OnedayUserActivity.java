/*
 * Shows the message list of one user. onResume shows the rows already cached for that user under
 * "circleMeTaCommMessage". Only when none are cached and the network check passes does it start
 * UserCircleLoadTask with the activity's handler. showCircles replaces the rows as a whole, and
 * tapping a row opens its detail page. Pausing or destroying the screen hides the loading
 * animation and stops the adapter's playback.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.adapter.OnedayMessageAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.task.UserCircleLoadTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.VerticalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 这个时间滩中的 单个每个人的动态
public class OnedayUserActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	VerticalListView listView;

	OnedayMessageAdapter adapter;

	List<Circle> circles = new ArrayList<Circle>();

	private ImageView squareImage;
	private AnimationDrawable squareAnim;
	int pendingCount;
	AnimationDrawable praiseAnim;
	ImageView praiseImage;

	/**
	 * Stays empty unless the intent carries "userid". It is compared with the app's user id to
	 * choose the title and empty text for the user's own profile.
	 */
	String userId = "";

	Handler handler = new UserMessageHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_list_user);
		praiseAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.praise_anim);

		Intent intent = getIntent();
		if (intent.hasExtra("userid")) {
			this.userId = intent.getStringExtra("userid");
		}

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The cache is checked on every resume, so a network load happens only while nothing is
		// cached for this user.
		List<Circle> result = settings.getCircleMessages(
				"circleMeTaCommMessage", userId);
		if (result == null || result.size() == 0) {
			if (NetworkUtils.checkNetworkWithToast(this.activity)) {
				showLoading();
				CircleReq req = new CircleReq();
				// Unlike the topic screen, this request names the user with setCoreUser and sets
				// no page number or page size.
				req.setCoreUser(this.userId);

				req.setLoadType("1");
				req.setMaxId("0");
				req.setContentType("1,2,3,4,6,7,8");
				new UserCircleLoadTask(activity, req, handler).execute();
			}
		} else {
			showCircles(result);
		}

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped here as well as in onDestroy, so the animation and playback do not keep running
		// while the screen is hidden.
		hideLoading();

		// 停止声音
		if (adapter != null) {
			adapter.stopPlaying();
		}

		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		if (adapter != null) {
			adapter.stopPlaying();
		}
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			Intent intent = new Intent(activity, OnedayCommentsActivity.class);
			intent.putExtra("unread", 0);
			startActivity(intent);
			playStartAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int count = (circles == null) ? 0 : circles.size();
		// This list has no header view, so the position is the circles index itself. A count of 0,
		// or a position at or past the end, is ignored.
		if (count == 0 || position >= count) {
			return;
		}
		// 点击详细页面跳入详细的页面
		Circle cc = circles.get(position);
		Intent intent = new Intent(activity, OnedayDetailActivity.class);
		intent.putExtra("subjectId", cc.getSubjectId());
		intent.putExtra("detailFrom", "detail_from_oneself");
		activity.startActivity(intent);
		playStartAnimation();
	}

	/**
	 * A non-empty list replaces the rows. An empty one clears the screen only when a refresh is
	 * pending and exactly one row is shown, and then it resets app.refreshPending.
	 */
	final void showCircles(List<Circle> list) {
		if (list == null || list.size() == 0) {
			if (app.refreshPending && circles.size() == 1) {
				circles.clear();
				app.refreshPending = false;
				adapter.notifyDataSetChanged();
			}
		} else {
			circles.clear();
			circles.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.TextTitle);
		textView.setVisibility(View.VISIBLE);
		ImageView rightButton = (ImageView) findViewById(R.id.rightButtonImg);
		praiseImage = (ImageView) findViewById(R.id.oneday_praise_anim);

		String name = getResources().getString(R.string.oneday_user_title_me);
		// The user's own profile keeps the generic title name. For other users the title uses the
		// cached remark, falling back to the nickname. The right button is hidden in both cases.
		if (app.getUserId().equals(this.userId)) {
			rightButton.setVisibility(View.GONE);
			rightButton.setBackgroundResource(R.drawable.oneday_message_btn);
		} else {
			rightButton.setVisibility(View.GONE);
			UserSimple simple = settings.getUserSimple(this.userId);
			name = simple.getRemark();
			if (ClockHelper.isBlank(name)) {
				name = simple.getNickNm();
			}
		}
		// The chosen name is inserted into the oneday_user_title format string.
		textView.setText(String.format(
				getResources().getString(R.string.oneday_user_title), name));
		ImageView divide = (ImageView) findViewById(R.id.topbar_divide);
		divide.setVisibility(View.GONE);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);

		listView = (VerticalListView) findViewById(R.id.oneday_listview);
		// 空视图的时候
		TextView emptyText = (TextView) findViewById(R.id.emtpyText);
		// The empty-list text also differs between the user's own profile and another user's.
		if (app.getUserId().equals(this.userId)) {
			emptyText.setText(activity.getResources().getString(
					R.string.oneday_empty_me));
		} else {
			emptyText.setText(activity.getResources().getString(
					R.string.oneday_empty_ta));
		}
		// 设置空视图样式
		listView.setEmptyView(findViewById(R.id.oneday_empty));
		// false here versus true on the topic screen. The adapter shares circles, so showCircles
		// must notify it after each change.
		adapter = new OnedayMessageAdapter(activity, circles, handler, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new UserScrollListener(this));

		squareImage = (ImageView) findViewById(R.id.oneday_square_image);
		squareAnim = (AnimationDrawable) squareImage.getDrawable();
	}

	private void showLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE);

		}
		if (squareAnim != null) {
			squareAnim.start();
		}
	}

	/**
	 * The null checks let it run from both onPause and onDestroy; stopping the animation twice is
	 * harmless.
	 */
	final void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnim != null) {
			squareAnim.stop();
		}
	}

}
