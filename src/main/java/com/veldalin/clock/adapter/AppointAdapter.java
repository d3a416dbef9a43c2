/*
 * Binds a list of AppointInfo records to collection_item rows and plays a row's alarm sound
 * through one MediaPlayer wrapped in an AudioPlayer. Tapping a row's play button runs
 * AppointClickListener, which resets the row recorded in playingPosition, stores the tapped
 * position and calls updatePlayState to start or stop playback. The checked, progress and
 * max-progress values are kept on the AppointInfo items themselves. getView copies them into the
 * PlayView on every redraw, so any change to them shows after notifyDataSetChanged.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

public class AppointAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Package-private so AppointClickListener can read and reset other rows. The list is stored as
     * given, so flag changes made here land in the caller's AppointInfo objects.
     */
    List<AppointInfo> appoints;
    private DisplayImageOptions imageOptions;
    /**
     * Owned by this adapter: created in the constructor and released and nulled by releasePlayer.
     */
    private MediaPlayer player;
    /**
     * Receives the ValueListener as its callback, so playback events go to the caller without the
     * adapter keeping the listener itself.
     */
    private AudioPlayer playerController;
    /**
     * Index of the last row whose button was tapped, or -1 when none. AppointClickListener writes
     * it and clearChecked resets it.
     */
    int playingPosition = -1;

    public AppointAdapter(Context context, ValueListener listener, List<AppointInfo> appoints) {
        this.context = context;
        this.appoints = appoints;
        this.imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
        player = new MediaPlayer();
        playerController = new AudioPlayer(context, player);
        playerController.setCallback(listener);
    }

    public void releasePlayer() {
        if (playerController != null) {
            playerController.stopPlayback();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pausePlayback() {
        if (playerController != null) {
            playerController.stopPlayback();
        }
    }

    /**
     * Stops playback and unchecks every row with its progress reset.
     */
    public void clearChecked() {
        // Playback is stopped before the flags are cleared, so no row is left sounding while its
        // button shows idle. The loop assumes appoints is not null.
        pausePlayback();
        playingPosition = -1;
        for (AppointInfo appointInfo : appoints) {
            appointInfo.setChecked(0);
            appointInfo.setProgress(0);
            appointInfo.setMaxProgress(0);
        }
    }

    /**
     * Goes to the MediaPlayer directly and bypasses the AudioPlayer. It does nothing once
     * releasePlayer has nulled the player or when nothing is playing.
     */
    public void stopPlayer() {
        if (player != null && player.isPlaying())
            player.stop();
    }


    @Override
    public int getCount() {
        // A null list gives an empty view with zero rows.
        return appoints != null ? appoints.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        AppointInfo appointInfo = null;
        // Negative positions and empty or null lists return null. Positions past the end clamp to
        // the last item; for example, size 3 and position 5 return index 2.
        if (position < 0 || appoints == null || appoints.size() == 0)
            return appointInfo;
        int size = appoints.size();
        if (position >= size)
            appointInfo = appoints.get(size - 1);
        else
            appointInfo = appoints.get(position);
        return appointInfo;
    }

    @Override
    public long getItemId(int position) {
        // Negative positions map to id 0; every other position is its own id.
        return position < 0 ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 如果没有缓存的convertView，则载入局部布局作为converView
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.collection_item, null);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.nickName = (TextView) convertView.findViewById(R.id.nickNm);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.workimage);
            holder.playButton = (PlayView) convertView.findViewById(R.id.collection_item_playbtn);
            holder.wechatIcon = (ImageView) convertView.findViewById(R.id.img_wechat);
            holder.alarmName = (TextView) convertView.findViewById(R.id.alarmName);
            // 设置缓存视图
            convertView.setTag(holder);
        } else {
            // 获取缓存视图
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike getItem, the position is not clamped here, so it must lie inside the list.
        AppointInfo appointInfo = appoints.get(position);
        String duration = ClockHelper.roundToSecondsStr(appointInfo.getDuration());
        // The duration is rounded to whole seconds by ClockHelper and shown with an "s" suffix.
        holder.duration.setText(duration + "s");
        String remark = appointInfo.getRemark();
        // A non-blank remark takes the place of the nickname.
        if (ClockHelper.isBlank(remark)) {
            holder.nickName.setText(appointInfo.getNickNm());
        } else {
            holder.nickName.setText(remark);
        }
        holder.alarmName.setText(appointInfo.getName());
        holder.time.setText(TimeUtils.formatTime(appointInfo.getTime()));
        CustomImageLoader.getInstance().displayImage2(appointInfo.getTaId(), appointInfo.getSphoto(), holder.avatar);
        // Only a parsed value of 1 gets the male icon; every other result gets the female icon.
        int sex = ClockHelper.parseIntSafe(appointInfo.getSex());
        if (sex == 1) {
            holder.sex.setImageResource(R.drawable.male);
        } else {
            holder.sex.setImageResource(R.drawable.female);
        }
        // The WeChat marker is shown exactly when isTaIdInvalid reports true for this item.
        if (ClockHelper.isTaIdInvalid(appointInfo)) {
            holder.wechatIcon.setVisibility(View.VISIBLE);
        } else {
            holder.wechatIcon.setVisibility(View.GONE);
        }
        // A fresh listener is attached on every bind, because a recycled row view would otherwise
        // still carry an earlier row's item and position.
        holder.playButton.setOnClickListener(new AppointClickListener(this, appointInfo, position));
        // A progress of -1 is turned back into an idle row, with checked 0 and progress 0, before
        // the button is drawn.
        if (appointInfo.getProgress() == -1) {
            appointInfo.setChecked(0);
            appointInfo.setProgress(0);
        }
        // The PlayView's checked state is the inverse of the item flag. checked 0 (idle) draws the
        // button as checked, and checked 1 (playing) draws it unchecked.
        boolean isChecked = appointInfo.getChecked() == 0 ? true : false;
        holder.playButton.setChecked(isChecked);
        holder.playButton.setProgress(appointInfo.getProgress());
        holder.playButton.setMaxProgress(appointInfo.getMaxProgress());
        return convertView;
    }

    /**
     * isChecked 1 stops playback and resets the item. Any other value resolves where the alarm
     * sound is cached and plays it in the tapped PlayView. Both paths end with
     * notifyDataSetChanged so every row redraws from its flags.
     */
    final void updatePlayState(CompoundButton view, AppointInfo appointInfo, int isChecked, int position) {
        // view is switch
        if (isChecked == 1) {
            playerController.stopPlayback();
            if (appointInfo != null) {
                appointInfo.setChecked(0);
                appointInfo.setProgress(0);
            }
        } else {
            String appointid = appointInfo.getAlarmId();
            // The alarm URL, alarm id and isTaIdInvalid result are turned into the map that
            // playWithView reads.
            Map<String, String> map = ClockHelper.resolveCachedPathSimple(appointInfo.getAlarmUrl(), appointid, ClockHelper.isTaIdInvalid(appointInfo));
            playerController.playWithView((PlayView) view, map, position);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused while the
     * view is recycled.
     */
    static class ViewHolder {
        public TextView duration;
        public TextView nickName;
        public TextView time;
        public TextView alarmName;
        public ImageView sex;
        public CircularImage avatar;
        public PlayView playButton;
        public ImageView wechatIcon; //标识是微信推送
    }
}
