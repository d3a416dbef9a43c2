/*
 * Renders a chat conversation in a list, choosing one of eleven row layouts from each message's
 * direction (getInout) and category (getMsgcategory), and fills each row from the message bean,
 * whose msg field is often JSON parsed with Gson into ResChatBean or AlarmRes. getView inflates a
 * layout or reuses a recycled one, takes its holder from the view tag, then hands it to a binder;
 * outgoing text, image and sound rows share the incoming binders, which branch on direction inside
 * bindCommon. Per-position date-header flags are computed at construction and again on each
 * notifyDataSetChanged. Playback and download feedback go through the shared currentHolder and
 * currentMessage, which must be set through setCurrentHolder and setCurrentMessage before
 * updateProgress, finishDownload, showDownloadButton or resetPlayback can change a row.
 */
package com.veldalin.clock.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.activity.ChatPictureBrowseActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.manager.ImageCache;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.ImageFileUtils;
import com.veldalin.clock.utils.ImageUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The per-type holder fields below are scratch slots: getView overwrites the matching one on every
 * call, so a slot only describes the row being bound during that call, not any lasting row.
 */
public class ChatAdapter extends BaseAdapter {
	

	/**
	 * Read and changed by resetPlayback, stopPlaying, finishDownload and showDownloadButton; it
	 * stays null until setCurrentMessage is called.
	 */
	private MessageXmppBean currentMessage;//当前播放的消息
	/**
	 * Only used as the tag when a missing local picture file is reported remotely in
	 * bindImageContent.
	 */
	private String logTag = "CA";
	/**
	 * Position to whether that row shows its date header, filled by computeDateVisibility;
	 * bindCommon hides the header for a position with no entry or a false entry, and leaves it
	 * untouched while the map is empty.
	 */
	private Map<Integer, Boolean> dateVisible = new HashMap<Integer, Boolean>();
	/**
	 * Formatted date of the last day boundary found by computeDateVisibility; it is seeded from
	 * message 0 when it still holds its initial value.
	 */
	private String lastDate = "";
    /**
     * Each slot is overwritten by getView for its row type, either with a fresh holder or with the
     * recycled view's tag.
     */
    private TextInHolder textInHolder = null;
	private ImageInHolder imageInHolder = null;
	private SoundInHolder soundInHolder = null;
	private TextOutHolder textOutHolder = null;
	private ImageOutHolder imageOutHolder = null;
	private SoundOutHolder soundOutHolder = null;
	private WakeupHolder wakeupHolder = null;
	private ShareInHolder shareInHolder = null;
	private ShareOutHolder shareOutHolder = null;
	private AlarmRecordInHolder alarmInHolder = null;
	private AlarmRecordOutHolder alarmOutHolder = null;
	private Gson gson = new Gson();
	MyApplication app;
	private DisplayImageOptions imageOptions;
	/**
	 * Row whose progress bar, done icon and play button the download and playback methods change;
	 * it is a reference to a live view, so it can point at a row that the list has since recycled
	 * for another message.
	 */
	private ViewHolder currentHolder = null;//当前播放的view
	Context context;
	List<MessageXmppBean> messages;
	Handler handler;
	Handler updateHandler;
	int playingPosition = -1;
	String chatSessionId = "";
	/**
	 * Starts true and is cleared by updateProgress once the bar is full, by finishDownload and by
	 * showDownloadButton.
	 */
	boolean downloading = true;
	/**
	 * When true, incoming rows show a checkbox whose state mirrors message.getReportSelected.
	 */
	private boolean reportMode = false; //是否是举报模式
	private UserSimple peerUser;
	/**
	 * One player for the whole adapter, also handed to soundPlayer, so stopping it here stops
	 * whatever soundPlayer started with it.
	 */
	private MediaPlayer mediaPlayer;

	//声音播放
	AudioPlayer soundPlayer;
	/**
	 * Only stores the flag; visible rows change only after a rebind such as notifyDataSetChanged.
	 */
	public void setReportMode(boolean reportMode) {
		this.reportMode = reportMode;
	}

	/**
	 * The list is kept by reference, so later changes to it show up in getCount and getView, but
	 * date headers follow them only after notifyDataSetChanged; messages must not be null because
	 * computeDateVisibility calls size on it.
	 */
	public ChatAdapter(Context context, List<MessageXmppBean> messages, Handler myhandler, String chatSessionId, UserSimple peerUser) {
		super();
		this.context = context;
		this.messages = messages;
		this.handler = myhandler;
		this.chatSessionId = chatSessionId;
		this.peerUser = peerUser;
		// Created before AudioPlayer so both hold the same player, which is the one the stop
		// methods below act on.
		mediaPlayer = new MediaPlayer();
		soundPlayer = new AudioPlayer(context,mediaPlayer);
		initResources();
		// Cleared so the first computeDateVisibility pass seeds lastDate from message 0.
		lastDate = "";
		dateVisible.clear();
		computeDateVisibility();
	}
	/**
	 * The id is read when a picture is clicked (sent as tableName), so listeners already attached
	 * pick up a new value.
	 */
	public void setChatSessionId(String chatSessionId) {
		this.chatSessionId = chatSessionId;
	}

