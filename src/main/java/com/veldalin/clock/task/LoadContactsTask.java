package com.veldalin.clock.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.veldalin.clock.bean.ContactsBean;
import com.veldalin.clock.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * Reads phone contacts and, when any qualify, hands them to UploadContactsTask; needs contacts
 * read permission for the query to return rows.
 */
public class LoadContactsTask extends AsyncTask<Void, Void, Void> {
    
    private Context context;
    private Handler handler;
    private ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
    private final String[] projection = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID };

    public LoadContactsTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadPhoneContacts(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onContactsLoaded(result);
    }

    protected Void loadPhoneContacts(Void... params) {
        // 读取通讯录的姓名、手机号码等信息
        Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 获取联系人ID
                Long Id = phoneCursor.getLong(2);
                String name = phoneCursor.getString(0);
                String mobile = phoneCursor.getString(1);
                if (TextUtils.isEmpty(mobile)) {
                    continue;
                }
                // Spaces are stripped before the length test, so "138 0013 8000" counts as 11
                // digits; numbers still shorter than 11 characters are skipped.
                mobile = mobile.replace(" ", "");
                if (mobile.length() < 11) {
                    continue;
                }
                ContactsBean bean = new ContactsBean();
                bean.setName(name);
                bean.setMobile(mobile);
                contacts.add(bean);
            }
            phoneCursor.close();
        }
        return null;
    }
    
    protected void onContactsLoaded(Void result) {
        super.onPostExecute(result);
        // Message 5 covers both an unreadable cursor and a book with no qualifying numbers.
        if (contacts == null || contacts.size() == 0) {
            handler.sendEmptyMessage(5); // 5没有通讯录
        } else {
            // 上传通讯录
            if (NetworkUtils.checkNetworkWithToast(context)) {
                UploadContactsTask task = new UploadContactsTask(context, handler, contacts);
                task.execute();
            } else {
                handler.sendEmptyMessage(4); // 4网络不给力
            }
        }
    }

}
