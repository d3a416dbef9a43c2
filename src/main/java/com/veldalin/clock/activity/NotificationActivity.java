/*
 * Loads the first page of notifications in an AsyncTask behind a progress dialog and shows them in
 * a plain ArrayAdapter list. The background thread parses the JSON reply into NotificationItem
 * objects in the shared notifications list. It also sets the success flag and the status field,
 * which onPostExecute reads on the UI thread to choose a toast. With no network, no task starts,
 * no dialog appears and the list stays empty. An "ok" reply with no items closes the activity.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.NotificationItem;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class NotificationActivity extends Base_MainActivity implements View.OnClickListener {
	public ListView listView;
	public Context activityContext;
	public MyApplication app;
	public ProgressDialog progressDialog;
	/**
	 * Written by the background thread, then read on the UI thread in showResult once the task
	 * finishes.
	 */
	public List notifications = new ArrayList();
	public NotificationItem notification;
	/**
	 * The reply's "stat" value; it stays null when the request fails before parsing.
	 */
	private String status;
	String[] testNames = { "test1", "test2", "test3", "test4", "test5" };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notification);
		activityContext = this;
		
		((TextView) findViewById(R.id.TextTitle)).setText(getResources().getString(R.string.notition));
		
		initViews();
	}

	public void initViews() {
		app = (MyApplication) this.getApplication();
		TextView edit = (TextView)findViewById(R.id.edit);
		ImageView ivHome = (ImageView)findViewById(R.id.btnBack2_2);
		ivHome.setBackgroundResource(R.drawable.homeselect);
		listView = (ListView) findViewById(R.id.privatelitterlist);

		boolean flag = NetworkUtil.isNetworkUnavailable(this);
		
		if(!flag){
			//创建加载异步后台线程
			NotificationLoadTask nlt = new NotificationLoadTask();
			nlt.execute();
		}

		// Set whether or not a load was started.
		listView.setOnItemClickListener(new NotificationItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBack2_2:// 退出activity
			finish();
			break;

		default:
			break;
		}

	}

	
	 public class NotificationLoadTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Only an empty reply, a connect timeout or a NullPointerException make this false. A
		 * reply that is not valid JSON leaves it true with status null, which ends in the "加载失败"
		 * toast.
		 */
		boolean success = true;//标记接口是否异常
		@Override
		protected void onPreExecute() {
			//等待加载框
			progressDialog = ProgressDialog.show(NotificationActivity.this, "", "数据加载中!请稍后...",true, true);
			super.onPreExecute();
		}

		protected Void loadNotifications(Void... voids){
			try{
				// 联网获得通知列表
				ApiClient httpUtil = ApiClient.createNotificationListRequest(app.getUserId(),app.getSession(),"0","zh","0",1,10,"1");

				String result = httpUtil.execute();
				System.out.println("通知列表信息===result=" + result);

				// If execute returned null, length() throws NullPointerException, which the catch
				// below also counts as a failure.
				if (result.length() > 0) {
					JSONObject jsonObject1 = null;
					try {
						jsonObject1 = new JSONObject(result);
						status = jsonObject1.getString("stat");
						// 判断请求是否成功
						if (status.equals("ok")){
							JSONArray jsonArray2 = jsonObject1.getJSONArray("list");
							for (int i = 0; i < jsonArray2.length(); i++) {
								notification = new NotificationItem();
								JSONObject object = (JSONObject) jsonArray2.opt(i);

								notification.setMsgId(object.getInt("msgId"));
								notification.setTaId(object.getInt("taId"));
								notification.setNickName(object.getString("nickNm"));
								notification.setPhoto(object.getString("photo"));
								notification.setTitle(object.getString("title"));
								notification.setContent(object.getString("content"));
								notification.setMsgTime(object.getString("msgTime"));
								notifications.add(notification);
							}
						}
					} catch (JSONException e) {
						// A bad field stops the loop, and items parsed before it are kept.
						e.printStackTrace();
					}
				} else {
					 success = false;//接口反馈内容为空		
					}
			}catch(ConnectTimeoutException | NullPointerException e){//连接超时和内容解析的异常时，修改标记
				success = false;
			}
				return null;
		}
		
		
		
		@Override
		protected Void doInBackground(Void... voids) {
			return loadNotifications(voids);
		};
		
		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		};

		 protected void showResult(Void result) {
			 // The dialog is dismissed in every branch below.
			 if(!success){//如果异常
				 progressDialog.dismiss();
				 Toast toast = Toast.makeText(NotificationActivity.this, "接口错误或连接超时!", Toast.LENGTH_SHORT);
				 toast.show();
			 }else{
				// Written this way so that a null status goes to the else branch instead of
				// throwing.
				if ("ok".equals(status)){
					if (notifications.size() > 0) {
						// simple_list_item_1 shows each item's toString() as its row text.
						listView.setAdapter(new ArrayAdapter<NotificationItem>(NotificationActivity.this, android.R.layout.simple_list_item_1, notifications));
						progressDialog.dismiss();
						Toast toast = Toast.makeText(NotificationActivity.this, "加载成功!", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(NotificationActivity.this, "接口无数据!", Toast.LENGTH_SHORT);
						toast.show();
						// An "ok" reply with no items closes the activity after the toast.
						finish();
					}
				 }else {
					progressDialog.dismiss();
					Toast toast = Toast.makeText(NotificationActivity.this, "加载失败!", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			super.onPostExecute(result);
		}		
	}
}
