/*
 * Backs the list of users who woke the current user, drawing each WakeUpBean into a row with name,
 * sign, sex, wake-up time and a play button. It plays one recording at a time through its own
 * MediaPlayer wrapped in an AudioPlayer. WakeUpPlayClickListener2 tracks the playing row in
 * selectedPosition and calls onPlayToggled, while the avatar and gift buttons hand taps to
 * WakeUpProfileClickListener and WakeUpInviteClickListener. The bean's checked and progress values
 * hold the play state, so every change ends in notifyDataSetChanged.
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
import com.veldalin.clock.activity.WakeUpMeActivity;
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

public class WakeUpListAdapter extends BaseAdapter {

	List<WakeUpBean> items;
	Context context;
	/**
	 * -1 means no row has been played yet; the play listener updates it.
	 */
	int selectedPosition = -1;
	private MediaPlayer player;
	private DisplayImageOptions imageOptions;
	private AudioPlayer playerController;
	/**
	 * Overwritten on each getView call, so it holds the holder of the row bound last.
	 */
	WakeUpViewHolder viewHolder;
	/**
	 * Receives gift clicks forwarded by WakeUpInviteClickListener.
	 */
	WakeUpMeActivity.WakeUpCallback callback;

	public WakeUpListAdapter(Context context, ValueListener listener, List<WakeUpBean> items, WakeUpMeActivity.WakeUpCallback callback) {
		this.context = context;
		this.items = items;
		imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
		player = new MediaPlayer();
		playerController = new AudioPlayer(this.context, this.player);
		playerController.setCallback(listener);
		this.callback = callback;
	}

	/**
	 * Stops through the AudioPlayer. stopPlayback, by contrast, stops the MediaPlayer directly and
	 * resets the selected bean.
	 */
	public void release() {
		if (playerController != null) {
			playerController.stopPlayback();
		}
	}

	/**
	 * Acts only while playing. A selectedPosition past the end resets the last item, e.g. index 4
	 * of 3 items resets item 2, and an empty or null list resets nothing.
	 */
	public void stopPlayback() {
		if (player != null && player.isPlaying()) {
			player.stop();
			if (selectedPosition != -1) {
				int length = items == null ? 0 : items.size();
				WakeUpBean bean = null;
				if (selectedPosition < length) {
					bean = items.get(selectedPosition);
				} else if (length > 0) {
					bean = items.get(length - 1);
				}
				if (bean != null) {
					bean.setChecked(false);
					bean.setProgress(0);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return the last item, e.g. position 5 of 3 items gives item 2. A
		// negative position, a null list or an empty list give null.
		int length;
		WakeUpBean bean = null;
		if (position < 0 || items == null || items.size() == 0) {
			return null;
		}
		length = items.size();
		if (position >= length) {
			bean = items.get(length - 1);
		} else {
			bean = items.get(position);
		}
		return bean;
	}

	@Override
	public long getItemId(int position) {
		// A negative position maps to id 0.
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new WakeUpViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wakeup_list_adapter, null);
			viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.workimage);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.workname);
			viewHolder.sexIcon = (ImageView) convertView.findViewById(R.id.sex);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.waketime);
			viewHolder.playButton = (PlayView) convertView.findViewById(R.id.playbtn);
			viewHolder.wechatIcon = (ImageView) convertView.findViewById(R.id.img_wechat);
			viewHolder.signText = (TextView) convertView.findViewById(R.id.wakeup_list_adapter_sign);
			viewHolder.giftButton = (ImageView) convertView.findViewById(R.id.gift_btn);
			// The gift button is made visible once, when the row is inflated, and recycled rows
			// keep it visible.
			viewHolder.giftButton.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WakeUpViewHolder) convertView.getTag();
		}
		WakeUpBean bean = items.get(position);
		String remark = bean.getRemark();
		if (ClockHelper.isBlank(remark)) {
			viewHolder.nameText.setText(bean.getNickNm());
		} else {
			viewHolder.nameText.setText(remark);
		}

		// A blank sign clears the text so that a recycled row does not show the previous user's
		// sign.
		if (ClockHelper.isBlank(bean.getSign())) {
			viewHolder.signText.setText("");
		} else {
			viewHolder.signText.setText(bean.getSign());
		}

		// Only "1" selects the male icon; any other value, null included, selects the female one.
		if ("1".equals(bean.getSex())) {
			viewHolder.sexIcon.setImageResource(R.drawable.male);
		} else {
			viewHolder.sexIcon.setImageResource(R.drawable.female);
		}
		String timeStr = TimeUtils.formatTime(bean.getWupTime());
		StringBuilder builder = new StringBuilder(String.valueOf(timeStr));
		builder.append(" ").append(context.getResources().getString(R.string.wake_you_success));
		viewHolder.timeText.setText(builder.toString());
		String sphotoStr = bean.getSphoto();
		viewHolder.playButton.setOnClickListener(new WakeUpPlayClickListener2(this, bean, position));
		viewHolder.avatar.setTag(sphotoStr);

		// onPlayToggled uses the same ClockHelper check to choose the cache path.
		if (ClockHelper.isWakeUpUserIdInvalid(bean)) {
			viewHolder.wechatIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.wechatIcon.setVisibility(View.GONE);
		}

		// A progress of -1 is reset to idle before the button is drawn.
		if (bean.getProgress() == -1) {
			bean.setChecked(false);
			bean.setProgress(0);
		}

		// The button's checked state is the inverse of the bean's checked flag.
		viewHolder.playButton.setChecked(!bean.isChecked());
		viewHolder.playButton.setProgress(bean.getProgress());
		viewHolder.playButton.setMaxProgress(bean.getMaxProgress());
		CustomImageLoader.getInstance().displayImage2("" + bean.getUserId(), sphotoStr, viewHolder.avatar);
		viewHolder.avatar.setOnClickListener(new WakeUpProfileClickListener(this, bean));
		viewHolder.giftButton.setOnClickListener(new WakeUpInviteClickListener(this, bean));
		return convertView;
	}

	static class WakeUpViewHolder {
		CircularImage avatar;
		TextView nameText;
		ImageView sexIcon;
		TextView timeText;
		TextView signText;
		PlayView playButton;
		ImageView wechatIcon;
		ImageView giftButton;
	}

	/**
	 * A checked button stops playback through the AudioPlayer and clears the bean. Otherwise the
	 * cached path is resolved from the alarm URL, the alarm id and the invalid-user flag, and
	 * played into this PlayView, so bean must be non-null there. The refresh redraws all rows from
	 * bean state.
	 */
	final void onPlayToggled(CompoundButton compundBtn, WakeUpBean bean, boolean checked, int position) {
		if (checked) {
			playerController.stopPlayback();
			if (bean != null) {
				bean.setChecked(false);
				bean.setProgress(0);
			}
		} else {
			long alrmId = bean.getAlarmId();
			String url = bean.getAlarmUrl();
			boolean invalid = ClockHelper.isWakeUpUserIdInvalid(bean);
			Map<String, String> simple = ClockHelper.resolveCachedPathSimple(url, alrmId + "", invalid);
			playerController.playWithView((PlayView) compundBtn, simple, position);
		}
		notifyDataSetChanged();
	}
}
