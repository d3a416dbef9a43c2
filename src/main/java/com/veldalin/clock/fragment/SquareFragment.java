/*
 * Runs the square screen, a pull-to-refresh list of circle posts with a header row of up to three
 * topic tiles and a second set of three topic tiles in the main layout. On resume it fills the
 * list and both tile sets from the local DbManager cache. A network refresh goes through
 * requestCircles, which shows the loading animation and starts a CircleTopicTask with the
 * fragment's handler. SquareHandler then re-reads the cache and calls appendCircles,
 * showHeaderTopics, showMainTopics and hideLoading. The package-private fields (circles, adapter,
 * listView, scrollState, scrollOnLoad, lastSubjectId, callback) are shared state that
 * SquareHandler reads and writes directly.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.OnedayCommentsActivity;
import com.veldalin.clock.activity.OnedayDetailActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.adapter.OnedayMessageAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.bean.WallBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.task.CircleTopicTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.view.RoundImageView;
import com.veldalin.clock.view.VerticalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场fragment
 */
@SuppressLint("NewApi")
public class SquareFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListener, PullUpListener{

	private View headerView;

	// 头部专题相关
	private RelativeLayout headTopicLayout1;
	private RelativeLayout headTopicLayout2;
	private RelativeLayout headTopicLayout3;
	private RelativeLayout topicLayout1;
	private RelativeLayout topicLayout2;
	private RelativeLayout topicLayout3;
	private RoundImageView headTopicImage1;
	private RoundImageView headTopicImage2;
	private RoundImageView headTopicImage3;
	private RoundImageView topicImage1;
	private RoundImageView topicImage2;
	private RoundImageView topicImage3;
	private TextView headTopicText1;
	private TextView headTopicText2;
	private TextView headTopicText3;
	private TextView topicText1;
	private TextView topicText2;
	private TextView topicText3;
	/**
	 * Every image load uses the same placeholder for the stub, an empty URI and a failed load,
	 * with memory and disk caching on.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * showHeaderTopics and showMainTopics both write these for the same topic index, so after both
	 * run on one topic list the header and main tiles hold identical ids and tags.
	 */
	String topicId1;
	String topicId2;
	String topicId3;
	String topicTag1;
	String topicTag2;
	String topicTag3;

	PullToRefreshView refreshView;
	VerticalListView listView;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;

	OnedayMessageAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is only mutated in place (clear/addAll), so the
	 * adapter sees changes once notifyDataSetChanged is called.
	 */
	List<Circle> circles = new ArrayList<Circle>();
	/**
	 * When true, the next appendCircles nudges the list by 100 px if new items arrived and then
	 * resets the flag; SquareHandler also uses it to choose an incremental query over a full
	 * reload.
	 */
	boolean scrollOnLoad = false;
	/**
	 * Compared with SCROLL_STATE_IDLE by SquareHandler before it rebinds visible rows for playback
	 * progress.
	 */
	int scrollState;

	/**
	 * "0" means nothing has been loaded yet; otherwise it holds the subject id of the last circle
	 * appended and is passed as the cursor to queryCircles.
	 */
	String lastSubjectId = "0";
	String cacheKey = "circleSquareMessage";

	/**
	 * List position 0 is the header view, so adding -1 turns a list position into an index into
	 * circles.
	 */
	private int headerOffset = -1;
	MyApplication app;
	Context context;
	DbManager dataManager;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs the
	 * fragment; the same handler is given to the adapter and to CircleTopicTask.
	 */
	Handler handler = new SquareHandler(this);

	// 跳转页面时的回调
	StartStopListener callback;
	ImageView praiseImage;
	AnimationDrawable praiseAnimation;

	/**
	 * With this constructor callback and praiseAnimation stay null, so navigation skips the
	 * callback and the praise animation message returns early.
	 */
	public SquareFragment() {
		super();
		initConfig();
	}

	/**
	 * 构造函数
	 * @param callback 跳转页面时的回调
	 * @param praiseAnimation 点赞时候的动画
	 */
	public SquareFragment(StartStopListener callback, AnimationDrawable praiseAnimation) {
		super();
		initConfig();
		this.callback = callback;
		this.praiseAnimation = praiseAnimation;
	}

