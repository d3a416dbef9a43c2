package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.ExistBean;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;

/**
 * Asks the server whether contacts were already recorded; if not, it chains straight into
 * LoadContactsTask and then upload.
 */
public class CheckExistTask extends AsyncTask<Void, Void, Integer> {
    
    private Context context;
    private MyApplication app;
    private Handler handler;

    public CheckExistTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        app = (MyApplication) context.getApplicationContext();
        if (!ClockHelper.isLoggedIn()) {
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return checkExist(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleExistResult(result);
    }

    protected Integer checkExist(Void... params) {
        // request
        StateBean state = new StateBean();
        SessionBean session = new SessionBean();
        // A null response is treated the same as "not recorded", which starts a fresh contact
        // load.
        ExistBean exist = ApiClient.getInstance().isUploaded(session, state);
        // result
        if (exist != null) {
            // exist.getExist() is parsed as an integer, so a non-numeric value throws here on the
            // background thread.
            return Integer.valueOf(exist.getExist());
        }
        return 0;
    }
    
    protected void handleExistResult(Integer result) {
        super.onPostExecute(result);
        // Any value other than 1 or 0 sends nothing, leaving the handler without a reply.
        if (result == 1) { // 1已纪录
            handler.sendEmptyMessage(2);
        } else if (result == 0) { // 0未纪录
            LoadContactsTask loadContacts = new LoadContactsTask(context, handler);
            loadContacts.execute();
        }
    }

}
