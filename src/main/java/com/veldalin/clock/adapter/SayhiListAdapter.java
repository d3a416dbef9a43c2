/*
 * List of greeting conversations built from SayhiBean entries. Each row shows the remark name, or
 * the nickname if the remark is blank. It also shows an unread badge, an avatar loaded through
 * CustomImageLoader with the bean's taid, the last message and a formatted time. A tap on the
 * avatar opens a profile through SayhiItemClickListener. Row views are recycled with a holder kept
 * in the view's tag, and the holder field is reassigned on every bind.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.SayhiBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SayhiListAdapter extends BaseAdapter {
	
    /**
     * Package-visible so SayhiItemClickListener can start activities from it.
     */
    Context context;
    private List<SayhiBean> sayhis;
    private SayhiHolder holder;
    private DisplayImageOptions displayOptions;
    
	public SayhiListAdapter(Context context, List<SayhiBean> sayhis) {
		this.context = context;
        this.sayhis = sayhis;
        displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
    }
    
    @Override
    public int getCount() {
        return sayhis != null ? sayhis.size() : 0;
    }

    @Override
    public Object getItem(int position) {
		// Clamps: negative position or an empty list gives null, and a position past the end gives
		// the last entry (size 2, position 4 returns index 1).
		if (position < 0 || sayhis == null || sayhis.size() == 0)
			return null;
		if (position >= sayhis.size())
			return sayhis.get(sayhis.size() - 1);
		return sayhis.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position >= 0 ? position : 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new SayhiHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sayhi_adapter, null);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.xmpplistlabel_number);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.image);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.tv_lastMessage);
            holder.lastTime = (TextView) convertView.findViewById(R.id.tv_lasttime);
            convertView.setTag(holder);
        } else {
            holder = (SayhiHolder) convertView.getTag();
        }
        // Relies on the list view asking only for positions below getCount.
        final SayhiBean sayhi = sayhis.get(position);
        // 备注名称优先
        String name = sayhi.getRemark();
        // ClockHelper.isBlank decides the fallback, so a blank remark as well as a missing one
        // shows the nickname instead.
        if (ClockHelper.isBlank(name))
        	name = sayhi.getNickName();
        holder.nickName.setText(name);
        // 设置未读消息
        int unReadMsgCount = sayhi.getUnread();
		// The badge shows only for a positive count; zero hides it so a recycled row doesn't keep
		// an old number.
		if(unReadMsgCount > 0) {
			holder.unreadCount.setVisibility(View.VISIBLE);
	        holder.unreadCount.setText(unReadMsgCount + "");
		} else {
			holder.unreadCount.setVisibility(View.GONE);
		}
		
        // 头像
        String avatarUrl = sayhi.getSphoto();
        
        // Passes the taid along with the URL; the loader and the holder's CircularImage handle
        // drawing.
        CustomImageLoader.getInstance().displayImage2(sayhi.getTaid(), avatarUrl, holder.avatar);
        // 设置头像点击事件
        holder.avatar.setOnClickListener(new SayhiItemClickListener(this, sayhi));
        // 消息内容
        holder.lastMessage.setText(sayhi.getLastmsg());
        // 调用工具类-TimeUtils设置发送时间
        String timeString = sayhi.getTime()+"";
        // getTime() is joined to an empty string, so formatTime always receives the time in its
        // string form.
        timeString = TimeUtils.formatTime(timeString);
        holder.lastTime.setText(timeString);
        return convertView;
    }

    /**
     * Child views of one row, found once on inflate and reused through the view's tag.
     */
    static class SayhiHolder {
    	TextView unreadCount;	// 未读消息
        CircularImage avatar;	// 头像
        TextView nickName;		// 昵称
        TextView lastMessage;	// 最后一条
        TextView lastTime;		// 最后一条消息的时间
    }

}
