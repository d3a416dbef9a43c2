package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Conversation list. Rows are styled by message type; any type without its own case falls to the
 * default branch as a normal chat.
 */
public class MessageAdapter extends BaseAdapter {
    Context context;
    private List<MessageBean> messages;
    private MessageViewHolder holder;
    private DisplayImageOptions displayOptions;

    public MessageAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
        this.displayOptions = ClockHelper.buildDisplayOptions(true, true, 4);
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Positions past the end return the last message; negative positions or an empty list return
     * null.
     */
    @Override
    public Object getItem(int position) {
        MessageBean message = null;
        if (position >= 0 && messages != null && messages.size() != 0) {
            int size = messages.size();
            if (position >= size) {
                message = messages.get(size - 1);
            } else {
                message = messages.get(position);
            }
        }
        return message;
    }

    @Override
    public long getItemId(int position) {
        return (position < 0) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_adapter, null);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.xmpplistlabel);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.xmpplistlabel_number);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.message_adapter_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.tv_lastMessage);
            holder.lastTime = (TextView) convertView.findViewById(R.id.tv_lasttime);
            holder.dividerLayout = (RelativeLayout) convertView.findViewById(R.id.divide_one_px_layout);
            holder.dividerImage = (ImageView) convertView.findViewById(R.id.divide_one_px_img);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        final MessageBean message = messages.get(position);

        String taid = message.getTaid();
        // Only the row whose taid is "10" gets the wide divider, and only when there are more than
        // two messages; all other rows get the thin divider image.
        if("10".equals(taid)&&messages.size()>2){
            holder.dividerLayout.setVisibility(View.VISIBLE);
            holder.dividerImage.setVisibility(View.GONE);
        }else{
            holder.dividerLayout.setVisibility(View.GONE);
            holder.dividerImage.setVisibility(View.VISIBLE);
        }
        holder.lastMessage.setText(message.getLastmsg());
        holder.lastTime.setText(TimeUtils.formatTime(message.getTime()));

        int unreadNum = message.getUnread();
        int msgType = message.getType();
        // Both badges are hidden up front so recycled rows do not keep them; each case shows only
        // what it needs.
        holder.labelIcon.setVisibility(View.GONE);
        holder.unreadCount.setVisibility(View.GONE);
        switch (msgType) {
            // Default is listed first but still only runs for types with no case below. Only this
            // branch sets an avatar click listener, so a recycled row from a chat can keep a stale
            // listener on a fixed-type row.
            default:
                holder.avatar.setOnClickListener(new MessageClickListener(this, taid));
                String remark = message.getRemark();
                String temp = message.getNickName();
                // A blank remark falls back to the nickname.
                if (ClockHelper.isBlank(remark)) {
                    remark = temp;
                }
                holder.nameView.setText(remark);
                if (unreadNum > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(unreadNum + "");
                } else {
                    holder.unreadCount.setVisibility(View.GONE);
                }
                String filepath = message.getSphoto();
                CustomImageLoader.getInstance().displayImage2(message.getTaid(), filepath, holder.avatar);
                break;
            case 3:
                holder.nameView.setText(message.getNickName());
                holder.avatar.setImageResource(R.drawable.msg_avatar_iweak);

                // The label icon shows only when the stored flag equals 1. A missing flag defaults
                // to 0, which hides it.
                int meWakeUpFlag = PreferenceHelper.getInt2("me_wakeup_flag", 0);
                if (meWakeUpFlag == 1) {
                    holder.labelIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.labelIcon.setVisibility(View.GONE);
                }
                break;
            case 4:
                holder.nameView.setText(message.getNickName());
                holder.avatar.setImageResource(R.drawable.msg_avatar_weaki);
                break;
            case 7:
                holder.nameView.setText(message.getNickName());
                holder.avatar.setImageResource(R.drawable.message_boutique);
                if (unreadNum > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(unreadNum + "");
                } else {
                    holder.unreadCount.setVisibility(View.GONE);
                }
                break;
            case 6:
                holder.nameView.setText(message.getNickName());
                holder.avatar.setImageResource(R.drawable.message_gift);
                if (unreadNum > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(unreadNum + "");
                } else {
                    holder.unreadCount.setVisibility(View.GONE);
                }
                break;
            case 2:
                // The title is formatted with the count read from the database on each bind.
                int count = DbManager.getInstance(context).getSayhiCount();
                holder.nameView.setText(String.format(context.getResources().getString(R.string.say_hi), count));
                holder.avatar.setImageResource(R.drawable.msg_avatar_hi);
                if (unreadNum > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(unreadNum + "");
                } else {
                    holder.unreadCount.setVisibility(View.GONE);
                }
                break;
            case 5:
                holder.nameView.setText(message.getNickName());
                holder.avatar.setImageResource(R.drawable.found_oneday);
                if (unreadNum > 0) {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    holder.unreadCount.setText(unreadNum + "");
                } else {
                    holder.unreadCount.setVisibility(View.GONE);
                }
                // Messages older than the start of today show a timeout text instead of the last
                // message.
                if (ClockHelper.toLong(message.getTime()) < TimeUtils.getDayStart(System.currentTimeMillis())) {
                    holder.lastMessage.setText(context.getResources().getString(R.string.comment_unread_timeout));
                }
                break;
        }
        return convertView;
    }

    static class MessageViewHolder {
        CircularImage avatar;
        TextView nameView;
        TextView unreadCount;
        TextView lastMessage;
        TextView lastTime;
        ImageView labelIcon;
        ImageView dividerImage;
        RelativeLayout dividerLayout;
    }
}