	/**
	 * getActivity() returns the host only after the fragment is attached, so the call from
	 * onCreate is the one that leaves context set to the activity.
	 */
	public void initConfig() {
		app = MyApplication.getInstance();
		context = getActivity();
		dataManager = DbManager.getInstance(context);

		imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.oneday_square_topic_bg)
			.showImageForEmptyUri(R.drawable.oneday_square_topic_bg)
			.showImageOnFail(R.drawable.oneday_square_topic_bg)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initConfig();
		MobclickAgent.onEvent(context, "EnterOnedaySquare");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.oneday_list_square, container, false);

		praiseImage = (ImageView) view.findViewById(R.id.oneday_praise_anim);

		refreshView = (PullToRefreshView) view.findViewById(R.id.oneday_pull_refresh_view);
		refreshView.setOnPullUpListener(this);
		refreshView.setOnPullDownListener(this);

		listView = (VerticalListView) view.findViewById(R.id.oneday_listview);

		// 头部话题
		headerView = LayoutInflater.from(context).inflate(R.layout.oneday_square_head, null);
		listView.addHeaderView(headerView);

		headTopicLayout1 = (RelativeLayout) headerView.findViewById(R.id.square_topic_layout_1);
		headTopicLayout2 = (RelativeLayout) headerView.findViewById(R.id.square_topic_layout_2);
		headTopicLayout3 = (RelativeLayout) headerView.findViewById(R.id.square_topic_layout_3);

		headTopicImage1 = (RoundImageView) headerView.findViewById(R.id.square_topic_image_1);
		headTopicImage2 = (RoundImageView) headerView.findViewById(R.id.square_topic_image_2);
		headTopicImage3 = (RoundImageView) headerView.findViewById(R.id.square_topic_image_3);

		headTopicText1 = (TextView) headerView.findViewById(R.id.square_topic_txt_1);
		headTopicText2 = (TextView) headerView.findViewById(R.id.square_topic_txt_2);
		headTopicText3 = (TextView) headerView.findViewById(R.id.square_topic_txt_3);

		// 设置头部话题的点击事件
		headTopicLayout1.setOnClickListener(new TopicOpenListenerOne(SquareFragment.this));
		headTopicLayout2.setOnClickListener(new TopicOpenListenerTwo(SquareFragment.this));
		headTopicLayout3.setOnClickListener(new TopicOpenListenerThree(SquareFragment.this));

		// 普通话题的相关资源
		topicLayout1 = (RelativeLayout) view.findViewById(R.id.square_topic_layout_1);
		topicLayout2 = (RelativeLayout) view.findViewById(R.id.square_topic_layout_2);
		topicLayout3 = (RelativeLayout) view.findViewById(R.id.square_topic_layout_3);

		topicImage1 = (RoundImageView) view.findViewById(R.id.square_topic_image_1);
		topicImage2 = (RoundImageView) view.findViewById(R.id.square_topic_image_2);
		topicImage3 = (RoundImageView) view.findViewById(R.id.square_topic_image_3);

		topicText1 = (TextView) view.findViewById(R.id.square_topic_txt_1);
		topicText2 = (TextView) view.findViewById(R.id.square_topic_txt_2);
		topicText3 = (TextView) view.findViewById(R.id.square_topic_txt_3);

		// 设置普通话题的点击事件
		topicLayout1.setOnClickListener(new TopicOpenListenerFour(SquareFragment.this));
		topicLayout2.setOnClickListener(new TopicOpenListenerFive(SquareFragment.this));
		topicLayout3.setOnClickListener(new TopicOpenListenerSix(SquareFragment.this));

		// The empty view is shown while the adapter has no items.
		listView.setEmptyView(view.findViewById(R.id.oneday_empty));
		adapter = new OnedayMessageAdapter(context, circles, handler, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 滚动时不暂停图片加载，并附加自定义的滚动监听
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false,
				new ScrollStateListener2(SquareFragment.this)));

		loadingImage = (ImageView) view.findViewById(R.id.oneday_square_image);
		// The cast requires the loading image's drawable to be an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no cursor yet the whole cached table is read, otherwise queryCircles is asked from
		// lastSubjectId; the current list is cleared only when the cache returned items, so an
		// empty cache keeps what is already shown.
		List<Circle> circles;
		if ("0".equals(lastSubjectId)) {
			circles = dataManager.getCirclesFromTable(cacheKey);
		} else {
			circles = dataManager.queryCircles(cacheKey, false, lastSubjectId);
		}
		if (circles != null && circles.size() > 0) {
			this.circles.clear();
		}
		appendCircles(circles);

		// One topic list feeds both the header tiles and the main tiles.
		List<TopicBean> topics = dataManager.getCircleTopicList();
		showHeaderTopics(topics);
		showMainTopics(topics);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping the animation and adapter playback here keeps neither running while the
		// fragment is not in the foreground.
		hideLoading();
		pauseAdapterPlayback();
	}

	/**
	 * 暂停当前正在播放的任务
	 */
	public void pauseAdapterPlayback() {
		if (adapter != null) {
			adapter.stopPlaying();
		}
	}

	// 上拉加载延迟1000ms，下拉刷新延迟100ms
	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new LatestLoadTask(SquareFragment.this), 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new InitialLoadTask(SquareFragment.this), 100);
	}

	// 跳转到clock详细页面
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 0 is the header and is ignored; positions 1..size map to circles[position - 1],
		// e.g. with 3 circles a tap on position 3 opens circles.get(2).
		int listCount = (circles == null) ? 0 : circles.size();
		if (arg2 <= listCount && arg2 != 0) {
			Circle circle = circles.get(headerOffset + arg2);

			Intent intent = new Intent(context, OnedayDetailActivity.class);
			intent.putExtra("subjectId", circle.getSubjectId());
			intent.putExtra("detailFrom", "detail_from_square");
			context.startActivity(intent);

			if(callback != null)
				callback.onStart();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the unread button is handled; it opens the comments screen with unread set to 1.
		case R.id.unread_btn_layout:
			Intent intent = new Intent(context, OnedayCommentsActivity.class);
			intent.putExtra("unread", 1);
			startActivity(intent);

			if(callback != null)
				callback.onStart();
			break;
		default:
			break;
		}

	}

	// 请求最新的圈子信息
	public void requestCircles() {
		// Nothing happens without a network; otherwise the loading animation starts before the
		// task, and SquareHandler hides it when the task reports back.
		if (NetworkUtils.checkNetworkWithToast(app.getApplicationContext())) {
			showLoading();
			CircleReq params = new CircleReq();
			params.setLoadType("1");
			params.setMaxId("0");
			params.setContentType("1,2,4");

			new CircleTopicTask(context, params, handler).execute();
		}
	}

	// 将圈子信息添加进列表
	void appendCircles(List<Circle> circles) {
		// A null list is treated the same as an empty one.
		int size;
		if (circles == null) {
			size = 0;
		} else {
			size = circles.size();
		}
		// 如果更新的圈子数据大于0, 则将其加到全局变量circles中去
		if (size > 0) {
			// The cursor moves to the last element's subject id; a null last element leaves the
			// previous cursor in place.
			Circle lastCircle = circles.get(size - 1);
			if (lastCircle != null) {
				lastSubjectId = lastCircle.getSubjectId();
			}
			this.circles.addAll(circles);
		} else if(app.pendingClear){
			if(size == 0 && this.circles.size() == 1){
				this.circles.clear();
				app.pendingClear = false;
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (scrollOnLoad) {
			if (size > 0) {
				listView.smoothScrollBy(100, 0);
			}
			scrollOnLoad = false;
		}
		// 通知加载完毕
		refreshView.onLoadComplete(true);
	}

	// 更新头部话题
	void showHeaderTopics(List<TopicBean> topics) {
		// headerView is null before onCreateView, so the call is skipped then. The first min(size,
		// 3) topics fill tiles 1 to 3 in order; extra topics are ignored and unfilled tiles keep
		// their previous content. Each thumbnail is the first wall photo, and a missing wall list,
		// null wall or blank URL falls back to the placeholder drawable.
		if (headerView != null) {
			int size;
			if (topics == null) {
				size = 0;
			} else {
				size = topics.size();
			}
			if (size > 0) {
				TopicBean topic = topics.get(0);
				List<WallBean> walllist = topic.getWallList();
				String thumUrl;
				if (walllist != null && walllist.size() > 0) {
					WallBean wall = walllist.get(0);
					thumUrl = wall != null ? wall.getPhoto() : "";
				} else {
					thumUrl = "";
				}
				if (ClockHelper.isBlank(thumUrl)) {
					headTopicImage1.setImageDrawable(context.getResources().getDrawable(R.drawable.oneday_square_topic_bg));
				} else {
					ImageLoader.getInstance().displayImage(thumUrl, headTopicImage1, imageOptions);
				}
				topicId1 = topic.getTopicId();
				String content = topic.getContent();
				// The tag is "#" plus the topic content, e.g. content "morning" gives "#morning".
				topicTag1 = "#" + content;
				headTopicText1.setText(topicTag1);

				if (size > 1) {
					topic = topics.get(1);
					walllist = topic.getWallList();
					if (walllist != null && walllist.size() > 0) {
						WallBean wall = walllist.get(0);
						thumUrl = wall != null ? wall.getPhoto() : "";
					} else {
						thumUrl = "";
					}
					if (ClockHelper.isBlank(thumUrl)) {
						headTopicImage2.setImageDrawable(context.getResources().getDrawable(
								R.drawable.oneday_square_topic_bg));
					} else {
						ImageLoader.getInstance().displayImage(thumUrl, headTopicImage2, imageOptions);
					}
					topicId2 = topic.getTopicId();
					content = topic.getContent();
					topicTag2 = "#" + content;
					headTopicText2.setText(topicTag2);

					if (size > 2) {
						topic = topics.get(2);
						walllist = topic.getWallList();
						if (walllist != null && walllist.size() > 0) {
							WallBean wall = walllist.get(0);
							thumUrl = wall != null ? wall.getPhoto() : "";
						} else {
							thumUrl = "";
						}
						if (ClockHelper.isBlank(thumUrl)) {
							headTopicImage3.setImageDrawable(context.getResources().getDrawable(
									R.drawable.oneday_square_topic_bg));
						} else {
							ImageLoader.getInstance().displayImage(thumUrl, headTopicImage3, imageOptions);
						}
						topicId3 = topic.getTopicId();
						content = topic.getContent();
						topicTag3 = "#" + content;
						headTopicText3.setText(topicTag3);
					}
				}
			}
		}
	}

	// 更新普通话题
	final void showMainTopics(List<TopicBean> topics) {
		// Same filling rules as showHeaderTopics, applied to the main layout tiles, and it
		// overwrites the same topicId and topicTag fields.
		int size;
		if (topics == null) {
			size = 0;
		} else {
			size = topics.size();
		}
		if (size > 0) {
			TopicBean topic = topics.get(0);
			List<WallBean> walllist = topic.getWallList();
			String thumUrl;
			if (walllist != null && walllist.size() > 0) {
				WallBean wall = walllist.get(0);
				thumUrl = wall != null ? wall.getPhoto() : "";
			} else {
				thumUrl = "";
			}
			if (ClockHelper.isBlank(thumUrl)) {
				topicImage1.setImageDrawable(context.getResources().getDrawable(R.drawable.oneday_square_topic_bg));
			} else {
				ImageLoader.getInstance().displayImage(thumUrl, topicImage1, imageOptions);
			}
			topicId1 = topic.getTopicId();
			String content = topic.getContent();
			topicTag1 = "#" + content;
			topicText1.setText(topicTag1);

			if (size > 1) {
				topic = topics.get(1);
				walllist = topic.getWallList();
				if (walllist != null && walllist.size() > 0) {
					WallBean wall = walllist.get(0);
					thumUrl = wall != null ? wall.getPhoto() : "";
				} else {
					thumUrl = "";
				}
				if (ClockHelper.isBlank(thumUrl)) {
					topicImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.oneday_square_topic_bg));
				} else {
					ImageLoader.getInstance().displayImage(thumUrl, topicImage2, imageOptions);
				}
				topicId2 = topic.getTopicId();
				content = topic.getContent();
				topicTag2 = "#" + content;
				topicText2.setText(topicTag2);

				if (size > 2) {
					topic = topics.get(2);
					walllist = topic.getWallList();
					if (walllist != null && walllist.size() > 0) {
						WallBean wall = walllist.get(0);
						thumUrl = wall != null ? wall.getPhoto() : "";
					} else {
						thumUrl = "";
					}
					if (ClockHelper.isBlank(thumUrl)) {
						topicImage3.setImageDrawable(context.getResources().getDrawable(
								R.drawable.oneday_square_topic_bg));
					} else {
						ImageLoader.getInstance().displayImage(thumUrl, topicImage3, imageOptions);
					}
					topicId3 = topic.getTopicId();
					content = topic.getContent();
					topicTag3 = "#" + content;
					topicText3.setText(topicTag3);
				}
			}
		}
	}

	/**
	 * Both loading methods check for null because the views exist only after onCreateView.
	 */
	private void showLoading() {
		if (loadingImage != null) {
			loadingImage.setVisibility(View.VISIBLE);
		}
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
	}

	final void hideLoading() {
		if (loadingImage != null) {
			loadingImage.setVisibility(View.GONE);
		}
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

}
