/*
 * Shows a user's profile and a list of alarm records, both loaded from the server in two chained
 * background tasks. setupViews wires the click listeners and, if a network is available, starts
 * UserInfoTask. UserInfoTask opens a progress dialog, parses the profile JSON into a UserInfo,
 * fills the text views, and then starts RecordListTask. RecordListTask parses the record list into
 * AlarmRecord objects, binds them to the list adapter, and is the one that closes the dialog when
 * the first task succeeded. Both tasks write the shared status field, and the top-bar button opens
 * a popup menu.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.activity.util.AlarmRecord;
import com.veldalin.clock.activity.util.ApiClient;
import com.veldalin.clock.activity.util.UserInfo;
import com.veldalin.clock.adapter.common.MenuAdapter;
import com.veldalin.clock.adapter.common.RecordListAdapter;
import com.veldalin.clock.adapter.util.ScrollListview;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.net.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherPersonnelSetActivity extends Base_MainActivity implements View.OnClickListener {

	/**
	 * A new popup is built on every tap of the top-bar button, so this field only holds the latest
	 * one.
	 */
	PopupWindow popupWindow;
	private LinearLayout popupContentView;
	private FrameLayout anchorLayout;
	public TextView backButton, moreButton, nicknameView, placeView,
			wakeCountView, birthdayView, wupCountView, attendCountView;
	/**
	 * These labels are handed unchanged to MenuAdapter, so their order is the row order in the
	 * popup list.
	 */
	String[] menuItems = { "关注", "拉黑", "叫醒", "加粉丝" };

	public Context context;

	public MyApplication app = null;
	public ScrollListview recordList;
	public List users = new ArrayList();
	public ProgressDialog progressDialog;
	public RecordListAdapter recordAdapter;
	public UserInfo userInfo = null;
	public AlarmRecord currentRecord;
	public List records = new ArrayList();
	public List pendingRecords = new ArrayList();

	/**
	 * Written by both tasks from the "stat" key and read in their onPostExecute. It stays null if
	 * no response was parsed, and the null-tolerant "ok".equals checks then take the failure
	 * branch.
	 */
	private String status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		TextView tvTitle = (TextView) this.findViewById(R.id.TextTitle);
		tvTitle.setText(getResources().getString(R.string.otherpeople));
		setupViews();
	}

	/**
	 * Without a network nothing is fetched and no progress dialog appears, so the views keep their
	 * layout defaults.
	 */
	public void setupViews() {
		app = (MyApplication) this.getApplication();
		moreButton = (TextView) findViewById(R.id.edit);
		moreButton.setOnClickListener(this);
		moreButton.setText("更多");
		anchorLayout = (FrameLayout) findViewById(R.id.topbg);
		backButton.setOnClickListener(this);
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
		if (NetworkUtil.isNetworkAvailable(this)) {
			new UserInfoTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack2_2:
			finish();
			break;
		case R.id.edit:
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// A y offset of frame.top plus the top bar height puts the popup just under the bar,
			// e.g. 60 + 120 = 180 px from the window top.
			showPopupMenu(10, frame.top + anchorLayout.getHeight());
			break;
		}
	}

	private void showPopupMenu(int x, int y) {
		popupContentView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_wishlist_community, null);
		LinearLayout ln = (LinearLayout) popupContentView
				.findViewById(R.id.layoutparent);
		ListView lv = (ListView) popupContentView.findViewById(R.id.lv_dialog);
		View needView = (View) popupContentView.findViewById(R.id.needheight);
		MenuAdapter arrayAdapter = new MenuAdapter(this, menuItems);
		lv.setAdapter(arrayAdapter);

		// With a 1080 px display the popup is 1080 * 6 / 9 = 720 px wide. Integer math multiplies
		// first, so no precision is lost to an early division.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();

		popupWindow = new PopupWindow(this);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(width * 6 / 9);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupContentView);
		// Because of Gravity.RIGHT, the x offset of 10 is measured in from the right edge rather
		// than the left.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, x, y);
		lv.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * Runs first in the load chain and owns opening progressDialog; it only dismisses the dialog
	 * itself when the request failed outright.
	 */
	public class UserInfoTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set to false only for a connect timeout or a NullPointerException. A JSONException
		 * leaves it true, so parse errors are reported through status and the list size instead.
		 */
		boolean success = true;

		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog cancelable by the back key, which does not stop
			// the running tasks.
			progressDialog = ProgressDialog.show(
					OtherPersonnelSetActivity.this, "", "获取信息中!请稍后...",
					true, true);
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String result = ApiClient.getUserInfo(app.getUserId(),
						app.getToken(), "", "0", "zh").execute();

				System.out.println("用户基本信息===result=" + result);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);

						// status is assigned before the data object is read, so a missing "data"
						// key can leave status "ok" with nothing added to users.
						status = json.getString("stat");
						if (status.equals("ok")) {
							JSONObject userobj = json.getJSONObject("data");

							userInfo = new UserInfo();
							userInfo.setNickname(userobj.getString("nickNm"));
							userInfo.setPhoto(userobj.getString("photo"));
							userInfo.setMobile(userobj.getString("mobile"));
							userInfo.setPlace(userobj.getString("place"));
							userInfo.setBirthday(userobj.getString("bday"));
							userInfo.setWupCount(userobj.getString("wupCnt"));
							userInfo.setAttendCount(userobj.getString("atteCnt"));
							userInfo.setFansCount(userobj.getString("fansCnt"));
							userInfo.setSex(userobj.getInt("sex"));
							// Each successful fetch appends to users without clearing it, while
							// the views are filled from the userInfo field, which holds the latest
							// entry.
							users.add(userInfo);

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				} else {

					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
				success = false;
			} catch (NullPointerException e) {
				success = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (success) {
				// All three outcomes under success start RecordListTask, so the record list loads
				// even when the profile did not.
				if ("ok".equals(status)) {
					if (users.size() > 0) {
						nicknameView.setText(userInfo.getNickname());
						placeView.setText(userInfo.getPlace());
						wakeCountView.setText("叫醒888次");
						birthdayView.setText(userInfo.getBirthday());
						wupCountView.setText(userInfo.getWupCount());
						attendCountView.setText(userInfo.getAttendCount());
						if (NetworkUtil
								.isNetworkAvailable(OtherPersonnelSetActivity.this)) {
							new RecordListTask().execute();
						}
					} else {
						Toast.makeText(OtherPersonnelSetActivity.this,
								"个人信息接口无数据!", 0).show();
						if (NetworkUtil
								.isNetworkAvailable(OtherPersonnelSetActivity.this)) {
							new RecordListTask().execute();
						}
					}
				} else {
					Toast.makeText(OtherPersonnelSetActivity.this, "加载个人信息失败!",
							0).show();
					if (NetworkUtil
							.isNetworkAvailable(OtherPersonnelSetActivity.this)) {
						new RecordListTask().execute();
					}
				}
			} else {
				// In the timeout or null case the chain stops here, so the dialog must be closed
				// in this branch.
				progressDialog.dismiss();
				Toast.makeText(OtherPersonnelSetActivity.this, "接口错误或连接超时!", 0)
						.show();

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Always started from UserInfoTask.onPostExecute, and it dismisses the progressDialog that
	 * task opened on every path.
	 */
	public class RecordListTask extends AsyncTask<Void, Void, Void> {

		boolean success = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String result = ApiClient.getRecordList(app.getUserId(),
						app.getToken(), "", "0", "zh", 1, 10).execute();

				System.out.println("录音列表信息===result=" + result);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);

						status = json.getString("stat");
						if (status.equals("ok")) {

							JSONArray jsonArray = json.getJSONArray("list");

							// The elements are read with opt and cast to JSONObject, so each
							// element of "list" must be an object.
							for (int i = 0; i < jsonArray.length(); i++) {
								// currentRecord is overwritten on each pass, so after the loop it
								// refers to the last parsed record.
								currentRecord = new AlarmRecord();
								JSONObject jsonObj = (JSONObject) jsonArray
										.opt(i);
								currentRecord.setId(jsonObj.getInt("id"));
								currentRecord.setAlarmId(jsonObj
										.getString("alarmId"));
								currentRecord.setFromId(jsonObj.getInt("fromId"));
								currentRecord.setAlarmUrl(jsonObj
										.getString("alarmUrl"));
								currentRecord.setDuration(jsonObj
										.getString("duration"));
								currentRecord.setRecordTime(jsonObj
										.getString("recordTime"));

								records.add(currentRecord);

							}

						}
						// Returning here after a successful parse or a non-ok stat gives the same
						// result as the final return, leaving success true.
						return null;

					} catch (JSONException e) {

						e.printStackTrace();
					}

				} else {

					System.out.println("信息为空......");
				}
			} catch (ConnectTimeoutException e) {
				success = false;
			} catch (NullPointerException e) {
				success = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (success) {
				if ("ok".equals(status)) {
					// records is never cleared, so running this task again would append duplicates
					// to the adapter's data.
					if (records.size() > 0) {
						progressDialog.dismiss();
						Toast.makeText(OtherPersonnelSetActivity.this, "闹铃加载成功!", 0)
								.show();
						recordAdapter = new RecordListAdapter(context,
								records);
						recordList.setAdapter(recordAdapter);
					} else {
						progressDialog.dismiss();
						Toast.makeText(OtherPersonnelSetActivity.this, "闹铃接口无数据!",
								0).show();
					}
				} else {
					progressDialog.dismiss();
					Toast.makeText(OtherPersonnelSetActivity.this, "闹铃加载失败!", 0)
							.show();
				}
			} else {
				// Shows the same timeout message as UserInfoTask, since both catch the same two
				// exception types.
				progressDialog.dismiss();
				Toast.makeText(OtherPersonnelSetActivity.this, "接口错误或连接超时!", 0)
						.show();

			}
			super.onPostExecute(result);
		}
	}

}
