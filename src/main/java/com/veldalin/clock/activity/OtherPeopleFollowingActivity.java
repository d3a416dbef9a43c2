/*
 * Fetches three relation lists for the user id and token held by the application object, and shows
 * them in three tabs: wake, follow and fans. initViews starts a chain of background tasks.
 * FollowLoadTask runs first, then FansLoadTask, then WakeLoadTask, and each later task is launched
 * from the previous one's result step, only when the network is reachable. Each task parses a JSON
 * reply into FriendInfo items, appends them to its own list field and binds an adapter. The shared
 * status field carries the reply's stat value from the background thread to the result step. The
 * tabs are built only after the wake step, and the progress dialog opened by the first task is
 * closed either there or on a failed step.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.FriendInfo;
import com.veldalin.clock.adapter.friend.FansAdapter;
import com.veldalin.clock.adapter.friend.FollowAdapter;
import com.veldalin.clock.adapter.friend.WakeAdapter;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherPeopleFollowingActivity extends Base_MainActivity implements View.OnClickListener {

	public TabHost tabHost;
	public TabWidget tabWidget;

	public ListView wakeList, followList, fansList;
	public FollowAdapter followAdapter;
	public FansAdapter fansAdapter;
	public WakeAdapter wakeAdapter;
	/**
	 * Holds the stat value from whichever task parsed a reply most recently. It is written in
	 * doInBackground and read in the matching result method, so a reply without a stat key leaves
	 * an earlier task's value in place.
	 */
	private String status;
	/**
	 * Opened once by FollowLoadTask and shared by all three tasks; only a failed step or the wake
	 * step dismisses it.
	 */
	public ProgressDialog progressDialog;
	private LayoutInflater inflater;
	public TextView tabLabel;
	public Context context;
	public MyApplication app = null;
	String[] testNames = { "test1", "test2", "test3", "test4", "test5" };
	public FriendInfo followItem, fansItem, wakeItem;
	/**
	 * These item lists are filled by the background tasks and passed to the adapters. They are
	 * never cleared, so each task appends to whatever is already there.
	 */
	public List followItems = new ArrayList();
	public List fansItems = new ArrayList();
	public List wakeItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherpeoplefollowing);
		context = this;
		TextView text = (TextView) findViewById(R.id.TextTitle);
		String otherfollow = this.getResources()
				.getString(R.string.otherfollow);
		text.setText(otherfollow);
		initViews();

	}

	/**
	 * Called only from WakeLoadTask's result step, so the tabs appear after all three loads
	 * finish. Tab 0 gets content Tab1 with the wake label, tab 1 gets Tab2 with the follow label,
	 * and tab 2 gets Tab3 with the fans label; each tag matches the text createTabView writes.
	 */
	public void setupTabs() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		tabWidget = tabHost.getTabWidget();

		tabHost.setFocusable(true);

		TabHost.TabSpec spec1 = tabHost.newTabSpec("叫醒");
		spec1.setIndicator(createTabView(0));
		spec1.setContent(R.id.Tab1);
		tabHost.addTab(spec1);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("关注");
		spec2.setIndicator(createTabView(1));
		spec2.setContent(R.id.Tab2);
		tabHost.addTab(spec2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("粉丝");
		spec3.setIndicator(createTabView(2));
		spec3.setContent(R.id.Tab3);
		tabHost.addTab(spec3);
	}

	/**
	 * Inflates one tab indicator and sets its label to the text for index 0, 1 or 2, in white. Any
	 * other index leaves the layout's own text unchanged.
	 */
	private View createTabView(final int id) {

		inflater = LayoutInflater.from(this);
		tabHost.setCurrentTab(1);
		View view = inflater.inflate(R.layout.apphot_tab_item, null);
		tabLabel = (TextView) view.findViewById(R.id.tabTag);

		if (tabLabel != null) {
			if (id == 0) {
				tabLabel.setText("叫醒");
				tabLabel.setTextColor(Color.WHITE);
			} else if (id == 1) {
				tabLabel.setText("关注");
				tabLabel.setTextColor(Color.WHITE);

			} else if (id == 2) {
				tabLabel.setText("粉丝");
				tabLabel.setTextColor(Color.WHITE);

			}

		}
		return view;
	}

	/**
	 * Binds the three lists by id and starts the load chain. When the network is unavailable at
	 * this point no task runs, so no dialog opens and setupTabs is never reached.
	 */
	public void initViews() {
		app = (MyApplication) getApplication();
		TextView textEdit = (TextView) findViewById(R.id.edit);
		ImageView textBack = (ImageView) findViewById(R.id.btnBack2_2);
		textBack.setBackgroundResource(R.drawable.topbar_back);

		wakeList = (ListView) findViewById(R.id.list_info);
		wakeList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

		followList = (ListView) findViewById(R.id.list_info1);
		followList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		fansList = (ListView) findViewById(R.id.list_info2);
		fansList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		// 直接调用异步
		if (!NetworkUtil.isNetworkUnavailable(this)) {
			FollowLoadTask AndroidAsyncTask = new FollowLoadTask();
			AndroidAsyncTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image id is handled, and it closes the activity; every other id is
		// ignored.
		switch (v.getId()) {
		case R.id.btnBack2_2:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取关注列表信息
	 */
	public class FollowLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set to false only on a connect timeout or a NullPointerException; a JSON parse error
		 * leaves it true.
		 */
		boolean succeeded = true;// 此属性用于判定异步加载时是否有异常

		@Override
		protected void onPreExecute() {
			// 数据被加载显示进度框
			progressDialog = ProgressDialog.show(
					OtherPeopleFollowingActivity.this, "", "获取信息中!请稍后...",
					true, true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// 获取对应信息
				// .1、获取关注列表信息列表
				String result;
				// The fifth argument is "0" here and "1" in FansLoadTask, which is the only
				// difference between the follow and fans requests. A null reply object makes
				// getResult throw NullPointerException, which is caught below and counted as a
				// failure.
				result = ApiClient.getRelationList(app.getUserId(), app.getToken(),
						"", "zh", "0", 1, 10).getResult();
				System.out.println("关注列表信息===result=" + result);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						status = json.getString("stat");
						// A missing stat key throws JSONException before this check, so status
						// keeps whatever an earlier task stored.
						if (status.equals("ok")) {
							JSONArray json_follow = json.getJSONArray("list");
							for (int i = 0; i < json_follow.length(); i++) {
								followItem = new FriendInfo();
								JSONObject json_sInfo = (JSONObject) json_follow
										.opt(i);
								// getInt and getString throw JSONException on a missing key, which
								// ends the loop. Items added before that entry stay in followItems
								// and are still shown.
								followItem.setTaId(json_sInfo.getInt("taId"));
								followItem.setNickName(json_sInfo.getString("nickNm"));
								followItem.setPhoto(json_sInfo.getString("photo"));
								followItem.setSex(json_sInfo.getString("sex"));
								followItem.setTime(json_sInfo.getString("time"));
								followItems.add(followItem);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}

			} catch (ConnectTimeoutException e) {
				succeeded = false;
			} catch (NullPointerException e) {
				succeeded = false;
			}
			return null;
		}

		protected void showFollowResult(Void result) {
			// A failed step closes the dialog and ends the chain: neither later task runs and the
			// tabs are not set up.
			if (!succeeded) {
				progressDialog.dismiss();
				Toast.makeText(OtherPeopleFollowingActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Whether the list is full, empty or the stat was not ok, the fans load starts
				// next when the network is reachable. Only the toast differs, and the dialog stays
				// open for the next step.
				if ("ok".equals(status)) {
					if (followItems.size() > 0) {
						// 数据获取成功
						Toast.makeText(OtherPeopleFollowingActivity.this,
								"加载关注成功!", Toast.LENGTH_SHORT).show();

						followAdapter = new FollowAdapter(context, followItems);
						followList.setAdapter(followAdapter);
						
						//直接调用异步
						if (!NetworkUtil.isNetworkUnavailable(OtherPeopleFollowingActivity.this)) {
							FansLoadTask AndroidAsyncTask = new FansLoadTask();
							AndroidAsyncTask.execute();
						}
					} else {
						Toast.makeText(OtherPeopleFollowingActivity.this,
								"我的关注无数据!", Toast.LENGTH_SHORT).show();
						//直接调用异步
						if (!NetworkUtil.isNetworkUnavailable(OtherPeopleFollowingActivity.this)) {
							FansLoadTask AndroidAsyncTask = new FansLoadTask();
							AndroidAsyncTask.execute();
						}
					}

				} else {
					Toast.makeText(OtherPeopleFollowingActivity.this,
							"获取关注信息失败!", Toast.LENGTH_SHORT).show();
					//直接调用异步
					if (!NetworkUtil.isNetworkUnavailable(OtherPeopleFollowingActivity.this)) {
						FansLoadTask AndroidAsyncTask = new FansLoadTask();
						AndroidAsyncTask.execute();
					}
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			showFollowResult(result);
		}
	}

	/**
	 * 获取粉丝列表信息
	 */
	public class FansLoadTask extends AsyncTask<Void, Void, Void> {
		boolean succeeded = true;// 此属性用于判定异步加载时是否有异常

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String result;
				// 获取对应信息
				// .1、获取粉丝列表信息列表
				result = ApiClient.getRelationList(app.getUserId(), app.getToken(),
						"", "zh", "1", 1, 10).getResult();
				System.out.println("粉丝列表信息===result=" + result);

				// Parsing matches FollowLoadTask, except that items go to fansItems; a stat other
				// than ok adds nothing.
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						status = json.getString("stat");
						if (status.equals("ok")) {
							JSONArray json_fans = json.getJSONArray("list");
							for (int i = 0; i < json_fans.length(); i++) {
								fansItem = new FriendInfo();
								JSONObject json_Info = (JSONObject) json_fans
										.opt(i);
								fansItem.setTaId(json_Info.getInt("taId"));
								fansItem.setNickName(json_Info.getString("nickNm"));
								fansItem.setPhoto(json_Info.getString("photo"));
								fansItem.setSex(json_Info.getString("sex"));
								fansItem.setTime(json_Info.getString("time"));
								// 将添加完参数的item存入fansItems中
								fansItems.add(fansItem);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}

			} catch (ConnectTimeoutException e) {
				succeeded = false;
			} catch (NullPointerException e) {
				succeeded = false;
			}
			return null;
		}

		protected void showFansResult(Void result) {
			// As in the follow step, a failure here closes the dialog and skips both the wake load
			// and the tab setup.
			if (!succeeded) {
				progressDialog.dismiss();
				Toast.makeText(OtherPeopleFollowingActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Each of the three outcomes below starts WakeLoadTask when the network is
				// reachable, and none of them closes the dialog.
				if ("ok".equals(status)) {
					if (fansItems.size() > 0) {
						// 数据获取成功
						Toast.makeText(OtherPeopleFollowingActivity.this,
								"加载粉丝成功!", Toast.LENGTH_SHORT).show();
						fansAdapter = new FansAdapter(context, fansItems);
						fansList.setAdapter(fansAdapter);
						//直接调用异步
						if (!NetworkUtil.isNetworkUnavailable(OtherPeopleFollowingActivity.this)) {
							WakeLoadTask AndroidAsyncTask = new WakeLoadTask();
							AndroidAsyncTask.execute();
						}
					} else {
						Toast.makeText(OtherPeopleFollowingActivity.this,
								"粉丝列表无数据!", Toast.LENGTH_SHORT).show();
						//直接调用异步
						if (!NetworkUtil.isNetworkUnavailable(OtherPeopleFollowingActivity.this)) {
							WakeLoadTask AndroidAsyncTask = new WakeLoadTask();
							AndroidAsyncTask.execute();
						}
					}

				} else {
					Toast.makeText(OtherPeopleFollowingActivity.this,
							"获取粉丝信息失败!", Toast.LENGTH_SHORT).show();
					//直接调用异步
					if (!NetworkUtil.isNetworkUnavailable(OtherPeopleFollowingActivity.this)) {
						WakeLoadTask AndroidAsyncTask = new WakeLoadTask();
						AndroidAsyncTask.execute();
					}
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			showFansResult(result);
		}
	}

	/**
	 * 获取叫醒列表信息
	 */
	public class WakeLoadTask extends AsyncTask<Void, Void, Void> {
		boolean succeeded = true;// 此属性用于判定异步加载时是否有异常

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// getWakeList takes one argument fewer than getRelationList, but its reply is read
				// with the same stat key and the same five entry keys, into wakeItems.
				String result;
				// 获取对应信息
				// .1、获取叫醒列表信息列表
				result = ApiClient.getWakeList(app.getUserId(), app.getToken(),
						"", "zh", "1").getResult();
				System.out.println("获取我叫醒过列表信息===result=" + result);

				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						status = json.getString("stat");
						if (status.equals("ok")) {
							JSONArray json_fans = json.getJSONArray("list");
							for (int i = 0; i < json_fans.length(); i++) {
								wakeItem = new FriendInfo();
								JSONObject json_Info = (JSONObject) json_fans
										.opt(i);
								wakeItem.setTaId(json_Info.getInt("taId"));
								wakeItem.setNickName(json_Info.getString("nickNm"));
								wakeItem.setPhoto(json_Info.getString("photo"));
								wakeItem.setSex(json_Info.getString("sex"));
								wakeItem.setTime(json_Info.getString("time"));
								// 将添加完参数的item存入wakeItems中
								wakeItems.add(wakeItem);
							}
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}

			} catch (ConnectTimeoutException e) {
				succeeded = false;
			} catch (NullPointerException e) {
				succeeded = false;
			}
			return null;
		}

		protected void showWakeResult(Void result) {
			if (!succeeded) {
				progressDialog.dismiss();
				Toast.makeText(OtherPeopleFollowingActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				// This is the end of the chain: every outcome here dismisses the dialog and builds
				// the tabs. Only a non-empty list gets an adapter, so an empty or failed wake load
				// leaves wakeList without one.
				if ("ok".equals(status)) {
					if (wakeItems.size() > 0) {
						// 数据获取成功
						progressDialog.dismiss();
						Toast.makeText(OtherPeopleFollowingActivity.this,
								"加载叫醒列表成功!", Toast.LENGTH_SHORT).show();
						wakeAdapter = new WakeAdapter(context, wakeItems);
						wakeList.setAdapter(wakeAdapter);
						setupTabs();
					} else {
						progressDialog.dismiss();
						Toast.makeText(OtherPeopleFollowingActivity.this,
								"叫醒接口无数据!", Toast.LENGTH_SHORT).show();
						setupTabs();
					}

				} else {
					progressDialog.dismiss();
					Toast.makeText(OtherPeopleFollowingActivity.this,
							"获取叫醒列表失败!", Toast.LENGTH_SHORT).show();
					setupTabs();
				}
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(Void result) {
			showWakeResult(result);
		}
	}

}
