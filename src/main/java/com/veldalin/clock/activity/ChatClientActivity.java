/*
 * Runs a one-to-one chat screen. It loads stored messages for one partner from the local database,
 * page by page, into a list it shares with ChatAdapter. It sends photo and recorded-ringtone
 * messages through XmppManager and plays voice messages with AudioPlayer2. Partner details and the
 * table name come from the launching Intent and must be read before the views are built, because
 * the title and the first page load use them. Messages start in a greeting table whose name begins
 * with sayhi_xmpp_ and move to a per-partner table once a photo or ringtone is sent from here. A
 * report mode hides the input bar and submits the picked messages with a user report, while XMPP
 * broadcasts reload the newest page and the typed draft is restored on create and saved on
 * destroy.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldalin.clock.adapter.ChatAdapter;
import com.veldalin.clock.adapter.EmojiPagerAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.DraftBean;
import com.veldalin.clock.bean.MessageXmppBean;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.ReportReasonBean;
import com.veldalin.clock.bean.ResChatBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener.RecordCallback;
import com.veldalin.clock.listener.VoiceSendListener;
import com.veldalin.clock.listener2.CheckableListener;
import com.veldalin.clock.manager.MessageCallback;
import com.veldalin.clock.task.RelationSaveTask;
import com.veldalin.clock.task.RelationTask;
import com.veldalin.clock.utils.ActivityManager2;
import com.veldalin.clock.utils.AudioPlayer2;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.ImageUtils;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.ProximityManager;
import com.veldalin.clock.view.PullToRefreshListView;
import com.veldalin.clock.xmpp.ChatMessage;
import com.veldalin.clock.xmpp.ChatMessageFactory;
import com.veldalin.clock.xmpp.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ChatClientActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener,
	CheckableListener, ActivityManager2.ActivityFinishListener {	
	// 语音
	ProximityManager voiceHelper;
	/**
	 * Switched to MODE_IN_COMMUNICATION by setChecked, and set back to MODE_NORMAL on pause, on
	 * destroy and when the speaker is turned off.
	 */
	AudioManager audioManager;
	/**
	 * Flipped by each isChecked call; setChecked works from its own parameter of the same name,
	 * not from this field.
	 */
	private boolean speakerOn;
	PullToRefreshListView messageList;
	Button sendButton, recordButton;
	EditText inputEditText;
	CheckBox voiceModeCheck, attachCheck;	
	GestureDetectorCompat gestureDetector;	
	UserSimple chatUser = new UserSimple();
	boolean initialized = false;
	/**
	 * Page number for loadMessages; page 1 is offset 0, and reloadLatestMessages resets it to 1.
	 */
	public int pageIndex = 1;
	/**
	 * The same list object is handed to ChatAdapter, so changes made by loadMessages show only
	 * after notifyDataSetChanged; index 0 is the top row.
	 */
	List<MessageXmppBean> messages = new ArrayList<MessageXmppBean>();
	ChatAdapter messageAdapter;	
	/**
	 * Messages picked in report mode; they are read when the report is submitted and emptied by
	 * exitReportMode.
	 */
	List<MessageXmppBean> selectedMessages = new ArrayList<MessageXmppBean>();
	/**
	 * Created only when onCreate finds no network, and then installed as the player's listener.
	 */
	VoiceSendListener historyLoader = null;
	DbManager chatDatabase = null;
	// True while the chat partner is not followed yet, so the menu offers follow.
	boolean canFollow = false;
	/**
	 * Passed to VoiceSendListener and into image messages; nothing in this class changes it from
	 * the empty string.
	 */
	String chatTag = "";

	// 录音提示框相关
	View sendTipsView;
	Drawable voiceSendDrawable;
	ImageView dialogImage;
	TextView dialogTips;
	
	private ImageView pageDot0, pageDot1, pageDot2, pageDot3;
	private GridView emojiGridFirst, emojiGridSecond, emojiGridThird, emojiGridFourth, attachGrid;
	View emojiButton;
	private ViewPager emojiPager;
	private ArrayList<View> emojiPages;
	RelativeLayout tipsLayout;
	
	private TextView titleText, rightText;
	private RelativeLayout bottomLayout;
	private ImageView rightButtonImage;
	private InputMethodManager inputMethodManager;	
	private Dialog alarmDialog;

	private static final int PICK_FROM_CAMERA = 0x01;
	private static final int PICK_FROM_PHOTOS = 0x03;

	private static final int ASK_MSG = 11; // 照片异步压缩完成
	
	Uri photoUri;	
	private String photoPath;
	int mode;
	
	// xmpp
	XmppManager xmppManager;
	/**
	 * Path of the last voice file handed to the player; it is replayed when the received-message
	 * area is tapped.
	 */
	String playingPath = "";
	/**
	 * Index in messages of the voice message last started; -100 means none, the same sentinel that
	 * playVoiceMessage rejects.
	 */
	private int playingPosition = -100;
	/**
	 * When not -100, setChecked(true) switches the audio mode and posts a delayed message to
	 * photoHandler.
	 */
	int pendingPosition = -100;
	
	/**
	 * Starts as the greeting table of the current user, so MyApplication must already hold the
	 * user id when this field is set. readIntentExtras may replace it, and switchToMessageTable
	 * rewrites it to the per-partner table.
	 */
	String tableName = "sayhi_xmpp_" + MyApplication.getInstance().getUserId();	

	private XmppBroadcastReceiver xmppReceiver;
	/**
	 * Paused and released in both onPause and onDestroy.
	 */
	AudioPlayer2 mediaPlayer = new AudioPlayer2(FileUtils.clockChatMp3File(), 8000, 32);

	/** 举报模式, 是否显示举报按钮 */
	private boolean reportMode = false;
	
	/**
	 * Receives the result of the RelationTask started in onCreate when the network is up.
	 */
	private Handler taskHandler = new ChatClientRelationHandler(this);
			
	int sendCount = 0;
	int loadCount = 0;
	int errorCount = 0;
	int lastState = 0;

	RecordCallback recordListener = new ChatClientPlaybackCallback(this);
	/**
	 * Shared by the offline VoiceSendListener built in onCreate and by xmppManager.sendImage.
	 */
	MessageCallback loadCallback = new ChatClientVoiceCallback(this);

	/**
	 * Installed as the adapter's update handler in initViews.
	 */
	private Handler adapterHandler = new VoiceDownloadHandler(this);
	
	/**
	 * Given to ChatAdapter; it receives ASK_MSG with a compressed photo path from
	 * PhotoCompressTask and what=10 from setChecked.
	 */
	Handler photoHandler = new ChatMessageUpdateHandler(this);
	
	Handler voiceHandler = new FollowHandler(this);
	
	Handler dialogHandler = new BlacklistHandler(this);
	
	/** 举报按钮: 消息举报 */
	private Handler reportHandler = new ReportHandler(this);
		
	/** 铃声广播接收器 */
	private BroadcastReceiver ringtoneReceiver = new RingtoneReceiver(this);
	
	Handler chatHandler = new FollowCancelHandler(this);
	
	/**
	 * Order matters here. photoPath is set before initPhotoFile uses it. readIntentExtras fills
	 * chatUser and tableName before initViews loads the first page and sets the title.
	 * bindListeners and initEmojiPanel need the views that initViews looks up. Both receivers
	 * registered here are unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_client);		
		chatDatabase = DbManager.getInstance(activity);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		voiceHelper = new ProximityManager(this, this);		
		xmppManager = XmppManager.getInstance();
		// One fixed temp file, used both for camera output and for scaled picked images before
		// they are renamed and sent.
		photoPath = FileUtils.chatImagesDir() + File.separator + "temp_photo.jpg";
		initPhotoFile();
		xmppReceiver = new XmppBroadcastReceiver(); // xmpp广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.intent.action.WHEN_XMPP");	
		this.registerReceiver(xmppReceiver, myIntentFilter);
		IntentFilter ringtoneFilter = new IntentFilter();
		ringtoneFilter.addAction("android.intent.action.xmpp.ringtone");
		registerReceiver(ringtoneReceiver, ringtoneFilter);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		readIntentExtras();
		initViews();
		
		bindListeners();
		initEmojiPanel();
		
		gestureDetector = new GestureDetectorCompat(this, new SwipeBackGestureListener());
		// Paired with removeFinishListener in onDestroy.
		ActivityManager2.getInstance().addFinishListener(this);
		
		app.chatVisible = false;
		// With a network, the relation with the partner is fetched and reported to taskHandler.
		// Without one, a VoiceSendListener starting at offset 0 is built at once and given to the
		// player.
		if (NetworkUtils.checkNetworkWithToast(this)) {			
			new RelationTask(taskHandler).execute(chatUser.getUserId());
		} else {
			historyLoader = new VoiceSendListener(chatUser, loadCallback, 0, chatTag);
			mediaPlayer.setListener(historyLoader);
		}
		
		// 显示用户输入草稿
		DraftBean draft = chatDatabase.getDraftChat(chatUser.getUserId());
		// The draft is rebuilt as spannable emoji text so stored emoticon codes show as images;
		// this needs inputEditText, which initViews sets.
		if (draft != null) {
			String text = draft.getContent();
			SpannableString spannableString = EmojiUtils.buildEmojiText(activity, text, Emoticons.emoticonPattern);
			inputEditText.setText(spannableString);
		}
	}
	
	/**
	 * Starts background compression only when the application-wide photoPaths list has entries;
	 * PhotoCompressTask empties that list when it finishes.
	 */
	@Override
	public void onPhotosReady() {
		if (MyApplication.getInstance().photoPaths.size() > 0) {
			compressSelectedPhotos();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
		
	/**
	 * Handles the tips overlay, the back button, the two buttons of the alarm dialog and the
	 * top-right button. Request codes 13 and 14 started here are matched in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_client_tips_layout:
			// 隐藏提示窗
			tipsLayout.setVisibility(View.GONE);
			break;
		// 返回
		case R.id.leftButton:
			// In report mode, back leaves report mode instead of closing the screen.
			if (reportMode) {
				exitReportMode();
			} else {
				finish();
				playFinishAnimation();
			}					
			break;
		case R.id.alarm_record:
			if (alarmDialog != null) {
				alarmDialog.dismiss();
			}
			Intent intent = new Intent(this, RecordMainActivity.class);				
			intent.putExtra("friendID", chatUser.getUserId());
			intent.putExtra("nickname", chatUser.getNickNm());
			intent.putExtra("wakeMode", "record_chat_ringtone");
			startActivityForResult(intent, 13);
			playStartAnimation();			
			break;
		case R.id.alarm_history:
			if (alarmDialog != null) {
				alarmDialog.dismiss();
			}
			Intent i2 = new Intent(this, RecordHistoryActivity.class);
			i2.putExtra("fromMode", 1);
			startActivityForResult(i2, 14);
			playStartAnimation();		
			break;
		case R.id.rightButton:
			// 举报用户，并把选择的消息一并举报给后台
			if(reportMode){
				// In report mode the right button submits a user report, but only with a network;
				// outside report mode it opens the follow, blacklist and report menu.
				if(NetworkUtils.checkNetworkWithToast(activity)){
					RelationBean obj = new RelationBean();
					obj.setTaId(chatUser.getUserId());
					obj.setReportType("100");
					obj.setReportFrom("41");
					
					//将取证消息传 后台
					String s = "";
					
					List<ReportReasonBean> list = new ArrayList<ReportReasonBean>();
					// Each selected message becomes one reason entry: its category mapped by
					// toReportType, its content from buildReportContent, and its time.
					for (MessageXmppBean m: selectedMessages) {
						int category = m.getMsgcategory();
						String type = toReportType(category);
						String content = buildReportContent(m);
						ReportReasonBean r = new ReportReasonBean();
						r.setType(type);
						r.setContent(content);
						r.setTime(m.getTime());
						list.add(r);
					}
					
					// With no selected messages the reason stays an empty string, not an empty
					// JSON array.
					if (list != null && list.size() > 0) {
						Gson gson = new Gson();
						Type token = new ChatClientReportReasonToken(this).getType();
						s = gson.toJson(list, token);						
					}					
					obj.setReason(s);					
					// The save result arrives at reportHandler.
					RelationSaveTask task = new RelationSaveTask(obj, reportHandler);
					task.execute();
				}
			}else{
				showMoreMenu();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops proximity handling, releases the player and the adapter's media, and puts the audio
	 * mode back to normal whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		voiceHelper.disable();
		voiceHelper.releaseWakeLock(0);
		if (mediaPlayer != null) {			
			mediaPlayer.pause();
			mediaPlayer.release();
		}
		// The adapter holds its own playback, which is stopped separately from mediaPlayer.
		messageAdapter.stopMedia();
		audioManager.setMode(AudioManager.MODE_NORMAL);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Undoes onCreate. It clears the current chat id set by readIntentExtras, unregisters both
	 * receivers and drops the finish listener. It then stores the text box as a draft, or deletes
	 * the draft if the box is blank.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		voiceHelper.disable();
		voiceHelper.releaseWakeLock(0);
		app.currentChatId = "";
		unregisterReceiver(xmppReceiver);
		unregisterReceiver(ringtoneReceiver);
		if (mediaPlayer != null) {			
			mediaPlayer.pause();
			mediaPlayer.release();
		}
		audioManager.setMode(AudioManager.MODE_NORMAL);
		ActivityManager2.getInstance().removeFinishListener(this);
		saveDraft();
	}

	/**
	 * Camera and gallery results are handled first, by request code; a gallery result with no data
	 * returns before the RESULT_OK block. Any RESULT_OK then moves the chat to the message table,
	 * and codes 13 and 14 send a ringtone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File photo = new File(photoPath);
		switch (requestCode) {
		case PICK_FROM_CAMERA:
			// The camera writes to photoPath, so the file must exist and the Uri built by
			// initPhotoFile must be present.
			if (photo.exists() && photoUri != null) {
				handlePickedImage(data);
			}
			break;
		case PICK_FROM_PHOTOS:
			if (data != null) {
				handlePickedImage(data);
			} else {
				return;
			}
			break;
		default:
			break;
		}

		// 录音回调
		if (resultCode == RESULT_OK) {
			switchToMessageTable();
			// Code 13 comes back from RecordMainActivity with the path of the new recording.
			if(requestCode == 13){
				//录音返回到聊天界面， 发送去录音
				String localPath = data.getStringExtra("ringtone_localpath");
				String sphoto = chatUser.getSphoto();
				XmppManager.getInstance().sendSharedMessage(chatUser.getUserId(), sphoto, chatUser.getNickNm(), true, localPath);
			}else if(requestCode == 14){
				//选择历史 发送这个录音
				AlarmRes res = (AlarmRes) data.getSerializableExtra("chat_ringtone");
				if(res != null){					
					String sphoto = chatUser.getSphoto();					
					// An alarm id of "-1" marks a recording stored only locally, which is sent as
					// a shared file. Any other id is sent as a ringtone message: the id goes in
					// its JSON body with message type 2, and the whole AlarmRes goes as JSON in
					// its tag.
					if ("-1".equals(res.getAlarmId())) {
						//此录音为本地录音
						XmppManager.getInstance().sendSharedMessage(chatUser.getUserId(), sphoto, chatUser.getNickNm(), true, res.getLocalPath());
					} else {
						Gson gson = new Gson();
						Type tresponse = new ChatClientAlarmResToken(this).getType();
						String alarmRes = gson.toJson(res, tresponse);		
						
						ResChatBean r = new ResChatBean();
						r.setAlarmId(res.getAlarmId());
						r.setMessagetype("2");
						JSONObject json = ClockHelper.toJsonObject(r);
						
						String toId = ClockHelper.normalizeJid(chatUser.getUserId());
						ChatMessage chatMessage = ChatMessageFactory.createRecordRingtoneMessage(toId, json.toString(),
								sphoto, chatUser.getNickNm(), 0L);
						chatMessage.setTag(alarmRes);
						XmppManager.getInstance().sendRecordRingtone(chatMessage, true);
					}
				}
			}
		}
	}
	
	/**
	 * A back-key press-down is always consumed: it leaves report mode if that is on, and otherwise
	 * finishes the screen with the exit animation. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (reportMode) {
				exitReportMode();
			} else {
				finish();
				playFinishAnimation();
			}
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
	
	
	/**
	 * Looks up every view the screen uses and loads the first page of 20 into messages before the
	 * adapter is created. It scrolls to the end when anything was loaded and shows the tips
	 * overlay only for an empty chat.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.TextTitle);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(chatUser.getNickNm());			
		
		ImageView leftObjImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftObjImg.setVisibility(View.VISIBLE);
		leftObjImg.setBackgroundResource(R.drawable.selector_topbar_back);

		rightButtonImage = (ImageView) findViewById(R.id.rightButtonImg);
		rightButtonImage.setBackgroundResource(R.drawable.btn_chat_more);
		rightButtonImage.setVisibility(View.VISIBLE);
		
		//举报实现
		rightText =  (TextView) findViewById(R.id.TextRight);
		// The submit text stays hidden until enterReportMode swaps it in for the menu image.
		rightText.setVisibility(View.GONE);
		rightText.setText(R.string.submit);
			
		bottomLayout = (RelativeLayout) findViewById(R.id.chat_bottom_layout);
		bottomLayout.setVisibility(View.VISIBLE);
		
		messageList = (PullToRefreshListView) findViewById(R.id.formclient_listview);		
		messageList.setDivider(null);
		
		pageIndex = 1;
		// This runs before messageAdapter exists, so refresh is false and no notify is needed.
		loadMessages(chatUser.getUserId(), pageIndex, 20, false);
		messageAdapter = new ChatAdapter(activity, messages, photoHandler, tableName, chatUser);
		messageAdapter.setUpdateHandler(adapterHandler);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemLongClickListener(this);
		
		if(messages.size() > 0)
			messageList.setSelection(messages.size());

		sendButton = (Button) findViewById(R.id.formclient_btsend);
		inputEditText = (EditText) findViewById(R.id.formclient_text);
		
		emojiPager = (ViewPager) findViewById(R.id.viewpager);
		
		pageDot0 = (ImageView) findViewById(R.id.page0_select);
		pageDot1 = (ImageView) findViewById(R.id.page1_select);
		pageDot2 = (ImageView) findViewById(R.id.page2_select);
		pageDot3 = (ImageView) findViewById(R.id.page3_select);
		
		recordButton = (Button) findViewById(R.id.recordBtn);		
		voiceModeCheck = (CheckBox) findViewById(R.id.voice_input_modechangebtn);
		voiceModeCheck.setChecked(false);
		
		attachGrid = (GridView) findViewById(R.id.attachView);
		
		attachCheck = (CheckBox) findViewById(R.id.formclient_btattach);
		attachCheck.setChecked(false);
		
		sendTipsView = findViewById(R.id.sendtips);
		dialogImage = (ImageView) findViewById(R.id.dialog_image);
		voiceSendDrawable = getResources().getDrawable(R.anim.voice_send);
		dialogTips = (TextView) findViewById(R.id.dialog_tips);
		
		emojiButton = findViewById(R.id.att_biaoqing);
				
		tipsLayout = (RelativeLayout) findViewById(R.id.chat_client_tips_layout);
		tipsLayout.setOnClickListener(this);
		if (messages.size() <= 0) {
			tipsLayout.setVisibility(View.VISIBLE);
		}		
	}

	/**
	 * Deletes any leftover temp photo and keeps a file Uri for it; onActivityResult checks
	 * photoUri before it handles a camera result.
	 */
	private void initPhotoFile() {
		File photo = new File(photoPath);
		// 删除旧文件
		if (photo.exists())
			photo.delete();
		if (photo != null)
			photoUri = Uri.fromFile(photo);
	}

	/**
	 * All three sources end the same way: the image is scaled with 640 and 640, rotated, written
	 * to photoPath and sent. A Uri that ImageUtils can resolve uses the rotation it reports. A Uri
	 * it cannot resolve is read as a file path with a fixed rotation of 90. No Uri at all means a
	 * camera shot, which is rotated by its EXIF data.
	 */
	private void handlePickedImage(Intent intent) {
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();

			Map<String, String> imgMap = ImageUtils.getImageInfoFromUri(uri);
			if (imgMap != null) {
				int rotate = ClockHelper.parseIntSafe(imgMap.get("rotate"));
				String path = imgMap.get("path");
				File systemPhoto = new File(path);
				if (systemPhoto.exists()) {
					ImageUtils.scaleRotateAndSave(systemPhoto, 640, 640, rotate, photoPath);
					sendPhotoMessage(photoPath);
				}
			}
			// 找不到路径，ImageUtils失败
			else {
				if (uri != null) {
					String path = uri.getPath();
					File systemPhoto = new File(path);
					if (systemPhoto.exists()) {
						ImageUtils.scaleRotateAndSave(systemPhoto, 640, 640, 90, photoPath);
						sendPhotoMessage(photoPath);
					}
				}
			}
		}
		// 拍照，没有 intent.getData()
		else {
			File capturedPhoto = new File(photoPath);
			if (capturedPhoto.exists()) {
				ImageUtils.scaleRotateAndSave(capturedPhoto, 640, 640, ImageUtils.readExifRotation(capturedPhoto.getAbsolutePath()), photoPath);
				sendPhotoMessage(photoPath);
			}
		}	
	}
	
	/**
	 * Every extra is optional; a missing one leaves chatUser's default or the greeting table name
	 * in place. The partner id is also stored as app.currentChatId, which onDestroy clears.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("NickNm") ) {
			String nickName = intent.getStringExtra("NickNm");
			chatUser.setNickNm(nickName);
		}
		if (intent.hasExtra("sPhoto")) {
			String photo = intent.getStringExtra("sPhoto");
			chatUser.setSphoto(photo);
		}
		if (intent.hasExtra("taid")) {
			String userId = intent.getStringExtra("taid");
			chatUser.setUserId(userId);
			app.currentChatId = userId;
		}
		if (intent.hasExtra("tableName"))
			tableName = intent.getStringExtra("tableName");
	}
	
	/**
	 * Must run after initViews, since every listener here is attached to a view that initViews
	 * looked up.
	 */
	private void bindListeners() {
		inputEditText.setOnClickListener(new ChatClientInputFocusListener(this));
		inputEditText.setOnFocusChangeListener(new ChatClientFocusChangeListener(this));
		inputEditText.addTextChangedListener(new ChatClientInputWatcher(this));
		
		messageList.setOnScrollListener(new ChatClientScrollListener(this));
		
		messageList.setOnTouchListener(new ChatClientTouchListener(this));
		messageList.setRefreshListener(new ChatClientLoadMoreListener(this));
		
		sendButton.setOnClickListener(new ChatClientSendListener(this));
		recordButton.setOnTouchListener(new ChatClientVoiceTouchListener(this));
		voiceModeCheck.setOnCheckedChangeListener(new ChatClientModeCheckListener(this));
		attachGrid.setOnItemClickListener(new ChatClientAttachItemListener(this));
		attachCheck.setOnCheckedChangeListener(new ChatClientVoiceToggleListener(this));
	}
			
	/**
	 * Shows a full-width dialog with a record button and a history button. Their clicks land in
	 * onClick, which dismisses this dialog before starting the matching activity.
	 */
	final void showAlarmDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.select_alarm_dialog, null);
		alarmDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		alarmDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// 设置Dialog宽度
		WindowManager.LayoutParams lp = alarmDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		alarmDialog.onWindowAttributesChanged(lp);
		alarmDialog.setCanceledOnTouchOutside(true);
		alarmDialog.show();
		
		Button recordAlarm = (Button) alarmDialog.findViewById(R.id.alarm_record);
		Button historyAlarm = (Button) alarmDialog.findViewById(R.id.alarm_history);
		recordAlarm.setOnClickListener(this);
		historyAlarm.setOnClickListener(this);	
	}
	
	/**
	 * Only the first emoji page gets its icons here; pages two to four are inflated empty and
	 * filled by EmojiPageListener when they are selected. The attachment grid lists picture pick,
	 * camera and alarm at positions 0, 1 and 2.
	 */
	private void initEmojiPanel() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// 第四項要額外添加空icon

		emojiPages = new ArrayList<View>();
		emojiGridFirst = (GridView) inflater.inflate(R.layout.biaoqing_gridview_first, null);
		List<Map<String, Object>> emojiVPList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < Emoticons.icons1.length; i++) {
			Map<String, Object> listItem1 = new HashMap<String, Object>();
			listItem1.put("image", Emoticons.icons1[i]);
			emojiVPList.add(listItem1);
		}
		SimpleAdapter emojiVPAdapter1 = new SimpleAdapter(activity, emojiVPList, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.vpimage });
		emojiGridFirst.setAdapter(emojiVPAdapter1);
		emojiPages.add(emojiGridFirst);
		emojiGridFirst.setOnItemClickListener(new ChatClientEmojiItemListener(this));

		emojiGridSecond = (GridView) inflater.inflate(R.layout.biaoqing_gridview_second, null);
		emojiPages.add(emojiGridSecond);

		emojiGridThird = (GridView) inflater.inflate(R.layout.biaoqing_gridview_second, null);
		emojiPages.add(emojiGridThird);

		emojiGridFourth = (GridView) inflater.inflate(R.layout.biaoqing_gridview_second, null);
		emojiPages.add(emojiGridFourth);
		emojiPager.setAdapter(new EmojiPagerAdapter(emojiPages));
		emojiPager.setOnPageChangeListener(new EmojiPageListener());

		// 选图像
		List<Map<String, Object>> attachList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.selector_pictrure_pick_btn);
		map1.put("ItemText", activity.getResources().getString(R.string.pictrure_pick));
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.selector_camera_pick_btn);
		map2.put("ItemText", activity.getResources().getString(R.string.camera_pick));
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.selector_alarm_pick_btn);
		map3.put("ItemText", activity.getResources().getString(R.string.title_alarm));
		
		attachList.add(map1);
		attachList.add(map2);
		attachList.add(map3);
		SimpleAdapter attachAdapter = new SimpleAdapter(this, attachList, R.layout.attachment_item, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
		attachGrid.setAdapter(attachAdapter);
	}
	
	// 发送带有图片的消息
	// 图片先改为随机文件名再发送
	void sendPhotoMessage(String chatImagePath) {
		// The file is renamed to a random UUID name in the same folder, so photoPath is free for
		// the next photo and each sent image has its own name. The message body is an empty
		// ResChatBean as JSON, and the file goes to sendImage separately.
		File srcFile = new File(chatImagePath);
		if (srcFile.exists()) {
			File targetFile = new File(srcFile.getParent(), UUID.randomUUID().toString());
			srcFile.renameTo(targetFile);

			String target = ClockHelper.normalizeJid(chatUser.getUserId());
			ResChatBean body = new ResChatBean();
			JSONObject attachObject = ClockHelper.toJsonObject(body);
			String photo = chatUser.getSphoto();
			ChatMessage chatMessage = ChatMessageFactory.createImageMessage(target, attachObject.toString(), photo, chatUser.getNickNm(), 0L, chatTag);			
			
			xmppManager.sendImage(chatMessage, targetFile, true, 1, loadCallback);
			// Sending moves the chat out of the greeting table.
			switchToMessageTable();
		}
	}
			
	// 由打招呼表切换到正式消息表
	final void switchToMessageTable() {
		// Only a name that contains sayhi_xmpp_ is rewritten, so later calls change nothing. For
		// example, user 7 and partner 42 turn the greeting table into message_xmpp_7_42. The
		// adapter is told the new name too.
		if (tableName != null && tableName.contains("sayhi_xmpp_")) {
			tableName = "message_xmpp_" + app.getUserId() + "_" + chatUser.getUserId();
			messageAdapter.setChatSessionId(tableName);
		}
	}
	
	// 重新加载最新一页消息
	void reloadLatestMessages() {
		// Clears and refills messages with the newest page only if the query returns rows; an
		// empty result leaves the old rows in place.
		pageIndex = 1;
		loadMessages(chatUser.getUserId(), pageIndex, 20, true);
		if (messageList.getCount() > 0) {
			messageAdapter.notifyDataSetChanged();
		}
		messageList.setSelection(messageList.getBottom());
	}

	/**
	 * Returns how many rows were added. The page read from the database is reversed and put in
	 * front of the existing rows, so each further page goes above what is already shown. Inside
	 * this method the local messageList hides the list-view field of the same name.
	 */
	final int loadMessages(String taid, int pagenum, int limit, boolean refresh) {
		int resultSize = 0;		
		int pos = computeLoadOffset(tableName, pagenum);
		List<MessageXmppBean> messageList = chatDatabase.getMessageXmppPage(taid, tableName, pos, limit);
		if (messageList != null && messageList.isEmpty() == false) {
			if(refresh){
				messages.clear();
			}
			Collections.reverse(messageList);
			messages.addAll(0, messageList);
			resultSize = messageList.size();
		}		
		return resultSize;
	}
			
	// 计算数据库lite加载时的offset，offset从0开始
	private int computeLoadOffset(String tableName, int pagenum) {
		// pos starts at -1, which is returned when the table has no rows or pagenum is past the
		// last page. Page 1 skips the count query and always gives offset 0. For example, with 45
		// rows pages is 3: page 2 gives 20, page 3 gives 40 and page 4 gives -1. The page size of
		// 20 matches the limit the callers here pass.
		int pos = -1;
		if (pagenum == 1) {
			pos = 0;
		} else {
			int count = chatDatabase.getMsgXmppCount(tableName);
			// 没有消息
			if (count == 0) {
				return pos;
			}
			
			int pages = (count % 20 == 0) ? (count / 20) : (count / 20 + 1);
			if (pagenum < 1) {
				pagenum = 1;
			}
			if (pagenum <= pages) {
				pos = (pagenum - 1) * 20;
			}
		}		
		return pos;
	}
	
	// 隐藏键盘
	final void hideKeyboard() {
		// Hides the keyboard only when some view has focus, since the window token comes from that
		// view.
		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	// 显示键盘
	void showKeyboard(View focusedView) {
		inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
	}
	
	// 私聊语音点击播放
	// isReceivedMessage: true 点击区域在 消息区
	void playVoiceMessage(boolean isReceivedMessage, int position) {
		// -100 is the no-position sentinel shared with playingPosition and pendingPosition.
		if(position == -100){
			return;
		}
		MessageXmppBean messageXmpp = messages.get(position);
		// A tap on the received-message area stops any current play and replays playingPath; it
		// does nothing before any voice has been started.
		if (isReceivedMessage) {
			if (!ClockHelper.isBlank(playingPath)) {
				if(mediaPlayer.isPlaying()){ 
					mediaPlayer.stop(); 
				} 
				if (messageXmpp.isPlaying()) {
					mediaPlayer.pause();
				}
				mediaPlayer.play(playingPath);
			}
		} else {
			// 不是接收区的点击事件，立即停止已有的语音播放
			if(mediaPlayer.isPlaying()){ 
				mediaPlayer.stop(); 
			}			
			// Only category 2 messages are played here; any other category returns after the
			// player has been stopped.
			if (messageXmpp == null || messageXmpp.getMsgcategory() != 2)
				return;

			// 若声音正在播放，则暂停
			if (messageXmpp.isPlaying()) {
				mediaPlayer.pause();
			}
			// Tapping the message that is already playing clears its flag and stops proximity
			// handling, so it acts as a stop. Tapping a different message clears the old flag and
			// goes on to start the new one.
			if (playingPosition != -100 && playingPosition < messages.size()) {
				MessageXmppBean playingMsg = messages.get(playingPosition);
				if (playingMsg != null && playingMsg.isPlaying()) {
					playingMsg.setPlaying(false);
					if (playingPosition == position) {
						// 点击开始播放的录音将转为暂停录音
						voiceHelper.disable();
						voiceHelper.releaseWakeLock(0);
						return;
					}
				}
			}

			playingPosition = position;
			String body = messageXmpp.getMsg(); // json 格式
			// A local file is preferred. Otherwise the file name from the message URL is looked up
			// in the chat sound folder, and ChatClientPlayVoiceTask downloads it only if it is
			// absent.
			if (!ClockHelper.isBlank(body)) {
				ResChatBean resChat = (new Gson()).fromJson(body, ResChatBean.class);
				String localFile = messageXmpp.getLocalpath();
				if (!ClockHelper.isBlank(localFile) && (new File(localFile).exists())) {
					playingPath = localFile;
					messageXmpp.setPlaying(true);
					mediaPlayer.play(localFile);
				} else {
					String filename = ClockHelper.getImageFileName(resChat.getUrl());
					String mp3Dir = FileUtils.chatSoundDir();
					File mp3File = new File(mp3Dir, filename);
					// 音频消息已经下载，直接播放
					if (mp3File.exists()) {
						playingPath = mp3File.getAbsolutePath();
						mediaPlayer.play(mp3File.getAbsolutePath());
						messageXmpp.setPlaying(true);
					}
					// 从服务器下载语音消息
					else {
						ChatClientPlayVoiceTask task = new ChatClientPlayVoiceTask(this, resChat, messageXmpp, mp3File);
						XmppManager.getInstance().execute2(task);
					}
				}
			}
		}
	}

	/**
	 * Each call flips speakerOn and returns true whatever the new state is.
	 */
	@Override
	public boolean isChecked() {
		// 切换 speakerOn
		if(speakerOn){ 
			speakerOn = false;
		} else {
			speakerOn = true; 
		}
		
		return true;
	}

	/**
	 * Turning on acts only when a message is pending: it stops playback, switches to communication
	 * mode and posts what=10 to photoHandler after 1250 ms. Turning off returns to normal mode and
	 * redraws the list.
	 */
	@Override
	public void setChecked(boolean speakerOn) {
		if (speakerOn) {
			if(pendingPosition != -100){
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);				
				photoHandler.sendEmptyMessageDelayed(10, 1250);
			}
		} else {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			messageAdapter.notifyDataSetChanged();
		}
	}

	private void compressSelectedPhotos() {
		new PhotoCompressTask().execute();
	}
	
	// 点击右上角按钮 关注、拉黑或举报
	private void showMoreMenu() {
		//检查是否在黑名单
		String bfilter = chatDatabase.getBlackFilter(chatUser.getUserId());
		// A stored blacklist filter of "0" or "1" shows a toast and stops before the menu opens;
		// any other value, null included, opens it.
		if ("0".equals(bfilter)) {
			Toast.makeText(activity, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
			return;
		} else if ("1".equals(bfilter)) {
			Toast.makeText(activity, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
			return;
		}
		
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		View dialogView = LayoutInflater.from(activity).inflate(R.layout.menu_mydialog, null);
		dlg.setContentView(dialogView);
		Display d = dlg.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog width is 0.889 of the display width, for example 960 px on a 1080 px screen.
		p.width = (int) (d.getWidth() * 0.889F);
		dlg.getWindow().setAttributes(p);
		LinearLayout layout1 = (LinearLayout) dialogView.findViewById(R.id.menu_mydialog_layout1);
		layout1.setVisibility(View.VISIBLE);
		Button btn1 = (Button) dialogView.findViewById(R.id.menu_mydialog_btn1);
		// The label is taken from canFollow, so the same button follows or unfollows.
		if (canFollow) {
			btn1.setText(R.string.wakemeperson_guanzhu);
		} else {
			btn1.setText(R.string.first_cancel_follow);
		}

		LinearLayout layout2 = (LinearLayout) dialogView.findViewById(R.id.menu_mydialog_layout2);
		layout2.setVisibility(View.VISIBLE);
		Button btn2 = (Button) dialogView.findViewById(R.id.menu_mydialog_btn2);
		btn2.setText(R.string.black);
		
		LinearLayout layout3 = (LinearLayout) dialogView.findViewById(R.id.menu_mydialog_layout3);
		layout3.setVisibility(View.VISIBLE);
		Button btn3 = (Button) dialogView.findViewById(R.id.menu_mydialog_btn3);
		btn3.setText(R.string.add_report);
		// Each listener gets the dialog so that it can dismiss it.
		btn1.setOnClickListener(new ChatClientFollowListener(this, dlg));
		btn2.setOnClickListener(new ChatClientBlackListener(this, dlg));
		btn3.setOnClickListener(new ChatClientClearListener(this, dlg));
	}
	
	/** 举报模式 */
	final void enterReportMode() {
		// Swaps the menu image for the submit text and hides the input bar, so the right button in
		// onClick now submits the report.
		rightButtonImage.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
		reportMode = true;
		messageAdapter.setReportMode(reportMode);
		titleText.setText(R.string.chat_report_msg_title);
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Restores the normal bar and title, reloads the newest page, and then drops the selection.
	 */
	final void exitReportMode() {
		rightButtonImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		reportMode = false;
		messageAdapter.setReportMode(reportMode);
		titleText.setText(chatUser.getNickNm());
		reloadLatestMessages();	
		selectedMessages.clear();
	}
	
	// 长按弹出选项
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// pos is position minus one, so list row 1 maps to messages.get(0); rows past the end
		// return false and show no menu.
		if (position > (messages == null ? 0 : messages.size()))
			return false;
		final int pos = position - 1;
		final MessageXmppBean messageXmpp = messages.get(pos);
		final  int category = messageXmpp.getMsgcategory();
		
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		View menuView = LayoutInflater.from(activity).inflate(R.layout.menu_mydialog, null);
		dlg.setContentView(menuView);
		Display d = dlg.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.889F);
		dlg.getWindow().setAttributes(p);
		LinearLayout layout1 = (LinearLayout) menuView.findViewById(R.id.menu_mydialog_layout1);
		Button btn1 = (Button) menuView.findViewById(R.id.menu_mydialog_btn1);
		btn1.setText(R.string.meun_copy);

		LinearLayout layout2 = (LinearLayout) menuView.findViewById(R.id.menu_mydialog_layout2);
		Button btn2 = (Button) menuView.findViewById(R.id.menu_mydialog_btn2);
		btn2.setText(R.string.meun_delete);

		LinearLayout layout3 = (LinearLayout) menuView.findViewById(R.id.menu_mydialog_layout3);
		Button btn3 = (Button) menuView.findViewById(R.id.menu_mydialog_btn3);
		btn3.setText(R.string.meun_resend);
		
		//inout 1：发送消息
		if (1 == messageXmpp.getInout()) {
			// Outgoing messages in the SEND state, and all incoming ones, offer copy and delete,
			// except categories 2, 3, 5 and 6, which offer delete only. Outgoing messages in any
			// other state offer delete and resend.
			if("SEND".equals(messageXmpp.getSentStatus())){
				if(2 != category && 3 != category &&
						5 != category && 6 != category) {
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.VISIBLE);
				}else{
					layout2.setVisibility(View.VISIBLE);
				}				
			}else{
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
			}
		} else {
			//接收消息
			if(2 != category && 3 != category &&
					5 != category && 6 != category) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.VISIBLE);
			}else{
				layout2.setVisibility(View.VISIBLE);
			}
		}
		// All three buttons get listeners, but a button inside a hidden layout cannot be tapped.
		btn1.setOnClickListener(new ChatClientCopyListener(this, dlg, messageXmpp));
		btn2.setOnClickListener(new DeleteMessageClickListener(this, dlg, messageXmpp, pos));
		
		btn3.setOnClickListener(new ResendMessageClickListener(this, dlg, messageXmpp));
		return true;
	}
	
	// 保存用户输入草稿
	private void saveDraft() {
		// A blank box deletes any stored draft instead of saving an empty one.
		String draftContent = inputEditText.getText().toString();
		if (ClockHelper.isBlank(draftContent)) {
			chatDatabase.deleteDraftChat(chatUser.getUserId());
		} else {
			DraftBean draft = new DraftBean();
			draft.setTaId(chatUser.getUserId());
			draft.setContent(draftContent);
			chatDatabase.insertDraftChat(draft);
		}
	}
	
	/** 得到举报类型 */
	private String toReportType(int category) {
		// Maps message category to report type: 1 to 0, 3 to 1, 2 to 2, 5 to 3 and 6 to 4; any
		// other category also gives 0.
		String type = "0";
		if (1 == category) {
			type = "0";
		} else if (3 == category) {
			type = "1";
		} else if (2 == category) {
			type = "2";
		} else if (5 == category) {
			type = "3";
		} else if (6 == category) {
			type = "4";
		}		
		return type;
	}
	
	/**
	 * A text message (category 1) reports its text, categories 2 and 3 report the URL from the
	 * JSON body, and 5 and 6 report the alarm owner and alarm id joined by a comma. The owner
	 * falls back to fromId when userId is blank, giving for example 42,300. A blank body or any
	 * other category gives an empty string.
	 */
	private String buildReportContent(MessageXmppBean bean) {
		String s = "";
		int category = bean.getMsgcategory();
		if (1 == category) {
			s = bean.getMsg();			
		} else if (3 == category || 2 == category) {
			String body = bean.getMsg();
			if (ClockHelper.isBlank(body)) {
				return s;
			}				
			ResChatBean resChat = (new Gson()).fromJson(body, ResChatBean.class);
			if (resChat != null) {
				s = resChat.getUrl();
			}
		} else if (5 == category || 6 == category) {
			String body = bean.getMsg();
			if(ClockHelper.isBlank(body)){
				return s;
			}
			AlarmRes resAlarm = (new Gson()).fromJson(body, AlarmRes.class);
			if(resAlarm != null){
				String userId = resAlarm.getUserId();
				if (ClockHelper.isBlank(userId)) {
					userId = resAlarm.getFromId();
				}
				s = userId + "," + resAlarm.getAlarmId();
			}
		}	
		
		return s;
	}
	
	/** Emoji页面切换事件 */
	class EmojiPageListener implements ViewPager.OnPageChangeListener {
		/**
		 * The outer instance, used as the Context for the adapters built when a page is selected.
		 */
		final ChatClientActivity activity = ChatClientActivity.this;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// Each selection highlights one of four dots and rebuilds that page's adapter from its
			// icon array, so returning to a page rebuilds it again. Selecting page 0 changes only
			// the dots and keeps the adapter set in initEmojiPanel.
			switch (page) {
			case 0:
				pageDot0.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_current));
				pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				break;
			case 1:
				pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_current));
				pageDot0.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				List<Map<String, Object>> emojiVPList2 = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < Emoticons.icons2.length; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", Emoticons.icons2[i]);
					emojiVPList2.add(listItem);
				}				
				SimpleAdapter adapter = new SimpleAdapter(activity, emojiVPList2, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.vpimage });
				emojiGridSecond.setAdapter(adapter);
				emojiGridSecond.setOnItemClickListener(new OptionItemClickListener(this));										
				break;
			case 2:
				pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot0.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_current));
				pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				List<Map<String, Object>> emojiVPList3 = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < Emoticons.icons3.length; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", Emoticons.icons3[i]);
					emojiVPList3.add(listItem);
				}				
				SimpleAdapter adapterV3 = new SimpleAdapter(activity, emojiVPList3, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.vpimage });
				emojiGridThird.setAdapter(adapterV3);
				emojiGridThird.setOnItemClickListener(new SecondOptionItemClickListener(this));
				break;
			case 3:
				pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot0.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_normal));
				pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.msg_dot_current));
				// The fourth page is padded to 18 cells, and cell 17 gets the f100 drawable. With
				// 12 icons, cells 12 to 16 are blank and cell 17 shows that image; with 18 or more
				// icons, nothing is added.
				List<Map<String, Object>> emojiVPList4 = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < Emoticons.icons4.length; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", Emoticons.icons4[i]);
					emojiVPList4.add(listItem);
				}
				// 补足空位，最后一格为删除图标
				for (int i = Emoticons.icons4.length; i < 18; i++) {
					Map<String, Object> emptyListItem = new HashMap<String, Object>();
					if (i == 17) {
						emptyListItem.put("image", R.drawable.f100);
					}
					emojiVPList4.add(emptyListItem);
				}
				SimpleAdapter adapterV4 = new SimpleAdapter(activity, emojiVPList4, R.layout.singleexpression, new String[] { "image" }, new int[] { R.id.vpimage });
				emojiGridFourth.setAdapter(adapterV4);
				emojiGridFourth.setOnItemClickListener(new ThirdOptionItemClickListener(this));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only onScroll acts: a drag of more than 50 px to the right with under 20 px of vertical
	 * drift closes the screen. Every callback returns false, so other handling still sees the
	 * events.
	 */
	private class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		@Override
		public void	onShowPress(MotionEvent e) {			
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;			
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(e1 != null && e2 != null && (e2.getX() - e1.getX()) > 50 && Math.abs(e1.getY() - e2.getY()) < 20){
				finish();
				playFinishAnimation();
			}
			return false;
		}
		
		@Override
		public void	onLongPress(MotionEvent e) {			
		}
		
		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			return false;
		}		
	}

	/**
	 * xmpp发送广播
	 * 
	 */
	private class XmppBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int type = bundle.getInt("UpXmpp");
			String taUid = bundle.getString("XMPPMSGTAUID");
			boolean refreshList = false;
			// Because && binds tighter than ||, type 4 reloads for any partner, while type 5
			// reloads only when the partner id matches. No reload happens in report mode, so the
			// rows being selected stay in place.
			if (4 == type || 5 == type && taUid.equals(chatUser.getUserId())) {
				refreshList = true;
			}
			if (!reportMode && refreshList) {
				reloadLatestMessages();
			}
		}
	}

	/** 
	 * AsyncTask : 压缩已选照片，并把压缩后的路径交给 photoHandler
	 */
	public class PhotoCompressTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... v) {
			// Each photo that exists is scaled, EXIF-rotated and saved as temp_photo<index>.jpg,
			// and its path is posted to photoHandler with ASK_MSG. A missing file is skipped but
			// keeps its index, so the output names follow list positions.
			for (int index = 0; index < MyApplication.getInstance().photoPaths.size(); index++) {
				// 读取原始照片
				String tempPhoto = MyApplication.getInstance().photoPaths.get(index);
				File srcFile = new File(tempPhoto);
				if (srcFile.exists()) {
					String newPath = FileUtils.chatImagesDir() + File.separator + "temp_photo" + index + ".jpg";
					ImageUtils.scaleRotateAndSave(srcFile, 640, 640, ImageUtils.readExifRotation(srcFile.getAbsolutePath()), newPath);
					Message msg = photoHandler.obtainMessage();
					msg.what = ASK_MSG;
					msg.obj = newPath;
					photoHandler.sendMessage(msg);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after every path has been posted, so onPhotosReady finds an
			// empty list and does not compress the same photos again.
			MyApplication.getInstance().photoPaths.clear();
		}
	}
	
}
