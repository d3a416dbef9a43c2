package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 支付钻石
 */
public class PayDiamondsTask extends AsyncTask<String, Void, Boolean> {
    
    private PayDiamondCoinsReq payReq;
    private PayDiamondCoinsRes payResult;
    private Handler handler;
    private StateBean state = new StateBean();
    
    public PayDiamondsTask(PayDiamondCoinsReq payReq, Handler handler) {
        this.payReq = payReq;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return payDiamonds(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyPay(result);
    }
    
    /**
     * The params are ignored; the request is built entirely by the caller and passed in the
     * constructor.
     */
    protected Boolean payDiamonds(String... params) {
        payResult = ApiClient.getInstance().notifyPay(payReq, state);
        if (payResult == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Unlike several sibling tasks, failure is reported too: 0 for paid, 1 for a null response.
     */
    protected void notifyPay(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
    
}
