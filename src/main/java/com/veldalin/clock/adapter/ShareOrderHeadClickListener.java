/*
 * Handles an avatar click in a share-order row: if an entry is bound and the adapter is clickable,
 * it opens the poster's lottery page with the user id, nickname and photo as extras, then calls
 * the adapter's StartStopListener onStart if one is set.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.LotteryPersonActivity;
import com.veldalin.clock.bean.ShareOrderListBean;

class ShareOrderHeadClickListener implements View.OnClickListener {
    final ShareOrderAdapter outer;
    ShareOrderListBean bean;

    ShareOrderHeadClickListener(ShareOrderAdapter outer, ShareOrderListBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ((null != bean) && outer.clickable) {
            Intent intent = new Intent(this.outer.context, LotteryPersonActivity.class);
            intent.putExtra("user_id", bean.getUserId());
            intent.putExtra("user_name", bean.getNickNm());
            intent.putExtra("user_photo", bean.getSphoto());
            outer.context.startActivity(intent);
            if (outer.listener != null) {
                outer.listener.onStart();
            }
        }
    }
}
