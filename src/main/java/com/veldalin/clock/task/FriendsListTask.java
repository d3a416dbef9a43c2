/*
 * Fetches one page of relations of a given type from the server in the background, copies locally
 * stored remarks onto each entry, updates the local database and posts the page to the caller's
 * Handler. Type "2" is synced from the stored "friend_time" start time, and entries are added or
 * deleted according to their status. Other types rewrite the stored list, clearing it when page 1
 * arrives. Success sends the list as obj with arg1 set to 1; failure sends an empty message 2.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.ListReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendsListTask extends AsyncTask<String, Void, Boolean> {
    private Context context;
    private Handler handler;
    private List<FriendsBean> friends = new ArrayList<FriendsBean>();
    private StateBean state = new StateBean();
    private DbManager database;

    public FriendsListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        database = DbManager.getInstance(context);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params hold type, page number and page size in that order; for types other than "2",
        // both type and page number must parse as integers, or Integer.parseInt throws.
        String type = params[0];
        String no = params[1];
        String size = params[2];
        ListReq request = new ListReq();
        request.setType("" + type);
        request.setNo("" + no);
        request.setSize(size);
        request.setScene("1");

        if (type.equals("2")) {
            String timestamp = PreferenceHelper
                    .getString2("friend_time", "");
            request.setStartTime(timestamp);
            friends = ClockApi.getInstance().fetchFriends(request, state);
            if (friends == null) {
                return false;
            } else {
                for (int i = 0; i < friends.size(); i++) {
                    FriendsBean friend = friends.get(i);
                    if (friend != null) {
                        String remark = database.getUserRemark(friend
                                .getTaId() + "");
                        friend.setRemark(remark);
                    }
                }

                // Status "1" saves an entry not yet stored under type 2, and status "2" deletes
                // one that is; e.g. status "1" for a friend already stored, or "2" for one not
                // stored, changes nothing.
                for (int i = 0; i < friends.size(); i++) {
                    FriendsBean friend = friends.get(i);
                    boolean hasFriend = database.hasFriend(friend.getTaId(),
                            2);
                    if (!hasFriend && friend.getStatus().equals("1")) {
                        database.saveFriend(friend, 2);

                    } else if (hasFriend && friend.getStatus().equals("2")) {
                        database.deleteFriend(2, friend.getTaId() + "");

                    }
                }
            }
        } else {
            friends = ClockApi.getInstance().fetchFriends(request, state);
            if (friends == null) {
                return false;
            } else {
                // An empty page 1 clears the whole stored relation for this type; any empty page
                // is reported as failure.
                if (friends.size() == 0) {
                    if (Integer.parseInt(no) == 1) {
                        database.clearUserRelations(Integer.parseInt(type));
                    }
                    return false;
                } else {
                    // Page 1 clears this type before saving, so the first page rebuilds the list;
                    // later pages are saved without clearing.
                    if (Integer.parseInt(no) == 1) {
                        database.clearUserRelations(Integer.parseInt(type));
                    }

                    for (int i = 0; i < friends.size(); i++) {
                        FriendsBean friend = friends.get(i);
                        if (friend != null) {
                            String remark = database.getUserRemark(friend
                                    .getTaId() + "");
                            friend.setRemark(remark);
                        }
                    }

                    database.saveFriends(friends, Integer.parseInt(type));
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // what keeps the obtained message's default of 0; the caller recognises success by
            // arg1 and reads the list from obj.
            Message msg = handler.obtainMessage();
            msg.obj = friends;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(2);
        }
    }
}
