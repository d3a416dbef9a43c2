/*
 * Shows the users who joined a lottery issue as rows of avatar and nickname, reusing each row's
 * views through a ViewHolder.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.GetLotteryAttendBean;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.view.CircularImage;

import java.util.List;

/**
 * The users who joined a lottery issue, avatar and nickname.
 */
public class LotteryAttendAdapter extends BaseAdapter {
	private Context context;
	private List<GetLotteryAttendBean> users;

	public LotteryAttendAdapter(Context context, List<GetLotteryAttendBean> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.attend_user_adapter, null);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.photo);
			holder.nickName = (TextView) convertView.findViewById(R.id.person_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetLotteryAttendBean user = users.get(position);
		holder.nickName.setText(user.getNickNm());
		// The avatar is loaded by the user's id and the getSphoto value into the round image.
		// Every row sets both the name and the avatar, so a recycled row shows nothing of its
		// previous user.
		CustomImageLoader.getInstance().displayImage2(user.getUserId(), user.getSphoto(), holder.avatar);
		return convertView;
	}

	static class ViewHolder {
		CircularImage avatar;
		TextView nickName;
	}
}
