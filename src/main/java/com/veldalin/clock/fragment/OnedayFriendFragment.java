/*
 * Shows the friends feed. When its view is created, it sends a CircleLoadTask that is given the
 * fragment's handler; FriendMessageHandler then reads the rows back from the DbManager cache and
 * passes them to updateView. Pull-down and pull-up post HeaderRefreshTask and FooterRefreshTask,
 * and onResume reloads from the cache each time the page is shown. updateView appends to messages
 * and records lastSubjectId, which later cache queries and requests use as their cursor. The
 * helper classes share state through these package-visible fields.
 */
package com.veldalin.clock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.veldalin.clock.activity.OnedayDetailActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.OnedayMessageAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.task.CircleLoadTask;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.view.VerticalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友页面
 */
@SuppressLint("NewApi")
public class OnedayFriendFragment extends Fragment implements AdapterView.OnItemClickListener, PullDownListener, PullUpListener {

	// 刷新
	PullToRefreshView refreshView;
	VerticalListView listView;
	OnedayMessageAdapter adapter;
	MyApplication app;
	Context context;
	DbManager circleCache;
	ImageView praiseImage;

	/**
	 * Passed to the adapter in onCreateView. Code here only clears and appends to this list and
	 * never reassigns it.
	 */
	List<Circle> messages = new ArrayList<Circle>();
	/**
	 * 在刷新操作时判断是下拉还是上拉刷新，true表示下拉刷新，false表示上拉刷新
	 */
	boolean scrollToTop = false;
	/**
	 * Subject id of the last row appended by updateView. It stays "0" until the first non-empty
	 * update, and onResume uses that to choose a full table read.
	 */
	String lastSubjectId = "0";
	String cacheKey = "circleFriendMessage";
	@SuppressLint("HandlerLeak")
	Handler handler = new FriendMessageHandler(this);
	/**
	 * 判断列表是否滑动
	 */
	int scrollState;
	StartStopListener listener;
	// 显示Select Square
	private ImageView squareImage;
	private AnimationDrawable squareAnimation;
	AnimationDrawable praiseAnimation;

	public OnedayFriendFragment() {
		super();
		// getActivity() returns null before the fragment is attached, so init runs again in
		// onCreate to get the real context.
		init();
	}

	public OnedayFriendFragment(StartStopListener listener, AnimationDrawable praiseAnimation) {
		super();
		this.init();
		this.listener = listener;
		this.praiseAnimation = praiseAnimation;
	}

	public void init() {
		app = MyApplication.getInstance();
		context = getActivity();
		circleCache = DbManager.getInstance(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		MobclickAgent.onEvent(context, "EnterOnedayFriend");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oneday_list_friend, container, false);
		praiseImage = (ImageView) view.findViewById(R.id.oneday_praise_anim);
		refreshView = (PullToRefreshView) view.findViewById(R.id.oneday_pull_refresh_view);
		refreshView.setPullUpListener(this);
		refreshView.setPullDownListener(this);
		listView = (VerticalListView) view.findViewById(R.id.oneday_listview);
		listView.setEmptyView(view.findViewById(R.id.oneday_empty));
		adapter = new OnedayMessageAdapter(context, messages, handler, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false,
				new ScrollStateListener(this)));

		// 使用[静态的drawable和view]的动画
		squareImage = (ImageView) view.findViewById(R.id.oneday_square_image);
		squareAnimation = (AnimationDrawable) squareImage.getDrawable();
		// Runs after the adapter and views are set, because the handler that receives the load
		// result uses adapter, listView and refreshView.
		loadCircles();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次切到朋友时重新从缓存提取一次数据，更新视图
		List<Circle> tempList = null;
		// Until the first update, the whole table is read; after that, the cache is queried from
		// lastSubjectId. The list is cleared only when rows came back, so an empty cache keeps the
		// current list.
		if ("0".equals(lastSubjectId)) {
			tempList = circleCache.getCirclesFromTable(cacheKey);
		} else {
			tempList = circleCache.queryCircles(cacheKey, false, lastSubjectId);
		}
		if (tempList != null && tempList.size() > 0) {
			messages.clear();
		}
		AppLogger.logDebug("test_log1", "Oneday : FragmentOnedayFriend : onResume ");
		updateView(tempList);
	}

	/**
	 * 隐藏加载动画，停止播放
	 */
	@Override
	public void onPause() {
		super.onPause();
		hideSquareAnimation();
		pauseAdapter();
	}

	public void pauseAdapter() {
		if (adapter != null) {
			adapter.stopPlaying();
		}
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new FooterRefreshTask(this), 1000L);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new HeaderRefreshTask(this), 100);
	}

	/**
	 * 点击打开消息详情
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Positions outside messages are ignored, and that also covers an empty list.
		int messageCount = messages == null ? 0 : messages.size();
		if (messageCount == 0 || position >= messageCount) {
			// Do nothing
		} else {
			Circle message = messages.get(position);
			Intent intent = new Intent(context, OnedayDetailActivity.class);
			intent.putExtra("subjectId", message.getSubjectId());
			intent.putExtra("detailFrom", "detail_from_friend");
			context.startActivity(intent);
			if (listener != null) {
				listener.onStart();// 进入到详细界面，开始播放的动画停止
			}
		}
	}

	/**
	 * 加载朋友消息
	 */
	public void loadCircles() {
		Context appContext = app.getApplicationContext();
		if (NetworkUtils.checkNetworkWithToast(appContext)) {
			showSquareAnimation();
			CircleReq req = new CircleReq();
			req.setLoadType("1");
			req.setMaxId("0");
			req.setContentType("1,2,3,4,6,7,8");
			new CircleLoadTask(context, req, handler).execute();
			// 更新消息为已读 不显示小红点
			PreferenceHelper.putBoolean("circle_news_visible", false);
		}
	}

	/**
	 * 更新消息列表
	 * 
	 * @param tempList
	 */
	void updateView(List<Circle> tempList) {
		// A non-empty result is always appended; callers that want to replace the list clear
		// messages first. lastSubjectId takes the subject id of the last row, unless that row is
		// null.
		int size = tempList == null ? 0 : tempList.size();
		if (size > 0) {
			Circle onedayMessage = tempList.get(size - 1);
			if (onedayMessage != null) {
				lastSubjectId = onedayMessage.getSubjectId();
			}
			messages.addAll(tempList);
		} else {
			// When the application's pendingClear is set and nothing new arrived, a list holding
			// exactly one row is emptied and the flag is reset. With 0 rows, or 2 or more, the
			// flag stays set.
			if (app.pendingClear) {
				if (size == 0 && messages.size() == 1) {
					messages.clear();
					app.pendingClear = false;
				}
			}
		}
		AppLogger.logDebug("test_log1", "Oneday : FragmentOnedayFriend : updateView : size = " + size
				+ ", onedayMessageList.size = " + messages.size() + ", tempList==null ? " + (tempList == null));
		adapter.notifyDataSetChanged();
		// 有新数据时列表滚动100像素
		if (scrollToTop) {
			if (size > 0) {
				listView.smoothScrollBy(100, 0);
			}
			scrollToTop = false;
		}
		refreshView.loadComplete(true);
	}

	private void showSquareAnimation() {
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE);
		}
		if (squareAnimation != null) {
			squareAnimation.start();
		}
	}

	final void hideSquareAnimation() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnimation != null) {
			squareAnimation.stop();
		}
	}
}
