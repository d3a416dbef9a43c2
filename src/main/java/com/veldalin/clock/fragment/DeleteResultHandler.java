/*
 * Carries out a confirmed delete: it removes a conversation's rows and tables through the
 * fragment's database helper, updates the shared list and adapter, reloads the loaded pages and
 * broadcasts a private-letter refresh. It reaches the fragment through its owning listener and
 * reads that fragment's page state.
 */
package com.veldalin.clock.fragment;

import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.utils.ClockHelper;

class DeleteResultHandler extends Handler {

    final DeleteConfirmListener owner;
    private final String taid;
    private final MessageBean message;

    DeleteResultHandler(DeleteConfirmListener owner, String taid, MessageBean message) {
        this.owner = owner;
        this.taid = taid;
        this.message = message;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Nothing is deleted without an application object or with a blank conversation
                // id.
                if (owner.fragment.app != null && !ClockHelper.isBlank(taid)) {
                    String userId = owner.fragment.app.getUserId();
                    int type = message.getType();
                    // Type 3 rows are left alone here; the long-press menu also excludes them.
                    if (type == 3) {
                        return;
                    }
                    // Type 2 clears the stranger list, the rows keyed "11" and both per-user sayhi
                    // tables instead of a single chat.
                    if (type == 2) {
                        owner.fragment.dbHelper.deleteStrangerList();
                        int offset = owner.fragment.calcOffset(owner.fragment.currentPage);
                        owner.fragment.loadMessages(offset, 30);
                        owner.fragment.dbHelper.deleteMsgByTaid("11", owner.fragment.tableName);
                        owner.fragment.dbHelper.clearTable("sayhi_" + userId);
                        owner.fragment.dbHelper.clearTable("sayhi_xmpp_" + userId);

                        // Reading currentPage*30 rows from offset 0 rebuilds every loaded page,
                        // e.g. page 2 reloads 60 rows.
                        int limit = owner.fragment.currentPage * 30;
                        owner.fragment.loadMessages(0, limit);
                        ClockHelper.sendPrivateLetterRefresh();
                    } else {
                        // Other types remove one chat: the bean leaves the shared list at once and
                        // its per-conversation table is dropped.
                        owner.fragment.dbHelper.deleteChatByUser(message.getTaid());
                        owner.fragment.messageList.remove(message);
                        owner.fragment.messageAdapter.notifyDataSetChanged();

                        owner.fragment.dbHelper.deleteMsgByTaid(taid, owner.fragment.tableName);
                        owner.fragment.dbHelper.dropTable("message_xmpp_" + userId + "_" + taid);
                        int limit = owner.fragment.currentPage * 30;
                        owner.fragment.loadMessages(0, limit);
                        ClockHelper.sendPrivateLetterRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }
}
