package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 商品抽奖记录
 */
public class LotteryGoodsTask2 extends AsyncTask<String, Void, Boolean> {

    private Handler handler;
    private LotteryGoodsRes goods;
    
    public LotteryGoodsTask2(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestLottery(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyLottery(result);
    }
    
    /**
     * params must be page, size and goodsId; page goes into the request's "no" field.
     */
    protected Boolean requestLottery(String... params) {
        StateBean state = new StateBean();
        String page = params[0];
        String size = params[1];
        String goodsId = params[2];
        LotteryGoodsReq req = new LotteryGoodsReq();
        req.setNo(page);
        req.setSize(size);
        req.setGoodsId(goodsId);
        goods = ApiClient.getInstance().getLotteryRecords(req, state);
        if (goods == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Success sends what 0 with LotteryGoodsRes; failure sends an empty 1.
     */
    protected void notifyLottery(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = goods;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
    
}
