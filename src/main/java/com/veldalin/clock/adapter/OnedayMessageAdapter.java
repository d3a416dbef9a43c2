/*
 * Binds a feed of Circle posts into list rows and picks each row's layout from the post's numeric
 * content type: images, a voice recording, a shared user's wake-up or recording card, or a text or
 * voice sign. Rows reuse views through a ViewHolder kept as the view tag, so getView first hides
 * every optional section and then shows only the one the type needs. Playback runs through one
 * shared MediaPlayer and the playingHolder and playingCircle pair, which public callbacks such as
 * onDownloadStarted, onPraised and onCollected read when a result arrives. PraiseTask sends a
 * praise request off the UI thread, records it locally and signals the owner's Handler.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CirclePraiseRes;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.SubjectUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.HorizontalListView;
import com.veldalin.clock.view.PlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Every listener and handler created here receives the adapter itself, so they all share its
 * playback fields, the database manager and the single media player.
 */
public class OnedayMessageAdapter extends BaseAdapter {
	/**
	 * Turned off when a download is reported started or failed, and when the playing row's
	 * progress bar reaches its maximum.
	 */
	boolean autoPlay = true;

	/** Play & Download */
	private ViewHolder playingHolder = null;
	/**
	 * The row and post that the playback and download callbacks act on. Both are set only through
	 * setPlayingHolder and setPlayingCircle and are never cleared here, so a callback that arrives
	 * after stopPlaying still reaches the last row.
	 */
	private Circle playingCircle = null;
	int playingPosition = -1;

	boolean stopped = false;
	int pendingPosition;

