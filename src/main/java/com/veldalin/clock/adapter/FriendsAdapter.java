/*
 * Shows FriendsBean entries in add_friend_item rows with an avatar and nickname. The bound phone
 * number appears only when listType is "contact". getItem and getItemId clamp positions the same
 * way as the other adapters in this package.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {

    /**
     * 填充context
     */
    private Context context;

    /**
     * Filled from a raw List in the constructor, so each element must be a FriendsBean or getView
     * fails when it reads the row.
     */
    private List<FriendsBean> friends;
    private DisplayImageOptions imageOptions;
    /**
     * A single holder field reused across calls and overwritten by each getView. It only refers to
     * the row currently being bound.
     */
    private ViewHolder holder;
    private String listType; //通讯录 contact

    public FriendsAdapter(Context context, List friends, String listType) {
        this.context = context;
        this.friends = friends;
        this.imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        FriendsBean friendsBean = null;
        // Negative positions and empty or null lists give null. Positions past the end return the
        // last friend.
        if (position < 0 || friends == null || friends.size() == 0)
            return friendsBean;
        int size = friends.size();
        if (position >= size)
            friendsBean = friends.get(size - 1);
        else
            friendsBean = friends.get(position);
        return friendsBean;
    }

    @Override
    public long getItemId(int position) {
        return position < 0 ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 如果没有缓存的convertView，则载入局部布局作为converView
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_item, null);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.add_friend_item_workimage);
            holder.name = (TextView) convertView.findViewById(R.id.add_friend_item_workname);
            holder.phone = (TextView) convertView.findViewById(R.id.add_friend_item_phoneNumber);
            // 设置缓存视图
            convertView.setTag(holder);
        } else {
            // 获取缓存视图
            holder = (ViewHolder) convertView.getTag();
        }
        FriendsBean friend = friends.get(position);
        holder.name.setText(friend.getNickNm());
        // The constant is on the left, so a null listType is simply treated as not "contact" and
        // the phone is hidden.
        if("contact".equals(listType)) {
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setText(friend.getBindNo());
        } else {
            // Hiding the phone is needed because a recycled view may come from a row where it was
            // shown.
            holder.phone.setVisibility(View.GONE);
        }
        String sphoto = friend.getSphoto();
        // The photo URL is stored as the avatar's tag before the image load starts.
        holder.avatar.setTag(sphoto);
        // The taId is concatenated onto an empty string so displayImage2 receives it as a String.
        CustomImageLoader.getInstance().displayImage2(""+friend.getTaId(), sphoto, holder.avatar);
        return convertView;
    }

    static class ViewHolder {
        CircularImage avatar;
        TextView name;
        TextView phone;
    }
}
