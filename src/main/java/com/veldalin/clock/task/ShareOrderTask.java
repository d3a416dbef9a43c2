package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.MyShareOrderReq;
import com.veldalin.clock.bean.MyShareOrderRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 我的分享订单列表
 * 
 */
public class ShareOrderTask extends AsyncTask<String, Void, Boolean> {

    private Handler handler;
    private MyShareOrderRes shareOrder;
    
    public ShareOrderTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestShareOrder(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyShareOrder(result);
    }
    
    /**
     * params must hold at least two entries: page number then page size, both passed through as
     * strings.
     */
    protected Boolean requestShareOrder(String... params) {
        StateBean state = new StateBean();
        String no = params[0];
        String size = params[1];
        MyShareOrderReq req = new MyShareOrderReq();
        req.setNo(no);
        req.setSize(size);
        shareOrder = ApiClient.getInstance().getMyShareOrders(req, state);
        if (shareOrder == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * On failure nothing is sent, so the handler only ever sees what 0 carrying the
     * MyShareOrderRes.
     */
    protected void notifyShareOrder(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = shareOrder;
            handler.sendMessage(msg);
        }
    }
    
}
