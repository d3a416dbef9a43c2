/*
 * Backs a list of wake-up recordings, drawing each WakeUpBean into a row and playing one recording
 * at a time through a MediaPlayer the adapter owns, wrapped in an AudioPlayer. Each row has a
 * recover flag: "1" and "3" show a title, while "3" and "4" mask the name and blur the avatar.
 * RecoverPlayClickListener marks the playing row through selectedPosition and calls onPlayToggled,
 * and RecoverProfileClickListener opens profiles. The bean's checked and progress values are the
 * play state that getView copies onto each PlayView, so every change ends in notifyDataSetChanged.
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
import android.widget.RelativeLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class RecoverListAdapter extends BaseAdapter {

	List<WakeUpBean> items;
	Context context;
	/**
	 * Index of the row whose recording was last started, or -1 when none has been; the click
	 * listeners in this package read and write it.
	 */
	int selectedPosition = -1;
	private MediaPlayer player;
	private AudioPlayer playerController;
	/**
	 * Reassigned on every getView call, so it refers to the row bound most recently.
	 */
	private RecoverViewHolder holder;
	private DisplayImageOptions imageOptions;

	public RecoverListAdapter(Context context, ValueListener listener, List<WakeUpBean> items) {
		this.context = context;
		this.items = items;
		imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
		player = new MediaPlayer();
		playerController = new AudioPlayer(context, this.player);
		playerController.setCallback(listener);
	}

	/**
	 * Acts only while the player is actually playing. A selectedPosition past the end resets the
	 * last item instead, e.g. with 3 items and selectedPosition 5, item 2 is reset. With no items,
	 * nothing is reset.
	 */
	public void release() {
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
		// Positions past the end return the last item, e.g. position 7 of 3 items gives item 2. A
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
		// A negative position maps to id 0; any other position is its own id.
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// New rows inflate the layout and cache their child views in a holder stored as the row's
		// tag. Recycled rows reuse that holder.
		if (convertView == null) {
			holder = new RecoverViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wakeup_recover_list_adapter, null);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.workimage);
			holder.nameText = (TextView) convertView.findViewById(R.id.workname);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex);
			holder.timeText = (TextView) convertView.findViewById(R.id.waketime);
			holder.playButton = (PlayView) convertView.findViewById(R.id.playbtn);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.wakeup_recover_title_layout);
			holder.titleText = (TextView) convertView.findViewById(R.id.wakeup_recover_title);
			convertView.setTag(holder);
		} else {
			holder = (RecoverViewHolder) convertView.getTag();
		}
		WakeUpBean bean = items.get(position);
		// A blank remark falls back to the nickname, and the result feeds both the plain and the
		// masked name.
		String remark = bean.getRemark();
		if (ClockHelper.isBlank(remark)) {
			remark = bean.getNickNm();
		}
		String sphotoStr = bean.getSphoto();
		holder.avatar.setTag(sphotoStr);

		String flag = bean.getRecoverFalg();
		if ("1".equals(flag)) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(R.string.wakeup_me_recover_yes);
		} else if ("3".equals(flag)) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(R.string.wakeup_me_recover_no);
		} else {
			holder.titleLayout.setVisibility(View.GONE);
		}
		// The masked name keeps its length, e.g. remark "Anna" becomes "A***".
		if ("3".equals(flag) || "4".equals(flag)) {
			// Show only the first character of the name, mask the rest
			if (!ClockHelper.isBlank(remark)) {
				int length = remark.length();
				StringBuffer buffer = new StringBuffer(remark.subSequence(0, 1));
				for (int k = 1; k < length; k++) {
					buffer.append("*");
				}
				holder.nameText.setText(buffer.toString());
			}
			// Masked rows load the avatar through BlurImageLoadingListener, which checks the
			// avatar tag set above before it blurs.
			ImageLoader.getInstance().displayImage(sphotoStr, holder.avatar, imageOptions, new BlurImageLoadingListener(this));
		} else {
			CustomImageLoader.getInstance().displayImage2("" + bean.getUserId(), sphotoStr, holder.avatar);
			holder.nameText.setText(remark);
		}

		// Only "1" selects the male icon; any other value, null included, selects the female one.
		if ("1".equals(bean.getSex())) {
			holder.sexIcon.setImageResource(R.drawable.male);
		} else {
			holder.sexIcon.setImageResource(R.drawable.female);
		}
		// The time text is the formatted wake-up time, a space, then the success string.
		String timeStr = TimeUtils.formatTime(bean.getWupTime());
		StringBuilder builder = new StringBuilder(String.valueOf(timeStr));
		builder.append(" ").append(context.getResources().getString(R.string.wake_you_success));
		holder.timeText.setText(builder.toString());
		holder.playButton.setOnClickListener(new RecoverPlayClickListener(this, bean, position));
		holder.avatar.setTag(sphotoStr);

		// A progress of -1 is reset to idle before the button is drawn.
		if (bean.getProgress() == -1) {
			bean.setChecked(false);
			bean.setProgress(0);
		}

		// The button's checked state is the inverse of the bean's, so a checked bean shows an
		// unchecked button.
		holder.playButton.setChecked(!bean.isChecked());
		holder.playButton.setProgress(bean.getProgress());
		holder.playButton.setMaxProgress(bean.getMaxProgress());
		holder.avatar.setOnClickListener(new RecoverProfileClickListener(this, flag, bean));
		return convertView;
	}

	static class RecoverViewHolder {
		CircularImage avatar;
		TextView nameText;
		ImageView sexIcon;
		TextView timeText;
		PlayView playButton;
		RelativeLayout titleLayout;
		TextView titleText;
	}

	/**
	 * A checked button stops playback through the AudioPlayer and clears the bean. An unchecked
	 * button resolves the cached path from the alarm URL, the alarm id and
	 * ClockHelper.isWakeUpUserIdInvalid, then plays into that PlayView, so bean must be non-null
	 * on that path. The final refresh redraws every row from bean state.
	 */
	final void onPlayToggled(CompoundButton compundBtn, WakeUpBean bean, boolean on, int position) {
		if (on) {
			playerController.stopPlayback();
			if (bean != null) {
				bean.setChecked(false);
				bean.setProgress(0);
			}
		} else {
			long alrmId = bean.getAlarmId();
			String url = bean.getAlarmUrl();
			boolean invalid = ClockHelper.isWakeUpUserIdInvalid(bean);
			Map<String, String> simpleMap = ClockHelper.resolveCachedPathSimple(url, alrmId + "", invalid);
			playerController.playWithView((PlayView) compundBtn, simpleMap, position);
		}
		this.notifyDataSetChanged();
	}
}
