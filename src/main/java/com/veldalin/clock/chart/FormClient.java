/*
 * Runs a one-to-one chat screen. onCreate loads the latest 20 stored messages for the partner
 * named by the "taid" extra, reverses them into the shared messages list and binds ChatAdapter,
 * which draws incoming and outgoing rows and decides for each row whether its timestamp is shown.
 * A broadcast receiver reloads that list from MessageDatabase when message events arrive, and a
 * two-page emoji ViewPager sits beside the input box. The static currentChatId holds the partner
 * id only while the screen is in the foreground: onResume sets it, and onPause and onDestroy zero
 * it.
 */
package com.veldalin.clock.chart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.veldalin.clock.activity.Base_MainActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.ChatRecord;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.chat.model.ChatMessage;
import com.veldalin.clock.chat.util.MessageBuilder;
import com.veldalin.clock.chat.util.MessageSender;
import com.veldalin.clock.common.StringUtil;
import com.veldalin.clock.database.MessageDatabase;
import com.veldalin.clock.network.NetworkUtil;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天对话窗类
 */
public class FormClient extends Base_MainActivity implements View.OnClickListener {
	
	private static int DEFAULT_CODE = 1337;
	//当前正在聊天的用户id
	public static int currentChatId = 0;
	// 跟当前应用保持聊天状态的用户id
	public static int activeChatId = 0;

	int[] expressionIds;// 第一页表情id
	int[] secondExpressionIds;// 第二页的表情图片
	private Context context;// 表情gridview的上下文
	String[] expressionNames; // 第一页表情名称
	String[] expressionTags; // 第二页表情名称
	private GridView pageOneGrid;// 第一页表情
	private GridView pageTwoGrid;// 第二页表情
	EditText inputText;// 输入框
	private String userKey;// 传入的USERID
	private UpdateReceiver updateReceiver;
	MessageDatabase messageStore;
	ChatAdapter chatAdapter;
	PullToRefreshListView messageList;// 消息列表
	CheckBox emojiToggle;// 表情按钮
	RelativeLayout emojiLayout;// 表情布局layout
	// 表情滚动控件
	ViewPager emojiPager;
	// 下面两个图片显示对应的Viewpage上面的操作点
	private ImageView page0Indicator;
	private ImageView page1Indicator;
	ArrayList pageViews;
	/**
	 * Filled on a background thread by FetchListTask with the string entries of the server's
	 * "list" array.
	 */
	List fetchedItems = new ArrayList();// 列表
	private List pendingItems = new ArrayList();
	private ProgressBar loadingBar;// 处理指示符
	// 长按信息条目对话窗口
	Dialog longPressDialog = null;
	// xmpp服务器端username
	private String chatUserName = "";
	// 用户昵称
	private String nickName = "";
	// 用户头像
	private String photoUrl = "";
	// 唤醒信息
	private String wakeupMessage = "";
	// 通信目标用户ID
	String targetUserId = "";
	// 信息条目
	List messages = new ArrayList();
	public MyApplication app = null;
	// 上次时间
	public String previousTime = "";
	// 消息页码
	public int pageIndex = 1;

	private Handler handler = new ChatHandler(this);

	// 消息更新类
	private class UpdateReceiver extends BroadcastReceiver {

