package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.ShareOrderDetailReq;
import com.veldalin.clock.bean.ShareOrderDetailRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 我的分享订单详情
 * 
 */
public class ShareOrderDetailTask extends AsyncTask<String, Void, Boolean> {

    private Handler handler;
    private ShareOrderDetailRes detail;
    
    public ShareOrderDetailTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestDetail(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyDetail(result);
    }
    
    /**
     * params must be goodsId then goodsIssueId.
     */
    protected Boolean requestDetail(String... params) {
        String goodsId = params[0];
        String goodsIssueId = params[1];
        StateBean state = new StateBean();
        ShareOrderDetailReq req = new ShareOrderDetailReq();
        req.setGoodsId(goodsId);
        req.setGoodsIssueId(goodsIssueId);
        detail = ApiClient.getInstance().getShareOrderDetail(req, state);
        if (detail == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Only success is reported, as what 0 with the ShareOrderDetailRes; failure sends nothing.
     */
    protected void notifyDetail(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = detail;
            handler.sendMessage(msg);
        }
    }
    
}
