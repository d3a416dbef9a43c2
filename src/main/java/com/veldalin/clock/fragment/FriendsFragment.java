/*
 * Friends list with friendType 1, built on FriendsListFragment. onCreate requests server data when
 * online, and onActivityCreated fills the list from the local cache. Pulling down posts
 * LoadMoreTask, which advances the page and requests again; pulling up posts RefreshTask, which
 * resets to page 1. Server replies reach the list through the base class's FriendsMessageHandler.
 */
package com.veldalin.clock.fragment;

import android.annotation.SuppressLint;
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
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.utils.NetworkUtils;

public class FriendsFragment extends FriendsListFragment
  implements PullDownListener, PullUpListener
{
  /**
   * Gets onStart whenever a friend row opens another screen; it stays null when the no-argument
   * constructor is used.
   */
  StartStopListener selectListener;

  public FriendsFragment()
  {
  }

  @SuppressLint("ValidFragment")
  public FriendsFragment(StartStopListener l) {
    this.selectListener = l;
  }

  public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);

    // Must be set before loadIfOnline so the request and later cache reads use type 1, which pages
    // in steps of 12.
    this.friendType = 1;

    loadIfOnline();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The footer text starts hidden, and FriendsMessageHandler shows it once a page returns fewer
    // than 12 items.
    View footerView = LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null);
    this.footerText = ((TextView)footerView.findViewById(R.id.footer_txt));
    this.footerText.setVisibility(View.GONE);

    View view = inflater.inflate(R.layout.friends_fragment2, null);
    this.refreshView = ((PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view));
    this.refreshView.setOnPullUpListener(this);
    this.refreshView.setOnPullDownListener(this);
    this.listView = ((ListView)view.findViewById(R.id.list));
    // The footer row sits at index friends.size(), which FriendItemClickListener ignores.
    this.listView.addFooterView(footerView);
    this.listView.setOnItemClickListener(new FriendItemClickListener(this));
    View empty = view.findViewById(R.id.empty);
    TextView emptyText = (TextView)view.findViewById(R.id.emptyText);
    emptyText.setText(this.context.getResources().getString(R.string.not_fans));
    this.listView.setEmptyView(empty);
    // The adapter wraps the same friends list that loads and the handler change in place, so their
    // notifyDataSetChanged calls redraw this view.
    this.listView.setAdapter(this.friendsAdapter);
    return view;
  }

  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    refresh();
  }

  public void onResume()
  {
    super.onResume();
  }

  public void onHeaderRefresh(PullToRefreshView view)
  {
    // After 100 ms this advances to the next page and requests it; the pull-up path uses a 1000 ms
    // delay instead.
    this.refreshView.postDelayed(new LoadMoreTask(this), 100L);
  }

  public void onFooterLoad(PullToRefreshView view) {
    this.refreshView.postDelayed(new RefreshTask(this), 1000L);
  }

  /**
   * When offline the check shows a toast and no request is sent.
   */
  final void loadIfOnline() {
    if (NetworkUtils.checkNetworkWithToast(this.context))
      requestFriends();
  }
}
