/*
 * Handles a successful follow. On message 0 it marks the Circle at the adapter's pending position
 * as followed and shows a success toast. It then sends that user an XMPP text message announcing
 * the follow. pendingPosition must be set on the adapter before the message arrives, since it
 * selects the Circle that is changed.
 */
package com.veldalin.clock.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;

class FollowHandler extends Handler {
    final OnedayMessageAdapter adapter;

    FollowHandler(OnedayMessageAdapter onedayMessageAdapter) {

        super();

        adapter = onedayMessageAdapter;

    }

    public void handleMessage(Message message) {
   	switch (message.what) {
   	case 0:
   	    Circle circle = adapter.circles.get(adapter.pendingPosition);
   	    // Subject type is set to "1" on the local Circle only; no list refresh is triggered here.
   	    circle.setSubjectType("1");
   	    Toast.makeText(adapter.context, R.string.follow_her_success, Toast.LENGTH_SHORT)
   		    .show();

   	    // message.obj must be a String; it becomes the wake-up time attached to the chat message.
   	    String wakeUpTime = (String)message.obj;
   	    // 发送关注提示消息
   	    String personGender = adapter.app.getScoreCount() == 1 ?
   		    adapter.context.getString(R.string.wakemeperson_he) : 
   			adapter.context.getString(R.string.wakemeperson_she);
   	    String content = adapter.app.getUsername()
   		    + adapter.context.getString(R.string.wakemeperson_guanzhumsg)
   		    + personGender;
   	    String receiver = ClockHelper.normalizeJid(circle.getUserId());
   	    String imgUrl = circle.getSphoto();
   	    // The small photo is preferred as the message image; the full photo is used when it is
   	    // blank.
   	    if (ClockHelper.isBlank(imgUrl))
   		imgUrl = circle.getPhoto();
   	    ChatMessage msg = ChatMessageFactory.createTextMessage(
   		    receiver, content, imgUrl, circle.getNickNm(), 0, wakeUpTime);
   	    XmppManager.getInstance().sendText(msg, false);

   	    break;
   	}

     }
}
