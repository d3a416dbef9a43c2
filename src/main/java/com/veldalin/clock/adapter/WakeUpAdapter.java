/*
 * Binds wake-up recordings to list rows and plays them through one MediaPlayer wrapped in an
 * AudioPlayer, which reports to the ValueListener given at construction. Each play button gets a
 * WakeUpPlayClickListener that records its row in playingPosition and calls onPlayToggled. That
 * method stops or starts playback and then calls notifyDataSetChanged, so every button is redrawn
 * from its bean's checked flag and progress. release frees the player, after which stopPlaying
 * does nothing.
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
import com.veldalin.clock.bean.WakeUpBean;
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

public class WakeUpAdapter extends BaseAdapter {
    List<WakeUpBean> wakeUpList;
    Context context;
    private DisplayImageOptions displayOptions;
    private MediaPlayer player;
    /**
     * Replaced on every getView call; only valid for the row being bound.
     */
    WakeUpViewHolder holder;
    private AudioPlayer playHelper;
    // which one is playing
    int playingPosition = -1;

    public WakeUpAdapter(Context context, ValueListener listener, List<WakeUpBean> wakeList) {
        this.context = context;
        this.wakeUpList = wakeList;
        displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
        this.player = new MediaPlayer();
        // Every row plays through this one player and helper.
        this.playHelper = new AudioPlayer(this.context, player);
        playHelper.setCallback(listener);
    }

    public void release() {
        if (playHelper != null) {
            playHelper.stopPlayback();
        }
        if (player != null) {
            // The reference is cleared, so stopPlaying does nothing after release.
            player.release();
            player = null;
        }
    }

    public void stopPlaying() {
        if (null != player) {
            if (player.isPlaying()) { // 停止当前正在播放的
                player.stop();
            }
        }
    }

    @Override
    public int getCount() {
        return wakeUpList != null ? wakeUpList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        WakeUpBean wakeUp = null;
        if(position>=0&&wakeUpList!=null&&wakeUpList.size()!=0){
            int size = wakeUpList.size();
            // Same clamping as getView: a position past the end gives the last bean; a negative
            // position, a null list or an empty list gives null.
            if (position >= size) {
                wakeUp = wakeUpList.get(size - 1);
            } else {
                wakeUp = wakeUpList.get(position);
            }
        }
        return wakeUp;
    }

    @Override
    public long getItemId(int position) {
        return (position<0)?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new WakeUpViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wakeup_list_adapter, null);
            holder.avatar = (CircularImage) convertView.findViewById(R.id.workimage);
            holder.nameView = (TextView) convertView.findViewById(R.id.workname);
            holder.sexView = (ImageView) convertView.findViewById(R.id.sex);
            holder.timeView = (TextView) convertView.findViewById(R.id.waketime);
            holder.playButton = (PlayView) convertView.findViewById(R.id.playbtn);
            holder.praiseView= (ImageView) convertView.findViewById(R.id.img_praise);
            holder.placeView = (TextView) convertView.findViewById(R.id.place);
            holder.signView = (TextView)convertView.findViewById(R.id.wakeup_list_adapter_sign);
            convertView.setTag(holder);
        } else {
            holder = (WakeUpViewHolder) convertView.getTag();
        }
        int size = getCount();
        // With no data, null is returned; otherwise a position past the end is clamped, e.g. size
        // 4 and position 6 bind index 3.
        if (size <= 0) {
            return null;
        }
        int index = position;
        if (position >= size) {
            index = size -1;
        }

        WakeUpBean wakeUp = wakeUpList.get(index);
        String remark = wakeUp.getRemark();
        // A non-blank remark replaces the nickname as the shown name.
        if (ClockHelper.isBlank(remark)) {
            holder.nameView.setText(wakeUp.getNickNm());
        } else {
            holder.nameView.setText(remark);
        }

        // A blank signature is set to an empty string so a recycled row drops the earlier text.
        if(ClockHelper.isBlank(wakeUp.getSign())){
            holder.signView.setText("");
        }else {
            holder.signView.setText(wakeUp.getSign());
        }

        // Only "1" selects the male icon; any other value, null included, shows the female icon.
        if ("1".equals(wakeUp.getSex())) {
            holder.sexView.setImageResource(R.drawable.male);
        } else {
            holder.sexView.setImageResource(R.drawable.female);
        }
        String wakeupTime = TimeUtils.formatTime(wakeUp.getWupTime());
        holder.timeView.setText(wakeupTime);
        String filepath = wakeUp.getSphoto();
        String alarmUrl = wakeUp.getAlarmUrl();
        long alarmId = wakeUp.getAlarmId();
        // The listener keeps the clamped index and the alarm's id and URL, which onPlayToggled
        // uses to find the bean and resolve the cached audio.
        holder.playButton.setOnClickListener(new WakeUpPlayClickListener(this, wakeUp, index, alarmId, alarmUrl));
        holder.avatar.setTag(filepath);

       // This reads by the clamped index used above.
       if(0==wakeUpList.get(index).getIsPraise()){
           holder.praiseView.setVisibility(View.GONE);
       }else {
           holder.praiseView.setVisibility(View.VISIBLE);
       }

        // A progress of -1 becomes the idle state, unchecked at 0, and is written back so later
        // binds see 0.
        if (wakeUp.getProgress() == -1) {
            wakeUp.setChecked(false);
            wakeUp.setProgress(0);
        }
        // The button shows the inverse of the bean: a checked (playing) bean gets an unchecked
        // button.
        holder.playButton.setChecked(!wakeUp.isChecked());
        holder.playButton.setProgress(wakeUp.getProgress());
        holder.playButton.setMaxProgress(wakeUp.getMaxProgress());
        CustomImageLoader.getInstance().displayImage2("" + wakeUp.getUserId(), filepath, holder.avatar);
        holder.avatar.setOnClickListener(new WakeUpHeadClickListener(this, wakeUp));
        holder.placeView.setText(wakeUp.getPlace());
        return convertView;
    }

    /**
     * Gets the button's checked state after a click. Checked stops playback and resets the bean at
     * position to unchecked with progress 0; unchecked resolves the alarm's cached paths and
     * passes them, the button and position to the AudioPlayer. Either way the list is redrawn.
     */
    final void onPlayToggled(CompoundButton buttonView, long alarmId, String filePath, boolean isChecked, int position) {
        if (isChecked) {
            playHelper.stopPlayback();
            WakeUpBean wakeUp = wakeUpList.get(position);
            if (wakeUp != null) {
                wakeUp.setChecked(false);
                wakeUp.setProgress(0);
            }
        } else {
            Map<String, String> cached = ClockHelper.resolveCachedPathSimple(filePath, alarmId + "",false);
            playHelper.playWithView((PlayView) buttonView, cached, position);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so each is found once for each inflated row.
     */
    static class WakeUpViewHolder {
        CircularImage avatar;
        TextView nameView;
        ImageView sexView;
        TextView timeView;
        PlayView playButton;
        ImageView praiseView;
        TextView placeView;
        TextView signView;
    }
}
