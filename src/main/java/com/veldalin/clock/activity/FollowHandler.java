/*
 * Handles the result of a follow request. On what 0 it toasts success, clears canFollow, and sends
 * a text chat message through the XmppManager singleton, built with the chat user's jid, head
 * picture and nickname. On what 1 it toasts failure and sets canFollow back to true. The text
 * joins the current user's nickname, a fixed phrase and a pronoun string.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;

/**
 * Handler for follow request results.
 */
class FollowHandler extends Handler {
    final ChatClientActivity activity;

    FollowHandler(ChatClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, R.string.follow_her_success, Toast.LENGTH_SHORT)
                        .show();
                activity.canFollow = false;
                // obj carries the fid that becomes the last argument of the text message.
                String fid = (String) msg.obj;
                String sex = null;
                // A sex value of 1 picks the wakemeperson_he string; any other value picks
                // wakemeperson_she.
                if (activity.app.getSex() == 1) {
                    sex = activity.activity.getString(R.string.wakemeperson_he);

                } else {
                    sex = activity.activity.getString(R.string.wakemeperson_she);

                }
                // String.valueOf turns a null nickname into the text null instead of throwing.
                String content = String.valueOf(activity.app.getNickName())
                        + activity.activity.getString(R.string.wakemeperson_guanzhumsg)
                        + sex;

                String from = ClockHelper.buildJid(activity.chatUser.getUserId());
                String headpic = activity.chatUser.getSphoto();
                // The head picture prefers the chat user's sphoto and falls back to photo when
                // ClockHelper.isEmpty reports sphoto empty.
                if (ClockHelper.isEmpty(headpic)) {
                    headpic = activity.chatUser.getPhoto();
                }

                ChatMessage msg_send = ChatMessageFactory.createTextMessage(from, content,
                        headpic, activity.chatUser.getNickNm(),
                        (long) 0, fid);

                XmppManager.getInstance().sendText(msg_send, false);
                break;
            case 1:
                Toast.makeText(activity, R.string.follow_her_fail, Toast.LENGTH_SHORT)
                        .show();
                activity.canFollow = true;

                break;

            default:
                break;
        }
    }

}
