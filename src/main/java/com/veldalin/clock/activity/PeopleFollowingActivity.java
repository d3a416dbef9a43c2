/*
 * Shows three server-loaded friend lists, one per tab: people the user woke, people the user
 * follows, and fans. After the views are bound, initViews starts a chain of three AsyncTasks, and
 * each starts the next when it finishes: following, then fans, then wake-up. Each task parses a
 * JSON reply with a "stat" string and a "list" array into FriendInfo items and binds an adapter to
 * its ListView. The tasks share one progress dialog and one status field. A failed request ends
 * the chain with the dialog dismissed and the tabs not built.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick finishes the activity when the view with id btnBack2_2 is clicked.
 */
public class PeopleFollowingActivity extends Base_MainActivity implements View.OnClickListener {
	public TabHost tabHost; 
	public TabWidget tabWidget; 
	public TextView tabLabel;
	public ListView wakeUpListView;
	public ListView followingListView;
	public ListView fansListView;
	public Context context;
	public com.veldalin.clock.adapter.friend.WakeAdapter wakeUpAdapter;
	public com.veldalin.clock.adapter.friend.FollowAdapter followingAdapter;
	public com.veldalin.clock.adapter.friend.FansAdapter fansAdapter;
	public com.veldalin.clock.activity.util.FriendInfo wakeUpItem;
	public com.veldalin.clock.activity.util.FriendInfo followingItem;
	public com.veldalin.clock.activity.util.FriendInfo fansItem;
	public ProgressDialog progressDialog;
	/**
	 * Set in initViews and read by every task for the user id and token sent with each request.
	 */
	public MyApplication app = null;
	String[] testNames = { "test1","test2","test3","test4","test5"};
	/**
	 * Each list is filled on a task's worker thread and handed to its adapter only in
	 * onPostExecute on the UI thread, after the background work is done. Items are only appended;
	 * nothing in this class clears them.
	 */
	public List followingList = new ArrayList();
	public List fansList = new ArrayList();
	public List wakeUpList = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * Each task's doInBackground writes this and its show*Result reads it. The tasks run strictly
	 * one after another, so no two of them touch it at once. It stays null until a reply's "stat"
	 * is read.
	 */
	private String status = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peoplefollowing);
		context = this;
		TextView titleTextView = (TextView) findViewById(R.id.TextTitle);
        titleTextView.setText(this.getResources().getString(
                R.string.peoplefollow));
		initViews();

	}
	/**
	 * Must run only once, because every call adds three more tabs. Each branch of the chain calls
	 * it at most once, and then the chain stops.
	 */
	public void setupTabs() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // Needed before addTab when the TabHost is found with findViewById rather than hosted by a
        // TabActivity.
        tabHost.setup();
        tabWidget = tabHost.getTabWidget();
        tabHost.setFocusable(true);
        
		// The tag strings only identify the tabs; the visible labels come from createTabView.
		TabHost.TabSpec ts1 = tabHost.newTabSpec("叫醒");
		ts1.setIndicator(createTabView(0));
		ts1.setContent(R.id.Tab1);
		tabHost.addTab(ts1);
		
		TabHost.TabSpec ts2 = tabHost.newTabSpec("关注");
		ts2.setIndicator(createTabView(1));
		ts2.setContent(R.id.Tab2);
		tabHost.addTab(ts2);
		
		TabHost.TabSpec ts3 = tabHost.newTabSpec("粉丝");
		ts3.setIndicator(createTabView(2));
		ts3.setContent(R.id.Tab3);
		tabHost.addTab(ts3);
	}

    /*
     * 创建标签页的指示视图
     */
    private View createTabView(int index) {
    	// Reassigned on every call, so the field only ever holds the last inflater made.
    	inflater = LayoutInflater.from(this);
        
        // Called before each tab is added. TabHost ignores an index outside the tabs added so far,
        // so the first two calls do nothing. The third call finds two tabs and selects index 1,
        // the following tab, which stays current.
        tabHost.setCurrentTab(1);
        
        /*--设置tab中显示的文字、颜色--*/
        View view = inflater.inflate(R.layout.apphot_tab_item, null);
        tabLabel = (TextView) view.findViewById(R.id.tabTag);
        if (tabLabel != null) {
            // Index 0, 1 and 2 match the order of the addTab calls in setupTabs; any other index
            // leaves the layout's default text.
            if (index==0) {
            	tabLabel.setText("叫醒");
            	tabLabel.setTextColor(Color.WHITE);            	
            } else if(index==1) {
            	tabLabel.setText("关注");
            	tabLabel.setTextColor(Color.WHITE);
            }else if(index==2) {
            	tabLabel.setText("粉丝");
            	tabLabel.setTextColor(Color.WHITE);
            }
        }
        
        return view;
    }

	public void initViews() {
		app = (MyApplication) getApplication();
		TextView tv_bianji = (TextView) findViewById(R.id.edit);
        // 返回键
        ImageView back2 = (ImageView) findViewById(R.id.btnBack2_2);
        back2.setBackgroundResource(R.drawable.topbar_back);
		// The three ids map to the wake-up, following and fans lists; each click listener gets
		// this activity as its context.
		wakeUpListView = (ListView) findViewById(R.id.list_info);
		wakeUpListView.setOnItemClickListener(new WakeUpItemClickListener(
				PeopleFollowingActivity.this));
		followingListView = (ListView) findViewById(R.id.list_info1);
		followingListView.setOnItemClickListener(new FollowingItemClickListener(
				PeopleFollowingActivity.this));
		fansListView = (ListView) findViewById(R.id.list_info2);
		fansListView.setOnItemClickListener(new FansItemClickListener(
				PeopleFollowingActivity.this));
		// With no network nothing is loaded, so no dialog appears, the lists stay empty and
		// setupTabs is never called.
		if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {// 网络可用时加载
			new FollowingLoadTask().execute();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
	        case R.id.btnBack2_2:
	            finish();
	            break;
			default:
				break;
		}
	}

	/**
	 * 功能:渲染我的关注列表
	 */
	public class FollowingLoadTask extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Becomes false only on a connect timeout or a NullPointerException. A JSONException is
		 * only printed, so a malformed reply still counts as a success.
		 */
		boolean requestSucceeded = true;

		@Override
		protected void onPreExecute() {
			// The only place the dialog is created. It is indeterminate and can be cancelled by
			// the user, and it stays open while the fans and wake-up tasks run, until a later step
			// dismisses it.
			progressDialog = ProgressDialog.show(PeopleFollowingActivity.this, "",
					"获取信息中!请稍后...", true, true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Matches the fans request except for the fourth string argument, "0" here and "1"
				// there.
				String result = com.veldalin.clock.activity.util.ApiClient.getFriendList(
						app.getUserId(), app.getToken(), "",
						"zh", "0", 1, 10).getResult();
				System.out.println("关注列表信息===" + "result=" + result);
				// A null reply leaves followingList empty and status as it was, so
				// showFollowingResult reports a failure to load.
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws if "stat" is missing. The catch below then leaves
						// status unchanged and the list empty.
						status = jsonObject.getString("stat");
						if (status.equals("ok")) {
							JSONArray mApps = jsonObject.getJSONArray("list");
							// A missing field in any element throws out of the loop. Items added
							// before it stay in the list and the rest are dropped.
							for (int i = 0; i < mApps.length(); i++) {
								followingItem = new com.veldalin.clock.activity.util.FriendInfo();
								JSONObject jsonObject2 = (JSONObject) mApps
										.opt(i);
								// Each entry must have taId as an int and nickNm, photo, sex and
								// time as strings.
								followingItem.setTaId(jsonObject2.getInt("taId"));
								followingItem.setNickName(jsonObject2
										.getString("nickNm"));
								followingItem.setPhoto(jsonObject2
										.getString("photo"));
								followingItem.setSex(jsonObject2
										.getString("sex"));
								followingItem.setTime(jsonObject2
										.getString("time"));
								followingList.add(followingItem);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
				requestSucceeded = false;
			} catch (NullPointerException e) {
				requestSucceeded = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showFollowingResult(result);
			super.onPostExecute(result);
		}

		protected void showFollowingResult(Void result) {
			// Ends the whole chain: the dialog closes, no later task starts and the tabs are never
			// set up.
			if (!requestSucceeded) {
				progressDialog.dismiss();
				Toast.makeText(PeopleFollowingActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				// Written with the literal first so a null status counts as a failure instead of
				// throwing.
				if ("ok".equals(status)) {
					if (followingList.size() > 0) {
						Toast.makeText(PeopleFollowingActivity.this, "加载关注成功!",
								Toast.LENGTH_SHORT).show();
						followingAdapter = new com.veldalin.clock.adapter.friend.FollowAdapter(
								context, followingList);
						followingListView.setAdapter(followingAdapter);
						// The network is checked again before each next link. If it is gone, the
						// chain ends here: the dialog closes and the tabs show what has loaded so
						// far.
						if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {
							new FansLoadTask().execute();
						} else {
							progressDialog.dismiss();
							setupTabs();
						}
					} else {
						// An empty list still lets the chain go on to the fans task, the same as a
						// successful load.
						Toast.makeText(PeopleFollowingActivity.this, "我的关注无数据!",
								Toast.LENGTH_SHORT).show();
						if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {
							new FansLoadTask().execute();
						} else {
							progressDialog.dismiss();
							setupTabs();
						}
					}
				} else {
					// A non-ok stat is only reported. Unlike a request failure, it does not stop
					// the chain.
					Toast.makeText(PeopleFollowingActivity.this, "获取关注信息失败!",
							Toast.LENGTH_SHORT).show();
					if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {
						new FansLoadTask().execute();
					} else {
						progressDialog.dismiss();
						setupTabs();
					}
				}
			}
		}
	}

	/**
	 * 功能:渲染粉丝列表
	 */
	public class FansLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Has the same meaning as in FollowingLoadTask. This task has no onPreExecute work of its
		 * own because the first task's dialog is still showing.
		 */
		boolean requestSucceeded = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String result = com.veldalin.clock.activity.util.ApiClient.getFriendList(
						app.getUserId(), app.getToken(), "",
						"zh", "1", 1, 10).getResult();
				System.out.println("粉丝列表信息===" + "result=" + result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Overwrites the status left by FollowingLoadTask. If this reply is null,
						// that earlier value is kept and read by showFansResult.
						status = jsonObject.getString("stat");
						if (status.equals("ok")) {
							JSONArray mApps = jsonObject.getJSONArray("list");
							for (int i = 0; i < mApps.length(); i++) {
								fansItem = new com.veldalin.clock.activity.util.FriendInfo();
								JSONObject jsonObject2 = (JSONObject) mApps
										.opt(i);
								fansItem.setTaId(jsonObject2.getInt("taId"));
								fansItem.setNickName(jsonObject2.getString("nickNm"));
								fansItem.setPhoto(jsonObject2.getString("photo"));
								fansItem.setSex(jsonObject2
										.getString("sex"));
								fansItem.setTime(jsonObject2
										.getString("time"));
								// Every parsed entry becomes its own FriendInfo; fansItem only
								// ever points to the last one.
								fansList.add(fansItem);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
				requestSucceeded = false;
			} catch (NullPointerException e) {
				requestSucceeded = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showFansResult(result);
			super.onPostExecute(result);
		}

		protected void showFansResult(Void result) {
			// As in the following task, a request failure closes the dialog and stops before the
			// wake-up load.
			if (!requestSucceeded) {
				progressDialog.dismiss();
				Toast.makeText(PeopleFollowingActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("ok".equals(status)) {
					if (fansList.size() > 0) {
						Toast.makeText(PeopleFollowingActivity.this, "加载粉丝成功!",
								Toast.LENGTH_SHORT).show();
						fansAdapter = new com.veldalin.clock.adapter.friend.FansAdapter(context,
								fansList);
						fansListView.setAdapter(fansAdapter);
						// On success, on an empty list and on a non-ok stat alike, the chain goes
						// on to the wake-up task if the network is still up.
						if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {
							new WakeUpLoadTask().execute();
						} else {
							progressDialog.dismiss();
							setupTabs();
						}
					} else {
						Toast.makeText(PeopleFollowingActivity.this, "粉丝列表无数据!",
								Toast.LENGTH_SHORT).show();
						if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {
							new WakeUpLoadTask().execute();
						} else {
							progressDialog.dismiss();
							setupTabs();
						}
					}
				} else {
					Toast.makeText(PeopleFollowingActivity.this, "获取粉丝信息失败!",
							Toast.LENGTH_SHORT).show();
					if (!NetworkUtil.isNetworkUnavailable(PeopleFollowingActivity.this)) {
						new WakeUpLoadTask().execute();
					} else {
						progressDialog.dismiss();
						setupTabs();
					}
				}
			}
		}
	}

	/**
	 * 功能:渲染我叫醒过列表
	 */
	public class WakeUpLoadTask extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Same meaning as in the other tasks.
		 */
		boolean requestSucceeded = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Uses its own endpoint with no paging arguments, unlike the two friend-list
				// requests.
				String result = com.veldalin.clock.activity.util.ApiClient.getWakeUpList(
						app.getUserId(), app.getToken(), "", "zh", "1").getResult();
				System.out.println("获取我叫醒过列表信息===" + "result=" + result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Overwrites the status that FansLoadTask set.
						status = jsonObject.getString("stat");
						if (status.equals("ok")) {
							JSONArray mApps = jsonObject.getJSONArray("list");
							for (int i = 0; i < mApps.length(); i++) {
								wakeUpItem = new com.veldalin.clock.activity.util.FriendInfo();
								JSONObject jsonObject2 = (JSONObject) mApps
										.opt(i);
								wakeUpItem.setTaId(jsonObject2
										.getInt("taId"));
								wakeUpItem.setNickName(jsonObject2
										.getString("nickNm"));
								wakeUpItem.setPhoto(jsonObject2
										.getString("photo"));
								wakeUpItem.setSex(jsonObject2
										.getString("sex"));
								wakeUpItem.setTime(jsonObject2
										.getString("time"));
								// Items are appended in reply order, and the adapter shows them in
								// that order.
								wakeUpList.add(wakeUpItem);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
				requestSucceeded = false;
			} catch (NullPointerException e) {
				requestSucceeded = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showWakeUpResult(result);
			super.onPostExecute(result);
		}

		/**
		 * This is the last link of the chain. Every branch dismisses the shared dialog. setupTabs
		 * runs here, or earlier if the network is lost between two links, so the tabs are otherwise
		 * built only after all three loads have finished without a request failure.
		 */
		protected void showWakeUpResult(Void result) {
			if (!requestSucceeded) {
				progressDialog.dismiss();
				Toast.makeText(PeopleFollowingActivity.this, "接口错误或连接超时!",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("ok".equals(status)) {
					if (wakeUpList.size() > 0) {
						// Every branch closes the dialog before its toast, so the dialog is no
						// longer shown once the chain ends.
						progressDialog.dismiss();
						Toast.makeText(PeopleFollowingActivity.this, "加载叫醒列表成功!",
								Toast.LENGTH_SHORT).show();
						wakeUpAdapter = new com.veldalin.clock.adapter.friend.WakeAdapter(
								context, wakeUpList);
						wakeUpListView.setAdapter(wakeUpAdapter);
						setupTabs();
					} else {
						progressDialog.dismiss();
						Toast.makeText(PeopleFollowingActivity.this, "叫醒接口无数据!",
								Toast.LENGTH_SHORT).show();
						setupTabs();
					}
				} else {
					progressDialog.dismiss();
					Toast.makeText(PeopleFollowingActivity.this, "获取叫醒列表失败!",
							Toast.LENGTH_SHORT).show();
					setupTabs();
				}
			}
		}
	}
}
