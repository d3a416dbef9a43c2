/*
 * Binds Alarm objects to list rows and lets each row's switch turn its alarm on or off. The
 * adapter shares the caller's alarm list, and notifyDataSetChanged refills that list through
 * AlarmHelper from the content resolver before redrawing. getView reuses rows through ViewHolder.
 * A switch change updates the alarm, saves it and sends message 0 to the optional handler so the
 * owner can react.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.activity.R;

import java.util.List;
import java.util.Locale;

/**
 * The alarm list: time, repeat days, label, whose voice wakes (male, female or random) and an
 * on/off switch that saves the change at once. Item ids are alarm ids.
 */
public class AlarmAdapter extends BaseAdapter {
	private Context context;
	private List<Alarm> alarms;
	private Handler handler;

	public AlarmAdapter(Context context, List<Alarm> alarms, Handler handler) {
		this.context = context;
		this.alarms = alarms;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and notifyDataSetChanged then leaves it null.
		return alarms != null ? alarms.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alarms.get(position).id;
	}

	/**
	 * Reads the alarms again, so changes saved elsewhere show.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (alarms != null) {
			// The caller's list is cleared and refilled in place, so anyone else holding it sees
			// the reloaded alarms too.
			alarms.clear();
			alarms.addAll(AlarmHelper.getAlarmList(context.getContentResolver()));
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_item, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.alarm_item_time);
			holder.daysText = (TextView) convertView.findViewById(R.id.alarm_item_days);
			holder.labelText = (TextView) convertView.findViewById(R.id.label);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex_img);
			holder.enabledSwitch = (CompoundButton) convertView.findViewById(R.id.offonbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Alarm alarm = alarms.get(position);
		// Hour and minutes are zero-padded with US digits; e.g. 7 and 5 show as 07:05.
		holder.timeText.setText(String.format(Locale.US, "%02d:%02d", alarm.hour, alarm.minutes));
		holder.daysText.setText(alarm.repeat.toDisplayString(context, true));
		holder.labelText.setText(alarm.getLabel(context));
		// 1 is a male voice, 0 a female one, anything else either.
		if (alarm.sex == 1) {
			holder.sexIcon.setImageResource(R.drawable.time_alarm_male);
		} else if (alarm.sex == 0) {
			holder.sexIcon.setImageResource(R.drawable.time_alarm_female);
		} else {
			holder.sexIcon.setImageResource(R.drawable.time_alarm_random);
		}
		// The old listener comes off before setChecked because a recycled row still carries the
		// listener of its previous alarm; left on, setChecked would fire it and save that alarm
		// with this row's state.
		holder.enabledSwitch.setOnCheckedChangeListener(null);
		holder.enabledSwitch.setChecked(alarm.enabled);
		holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The alarm captured for this row is changed in memory and saved; the list itself
				// is not reloaded here.
				alarm.enabled = isChecked;
				AlarmHelper.updateAlarm(context, alarm);
				// The handler is optional; without one the change is still saved.
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView timeText;
		TextView daysText;
		TextView labelText;
		ImageView sexIcon;
		CompoundButton enabledSwitch;
	}
}
