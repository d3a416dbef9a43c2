/*
 * Binds FriendsBean entries to rows for choosing friends, and in multi-select mode keeps the picks
 * on the beans themselves. getView reuses rows through ViewHolder and sets the shown name, the
 * avatar and the optional group title before wiring the check mark. Each tap on the mark flips the
 * bean's isClick, posts a message to the handler and redraws the list. The selection lives only in
 * the shared FriendsBean objects, so the owner's list and this adapter see the same picks.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.view.CircularImage;

import java.util.List;

/**
 * Friends to @ or to share with: avatar and name (the remark if set), a group title over the
 * first recent friend ("divide1") and the first other friend ("divide2"), and in multi-select
 * mode a check mark, selected on the friends picked (FriendsBean.isClick). Tapping the mark picks
 * or drops the friend and tells the handler: message 0 to add, 1 to remove, the friend as obj.
 */
public class FriendAdapter extends BaseAdapter {
	private Context context;
	private List<FriendsBean> friends;
	private Handler handler;
	private boolean multiSelect;

	public FriendAdapter(Context context, List<FriendsBean> friends, Handler handler, boolean multiSelect) {
		this.context = context;
		this.friends = friends;
		this.handler = handler;
		this.multiSelect = multiSelect;
	}

	@Override
	public int getCount() {
		return friends != null ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.at_friend_adapter, null);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.photo);
			holder.nickName = (TextView) convertView.findViewById(R.id.nickNm);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FriendsBean friend = friends.get(position);
		// A remark that ClockHelper.isBlank judges blank falls back to the nickname.
		holder.nickName.setText(ClockHelper.isBlank(friend.getRemark()) ? friend.getNickNm() : friend.getRemark());
		// The avatar is keyed by the friend's taId, turned into a string.
		CustomImageLoader.getInstance().displayImage2("" + friend.getTaId(), friend.getSphoto(), holder.avatar);
		// Every branch sets visibility, so a recycled row that showed a title hides it when this
		// friend has neither tag.
		if ("divide1".equals(friend.getTag())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(R.string.oneday_at_friend_lately);
		} else if ("divide2".equals(friend.getTag())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(R.string.oneday_at_friend_fri);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		// In single-select mode the mark is GONE and cannot be tapped, though its listener is
		// still set.
		holder.checkIcon.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		holder.checkIcon.setSelected(friend.isClick());
		holder.checkIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				friend.setClick(!friend.isClick());
				// The message code is chosen after the flip, 0 if the friend is now picked and 1
				// if dropped. The handler is used without a null check, so it must be set whenever
				// the mark can be tapped.
				handler.sendMessage(handler.obtainMessage(friend.isClick() ? 0 : 1, friend));
				// Redrawing refreshes every mark's selected state from isClick.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		CircularImage avatar;
		TextView nickName;
		TextView catalog;
		ImageView checkIcon;
	}
}
