/*
 * Applies a FriendsListTask reply to the owning list fragment on the handler's looper. For
 * friendType 2 it ignores the payload, re-reads, sorts and shows the whole cache, and stores the
 * newest friend time under "friend_time". For other types it appends the returned page when arg1
 * is 1 and decides from the page size whether more pages exist. Every path ends the
 * pull-to-refresh load.
 */
package com.veldalin.clock.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.utils.PreferenceHelper;

import java.util.Collections;
import java.util.List;

class FriendsMessageHandler extends Handler {
    private final FriendsListFragment owner;

    FriendsMessageHandler(FriendsListFragment friendsListFragment) {
        this.owner = friendsListFragment;
    }

    public void handleMessage(Message msg) {
        boolean isMerge;
        boolean hasMore;
        List<FriendsBean> friendsBeans2;
        // An arg1 of 1 means the payload should be merged; any other value adds nothing, though
        // page 1 is still cleared.
        if (msg.arg1 == 1) {
            isMerge = true;
        } else {
            isMerge = false;
        }
        List<FriendsBean> friendsBeans = (List) msg.obj;
        if (this.owner.friendType == 2) {
            // Type 2 reads friends back from the cache instead of msg.obj; an empty cache leaves
            // the current list as it was.
            friendsBeans2 = this.owner.friendCache.getFriends(2);
            if (friendsBeans2 != null && friendsBeans2.size() > 0) {
                this.owner.friends.clear();
                friendsBeans2 = this.owner.assignSortLetters(friendsBeans2);
                Collections.sort(friendsBeans2, this.owner.sortComparator);
                this.owner.friends.addAll(friendsBeans2);
                this.owner.friendsAdapter.notifyDataSetChanged();
                PreferenceHelper.putString("friend_time", this.owner.friendCache.getFriendMaxTime(2));
            }
            this.owner.refreshView.onLoadComplete(false);
            return;
        }
        // A null payload or a full page of 12 means more may follow, while 7 items, for example,
        // marks the last page.
        if (friendsBeans == null || friendsBeans.size() >= 12) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        if (this.owner.page == 1) {
            // Page 1 replaces the list instead of appending to it.
            this.owner.friends.clear();
        }
        if (isMerge) {
            this.owner.friends.addAll(friendsBeans);
            this.owner.friendsAdapter.notifyDataSetChanged();
        } else if (this.owner.page == 1) {
            // Without a merge, page 1 still redraws so the cleared list appears empty.
            this.owner.friendsAdapter.notifyDataSetChanged();
        }
        if (this.owner.needsScroll) {
            int size;
            if (friendsBeans == null) {
                size = 0;
            } else {
                size = friendsBeans.size();
            }
            if (size > 0) {
                // Scrolls 100 pixels over a duration of 0.
                this.owner.listView.smoothScrollBy(100, 0);
            }
            // Cleared so only the load that set the flag scrolls.
            this.owner.needsScroll = false;
        }
        if (hasMore) {
            this.owner.footerText.setVisibility(View.GONE);
        } else {
            // The footer text shows only once a page came back short, marking the end of the list.
            this.owner.footerText.setVisibility(View.VISIBLE);
        }
        this.owner.refreshView.onLoadComplete(hasMore);
    }
}
