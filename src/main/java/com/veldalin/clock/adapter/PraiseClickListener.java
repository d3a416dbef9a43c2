/*
 * Sends a like for a Circle's subject when tapped. It returns early on a rapid repeat tap or a
 * Circle already marked as liked. It also returns when the store reports the author's state as "0"
 * or "1". Otherwise it hides the praise view, sends that view's screen position, schedules message
 * 20 and starts PraiseTask for this position.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class PraiseClickListener implements View.OnClickListener {
    final OnedayMessageAdapter adapter;
    OnedayMessageAdapter.ViewHolder holder;
    Circle item;
    private final Circle circle;
    private final int position;
 
    PraiseClickListener(OnedayMessageAdapter onedayMessageAdapter,Circle circle, int position) {
	this.adapter = onedayMessageAdapter;
	this.circle = circle;
	this.position = position;
	this.holder = adapter.holder;
	this.item = circle;
    }

    public void onClick(View view) {
	if (!ClockHelper.isRapidRepeat()) {
	    // An isPraise value of "1" stops here, so no second praise request is sent from this
	    // Circle.
	    if ("1".equals(this.item.getIsPraise())){
		return;
	    }
	    String state = adapter.circleStore.getUserState(circle
			.getUserId());
	    // States "0" and "1" are passed to the callback as message 19 and block the praise; any
	    // other value, including null, lets it continue.
	    if ("0".equals(state) || "1".equals(state)) {
		Message stateMsg = adapter.callback.obtainMessage();
		stateMsg.obj = state;
		stateMsg.what = 19;
		adapter.callback.sendMessage(stateMsg);
		return;
	    }

	    // 是否通常网络
	    if (!NetworkUtils.checkNetworkWithToast(adapter.context))
		return;
	    // 点赞动画
	    adapter.setPlayingCircle(this.item);
	    adapter.setPlayingHolder(this.holder);
	    this.holder.praiseLayout.setVisibility(View.GONE);
	    int[] location = new int[2];
	    // location receives the praise view's x and y on screen, which message 21 then carries to
	    // the callback.
	    this.holder.praise.getLocationOnScreen(location);

	    Message msg = adapter.callback.obtainMessage();
	    msg.what = 21;
	    msg.obj = location;
	    adapter.callback.sendMessage(msg);
	    // Message 20 is posted 608 ms after message 21, so the callback handles them in that
	    // order.
	    adapter.callback.sendEmptyMessageDelayed(20, 608);
	    // 点赞
	    CircleReq req = new CircleReq();
	    req.setSubjectId(circle.getSubjectId());
	    req.setSubjectUser(circle.getUserId());
	    // PraiseTask is an inner class of the adapter, created with this.adapter as its outer
	    // instance and given the row position.
	    this.adapter.new PraiseTask(this.position).execute(new CircleReq[] { req });
	}
    }
}
