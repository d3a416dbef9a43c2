/*
 * Lists friends known to the server and works in one of two modes, chosen by whether the Intent
 * carries a "platform" extra. With that extra it receives third-party ids and FriendInfo users,
 * asks the server which ids are bound to accounts, hides the search area and shows only the
 * matched users. Without it, it is a free-text search screen driven by the search button and by
 * onResume. Both modes run an AsyncTask that calls ApiClient in the background, treats "stat"
 * equal to "ok" as success, and in onPostExecute fills the results list that backs
 * FriendListAdapter before notifying it.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.FriendInfo;
import com.veldalin.clock.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         服务器推荐好友的列表
 */
public class LookingFriendsFromServerActivity extends Base_MainActivity
		implements View.OnClickListener {

	ListView listView;
	TextView emptyText;
	// 保存检索结果
	List results = new ArrayList();
	// 第三方的好友
	List users = new ArrayList();

	com.veldalin.clock.adapter.friend.FriendListAdapter adapter;
	ImageView clearButton;
	EditText searchEdit;
	// 来源平台和第三方好友id
	String platform;
	ArrayList ids;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.look_friends_from_server);
		context = this;
		// Extras exist only when this screen is opened from LookingFirendsActivity's handler; the
		// "platform" key selects the matching mode.
		Bundle b = getIntent().getExtras();
		// 判断bundle是否为空和存在的key
		if (b != null && b.get("platform") != null) {
			// 从第三方好友进入
			platform = b.getString("platform");

			ids = b.getStringArrayList("ids");
			users = (List) b.getSerializable("users");

			initTitle(platform);

			// 服务器过滤,查看服务器有多少好友存在
			if (ids != null && ids.size() > 0) {
				filterFriends(ids);
			}
		} else {
			// platform is still null here, so the default search title is used.
			initTitle(platform);
		}

		// Runs after filterFriends has started the task; that is still safe because onPostExecute
		// is posted to the main thread and cannot run before onCreate returns and adapter is set.
		initViews();
	}

	private void filterFriends(ArrayList ids) {
		// With no network nothing is requested and nothing is shown, so the list stays as it was.
		if (NetworkUtil.isNetworkUnavailable(this)) {

		} else {
			FilterFriendsTask task = new FilterFriendsTask();
			task.execute();
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		FrameLayout emptyLayout = (FrameLayout) findViewById(R.id.empty);
		emptyText = (TextView) findViewById(R.id.emtpyText);
		listView.setEmptyView(emptyLayout);
		adapter = new com.veldalin.clock.adapter.friend.FriendListAdapter(this, results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		clearButton = (ImageView) findViewById(R.id.clearbtn);
		searchEdit = (EditText) findViewById(R.id.keyText);
		clearButton.setOnClickListener(this);
		((Button) findViewById(R.id.searchbtn)).setOnClickListener(this);
		// 监听文本输入
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		// 隐藏搜索框
		if (platform != null) {
			// In matching mode the search area is hidden, leaving only the matched list.
			findViewById(R.id.findLinear).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		String key = searchEdit.getText().toString();
		// A blank or whitespace-only box triggers no request; otherwise the search re-runs each
		// time the screen resumes.
		if (key != null && !key.trim().equals("")) {
			searchFriends(key.trim());
		}
	}

	private void initTitle(String platform) {

		// Used for a null platform or any name other than the two platform names.
		String text = "查找好友";
		if (platform != null) {

			if (platform.equals("SinaWeibo")) {
				text = "新浪微博好友";
			} else if (platform.equals("TencentWeibo")) {
				text = "腾讯微博好友";
			}
		}

		((TextView) findViewById(R.id.TextTitle)).setText(text);
		((LinearLayout) findViewById(R.id.leftButton))
				.setOnClickListener(this);
		((ImageView) findViewById(R.id.leftButtonImg))
				.setBackgroundResource(R.drawable.selector_topbar_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearbtn:
			searchEdit.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.searchbtn:
			String key = searchEdit.getText().toString();
			// Blank input shows a toast and sends no request; the keyboard is hidden in both
			// cases.
			if (key == null || key.trim().equals("")) {
				Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_LONG).show();
			} else {
				searchFriends(key.trim());
			}

			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

			break;
		case R.id.leftButton:
			finish();
			break;
		}

	}

	// 按名字和昵称搜索用户
	private void searchFriends(String key) {
		if (NetworkUtil.isNetworkUnavailable(this)) {

		} else {// 异步处理
			SearchFriendsTask task = new SearchFriendsTask();
			task.execute(key);
		}
	}

	class FilterFriendsTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Filled in doInBackground and read only in onPostExecute, which runs after the background
		 * work.
		 */
		List matchedFriends = new ArrayList();

		String stat;
		boolean success = false;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Platform name mapped to the server's bind type: "SinaWeibo" gives "2" and
				// "TencentWeibo" gives "4"; any other name sends "".
				String bindType = "";
				if (platform.equals("SinaWeibo")) {
					bindType = "2";
				} else if (platform.equals("TencentWeibo")) {
					bindType = "4";
				}

				// Each third-party id string becomes one element of the "list" array in the
				// request.
				JSONArray list = new JSONArray(ids);

				/** 请求参数json */

				JSONObject json = new JSONObject();
				json.put("userId", userInfo.getUserId());
				json.put("session", userInfo.getSession());
				json.put("encoding", "0");

				json.put("list", list);
				json.put("bindType", bindType);

				String result = ApiClient.matchFriends(json).getResult();

				System.out.println("服务器过滤后的好友列表===result=" + result);

				if (result != null) {
					try {
						JSONObject o = new JSONObject(result);

						stat = o.getString("stat");
						// Any stat other than "ok" leaves success false, so onPostExecute changes
						// nothing.
						if (stat.equals("ok")) {
							JSONArray friends = o.getJSONArray("list");
							for (int i = 0; i < friends.length(); i++) {
								FriendInfo book = new FriendInfo();

								// Each server entry gives a userId, a bindNo (the third-party id)
								// and an isAtten flag, used later to fill in the matching local
								// user.
								JSONObject f = (JSONObject) friends.opt(i);

								book.setUserId(f.getInt("userId"));
								book.setBindNo(f.getString("bindNo"));
								book.setIsAtten(f.getInt("isAtten"));
								matchedFriends.add(book);
							}
							success = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
			} catch (NullPointerException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Timeouts and null pointers are swallowed without output; in every failure path
			// success stays false.
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (success) {
				// Every local user is checked against every matched entry, and a user is added
				// once for each entry with an equal bindNo, in users order. E.g. users A("11") and
				// B("22") with one match {bindNo "22", userId 7, isAtten 1}: B gets userId 7 and
				// isAtten 1 and is the only user added to results.
				if (matchedFriends.size() > 0 && users.size() > 0) {

					// 匹配第三方的用户
					for (int i = 0; i < users.size(); i++) {
						FriendInfo user = (FriendInfo) users.get(i);
						for (int k = 0; k < matchedFriends.size(); k++) {

							FriendInfo match = (FriendInfo) matchedFriends
									.get(k);
							if (match.getBindNo().equals(user.getBindNo())) {

								user.setUserId(match.getUserId());
								user.setIsAtten(match.getIsAtten());
								results.add(user);
							}
						}
					}
					// The adapter is notified only when something could have been added; results
					// is not cleared first, so each filter run adds to it.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	class SearchFriendsTask extends AsyncTask<String, Integer, Void> {
		List found = new ArrayList();

		String stat;
		boolean success = false;

		@Override
		protected Void doInBackground(String... params) {
			// The key is already trimmed by both callers.
			String key = params[0];

			// Matches are collected in found and copied into the adapter's list on the main thread
			// once the search succeeds.

			try {

				String result = ApiClient.searchFriends(userInfo.getUserId(),
						userInfo.getSession(), key, "0").getResult();

				System.out.println("服务器搜索好友===result=" + result);

				if (result != null) {
					try {
						JSONObject o = new JSONObject(result);

						stat = o.getString("stat");
						// Only an "ok" reply fills found; search results carry profile fields,
						// while filter results carry only ids.
						if (stat.equals("ok")) {
							JSONArray friends = o.getJSONArray("list");
							for (int i = 0; i < friends.length(); i++) {
								FriendInfo book = new FriendInfo();
								JSONObject f = (JSONObject) friends.opt(i);

								book.setUserId(f.getInt("userId"));
								book.setNickName(f.getString("nickNm"));
								book.setPhoto(f.getString("photo"));
								book.setSex(f.getString("sex"));
								book.setLocation(f.getString("place"));
								book.setIsAtten(f.getInt("isAtten"));
								found.add(book);
							}

							success = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
			} catch (NullPointerException e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the previous results stay on screen; on success they are replaced
			// wholesale by found.
			if (success) {
				// Made visible only after a successful search, so this text does not appear before
				// any search has returned.
				emptyText.setVisibility(View.VISIBLE);
				results.clear();
				results.addAll(found);
				// 刷新列表
				adapter.notifyDataSetChanged();
			}
		}
	}
}
