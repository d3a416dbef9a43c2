/*
 * Shows the followed-users list with pull-to-refresh and a hidden footer, built on the shared
 * FriendsListFragment state. friendType is set to 0 before the loads in onCreate and onResume, and
 * a request is made only when NetworkUtils reports a connection. Pulling down posts
 * FollowRefreshTask after 100 ms, pulling up posts FollowLoadMoreTask after 1000 ms, and taps go
 * to FollowItemClickListener.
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

/**
 * 关注列表
 *
 */
public class FollowFragment extends FriendsListFragment implements PullDownListener, PullUpListener {
	/**
	 * Set through setNeedRefresh; onResume then reloads once and clears it.
	 */
	private boolean needRefresh = false;
	/**
	 * Null when the no-argument constructor is used.
	 */
	StartStopListener menuListener;

	public FollowFragment() {

	}

	public FollowFragment(StartStopListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the first load; FollowItemClickListener later passes it on as fromtype.
		friendType = 0;
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// addFooter
		View footView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footView.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE);

		View view = inflater.inflate(R.layout.friends_fragment2, null);
		refreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnPullUpListener(this);
		refreshView.setOnPullDownListener(this);
		listView = (ListView) view.findViewById(R.id.list);
		// The footer is added before setAdapter, so it sits after the last followed user, at a
		// position equal to the list size.
		listView.addFooterView(footView);
		listView.setOnItemClickListener(new FollowItemClickListener(this));
		View emptyView = view.findViewById(R.id.empty);
		TextView emptyText = (TextView) view.findViewById(R.id.emptyText);
		emptyText.setText(context.getResources().getString(R.string.not_follow));
		listView.setEmptyView(emptyView);
		listView.setAdapter(friendsAdapter);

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
		// The reload happens only once per setNeedRefresh(true); the flag is cleared right after,
		// so later resumes skip it.
		if (needRefresh) {
			friendType = 0;
			loadData();
			needRefresh = false;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new FollowRefreshTask(this), 100);
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new FollowLoadMoreTask(this), 1000);
	}

	final void loadData() {
		// If checkNetworkWithToast returns false, no request is made.
		if (NetworkUtils.checkNetworkWithToast(context)) {
			requestFriends();
		}
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
