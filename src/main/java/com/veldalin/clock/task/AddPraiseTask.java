package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;

import com.veldalin.clock.bean.AddPraise;
import com.veldalin.clock.bean.AddPraiseReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Fire-and-forget like: no handler, no result reported and the server's answer is discarded.
 */
public class AddPraiseTask extends AsyncTask<String, Void, Void> {
    
    private Context context;

    public AddPraiseTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        return addPraise(params);
    }
    
    /**
     * params must be alarmId, userId, alarmType in that order; a single praise of "1" is wrapped
     * in a one-item wake list.
     */
    protected Void addPraise(String... params) {
        // request
        String alarmId = params[0];
        String userId = params[1];
        String alarmType = params[2];
        StateBean state = new StateBean();
        AddPraiseReq req = new AddPraiseReq();
        List<AddPraise> list = new ArrayList<AddPraise>();
        AddPraise praise = new AddPraise();
        praise.setAlarmId(alarmId);
        praise.setPraise("1");
        praise.setUserId(userId);
        praise.setAlarmType(alarmType);
        list.add(praise);
        req.setWakeList(list);
        ClockApi.getInstance().addWakePraise(req, state);
        return null;
    }

}
