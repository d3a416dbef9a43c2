/*
 * Performs a confirmed SayHi deletion. On message 0 it removes the entry from the in-memory list,
 * refreshes the adapter, and removes the records stored under the entry's text from both the SayHi
 * and XMPP tables; other codes are ignored.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.SayhiBean;

class SayHiDeleteHandler extends Handler
{

    final SayHiDeleteClickListener parent;

    private final SayhiBean bean;

    private final String text;

    SayHiDeleteHandler(SayHiDeleteClickListener sayhideleteclicklistener, SayhiBean sayhibean, String s)
    {
        parent = sayhideleteclicklistener;
        bean = sayhibean;
        text = s;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                // The list is changed before the adapter is notified, so the redraw no longer
                // includes the entry.
                parent.activity.dataList.remove(bean);
                parent.activity.adapter.notifyDataSetChanged();
                // Both tables are cleared for the same text, so the entry does not survive in
                // either store.
                parent.activity.settings.remove(text, parent.activity.sayhiTableName);
                parent.activity.settings.remove(text, parent.activity.xmppTableName);
                // Nothing left to show: drop the entry from the message list and close.
                if (parent.activity.dataList.size() <= 0)
                {
                    // The table name is built as "message_" followed by the current user id, so
                    // only this user's record is removed.
                    parent.activity.settings.remove("11", (new StringBuilder()).append("message_").append(parent.activity.app.getUserId()).toString());
                    parent.activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
