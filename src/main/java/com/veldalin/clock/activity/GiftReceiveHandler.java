/*
 * Merges a page of received gifts into the activity's lists and updates the user's score and coin
 * totals. It also tells the load-more footer whether another page may exist. Page 1 replaces the
 * lists and later pages append to them.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.UserGiftBean;
import com.veldalin.clock.bean.UserGiftRes;

import java.util.List;

class GiftReceiveHandler extends Handler {
    final GiftReceiveActivity activity;

    GiftReceiveHandler(GiftReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean hasMore = true;
        switch (msg.what) {
            case 0:
                UserGiftRes userGiftRes = (UserGiftRes) msg.obj;
                List<UserGiftBean> userGiftList = userGiftRes.getGiftList();
                int pSize = userGiftList == null ? 0 : userGiftList.size();
                // An empty page leaves the lists as they were, even on page 1, so a refresh that
                // returns nothing keeps the old entries.
                if (pSize > 0) {
                    if (this.activity.page == 1) {
                        this.activity.giftList.clear();
                        this.activity.userList.clear();
                    }
                    this.activity.giftList.addAll(userGiftList);
                    // getUsers must be non-null whenever the gift list has entries, since its
                    // items are added unchecked.
                    this.activity.userList.addAll(userGiftRes.getUsers());
                    this.activity.adapter.notifyDataSetChanged();
                }
                // Score and coins are updated on every reply, even an empty one.
                this.activity.userConfig.setScore(userGiftRes.getScore());
                this.activity.userConfig.setCoinsTotal(userGiftRes.getCoins());
                // A page shorter than 30 ends paging; 12 items means no more pages, while exactly
                // 30 keeps the footer active. A null list leaves hasMore true.
                if (userGiftList != null && userGiftList.size() < 30) {
                    hasMore = false;
                }
                // After a load-more fetch the list is nudged down by 100 pixels to reveal new
                // rows, but only if any arrived. The flag is cleared in both cases.
                if (this.activity.loadingMore) {
                    if (pSize > 0) {
                        this.activity.listView.smoothScrollBy(100, 0);
                    }
                    this.activity.loadingMore = false;
                }
                this.activity.loadMoreView.setHasMore(hasMore);
                return;
            default:
                return;
        }
    }
}