	/**
	 * Once the bar reaches its max, downloading is cleared; ProgressBar clamps values to its max,
	 * so with max 100 both 100 and 120 end up equal to max and clear it.
	 */
	public void updateProgress(int progress) {
		if(currentHolder != null) {
			currentHolder.imageProgress.setProgress(progress);
			if(currentHolder.imageProgress.getProgress() == currentHolder.imageProgress.getMax()) {
				downloading = false;
			}
		}
	}
	/**
	 * Only acts when a current row is set: it switches that row from progress bar to done icon
	 * and, if a current message is set, marks its AlarmRes JSON as downloaded and stores the
	 * message with the given file id.
	 */
	public void finishDownload(String fileId) {
		downloading = false;
		if(currentHolder != null) {
			currentHolder.imageProgress.setProgress(500);
			// The progress bar is hidden and the done icon shown in its place, matching what
			// bindRecord draws for a download flag of 1.
			currentHolder.imageProgress.setVisibility(View.GONE);
			currentHolder.alarmSetOk.setVisibility(View.VISIBLE);
			if(currentMessage != null) {
				String msg = currentMessage.getMsg();
				// Parses the message JSON, sets download to 1 and writes it back, so a later
				// bindRecord reads download 1 and shows alarmSetOk instead of alarmSetTxt; the
				// updated message is then saved through DbManager with the file id.
				AlarmRes alarmRes = new Gson().fromJson(msg,AlarmRes.class);
				alarmRes.setDownload(1);
				Type type = new TypeToken<AlarmRes>(){}.getType();
				msg = new Gson().toJson(alarmRes, type);
				currentMessage.setMsg(msg);

				/*修改数据库消息状态*/
				DbManager.getInstance(context).updateMessage(currentMessage,fileId);
			}
		}
	}
	/**
	 * Puts the current row back to its not-downloaded look; it expects currentMessage to be set
	 * whenever currentHolder is, since it calls setDownload on it without a null check.
	 */
	public void showDownloadButton() {
		downloading = false;
		if(currentHolder != null) {
			// This sets the flag on the bean itself, not inside the msg JSON that bindRecord reads
			// its download state from.
			currentMessage.setDownload(0);//0未下载；1，为下载
			currentHolder.alarmSetTxt.setVisibility(View.VISIBLE);
			currentHolder.imageProgress.setVisibility(View.GONE);
			currentHolder.alarmSetOk.setVisibility(View.GONE);
		}
	}
	public void setUpdateHandler(Handler updateHandler) {
		this.updateHandler = updateHandler;
	}
	/**
	 * 重置回放
	 */
	public void resetPlayback() {
		// Stops the player only while it is playing, then clears the current message's ringtone
		// flag, playing flag and progress so the next bind draws it as stopped.
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if(currentMessage != null ) {
			currentMessage.setIsRingtonePlay(0);
			currentMessage.setPlaying(false);
			currentMessage.setProgress(0);
		}
		if(currentHolder != null) {
			// Only share layouts look up sharePlayButton, so this swap to the play icon is meant
			// for a current row of a share type.
			currentHolder.sharePlayButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_share_wakeup_play));
		}
	}

	/**
	 * Unlike resetPlayback, this leaves the ringtone flag alone and rebinds every row through
	 * notifyDataSetChanged, which also recomputes date headers.
	 */
	public void stopPlaying(){
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		if( currentMessage != null ){
			currentMessage.setPlaying(false);
			currentMessage.setProgress(0);
		}
		notifyDataSetChanged();
	}

	public void stopMedia() {
		// Stops without checking isPlaying and without touching any message state, so rows keep
		// showing their old play state until rebound.
		if ( mediaPlayer != null ) {
			mediaPlayer.stop();
		}
	}

	void setCurrentHolder(ViewHolder holder) {
		this.currentHolder = holder;
	}
	void setCurrentMessage(MessageXmppBean message) {
		this.currentMessage = message;
	}

	private void initResources() {
		// app supplies the own user id and own avatar url used for outgoing rows in bindCommon.
		app = MyApplication.getInstance();
		imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero rows.
		return (null==messages || messages.size() == 0 ) ? 0 : messages.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		dateVisible.clear();
		computeDateVisibility();
	}

	@Override
	public Object getItem(int position) {
		MessageXmppBean message = null;
		if (position < 0 || messages == null || messages.size() == 0) {
			message = null;
		} else if (position >= messages.size()) {
			message = messages.get(messages.size() - 1);
		} else {
			message = messages.get(position);
		}
		return message;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, with negatives raised to 0.
		if (position < 0) {
			position = 0;
		}
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MessageXmppBean message = messages.get(position);
		int io = message.getInout();
		int msgCategory = message.getMsgcategory();
		int type;
		if(0 == io) {
			//即收到的消息
			if(5 == msgCategory) {
				//分享个人
				type = ConstLayoutType.TYPE_SHARE_IN;
			} else if(6 == msgCategory) {
				type = ConstLayoutType.TYPE_ALARM_RECORD_IN;
			} else if(4 == msgCategory) {
				type = ConstLayoutType.TYPE_WAKEUP;
			} else if(3 == msgCategory) {
				type = ConstLayoutType.TYPE_IMAGE_IN;
			} else if (2 == msgCategory) {
				type = ConstLayoutType.TYPE_SOUND_IN;
			} else {
				type = ConstLayoutType.TYPE_TEXT_IN;//其他类型的消息显示在文本对话框
			}

		} else if(1 == io) {
			//即发出的消息
			if(5 == msgCategory) {
				type = ConstLayoutType.TYPE_SHARE_OUT;
			} else if(6 == msgCategory) {
				type = ConstLayoutType.TYPE_ALARM_RECORD_OUT;
			} else if (3 == msgCategory) {
				type = ConstLayoutType.TYPE_IMAGE_OUT;
			} else if (2 == msgCategory) {
				type = ConstLayoutType.TYPE_SOUND_OUT;
			} else {
				type = ConstLayoutType.TYPE_TEXT_OUT;//其他类型的消息显示在文本对话框
			}
		} else {
			type = super.getItemViewType(position);//用父类的方法
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay one more than the highest constant in ConstLayoutType, since the list recycles
		// views per type index.
		return ConstLayoutType.TYPE_COUNT;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageXmppBean message = messages.get(position);
		int type = getItemViewType(position);
		// A recycled view is assumed to have been built for the same type, which the list
		// guarantees through getItemViewType and getViewTypeCount.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			switch (type) {
			case ConstLayoutType.TYPE_TEXT_IN:
				// Inflating with a null root means the layout's root layout params are not applied
				// from the XML.
				convertView = mInflater.inflate(R.layout.chat_in_text, null);
				textInHolder = new TextInHolder();
				textInHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				// Only incoming layouts look up the report checkbox, and bindCommon only touches
				// it for incoming messages.
				textInHolder.reportCheck = (CheckBox) convertView.findViewById(R.id.msg_report_checkbox);
				textInHolder.avatar = (CircularImage) convertView
				.findViewById(R.id.image);
				textInHolder.contentText = (TextView) convertView
				.findViewById(R.id.formclient_row_msg);
				textInHolder.failIcon = (ImageView) convertView
				.findViewById(R.id.textfail);
				convertView.setTag(textInHolder);
				break;
			case ConstLayoutType.TYPE_IMAGE_IN:
				convertView = mInflater.inflate(R.layout.chat_in_image, null);
				imageInHolder = new ImageInHolder();
				imageInHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				imageInHolder.reportCheck = (CheckBox) convertView.findViewById(R.id.msg_report_checkbox);
				imageInHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				imageInHolder.contentImage = (ImageView) convertView
				.findViewById(R.id.chatimage);
				imageInHolder.failIcon = (ImageView) convertView
				.findViewById(R.id.imagefail);
				imageInHolder.imageProgress = (ProgressBar) convertView
				.findViewById(R.id.progress);
				convertView.setTag(imageInHolder);
				break;
			case ConstLayoutType.TYPE_SOUND_IN:
				convertView = mInflater.inflate(R.layout.chat_in_sound, null);
				soundInHolder = new SoundInHolder();
				soundInHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				soundInHolder.reportCheck = (CheckBox) convertView.findViewById(R.id.msg_report_checkbox);
				soundInHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				soundInHolder.durationText = (TextView) convertView
				.findViewById(R.id.duration);
				soundInHolder.soundProgress = (ProgressBar) convertView
				.findViewById(R.id.progress_sound);
				soundInHolder.playIcon = (ImageView) convertView
				.findViewById(R.id.playbtn);
				soundInHolder.failIcon = (ImageView) convertView
				.findViewById(R.id.soundfail);
				convertView.setTag(soundInHolder);
				break;
			case ConstLayoutType.TYPE_TEXT_OUT:
				convertView = mInflater.inflate(R.layout.chat_out_text, null);
				textOutHolder = new TextOutHolder();
				textOutHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				textOutHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				textOutHolder.failIcon = (ImageView) convertView
				.findViewById(R.id.textfail);
				textOutHolder.contentText = (TextView) convertView
				.findViewById(R.id.formclient_row_msg);
				convertView.setTag(textOutHolder);
				break;
			case ConstLayoutType.TYPE_IMAGE_OUT:
				convertView = mInflater.inflate(R.layout.chat_out_image, null);
				imageOutHolder = new ImageOutHolder();
				imageOutHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				imageOutHolder.avatar = (CircularImage) convertView
				.findViewById(R.id.image);
				imageOutHolder.failIcon = (ImageView) convertView
				.findViewById(R.id.imagefail);
				imageOutHolder.contentImage = (ImageView) convertView
				.findViewById(R.id.chatimage);
				imageOutHolder.imageProgress = (ProgressBar) convertView
				.findViewById(R.id.progress);
				convertView.setTag(imageOutHolder);
				break;
			case ConstLayoutType.TYPE_SOUND_OUT:
				convertView = mInflater.inflate(R.layout.chat_out_sound, null);
				soundOutHolder = new SoundOutHolder();
				soundOutHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				soundOutHolder.avatar = (CircularImage) convertView
				.findViewById(R.id.image);
				soundOutHolder.failIcon = (ImageView) convertView
				.findViewById(R.id.soundfail);
				soundOutHolder.soundProgress = (ProgressBar) convertView
				.findViewById(R.id.progress_sound);
				soundOutHolder.durationText = (TextView) convertView
				.findViewById(R.id.duration);
				soundOutHolder.playIcon = (ImageView) convertView
				.findViewById(R.id.playbtn);
				convertView.setTag(soundOutHolder);
				break;
			case ConstLayoutType.TYPE_WAKEUP:
				convertView = mInflater.inflate(R.layout.chat_wakeup_me, null);
				wakeupHolder = new WakeupHolder();
				wakeupHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				wakeupHolder.avatar = (CircularImage) convertView
				.findViewById(R.id.image);
				wakeupHolder.nickName = (TextView) convertView.findViewById(R.id.nickName);
				/*铃音播放*/
				wakeupHolder.playButton = (PlayView) convertView.findViewById(R.id.playbtn);
				wakeupHolder.wakeupTime = (TextView) convertView.findViewById(R.id.wakeuptime);
				convertView.setTag(wakeupHolder);
				break;
			case ConstLayoutType.TYPE_SHARE_IN:
				convertView = mInflater.inflate(R.layout.chat_in_record_share, null);
				shareInHolder = new ShareInHolder();
				shareInHolder.dateText = (TextView) convertView.findViewById(R.id.formclient_row_date);
				shareInHolder.reportCheck = (CheckBox) convertView
				.findViewById(R.id.msg_report_checkbox);
				shareInHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				shareInHolder.failIcon = (ImageView) convertView.findViewById(R.id.share_ringtone_fail);
				shareInHolder.contentImage = (ImageView) convertView.findViewById(R.id.chatimage);
				shareInHolder.imageProgress = (ProgressBar) convertView.findViewById(R.id.progress);
				shareInHolder.shareAvatar = (CircularImage) convertView.findViewById(R.id.share_photo);
				shareInHolder.shareNickName = (TextView) convertView.findViewById(R.id.share_nickname);
				shareInHolder.shareWakeupNum = (TextView) convertView.findViewById(R.id.share_wakeup_num);
				shareInHolder.shareCollectCountLabel = (TextView) convertView.findViewById(R.id.share_wakeup_collect_txt);
				shareInHolder.shareWakeupTime = (TextView) convertView.findViewById(R.id.share_wakeup_time);
				shareInHolder.shareProgress = (ProgressBar) convertView.findViewById(R.id.share_wakeup_progress);
				shareInHolder.shareSexIcon = (ImageView) convertView.findViewById(R.id.share_sex);
				shareInHolder.shareCollectIcon = (ImageView) convertView.findViewById(R.id.share_wakeup_collect);
				shareInHolder.sharePlayButton = (ImageView) convertView.findViewById(R.id.share_wakeup_play);
				convertView.setTag(shareInHolder);
				break;
			case ConstLayoutType.TYPE_SHARE_OUT:
				convertView = mInflater.inflate(R.layout.chat_out_record_share, null);
				shareOutHolder = new ShareOutHolder();
				shareOutHolder.dateText = (TextView) convertView.findViewById(R.id.formclient_row_date);
				shareOutHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				shareOutHolder.failIcon = (ImageView) convertView.findViewById(R.id.share_ringtone_fail);
				shareOutHolder.contentImage = (ImageView) convertView.findViewById(R.id.chatimage);
				shareOutHolder.imageProgress = (ProgressBar) convertView.findViewById(R.id.progress);
				shareOutHolder.shareAvatar = (CircularImage) convertView.findViewById(R.id.share_photo);
				shareOutHolder.shareNickName = (TextView) convertView.findViewById(R.id.share_nickname);
				shareOutHolder.shareWakeupNum = (TextView) convertView.findViewById(R.id.share_wakeup_num);
				shareOutHolder.shareCollectLabel = (TextView) convertView.findViewById(R.id.share_wakeup_collect_txt);
				shareOutHolder.shareWakeupTime = (TextView) convertView.findViewById(R.id.share_wakeup_time);
				shareOutHolder.shareProgress = (ProgressBar) convertView.findViewById(R.id.share_wakeup_progress);
				shareOutHolder.shareSexIcon = (ImageView) convertView.findViewById(R.id.share_sex);
				shareOutHolder.shareCollectButton = (ImageView) convertView.findViewById(R.id.share_wakeup_collect);
				shareOutHolder.sharePlayButton = (ImageView) convertView.findViewById(R.id.share_wakeup_play);
				// Outgoing share rows hide collect controls once at inflation; they fill
				// shareCollectButton and shareCollectLabel, while bindShare only uses
				// shareCollectIcon and shareCollectCountLabel for incoming rows.
				shareOutHolder.shareCollectButton.setVisibility(View.GONE);
				shareOutHolder.shareCollectLabel.setVisibility(View.GONE);
				convertView.setTag(shareOutHolder);
				break;
			case ConstLayoutType.TYPE_ALARM_RECORD_IN:
				convertView = mInflater.inflate(R.layout.chat_in_record, null);
				alarmInHolder = new AlarmRecordInHolder();
				alarmInHolder.dateText = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
				alarmInHolder.reportCheck = (CheckBox) convertView.findViewById(R.id.msg_report_checkbox);
				alarmInHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				alarmInHolder.failIcon = (ImageView) convertView.findViewById(R.id.ringtone_fail);
				alarmInHolder.alarmSetLayout = (RelativeLayout) convertView.findViewById(R.id.alarmset_layout);
				alarmInHolder.playButton = (PlayView) convertView.findViewById(R.id.alarmset_playbtn);
				alarmInHolder.durationText = (TextView) convertView.findViewById(R.id.alarmset_duration);
				alarmInHolder.imageProgress = (ProgressBar) convertView.findViewById(R.id.alarmset_progress);
				alarmInHolder.alarmSetOk = (ImageView) convertView.findViewById(R.id.alarmset_ok);
				alarmInHolder.alarmSetTxt = (TextView) convertView.findViewById(R.id.alarmset_txt);
				convertView.setTag(alarmInHolder);
				break;
			case ConstLayoutType.TYPE_ALARM_RECORD_OUT:
				convertView = mInflater.inflate(R.layout.chat_out_record, null);
				alarmOutHolder = new AlarmRecordOutHolder();
				alarmOutHolder.dateText = (TextView) convertView.findViewById(R.id.formclient_row_date);
				alarmOutHolder.avatar = (CircularImage) convertView.findViewById(R.id.image);
				alarmOutHolder.failIcon = (ImageView) convertView.findViewById(R.id.ringtone_fail);
				alarmOutHolder.alarmSetLayout = (RelativeLayout) convertView.findViewById(R.id.alarmset_layout);
				alarmOutHolder.playButton = (PlayView) convertView.findViewById(R.id.alarmset_playbtn);
				alarmOutHolder.durationText = (TextView) convertView.findViewById(R.id.alarmset_duration);
				alarmOutHolder.imageProgress = (ProgressBar) convertView.findViewById(R.id.alarmset_progress);
				alarmOutHolder.alarmSetTxt = (TextView) convertView.findViewById(R.id.alarmset_txt);
				alarmOutHolder.alarmSetOk = (ImageView) convertView.findViewById(R.id.alarmset_ok);
				convertView.setTag(alarmOutHolder);
				break;
			}
		} else {
			// The cast is safe only because a recycled view reaches this switch for the same type
			// it was inflated for.
			switch (type) {
			case ConstLayoutType.TYPE_TEXT_IN:
				textInHolder = (TextInHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_IMAGE_IN:
				imageInHolder = (ImageInHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_SOUND_IN:
				soundInHolder = (SoundInHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_TEXT_OUT:
				textOutHolder = (TextOutHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_IMAGE_OUT:
				imageOutHolder = (ImageOutHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_SOUND_OUT:
				soundOutHolder = (SoundOutHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_WAKEUP:
				wakeupHolder = (WakeupHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_SHARE_IN:
				shareInHolder = (ShareInHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_SHARE_OUT:
				shareOutHolder = (ShareOutHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_ALARM_RECORD_IN:
				alarmInHolder = (AlarmRecordInHolder) convertView.getTag();
				break;
			case ConstLayoutType.TYPE_ALARM_RECORD_OUT:
				alarmOutHolder = (AlarmRecordOutHolder) convertView.getTag();
				break;
			}
		}

		// Binds the holder selected above; outgoing rows also get a SendTipsListener on the fail
		// icon so a failed send can be acted on.
		switch (type) {
		case ConstLayoutType.TYPE_TEXT_IN:
			bindTextIn(textInHolder, position, parent, message);
			break;
		case ConstLayoutType.TYPE_IMAGE_IN:
			bindImageIn(imageInHolder, position, parent, message);
			break;
		case ConstLayoutType.TYPE_SOUND_IN:
			soundInHolder = (SoundInHolder) convertView.getTag();
			bindSoundIn(soundInHolder, position, parent, message);
			break;
		case ConstLayoutType.TYPE_TEXT_OUT:
			// Outgoing text goes through the same binder as incoming text; bindCommon picks avatar
			// and report handling by direction.
			bindTextIn(textOutHolder, position, parent, message);
			textOutHolder.failIcon.setOnClickListener(new SendTipsListener(message));
			break;
		case ConstLayoutType.TYPE_IMAGE_OUT:
			bindImageIn(imageOutHolder, position, parent, message);
			imageOutHolder.failIcon.setOnClickListener(new SendTipsListener(message));
			break;
		case ConstLayoutType.TYPE_SOUND_OUT:
			bindSoundIn(soundOutHolder, position, parent, message);
			soundOutHolder.failIcon.setOnClickListener(new SendTipsListener(message));
			break;
		case ConstLayoutType.TYPE_WAKEUP:
			bindWakeupMe(wakeupHolder, position, parent, message);
			break;
		case ConstLayoutType.TYPE_SHARE_IN:
			bindShare(shareInHolder,position,parent,message);
			break;
		case ConstLayoutType.TYPE_SHARE_OUT:
			bindShare(shareOutHolder,position,parent,message);
			shareOutHolder.failIcon.setOnClickListener(new SendTipsListener(message));
			break;
		case ConstLayoutType.TYPE_ALARM_RECORD_IN:
			bindRecord(alarmInHolder,position,parent,message);
			break;
		case ConstLayoutType.TYPE_ALARM_RECORD_OUT:
			bindRecord(alarmOutHolder,position,parent,message);
			alarmOutHolder.failIcon.setOnClickListener(new SendTipsListener(message));
			break;
		}
		return convertView;
	}
	/**
	 * 绑定人员信息
	 *
	 * @param holder
	 * @param position
	 * @param parent
	 * @param message
	 */
	private void bindTextIn(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		// Header, avatar and report box first, then the text content and send status.
		bindCommon(holder, position, parent, message);
		bindTextContent(holder, position, parent, message);
	}
	private void bindImageIn(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		bindCommon(holder, position, parent, message);
		bindImageContent(holder, position, parent, message);
	}
	private void bindSoundIn(ViewHolder holder,int position,ViewGroup parent,MessageXmppBean message) {
		bindCommon(holder, position, parent, message);
		bindSoundContent(holder, position, parent, message);
	}
	/**
	 * Wake-up rows skip bindCommon: avatar and nickname always come from peerUser, the small photo
	 * falling back to the full one, and the date header is always hidden.
	 */
	private void bindWakeupMe(ViewHolder holder,int position,ViewGroup parent,MessageXmppBean message) {
		holder.dateText.setText(TimeUtils.formatChatTime(message.getTime()));
		holder.dateText.setVisibility(View.GONE);
		String sphoto = peerUser.getSphoto();
		if(ClockHelper.isBlank(sphoto)) {
			sphoto = peerUser.getPhoto();
		}
		holder.avatar.setTag(sphoto);
		CustomImageLoader.getInstance().displayImage2(peerUser.getUserId(), sphoto, holder.avatar);

		holder.nickName.setText(peerUser.getNickNm());
		// The message time is parsed as a long and shown as a date in the row body.
		holder.wakeupTime.setText(TimeUtils.formatDate(ClockHelper.parseLongSafe(message.getTime())));
		// A progress of -1 is turned back into a stopped state at 0 before the play button is
		// drawn.
		if(message.getProgress() == -1) {
			message.setPlaying(false);
			message.setProgress(0);
		}
		// The button's checked state is the inverse of isPlaying, so a playing message shows an
		// unchecked button.
		holder.playButton.setChecked(!message.isPlaying());
		holder.playButton.setPlayProgress((int) message.getProgress());
		holder.playButton.setPlayMax((int) message.getMaxProgress());
		holder.playButton.setOnClickListener(new RingtonePlayClickListener(this,message,position));
	}
	/**
	 * Shares parse the msg JSON as AlarmRes; a blank msg leaves everything after the send status
	 * as it was on the recycled row.
	 */
	private void bindShare(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		bindCommon(holder, position, parent, message);
		// A status outside these four leaves the fail icon's visibility from whatever message the
		// recycled row held.
		if("SEND".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
		} else if("SEND_ERROR_CONNECTION".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
		} else if("SEND_ERROR_ATTACH_UPLOAD".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
		} else if("SENT_ING".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
		}
		String msg = message.getMsg();
		if(!ClockHelper.isBlank(msg)) {
			AlarmRes alarmRes = new Gson().fromJson(msg,AlarmRes.class);
			String sphoto = alarmRes.getSphoto();
			if(ClockHelper.isBlank(sphoto)) {
				sphoto = alarmRes.getPhoto();
			}
			String photo = sphoto;
			String userId = alarmRes.getUserId();
			// The avatar is loaded for userId, or for fromId when userId is blank.
			if(ClockHelper.isBlank(userId))userId = alarmRes.getFromId();
			CustomImageLoader.getInstance().displayImage2(userId, photo, holder.shareAvatar);
			holder.shareNickName.setText(alarmRes.getNickNm());
			holder.shareAvatar.setOnClickListener(new FriendRequestClickListener(this, alarmRes));
			holder.shareNickName.setOnClickListener(new FriendInviteClickListener(this, alarmRes));
			holder.shareWakeupNum.setText(String.format(context.getResources().getString(R.string.oneday_share_wakeup_num), alarmRes.getWupCnt()));
			String isCollector = alarmRes.getIsCollector();
			// Collect controls are only handled for incoming shares: isCollector "1" swaps the
			// collect icon for the count label, any other value keeps the icon.
			if(message.getInout() == 0) {
				holder.shareCollectIcon.setVisibility(View.VISIBLE);
				holder.shareCollectCountLabel.setVisibility(View.GONE);
				if("1".equals(isCollector)) {
					holder.shareCollectIcon.setVisibility(View.GONE);
					holder.shareCollectCountLabel.setVisibility(View.VISIBLE);
				}
				holder.shareCollectIcon.setOnClickListener(new ShareTimeClickListener(this, isCollector, alarmRes ,message));
			}
			// A sex value of 1 shows the male icon; every other value, including 0, shows the
			// female icon.
			if(alarmRes.getSex() == 1) {
				holder.shareSexIcon.setImageResource(R.drawable.oneday_share_male);
			} else {
				holder.shareSexIcon.setImageResource(R.drawable.oneday_share_female);
			}
			holder.sharePlayButton.setOnClickListener(new AlarmPlayClickListener(this,holder,message,position));
			if(message.getProgress() == -1) {
				message.setIsRingtonePlay(0);
				message.setProgress(0);
			}
			// A stopped share shows the full duration rounded to seconds with a zeroed bar; a
			// playing one shows time left, for example max 15000 and progress 4000 pass "11000" to
			// millisStrToSeconds, with the bar set to progress over max.
			if(message.getIsRingtonePlay() == 0) {
				holder.sharePlayButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_share_wakeup_play));
				long duration = ClockHelper.roundToSeconds((long) alarmRes.getDuration());
				holder.shareWakeupTime.setText(new StringBuilder().append(duration).append("s").toString());
				holder.shareProgress.setProgress(0);
				holder.shareProgress.setMax(0);
			} else {
				holder.sharePlayButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_share_wakeup_pause));
				String minus = String.valueOf(Math.abs(message.getMaxProgress() - message.getProgress()));
				minus = ClockHelper.millisStrToSeconds(minus);
				holder.shareWakeupTime.setText(new StringBuilder().append(minus).append("s").toString());
				holder.shareProgress.setProgress((int)message.getProgress());
				holder.shareProgress.setMax((int)message.getMaxProgress());
			}
		}
	}
	/**
	 * 内容绑定
	 * @param holder
	 * @param position
	 * @param parent
	 * @param message
	 */
	private void bindRecord(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		bindCommon(holder, position, parent, message);
		String msg = message.getMsg();
		if(!ClockHelper.isBlank(msg)) {
			AlarmRes alarmRes = new Gson().fromJson(msg, AlarmRes.class);
			if(alarmRes != null) {
				int uploadState = alarmRes.getUploadState();
				// Upload state 1 or 2 forces the fail icon on whatever the send status says;
				// otherwise the send status decides.
				if (uploadState == 1 || uploadState == 2) {
					holder.failIcon.setVisibility(View.VISIBLE);
				} else {
					if("SEND".equals(message.getSentStatus())) {
						holder.failIcon.setVisibility(View.GONE);
					} else if("SEND_ERROR_CONNECTION".equals(message.getSentStatus())) {
						holder.failIcon.setVisibility(View.VISIBLE);
					} else if("SEND_ERROR_ATTACH_UPLOAD".equals(message.getSentStatus())) {
						holder.failIcon.setVisibility(View.VISIBLE);
					} else if("SENT_ING".equals(message.getSentStatus())) {
						holder.failIcon.setVisibility(View.GONE);
					}
				}
				long duration = ClockHelper.roundToSeconds((long) alarmRes.getDuration());
				holder.durationText.setText(new StringBuilder().append(duration).append("s").toString());
				int download = alarmRes.getDownload();
				// Download 0 shows the download text and 1 the done icon; any other value leaves
				// both as the recycled row had them.
				if(download == 0) {
					holder.alarmSetTxt.setVisibility(View.VISIBLE);
					holder.alarmSetOk.setVisibility(View.GONE);
				} else if(download == 1) {
					holder.alarmSetTxt.setVisibility(View.GONE);
					holder.alarmSetOk.setVisibility(View.VISIBLE);
				}
				// The listener gets the holder and message so a tap can start the download that
				// updateProgress and finishDownload later report on.
				holder.alarmSetLayout.setOnClickListener(new AlarmDownloadClickListener(this, holder, message, alarmRes));
				if (message.getProgress() == -1) {
					message.setPlaying(false);
					message.setProgress(0);
				}
				holder.playButton.setChecked(!message.isPlaying());
				holder.playButton.setPlayProgress((int) message.getProgress());
				holder.playButton.setPlayMax((int) message.getMaxProgress());
				holder.playButton.setOnClickListener(new PlayToggleListener(this, holder, message, position, alarmRes));
			}
		}
	}


	/**
	 * 绑定联系人信息
	 * @param holder
	 * @param position
	 * @param parent
	 * @param message
	 */
	private void bindCommon(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		String imageUrl = "";
		String userUuid = app.getUserId();
		//1发送，0接收
		if (message.getInout() == 0) {
			imageUrl = peerUser.getSphoto();
			if(ClockHelper.isBlank(imageUrl)) {
				imageUrl = peerUser.getPhoto();
			}
			// The old listener is detached before resetting the state so the recycled row's
			// ToggleListener for another position does not fire.
			holder.reportCheck.setOnCheckedChangeListener(null);
			holder.reportCheck.setChecked(false);
			if(reportMode) {
				holder.reportCheck.setVisibility(View.VISIBLE);
				int reportSelect = message.getReportSelected(); //0不选中，1，选中
				AppLogger.logDebug("test_log1", "Chat : processCommon : reportSelect = " + reportSelect +", position = " + position);
				if(reportSelect == 1) {
					holder.reportCheck.setChecked(true);
				} else {
					holder.reportCheck.setChecked(false);
				}
			} else {
				holder.reportCheck.setVisibility(View.GONE);
			}
			// Attached only after the checked state is set, and bound to this position.
			holder.reportCheck.setOnCheckedChangeListener(new ToggleListener(this,position));
			userUuid = peerUser.getUserId();
		} else {
			imageUrl = app.getImageUrl("small");
		}
		holder.avatar.setTag(imageUrl);
		CustomImageLoader.getInstance().displayImage2(userUuid, imageUrl, holder.avatar);
		// Only incoming avatars open a profile; outgoing layouts never get a listener here.
		if (message.getInout() == 0) {
			holder.avatar.setOnClickListener(new AvatarClickListener2(this,message));
		}
		// The text is always set, but visibility depends on the date map, where position 0 is
		// always marked visible.
		holder.dateText.setText(TimeUtils.formatChatTime(message.getTime()));
		if (null != dateVisible && dateVisible.size() > 0) {
			if (null != dateVisible.get(position)
					&& dateVisible.get(position)) {
				holder.dateText.setVisibility(View.VISIBLE);
			} else {
				holder.dateText.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 表情绑定
	 * @param holder
	 * @param position
	 * @param parent
	 * @param message
	 */
	private void bindTextContent(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		// If building the emoji text throws, the trace is printed and the row keeps its previous
		// text.
		try {
			SpannableString span = EmojiUtils.buildEmojiText(context, message.getMsg(), Emoticons.emoticonPattern);
			holder.contentText.setText(span);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outgoing and incoming text rows both pass through here, so incoming messages use the
		// same status strings to decide the fail icon.
		if ("SEND".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
		} else if ("SEND_ERROR_CONNECTION".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
		} else if ("SEND_ERROR_ATTACH_UPLOAD".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
		} else if ("SENT_ING".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 图片的Adapter
	 * @param holder
	 * @param position
	 * @param parent
	 * @param message
	 */
	private void bindImageContent(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		// A blank msg, or JSON with no urls and no local path, returns early, leaving the picture
		// from the recycled row.
		final String msg = message.getMsg();
		if (ClockHelper.isBlank(msg)) {
			return;
		}
		ResChatBean resBean = gson.fromJson(msg, ResChatBean.class);
		String bigUrl = resBean.getUrl();
		String smallUrl = resBean.getSurl();
		String localPath = message.getLocalpath();
		if (ClockHelper.isBlank(bigUrl) && ClockHelper.isBlank(smallUrl) && ClockHelper.isBlank(localPath)) {
			return;
		}
		File localFile = null;
		if (!ClockHelper.isBlank(localPath)) {
			localFile = new File(localPath);
		}
		holder.contentImage.setOnCreateContextMenuListener(new ContextMenuListener(this));
		int inOut = message.getInout();
		// 有小图地址时加载小图，否则用本地文件
		if (!ClockHelper.isBlank(smallUrl)) {
			loadImage2(holder, smallUrl, smallUrl, true, inOut);
		} else {
			 if(localFile != null && localFile.exists()) {
				Bitmap bitmap = ImageFileUtils.decodeFile(localPath);
				if(bitmap != null && !bitmap.isRecycled()) {
					holder.contentImage.setImageBitmap(maskBitmap(context,bitmap,inOut));
				}
			 } else {
			   AppLogger.logRemote("AC", logTag, "chatimgadaptererror");
			 }
		}
		// Set after loading so each row opens the browser with its own message, using the big url
		// or else the local path.
		holder.contentImage.setOnClickListener(new ImageClickListener(this, message,bigUrl,localPath));
		if ("SEND".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
			holder.imageProgress.setVisibility(View.GONE);
		} else if ("SEND_ERROR_CONNECTION".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.imageProgress.setVisibility(View.GONE);
		} else if ("SEND_ERROR_ATTACH_UPLOAD".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.imageProgress.setVisibility(View.GONE);
		} else if ("SENT_ING".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
			holder.imageProgress.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * The memory cache is checked by picUrl first and a hit is masked at once; a miss starts an
	 * async load whose ImageLoadListener receives the cache, the save flag and the holder to draw
	 * into.
	 */
	private void loadImage2(ViewHolder holder,final String picUrl,final String imageurl,boolean shouldSave, int inOut) {
		ImageCache imageCache = ImageCache.getInstance();
		Bitmap savePhotoBitmap = imageCache.getBitmap(picUrl);
		DisplayImageOptions options = ClockHelper.buildDisplayOptions(false,false,0);
		if(savePhotoBitmap!=null) {
			holder.contentImage.setImageBitmap(maskBitmap(context,savePhotoBitmap,inOut));
		} else {
			ImageLoader.getInstance().loadImage(picUrl, options, new ImageLoadListener(this,holder,imageurl,inOut,imageCache,shouldSave));
		}
	}

	@SuppressLint("NewApi")
	final Bitmap maskBitmap(Context context, Bitmap bitmap, int inOut) {
		// 图片最大尺寸
		int maxWidth = dpToPx(context, 170.0f);
		int maxHeight = dpToPx(context, 150.0f);

		int resultWidth, resultHeight;
		Bitmap maskBitmap;

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		AppLogger.logDebug("test_log1", "Chat : maskBitmap : maxWidth = " + maxWidth + ", maxHeight = " + maxHeight +", imageWidth = " + imageWidth + ", imageHeight = " + imageHeight);

		// Only the width is capped for landscape pictures, so a nearly square landscape picture
		// can end up taller than maxHeight.
		if(imageWidth > imageHeight) {
			//横向图片
			resultWidth = maxWidth;
			resultHeight = (resultWidth * imageHeight) / imageWidth;
			if(inOut == 0) {
				maskBitmap = ImageUtils.getMaskBitmap(context, 2);
			} else {
				maskBitmap = ImageUtils.getMaskBitmap(context, 0);
			}
		} else {
			//纵向图片
			resultHeight = maxHeight;
			resultWidth = (resultHeight * imageWidth) / imageHeight;
			if(inOut == 0) {
				maskBitmap = ImageUtils.getMaskBitmap(context, 3);
			} else {
				maskBitmap = ImageUtils.getMaskBitmap(context, 1);
			}
		}

		if(maskBitmap != null) {
			AppLogger.logDebug("test_log1", "Chat : maskBitmap : resultWidth = " + resultWidth + ", resultHeight = " + resultHeight);
			// If createBitmap itself fails, the unscaled input is returned; a failure after it
			// returns the new, possibly blank, output.
			Bitmap outputBitmap = bitmap;
			try {
				//创建输出图片大小的位图
				outputBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
				//缩放蒙板
				maskBitmap = Bitmap.createScaledBitmap(maskBitmap, resultWidth, resultHeight, true);
				//缩放图片
				bitmap = Bitmap.createScaledBitmap(bitmap, resultWidth, resultHeight, true);
				//创建画布
				Canvas canvas = new Canvas(outputBitmap);
				//创建画笔
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

				// DST_IN keeps the already drawn picture only where the mask is opaque, so the
				// picture must be drawn before the mask.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				//画图片
				canvas.drawBitmap(bitmap, 0.f, 0.f, null);
				//画蒙板
				canvas.drawBitmap(maskBitmap, 0.f, 0.f, paint);

				paint.setXfermode(null);
			}catch (OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
			}catch (Exception e){
				e.printStackTrace();
			}
			return outputBitmap;

		} else {
			// With no mask the picture comes back unscaled.
			return bitmap;
		}
	}

	/**
	 * Sound rows show the rounded duration in seconds and widen the play icon's padding by
	 * duration: 0 to 10 s gives 60 dp, each further 10 s up to 40 adds 20 dp, and anything longer
	 * or negative gives 140 dp; 25 s gives 100 dp.
	 */
	private void bindSoundContent(ViewHolder holder, int position, ViewGroup parent, MessageXmppBean message) {
		String resStr = message.getMsg();
		if(ClockHelper.isBlank(resStr)) {
			return;
		}
		ResChatBean resChatBean = gson.fromJson(resStr, ResChatBean.class);
		String durationStr = String.valueOf(resChatBean.getDuration());
		durationStr = ClockHelper.roundToSecondsStr(durationStr);
		holder.durationText.setText(new StringBuilder().append(durationStr).append("\"").toString());
		long duration = ClockHelper.parseLongSafe(durationStr);
		//minsize 60dp, maxsize 140dp
		int size = 0;
		if(duration >= 0 && duration <= 10) {
			size = 60;
		} else if(duration > 10 && duration <= 20) {
			size = 80;
		} else if(duration > 20 && duration <= 30) {
			size = 100;
		} else if(duration > 30 && duration <= 40) {
			size = 120;
		} else {
			size = 140;
		}
		int realSize = dpToPx(context,size);
		int top ,bottom,left,right;
		top = dpToPx(context,3);
		bottom = dpToPx(context,3);
		left = dpToPx(context, 14);
		right = dpToPx(context, 14);
		// The extra width goes to the right padding for incoming rows and to the left for outgoing
		// rows, and each side gets its own frame animation.
		if(message.getInout() == 0) {
			holder.playIcon.setPadding(left, top, realSize, bottom);
			Drawable mydrawable = context.getResources().getDrawable(R.anim.playing_received);
			holder.playIcon.setImageDrawable(mydrawable);
		} else if(1 == message.getInout()) {
			holder.playIcon.setPadding(realSize, top, right, bottom);
			Drawable mydrawable = context.getResources().getDrawable(R.anim.playing_send);
			holder.playIcon.setImageDrawable(mydrawable);
		}
		// Stopping first makes start take effect even if the drawable was already running; a
		// stopped message is reset to its first frame.
		if(message.isPlaying()) {
			AnimationDrawable animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
			animationDrawable.stop();
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		} else {
			AnimationDrawable animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
			animationDrawable.selectDrawable(0);
			animationDrawable.stop();
		}
		holder.playIcon.setOnCreateContextMenuListener(new ContextMenuListener(this));
		// The listener is given the position rather than the message, so it looks the message up
		// at click time.
		holder.playIcon.setOnClickListener(new SendMessageClickListener(this,position));
		if ("SEND".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);
			holder.soundProgress.setVisibility(View.GONE);
		} else if ("SEND_ERROR_CONNECTION".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.soundProgress.setVisibility(View.GONE);
		} else if ("SEND_ERROR_ATTACH_UPLOAD".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.soundProgress.setVisibility(View.GONE);
		} else if ("SENT_ING".equals(message.getSentStatus())) {
			holder.failIcon.setVisibility(View.GONE);

			holder.soundProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rounds half up; at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
	 */
	public int dpToPx(Context ctx, float dp) {
		// 获取屏幕密度
		float density = ctx.getResources().getDisplayMetrics().density;
		// 加0.5f是为了四舍五入取整
		int px = (int) (dp * density + 0.5f);
		return px;
	}
	/**
	 * Marks a position visible when its formatted date differs from lastDate, moving lastDate
	 * forward; for days A, A, B the flags are true, false, true, and position 0 is always true.
	 */
	private void computeDateVisibility() {
		if(messages.size() == 0) {
			return;
		}
		if (messages.size() == 1) {
			dateVisible.put(0, true);
		} else {
			for (int i = 0; i < messages.size(); i++) {
				if (lastDate.equals("")) {
					lastDate = TimeUtils.formatDate(ClockHelper.parseLongSafe(messages.get(0).getTime()));
				}
				String currentDate = TimeUtils.formatDate(ClockHelper.parseLongSafe(messages.get(i).getTime()));

				if (TimeUtils.isDifferentDay(currentDate, lastDate)) {
					lastDate = currentDate;
					dateVisible.put(i, true);
				} else {
					if (i == 0) {
						dateVisible.put(i, true);
					} else {
						dateVisible.put(i, false);
					}
				}
			}
		}
	}

	/**
	 * The values run 0 to 10 without gaps because the list uses them as indexes into its
	 * recycled-view pools.
	 */
	private static class ConstLayoutType {
		private static final int TYPE_TEXT_IN = 0;
		private static final int TYPE_IMAGE_IN = 1;
		private static final int TYPE_SOUND_IN = 2;
		private static final int TYPE_TEXT_OUT = 3;
		private static final int TYPE_IMAGE_OUT = 4;
		private static final int TYPE_SOUND_OUT = 5;
		private static final int TYPE_WAKEUP = 6;
		private static final int TYPE_SHARE_IN = 7;
		private static final int TYPE_SHARE_OUT = 8;
		private static final int TYPE_ALARM_RECORD_IN = 9;
		private static final int TYPE_ALARM_RECORD_OUT = 10;
		private static final int TYPE_COUNT = 11;
	}

	/**
	 * Union of every row's views; each layout fills only its own subset and leaves the rest null,
	 * so a binder may only touch fields its layout looked up.
	 */
	static class ViewHolder {
		CircularImage avatar;
		TextView dateText;
		ProgressBar imageProgress,soundProgress,shareProgress;
		ImageView failIcon, contentImage,playIcon,sharePlayButton,shareSexIcon,shareCollectButton, shareCollectIcon;
		TextView contentText;
		TextView durationText;
		TextView wakeupTime,nickName;
		PlayView playButton;
		RelativeLayout alarmSetLayout;
		TextView alarmSetTxt;
		ImageView alarmSetOk;
		CircularImage shareAvatar;
		TextView shareNickName;
		TextView shareWakeupNum;
		TextView shareCollectLabel;
		TextView shareCollectCountLabel;
		TextView shareWakeupTime;
		CheckBox reportCheck;

	}
	/**
	 * The empty subclasses only give each row type its own class, so a tag cast in getView fails
	 * for a view of another type.
	 */
	static class TextInHolder extends ViewHolder {

	}

	static class ImageInHolder extends ViewHolder {

	}

	static class SoundInHolder extends ViewHolder {

	}

	static class TextOutHolder extends ViewHolder {

	}

	static class ImageOutHolder extends ViewHolder {

	}

	static class SoundOutHolder extends ViewHolder {

	}

	static class WakeupHolder extends ViewHolder {

	}
	static class ShareInHolder extends ViewHolder {}
	static class ShareOutHolder extends ViewHolder {}
	static class AlarmRecordInHolder extends ViewHolder {}
	static class AlarmRecordOutHolder extends ViewHolder {}

	/**
	 * Shows a confirm dialog for a failed send; OK goes to MessageActionListener and cancel to
	 * DialogCancelListener, both given this listener and the dialog.
	 */
	class SendTipsListener implements View.OnClickListener {
		final ChatAdapter owner = ChatAdapter.this;
		MessageXmppBean message;

		public SendTipsListener(MessageXmppBean message) {
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			final AlertDialog dlg = new AlertDialog.Builder(context).create();
			// show() comes before setContentView so the custom layout replaces the content the
			// dialog builds on show.
			dlg.show();
			final View view = LayoutInflater.from(context).inflate(R.layout.alert_mydialog, null);
			dlg.setContentView(view);
			Display display = dlg.getWindow().getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
			// The dialog is widened to 94.7% of the display width; a 1080 px display gives 1022
			// px.
			p.width = (int) (display.getWidth() * 0.947f);
			dlg.getWindow().setAttributes(p);
			RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.alert_mydialog_title_layout);
			// The title bar is hidden, so the tips title set next is not seen.
			titleLayout.setVisibility(View.GONE);
			TextView title = (TextView) view.findViewById(R.id.alert_mydialog_title);
			title.setText(R.string.tips);
			TextView content = (TextView) view.findViewById(R.id.alert_mydialog_content);
			content.setText(R.string.msg_send_tips);

			Button cancelBtn = (Button) view.findViewById(R.id.alert_mydialog_cancel);
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setOnClickListener(new DialogCancelListener(this, dlg));
			Button okBtn = (Button) view.findViewById(R.id.alert_mydialog_ok);
			okBtn.setOnClickListener(new MessageActionListener(this, dlg));
		}
	}

	/**
	 * A tap on the peer's avatar opens the peer's profile.
	 */
	class AvatarClickListener2 implements View.OnClickListener {
		private final MessageXmppBean message;

		AvatarClickListener2(ChatAdapter adapter, MessageXmppBean message) {
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WakeUpPersonActivity.class);
			intent.putExtra("taid", message.getTaid());
			context.startActivity(intent);
		}
	}

	/**
	 * A tap on a picture opens the chat's pictures at this one, found by its url, or by its local
	 * path when it has no url.
	 */
	class ImageClickListener implements View.OnClickListener {
		private final MessageXmppBean message;
		private final String currUrl;

		ImageClickListener(ChatAdapter adapter, MessageXmppBean message, String bigUrl, String localPath) {
			this.message = message;
			this.currUrl = ClockHelper.isBlank(bigUrl) ? localPath : bigUrl;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ChatPictureBrowseActivity.class);
			intent.putExtra("currUrl", currUrl);
			intent.putExtra("taid", message.getTaid());
			// chatSessionId is read when the picture is clicked, so it reflects the latest
			// setChatSessionId call.
			intent.putExtra("tableName", chatSessionId);
			context.startActivity(intent);
		}
	}
}
