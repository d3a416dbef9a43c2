package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 更新关注列表
 */
public class FollowCircleTask extends AsyncTask<Void, Void, Boolean> {
    
    private Circle circle;
    private StateBean state = new StateBean();
    private Context context;
    private Handler handler;

    public FollowCircleTask(Context context, Circle circle, Handler handler) {
        this.context = context;
        this.circle = circle;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return followCircle(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyFollow(result);
    }

    /**
     * Marks the circle's source as followed ("1") in memory only after the server call returns
     * non-null; the circle object is changed on the background thread.
     */
    protected Boolean followCircle(Void... params) {
        if (ApiClient.getInstance().addRelation(circle.getSourceUser(), state) != null) {
            circle.getSource().setRela("1");
            return true;
        }
        return false;
    }
    
    protected void notifyFollow(Boolean result) {
        super.onPostExecute(result);
        // The handler is optional here; 12 is sent only on success and nothing on failure.
        if (result && handler != null) {
            handler.sendEmptyMessage(12);
        }
    }

}
