/*
 * Loads the current user's like list once, on create, and shows it in a list view.
 * LoadLikeListTask runs the request in the background and records the response's stat in status.
 * It parses each entry of the response's list array into a LikeItem appended to likeList.
 * onPostExecute then sets a LikeListAdapter when stat is ok and items exist, and closes the screen
 * when stat is ok but the list is empty. Otherwise it shows an error toast.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.LikeItem;
import com.veldalin.clock.adapter.list.LikeListAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.net.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我赞列表
 * 
 */
public class ILikeActivity extends Base_MainActivity implements OnClickListener {

	public Context context;
	public MyApplication app;
	public ListView listView;
	public LikeListAdapter adapter;
	public LikeItem likeItem;
	/**
	 * The task appends to this list; it is never cleared in this class.
	 */
	public List likeList = new ArrayList();
	private String status;
	public ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melivelist);
		context = this;

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.wozanlist));

		initViews();
	}

	public void initViews() {
		app = (MyApplication) getApplication();

		TextView titleView = (TextView) findViewById(R.id.edit);
		ImageView backButton = (ImageView) findViewById(R.id.btnBack2_2);
		backButton.setBackgroundResource(R.drawable.topbar_back);

		listView = (ListView) findViewById(R.id.wozanlist);

		// When offline, no task starts and the list view is left without an adapter.
		if (NetworkUtil.isNetworkAvailable(this) == true) {
			new LoadLikeListTask().execute();
		}

	}

	// 我赞列表
	public class LoadLikeListTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays true unless the result is empty or the call throws a connect timeout or a
		 * NullPointerException; false selects the error toast.
		 */
		boolean failed = true;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ILikeActivity.this, "",
					"数据加载中!请稍后...", true, true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String result = ApiClient.getLikeList(app.getUserId(),
						app.getSession(), "", "zh", "0").getResult();
				System.out.println("我赞列表信息===result=" + result);
				// A null result throws a NullPointerException here, which the outer catch turns
				// into failed being false.
				if (result.length() > 0) {
					try {
						// 解析JSON格式数据，
						JSONObject jObject = new JSONObject(result);
						status = jObject.getString("stat");
						if (status.equals("ok")) {
							JSONArray jsonArr = jObject.getJSONArray("list");
							for (int i = 0; i < jsonArr.length(); i++) {
								likeItem = new LikeItem();

								JSONObject act = (JSONObject) jsonArr.opt(i);
								// A missing field throws JSONException and ends the loop; items
								// added before it stay in likeList, and since status is already ok
								// they are still shown.
								likeItem.setTaId(act.getInt("taId"));
								likeItem.setPhoto(act.getString("photo"));
								likeItem.setNickName(act.getString("nickNm"));
								likeItem.setTime(act.getString("time"));
								likeList.add(likeItem);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					failed = false;
				}

			} catch (ConnectTimeoutException localConnectTimeoutException) {
				failed = false;
			} catch (NullPointerException nullException) {
				failed = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!failed) {
				progressDialog.dismiss();
				Toast.makeText(ILikeActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("ok".equals(status)) {
					// An ok response with zero items shows a toast and then closes the screen.
					if (likeList.size() > 0) {
						progressDialog.dismiss();
						Toast.makeText(ILikeActivity.this, "加载成功!",
								Toast.LENGTH_SHORT).show();
						// The adapter is created only here, so listView has none until a load
						// returns items.
						adapter = new LikeListAdapter(context, likeList);// 获取适配器
						listView.setAdapter(adapter);
					} else {
						progressDialog.dismiss();
						Toast.makeText(ILikeActivity.this, "无数据!",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					progressDialog.dismiss();
					Toast.makeText(ILikeActivity.this, "加载失败!", Toast.LENGTH_SHORT)
							.show();
				}
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack2_2:
			finish();
			break;

		default:
			break;
		}
	}

}
