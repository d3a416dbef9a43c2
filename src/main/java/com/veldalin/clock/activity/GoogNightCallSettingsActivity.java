/*
 * Shows the time of the alarm stored under id 3 and sends taps to alarm editing or to call
 * history. Each resume re-reads that alarm and the "mobile" preference, then writes the time as
 * zero-padded HH:mm. Creation starts a background user fetch, which saves a non-empty mobile
 * number to the same preference. onClick reads the mobile field rather than the preference, so a
 * number saved by the task is only seen after the next onResume.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.analysis.MobclickAgent;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmStore;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.navigation.IntentNavigator;
import com.veldalin.clock.net.ApiService;
import com.veldalin.clock.utils.ContactUtils;
import com.veldalin.clock.utils.PreferenceHelper;

public class GoogNightCallSettingsActivity extends BaseGestureActivity implements View.OnClickListener{

	TextView timeView;
	ImageButton phoneButton;
	/**
	 * Copy of the "mobile" preference taken in onResume; it is the empty string when none is
	 * stored.
	 */
	String mobile;

	/**
	 * Null when no alarm with id 3 exists; onClick uses this to choose between creating a new
	 * alarm and editing this one.
	 */
	Alarm alarm;
	Handler handler=new SettingsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodnight_call_settings);

		initViews();
		// The task only updates the stored preference, not the mobile field or any view.
		new LoadMobileTask().execute();
	}



	private void initViews() {
		timeView=(TextView)findViewById(R.id.time);
		phoneButton=(ImageButton)findViewById(R.id.phone);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded on every resume so that changes made in SetAlarmActivity show up on return.
		alarm=AlarmStore.getAlarm(this.getContentResolver(), 3);
		mobile=PreferenceHelper.getString("mobile", "");
		if(alarm!=null){
			Log.d("days", alarm.daysOfWeek.describe(this));
			// Example: hour 7 and minutes 5 give "07:05", while 21 and 30 give "21:30".
			StringBuffer sb=new StringBuffer();
			int h=alarm.hour;
			if(h<10){
				sb.append("0"+h);
			}else{
				sb.append(h);
			}
			sb.append(":");
			// h is reused to hold the minutes.
			h=alarm.minutes;
			if(h<10){
				sb.append("0"+h);
			}else{
				sb.append(h);
			}
			timeView.setText(sb.toString());
		}else{
			timeView.setText("");
		}
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			exitTransition();
			break;
		case R.id.alarmll:
			if(ContactUtils.isEmpty(mobile)){
				IntentNavigator.getInstance().openPage(this, 0, 2);
				return;
			}else{
				// With no alarm, SetAlarmActivity gets no "alarm_id" extra; otherwise it gets this
				// alarm's id and "yincang" set to "no".
				if(alarm==null){
					Intent intent=new Intent(this,SetAlarmActivity.class);
					intent.putExtra("night", true);
					intent.putExtra("alarmtype", 3);
					startActivity(intent);
					enterTransition();
				}else{
					Intent intent=new Intent(this,SetAlarmActivity.class);
					intent.putExtra("alarm_id", alarm.id);
					intent.putExtra("night", true);
					intent.putExtra("alarmtype", 3);
					intent.putExtra("yincang", "no");
					startActivity(intent);
					enterTransition();
				}
			}
			break;
		case R.id.phonell:
			IntentNavigator.getInstance().launch(this, GoodNightCallHistoryActivity.class, false);
			break;
		}
	}


	class LoadMobileTask extends AsyncTask<Void, Integer, String>{

		private UserSimple user;
		private SessionBean session=new SessionBean();
		private StateBean state=new StateBean();

		@Override
		protected String doInBackground(Void... params) {

			user=ApiService.getInstance().fetchUser(state);

			// Returns null when the fetch yields no user, and onPostExecute then leaves the stored
			// number unchanged.
			if(user!=null){
				return user.getMobile();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Empty or null results are skipped so that a stored number is never overwritten with
			// a blank one.
			if(!ContactUtils.isEmpty(result)){
				PreferenceHelper.putString("mobile", result);
			}
		}
	}
}