	/**
	 * Stops the player only if it is actually playing. It then resets the last post's play flags
	 * and progress so the next getView draws that post as idle, and restores the voice-sign button
	 * image that the animation had replaced.
	 */
	public void stopPlaying() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
		if (playingCircle != null) {
			playingCircle.setIsSharePlay(0);
			playingCircle.setIsVoiceSignPlay(0);
			playingCircle.setRecordPlayCheck(false);
			playingCircle.setProgress(0);
		}
		if (voiceSignAnim != null) {
			voiceSignAnim.stop();
		}
		if (playingHolder != null) {
			playingHolder.voiceSignTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_voice_sign_btn));
		}
	}

	void setPlayingHolder(ViewHolder holder) {
		playingHolder = holder;
	}

	final void setPlayingCircle(Circle c) {
		playingCircle = c;
	}

	/**
	 * Returns 0 when no post is playing, which is also the value getView writes into image posts
	 * on every bind.
	 */
	public int getPlayingSelectedId() {
		if (playingCircle != null) {
			return playingCircle.getSelectedId();
		}
		return 0;
	}

	/**
	 * Sets the playing row's bar from a download percentage. The value must be on the scale of the
	 * bar's maximum, which comes from the layout, and reaching that maximum turns auto-play off.
	 */
	public void updatePlayProgress(int downloadPercent) {
		if (playingHolder != null) {
			playingHolder.progressBar.setProgress(downloadPercent);
			if (playingHolder.progressBar.getProgress() == playingHolder.progressBar.getMax()) {
				autoPlay = false;
			}
		}
	}

	/**
	 * Marks the playing post as downloaded. The bar is set to 500 and then hidden in favour of the
	 * OK icon, which matches the download == 1 look that getView gives the row when it is rebound.
	 */
	public void onDownloadStarted() {
		autoPlay = false;
		if (playingHolder != null) {
			playingHolder.progressBar.setProgress(500);
			playingHolder.progressBar.setVisibility(View.GONE);
			playingHolder.okIcon.setVisibility(View.VISIBLE);

			if (playingCircle != null) {
				playingCircle.setDownload(1);
				// The stored record carries only the subject id and download flag; the flag is
				// written into every list before the download record is inserted.
				Circle circle = new Circle();
				circle.setSubjectId(playingCircle.getSubjectId());
				circle.setDownload(1);
				circleStore.deleteCircleFromAll(circle);
				circleStore.insertDownloadAlarm(circle);
			}
		}
	}

	/**
	 * Puts the post back to download 0, so getView shows the hint again instead of the OK icon.
	 */
	public void onDownloadFailed() {
		autoPlay = false;
		if (playingHolder != null) {
			playingCircle.setDownload(0);
			playingHolder.voiceHint.setVisibility(View.VISIBLE);
			playingHolder.progressBar.setVisibility(View.GONE);
			playingHolder.okIcon.setVisibility(View.GONE);
		}
	}

	public void showPraiseLayout() {
		if (playingHolder != null) {
			playingHolder.praiseLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showFollowButton() {
		if (playingHolder != null) {
			playingHolder.shareFollow.setVisibility(View.GONE);
			playingHolder.shareFollowTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one to the cached praise count and marks the post praised, so a rebind keeps the
	 * pressed icon. For example, a count of "4" becomes "5" in both the text view and the post.
	 */
	public void onPraised() {
		if (playingHolder != null) {
			playingHolder.praise.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_praise_pressed));
			if (playingCircle != null) {
				String praiseCnt = String.valueOf(ClockHelper.parseIntSafe(playingCircle.getPraiseCnt()) + 1);
				playingHolder.praiseText.setText(praiseCnt);
				playingCircle.setPraiseCnt(praiseCnt);
				playingCircle.setIsPraise("1");
			}
		}
	}

	/**
	 * The argument supplies only the subject id for the stored update, while the in-memory collect
	 * flag is set on the playing post. Both must refer to the same post for the row to stay
	 * collected after it is rebound.
	 */
	public void onCollected(Circle circle) {
		if (playingHolder != null) {
			playingHolder.shareCollect.setVisibility(View.GONE);
			playingHolder.shareCollectTxt.setVisibility(View.VISIBLE);

			if (circle != null) {
				// Only the subject id and collect flag are written into this circle's rows in
				// every stored list.
				Circle collect = new Circle();
				collect.setSubjectId(circle.getSubjectId());
				collect.setIsCollector("1");
				circleStore.deleteCircleFromAll(collect);
				if (playingCircle != null) {
					playingCircle.setIsCollector("1");
				}
			}
		}
	}

	/**
	 * Caches one row's views so recycled rows skip findViewById. getView builds it once per
	 * inflated view and keeps it as that view's tag.
	 */
	static class ViewHolder {
		CircularImage photo;
		CircularImage sharePhoto;
		TextView nickname;
		ImageView officialFlag;
		ImageView hotFlag;
		ImageView sex;
		ImageView moreIcon;
		TextView friendTime;
		TextView friendType;
		RelativeLayout textLayout;
		TextView text;
		TextView textAll;
		TextView shareFlagTxt;
		LinearLayout imageMoreLayout;
		LinearLayout imageLayoutMore;
		LinearLayout imageOneLayout;
		ImageView imageOne;
		ImageView imageOneBig;
		ImageView image;
		ImageView imageOneBackground;

		HorizontalListView horizontalList;

		RelativeLayout voiceLayout;
		RelativeLayout recordShareLayout;
		TextView duration;
		TextView voiceHint;
		ProgressBar progressBar;
		ImageView okIcon;
		PlayView playView;
		RelativeLayout alarmsetLayout;

		RelativeLayout voiceSignLayout;
		TextView voiceSignTxt;

		// Wake up
		TextView shareNickname;
		TextView shareWakeupNum;
		TextView shareWakeupTime;
		ImageView shareSex;
		ImageView shareFollow;
		ImageView shareCollect;
		ImageView sharePlay;
		TextView shareFollowTxt;
		TextView shareCollectTxt;
		ProgressBar shareProgress;

		TextView time;
		RelativeLayout praiseLayout;
		RelativeLayout commentsLayout;
		ImageView praise;
		ImageView comments;
		TextView praiseText;
		TextView commentsText;
	}

	Context context;
	List<Circle> circles;
	/**
	 * Holds the holder of the most recently bound row and is replaced on every getView call, so it
	 * does not track any particular post.
	 */
	ViewHolder holder;
	/**
	 * Receives message 1 from PraiseTask after a successful praise.
	 */
	Handler callback;
	DisplayImageOptions imageOptions;
	private DisplayImageOptions avatarOptions;
	MyApplication app;
	DbManager circleStore;

	/**
	 * When true, the row's type label shows the post's place instead of the post's relation to the
	 * viewer.
	 */
	private boolean showPlace;

	/**
	 * Creates one MediaPlayer, one AudioPlayer around it and one voice-sign animation, and all
	 * rows share them. The placeholder bitmap is decoded once here and reused by every image row.
	 */
	public OnedayMessageAdapter(Context context, List<Circle> circles, Handler handler, boolean showPlace) {
		this.context = context;
		this.circles = circles;
		this.callback = handler;
		this.showPlace = showPlace;
		avatarOptions = ClockHelper.buildDisplayOptions(true, true, 0);
		imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
		app = MyApplication.getInstance();
		circleStore = DbManager.getInstance(context);
		mediaPlayer = new MediaPlayer();
		voicePlayer = new AudioPlayer(context, mediaPlayer);
		voiceSignAnim = (AnimationDrawable) context.getResources().getDrawable(R.anim.oneday_voice_sign_anim);

		this.defaultImage = ClockHelper.decodeResourceBitmap(context, R.drawable.oneday_image_bg);
	}

	/**
	 * A null list counts as empty.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (circles != null) {
			count = circles.size();
		}
		return count;
	}

	/**
	 * Positions past the end are clamped to the last post; for example, position 5 in a list of 3
	 * returns the post at index 2. A negative position, or an empty or null list, gives null.
	 */
	@Override
	public Object getItem(int position) {
		Circle c = null;
		if (position >= 0 && circles != null && circles.size() != 0) {
			int size = circles.size();
			if (position >= size) {
				c = circles.get(size - 1);
			} else {
				c = circles.get(position);
			}
		}
		return c;
	}

	/**
	 * Uses the position as the id, with negative positions mapped to 0.
	 */
	@Override
	public long getItemId(int position) {
		if (position < 0) {
			position = 0;
		}
		return position;
	}

	/**
	 * Field initializers run before the constructor body, so these handlers and the listener below
	 * receive the adapter while context, circles and the media player are still null.
	 */
	Handler updateHandler = new ReportResultHandler(this);
	Handler refreshHandler = new FollowHandler(this);
	Handler downloadHandler = new SubjectTypeHandler(this);

	private SubjectUtils.SubjectClickListener shareListener = new SubjectCallback(this);
	private Bitmap defaultImage;

	/** Media Player */
	MediaPlayer mediaPlayer;
	AudioPlayer voicePlayer;
	AnimationDrawable voiceSignAnim;

	/**
	 * Shows a three-button menu for another user's post. The first row is a follow action whose
	 * label depends on the subject type, then come blacklist and report, and each button hands the
	 * dialog and the post to its own listener.
	 */
	final void showMenuDialog(Circle circle) {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		// The dialog is shown before its content view is replaced, so the custom layout takes the
		// place of the default alert body.
		alert.show();
		alert.setCanceledOnTouchOutside(true);

		// 得到创建的view
		View view = LayoutInflater.from(context).inflate(R.layout.menu_mydialog, null);
		alert.setContentView(view);
		// 得到窗口信息初始化宽度
		Display display = alert.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = alert.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a display 1080 pixels wide gives (int)(1080 * 0.889) = 960 pixels.
		p.width = (int) (display.getWidth() * 0.889f); // 宽度为屏幕宽度的88.9%
		alert.getWindow().setAttributes(p);

		LinearLayout linear = ((LinearLayout) view.findViewById(R.id.menu_mydialog_layout1));
		linear.setVisibility(View.VISIBLE);
		String subjectType = circle.getSubjectType();
		String follow = "";
		// Type 10 offers follow and types 1 and 2 offer unfollow. Any other type hides the first
		// row, although its button still gets the empty label.
		if ("10".equals(subjectType)) {
			follow = context.getResources().getString(R.string.wakemeperson_guanzhu);
		} else if ("1".equals(subjectType) || "2".equals(subjectType)) {
			follow = context.getResources().getString(R.string.first_cancel_follow);
		} else {
			linear.setVisibility(View.GONE);
		}
		Button btn = ((Button) view.findViewById(R.id.menu_mydialog_btn1));
		btn.setText(follow);
		linear = ((LinearLayout) view.findViewById(R.id.menu_mydialog_layout2));
		linear.setVisibility(View.VISIBLE);
		btn = ((Button) view.findViewById(R.id.menu_mydialog_btn2));
		btn.setText(R.string.black);

		linear = ((LinearLayout) view.findViewById(R.id.menu_mydialog_layout3));
		linear.setVisibility(View.VISIBLE);
		btn = ((Button) view.findViewById(R.id.menu_mydialog_btn3));
		btn.setText(R.string.add_report);

		((Button) view.findViewById(R.id.menu_mydialog_btn1)).setOnClickListener(new UnfollowDialogListener(this, alert, subjectType, circle));
		((Button) view.findViewById(R.id.menu_mydialog_btn2)).setOnClickListener(new BlacklistDialogListener(this, alert, circle));
		((Button) view.findViewById(R.id.menu_mydialog_btn3)).setOnClickListener(new ReportDialogListener(this, alert, circle));
	}

	/**
	 * Blank content shows no dialog at all. The context argument, not the adapter's field, builds
	 * the dialog and is passed to the copy listener.
	 */
	final void showCopyDialog(Context context, String content) {
		if (ClockHelper.isBlank(content)) {
			return;
		}
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.show();
		alert.setCanceledOnTouchOutside(true);

		// 得到创建的view
		View view = LayoutInflater.from(context).inflate(R.layout.menu_mydialog, null);
		alert.setContentView(view);
		// 得到窗口信息初始化宽度
		Display display = alert.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = alert.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (display.getWidth() * 0.889f); // 宽度为屏幕宽度的88.9%
		alert.getWindow().setAttributes(p);

		LinearLayout linear = ((LinearLayout) view.findViewById(R.id.menu_mydialog_layout1));
		linear.setVisibility(View.VISIBLE);

		Button btn = ((Button) view.findViewById(R.id.menu_mydialog_btn1));
		btn.setText(R.string.meun_copy);

		((Button) view.findViewById(R.id.menu_mydialog_btn1)).setOnClickListener(new CopyTextClickListener(this, context, content, alert));
	}

	/**
	 * Binds one post in a fixed order: reuse or build the holder, reset every optional section,
	 * fill the common header, fill the section chosen by content type, then fill the footer of
	 * type label, avatar, flags, times and counts. Listeners are recreated on every bind, so each
	 * one captures the current post and position and not those of the post the recycled view
	 * showed before.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.oneday_message_adapter, parent, false);
			holder.photo = (CircularImage) view.findViewById(R.id.oneday_photo);
			holder.nickname = (TextView) view.findViewById(R.id.oneday_nickname);
			holder.sex = (ImageView) view.findViewById(R.id.oneday_sex);
			holder.officialFlag = (ImageView) view.findViewById(R.id.oneday_official_flag);
			holder.hotFlag = (ImageView) view.findViewById(R.id.oneday_hot_flag);
			holder.moreIcon = (ImageView) view.findViewById(R.id.oneday_message_adapter_more);
			holder.friendTime = (TextView) view.findViewById(R.id.oneday_friend_time);
			holder.friendType = (TextView) view.findViewById(R.id.oneday_friend_type);
			holder.textLayout = (RelativeLayout) view.findViewById(R.id.oneday_text_layout);
			holder.text = (TextView) view.findViewById(R.id.oneday_text);
			holder.textAll = (TextView) view.findViewById(R.id.oneday_text_all);
			holder.shareFlagTxt = (TextView) view.findViewById(R.id.oneday_share_flag_txt);

			holder.imageMoreLayout = (LinearLayout) view.findViewById(R.id.oneday_image_layout);
			holder.imageLayoutMore = (LinearLayout) view.findViewById(R.id.oneday_image_more_layout);
			holder.imageOneLayout = (LinearLayout) view.findViewById(R.id.oneday_image_one_layout);
			holder.imageOne = (ImageView) view.findViewById(R.id.oneday_image_one);
			holder.imageOneBig = (ImageView) view.findViewById(R.id.oneday_image_one_big);
			holder.image = (ImageView) view.findViewById(R.id.oneday_image);
			holder.imageOneBackground = (ImageView) view.findViewById(R.id.oneday_image_one_background);

			holder.horizontalList = (HorizontalListView) view.findViewById(R.id.horizon_listview);

			holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.oneday_voice_layout);
			holder.recordShareLayout = (RelativeLayout) view.findViewById(R.id.oneday_record_share_layout);
			holder.duration = (TextView) view.findViewById(R.id.alarmset_duration);
			holder.voiceHint = (TextView) view.findViewById(R.id.alarmset_txt);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.alarmset_progress);
			holder.okIcon = (ImageView) view.findViewById(R.id.alarmset_ok);
			holder.playView = (PlayView) view.findViewById(R.id.alarmset_playbtn);
			holder.alarmsetLayout = (RelativeLayout) view.findViewById(R.id.alarmset_layout);

			holder.voiceSignLayout = (RelativeLayout) view.findViewById(R.id.oneday_voice_sign_layout);
			holder.voiceSignTxt = (TextView) view.findViewById(R.id.oneday_voice_sign_txt);

			holder.sharePhoto = (CircularImage) view.findViewById(R.id.oneday_share_photo);
			holder.shareNickname = (TextView) view.findViewById(R.id.oneday_share_nickname);
			holder.shareWakeupNum = (TextView) view.findViewById(R.id.oneday_share_wakeup_num);
			holder.shareWakeupTime = (TextView) view.findViewById(R.id.oneday_share_wakeup_time);
			holder.shareSex = (ImageView) view.findViewById(R.id.oneday_share_sex);
			holder.shareFollow = (ImageView) view.findViewById(R.id.oneday_share_wakeup_follow);
			holder.shareCollect = (ImageView) view.findViewById(R.id.oneday_share_wakeup_collect);
			holder.shareFollowTxt = (TextView) view.findViewById(R.id.oneday_share_wakeup_follow_txt);
			holder.shareCollectTxt = (TextView) view.findViewById(R.id.oneday_share_wakeup_collect_txt);
			holder.sharePlay = (ImageView) view.findViewById(R.id.oneday_share_wakeup_play);
			holder.shareProgress = (ProgressBar) view.findViewById(R.id.oneday_share_wakeup_progress);

			holder.time = (TextView) view.findViewById(R.id.oneday_time);
			holder.praiseLayout = (RelativeLayout) view.findViewById(R.id.oneday_praise_layout);
			holder.praise = (ImageView) view.findViewById(R.id.oneday_praise);
			holder.commentsLayout = (RelativeLayout) view.findViewById(R.id.oneday_comments_layout);
			holder.comments = (ImageView) view.findViewById(R.id.oneday_comments);
			holder.praiseText = (TextView) view.findViewById(R.id.oneday_praise_txt);
			holder.commentsText = (TextView) view.findViewById(R.id.oneday_comments_txt);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Circle circle = circles.get(position);
		if (circle == null) {
			return null;
		}

		// A recycled view keeps the visibility of the post it showed last, so every optional
		// section is hidden here and each case below shows only its own.
		holder.voiceLayout.setVisibility(View.GONE);
		holder.voiceSignLayout.setVisibility(View.GONE);
		holder.recordShareLayout.setVisibility(View.GONE);
		holder.imageMoreLayout.setVisibility(View.GONE);
		holder.shareFlagTxt.setVisibility(View.GONE);
		holder.text.setVisibility(View.VISIBLE);

		String remark = circle.getRemark();
		// A non-blank remark replaces the nickname.
		String nick = ClockHelper.isBlank(remark) ? circle.getNickNm() : remark;
		holder.nickname.setText(nick);
		// The width is reset to normal on each bind because types 6, 7 and 8 narrow it to make
		// room for the share label.
		holder.nickname.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth));

		holder.praiseLayout.setOnClickListener(new PraiseClickListener(this, circle, position));
		holder.text.setOnClickListener(new SubjectOpenClickListener(this, circle));
		holder.commentsLayout.setOnClickListener(new CircleSubjectClickListener(this, circle));
		holder.moreIcon.setOnClickListener(new SelectCircleClickListener(this, position, circle));

		// The more menu is hidden on the viewer's own posts.
		if (app.getUserId().equals(circle.getUserId())) {
			holder.moreIcon.setVisibility(View.GONE);
		} else {
			holder.moreIcon.setVisibility(View.VISIBLE);
		}

		String original = circle.getContent();
		String content = "";
		// content holds only the topic-prefixed text used in the blank test below; it stays empty
		// when the post has no topic.
		if (circle.getTopic() != null && circle.getTopic().size() > 0) {
			String topic = "#" + ((TopicBean) circle.getTopic().get(0)).getContent() + "#";
			content = topic + original;
		}

		SubjectUtils.setCircleContent(context, circle, holder.text, shareListener);
		// A long press copies the post text without the topic prefix.
		holder.text.setOnLongClickListener(new ItemLongClickListener(this, original)); // content
																						// includes
																						// topic
		holder.text.setMovementMethod(LinkMovementMethod.getInstance());
		// The text area stays visible whenever a topic exists. For example, topic "run" with empty
		// text gives "#run#", which is not blank.
		if (ClockHelper.isBlank(original) && ClockHelper.isBlank(content)) {
			holder.textLayout.setVisibility(View.GONE);
		} else {
			holder.textLayout.setVisibility(View.VISIBLE);
		}

		final int MAX_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.oneday_text_max_height);
		holder.text.setMaxHeight(MAX_HEIGHT);
		// A new pre-draw listener carrying the maximum height is registered on each bind.
		holder.text.getViewTreeObserver().addOnPreDrawListener(new ImageHeightListener(this, MAX_HEIGHT));
		holder.textAll.setOnClickListener(new SubjectClickListener(this, circle));

		// Values other than 2 to 8 fall to default, so the row shows only the header and footer.
		int ownerId = ClockHelper.parseIntSafe(circle.getContentType());
		switch (ownerId) {
		// Type 7 has no break. It sets the share label and hides the text, then runs the image
		// branch of type 2.
		case 7:
			holder.nickname.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth_less));
			holder.text.setVisibility(View.GONE);
			holder.shareFlagTxt.setVisibility(View.VISIBLE);
			holder.shareFlagTxt.setText(R.string.share_content_photo);
		case 2:
			// Each bind resets the selected id to 0, the value getPlayingSelectedId returns when
			// this is the playing post.
			circle.setSelectedId(0);

			// 有图片
			final List<CircleFile> files = circle.getFileList();
			// With no files, the image section stays hidden.
			if (files == null || files.size() == 0) {
				break;
			}

			final String url = files.get(0).getUrl();

			holder.imageMoreLayout.setVisibility(View.VISIBLE);
			holder.imageOneBackground.setVisibility(View.GONE);
			holder.image.setOnClickListener(new CircleFilesClickListener(this, circle, files));
			holder.imageOne.setOnClickListener(new CircleFilesRefreshListener(this, circle, files));
			holder.imageOneBig.setOnClickListener(new CircleFilesRetryListener(this, circle, files));

			// The URL becomes the tag of all three image views. The shared placeholder is shown
			// until the loader's listener, which is given this position, delivers the image.
			holder.image.setTag(url);
			holder.imageOne.setTag(url);
			holder.imageOneBig.setTag(url);
			holder.image.setImageBitmap(defaultImage);
			ImageLoader.getInstance().loadImage(url, imageOptions, new ImageLoadProgressListener(this, position));

			holder.imageLayoutMore.setVisibility(View.VISIBLE);
			holder.imageOneLayout.setVisibility(View.GONE);
			holder.imageOneBig.setVisibility(View.GONE);

			int size = files.size();
			// Two or more files add a horizontal strip backed by a new CircleFileAdapter built on
			// each bind. With a single file the strip is hidden.
			if (size > 1) {
				CircleFileAdapter adapter = new CircleFileAdapter(context, files, imageOptions);
				holder.horizontalList.setAdapter(adapter);
				holder.horizontalList.setVisibility(View.VISIBLE);
				holder.horizontalList.setOnTouchListener(new ScrollTouchListener(this));
				holder.horizontalList.setOnItemClickListener(new FileSelectListener(this, circle, adapter));
			} else {
				holder.horizontalList.setVisibility(View.GONE);
			}
			break;
		// The voice recording section is shown only when the post has a source file.
		case 3:
			CircleFile source = circle.getSource();
			if (source != null) {
				holder.voiceLayout.setVisibility(View.VISIBLE);
				final String userId = circle.getUserId();
				final String instantId = circle.getSourceId();
				final String milliseconds = source.getDuration();
				String second = ClockHelper.roundToSecondsStr(milliseconds);
				holder.duration.setText(second + context.getResources().getString(R.string.oneday_voice_second));
				final int download = circle.getDownload();
				// Download flag 0 shows the hint and 1 shows the OK icon. Any other value leaves
				// both as the recycled view had them.
				if (download == 0) {
					holder.voiceHint.setVisibility(View.VISIBLE);
					holder.okIcon.setVisibility(View.GONE);
				} else if (download == 1) {
					holder.voiceHint.setVisibility(View.GONE);
					holder.okIcon.setVisibility(View.VISIBLE);
				}
				holder.alarmsetLayout.setOnClickListener(new DownloadClickListener(this, circle, userId, instantId));
				holder.voiceLayout.setOnClickListener(new EmptyClickListener(this));
				final String mR = source.getUrl();

				holder.playView.setOnClickListener(new RecordPlayClickListener(this, circle, position, mR, position));
				// A progress of -1 is turned back into an idle post with progress 0 before the
				// play button is drawn.
				if (circle.getProgress() == -1) {
					circle.setRecordPlayCheck(false);
					circle.setProgress(0);
				}
				// The play view's checked state is the inverse of the post's play flag, and
				// progress is shown only while the post is playing; otherwise it is drawn as 0 of
				// 0.
				holder.playView.setChecked(!circle.isRecordPlayCheck());
				if (circle.isRecordPlayCheck()) {
					holder.playView.setPlayProgress(circle.getProgress());
					holder.playView.setPlayMax(circle.getMaxProgress());
				} else {
					holder.playView.setPlayProgress(0);
					holder.playView.setPlayMax(0);
				}
			}
			break;
		// This case shows a shared card for another user's record. Type 5 marks a share that came
		// from a wake-up, and it changes the avatar listener and the follow rules below.
		case 4:
		case 5:
			final UserSimple userSimple = circle.getSourceUserSimple();
			if (userSimple != null) {
				holder.recordShareLayout.setVisibility(View.VISIBLE);
				holder.recordShareLayout.setOnClickListener(new PlaceholderClickListener(this));

				final String nickNm = userSimple.getNickNm();
				String sphoto = userSimple.getSphoto();

				CustomImageLoader.getInstance().displayImage2(userSimple.getUserId(), sphoto, holder.sharePhoto);
				final boolean isFromWakeup = (ownerId == 5);
				holder.sharePhoto.setOnClickListener(new SendMessageClickListener2(this, isFromWakeup, circle, userSimple));

				holder.shareNickname.setText(nickNm);
				if ("1".equals(userSimple.getSex())) {
					holder.shareSex.setImageResource(R.drawable.oneday_share_male);
				} else {
					holder.shareSex.setImageResource(R.drawable.oneday_share_female);
				}

				// Without a source, the card keeps the name, avatar and sex already set. The
				// wake-up count and the follow, collect and play controls stay as the recycled
				// view had them.
				source = circle.getSource();
				if (source == null) {
					break;
				}
				holder.shareWakeupNum.setText(String.format(context.getResources().getString(R.string.oneday_share_wakeup_num), source.getWupCnt()));
				final String relation = source.getRela();
				final String sourceUser = circle.getSourceUser();

				// 从唤醒转发过来的 不显示关注
				if (!isFromWakeup && !app.getUserId().equals(sourceUser)) {
					if ("0".equals(relation) || "2".equals(relation)) {
						holder.shareFollow.setVisibility(View.VISIBLE);
						holder.shareFollowTxt.setVisibility(View.GONE);
					} else if ("1".equals(relation) || "3".equals(relation)) {
						holder.shareFollow.setVisibility(View.GONE);
						holder.shareFollowTxt.setVisibility(View.VISIBLE);
					}
				} else {
					holder.shareFollow.setVisibility(View.GONE);
					holder.shareFollowTxt.setVisibility(View.GONE);
				}
				holder.shareFollow.setOnClickListener(new ChatStartClickListener(this, circle, relation, sourceUser));

				// The collect flag picks between the collect button and the collected text;
				// onCollected switches the same pair.
				final String isCollector = circle.getIsCollector();
				if ("1".equals(isCollector)) {
					holder.shareCollect.setVisibility(View.GONE);
					holder.shareCollectTxt.setVisibility(View.VISIBLE);
				} else {
					holder.shareCollect.setVisibility(View.VISIBLE);
					holder.shareCollectTxt.setVisibility(View.GONE);
				}
				holder.shareCollect.setOnClickListener(new ActionClickListener(this, circle, isCollector));

				holder.sharePlay.setOnClickListener(new SharePlayClickListener(this, circle, position, source, position));
				// This is the same -1 reset as in the record case, applied here to the share play
				// flag.
				if (circle.getProgress() == -1) {
					circle.setIsSharePlay(0);
					circle.setProgress(0);
				}

				// An idle post shows its full duration rounded to seconds. A playing post shows
				// the remaining time; for example, max 12000 and progress 4500 pass "7500"
				// milliseconds to millisStrToSeconds, and the bar takes its progress and max from
				// the post.
				if (circle.getIsSharePlay() == 0) {
					holder.sharePlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_share_wakeup_play));
					String milliseconds = source.getDuration();
					String second = ClockHelper.roundToSecondsStr(milliseconds);
					holder.shareWakeupTime.setText(second + "s");
					holder.shareProgress.setProgress(0);
					holder.shareProgress.setMax(0);
				} else {
					holder.sharePlay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_share_wakeup_pause));

					String milliseconds = String.valueOf(Math.abs(circle.getMaxProgress() - circle.getProgress()));
					String sec = ClockHelper.millisStrToSeconds(milliseconds);
					holder.shareWakeupTime.setText(sec + "s");

					holder.shareProgress.setProgress(circle.getProgress());
					holder.shareProgress.setMax(circle.getMaxProgress());
				}
			}
			break;
		// Both sign types get the sign label and a narrower nickname. Type 6 rewrites the text,
		// and type 8 shows the voice-sign button instead.
		case 8:
		case 6:
			holder.nickname.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth_less));
			holder.shareFlagTxt.setVisibility(View.VISIBLE);
			holder.shareFlagTxt.setText(R.string.oneday_sign_title);

			if (ownerId == 6) {
				// Replaces the text set by setCircleContent with the sign text placed between the
				// two bracket tokens and run through the emoticon pattern.
				final String signText = "[一天左引号]" + original + "[一天右引号]";
				SpannableString span = EmojiUtils.buildEmojiText(context, signText, Emoticons.emoticonPattern);
				holder.text.setText(span);
			} else {
				holder.voiceSignLayout.setVisibility(View.VISIBLE);
				source = circle.getSource();
				if (source == null) {
					break;
				}

				final String milliseconds = source.getDuration();
				final String mR = source.getUrl();

				String second = ClockHelper.roundToSecondsStr(milliseconds);
				holder.voiceSignTxt.setText(second + "s");

				final String userId = circle.getUserId();
				final String instantId = circle.getSourceId();
				holder.voiceSignTxt.setOnClickListener(new VoiceSignPlayClickListener(this, circle, position, mR, position));
				// voiceSignAnim is a single drawable for all rows, so binding an idle voice-sign
				// row stops it and restores the static button, while binding a playing row
				// installs and starts it.
				if (circle.getIsVoiceSignPlay() == 0) {
					if (voiceSignAnim != null) {
						voiceSignAnim.stop();
					}
					holder.voiceSignTxt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_voice_sign_btn));
					holder.voiceSignTxt.setText(second + "s");
				} else {
					if (voiceSignAnim != null) {
						holder.voiceSignTxt.setBackgroundDrawable(voiceSignAnim);
						voiceSignAnim.start();
					}
					int progress = circle.getProgress();
					// The remaining time is |max - progress| rounded to seconds. When it is 0, the
					// full duration text is kept; for example, max 8000 and progress 8000 show the
					// original length.
					long duration = Math.abs(circle.getMaxProgress() - progress);
					if (duration > 0) {
						second = String.valueOf(ClockHelper.roundToSeconds(duration));
						holder.voiceSignTxt.setText(second + "s");
					} else {
						holder.voiceSignTxt.setText(second + "s");
					}
				}
			}
			break;
		default:
			break;
		}
		// Subject types 0, 1, 2 and 10 map to the myself, follow, friend and other labels. Any
		// other type leaves the recycled view's label in place.
		if (showPlace) {
			holder.friendType.setText(circle.getPlace());
		} else {
			String subjectType = circle.getSubjectType();
			if ("0".equals(subjectType)) {
				holder.friendType.setText(context.getResources().getString(R.string.oneday_message_myself));
			} else if ("1".equals(subjectType)) {
				holder.friendType.setText(context.getResources().getString(R.string.oneday_message_follow));
			} else if ("2".equals(subjectType)) {
				holder.friendType.setText(context.getResources().getString(R.string.oneday_message_friend));
			} else if ("10".equals(subjectType)) {
				holder.friendType.setText(context.getResources().getString(R.string.oneday_message_other));
			}
		}
		String sphoto = circle.getSphoto();

		CustomImageLoader.getInstance().displayImage2(circle.getUserId(), sphoto, holder.photo);

		// The official flag shows for user ids listed in the application's selectedNames.
		if (!app.selectedNames.contains(circle.getUserId())) {
			holder.officialFlag.setVisibility(View.GONE);
		} else {
			holder.officialFlag.setVisibility(View.VISIBLE);
		}
		if ("1".equals(circle.getIsHot())) {
			holder.hotFlag.setVisibility(View.VISIBLE);
		} else {
			holder.hotFlag.setVisibility(View.GONE);
		}
		if ("1".equals(circle.getSex())) {
			holder.sex.setImageResource(R.drawable.male);
		} else {
			holder.sex.setImageResource(R.drawable.female);
		}
		// The friend time line shows the expire time, and the footer time shows the post time.
		holder.friendTime.setText(TimeUtils.formatTime(circle.getExpireTime()));
		holder.time.setText(TimeUtils.formatTime(circle.getTime()));

		String commentCnt = circle.getCommentCnt();
		// A count that is not above zero shows a single space instead of a number; the praise
		// count below follows the same rule.
		if (ClockHelper.parseIntSafe(commentCnt) > 0) {
			holder.commentsText.setText(commentCnt);
		} else {
			holder.commentsText.setText(" ");
		}
		if ("1".equals(circle.getIsComment())) {
			holder.comments.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_comments_pressed));
		} else {
			holder.comments.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_comments_normal));
		}
		String praiseCnt = circle.getPraiseCnt();
		if (ClockHelper.parseIntSafe(praiseCnt) > 0) {
			holder.praiseText.setText(praiseCnt);
		} else {
			holder.praiseText.setText(" ");
		}
		if ("1".equals(circle.getIsPraise())) {
			holder.praise.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_praise_pressed));
		} else {
			holder.praise.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.oneday_praise_normal));
		}

		holder.photo.setOnClickListener(new AvatarClickListener(this, circle));
		holder.nickname.setOnClickListener(new UserInfoClickListener(this, circle));

		return view;
	}

	/**
	 * Sends a praise request on a background thread and, on success, posts message 1 to the
	 * adapter's callback Handler from the UI thread.
	 */
	public class PraiseTask extends AsyncTask<CircleReq, Integer, Boolean> {

		private CircleReq request;
		/**
		 * Passed to the API call together with the request, and not read again in this class.
		 */
		private StateBean praiseState = new StateBean();

		/**
		 * The type argument is ignored.
		 */
		public PraiseTask(int type) {

		}

		/**
		 * Runs off the UI thread, so the network call and the database writes in praiseCircle
		 * happen there and not during a scroll.
		 */
		@Override
		protected Boolean doInBackground(CircleReq... params) {
			return praiseCircle(params);
		}

		/**
		 * Reached from onPostExecute on the UI thread. result is never null because praiseCircle
		 * returns only true or false.
		 */
		protected void onPraiseResult(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				callback.sendEmptyMessage(1);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onPraiseResult(result);
		}

		/**
		 * Reads only the first request. On success it stores a praise record for the current user,
		 * marked read, with the local time in milliseconds, and writes the praised state into the
		 * cached circle of every list.
		 */
		protected Boolean praiseCircle(CircleReq... params) {
			request = params[0];
			CirclePraiseRes res = ClockApi.getInstance().praiseCircle(request, praiseState);
			// A null response counts as failure, and nothing is stored.
			if (res == null) {
				return false;
			} else {
				CircleComment comment = new CircleComment();
				comment.setPraiseId(res.getPraiseId());
				comment.setUserId(app.getUserId());
				comment.setSphoto(app.getImageUrl("small"));
				comment.setSubjectId(request.getSubjectId());
				comment.setUnRead(0);
				comment.setTime(System.currentTimeMillis() + "");
				circleStore.insertCirclePraiseInfo(comment);
				Circle circle = new Circle();
				circle.setSubjectId(request.getSubjectId());
				circle.setIsPraise("1");
				circleStore.deleteCircleFromAll(circle);
				return true;
			}
		}

	}

}
