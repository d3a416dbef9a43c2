package com.veldalin.clock.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.BlackListRes;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 举报并拉黑用户，黑名单列表要受影响
 */
public class ReportUserTask extends AsyncTask<String, Void, Boolean> {

    private MyApplication app = MyApplication.getInstance();
    private DbManager blacklistDao = DbManager.getInstance(MyApplication.getInstance().getContext());
    private RelationBean relation = new RelationBean();
    private StateBean state = new StateBean();
    private Handler handler;

    public ReportUserTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return reportUser(params);
    }
    
    /**
     * params needs six entries: taId, friend type, reportType, alarmId, reportFrom, reportId; the
     * type is parsed with parseIntSafe.
     */
    protected Boolean reportUser(String... params) {
        String taId = params[0];
        int type = ClockHelper.parseIntSafe(params[1]);
        String reportType = params[2];
        String alarmId = params[3];
        String reportFrom = params[4];
        String reportId = params[5];
        relation.setUserId(app.getUserId());
        relation.setSession(app.getSessionId());
        relation.setTaId(taId);
        relation.setAlarmId("" + alarmId);
        relation.setReportType(reportType);
        relation.setReportFrom(reportFrom);
        relation.setReportId(reportId);
        boolean result = ApiClient.getInstance().reportUser(relation, state);
        // Local cleanup runs only after the server accepts the report, so a failed report leaves
        // the local data untouched.
        if (result) {
            blacklistDao.deleteFriend(type, taId); // 好友列表增删
            blacklistDao.deleteCircleMessagesByUser(taId); // 本地消息增删
            BlackListRes blacklist = new BlackListRes();
            blacklist.setTaId(taId);
            blacklist.setType("0");
            blacklistDao.insertBlackFilter(blacklist); // 本地黑名单校验列表增删
            boolean deleted = blacklistDao.deleteAlarmsByUser(taId); // 本地闹钟增删
            // The music service is started with code 6 only when alarms by this user were actually
            // deleted.
            if (deleted) {
                MyApplication.getInstance().startMusicService(6, -1, -1);
            }
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        notifyReport(result);
    }
    
    protected void notifyReport(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

}
