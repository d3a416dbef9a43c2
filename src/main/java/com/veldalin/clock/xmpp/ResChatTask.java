/*
 * Queued by handleResChat, this task downloads the chat resource described by the parsed bean
 * through AlarmSyncManager and then broadcasts a new-chat event for the sender, so the UI hears
 * about it only after the download call returns.
 */
package com.veldalin.clock.xmpp;

import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.manager.AlarmSyncManager;

class ResChatTask implements Runnable {
    final XmppMessageHandler handler;

    private final ResChatBean resChatBean;

    private final String from;

    ResChatTask(XmppMessageHandler handler, ResChatBean resChatBean, String from)
    {
        this.handler = handler;
        this.resChatBean = resChatBean;
        this.from = from;
    }

    @Override
    public void run()
    {
        AlarmSyncManager.getInstance().downloadChatRes(resChatBean);
        handler.broadcastNewChat(from);
    }
}