		/**
		 * Handles the "android.intent.action.MY_RECEIVER_UPXMPP" broadcast according to its
		 * integer UpXmpp extra. A value of 2 reloads only when the sender id matches targetUserId,
		 * 4 reloads unconditionally and scrolls, and any other value is ignored. When the query
		 * returns records, a reload replaces messages with that first page of up to 20 records
		 * rather than appending to it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			// 按UpXmpp类型做判断
			Bundle bl = intent.getExtras();
			// Bundle.getInt returns 0 when the extra is absent, and 0 matches neither branch.
			int upXmpp = bl.getInt("UpXmpp");
			if (upXmpp == 2) {
				String taId = bl.getString("XMPPMSGTAID");
				bl.getString("XMPPMSGBODY");
				bl.getString("XMPPMSGFROMUSERNAME");
				bl.getString("XMPPMSGAVATORURL");

				// Events for other partners leave the list untouched. taId is dereferenced, so a
				// type-2 broadcast must carry XMPPMSGTAID.
				if (taId.equals(targetUserId)) {

					// 在这里进行更新UI持久化数据的操作
					List temp = messageStore.queryMessages(targetUserId, 1, 20);
					// A null or empty result keeps the current messages instead of clearing them.
					// Otherwise the result is reversed and becomes the whole list, in the same
					// order onCreate uses.
					if (temp != null && temp.size() > 0) {
						messages.clear();
						Collections.reverse(temp);
						messages.addAll(0, temp);
					}
					// Calls ChatAdapter's override, which also rebuilds the time-divider map.
					chatAdapter.notifyDataSetChanged();
				}
			}

			if (upXmpp == 4) {
				List t = messageStore.queryMessages(targetUserId, 1, 20);
				if (t != null && t.size() > 0) {
					messages.clear();
					Collections.reverse(t);
					messages.addAll(0, t);
				}
				// When the list view reports no rows, the adapter is attached again instead of
				// being notified.
				if (messageList.getCount() > 0) {
					chatAdapter.notifyDataSetChanged();
				} else {
					messageList.setAdapter(chatAdapter);
				}
				messageList.setSelection(messageList.getBottom());
			}
		}
	}

	/**
	 * 创建页面，初始化表情、消息列表及广播接收
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formclient);
		inputText = (EditText) findViewById(R.id.formclient_text);
		inputText.setOnClickListener(new InputClickListener(this));
		inputText.setOnFocusChangeListener(new InputFocusListener(this));

		// Must be assigned, along with the emoji arrays below, before initEmojiPages runs, because
		// that method builds its SimpleAdapter from context and reads expressionIds.
		context = this;
		expressionIds = EmojiResources.firstPageIds;
		expressionNames = EmojiResources.firstPageNames;
		secondExpressionIds = EmojiResources.secondPageIds;
		expressionTags = EmojiResources.secondPageNames;
		// 表情显示圆点
		page0Indicator = (ImageView) findViewById(R.id.page0_select);
		page1Indicator = (ImageView) findViewById(R.id.page1_select);
		// 初始化表情
		emojiPager = (ViewPager) findViewById(R.id.viewpager);
		initEmojiPages();
		// 应用程序
		app = (MyApplication) getApplication();
		updateReceiver = new UpdateReceiver();
		// 注册广播action
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER_UPXMPP");
		// Registered here and unregistered only in onDestroy, so events are handled for the
		// activity's whole lifetime, including while it is paused.
		registerReceiver(updateReceiver, filter);

		Intent intent = getIntent();
		// xmpp用户
		if (intent.hasExtra("xmppUser")) {
			chatUserName = intent.getStringExtra("xmppUser");
			System.out.println("xmppUser:" + chatUserName);
		}
		// 昵称
		if (intent.hasExtra("NickNm")) {
			nickName = intent.getStringExtra("NickNm");
			System.out.println("昵称:" + nickName);
		}
		// 头像
		if (intent.hasExtra("Photo")) {
			photoUrl = intent.getStringExtra("Photo");
			System.out.println("头像:" + photoUrl);
		}
		// wakeupMessage 唤醒
		if (intent.hasExtra("WupCnt")) {
			wakeupMessage = intent.getStringExtra("WupCnt");
			System.out.println("叫醒:" + wakeupMessage);
		}
		// onResume parses targetUserId with Integer.valueOf as well, so the screen expects a
		// numeric "taid" extra; a non-numeric value throws NumberFormatException.
		if (intent.hasExtra("taid")) {
			targetUserId = intent.getStringExtra("taid");
			FormClient.currentChatId = Integer.valueOf(targetUserId);
			// activeChatId keeps the partner id after pause and destroy, whereas currentChatId is
			// zeroed in both.
			FormClient.activeChatId = FormClient.currentChatId;
		}

		((TextView) findViewById(R.id.TextTitle)).setText(getResources()
				.getString(R.string.liaotian));
		((LinearLayout) findViewById(R.id.leftButton))
				.setOnClickListener(this);

		// 初始化表情布局,表情列表等
		emojiLayout = (RelativeLayout) findViewById(R.id.biaoqinglayout);
		emojiToggle = (CheckBox) findViewById(R.id.biaoqing_cb);
		emojiToggle.setOnCheckedChangeListener(new EmojiToggleListener(this));

		((ImageView) this.findViewById(R.id.leftButtonImg))
				.setBackgroundResource(R.drawable.selector_topbar_back);
		userKey = getIntent().getStringExtra("USERID");
		messageList = (PullToRefreshListView) findViewById(R.id.formclient_listview);
		messageList.setDivider(null);
		loadingBar = (ProgressBar) findViewById(R.id.formclient_pb);
		messageStore = MessageDatabase.getInstance();

		System.out.println("选择聊天对话中，对方用户id:" + targetUserId);
		// Loads page pageIndex (1) of up to 20 stored records. The result is reversed directly, so
		// queryMessages must return a non-null list here.
		List temp = messageStore.queryMessages(targetUserId, pageIndex, 20);
		Collections.reverse(temp);
		messages.addAll(0, temp);
		// The adapter constructor computes the divider map from messages, so messages must already
		// be filled at this point.
		chatAdapter = new ChatAdapter(this);
		messageList.setAdapter(chatAdapter);
		// Posting runs the runnable later on the UI thread, after onCreate returns and the list
		// has its adapter.
		if (messages.size() > 0)
			messageList.post(new ScrollToBottomRunnable(this));

		// 列表下拉更新功能
		messageList.setOnRefreshListener(new RefreshListener(this));
		((Button) findViewById(R.id.formclient_btsend))
				.setOnClickListener(new SendClickListener(this));
		// 条目点击事件
		messageList.setOnItemClickListener(new MessageItemClickListener(this));

		// 通知私信列表刷新
		Intent intent4 = new Intent();
		intent4.setAction("action.refreshPrivateLetter");
		sendBroadcast(intent4);

		// The list fetch starts only when NetworkUtil reports the device as online; its results go
		// into fetchedItems.
		if (!NetworkUtil.isOffline(this)) {
			new FetchListTask().execute();
		}
	}

	/**
	 * 构建带用户信息的文本消息并发送给当前聊天对象
	 */
	final void sendTextMessage(String message) {
		// The recipient name is derived from targetUserId by StringUtil.toUserName. The photo and
		// nickname come from the launching intent's extras, or are "" when those extras were
		// absent.
		ChatMessage uiMsg = MessageBuilder.buildTextMessage(message, StringUtil
				.toUserName(targetUserId), photoUrl, nickName);
		Log.i("buildSendTextMsgWithUserInfo", "photo:" + photoUrl);
		Log.i("buildSendTextMsgWithUserInfo", "NickNm:" + nickName);
		MessageSender.getInstance().send(uiMsg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		FormClient.currentChatId = 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the id that onPause zeroed, so currentChatId is non-zero only while this screen
		// is in the foreground.
		FormClient.currentChatId = Integer.valueOf(targetUserId);
	}

	@Override
	public void onPause() {
		super.onPause();
		FormClient.currentChatId = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * fetch some list that needed
	 */
	class FetchListTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Requests the list with the app's user id and key, the language "zh" and zeros for the
		 * last two numeric arguments. Only a response whose "stat" is "ok" is read. Timeouts, JSON
		 * errors and NullPointerExceptions are printed and swallowed, leaving fetchedItems with
		 * whatever was added before the failure.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {

				String jsonstring = ApiClient.requestList(app.getUserId(), app.getUserKey(),
						null, "zh", 0, 0).getContent();
				if (jsonstring != null) {
					JSONObject json = new JSONObject(jsonstring);
					if ("ok".equals(json.getString("stat"))) {

						JSONArray jlst = json.optJSONArray("list");
						if (jlst != null && jlst.length() > 0) {

							String t = null;
							for (int i = 0; i < jlst.length(); i++) {
								// Each entry is cast to String, so the array is expected to hold
								// only strings.
								t = (String) jlst.get(i);
								fetchedItems.add(t);
							}
							return null;
						}
					}
				}

				return null;

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * 两条聊天记录相隔超过五分钟时需要显示时间, 此时记下pre为上次时间.
	 * 
	 * @param pre
	 *            前一条聊天记录时间
	 * @param next
	 *            下一条聊天记录时间
	 * @return 是否需要显示时间
	 */
	public boolean needsTimeDivider(String pre, String next) {
		// Compares two "yyyy-MM-dd HH:mm:ss" strings in whole seconds, in either order, and
		// returns true when they are more than 300 seconds apart, recording pre as previousTime in
		// that case. Example: 10:00:00 and 10:06:00 differ by 360 seconds, giving true; 10:00:00
		// and 10:05:00 differ by exactly 300, giving false. A string that does not parse counts as
		// 0 ms, which makes the gap very large.
		long timestamp1;
		long timestamp2;
		boolean needsDivider = false;
		timestamp1 = parseTimestamp(pre);
		timestamp2 = parseTimestamp(next);
		// Integer division truncates before abs is taken, so a gap of 300.9 seconds becomes 300
		// and shows no divider.
		long two = Math.abs((timestamp1 - timestamp2) / 1000);
		String.valueOf(two);
		if (two > (5 * 60)) {
			needsDivider = true;
			previousTime = pre;
		}
		return needsDivider;
	}

	/**
	 * Returns epoch milliseconds read in the default time zone, or 0 when the string does not
	 * match the pattern. A new formatter is created on every call, so no formatter instance is
	 * shared between calls.
	 */
	public static long parseTimestamp(String pre) {
		long time = 0L;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			time = sdf.parse(pre).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 隐藏输入面板
	 */
	final void hideKeyboard() {

		// Only the view that currently has focus supplies the window token, so with nothing
		// focused the keyboard is left as it is. HIDE_NOT_ALWAYS leaves open a keyboard that was
		// explicitly forced open.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化第一页表情
	 */
	private void initEmojiPages() {
		// Page one is built right away from the first 18 ids. Page two is added as an empty grid
		// and gets its adapter only when the pager selects it. Both id arrays must hold at least
		// 18 entries.
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList();
		pageOneGrid = (GridView) inflater.inflate(R.layout.grid1, null);

		List items = new ArrayList();
		for (int i = 0; i < 18; i++) {
			// Each map has the single key "image", which SimpleAdapter binds to the R.id.vpimage
			// view in the singleexpression layout.
			Map temp = new HashMap();
			temp.put("image", expressionIds[i]);
			items.add(temp);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, items,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.vpimage });
		pageOneGrid.setAdapter(simpleAdapter);
		pageOneGrid.setOnItemClickListener(new FirstPageEmojiClickListener(this));
		pageViews.add(pageOneGrid);
		pageTwoGrid = (GridView) inflater.inflate(R.layout.grid2, null);
		pageViews.add(pageTwoGrid);
		System.out.println("GridView的长度 = " + pageViews.size());
		EmojiPagerAdapter emojiAdapter = new EmojiPagerAdapter(this);
		emojiPager.setAdapter(emojiAdapter);
		emojiPager.setOnPageChangeListener(new PageChangeListener());

	}

	/**
	 * Swaps the two indicator dots and fills page two. Only onPageSelected changes anything; the
	 * scroll callbacks just print.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
			System.out.println("页面滚动" + position);
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			System.out.println("换页了" + position);
		}

		@Override
		public void onPageSelected(int position) {

			switch (position) {
			case 0:
				page0Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.msg_inputbar_em_spot_active));
				page1Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.msg_inputbar_em_spot_normal));
				break;
			case 1:
				page1Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.msg_inputbar_em_spot_active));
				page0Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.msg_inputbar_em_spot_normal));

				// The page-two adapter and click listener are rebuilt every time page 1 is
				// selected, from the first 18 secondExpressionIds.
				List items = new ArrayList();
				for (int i = 0; i < 18; i++) {
					Map temp = new HashMap();
					temp.put("image", secondExpressionIds[i]);
					items.add(temp);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(context, items,
						R.layout.singleexpression, new String[] { "image" },
						new int[] { R.id.vpimage });
				pageTwoGrid.setAdapter(simpleAdapter);
				pageTwoGrid
						.setOnItemClickListener(new SecondPageEmojiClickListener(this));

				break;
			}

		}

	}

	// 聊天消息条目数据Adapter
	class ChatAdapter extends BaseAdapter {

		/**
		 * The row type comes from the record's direction: "IN" maps to viewTypeIn, and any other
		 * value maps to viewTypeOut.
		 */
		private final int viewTypeIn = 0;
		private final int viewTypeOut = 1;
		private final int viewTypeTime = 2;
		DisplayImageOptions imageOptions;
		// 上下文
		Context context;
		/**
		 * Maps each row position to whether its date line is visible; refreshVisibility rebuilds
		 * it in full.
		 */
		private Map visibilityMap;

		/**
		 * Resets the activity's previousTime before the map is computed, so divider detection
		 * starts from the first message.
		 */
		public ChatAdapter(FormClient context) {
			this.context = context;
			visibilityMap = new HashMap();
			previousTime = "";
			// 清除原数据
			visibilityMap.clear();
			// 刷新时间分隔显示状态
			refreshVisibility();
			// 设置头像容错,默认头像
			imageOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.avatar_default)
					.showImageForEmptyUri(R.drawable.avatar_default)
					.showImageOnFail(R.drawable.avatar_default)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}

		/**
		 * 刷新聊天时间显示控制数据状态
		 */
		private void refreshVisibility() {

			// 只有当存在聊天记录条目才执行
			if (messages.size() != 0) {
				// Trace for messages at 10:00, 10:02 and 10:08: previousTime starts at 10:00. Row
				// 0 compares with itself and is shown because i is 0. Row 1 is 2 minutes from
				// 10:00 and is hidden. Row 2 is 8 minutes from 10:00, so it is shown and becomes
				// the new previousTime. Gaps are measured from the last shown time, not from the
				// row before. A single message is always shown.
				for (int i = 0; i < messages.size(); i++) {
					// 大于1的时候才能判断
					if (messages.size() >= 2) {
						// 如果时间为空则赋为第一条的时间
						if (previousTime.equals("")) {
							previousTime = ((ChatRecord) messages.get(0))
									.getTime();
						}
						System.out.println("position(" + i + "):"
								+ ((ChatRecord) messages.get(i)).getTime());
						if (needsTimeDivider(((ChatRecord) messages.get(i))
								.getTime(), previousTime)) {
							visibilityMap.put(i, true);
						} else {
							// 当等于0的时候置为true,并不执行分割处理
							if (i == 0) {
								visibilityMap.put(i, true);
							} else {
								visibilityMap.put(i, false);
							}
						}
					} else {
						// 当等于1条目的时候直接显示
						visibilityMap.put(i, true);
					}
				}
			}
		}

		// 存储ViewHolder状态缓存
		class ViewHolder {
			TextView userIdView;
			TextView dateView;
			TextView contentView;
			LinearLayout containerLayout;
			CircularImage avatarView;

		}

		// 通知数据刷新
		public void notifyDataSetChanged() {
			// The map is cleared and refilled after super. previousTime keeps its value from the
			// earlier pass instead of restarting from "", but row 0 is shown either way.
			super.notifyDataSetChanged();
			visibilityMap.clear();
			refreshVisibility();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public int getItemViewType(int position) {

			return "IN".equals(((ChatRecord) messages.get(position))
					.getDirection()) ? viewTypeIn : viewTypeOut;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns, so that ListView
			// hands back only a convertView of the same direction.
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 当获取视图时
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int type = getItemViewType(position);
			ViewHolder holder = new ViewHolder();
			LinearLayout view = null;
			// A recycled view is reused as it is, and because recycling is per view type, an
			// incoming layout never serves an outgoing row. The child views are looked up again on
			// every call.
			if (convertView == null) {
				if (type == viewTypeIn)
					view = (LinearLayout) getLayoutInflater().inflate(
							R.layout.formclient_chat_in, null);
				else
					view = (LinearLayout) getLayoutInflater().inflate(
							R.layout.formclient_chat_out, null);
			} else {
				view = (LinearLayout) convertView;
			}
			holder.userIdView = (TextView) view
					.findViewById(R.id.formclient_row_userid);
			holder.dateView = (TextView) view
					.findViewById(R.id.formclient_row_date);
			holder.contentView = (TextView) view
					.findViewById(R.id.formclient_row_msg);
			holder.containerLayout = (LinearLayout) view
					.findViewById(R.id.formclient_row_container);
			holder.avatarView = (CircularImage) view
					.findViewById(R.id.image);
			holder.containerLayout.setLongClickable(true);

			holder.userIdView.setText(StringUtil
					.toUserName(((ChatRecord) messages.get(position)).getUserId()));
			holder.dateView
					.setText(TimeFormatter.format(((ChatRecord) messages.get(position))
							.getTime()));
			String temp = ((ChatRecord) messages.get(position))
					.getBody();
			SpannableString str;
			try {
				// If parsing throws, the content text is not set during this call.
				str = EmojiParser.parse(FormClient.this,  temp, EmojiResources.expressions);
				holder.contentView.setText(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// refreshVisibility adds an entry for every position from 0 to getCount()-1, so when
			// the map is non-empty the lookup finds a value.
			if (visibilityMap != null && visibilityMap.size() > 0)
				if ((Boolean) visibilityMap.get(position)) {
					holder.dateView.setVisibility(View.VISIBLE);

				} else {
					holder.dateView.setVisibility(View.GONE);
				}
			// 对方消息取记录中的头像，自己的消息取应用中的头像
			String avatarUrl = "";
			// Incoming rows show the avatar stored on the record; outgoing rows show the current
			// user's avatar from MyApplication.
			if (((ChatRecord) messages.get(position)).getDirection().equals(
					"IN"))
				avatarUrl = ((ChatRecord) messages.get(position)).getAvatarUrl();
			else {
				avatarUrl = app.getAvatarUrl();
			}

			// The URL is set as the tag before loading. Per imageOptions, avatar_default is shown
			// as the stub, for an empty URI and on failure, and images are cached in memory and on
			// disc.
			holder.avatarView.setTag(avatarUrl);
			ImageLoader.getInstance().displayImage(avatarUrl,
					holder.avatarView, imageOptions);
			/** 对方的消息: 点击头像及长按消息的处理 */
			if (((ChatRecord) messages.get(position)).getDirection().equals(
					"IN")) {
				// Only incoming rows get the avatar click and long-press listeners. Outgoing rows
				// are never recycled into incoming ones, so they carry no listeners.
				holder.avatarView.setOnClickListener(new AvatarClickListener(this, position));

				holder.containerLayout
						.setOnLongClickListener(new MessageLongClickListener(
								((ChatRecord) messages.get(position))
										));
			}
			return view;
		}

		/**
		 * 长按聊天消息监听
		 * 
		 */
		class MessageLongClickListener implements View.OnLongClickListener {

			/**
			 * The record from the row that created this listener is kept in item.
			 */
			private CharSequence baseBody = "";// 基本信息
			private ChatMessage message = null;// 聊天记录
			private int id = -1;// id
			ChatRecord item = null;

			/**
			 * longclick message
			 * 
			 * @param mesToLongClick
			 *            --长按的聊天记录
			 */
			MessageLongClickListener(ChatRecord mesToLongClick) {
				item = mesToLongClick;
				this.id = 2;
			}

			@Override
			public boolean onLongClick(View v) {
				/**
				 * 长按列表项对话框
				 * */
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FormClient.this);
				// The two choices, copy and delete, are handled by MessageMenuClickListener, which
				// receives this listener.
				builder.setTitle("是否？").setItems(
						new String[] { "复制", "删除" },
						new MessageMenuClickListener(this));
				// Stored in the activity's longPressDialog field, so the activity holds a
				// reference to the dialog being shown.
				longPressDialog = builder.create();
				longPressDialog.show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		}

	}

}
