/*
 * Base for friends lists. It keeps the friends list shown by the adapter, fills it from the
 * DbManager cache, and asks FriendsListTask for server pages whose replies arrive in
 * FriendsMessageHandler. friendType 2 loads every cached friend, gives each a pinyin sort letter
 * and sorts them; other types load 12 rows per page. A receiver registered in onCreate and
 * unregistered in onDestroy calls reloadAll on each update-friends broadcast, so onCreate must run
 * before any load.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.adapter.FriendsListAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.FriendsListTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PinyinHelper;
import com.veldalin.clock.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendsListFragment extends Fragment
{
  protected Context context;
  protected MyApplication app;
  protected ListView listView;
  /**
   * Page numbers start at 1, and each page holds 12 entries.
   */
  protected int page = 1;
  protected DbManager friendCache;
  /**
   * Subclasses set this before loading; a value of 2 selects the sorted, unpaged path.
   */
  protected int friendType = 0;
  protected List<FriendsBean> friends;
  protected FriendsListAdapter friendsAdapter;
  protected PullToRefreshView refreshView;
  /**
   * Set before a further page is requested so the handler scrolls the list slightly when that page
   * brings items.
   */
  protected boolean needsScroll = false;
  protected PinyinHelper pinyin = PinyinHelper.getInstance();
  protected FriendComparator sortComparator = new FriendComparator();

  protected TextView footerText;
  /**
   * Created during field setup, so it is bound to the looper of the thread that constructs the
   * fragment.
   */
  private Handler loadHandler = new FriendsMessageHandler(this);

  private BroadcastReceiver updateReceiver = new FriendsUpdateReceiver(this);

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.app = MyApplication.getInstance();
    this.context = getActivity();
    this.friendCache = DbManager.getInstance(this.context);
    // The adapter holds this exact list, so loads change it in place with clear and addAll rather
    // than replacing it.
    this.friends = new ArrayList();
    this.friendsAdapter = new FriendsListAdapter(this.context, this.friends);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.veldalin.clock.action.update.friends");
    // This registration is balanced by the unregister call in onDestroy.
    this.context.registerReceiver(this.updateReceiver, filter);
  }

  public void onDestroy() {
    super.onDestroy();
    this.context.unregisterReceiver(this.updateReceiver);
  }

  protected void refresh() {
    // Only page 1 starts from an empty list; later pages append to what is already shown.
    if (this.page == 1) {
      this.friends.clear();
    }
    loadFriends(12);
  }

  protected void reloadAll() {
    this.friends.clear();
    // Rebuilds every page loaded so far in one query; for example, page 3 reloads 3 × 12 = 36
    // rows.
    loadFriends(this.page * 12);
  }

  private void loadFriends(int maxSize) {
    List localFriends;
    // Type 2 ignores maxSize and reads every cached friend of that type.
    if (this.friendType == 2) {
      localFriends = this.friendCache.getFriends(2);
      if ((localFriends != null) && (localFriends.size() > 0)) {
        localFriends = assignSortLetters(localFriends);
      }
      Collections.sort(localFriends, this.sortComparator);
      this.friends.addAll(localFriends);
    } else {
      // Other types read at most maxSize cached rows of the current friendType, and nothing is
      // added when the cache returns null or empty.
      localFriends = this.friendCache.getFriendsByLimit(this.friendType, maxSize);
      if ((localFriends != null) && (localFriends.size() > 0)) {
        this.friends.addAll(localFriends);
      }
    }
    this.friendsAdapter.notifyDataSetChanged();
  }

  protected void requestFriends() {
    if (this.friendType == 2) {
      // Type 2 sends "0" as the size, while other types send "12"; both send the type and current
      // page as strings.
      if (NetworkUtils.checkNetworkWithToast(this.context))
        new FriendsListTask(this.context, this.loadHandler).execute(new String[] { this.friendType + "", this.page + "", "0" });
    }
    else if (NetworkUtils.checkNetworkWithToast(this.context))
      new FriendsListTask(this.context, this.loadHandler)
        .execute(new String[] { this.friendType + "", this.page + "", "12" });
  }

  // Sort letter is the first pinyin letter of the remark (or nickname), "#" otherwise
  List<FriendsBean> assignSortLetters(List<FriendsBean> friendss)
  {
    // Entries are copied in input order into a new list, each bean updated in place with its
    // letter.
    List sortedFriends =new ArrayList();

    for (int i = 0; i < friendss.size(); i++) {
      String name = ((FriendsBean)friendss.get(i)).getNickNm();
      String remark = ((FriendsBean)friendss.get(i)).getRemark();
      if (ClockHelper.isBlank(remark))
        remark = name;
      if (!ClockHelper.isBlank(remark))
      {
        // The first pinyin character is uppercased. A remark whose pinyin starts with "z" gets
        // "Z", and one starting with a digit falls to "#".
        String pinyinName = this.pinyin.toPinyin(remark).substring(0, 1).toUpperCase();

        if (pinyinName.matches("[A-Z]"))
          ((FriendsBean)friendss.get(i)).setSortLetters(pinyinName.toUpperCase());
        else {
          ((FriendsBean)friendss.get(i)).setSortLetters("#");
        }
      }
      else {
        ((FriendsBean)friendss.get(i)).setSortLetters("#");
      }

      sortedFriends.add(friendss.get(i));
    }
    return sortedFriends;
  }

  // "@" sorts first, "#" last, other letters alphabetically
  class FriendComparator
    implements Comparator
  {
    FriendComparator()
    {
    }

    public int compare(Object o1, Object o2)
    {
      return compareFriends((FriendsBean)o1, (FriendsBean)o2);
    }

    /**
     * If either letter is null the result is 1. Equal letters, such as two "#" entries, give 0.
     */
    public int compareFriends(FriendsBean f1, FriendsBean f2)
    {
      // Starts at 1 so any case not matched below puts f1 after f2.
      int ret = 1;
      if ((f1.getSortLetters() != null) && (f2.getSortLetters() != null))
      {
        if (f1.getSortLetters().equals(f2.getSortLetters()))
        {
          ret = 0;
        }
        else if ((f1.getSortLetters().equals("@")) || (f2.getSortLetters().equals("#")))
        {
          // An "@" on f1 or a "#" on f2 puts f1 first.
          ret = -1;
        }
        else if ((!f1.getSortLetters().equals("#")) && (!f2.getSortLetters().equals("@"))) {
          // Two plain letters compare alphabetically; for example, "B" against "D" gives a
          // negative value.
          ret = f1.getSortLetters().compareTo(f2.getSortLetters());
        }
      }
      // When f1 is "#" or f2 is "@", ret is still 1 here, so f1 goes after f2.
      return ret;
    }
  }
}
