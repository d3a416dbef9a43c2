package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.CallHistory;

import java.util.List;

/**
 * Good-night call history: the number called and when.
 */
public class CallHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<CallHistory> histories;

	public CallHistoryAdapter(Context context, List<CallHistory> histories) {
		this.context = context;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		return histories != null ? histories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goodnight_call_history_item, null);
			holder.mobileText = (TextView) convertView.findViewById(R.id.call_history_mobile);
			holder.timeText = (TextView) convertView.findViewById(R.id.call_history_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CallHistory call = histories.get(position);
		holder.mobileText.setText(call.getMobile());
		holder.timeText.setText(call.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView mobileText;
		TextView timeText;
	}
}
