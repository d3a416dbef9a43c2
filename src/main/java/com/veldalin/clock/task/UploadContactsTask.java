package com.veldalin.clock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.ContactsBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UploadContactsReq;
import com.veldalin.clock.bean.UploadContactsRes;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UploadContactsTask extends AsyncTask<Void, Void, Boolean> {
    
    private Context context;
    private MyApplication app;
    private Handler handler;
    private List<ContactsBean> contacts;
    private UploadContactsRes result;

    public UploadContactsTask(Context context, Handler handler, List<ContactsBean> contacts) {
        this.context = context;
        this.handler = handler;
        this.contacts = contacts;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        app = MyApplication.getInstance();
        if (!ClockHelper.isLoggedIn()) {
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return uploadContacts(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyUpload(result);
    }
    
    /**
     * Returns null when there are no contacts, which notifyUpload would unbox and throw on;
     * LoadContactsTask only starts this with a non-empty list.
     */
    protected Boolean uploadContacts(Void... params) {
        // request
        if (contacts != null && !contacts.isEmpty()) {
            StateBean state = new StateBean();
            UploadContactsReq req = new UploadContactsReq();
            req.setList(contacts);
            result = ApiClient.getInstance().uploadContacts(req, state);
            if (result != null) {
                return true;
            } else {
                return false;
            }
        }
        return null;
    }
    
    protected void notifyUpload(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // The upload time is stored only when no contact failed; a partial failure still
            // reports message 2.
            if (this.result.getFailCnt() == 0) { // 是否全部成功
                // getTime() must be a numeric millisecond string or parseLong throws on the UI
                // thread.
                Long time = Long.parseLong(this.result.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date(time));
                PreferenceHelper.putString("upload_contacts", this.result.getTime());
            }
            handler.sendEmptyMessage(2); // 2上传成功
        } else {
            handler.sendEmptyMessage(3); // 3上传失败
        }
    }

}
