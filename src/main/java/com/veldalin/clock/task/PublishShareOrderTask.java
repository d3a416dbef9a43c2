package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.bean.CirclePubBean;
import com.veldalin.clock.bean.PublishShareOrderReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

import java.util.List;

/**
 * 发布商品晒单
 * 
 */
public class PublishShareOrderTask extends AsyncTask<String, Void, Boolean> {

    private Handler handler;
    private List<CirclePubBean> files;
    private String content = "";
    
    /**
     * Built this way the task has no handler and null files, so its outcome is never reported.
     */
    public PublishShareOrderTask() {
        super();
    }

    public PublishShareOrderTask(List<CirclePubBean> files, Handler handler) {
        super();
        this.handler = handler;
        this.files = files;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return publishShareOrder(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyPublish(result);
    }
    
    /**
     * params must be content text, goodsId, goodsIssueId; the file list comes from the constructor
     * and may be null.
     */
    protected Boolean publishShareOrder(String... params) {
        String contentText = params[0];
        String goodsId = params[1];
        String goodsIssueId = params[2];
        PublishShareOrderReq req = new PublishShareOrderReq();
        req.setContent(contentText);
        req.setGoodsId(goodsId);
        req.setGoodsIssueId(goodsIssueId);
        req.setFileList(files);
        StateBean state = new StateBean();
        // A null Boolean from the API would throw on unboxing in notifyPublish.
        return ApiClient.getInstance().publishShareOrder(req, state);
    }
    
    protected void notifyPublish(Boolean result) {
        super.onPostExecute(result);
        if (handler != null) {
            if (result) {
                // 发送成功
                handler.sendEmptyMessage(0);
            } else {
                // 发送失败
                handler.sendEmptyMessage(1);
            }
        }
    }
    
}
