/*
 * Shows the friends list with friendType 2, a letter side bar and pull-up loading, built on the
 * shared FriendsListFragment state. A request is made in onCreate and again on every resume, each
 * only when NetworkUtils reports a connection. Pull-down does nothing here; pull-up posts
 * FriendLoadMoreTask after 1000 ms. Taps go to FriendItemClickListener2 and side-bar letters go to
 * SideBarListener.
 */
package com.veldalin.clock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.view.SideBar;

/**
 * 好友列表
 *
 */

public class FriendListFragment extends FriendsListFragment implements PullDownListener, PullUpListener {

	private SideBar sideBar;

	/**
	 * Null when the no-argument constructor is used.
	 */
	StartStopListener menuListener;

	public FriendListFragment() {

	}

	public FriendListFragment(StartStopListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the first load; FriendItemClickListener2 passes it on as fromtype.
		friendType = 2;
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friends_fragment, null);
		refreshView = (PullToRefreshView) view.findViewById(R.id.friend_refresh_view);
		refreshView.setOnPullUpListener(this);
		refreshView.setOnPullDownListener(this);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(new FriendItemClickListener2(this));
		View emptyView = view.findViewById(R.id.empty);
		TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
		emptyText.setText(context.getResources().getString(R.string.not_friend));
		listView.setEmptyView(emptyView);
		listView.setAdapter(friendsAdapter);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setOnLetterChangedListener(new SideBarListener(this));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, unlike FollowFragment, which reloads only when flagged.
		loadData();
		updateSideBarVisibility();
	}
	
	private void updateSideBarVisibility()
	{
	    // The side bar is made visible only when more than ten friends are held: 11 shows it,
	    // while with 10 its visibility is left as the layout set it.
	    if (friends != null && friends.size() > 10)
	    {
	        sideBar.setVisibility(View.VISIBLE);
	    }
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new FriendLoadMoreTask(this), 1000);
	}

	final void loadData() {
		if (NetworkUtils.checkNetworkWithToast(context)) {
			requestFriends();
		}
	}
}
