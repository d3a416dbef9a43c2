package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ShareConfig;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;
import java.util.Map;

/**
 * 查询已绑定的手机号
 */
public class BoundMobileTask extends AsyncTask<Void, Void, String> {
    
    private Context context;
    private MyApplication app;
    private Handler handler;

    public BoundMobileTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        app = MyApplication.getInstance();
        // When not logged in, message 4 is sent but the task still goes on to query, so the
        // handler may get 4 and then also 0 or 1.
        if (!ClockHelper.isLoggedIn()) {
            // 4登录后才能更新
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadBoundMobile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * Returns the bindNo of the first entry whose bindType matches the "mobile" platform name, or
     * "" when the list is null, empty or has no such entry.
     */
    protected String loadBoundMobile(Void... params) {
        // request
        StateBean state = new StateBean();
        SessionBean session = new SessionBean();
        List<Map<String, String>> list = ApiClient.getInstance().getBindList(session, state);
        // result
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = list.get(i);
                String bindType = map.get("bindType");
                // The constant is on the left, so a map without a bindType key does not throw; the
                // lookup of "mobile" must itself be present in platformNames.
                if (ShareConfig.platformNames.get("mobile").equals(bindType)) {
                    return map.get("bindNo");
                }
            }
        }
        return "";
    }
    
    protected void showResult(String result) {
        super.onPostExecute(result);
        if (ClockHelper.isBlank(result)) {
            handler.sendEmptyMessage(1); // 1未绑定
        } else {
            handler.sendEmptyMessage(0); // 0已绑定
        }
    }

}
