/*
 * Shows another user's profile, picked by the taid extra, and lets the signed-in user follow,
 * unfollow, add a remark, message, wake or send a gift to that user. onCreate reads the extras,
 * builds the views and binds the profile cached on an earlier visit, so the screen fills before
 * the network answers. onResume then runs LoadUserTask, which fetches the wall and the user detail
 * off the main thread, writes them to the local database and the ACache, and rebinds through
 * bindUser. The fields userDetail, giftUsers, isFriend, canWakeFriend and remarkName are the
 * shared state: bindUser derives the last three from the first, and the click paths read them to
 * decide what each button does. Menu and dialog buttons are given listener objects built with this
 * activity, and the background tasks report through the Handler fields.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.adapter.GiftAdapter;
import com.veldalin.clock.adapter.OnedayImageGridAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AddRemarkReq;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.FriendWallRes;
import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.bean.GetGiftRes;
import com.veldalin.clock.bean.SessionBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserDetailBean;
import com.veldalin.clock.bean.UserGiftPerson;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.AddFollowTask;
import com.veldalin.clock.task.CancelFollowTask;
import com.veldalin.clock.task.CircleLoadTask;
import com.veldalin.clock.task.GiftListTask;
import com.veldalin.clock.task.ImpressPersonTask;
import com.veldalin.clock.task.LoadSessionFilesTask;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.SubjectUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.AlbumGridView;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clicks on the top bar, the profile action rows and the three gift heads go through onClick,
 * which switches on the view id; album cell taps go through onItemClick.
 */
