/*
 * Lets the user pick friends either for an @-mention list or for sharing with a single friend,
 * chosen by the "selectFrom" extra. In multi-select mode up to ten friends can be toggled and are
 * returned under "at". In single-select mode a tap opens a confirmation dialog. The friends list
 * is filled first from a per-user JSON cache, then from settings and the local database, with the
 * first entry of each group tagged for a divider. Pull-down and pull-up post runnables after 100
 * ms and 1000 ms.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldalin.clock.adapter.FriendAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AlarmShareFriend;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动主题的@好友界面<br/>
 * 或者单人分享动态的选择好友界面
 */
public class OnedayAtFriendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,PullDownListener,PullUpListener {

	private FriendAdapter friendAdapter;
	private ListView friendList;

	/**
	 * The single list behind the adapter; entries from the cache, settings and database are
	 * appended to it in that order.
	 */
	private List<FriendsBean> friends = new ArrayList<FriendsBean>();
	/**
	 * loadFriends tags the divider entries only while this is 1.
	 */
	int page = 1;
	boolean needReload = false;
	private int pageSize = 2;
	/**
	 * Holds the same bean objects as friends, so click flags set on a bean show up in both lists.
	 */
	List<FriendsBean> selectedFriends = new ArrayList<FriendsBean>();
	/**
	 * "select_friend_share" switches to single-select. Only "select_friend_at" makes the done
	 * button return a result.
	 */
	private String selectFrom = "";
	private boolean multiSelect = true;
	
	protected boolean isLoading = false;
	private int pageLimit = 50;
	PullToRefreshView refreshView;
	
	/**
	 * The user id is appended to this key, so each user has a separate cache entry.
	 */
	private final String cacheKey = "FriendsBeanCache";
	private org.afinal.simplecache.ACache cacheManager;
	private DbManager friendCache = DbManager.getInstance(this);
	
	private Handler handler = new OnedayAtFriendHandler(this);
	
