/*
 * Lists friends in friends_fragment_adapter rows grouped under letter headers.
 * getSectionForPosition turns a row's first sort letter into a char code. getPositionForSection
 * finds the first row whose upper-cased first letter has that code. getView shows the catalog
 * header only on that first row, so the list must be sorted by sortLetters for each letter to head
 * one contiguous group.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class FriendsListAdapter extends BaseAdapter {

    /**
     * 填充context
     */
    private Context context;

    private List<FriendsBean> friends;
    private DisplayImageOptions imageOptions;
    /**
     * A single holder field reused across calls. It only refers to the row currently being bound.
     */
    private ViewHolder holder;

    public FriendsListAdapter(Context context, List<FriendsBean> friends) {
        this.context = context;
        this.friends = friends;
        this.imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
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

    /**
     * Linear scan run for every bound row. Rows with blank sortLetters are skipped, and -1 means
     * no row starts with that letter. For example, section 66 matches the first row whose letters
     * start with B.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getSortLetters();
            if(!ClockHelper.isBlank(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the char code of the first sort letter, or 0 when the bean is null or its letters
     * are blank. The position must be inside the list.
     */
    public int getSectionForPosition(int position) {
        FriendsBean bean = friends.get(position);
        if (bean != null && !ClockHelper.isBlank(bean.getSortLetters())) {
            char c = bean.getSortLetters().charAt(0);
            return c;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 如果没有缓存的convertView，则载入局部布局作为converView
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.friends_fragment_adapter, null);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.photo);
            holder.nickName = (TextView) convertView.findViewById(R.id.nickNm);
            holder.place = (TextView) convertView.findViewById(R.id.place);
            holder.sign = (TextView) convertView.findViewById(R.id.sign);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            // 获取缓存视图
            holder = (ViewHolder) convertView.getTag();
        }
        FriendsBean friend = friends.get(position);
        String remark = friend.getRemark();
        // A non-blank remark is shown instead of the nickname.
        if (ClockHelper.isBlank(remark)) {
            holder.nickName.setText(friend.getNickNm());
        } else {
            holder.nickName.setText(remark);
        }
        holder.place.setText(friend.getPlace());
        holder.sign.setText(friend.getSign());
        String sex = friend.getSex();
        // Only the exact string "1" gets the male icon; null and every other value get the female
        // icon.
        if ("1".equals(sex))
            holder.sexIcon.setImageResource(R.drawable.male);
        else
            holder.sexIcon.setImageResource(R.drawable.female);
        String sphoto = friend.getSphoto();
        holder.avatar.setTag(sphoto);
        CustomImageLoader.getInstance().displayImage2(""+friend.getTaId(), sphoto, holder.avatar);
        // Example with sortLetters A, A, B: row 1 has section 65, but the first match is row 0, so
        // its header is hidden. Row 2 has section 66, whose first match is row 2, so "B" is shown.
        // A blank-letter row gets section 0, which no row matches, so it gets no header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            FriendsBean friendsBean = friends.get(position);
            holder.catalog.setText(friendsBean.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        CircularImage avatar;
        TextView nickName;
        TextView place;
        TextView sign;
        ImageView sexIcon;
        TextView catalog;   //显示大写字符
    }
}
