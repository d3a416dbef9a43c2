/*
 * Lets the user phone other users drawn from a male list and a female list fetched from the
 * server. Every resume runs LoadCallListTask, which reloads both lists and sets the counts and
 * button states. A gender button picks a target with ContactUtils.pickCallTarget, stores it in
 * callTarget and runs PlaceCallTask, which checks the target with the server. On success the
 * dialer starts and RecordCallTask reports the call; on failure the lists are reloaded. A per-day
 * counter in preferences caps picks at ten, and recently picked numbers are remembered so later
 * reloads leave them out.
 */
package com.veldalin.clock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.analysis.MobclickAgent;

import com.veldalin.clock.R;
import com.veldalin.clock.api.ApiService;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.CallUserReq;
import com.veldalin.clock.bean.ExistBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.navigation.IntentNavigator;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.ContactUtils;
import com.veldalin.clock.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodNightCallActivity extends BaseGestureActivity implements View.OnClickListener {

	private TextView totalCountText;
	private TextView maleCountText;
	private TextView femaleCountText;
	private ImageView maleButton;
	private ImageView femaleButton;
	private ImageView refreshButton;

	private List<String> malePeople;
	private List<String> femalePeople;

	private Animation refreshAnimation;

	private ProgressDialog progressDialog;

	// 留三个位置
	private int maleIndex;
	/**
	 * These are the write positions into maleMobiles and femaleMobiles. onClick advances each one
	 * after a pick and resets it to 0 when it reaches 2, so picks alternate between slots 0 and 1.
	 */
	private int femaleIndex;
	/**
	 * Holds recently picked numbers per list; fetchCallList drops any listed user whose mobile
	 * equals one of them. onCreate fills every slot before the first reload reads them.
	 */
	private String[] maleMobiles = new String[3];
	private String[] femaleMobiles = new String[3];
	/**
	 * Holds the target chosen by the last tap, shared with PlaceCallTask and RecordCallTask, which
	 * read its userId and mobile entries. It is null until the first pick.
	 */
	private Map<String, String> callTarget = null;

	// 延时刷新呼叫列表
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores the message contents: any message, such as the one the refresh button posts
			// after 1000 ms, starts a new LoadCallListTask.
			new LoadCallListTask().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodnight_call_main);
		maleMobiles[0] = "";
		maleMobiles[1] = "";
		maleMobiles[2] = "";
		femaleMobiles[0] = "";
		femaleMobiles[1] = "";
		femaleMobiles[2] = "";
		initViews();

		// The counter is keyed by day of month. For example, a stored nightday of 14 and a current
		// day of 15 stores 15 and resets nightpeoplecount to 0, so the ten-pick cap starts over.
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int nightDay = PreferenceHelper.getInt("nightday", 0);
		if (nightDay != currentDay) {
			PreferenceHelper.putInt("nightday", currentDay);
			PreferenceHelper.putInt("nightpeoplecount", 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both buttons are re-enabled here because onCalleeChecked disables them before starting
		// the dialer, and returning from the call resumes this activity.
		maleButton.setEnabled(true);
		femaleButton.setEnabled(true);
		// The lists are reloaded on every resume, so numbers picked before the call are filtered
		// out of the fresh lists.
		new LoadCallListTask().execute();
		
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		FrameLayout topbar = (FrameLayout) findViewById(R.id.topbg);
		topbar.setBackgroundColor(context.getResources().getColor(
				R.color.topbar_alarm_bg));
		
		ImageView topbarDiv = (ImageView) findViewById(R.id.topbar_divide);
		topbarDiv.setVisibility(View.GONE);

		ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.goodnight_call));
		title.setTextColor(getResources().getColor(R.color.goodnight_top_text));
		
		ImageView rightButton = (ImageView) findViewById(R.id.rightButtonImg);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.goodnight_btn_setting);

		totalCountText = (TextView) findViewById(R.id.textView1);
		maleCountText = (TextView) findViewById(R.id.tvnan);
		femaleCountText = (TextView) findViewById(R.id.tvnv);
		refreshButton = (ImageView) findViewById(R.id.refresh);
		maleButton = (ImageView) findViewById(R.id.imageView1);
		femaleButton = (ImageView) findViewById(R.id.imageView2);

		refreshAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.myanimation_simple);
	
		progressDialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imageView1: // 点击男生按钮
			// Daily cap: a stored count of 9 still allows a pick and becomes 10, so the next tap
			// that day is refused.
			if (PreferenceHelper.getInt("nightpeoplecount", 0) >= 10) {
				Toast.makeText(this,context.getResources().getString(R.string.call_wakeup_max),100).show();
				return;
			}
			
			if (malePeople.size() >= 0) {
				try {
					// Any exception from the pick or the map access is printed and the tap ends
					// without a call. The counter is only incremented after the mobile has been
					// recorded.
					callTarget = ContactUtils.pickCallTarget(malePeople);
					maleMobiles[maleIndex] = callTarget.get("mobile");
					maleIndex++;
					PreferenceHelper.putInt("nightpeoplecount",
							PreferenceHelper.getInt(
									"nightpeoplecount", 0) + 1);
					// Example: from 0, a pick writes slot 0 and moves to 1; the next pick writes
					// slot 1, reaches 2 and resets to 0.
					if (maleIndex >= 2) {
						maleIndex = 0;
					}
					// callTarget must be set before this task starts, because checkCallee reads it
					// on the background thread.
					new PlaceCallTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, context.getResources().getString(R.string.max_male_call),
						100).show();
			}
			break;
		case R.id.imageView2: // 点击女生按钮
			if (PreferenceHelper.getInt("nightpeoplecount", 0) >= 10) {
				Toast.makeText(this,context.getResources().getString(R.string.call_wakeup_max),100).show();
				return;
			}
			// This branch follows the same flow as the male one, using femalePeople, femaleMobiles
			// and femaleIndex.
			if (femalePeople.size() >= 0) {
				try {
					callTarget = ContactUtils.pickCallTarget(femalePeople);
					femaleMobiles[femaleIndex] = callTarget.get("mobile");
					femaleIndex++;
					PreferenceHelper.putInt("nightpeoplecount",
							PreferenceHelper.getInt(
									"nightpeoplecount", 0) + 1);
					if (femaleIndex >= 2) {
						femaleIndex = 0;
					}
					new PlaceCallTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, context.getResources().getString(R.string.max_female_call),
						100).show();
			}
			break;
		case R.id.refresh:
			if (NetworkUtils.isNetworkAvailable(context)) {
				// The spin starts at once and the reload begins one second later through handler.
				// Without a network the tap does nothing.
				refreshButton.startAnimation(refreshAnimation);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		case R.id.leftButton:
			finish();
			animateExit();
			break;
		case R.id.rightButton:
			IntentNavigator.getInstance().open(this, GoogNightCallSettingsActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 读取男女生呼叫列表
	 * 
	 */
	class LoadCallListTask extends AsyncTask<Void, Integer, Boolean> {

		/**
		 * Each task instance gets a new request and state object, since an AsyncTask can execute
		 * only once.
		 */
		private CallUserReq request = new CallUserReq();
		private StateBean state = new StateBean();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			refreshButton.startAnimation(refreshAnimation);
			// Both lists start empty for each load and are filled only by fetchCallList.
			// updateCallCounts bases the button states on their sizes even when the load failed.
			malePeople = new ArrayList<String>();
			femalePeople = new ArrayList<String>();
			maleCountText.setText(getResources().getString(R.string.no_person));
			femaleCountText.setText(getResources().getString(R.string.no_person));
			totalCountText.setText(getResources().getString(R.string.jijiang_zero_sleep));
			// Clicks stay blocked until updateCallCounts decides from the loaded list sizes.
			femaleButton.setClickable(false);
			maleButton.setClickable(false);
			
		}
		@Override
		protected Boolean doInBackground(Void... inv) {
			return fetchCallList(inv);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			updateCallCounts(result);
		}

		protected Boolean fetchCallList(Void... inv) {
			// The request carries the current user's sex. The response's data object holds blist
			// and glist arrays, read into malePeople and femalePeople.
			String sex = user.getSex();
			request.setSex(sex);
			String callUserResp = ApiService.getInstance().getCallUsers(request, state);
			if (callUserResp != null) {
				try {
					JSONObject object = new JSONObject(callUserResp);
					if (object.optString("stat").equals("ok")) {
						JSONObject data = object.getJSONObject("data");
						JSONArray male = data.optJSONArray("blist");
						JSONArray female = data.optJSONArray("glist");
						for (int i = 0; i < male.length(); i++) {
							JSONObject aa = male.getJSONObject(i);
							String userId = aa.optString("userId");
							String mobile = aa.optString("mobile");
							String dialType = aa.optString("dialType");
							// Each entry is stored as userId, mobile and dialType joined by
							// commas; this is the form held in the lists passed to pickCallTarget.
							malePeople.add(userId + "," + mobile + ","
									+ dialType);
							// The entry is added first and removed again if its mobile equals any
							// of the three remembered numbers, so recently picked users are left
							// out of this load.
							for (int j = 0; j < 3; j++) {
								if (mobile != null && mobile.equals(maleMobiles[j])) {
									malePeople.remove(malePeople.size() - 1);
									break;
								}
							}
						}
						for (int i = 0; i < female.length(); i++) {
							JSONObject aa = female.getJSONObject(i);
							String userId = aa.optString("userId");
							String mobile = aa.optString("mobile");
							String dialType = aa.optString("dialType");
							femalePeople.add(userId + "," + mobile + ","
									+ dialType);
							for (int k = 0; k < 3; k++) {
								if (mobile != null && mobile.equals(femaleMobiles[k])) {
									femalePeople.remove(femalePeople.size() - 1);
									break;
								}
							}
						}
						// The method returns true only when stat is ok. A missing blist or glist
						// makes length() throw NullPointerException, which is caught and gives
						// false.
						return true;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		protected void updateCallCounts(Boolean result) {
			super.onPostExecute(result);
			
			refreshButton.clearAnimation();
			// On success the counts come from the filtered list sizes: for example, 4 male and 3
			// female entries show 4, 3 and a total of 7. On failure the texts set in onPreExecute
			// stay and a toast is shown.
			if (result) {
				maleCountText.setText(String.format(getResources().getString(R.string.x_person), malePeople.size()));
				femaleCountText
						.setText(String.format(getResources().getString(R.string.x_person),
								femalePeople.size()));
				int total = malePeople.size() + femalePeople.size();
				totalCountText.setText(String.format(getResources().getString(R.string.jijiang_x_sleep), total));
				
			}else {
				Toast.makeText(GoodNightCallActivity.this, getResources().getString(R.string.flush_failed), 100).show();
			}
			// Button state follows list size whether or not the load succeeded. Only the empty
			// case changes the drawable.
			if (malePeople.size() <= 0) {
				maleButton.setBackgroundResource(R.drawable.btn_goodnight_male_disabled);
				maleButton.setClickable(false);
			} else {
				maleButton.setClickable(true);
			}
			if (femalePeople.size() <= 0) {
				femaleButton.setBackgroundResource(R.drawable.btn_goodnight_female_disabled);
				femaleButton.setClickable(false);
			} else {
				femaleButton.setClickable(true);
			}
		}

	}

	/**
	 * 检查被呼叫者号码是否存在
	 * 
	 */
	class PlaceCallTask extends AsyncTask<Void, Integer, Boolean> {

		private CallUserReq request = new CallUserReq();
		private StateBean state = new StateBean();
		private ExistBean existBean;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog covers the server check and is dismissed in onCalleeChecked on
			// both outcomes.
			progressDialog.setMessage(context.getResources().getString(R.string.updateperson_updating));
			progressDialog.show();
		}
		@Override
		protected Boolean doInBackground(Void... inv) {
			return checkCallee(inv);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onCalleeChecked(result);
		}
		
		protected Boolean checkCallee(Void... inv) {
			// Reads userId from callTarget as it stands when the background work runs.
			request.setTaId(callTarget.get("userId"));
			existBean = ApiService.getInstance().checkExist(request, state);
			// The result is true only when the server answers with exist 0; a null response counts
			// as false.
			return existBean != null && existBean.getExist() == 0;
		}

		protected void onCalleeChecked(Boolean result) {
			super.onPostExecute(result);
			 
			progressDialog.dismiss();
			if (result) {
				// 发起电话
				maleButton.setEnabled(false);
				femaleButton.setEnabled(false);
				// ACTION_CALL dials the picked mobile directly, which needs the CALL_PHONE
				// permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ callTarget.get("mobile")));
				startActivity(intent);
				animateEnter();
				
				// The call is reported to the server only after the dialer has been started.
				new RecordCallTask().execute();
			} else {
				// An exist value of 1 and every other failure show different toasts. Both paths
				// then block clicks and reload the lists.
				if (existBean != null && existBean.getExist() == 1) {
					Toast.makeText(context, R.string.goodnight_wakeup_ta, 100).show();
				} else {
					Toast.makeText(context, R.string.goodnight_conn_time_out, 100).show();
				}

				femaleButton.setClickable(false);
				maleButton.setClickable(false);
				// 重新拉去数据
				new LoadCallListTask().execute();
			}
		}

	}

	/**
	 * 记录呼叫动作
	 * 
	 */
	class RecordCallTask extends AsyncTask<Void, Integer, Boolean> {

		private CallUserReq request = new CallUserReq();
		private StateBean state = new StateBean();
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return recordCall(params);
		}

		protected Boolean recordCall(Void... arg0) {
			// Reports the call for the same callTarget. The returned flag is not used, as this
			// task defines no onPostExecute.
			request.setTaId(callTarget.get("userId"));
			return ApiService.getInstance().recordCall(request, state);
		}
	}
}
