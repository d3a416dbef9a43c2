/*
 * Shows three lists under one screen, switched by tabs. All three fragments are built once in
 * onCreate and share one FriendsActionListener. showTab marks the chosen tab and swaps its
 * fragment into the content area. Indexes must line up across fragments, tabs and onClick: 0
 * follow, 1 fans, 2 friends. The right button opens AddFriendActivity, and refreshFriends
 * broadcasts an update action.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.fragment.FollowFragment;
import com.veldalin.clock.fragment.FriendListFragment;
import com.veldalin.clock.fragment.FriendsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 分类：关注 / 粉丝 / 好友 三个列表
 */
public class FriendsActivity extends FragmentActivity implements View.OnClickListener {

	private Fragment[] fragments;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_main);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.friends_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		TextView findText = (TextView) findViewById(R.id.TextRight);
		findText.setVisibility(View.VISIBLE);
		findText.setText(R.string.find_friends);
		findText.setOnClickListener(this);
		FriendsActionListener listener = new FriendsActionListener(this);
		// These instances are reused on every tab switch, so a fragment shown again is the same
		// object.
		fragments = new Fragment[] { new FollowFragment(listener), new FriendsFragment(listener), new FriendListFragment(listener) };
		tabs = new TextView[] { (TextView) findViewById(R.id.friends_tab_follow),
				(TextView) findViewById(R.id.friends_tab_fans), (TextView) findViewById(R.id.friends_tab_friends) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Opens on the follow tab.
		showTab(0);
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

	private void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			// Exactly one tab ends up selected. For example, index 2 selects only the friends tab.
			tabs[i].setSelected(i == index);
		}
		// replace removes whatever fragment was showing. commit is applied asynchronously.
		getSupportFragmentManager().beginTransaction().replace(R.id.friends_content, fragments[index]).commit();
	}

	/** 通知各列表重新加载 */
	void refreshFriends() {
		sendBroadcast(new Intent("com.veldalin.clock.action.update.friends"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			overridePendingTransition(R.anim.finish_zoom_in, R.anim.finish_zoom_out);
			break;
		case R.id.TextRight:
			startActivity(new Intent(this, AddFriendActivity.class));
			overridePendingTransition(R.anim.start_zoom_in, R.anim.start_zoom_out);
			break;
		case R.id.friends_tab_follow:
			showTab(0);
			break;
		case R.id.friends_tab_fans:
			showTab(1);
			break;
		case R.id.friends_tab_friends:
			showTab(2);
			break;
		}
	}
}