public class WakeUpPersonActivity extends BaseGestureActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * onClick treats null as the idle state: the first tap creates the player and plays, the next
	 * tap stops it and sets the field back to null.
	 */
	private AudioPlayer voicePlayer;
	ImageView voiceSignImg;
	AnimationDrawable voiceAnim;
	// 昵称
	String nickName;
	private ImageView personImg;
	private ImageView officialFlag;
	// 九宫格相册布局
	private AlbumGridView albumGrid;
	// 九宫格相册适配器
	OnedayImageGridAdapter albumAdapter;
	private ImageView onedayImg;
	private TextView onedayText;
	TextView onedaySign;
	private TextView fansTxt;
	RelativeLayout albumLayout;
	TextView onedayNothing;
	LinearLayout impressContent;
	RelativeLayout impressNothing;
	ImageView impressLine;
	LinearLayout wakeFriendsLayout;
	// 礼物弹窗
	Dialog giftDialog;
	// 最新送礼的三个头像
	private CircularImage giftHead1, giftHead2, giftHead3;
	// 最新送礼的三个礼物送礼人
	private List<UserGiftPerson> giftUsers;
	GiftAdapter giftDialogAdapter;
	// 拥有钻石
	TextView coinTxt;
	// 获取礼物数据
	List<GetGiftBean> giftList;
	GetGiftBean selectedGift;
	// 其他缓存
	private org.afinal.simplecache.ACache cache;
	private ImageView personSex;
	TextView followTxt;
	LinearLayout followLayout;
	private TextView cityTxt;
	private TextView signatureTxt;
	private TextView taIdTxt;
	private TextView titleTxt;
	private TextView wakeNumTxt;
	private TextView ageTxt;
	/**
	 * Id of the profile on screen, taken from the taid extra in onCreate and replaced in
	 * onNewIntent. It keys every request, cache entry and chat table name in this class.
	 */
	String taId;
	// 中间头像
	private CircularImage photoImg;
	/**
	 * Built once in onCreate: photoOptions is used for the latest-moment thumbnail and
	 * bigPhotoOptions for the header background image.
	 */
	private DisplayImageOptions photoOptions;
	private DisplayImageOptions bigPhotoOptions;
	/**
	 * A single MediaPlayer for the life of the activity; each AudioPlayer created in onClick is
	 * given this same instance.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Null until a cached or fetched profile arrives, so the click paths check it before they read
	 * from it.
	 */
	UserDetailBean userDetail = null;
	/**
	 * Checked before following or messaging; when taId is in this set, a toast is shown and
	 * nothing else happens.
	 */
	private Set<String> blacklist = new HashSet<String>();
	/**
	 * Derived in bindUser: true only when isAtten and isFans are both 1. canWakeFriend also needs
	 * disableWup to be 0, and it is cleared after one launch of the wake-up recorder.
	 */
	private boolean isFriend = false;
	private boolean canWakeFriend = false;
	/**
	 * Name shown in the title: the remark when it is not blank, otherwise the nickname. It is also
	 * passed to the chat screen and replaced after SaveRemarkTask succeeds.
	 */
	private String remarkName = "";
	/**
	 * Built by onCreateDialog for id 1 and returned from it for every id.
	 */
	Dialog bigPhotoDialog = null;
	// 从哪里进入的类型
	int fromType = -1;
	// 相册地址列表1
	List<String> onedayImages = new ArrayList<String>();
	// 相册地址列表
	List<String> albumUrls = new ArrayList<String>();
	// 会话id
	String sessionId = "";
	/**
	 * Each Handler is constructed with this activity and passed to the task or player it serves:
	 * userHandler to LoadSessionFilesTask, photoHandler to ImpressPersonTask, circleHandler to
	 * CircleLoadTask, voiceHandler to AudioPlayer, followHandler to AddFollowTask and
	 * unfollowHandler to CancelFollowTask.
	 */
	private Handler userHandler = new WakeUpPersonCircleHandler(this);
	private Handler circleHandler = new WakeUpPersonCommentHandler(this);
	private Handler photoHandler = new WakeUpPersonListHandler(this);
	Handler blacklistHandler = new WakeUpPersonBlacklistHandler(this);
	Handler reportHandler = new WakeUpPersonReportHandler2(this);
	private Handler voiceHandler = new WakeUpPersonVoiceHandler(this);
	private Handler unfollowHandler = new WakeUpPersonUnfollowHandler(this);
	Handler followHandler = new WakeUpPersonFollowHandler(this);
	Handler sendGiftHandler = new WakeUpPersonEmptyHandler(this);
	Handler giftHandler = new WakeUpPersonGiftHandler(this);
	/**
	 * Passed to each GiftAdapter built in showGiftDialog.
	 */
	WakeUpPersonActivity.OnGiftSelectListener giftSelectListener = new WakeUpPersonGiftSelectListener(this);

	/**
	 * Order matters here. The cache must exist before loadUserInfo reads it. taId and fromType
	 * must be read before initViews, which uses both to set the official badge and the follow row.
	 * initViews must run before loadUserInfo, because bindUser writes into the views it looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_person);

		cache = org.afinal.simplecache.ACache.get(this);

		ClockHelper.buildDisplayOptions(true, true, 0);
		photoOptions = ClockHelper.buildDisplayOptions(true, true, 1);
		bigPhotoOptions = ClockHelper.buildDisplayOptions(true, true, 2);

		mediaPlayer = new MediaPlayer();

		Intent intent = getIntent();
		if (intent.hasExtra("taid")) {
			taId = intent.getStringExtra("taid");
		}

		if (intent.hasExtra("fromtype")) {
			fromType = intent.getIntExtra("fromtype", -1);
		}

		initViews();

		// Binds the cached profile at once, so the screen is filled before LoadUserTask in
		// onResume returns. On a first visit nothing is cached and bindUser returns immediately.
		loadUserInfo();

		// Session files and impressions are requested only when a network is available. Each check
		// shows its own toast when there is none.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new LoadSessionFilesTask(userHandler).execute(new String[] { taId });
			new ImpressPersonTask(photoHandler).execute(new String[] { taId });
		}

		if (NetworkUtils.checkNetworkWithToast(activity)) {
			// Requests this user's circle posts from maxId 0, with load type 1 and the listed
			// content types; the results arrive on circleHandler.
			CircleReq req = new CircleReq();
			req.setCoreUser(taId);
			req.setLoadType("1");
			req.setMaxId("0");
			req.setContentType("1,2,3,4,6,7,8");
			new CircleLoadTask(activity, req, circleHandler).execute(new Void[0]);
		}

		// 请求礼物列表数据
		fetchGiftListIfEmpty();
	}

	/**
	 * 初始化界面
	 */
	public void initViews() {
		// Looks up every view that bindUser and the show methods write to. The official badge is
		// shown only when taId is in app.selectedNames.
		FrameLayout topbg = (FrameLayout) findViewById(R.id.topbg);
		topbg.setBackgroundColor(activity.getResources().getColor(R.color.topbar_alarm_bg));

		ImageView topBarDivide = (ImageView) findViewById(R.id.topbar_divide);
		topBarDivide.setVisibility(View.GONE);

		ImageView leftBtn = (ImageView) findViewById(R.id.leftButtonImg);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.selector_topbar_back);

		ImageView rightBtn = (ImageView) findViewById(R.id.rightButtonImg);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.btn_person_info_more);

		titleTxt = (TextView) findViewById(R.id.TextTitle);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setTextColor(activity.getResources().getColor(R.color.white));

		personImg = (ImageView) findViewById(R.id.person_img);
		voiceSignImg = (ImageView) findViewById(R.id.voice_sign_img);
		voiceAnim = (AnimationDrawable) getResources().getDrawable(R.anim.person_voice_anim);
		personSex = (ImageView) findViewById(R.id.person_sex);

		followLayout = (LinearLayout) findViewById(R.id.person_follow_layout);
		followTxt = (TextView) findViewById(R.id.person_follow_txt);
		// For fromType 0 or 2 the follow row starts hidden with the already-followed text.
		// bindUser later overrides both when isAtten is 0 or 1.
		if (fromType == 0 || fromType == 2) {
			followLayout.setVisibility(View.GONE);
			followTxt.setText(R.string.wakemeperson_yiguanzhu);
		}

		photoImg = (CircularImage) findViewById(R.id.photoyouself);
		photoImg.setOnClickListener(new WakeUpPersonShowDialogListener(this));

		signatureTxt = (TextView) findViewById(R.id.signature_txt);
		taIdTxt = (TextView) findViewById(R.id.taid_txt);
		cityTxt = (TextView) findViewById(R.id.person_info_city_txt);
		ageTxt = (TextView) findViewById(R.id.person_age);
		wakeNumTxt = (TextView) findViewById(R.id.person_wake_num);
		officialFlag = (ImageView) findViewById(R.id.official_flag);
		if (app.selectedNames.contains(taId)) {
			officialFlag.setVisibility(View.VISIBLE);
		} else {
			officialFlag.setVisibility(View.GONE);
		}
		// 最近动态图片
		onedayImg = (ImageView) findViewById(R.id.person_info_oneday_image);
		// 最近动态文字
		onedayText = (TextView) findViewById(R.id.person_info_oneday_text);
		// 最近动态签名
		onedaySign = (TextView) findViewById(R.id.person_info_oneday_sign);
		// 粉丝数
		fansTxt = (TextView) findViewById(R.id.person_info_fans_txt);
		// 暂无
		onedayNothing = (TextView) findViewById(R.id.person_info_oneday_nothing);
		// 相册布局
		albumLayout = (RelativeLayout) findViewById(R.id.person_info_album_layout);
		// 九宫格布局
		albumGrid = (AlbumGridView) findViewById(R.id.person_info_gridview);
		// A ColorDrawable with color 0 is transparent, so tapped album cells get no visible
		// highlight.
		albumGrid.setSelector(new ColorDrawable(0));
		// 初始化九宫格适配器
		albumAdapter = new OnedayImageGridAdapter(this, albumUrls, false);
		albumAdapter.update();
		albumAdapter.setAddButtonHidden(true);
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(this);
		// 印象布局
		impressContent = (LinearLayout) findViewById(R.id.person_info_impress_content);
		impressContent.setOnClickListener(this);
		// 印象暂无
		impressNothing = (RelativeLayout) findViewById(R.id.person_info_impress_nothing);
		// 印象线
		impressLine = (ImageView) findViewById(R.id.person_info_impress_line);
		// 唤醒好友布局
		wakeFriendsLayout = (LinearLayout) findViewById(R.id.person_wakefriends_layout);
		// 三个头像设置监听器
		giftHead1 = (CircularImage) findViewById(R.id.gift_head1);
		giftHead2 = (CircularImage) findViewById(R.id.gift_head2);
		giftHead3 = (CircularImage) findViewById(R.id.gift_head3);
		giftHead1.setOnClickListener(this);
		giftHead2.setOnClickListener(this);
		giftHead3.setOnClickListener(this);
	}

	/**
	 * 绑定唤醒的人的信息到控件
	 * 
	 * @param userDetail
	 *            唤醒的人的详细信息
	 */
	private void bindUser(UserDetailBean userDetail) {
		// Returning on null lets callers pass a profile that is not yet cached. For the title, a
		// remark wins over the nickname. A blank sign or city falls back to placeholder strings,
		// and a negative age from TimeUtils shows the default text.
		if (userDetail == null) {
			return;
		}
		// 得到被唤醒人的呢称
		nickName = userDetail.getNickNm();
		// 得到备注名
		String remark = userDetail.getRemark();
		// Example: with a blank remark and nickname N the title is N; with remark R it is R.
		if (ClockHelper.isBlank(remark)) {
			remarkName = userDetail.getNickNm();
		} else {
			remarkName = remark;
		}
		// 设置昵称
		titleTxt.setText(remarkName);
		// 得到并设置签名档
		String sign = userDetail.getSign();
		if (ClockHelper.isBlank(sign)) {
			signatureTxt.setText(R.string.no_signature);
		} else {
			signatureTxt.setText(userDetail.getSign());
		}
		// 得到并设置年龄
		int age = TimeUtils.getAge(userDetail.getBirthDay());
		if (age < 0) {
			ageTxt.setText(activity.getResources().getString(R.string.default_txt));
		} else {
			ageTxt.setText(String.valueOf(age));
		}
		// 设置唤他次数
		wakeNumTxt.setText(String.valueOf(userDetail.getWupCnt()));
		// 得到并设置城市
		String city = userDetail.getPlace();
		if (ClockHelper.isBlank(city)) {
			cityTxt.setText(activity.getResources().getString(R.string.default_txt));
		} else {
			cityTxt.setText(city);
		}
		// Sex 1 shows the male icon; any other value, including 0, shows the female icon.
		if (userDetail.getSex() == 1) {
			personSex.setBackgroundResource(R.drawable.male);
		} else {
			personSex.setBackgroundResource(R.drawable.female);
		}
		// 得到是否关注
		int isAtten = userDetail.getIsAtten();
		// 得到是否是粉丝
		int isFans = userDetail.getIsFans();
		// 得到是否有唤醒好友的权限
		int disableWup = userDetail.getDisableWup();
		// isAtten 0 shows the follow row and hides the wake-friends row; isAtten 1 does the
		// reverse. Any other value leaves both rows as they were.
		if (isAtten == 0) {
			followLayout.setVisibility(View.VISIBLE);
			wakeFriendsLayout.setVisibility(View.GONE);
			followTxt.setText(R.string.wakemeperson_guanzhu);
		} else if (isAtten == 1) {
			followLayout.setVisibility(View.GONE);
			wakeFriendsLayout.setVisibility(View.VISIBLE);
			followTxt.setText(R.string.wakemeperson_yiguanzhu);
		}
		// 显示被唤醒人的头像
		CustomImageLoader.getInstance().displayAvatar(taId, userDetail.getPhoto(), photoImg);
		taIdTxt.setText(userDetail.getLoginId());
		// 设置粉丝数
		fansTxt.setText(userDetail.getFansCnt() + "");
		// 判断双方是否为好友
		if (isAtten == 1 && isFans == 1) {
			// Friendship needs both directions, isAtten 1 and isFans 1. canWakeFriend is set only
			// in this branch, but onClick checks isFriend first.
			isFriend = true;
			if (disableWup == 0) {
				canWakeFriend = true;
			} else {
				canWakeFriend = false;
			}
		} else {
			isFriend = false;
		}
		// 语音签名
		long duration = userDetail.getDuration();
		// A positive duration means the user has a voice signature; otherwise the play icon is
		// hidden.
		if (duration > 0) {
			voiceSignImg.setVisibility(View.VISIBLE);
		} else {
			voiceSignImg.setVisibility(View.GONE);
		}
		// 获取被唤醒人的相册
		if (app.getTopicCache(taId).size() > 0) {
			// Copies the album URLs the application holds for taId into albumUrls, the list behind
			// albumAdapter, and shows the album section. An empty application list leaves the
			// previous list and visibility in place.
			albumUrls.clear();
			albumUrls.addAll(app.getTopicCache(taId));
			if (app.getTopicCache(taId).size() > 0) {
				albumLayout.setVisibility(View.VISIBLE);
				albumAdapter.notifyDataSetChanged();
			}
		}
		// 显示最近送出礼物的人的头像
		if (giftUsers != null) {
			// LoadUserTask fills giftUsers, so on the first bind from the cache the list is still
			// null. A size of one, two or three fills that many heads in order, and the remaining
			// heads keep whatever they showed before.
			if (giftUsers.size() == 1) {
				CustomImageLoader.getInstance().displayAvatar(giftUsers.get(0).getUserId(),
						giftUsers.get(0).getSphoto(), giftHead1);
			} else if (giftUsers.size() == 2) {
				CustomImageLoader.getInstance().displayAvatar(giftUsers.get(0).getUserId(),
						giftUsers.get(0).getSphoto(), giftHead1);
				CustomImageLoader.getInstance().displayAvatar(giftUsers.get(1).getUserId(),
						giftUsers.get(1).getSphoto(), giftHead2);
			} else if (giftUsers.size() == 3) {
				CustomImageLoader.getInstance().displayAvatar(giftUsers.get(0).getUserId(),
						giftUsers.get(0).getSphoto(), giftHead1);
				CustomImageLoader.getInstance().displayAvatar(giftUsers.get(1).getUserId(),
						giftUsers.get(1).getSphoto(), giftHead2);
				CustomImageLoader.getInstance().displayAvatar(giftUsers.get(2).getUserId(),
						giftUsers.get(2).getSphoto(), giftHead3);
			}
		}
	}

	/**
	 * Reloads the profile on every resume, including after onNewIntent, so coming back from
	 * another screen refreshes the data.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new LoadUserTask().execute();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops voice playback when the activity leaves the foreground.
		if (voicePlayer != null) {
			voicePlayer.stopPlayback();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (voicePlayer != null) {
			voicePlayer.stopPlayback();
		}
		System.gc();
	}

	/**
	 * Passes the images to the preview screen through app.list3. The list is cleared first so no
	 * entries from an earlier preview remain, and the tapped position becomes the start index.
	 * Request code 10093 identifies this launch.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		app.list3.clear();
		app.list3.addAll(onedayImages);
		Intent intent = new Intent(activity, OnedayPreviewActivity.class);
		intent.putExtra("currIndex", position);
		startActivityForResult(intent, 10093);
		playImagePreviewAnimation();
	}

	/**
	 * Only id 1 builds a dialog: a full-screen black dialog showing the avatar. The URL falls back
	 * from photo to mphoto to sphoto, and each fallback is used only when the previous URL is
	 * blank. A tap on the image is wired to a dismiss listener.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// 加载头像大图弹框
		case 1:
			bigPhotoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
			bigPhotoDialog.setCancelable(true);
			bigPhotoDialog.setCanceledOnTouchOutside(true);
			bigPhotoDialog.setContentView(R.layout.person_big_picture);
			ImageView bigPhoto = (ImageView) bigPhotoDialog.findViewById(R.id.phead);
			if (userDetail != null) {
				String photoUrl = userDetail.getPhoto();
				if (ClockHelper.isBlank(photoUrl)) {
					photoUrl = userDetail.getMphoto();
					if (ClockHelper.isBlank(photoUrl)) {
						photoUrl = userDetail.getSphoto();
					}
				}
				CustomImageLoader.getInstance().displayAvatar(taId, photoUrl, bigPhoto);
			}
			bigPhoto.setOnClickListener(new WakeUpPersonDialogDismissListener(this));
			break;
		}
		return bigPhotoDialog;
	}

	/**
	 * Actions that call the server check, in order, the network, then login, then the blacklist,
	 * and only then read userDetail.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 后退按钮
		case R.id.leftButton:
			this.finish();
			playFinishAnimation();
			break;
		// 播放语音按钮
		case R.id.voice_sign_img:
			if (userDetail == null) {
				return;
			}
			// Null means idle. This branch creates a player, sends message 0 to voiceHandler and
			// plays the vsign URL. The other branch stops playback, sends message 1 and returns to
			// idle.
			if (voicePlayer == null) {
				voicePlayer = new AudioPlayer(activity, mediaPlayer);
				voiceHandler.sendEmptyMessage(0);
				voicePlayer.playUrl(userDetail.getVsign(), voiceHandler);
			} else {
				voicePlayer.stopPlayback();
				voiceHandler.sendEmptyMessage(1);
				voicePlayer = null;
			}
			break;
		// 三个礼物头像点击跳转到相应的唤醒人
		case R.id.gift_head1:
			// Each gift head opens that sender's profile only if the list has an entry at its
			// index. This screen finishes first, so profiles do not pile up on the back stack.
			if (giftUsers != null && giftUsers.size() >= 1) {
				this.finish();
				Intent intent = new Intent(activity, WakeUpPersonActivity.class);
				intent.putExtra("taid", giftUsers.get(0).getUserId());
				startActivity(intent);
				playStartAnimation();
			}
			break;
		case R.id.gift_head2:
			if (giftUsers != null && giftUsers.size() >= 2) {
				this.finish();
				Intent intent = new Intent(activity, WakeUpPersonActivity.class);
				intent.putExtra("taid", giftUsers.get(1).getUserId());
				startActivity(intent);
				playStartAnimation();
			}
			break;
		case R.id.gift_head3:
			if (giftUsers != null && giftUsers.size() >= 3) {
				this.finish();
				Intent intent = new Intent(activity, WakeUpPersonActivity.class);
				intent.putExtra("taid", giftUsers.get(2).getUserId());
				startActivity(intent);
				playStartAnimation();
			}
			break;
		// 最近动态
		case R.id.ta_oneday_layout:
			Intent intent1 = new Intent(activity, OnedayUserActivity.class);
			intent1.putExtra("userid", taId);
			activity.startActivity(intent1);
			playStartAnimation();
			break;
		// 关注
		case R.id.person_follow_layout:
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				if (ClockHelper.isLoggedIn()) {
					if (blacklist != null && blacklist.contains(taId)) {
						Toast.makeText(activity, R.string.wakemeperson_blacklist, Toast.LENGTH_LONG).show();
						return;
					}
					// Follows only when the loaded profile has isAtten 0. Unfollowing is done from
					// the more menu instead.
					if (userDetail != null && userDetail.getIsAtten() == 0) {
						followUser();
					}
				} else {
					ActivityNavigator.getInstance().open(this, LoginActivity.class, false);
				}
			}
			break;
		// 唤醒好友
		case R.id.person_wakefriends_layout:
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				// A friend who can be woken opens the recorder in friends mode. canWakeFriend is
				// then cleared, so another tap shows the disabled toast until bindUser runs again.
				// In the toasts, the she string is used when sex is 0 or the profile is missing,
				// and the he string for any other value.
				if (isFriend) {
					if (canWakeFriend && userDetail != null) {
						Intent intent = new Intent(activity, RecordMainActivity.class);
						intent.putExtra("friendID", taId);
						intent.putExtra("nickname", userDetail.getNickNm());
						intent.putExtra("wakeMode", "friends");
						activity.startActivity(intent);
						playStartAnimation();
						canWakeFriend = false;
					} else {
						int sex = userDetail != null ? userDetail.getSex() : 0;
						String s = String.format(activity.getResources().getString(R.string.wake_up_friend_disable),
								sex == 0 ? activity.getResources().getString(R.string.wakemeperson_she)
										: activity.getResources().getString(R.string.wakemeperson_he));
						Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
					}
				} else {
					int sex = userDetail != null ? userDetail.getSex() : 0;
					String s = String.format(activity.getResources().getString(R.string.wake_up_not_friend),
							sex == 0 ? activity.getResources().getString(R.string.wakemeperson_she)
									: activity.getResources().getString(R.string.wakemeperson_he));
					Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 送礼物
		case R.id.send_gift_layout:
			showGiftDialog();
			break;
		// 私信
		case R.id.person_sendmsg_layout:
			if (NetworkUtils.checkNetworkWithToast(activity)) {
				if (ClockHelper.isLoggedIn()) {
					if (blacklist != null && blacklist.contains(taId)) {
						Toast.makeText(activity, R.string.wakemeperson_blacklist, Toast.LENGTH_LONG).show();
						return;
					}
					if (userDetail != null) {
						// Chooses the chat table. If the say-hi table sayhi_ plus userId has
						// messages with taId, the shared sayhi_xmpp_ table is used; otherwise a
						// per-pair table is used. Example: userId u1 and taId t9 with no say-hi
						// gives message_xmpp_u1_t9.
						String sayhiTbName = "sayhi_xmpp_" + app.getUserId();
						String mTbName = "sayhi_" + app.getUserId();
						// 是否有打招呼记录
						boolean hasSayHi = settings.getMessageCount(taId, mTbName) > 0;
						String chatTable = hasSayHi ? sayhiTbName : "message_xmpp_" + app.getUserId() + "_" + taId;
						Intent intent = new Intent(activity, ChatClientActivity.class);
						intent.putExtra("NickNm", remarkName);
						intent.putExtra("Photo", userDetail.getPhoto());
						intent.putExtra("sPhoto", userDetail.getSphoto());
						intent.putExtra("taid", taId);
						intent.putExtra("tableName", chatTable);
						startActivity(intent);
						playStartAnimation();
					}
				} else {
					ActivityNavigator.getInstance().open(this, LoginActivity.class, false);
				}
			}
			break;
		case R.id.rightButton:
			showMoreMenu();
			break;
		}
	}

	/**
	 * 显示更多的对话框
	 */
	private void showMoreMenu() {
		// Builds a menu with four rows: remark, unfollow, blacklist and report. show() comes
		// before setContentView because AlertDialog installs its own layout when first shown,
		// which would otherwise replace this view.
		AlertDialog menuDialog = new AlertDialog.Builder(activity).create();
		menuDialog.show();
		menuDialog.setCanceledOnTouchOutside(true);
		LayoutInflater menuInflater = LayoutInflater.from(activity);
		final View menuview = menuInflater.inflate(R.layout.menu_mydialog, null);
		menuDialog.setContentView(menuview);
		Display defaultDisplay = menuDialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = menuDialog.getWindow().getAttributes();
		// Width is 88.9 percent of the display width, truncated to an int: a 1080 px wide display
		// gives 960.
		attributes.width = (int) ((float) defaultDisplay.getWidth() * 0.889F);
		menuDialog.getWindow().setAttributes(attributes);
		LinearLayout layout1 = (LinearLayout) menuview.findViewById(R.id.menu_mydialog_layout1);
		// 显示备注布局
		layout1.setVisibility(View.VISIBLE);
		Button btn1 = (Button) menuview.findViewById(R.id.menu_mydialog_btn1);
		btn1.setText(R.string.remarks);
		LinearLayout layout2 = (LinearLayout) menuview.findViewById(R.id.menu_mydialog_layout2);
		layout2.setVisibility(View.VISIBLE);
		Button btn2 = (Button) menuview.findViewById(R.id.menu_mydialog_btn2);
		btn2.setText(R.string.first_cancel_follow);
		// 如果是关注状态.显示取消关注按钮,否则不显示.
		if (userDetail != null && userDetail.getIsAtten() == 1) {
			// The unfollow row is set visible above, then kept only when the user is already
			// followed (isAtten 1).
			layout2.setVisibility(View.VISIBLE);
		} else {
			layout2.setVisibility(View.GONE);
		}
		LinearLayout layout3 = (LinearLayout) menuview.findViewById(R.id.menu_mydialog_layout3);
		layout3.setVisibility(View.VISIBLE);
		Button btn3 = (Button) menuview.findViewById(R.id.menu_mydialog_btn3);
		btn3.setText(R.string.add_black);
		LinearLayout layout4 = (LinearLayout) menuview.findViewById(R.id.menu_mydialog_layout4);
		layout4.setVisibility(View.VISIBLE);
		Button btn4 = (Button) menuview.findViewById(R.id.menu_mydialog_btn4);
		btn4.setText(R.string.add_report);
		// 备注
		btn1.setOnClickListener(new WakeUpPersonCancelListener(this, menuDialog));
		// 取消关注
		btn2.setOnClickListener(new WakeUpPersonDialogActionListener(this, menuDialog));
		// 加入黑名单
		btn3.setOnClickListener(new WakeUpPersonBlackListListener(this, menuDialog));
		// 举报
		btn4.setOnClickListener(new WakeUpPersonReportListener(this, menuDialog));
	}

	/**
	 * 显示备注对话框
	 */
	final void showRemarkDialog() {
		// Shows an edit dialog filled with remarkName, with the cursor at the end. Clearing
		// FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the edit text take input focus in the
		// AlertDialog, and SOFT_INPUT_STATE_VISIBLE then opens the keyboard.
		AlertDialog resetMydialog = new AlertDialog.Builder(activity).create();
		resetMydialog.show();
		resetMydialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		resetMydialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		LayoutInflater resetInflater = LayoutInflater.from(activity);
		final View resetMyview = resetInflater.inflate(R.layout.alert_mydialog, null);
		resetMydialog.setContentView(resetMyview);
		Display defaultDisplay = resetMydialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = resetMydialog.getWindow().getAttributes();
		// 94.7 percent of the display width, truncated: 1080 px gives 1022.
		attributes.width = (int) ((float) defaultDisplay.getWidth() * 0.947F);
		resetMydialog.getWindow().setAttributes(attributes);
		RelativeLayout titlelayout = (RelativeLayout) resetMyview.findViewById(R.id.alert_mydialog_title_layout);
		titlelayout.setVisibility(View.VISIBLE);
		TextView title = (TextView) resetMyview.findViewById(R.id.alert_mydialog_title);
		title.setText(R.string.first_nicknm_modified);
		TextView content = (TextView) resetMyview.findViewById(R.id.alert_mydialog_content);
		content.setVisibility(View.GONE);
		// 显示输入名字的编辑框
		final EditText edittext = (EditText) resetMyview.findViewById(R.id.alert_mydialog_edittext);
		edittext.setVisibility(View.VISIBLE);
		edittext.setText(remarkName);
		edittext.setSingleLine();
		// 设置光标在末尾
		Editable txt = edittext.getText();
		Selection.setSelection(txt, txt.length());
		// cancel取消备注
		Button cancel = (Button) resetMyview.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		// ok确认修改备注
		Button ok = (Button) resetMyview.findViewById(R.id.alert_mydialog_ok);
		ok.setOnClickListener(new WakeUpPersonRemarkListener(this, resetMydialog, edittext));
		// 取消按钮,关闭对话框
		cancel.setOnClickListener(new WakeUpPersonDismissListener(this, resetMydialog));
	}

	/**
	 * 显示取消关注对话框
	 */
	final void showUnfollowDialog() {
		// Reuses the same alert layout as a confirm prompt with the title row hidden. Unlike the
		// remark dialog it has no edit text and leaves the window flags untouched.
		AlertDialog resetMydialog = new AlertDialog.Builder(activity).create();
		resetMydialog.show();
		LayoutInflater resetInflater = LayoutInflater.from(activity);
		final View resetMyview = resetInflater.inflate(R.layout.alert_mydialog, null);
		resetMydialog.setContentView(resetMyview);
		Display defaultDisplay = resetMydialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = resetMydialog.getWindow().getAttributes();
		attributes.width = (int) ((float) defaultDisplay.getWidth() * 0.947F);
		resetMydialog.getWindow().setAttributes(attributes);
		RelativeLayout titlelayout = (RelativeLayout) resetMyview.findViewById(R.id.alert_mydialog_title_layout);
		titlelayout.setVisibility(View.GONE);
		TextView title = (TextView) resetMyview.findViewById(R.id.alert_mydialog_title);
		title.setText(R.string.tips);
		TextView content = (TextView) resetMyview.findViewById(R.id.alert_mydialog_content);
		content.setText(R.string.wakemeperson_cancelguanzhu);
		Button cancel = (Button) resetMyview.findViewById(R.id.alert_mydialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		// 取消取消关注
		cancel.setOnClickListener(new WakeUpPersonCloseListener(this, resetMydialog));
		// 确认取消关注
		Button ok = (Button) resetMyview.findViewById(R.id.alert_mydialog_ok);
		ok.setOnClickListener(new WakeUpPersonConfirmListener(this, resetMydialog));
	}

	@SuppressWarnings("unchecked")
	private void loadUserInfo() {
		// Either cache entry may be missing on a first visit. A blank URL skips the header image,
		// and a null profile makes bindUser return at once.
		String helloPicUrl = cache.getAsString("TAUSERINFO_PHOTO_" + taId);
		if (!ClockHelper.isBlank(helloPicUrl)) {
			ImageLoader.getInstance().displayImage(helloPicUrl, personImg, bigPhotoOptions);
		}
		userDetail = (UserDetailBean) cache.getAsObject("TAUSERINFO_" + taId);
		bindUser(userDetail);
	}

	/**
	 * 保存备注
	 */
	void updateRemark(String remark) {
		// The remark is saved through SaveRemarkTask; the title and the local remark table change
		// only after the server call reports success.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			new SaveRemarkTask().execute(remark);
		}
	}

	/**
	 * 关注
	 */
	private void followUser() {
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			// Sends taId and fromType as a string; for example, fromType -1 (no extra given) is
			// sent as "-1". The result arrives on followHandler.
			new AddFollowTask(followHandler).execute(new String[] { taId, String.valueOf(fromType) });
		}
	}

	/**
	 * 取消关注
	 */
	final void cancelFollow() {
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			// Same arguments as followUser; the result arrives on unfollowHandler.
			new CancelFollowTask(unfollowHandler).execute(new String[] { taId, String.valueOf(fromType) });
		}
	}

	/**
	 * 发送一条聊天消息给对方
	 */
	final void sendChatMessage(String content, boolean notify) {
		// Requires userDetail to be loaded, since it reads sphoto, photo and nickname from it. The
		// small photo is used when it is not blank, otherwise the full photo. The message carries
		// sessionId and is passed to XmppManager with the notify flag.
		String jid = ClockHelper.toJid(taId);
		String sphoto = userDetail.getSphoto();
		ChatMessage message = ChatMessageFactory.createTextMessage(jid, content,
				ClockHelper.isBlank(sphoto) ? userDetail.getPhoto() : sphoto, userDetail.getNickNm(), 0L, sessionId);
		XmppManager.getInstance().sendText(message, notify);
	}

	/**
	 * 通知好友列表更新
	 */
	final void sendUpdateBroadcast() {
		// Broadcasts the friends-update action with fromType attached; SaveRemarkTask calls this
		// after a remark is saved.
		Intent intent = new Intent("com.veldalin.clock.action.update.friends");
		intent.putExtra("fromtype", fromType);
		sendBroadcast(intent);
	}

	/**
	 * 显示最近动态文字
	 */
	void showLatestCircle(Circle circle) {
		// Shows the text view, then lets SubjectUtils render the circle into it.
		onedayText.setVisibility(View.VISIBLE);
		SubjectUtils.bindSubject(activity, circle, onedayText);
	}

	/**
	 * 显示最近动态图片
	 */
	void showLatestImage(List<CircleFile> files) {
		// Loads only the first file's small URL. With an empty list the view is still made visible
		// with whatever image it already held. files must not be null.
		if (files.size() > 0) {
			CircleFile file = files.get(0);
			ImageLoader.getInstance().displayImage(file.getSurl(), onedayImg, photoOptions);
		}
		onedayImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 最近动态为闹钟时显示闹钟图片
	 */
	final void showAlarmImage() {
		// Shows a fixed alarm drawable instead of a photo.
		onedayImg.setImageResource(R.drawable.oneday_comment_alarm);
		onedayImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示送礼物弹窗
	 */
	private void showGiftDialog() {
		// Each call builds a new dialog and replaces giftDialog and coinTxt. The gift list comes
		// from the gift_json preference. If that does not parse, the dialog still shows the
		// nickname but has no grid adapter and no button listeners. The coin label shows the
		// diamond count followed by " >", so 120 becomes "120 >".
		giftDialog = new Dialog(this, R.style.popSendGiftStyle);
		giftDialog.setContentView(R.layout.pop_send_gift);
		giftDialog.show();
		RelativeLayout root = (RelativeLayout) giftDialog.findViewById(R.id.pop_send_root);
		ImageView close = (ImageView) giftDialog.findViewById(R.id.pop_send_gift_close);
		TextView name = (TextView) giftDialog.findViewById(R.id.pop_send_gift_name);
		name.setText(nickName);
		GridView giftGrid = (GridView) giftDialog.findViewById(R.id.pop_send_gift_grid);
		giftGrid.setSelector(new ColorDrawable(0));
		coinTxt = (TextView) giftDialog.findViewById(R.id.coin);
		TextView rechargeTitle = (TextView) giftDialog.findViewById(R.id.recharge_title);
		GetGiftRes giftRes = ClockHelper.parseGiftRes(PreferenceHelper.getNotClearString("gift_json", ""));
		if (giftRes != null) {
			giftList = giftRes.getList();
			giftDialogAdapter = new GiftAdapter(this, giftList, giftSelectListener);
			giftGrid.setAdapter(giftDialogAdapter);
			coinTxt.setText(app.getDiamondCount() + " >");
			Button send = (Button) giftDialog.findViewById(R.id.send);
			send.setOnClickListener(new WakeUpPersonSendGiftListener(this));
			root.setOnClickListener(new WakeUpPersonCloseDialogListener(this));
			close.setOnClickListener(new WakeUpPersonDismissDialogListener(this));
			coinTxt.setOnClickListener(new WakeUpTopupButtonListener(this));
			rechargeTitle.setOnClickListener(new WakeUpTopupClickListener(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only taId is replaced. The views are not rebound here, but onResume follows and its
		// LoadUserTask fetches the new user. fromType keeps the value read in onCreate.
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.hasExtra("taid")) {
			taId = intent.getStringExtra("taid");
		}
	}

	/**
	 * 本地没有礼物列表时请求礼物列表
	 */
	private void fetchGiftListIfEmpty() {
		// Requests the list only when the stored gift_json does not parse, so a usable local copy
		// skips the network call.
		if (ClockHelper.parseGiftRes(PreferenceHelper.getNotClearString("gift_json", "")) == null) {
			new GiftListTask().execute(new String[0]);
		}
	}

	/**
	 * 选中礼物的回调
	 */
	public interface OnGiftSelectListener {
		void onGiftSelected(GetGiftBean gift);
	}

	/**
	 * 加载用户信息后更新唤醒人信息
	 */
	class LoadUserTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Both requests run one after the other in doInBackground, each with its own StateBean.
		 * userDetail and giftUsers are assigned on the background thread, and onPostExecute reads
		 * them on the main thread through bindUser.
		 */
		private List<FriendWallRes> friendWall;
		private StateBean userState = new StateBean();
		private StateBean friendState = new StateBean();

		protected Boolean doInBackground(Void... params) {
			// 发起获取朋友墙请求
			SessionBean sessionBean = new SessionBean();
			sessionBean.setUserId(app.getUserId());
			sessionBean.setSession(app.getSessionId());
			sessionBean.setCoreUser(taId);
			// The wall request is made even if the detail request then fails. onPostExecute uses
			// the wall's first photo whatever the result is.
			friendWall = ApiClient.getInstance().getWall(sessionBean, friendState);

			// 发起获取用户详情请求
			UserDetailBean detail = ApiClient.getInstance().getUserDetail(taId, userState);

			// A null detail returns false, so onPostExecute skips bindUser and the cached profile
			// stays on screen.
			if (detail == null) {
				return false;
			} else {
				userDetail = detail;
				// 从本地取出备注
				String remark = settings.getRemark(taId);
				// The server's remark is replaced by the one stored locally, so bindUser shows the
				// remark saved on this device.
				userDetail.setRemark(remark);
				String mphoto = userDetail.getMphoto();
				// 更新数据库
				UserSimple userSimple = new UserSimple();
				// One UserSimple row updates the user table, both chat user tables and both alarm
				// tables, so the name and photo match across those lists.
				userSimple.setUserId(taId);
				userSimple.setNickNm(userDetail.getNickNm());
				userSimple.setRemark(userDetail.getRemark());
				userSimple.setPhoto(userDetail.getPhoto());
				userSimple.setMphoto(mphoto);
				userSimple.setSphoto(userDetail.getPhoto());
				userSimple.setMobile(userDetail.getMobile());
				userSimple.setPlace(userDetail.getPlace());
				userSimple.setSex(String.valueOf(userDetail.getSex()));
				userSimple.setBirthDay(userDetail.getBirthDay());
				userSimple.setSign(userDetail.getSign());
				userSimple.setVsign(userDetail.getVsign());
				userSimple.setRecover(userDetail.getRecover());
				// 更新本地数据库
				settings.updateUser(userSimple);
				String tableName = "message_" + app.getUserId();
				settings.updateChatUser(userSimple, tableName);
				tableName = "sayhi_" + app.getUserId();
				settings.updateChatUser(userSimple, tableName);
				// 警报
				settings.updateAlarmUser(userSimple, "alarmInfo");
				// 悬浮框
				settings.updateAlarmUser(userSimple, "alarmCustomCollectInfo");

				// 缓存用户信息
				cache.put("TAUSERINFO_" + taId, userDetail);

				// 清除本地缓存图片标志位起作用
				if (MyApplication.getInstance().isPhotoChanged()) {
					// The profile was cached just above, so loadUserInfo can bind it on the next
					// visit. The photo cache for taId is cleared only when the application flags a
					// photo change and the server sets recover to "1".
					if ("1".equals(userSimple.getRecover())) {
						settings.clearPhotoCache(taId);
					}
				}
				// 如果存在于警报或者悬浮框，则缓存一份mphoto
				boolean inAlarm = settings.existsInTable("alarmInfo", taId);
				boolean inCollect = settings.existsInTable("alarmCustomCollectInfo", taId);
				if (inAlarm || inCollect) {
					ImageLoader.getInstance().loadImage(mphoto, ClockHelper.buildDisplayOptions(true, true, 0), null);
				}
				// 三个礼物头像
				giftUsers = userDetail.getGiftUsers();

				return true;
			}

		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Only the first wall entry's photo is used. It becomes the header background and is
			// cached under TAUSERINFO_PHOTO_ for the next visit.
			if (friendWall != null && friendWall.size() > 0) {
				String ffirst = friendWall.get(0).getPhoto();
				if (!ClockHelper.isBlank(ffirst)) {
					ImageLoader.getInstance().displayImage(ffirst, personImg, bigPhotoOptions);
					cache.put("TAUSERINFO_PHOTO_" + taId, ffirst);
				}
			}

			if (result) {
				bindUser(userDetail);
			}
		}
	}

	/**
	 * 保存备注线程
	 */
	class SaveRemarkTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Holds the requested name. This field hides the activity's remarkName, so the outer field
		 * is reached through WakeUpPersonActivity.this.
		 */
		private String remarkName;
		private StateBean remarkState = new StateBean();
		private AddRemarkReq remarkReq = new AddRemarkReq();

		protected Boolean doInBackground(String... params) {
			return saveRemark(params);
		}

		protected void onPostExecute(Boolean result) {
			onRemarkSaved(result);
		}

		/**
		 * params[0] is the new remark; updateRemark passes exactly one string.
		 */
		protected Boolean saveRemark(String... params) {
			remarkName = params[0];
			remarkReq.setTaId(taId);
			remarkReq.setName(remarkName);
			return ApiClient.getInstance().addRemark(remarkReq, remarkState);
		}

		/**
		 * On success it updates the activity's remarkName and title, writes the remark to the
		 * local table and broadcasts a friends update. On failure nothing changes and the old name
		 * stays.
		 */
		protected void onRemarkSaved(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// 备注成功后改变昵称,发送广播
				WakeUpPersonActivity.this.remarkName = remarkName;
				titleTxt.setText(WakeUpPersonActivity.this.remarkName);
				List<UserSimple> userList = new ArrayList<UserSimple>();
				UserSimple user = new UserSimple();
				user.setUserId(taId);
				user.setRemark(remarkName);
				userList.add(user);
				settings.updateRemarks(userList);
				sendUpdateBroadcast();
			}
		}
	}

}
