package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;

/**
 * 精品闹钟的赞赏操作
 */
public class AlarmBoutiqueTask extends AsyncTask<Void, Void, Boolean> {
    
    private AlarmBoutiqueReq request;
    private AlarmBoutiqueRes result;
    private Handler handler;
    private StateBean state = new StateBean();

    public AlarmBoutiqueTask(AlarmBoutiqueReq request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchBoutique(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyBoutique(result);
    }

    /**
     * The params are ignored; the praise request comes from the constructor and the state object
     * is reused per task instance.
     */
    protected Boolean fetchBoutique(Void... params) {
        result = AlarmApi.getInstance().praise(request, state);
        if (result != null) {
            return true;
        }
        return false;
    }
    
    protected void notifyBoutique(Boolean result) {
        super.onPostExecute(result);
        // On success the handler gets what 2 carrying only the praise id, not the whole response.
        if (result && handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = this.result.getPraiseId();
            handler.sendMessage(msg);
        }
    }

}
