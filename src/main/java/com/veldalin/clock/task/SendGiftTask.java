package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.SendGiftReq;
import com.veldalin.clock.bean.SendGiftRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;

/**
 * 赠送礼物
 */
public class SendGiftTask extends AsyncTask<String, Void, Boolean> {
    
    private Handler handler;
    private SendGiftRes sendResult;
    private Context context;
    private String errorCode;

    public SendGiftTask(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return sendGift(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifySendGift(result);
    }

    /**
     * params needs six entries: receiver id, gift id, consume type, scene id, scene time, scene.
     */
    protected Boolean sendGift(String... params) {
        StateBean state = new StateBean();
        SendGiftReq sendReq = new SendGiftReq();
        String toUserId = params[0];
        String giftId = params[1];
        String consumeType = params[2];
        String sceneId = params[3];
        String sceneTime = params[4];
        String scene = params[5];
        sendReq.setTaId(toUserId);
        sendReq.setGiftId(giftId);
        sendReq.setConsumeType(consumeType);
        sendReq.setSceneId(sceneId);
        sendReq.setSceneTime(sceneTime);
        sendReq.setScene(scene);
        sendResult = ApiClient.getInstance().sendGift(sendReq, state);
        if (sendResult != null) {
            return true;
        } else {
            // The server state code is kept only on failure and is read later on the UI thread to
            // pick the toast.
            errorCode = state.getCode();
            return false;
        }
    }

    protected void notifySendGift(Boolean result) {
        super.onPostExecute(result);
        // The handler gets what 0 with the SendGiftRes before the success toast; failures never
        // reach the handler.
        if (result) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = sendResult;
            handler.sendMessage(msg);
            Toast.makeText(context, R.string.gift_send_success, Toast.LENGTH_SHORT).show();
        } else {
            // Only these four codes show a message; any other failure, including a null code,
            // fails silently.
            if ("1027".equals(errorCode)) {
                Toast.makeText(context, R.string.send_gift_error1, Toast.LENGTH_SHORT).show();
            } else if ("1007".equals(errorCode)) {
                Toast.makeText(context, R.string.send_gift_error2, Toast.LENGTH_SHORT).show();
            } else if ("1020".equals(errorCode)) {
                Toast.makeText(context, R.string.send_gift_error3, Toast.LENGTH_SHORT).show();
            } else if ("1033".equals(errorCode)) {
                Toast.makeText(context, R.string.send_gift_error4, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
