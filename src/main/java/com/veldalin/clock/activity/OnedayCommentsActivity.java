/*
 * Shows the user's circle comment messages in a list, with a footer that holds a "more" button and
 * a count of unread messages. onCreate reads the optional "unread" extra into unreadType and
 * builds the views. It then sets up the footer and empty view, fills the list with messages of
 * that type, and clears the comment, reply and oneday unread counters in settings. initViews must
 * run before updateEmptyState and loadMessages because both use the adapter and footer views it
 * creates. Tapping a row opens that message's subject in OnedayDetailActivity, and the rightButton
 * case reloads type 0 and records when that happened.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.adapter.CircleCommentAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.CircleMessage;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天评论界面
 * 
 */
public class OnedayCommentsActivity extends BaseGestureActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private List<CircleMessage> messages = new ArrayList<CircleMessage>();
	private CircleCommentAdapter adapter;
	Button moreButton;
	TextView expireUnreadCount;
	private View footerView;//更多按钮
	/**
	 * 0 unless the "unread" extra is present; updateEmptyState treats 0 and 1 differently and does
	 * nothing extra for other values.
	 */
	private int unreadType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_comments);
		Intent intent = getIntent();
		if (intent.hasExtra("unread")) {
			unreadType = intent.getIntExtra("unread", 0);
		}
		initViews();
		updateEmptyState();
		// Loads with refresh set to true, after updateEmptyState has already read the counts for
		// the footer.
		loadMessages(unreadType,true);
		settings.clearCommentUnread();
		settings.clearReplyUnread();
		settings.clearOnedayUnread();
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
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			// Hides the whole footer, then shows type 0 without a refresh and stores the current
			// time under "oneday_message_clear".
			expireUnreadCount.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			loadMessages(0,false);
			PreferenceHelper.putNotClearLong("oneday_message_clear", System.currentTimeMillis());
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int size = messages == null ? 0 : messages.size();
		// The footer is also a list row, at position size, so a tap on it or on an empty list
		// returns here.
		if (size == 0 || position >= size) return;
		CircleMessage message = messages.get(position);
		Intent detail = new Intent(activity,OnedayDetailActivity.class);
		detail.putExtra("subjectId", message.getSubjectId());
		detail.putExtra("detailFrom", "detail_from_comment");
		String nicknm = message.getRemark();
		// A non-blank remark is passed on in place of the nickname.
		nicknm = ClockHelper.isBlank(nicknm)?message.getNickNm():nicknm;
		detail.putExtra("fromCommentId",message.getCommentId());
		detail.putExtra("fromNicknm",nicknm);
		detail.putExtra("fromUserid",message.getUserId());
		activity.startActivity(detail);
		playStartAnimation();
	}
	
	// 初始化view 以及 title
		private void initViews() {
			//title
			TextView title = (TextView) findViewById(R.id.TextTitle);
			title.setVisibility(View.VISIBLE);
			title.setText(getResources().getString(R.string.message_adapter_item_oneday));
			
			ImageView topbar_divide = (ImageView) findViewById(R.id.topbar_divide);
			topbar_divide.setVisibility(View.VISIBLE);
			
			//返回按钮
			ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.selector_topbar_back);
			
			TextView textRight = (TextView) findViewById(R.id.TextRight);
			textRight.setVisibility(View.GONE);
			textRight.setTextColor(getResources().getColor(R.color.white));
			textRight.setText(getResources().getString(R.string.oneday_clean_all));//清空
			textRight.setTextSize(12);
			
			adapter = new CircleCommentAdapter(this,messages);
			listView = (ListView) findViewById(R.id.comment_listview);
			footerView = LayoutInflater.from(activity).inflate(R.layout.oneday_comments_more, null);
			// The footer is added before setAdapter, which older ListView versions require.
			listView.addFooterView(footerView);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			moreButton = (Button) footerView.findViewById(R.id.comment_more);
			moreButton.setVisibility(View.GONE);
			expireUnreadCount = (TextView) footerView.findViewById(R.id.expire_unread_count);
			expireUnreadCount.setVisibility(View.GONE);
			
			moreButton.setOnClickListener(new OnedayCommentsRetryClick(this));
		}
	
	/**
	 * Refills the same list object the adapter was built with, so notifyDataSetChanged sees the
	 * new rows; assigning a new list to messages would leave the adapter showing the old one.
	 */
	final void loadMessages(int type,boolean refresh){
		List<CircleMessage> temps = settings.getCircleMessages(type, refresh);
		messages.clear();
		messages.addAll(temps);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Footer count = (unread messages − read messages) + (unread comments − read comments); e.g.
	 * 7−3 plus 5−2 gives 7, shown and visible, while 0 or less hides it.
	 */
	private void updateEmptyState(){
		int unreadCount = settings.countMessages(false);
		int readCount = settings.countMessages(true);
		unreadCount = unreadCount - readCount;
		int cleanUnreadCount = settings.countComments(false, true) - settings.countComments(true, true);
		cleanUnreadCount = unreadCount + cleanUnreadCount;
		expireUnreadCount.setText(String.format(getString(R.string.expire_unread_count), String.valueOf(cleanUnreadCount)));
		if(cleanUnreadCount > 0){
			expireUnreadCount.setVisibility(View.VISIBLE);
		}else{
			expireUnreadCount.setVisibility(View.GONE);
		}
		List<CircleMessage> temps = settings.getCircleMessages(0, true);
		int size = temps == null ? 0 :temps.size(); 
		// With unreadType 1, the "more" button appears only if type 0 has messages; otherwise the
		// empty view is used only when the count is also 0.
		if(unreadType == 1){
			if (size > 0) {
				moreButton.setVisibility(View.VISIBLE);
			}else{
				if(cleanUnreadCount > 0){
					
				}else{
					listView.setEmptyView(findViewById(R.id.oneday_empty));
				}
			}
		}else if (unreadType == 0) {
			listView.setEmptyView(findViewById(R.id.oneday_empty));
		}
	}
}