	protected TextView footerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_at_friend);

		Intent intent = getIntent();
		if (intent.hasExtra("selectFrom")) {
			selectFrom = intent.getStringExtra("selectFrom");
		}
		
		if (intent.hasExtra("alarmInfo")) {
			alarmInfo = (AlarmShareFriend) intent.getSerializableExtra("alarmInfo");
		}

		ImageView backView = (ImageView) findViewById(R.id.leftButtonImg);
		backView.setVisibility(View.VISIBLE);
		backView.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.oneday_at_friend_title));
		TextView doneTextView = (TextView) findViewById(R.id.TextRight);
		doneTextView.setText(getResources().getString(R.string.done));
		// Share mode hides the done button, because a single tap already leads to the share
		// dialog.
		if ("select_friend_share".equals(selectFrom)) {
			doneTextView.setVisibility(View.GONE);
			multiSelect = false;
		} else {
			doneTextView.setVisibility(View.VISIBLE);
			multiSelect = true;
		}
		
		View foot = LayoutInflater.from(activity).inflate(
				R.layout.listview_footer, null);
		footerText = ((TextView) foot.findViewById(R.id.footer_txt));
		// The footer starts hidden; it is added below the list and occupies the position right
		// after the last friend.
		footerText.setVisibility(View.GONE);
		
		friendAdapter = new FriendAdapter(activity, friends,handler, multiSelect);
		friendList = (ListView) findViewById(R.id.oneday_at_friend_list);
		friendList.setAdapter(friendAdapter);
		friendList.addFooterView(foot);
		friendList.setOnItemClickListener(this);
		
		refreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnPullUpListener(this);
		refreshView.setOnPullDownListener(this);
		
		cacheManager = org.afinal.simplecache.ACache.get(this);
		// Cached entries are loaded first, so they come before the settings and database entries
		// that loadFriends appends.
		loadCachedFriends();
		
		loadFriends();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			// Other selectFrom values leave this screen open when done is pressed.
			if ("select_friend_at".equals(selectFrom)) {
				Intent data = new Intent();
				data.putExtra("at", (Serializable)selectedFriends);
				setResult(RESULT_OK , data);
				finish();
				playFinishAnimation();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the footer, or on any position at or past the friends count, are ignored.
		int friendSize = (friends == null) ? 0 : friends.size();
		if (friendSize == 0 || position >= friendSize) {
			return;
		}
		FriendsBean bean = friends.get(position);
		if(bean == null){
			return;
		}
		if (multiSelect) {
			// Deselecting removes the first selected entry with the same taId and returns straight
			// away.
			if (bean.isClick()) {
				bean.setClick(false);
				friendAdapter.notifyDataSetChanged();
				for (int i = 0; i < selectedFriends.size(); i++) {
					if (selectedFriends.get(i).getTaId() == bean.getTaId()) {
						selectedFriends.remove(i);
						return;
					}
				}
			} else {
				// At most 10 friends can be selected
				if (selectedFriends.size() < 10) {
					bean.setClick(true);
					friendAdapter.notifyDataSetChanged();
					// Spaces are removed from the nickname on the shared bean itself, so the entry
					// in friends changes too.
					bean.setNickNm(bean.getNickNm().replace(" ", ""));
					selectedFriends.add(bean);
				}
			}
		}else {
			showShareDialog(bean);
		}
	}
	
	AlarmShareFriend alarmInfo;
	
	private void showShareDialog(final FriendsBean bean) {
		
		// The dialog is shown first so its window exists when the custom layout and width below
		// are applied.
		AlertDialog shareDialog = new AlertDialog.Builder(activity).create();
		shareDialog.show();
		View alarmDeleteLayout = LayoutInflater.from(activity).inflate(
				R.layout.alert_mydialog, null);
		shareDialog.setContentView(alarmDeleteLayout);

		Display display = shareDialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		// The width is 94.7% of the display width; on a 1080-pixel display that is 1022.76,
		// truncated to 1022.
		lp.width = (int) (display.getWidth() * 0.947F);
		shareDialog.getWindow().setAttributes(lp);

		RelativeLayout titleLayout = (RelativeLayout) alarmDeleteLayout
				.findViewById(R.id.alert_mydialog_title_layout);
		// The whole title row is hidden, so the title text set below does not appear.
		titleLayout.setVisibility(View.GONE);

		TextView alarmTitleView = (TextView) alarmDeleteLayout
				.findViewById(R.id.alert_mydialog_title);
		alarmTitleView.setText(R.string.tips);

		TextView alarmFriendTextView = (TextView) alarmDeleteLayout
				.findViewById(R.id.alert_mydialog_content);
		alarmFriendTextView.setText(R.string.alarm_share_friend);

		Button cancelButton = (Button) alarmDeleteLayout
				.findViewById(R.id.alert_mydialog_cancel);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new OnedayAtFriendDismissClick(OnedayAtFriendActivity.this,
				shareDialog));
		
		Button deleteButton = (Button) alarmDeleteLayout
		.findViewById(R.id.alert_mydialog_ok);
		// The OK button's listener receives the dialog and the chosen bean.
		deleteButton.setOnClickListener(new OnedayAtFriendSelectClick(OnedayAtFriendActivity.this, shareDialog, bean));
	}

	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new OnedayAtFriendRefresh(this), 100);
		
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new OnedayAtFriendLoadRunnable(this), 1000);
		
	}

	void loadFriends() {
		List<FriendsBean> dbFriend = friendCache.getFriends(2);
		List<FriendsBean> friends1 = settings.getFriendList();
		// Mark the first item of each group so the adapter draws a section divider
		if (dbFriend != null && dbFriend.size() > 0&&page==1) {
			dbFriend.get(0).setTag("divide2");
		}
		
		if (friends1 != null && friends1.size() > 0&&page==1) {
			friends1.get(0).setTag("divide1");
		}
		friends.addAll(friends1);
		friends.addAll(dbFriend);
		friendAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Parses the per-user JSON cache into friends; a blank cache or a null parse result adds
	 * nothing.
	 */
	private void loadCachedFriends() {
		Type listType = new OnedayAtFriendTypeToken(this).getType();
		String cacheValue = cacheManager.getAsString(cacheKey + app.getUserId());
		if (!ClockHelper.isBlank(cacheValue)) {
			Gson gson = new Gson();
			List<FriendsBean> friendList = gson.fromJson(
					cacheValue, listType);
			if (friendList != null) {
				friends.addAll(friendList);
			}
		}
	}
}
