/*
 * Shows one boutique alarm's detail screen: a header with the owner's profile, counts and praise
 * avatars, then a paged comment list, and an input bar for posting comments and replies. onCreate
 * reads the type and bean extras, builds the views and starts LoadCommentsTask, whose
 * onPostExecute fills the praise grid, binds the header through bindHeader and adds a comment page
 * through showCommentPage. The reply target lives in replyCommentId and replyUserId; row taps set
 * it and each send resets it. SendCommentTask and DeleteCommentTask edit the shared comments list
 * in place and refresh CommentAdapter, which takes names and photos from app.userCache as filled
 * by the page and send paths.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AlarmBoutiqueBean;
import com.veldalin.clock.bean.AlarmBoutiqueComment;
import com.veldalin.clock.bean.AlarmBoutiqueReq;
import com.veldalin.clock.bean.AlarmBoutiqueRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own text watcher, click listener, item click and long-click listener and
 * pull listener, so initViews registers this for the edit box, the comment rows and the
 * PullToRefreshView.
 */
public class AlarmBoutiqueDetailActivity extends
		BaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullDownListener, PullUpListener {

	/**
	 * Footer label under the list; showCommentPage shows it only after a short page, when no
	 * further comments are expected.
	 */
	private TextView footerText;

	TextView collectText;
	TextView timeText;
	
	RelativeLayout praiseLayout;
	private RelativeLayout commentsLayout;
	
	private ImageView commentImage;
	private ImageView praiseListIcon;
	private PraiseViewHolder praiseHolder;
	private CommentViewHolder commentHolder;
	private TextView commentCountText;
	TextView praiseCountText;
	

	/**上下滑动刷新**/
	PullToRefreshView pullRefreshView;

	private View headerView;

	private ImageView sexImage;
	RelativeLayout emojiLayout;
	private TextView officialNameText;

	private TextView placeText;

	/**照片**/
	private CircularImage photoImage;
	
	private ImageView rightButtonImage;
	private TextView rightText;

	private TextView officialCommentText;

	private TextView nicknameText;

	ImageView praiseAnimImage;
	ImageView praiseImage;
	
	ImageView playImage;
	ProgressBar playProgress;
	AudioPlayer voicePlayer;
	MediaPlayer mediaPlayer;
	
	AnimationDrawable praiseAnimDrawable;
	
	/**回复**/
	private LinearLayout commentHeaderLayout;
	private GridView praiseGridView;
	CheckBox attachCheckBox;
	EditText commentEdit;
	private Button sendButton;
	private String boutiqueType;
	/**
	 * "0" in both reply fields means the next send is a top-level comment; any other pair makes it
	 * a reply to that comment id and user id.
	 */
	String replyCommentId;
	String replyUserId;
	
	/**评论**/
	private ListView commentListView;
	private InputMethodManager inputMethodManager;
	
	/**
	 * bean comes from the intent and supplies the alarm user, alarm and activity ids for every
	 * request the screen makes.
	 */
	AlarmBoutiqueBean bean;
	/**
	 * What bindHeader draws: the intent bean itself for type "0", or the server copy that
	 * LoadCommentsTask fetches for type "1".
	 */
	AlarmBoutiqueBean displayBean;
	
	PraiseAdapter praiseAdapter;
	private CommentAdapter commentAdapter;
	/**
	 * Shared by CommentAdapter, the click handlers and the tasks; a list row's adapter position is
	 * its index here plus one, because the header view takes row 0.
	 */
	private List<AlarmBoutiqueComment> comments;
	List<AlarmBoutiqueComment> praiseList;
	TextView followText;
	TextView followedText;
	/**
	 * When true, LoadCommentsTask fetches only the comment page, skipping header and praise data,
	 * and showCommentPage nudges the list by 100 px before clearing the flag.
	 */
	boolean scrollPending;
	/**
	 * 1-based page sent with the comment request; page 1 replaces the list, later pages append to
	 * it.
	 */
	int pageNo;
	/**
	 * Page size, sent as a string and parsed back in showCommentPage to judge whether more pages
	 * may exist.
	 */
	private final static String DEFAULT_COMMENT_COUNT = "30";
	
	/**
	 * Receives the messages posted by openUserProfile.
	 */
	Handler handler = new AlarmBoutiqueDetailHandler(this);
	
	{
		// Defaults: type "0" and no reply target, so a plain launch comments directly on the
		// alarm.
		boutiqueType = "0";
		replyCommentId = "0";
		replyUserId = "0";
		comments = new ArrayList<AlarmBoutiqueComment>();
		praiseList = new ArrayList<AlarmBoutiqueComment>();
		scrollPending = false;
		pageNo = 1;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alarm_boutique_detail);
		
		Intent intent = getIntent();
		
		// Without this extra the type stays "0".
		if (intent.hasExtra("alarm_boutique_type"))
		{
			boutiqueType = intent.getStringExtra("alarm_boutique_type");
		}
		
		if (intent.hasExtra("alarm_boutique_bean"))
		{
			bean = (AlarmBoutiqueBean) intent.getSerializableExtra("alarm_boutique_bean");
			
			// Only type "0" shows the passed bean at once; for other types displayBean stays null
			// until LoadCommentsTask replaces it, and bindHeader does nothing before that.
			if ("0".equals(boutiqueType))
			{
				displayBean = bean;
			}
		}
		
		mediaPlayer = new MediaPlayer();
		voicePlayer = new AudioPlayer(this, mediaPlayer);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mediaPlayer = new MediaPlayer();
		voicePlayer = new AudioPlayer(this, mediaPlayer);
		
		initViews();
		
		ClockHelper.setupEmojiPager(activity, emojiLayout, commentEdit);
		// The edit box starts unfocusable so it neither takes focus nor raises the keyboard on
		// open; a tap on it in onClick, or focusCommentInput, turns focus back on.
		commentEdit.setFocusable(false);
		commentEdit.setFocusableInTouchMode(false);
		
		// Type "1" opens with the reply target preset to the bean's comment and parent user, and
		// caches that user's name and photo so reply rows can show the name before any server user
		// list arrives.
		if ("1".equals(boutiqueType) && bean != null)
		{
			replyCommentId = bean.getCommentId();
			replyUserId = bean.getParentUserId();
			commentEdit.setHint(activity.getResources().getString(R.string.oneday_detail_comment) + "：" + bean.getNickNm());
			
			if (app.userCache.get(replyUserId) == null)
			{
				UserSimple simple = new UserSimple();
				simple.setUserId(replyUserId);
				simple.setNickNm(bean.getNickNm());
				simple.setSphoto(bean.getSphoto());
				simple.setSex(bean.getSex());
				simple.setPlace(bean.getPlace());
				
				app.userCache.put(replyUserId, simple);
			}
		}
		
		// Without a bean there are no ids to request with, so nothing loads and the header stays
		// empty.
		if (bean != null)
		{
			LoadCommentsTask task = new LoadCommentsTask();
			task.execute();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Playback is stopped whenever the screen leaves the foreground, not only on destroy.
		if (mediaPlayer!=null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if (mediaPlayer!=null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
	}
	
	/**
	 * 按钮点击监听
	 * */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		/*左键监听*/
		case R.id.leftButton:
			// finish comes first, then the exit animation is applied to that transition.
			finish();
			playFinishAnimation();
			break;
		// A tap on the edit box hides the emoji panel, makes the box focusable again and unchecks
		// the attach box.
		case R.id.oneday_comment_text:
			emojiLayout.setVisibility(View.GONE);	
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			
			attachCheckBox.setChecked(false);
			break;
		case R.id.oneday_comment_btsend:
			String message = commentEdit.getText().toString();
			
			// Blank input is dropped with no message.
			if (ClockHelper.isBlank(message))
			{
				break;
			}
			// The 256 limit counts weighted characters through ClockHelper.countWeightedChars, not
			// String length; over the limit a toast shows and the text stays in the box.
			if (ClockHelper.countWeightedChars(message) > 256)
			{
				Toast.makeText(this, R.string.edit_text_too_long, Toast.LENGTH_SHORT).show();
				break;
			}
			// isRapidRepeat drops a second tap that comes too soon after the first.
			if(!ClockHelper.isRapidRepeat())
			{
				// "-1" is the default for top-level comments, which skip the filter lookup and
				// fall through to sending. A reply reads the stored filter state for the target
				// user: "0" or "1" blocks the send with one of two toasts, and any other value
				// lets it through.
				String isBeenPull = "-1";
				if (!"0".equals(replyCommentId))
				{
					isBeenPull = settings.getBlackFilterState(replyUserId);
				}
					
				if ("0".equals(isBeenPull))
				{
					Toast.makeText(activity, R.string.black_filter_drag, Toast.LENGTH_LONG).show();
				}
				else if ("1".equals(isBeenPull))
				{
					Toast.makeText(activity, R.string.black_filter_was_pulled, Toast.LENGTH_LONG).show();
				}
				else if (bean != null)
				{
					// The request pairs the alarm's owner, alarm and activity ids with the current
					// reply target; SendCommentTask clears the target once it finishes.
					AlarmBoutiqueReq request = new AlarmBoutiqueReq();
					request.setAlarmUserId(bean.getUserId());
					request.setAlarmId(bean.getAlarmId());
					request.setActivityId(bean.getActivityId());
					request.setParentId(replyCommentId);
					request.setParentUserId(replyUserId);
					request.setContent(message);
					SendCommentTask task = new SendCommentTask();
					task.execute(request);
					ClockHelper.hideKeyboard(this);
					
					emojiLayout.setVisibility(View.GONE);
				}
			}
			break;	
		}
	}

	/**
	 *  @param s 输入框中改变前的字符串信息
	 *  @param start 输入框中改变前的字符串的起始位置
	 *  @param count 输入框中将被替换的字符数量
	 *  @param after 输入框中改变后的字符串的长度
	 * */
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	/**
	 *  @param s 输入框中改变后的字符串信息
	 *  @param start 输入框中改变后的字符串的起始位置
	 *  @param before 输入框中改变前的字符串的长度
	 *  @param count 输入框中改变后的字符串的长度 
	 * */
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The send button is shown only while the box holds at least one character.
		if (s.length() > 0)
		{
			sendButton.setVisibility(View.VISIBLE);
		}
		else
		{
			sendButton.setVisibility(View.GONE);
		}
	}

	/**
	 *  @param s 输入框中字符串
	 * */
	public void afterTextChanged(Editable s)
	{

	}
	
	/**
	 * 初始化界面控件资源
	 * 
	 * */
	private void initViews() 
	{
        TextView title = (TextView) findViewById(R.id.TextTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.oneday_detail_title));
        
        ImageView divide = (ImageView) findViewById(R.id.topbar_divide);
        divide.setVisibility(View.VISIBLE);
        
        ImageView leftButtonImage = (ImageView) findViewById(R.id.leftButtonImg);
        leftButtonImage.setVisibility(View.VISIBLE);
        leftButtonImage.setBackgroundResource(R.drawable.selector_topbar_back);
        
        praiseAnimImage = (ImageView) findViewById(R.id.oneday_praise_anim);
        
        rightButtonImage = (ImageView) findViewById(R.id.rightButtonImg);
        rightButtonImage.setVisibility(View.GONE);
        rightButtonImage.setBackgroundResource(R.drawable.oneday_delete_btn);
        
        rightText = (TextView) findViewById(R.id.TextRight);
        rightText.setVisibility(View.GONE);
        rightText.setTextSize(15.0f);
        rightText.setTextColor(activity.getResources().getColor(R.color.white));
        rightText.setText(activity.getResources().getString(R.string.oneday_subject_report));
        
        // The cast needs R.anim.praise_anim to be an animation-list drawable, or it fails at
        // start-up.
        praiseAnimDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.praise_anim);
        emojiLayout = (RelativeLayout) findViewById(R.id.biaoqing_layout);
        commentEdit = (EditText) findViewById(R.id.oneday_comment_text);
        // This watcher drives the send button's visibility through onTextChanged.
        commentEdit.addTextChangedListener(this);
        commentEdit.setOnClickListener(this);
        
        sendButton = (Button) findViewById(R.id.oneday_comment_btsend);
        
        attachCheckBox = (CheckBox) findViewById(R.id.oneday_comment_btattach);
        attachCheckBox.setChecked(false);
        
        praiseAdapter = new PraiseAdapter();
        commentAdapter = new CommentAdapter();
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setPullUpListener(this);
        pullRefreshView.setPullDownListener(this);
        
        commentListView = (ListView) findViewById(R.id.comment_listview);
        // The header is inflated into the list as row 0, which is why comment positions are
        // shifted by one in the click handlers.
        headerView = LayoutInflater.from(activity).inflate(R.layout.alarm_boutique_detail_headerview, null);
        commentListView.addHeaderView(headerView);
        commentListView.setOnItemLongClickListener(this);
        
        View footer = LayoutInflater.from(activity).inflate(
				R.layout.listview_footer, null);
        
		// The footer is added after the last comment, so its adapter position equals the comment
		// count plus one.
		footerText = (TextView) footer.findViewById(R.id.footer_txt);
		footerText.setVisibility(View.GONE);
        commentListView.addFooterView(footer);
       
        /**以下是头部区域的控件**/
        commentHeaderLayout = (LinearLayout) headerView.findViewById(R.id.oneday_comment_header_layout);
        photoImage = (CircularImage) headerView.findViewById(R.id.alarm_boutique_photo);
        
        nicknameText = (TextView) headerView.findViewById(R.id.alarm_boutique_nickname);
        sexImage = (ImageView) headerView.findViewById(R.id.alarm_boutique_sex);
        placeText = (TextView) headerView.findViewById(R.id.alarm_boutique_place);
        followText = (TextView) headerView.findViewById(R.id.alarm_boutique_follow);
        followedText = (TextView) headerView.findViewById(R.id.alarm_boutique_followed);
        officialNameText = (TextView) headerView.findViewById(R.id.alarm_boutique_official_name);
        officialCommentText = (TextView) headerView.findViewById(R.id.alarm_boutique_official_comment);
        collectText = (TextView) headerView.findViewById(R.id.alarm_boutique_collect);
        timeText = (TextView) headerView.findViewById(R.id.alarm_boutique_time);
        
        playImage = (ImageView) headerView.findViewById(R.id.alarm_boutique_play);
        playProgress = (ProgressBar) headerView.findViewById(R.id.alarm_boutique_progress);
        
        praiseLayout = (RelativeLayout) headerView.findViewById(R.id.alarm_boutique_praise_layout);
        commentsLayout = (RelativeLayout) headerView.findViewById(R.id.alarm_boutique_comments_layout);
        commentImage = (ImageView) headerView.findViewById(R.id.alarm_boutique_comments);
        praiseImage = (ImageView) headerView.findViewById(R.id.alarm_boutique_praise);
        praiseCountText = (TextView) headerView.findViewById(R.id.alarm_boutique_praise_txt);
        commentCountText = (TextView) headerView.findViewById(R.id.alarm_boutique_comments_txt);
        
        // PraiseAdapter.getCount resizes this layout, so its layout params must be
        // LinearLayout.LayoutParams.
        praiseGridLayout = (RelativeLayout) headerView.findViewById(R.id.praise_gridview_layout);
        praiseListIcon = (ImageView) headerView.findViewById(R.id.praise_imageview);
        praiseGridView = (GridView) headerView.findViewById(R.id.praise_gridview);
        // Header and footer were added before setAdapter, which older Android ListView versions
        // require.
        praiseGridView.setAdapter(praiseAdapter);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(this);
        
        /**监听事件**/
        commentHeaderLayout.setOnTouchListener(new AlarmBoutiqueTouchListener(this));
        attachCheckBox.setOnCheckedChangeListener(new AlarmBoutiqueCheckListener(this));
        collectText.setOnClickListener(new AlarmBoutiqueAppointClickListener(this));
        praiseLayout.setOnClickListener(new AlarmBoutiquePraiseClickListener(this));
        commentsLayout.setOnClickListener(new AlarmBoutiqueResetClickListener(this));
        playImage.setOnClickListener(new AlarmBoutiqueSharePlayClickListener(this));
        photoImage.setOnClickListener(new AlarmBoutiqueUserMessageClickListener(this));
        nicknameText.setOnClickListener(new AlarmBoutiqueProfileClickListener(this));
	}
	
	private RelativeLayout praiseGridLayout;

	final void hideKeyboard()
	{
		// Nothing is hidden when no view has focus.
		View view = getCurrentFocus();
		if (view != null)
		{
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/** 显示一页评论 */
	private void showCommentPage(AlarmBoutiqueRes response) 
	{
		// A null response, as from a failed request, leaves the list, footer and pull state
		// untouched.
		if (response != null)
		{
			List<UserSimple> users = response.getUsers();
			
			if (users != null)
			{
				for (UserSimple user : users)
				{
					// Users are cached by id so CommentAdapter can resolve names and photos; a
					// later entry with the same id replaces the earlier one.
					app.userCache.put(user.getUserId(), user);
				}
			}
			
			List<AlarmBoutiqueComment> list = response.getCommentList();
			
			int size = list == null ? 0 : list.size();
			
			// An empty page changes no rows, even on page 1, so stale comments stay visible.
			if (size > 0)
			{
				if (pageNo == 1)
				{
					comments.clear();
				}
				
				comments.addAll(list);
				commentAdapter.notifyDataSetChanged();
			}
			
			// More pages are assumed only when a full page came back: 30 comments gives true,
			// hiding the footer; 12 gives false, showing it and telling the pull view to stop
			// loading more.
			boolean hasMore =  size < Integer.parseInt(DEFAULT_COMMENT_COUNT)?false:true;
			
			// The scroll happens only when rows were added, but the flag is cleared either way so
			// the next load fetches the header again.
			if (scrollPending)
			{
				if (size > 0)
				{
					commentListView.smoothScrollBy(100, 0);
				}
				
				scrollPending = false;
			}
			
			/** 控制Pull to Refresh刷新 */
			if (hasMore)
			{
				footerText.setVisibility(View.GONE);
			}
			else
			{
				footerText.setVisibility(View.VISIBLE);
			}
			
			pullRefreshView.setHasMore(hasMore);
		}
	}

	
	private void bindHeader() 
	{
		if (displayBean != null)
		{
			String alarmUserId = displayBean.getUserId();
			/**加载头像**/
			CustomImageLoader.getInstance().displayImage2(alarmUserId, displayBean.getSphoto(), photoImage);
			nicknameText.setText(displayBean.getNickNm());
			placeText.setText(displayBean.getPlace());
			officialNameText.setText(displayBean.getOfficialNm());
			officialCommentText.setText(displayBean.getOfficialComment());
			
			String relation = displayBean.getRela();
			
			// Every branch here hides both follow labels, whether the alarm is the current user's
			// own or the relation is "0" to "3"; any other relation value leaves them as they
			// were.
			if (app.getCurrentUserId().equals(alarmUserId))
			{
				followText.setVisibility(View.GONE);
				followedText.setVisibility(View.GONE);
			}
			else if ("0".equals(relation) || "2".equals(relation))
			{
				followText.setVisibility(View.GONE);
				followedText.setVisibility(View.GONE);
			}
			else if ("1".equals(relation) || "3".equals(relation))
			{
				followText.setVisibility(View.GONE);
				followedText.setVisibility(View.GONE);
			}
			
			// Sex "1" shows the male icon; any other value, null included, shows the female one.
			if ("1".equals(displayBean.getSex()))
			{
				sexImage.setImageResource(R.drawable.male);
			}
			else
			{
				sexImage.setImageResource(R.drawable.female);
			}
			
			if("1".equals(displayBean.getIsCollector()))
			{
				collectText.setText(activity.getResources().getString(R.string.collection2));
			}
			else
			{
				collectText.setText(activity.getResources().getString(R.string.collection));
			}
			
			String myCommentCount = displayBean.getCommentCnt();
			
			// A count that parses to 0 or less shows a single space instead of a number: "0"
			// appears blank, "7" appears as 7.
			if (ClockHelper.parseIntSafe(myCommentCount) > 0)
			{
				commentCountText.setText(myCommentCount);
			}
			else
			{
				commentCountText.setText(" ");
			}
			
			if("1".equals(displayBean.getIsComment()))
			{
				commentImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_comments_pressed));
			}
			else
			{
				commentImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_comments_normal));
			}
			
			String myPraiseCount = displayBean.getPraiseCnt();
			
			if (ClockHelper.parseIntSafe(myPraiseCount) > 0)
			{
				praiseCountText.setText(myPraiseCount);
			}
			else
			{
				praiseCountText.setText(" ");
			}
			
			if("1".equals(displayBean.getIsPraise()))
			{
				praiseImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_praise_pressed));
			}
			else
			{
				praiseImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_praise_normal));
			}
			
			// The duration is rounded to whole seconds by ClockHelper and given an "s" suffix.
			timeText.setText(ClockHelper.roundToSecondsStr(displayBean.getDuration()) + "s");
		}
	}

	/**
	 * The whole text is first turned into small emoji spans, then one clickable span covers
	 * [start, end); LinkMovementMethod is what lets that span receive taps.
	 */
	private void setLinkSpan(TextView view, ClickableSpan span, String temp,
			int start, int end) 
	{
		SpannableString sString = EmojiUtils.buildSmallEmojiText(activity, temp, Emoticons.emoticonPattern);
		sString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(sString);
		view.setLinkTextColor(activity.getResources().getColor(R.color.oneday_comment_name));
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Same as setLinkSpan but with two independent clickable ranges, for the commenter and the
	 * reply target.
	 */
	private void setDualLinkSpan(TextView view, ClickableSpan span1,
			ClickableSpan span2, String temp, int start, int end, int start2,
			int end2) 
	{
		SpannableString sString = EmojiUtils.buildSmallEmojiText(activity, temp, Emoticons.emoticonPattern);
		sString.setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sString.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(sString);
		view.setLinkTextColor(activity.getResources().getColor(R.color.oneday_comment_name));
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
	{
		// Row 0 is the header and row size+1 the footer; only rows 1 to size map to a comment, at
		// index position-1.
		int commentSize = comments == null ? 0 : comments.size();
		
		if (position <= commentSize && position != 0)
		{
			AlarmBoutiqueComment comment = comments.get(position-1);
			String fromUserId = comment.getUserId();
			
			// Tapping one's own comment clears the reply target and writes a plain comment;
			// tapping anyone else's makes the next send reply to that comment.
			if (app.getCurrentUserId().equals(fromUserId))
			{
				replyCommentId = "0";
				replyUserId = "0";
				commentEdit.setHint(activity.getResources().getString(R.string.please_input_msg));
				focusCommentInput();
			}
			else
			{
				String userId = comment.getUserId();
				UserSimple simple = app.userCache.get(userId);
				
				replyCommentId = comment.getCommentId();
				replyUserId = userId;
				
				String nickName = "";
				
				// If the user is not cached, the hint ends with an empty name.
				if (simple != null)
				{
					nickName = simple.getNickNm();
				}
				
				commentEdit.setHint(activity.getResources().getString(R.string.oneday_detail_comment) + "：" + nickName);
				focusCommentInput();
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId)
	{
		int commentSize = comments == null ? 0 : comments.size();
		
		// The header is ignored; a long press on the footer maps to the last comment. Returning
		// true consumes the press so no item click follows.
		if (position != 0 && commentSize > 0)
		{
			// 点击到列表尾部时取最后一条评论
			int pos = position - 1 >= commentSize ? commentSize - 1 : position - 1;
			
			AlarmBoutiqueComment comment = comments.get(pos);
			showCommentMenu(comment);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Focus is re-enabled first because requestFocus on a view that is not focusable has no
	 * effect, and the box starts unfocusable.
	 */
	final void focusCommentInput() 
	{
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		ClockHelper.showKeyboard(this, commentEdit);
	}
	
	/**
	 * Loads the header, praise and comment data off the UI thread; all three calls share one
	 * StateBean for status.
	 */
	public class LoadCommentsTask extends AsyncTask<Void, Void, Void>
	{
		private AlarmBoutiqueRes commentsResponse;
		private StateBean state = new StateBean();
		private AlarmBoutiqueRes praiseResponse = null;

		protected Void doInBackground(Void... params)
		{
			// A full load (scrollPending false) also refreshes the praise list and, for type "1",
			// the header bean; a paging load fetches only the next comment page.
			if (!scrollPending)
			{
				AlarmBoutiqueReq request = new AlarmBoutiqueReq();
				
				request.setAlarmUserId(bean.getUserId());
				request.setAlarmId(bean.getAlarmId());
				request.setActivityId(bean.getActivityId());
				
				if ("1".equals(boutiqueType))
				{
					AlarmBoutiqueBean alarmBean = AlarmApi.getInstance().getBoutiqueAlarm(request, state);
						
					// The fetched copy is given the bean's ids so later requests and the header
					// use the same ids as this request.
					if (alarmBean != null)
					{
						displayBean = alarmBean;
						displayBean.setUserId(bean.getUserId());
						displayBean.setAlarmId(bean.getAlarmId());
						displayBean.setActivityId(bean.getActivityId());
					}
				}
				
				praiseResponse = AlarmApi.getInstance().getPraiseList(request, state);
			}
			
			AlarmBoutiqueReq request = new AlarmBoutiqueReq();
			
			request.setAlarmUserId(bean.getUserId());
			request.setAlarmId(bean.getAlarmId());
			request.setActivityId(bean.getActivityId());
			// pageNo is read when the worker runs, so it must already be set before execute is
			// called.
			request.setNo(pageNo + "");
			request.setSize(DEFAULT_COMMENT_COUNT);
			commentsResponse = AlarmApi.getInstance().getCommentList(request, state);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// The praise list is replaced only when the result is non-empty; an empty or failed
			// result keeps the previous avatars.
			if (praiseResponse != null)
			{
				List<AlarmBoutiqueComment> list = praiseResponse.getPraiseList();
				
				int size = list == null ? 0 : list.size();
				
				if (size > 0)
				{
					praiseList.clear();
					praiseList.addAll(list);
					praiseAdapter.notifyDataSetChanged();
				}
			}
			
			// The header is rebound even after a failed fetch, drawing whatever displayBean holds;
			// with a null displayBean it does nothing.
			bindHeader();
			showCommentPage(commentsResponse);
		}
	}

	@Override
	public void onFooterLoad(PullToRefreshView view)
	{
		// Loading more waits 1000 ms before running BoutiqueRefreshRunnable on the UI thread.
		pullRefreshView.postDelayed(new BoutiqueRefreshRunnable(this), 1000L);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) 
	{
		// A pull-down refresh waits 100 ms before running AlarmBoutiqueRefreshTask.
		pullRefreshView.postDelayed(new AlarmBoutiqueRefreshTask(this), 100L);
	}

	/**
	 * Cached in each grid cell's tag so recycled cells skip findViewById.
	 */
	private static final class PraiseViewHolder
	{
		CircularImage photoView;
	}
	
	private static final class CommentViewHolder
	{
		CircularImage photoView;
		TextView fromNameText;
		RelativeLayout toLayout;
		TextView toNameText;
		TextView timeText;
		TextView contentText;
	}
	
	public class SendCommentTask extends AsyncTask<AlarmBoutiqueReq, Void, Boolean>
	{
		private AlarmBoutiqueRes response;
		private StateBean state = new StateBean();
		private ProgressDialog progressDialog = null;
		private AlarmBoutiqueReq request;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// The dialog can be cancelled, but cancelling only hides it; the task keeps running
			// and onPostExecute still applies the result.
			progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.processing), true, true);
			
			progressDialog.setCancelable(true);
		}

		protected Boolean doInBackground(AlarmBoutiqueReq... params)
		{
			// A null request ends as a failure without a network call.
			request = params[0];
			
			if (request == null)
			{
				return false;
			}

			response = AlarmApi.getInstance().addComment(request, state);

			// Success means only that addComment returned a non-null response.
			return response == null ? false : true;
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);
			
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			// On success the input is cleared and a local comment is built from the server's new
			// id, the request's parent fields and content, and the app's current time, then put at
			// the top of the list.
			if (result)
			{
				commentEdit.setText("");

				AlarmBoutiqueComment tempComment = new AlarmBoutiqueComment();
				tempComment.setCommentId(response.getCommentId());
				tempComment.setParentId(request.getParentId());
				tempComment.setParentUserId(request.getParentUserId());
				tempComment.setTime(app.getCurrentTimeMillis() + "");
				tempComment.setContent(request.getContent());
				String userId = app.getCurrentUserId();
				tempComment.setUserId(userId);
				
				// The current user is cached if missing so the new row can show their name and
				// photo.
				if (app.userCache.get(userId) == null)
				{
					UserSimple simple = new UserSimple();
					simple.setUserId(userId);
					simple.setNickNm(app.getNickName());
					simple.setSphoto(app.getPhotoUrl("small"));
					simple.setSex(app.getSex()+"");
					
					app.userCache.put(userId, simple);
				}
				
				// The count label and displayBean advance together: "4" becomes 5; a value that
				// parses below zero becomes "1".
				int myCount = ClockHelper.parseIntSafe(displayBean.getCommentCnt());
				
				if (myCount < 0)
				{
					commentCountText.setText("1");
					
					displayBean.setCommentCnt("1");
				}
				else
				{
					commentCountText.setText(++myCount + "");
					
					displayBean.setCommentCnt(myCount + "");
				}
				
				displayBean.setIsComment("1");
				
				commentImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.oneday_comments_pressed));
	
				comments.add(0, tempComment);
				commentAdapter.notifyDataSetChanged();
			}
			
			// The reply target is reset whether or not the send succeeded; after a failure the
			// typed text stays in the box.
			replyCommentId = "0";
			replyUserId = "0";
			commentEdit.setHint(activity.getResources().getString(R.string.please_input_msg));
		}
	}
	
	/**
	 * Feeds the praise avatar grid in the header from praiseList.
	 */
	class PraiseAdapter extends BaseAdapter
	{
		private PraiseAdapter() {}

		/**
		 * getCount also shows or hides the praise icon and sizes the grid for up to three rows of
		 * nine: 12 praises pick the second height and return 12, 40 pick the third and return 27.
		 */
		public int getCount()
		{
			if (praiseList == null || praiseList.size() == 0)
			{
				praiseListIcon.setVisibility(View.GONE);
				return 0;
			}
			
			praiseListIcon.setVisibility(View.VISIBLE);
			
			int size = praiseList.size();
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseGridLayout.getLayoutParams();
			params.width = -1;
			
			if (size <= 9)
			{
				params.height = activity.getResources().getDimensionPixelSize(R.dimen.oneday_praise_layout_height1);
			}
			else if (size > 9 && size <= 18)
			{
				params.height = activity.getResources().getDimensionPixelSize(R.dimen.oneday_praise_layout_height2);
			}
			else
			{
				params.height = activity.getResources().getDimensionPixelSize(R.dimen.oneday_praise_layout_height3);
			}
			
			praiseGridLayout.setLayoutParams(params);
			
			// At most 27 avatars are shown, however long praiseList is.
			return size > 27 ? 27 : size;
		}

		public Object getItem(int position)
		{
			// Out-of-range positions return the last praise instead of failing.
			if (position < 0 || praiseList == null || praiseList.size() == 0)
			{
				return null;
			}
			
			int commentCount = praiseList.size();
			
			if (position >= commentCount)
			{
				return praiseList.get(commentCount - 1);
			}
			
			return praiseList.get(position);
		}

		public long getItemId(int position)
		{
			return position < 0 ? 0 : position;
		}

		public View getView(final int position, View extView, ViewGroup parent)
		{
			if (extView == null)
			{
				praiseHolder = new PraiseViewHolder();
				extView = LayoutInflater.from(activity).inflate(R.layout.oneday_praise_comments_adapter, parent, false);
				praiseHolder.photoView = (CircularImage) extView.findViewById(R.id.praise_photo);
				extView.setTag(praiseHolder);
			}
			else
			{
				praiseHolder = (PraiseViewHolder) extView.getTag();
			}
			
			// getView reads praiseList directly, so position must be below getCount, which is at
			// most 27.
			AlarmBoutiqueComment comment = praiseList.get(position);
			
			if (comment != null)
			{
				String photo = comment.getSphoto();
				
				// Photos are loaded only for positions below 26, so the 27th cell gets no image
				// load here.
				if (position < 26)
				{
					CustomImageLoader.getInstance().displayImage2(comment.getUserId(), photo, praiseHolder.photoView);
				}
			}
			
			// A new listener is attached on every bind so a recycled cell opens the profile of the
			// user it now shows.
			praiseHolder.photoView.setOnClickListener(new PraisePhotoClickListener(this, position, comment));
			
			return extView;
		}
	}
	
	class CommentAdapter extends BaseAdapter
	{
		private CommentAdapter() {}

		public int getCount()
		{
			// One row per comment; header and footer are added by the ListView, not counted here.
			return comments == null ? 0 : comments.size();
		}

		public Object getItem(int position)
		{
			if (position < 0 || comments == null || comments.size() == 0)
			{
				return null;
			}
			
			int commentCount = comments.size();
			
			if (position >= commentCount)
			{
				return comments.get(commentCount - 1);
			}
			
			return comments.get(position);
		}

		public long getItemId(int position)
		{
			return position < 0 ? 0 : position;
		}

		public View getView(final int position, View extView, ViewGroup parent)
		{
			// The holder in the view's tag lets recycled rows skip findViewById.
			if (extView == null)
			{
				commentHolder = new CommentViewHolder();
				extView = LayoutInflater.from(activity).inflate(R.layout.oneday_detail_comments_adapter, parent, false);
				commentHolder.photoView = (CircularImage) extView.findViewById(R.id.detail_comment_photo);
				commentHolder.fromNameText = (TextView) extView.findViewById(R.id.detail_comment_from);
				commentHolder.toLayout = (RelativeLayout) extView.findViewById(R.id.detail_comment_to_layout);
				commentHolder.toNameText = (TextView) extView.findViewById(R.id.detail_comment_to);
				commentHolder.timeText = (TextView) extView.findViewById(R.id.detail_comment_time);
				commentHolder.contentText = (TextView) extView.findViewById(R.id.detail_comment_content);
				extView.setTag(commentHolder);
			}
			else
			{
				commentHolder = (CommentViewHolder) extView.getTag();
			}
			
			if (comments != null)
			{
				AlarmBoutiqueComment comment = comments.get(position);
				
				if (comment != null)
				{
					String userId = comment.getUserId();
					
					// Names and photos come from app.userCache; an uncached user gets empty
					// strings.
					UserSimple simple = app.userCache.get(userId);
					
					String nickName = "";
					String photo = "";
					
					if (simple != null)
					{
						nickName = simple.getNickNm();
						photo = simple.getSphoto();
					}
					
					String parentUserId = comment.getParentUserId();
					
					UserSimple parentSimple = app.userCache.get(parentUserId);
					
					String parentNickName = "";
					
					if (parentSimple != null)
					{
						parentNickName = parentSimple.getNickNm();
					}
					
					commentHolder.toNameText.setText(parentNickName);
					commentHolder.timeText.setText(TimeUtils.formatTime(comment.getTime()));
					
					String content = comment.getContent();
					
					// The content gets emoji spans here, but toString flattens them; setLinkSpan
					// and setDualLinkSpan rebuild emoji on the combined text.
					SpannableString sString = EmojiUtils.buildEmojiText(activity, content, Emoticons.emoticonPattern);
					
					commentHolder.fromNameText.setText(nickName);
					String parentId = comment.getParentId();
					
					// Parent id "0" marks a top-level comment, so the reply-to layout is hidden.
					if ("0".equals(parentId))
					{
						commentHolder.toLayout.setVisibility(View.GONE);
					}
					else
					{
						commentHolder.toLayout.setVisibility(View.VISIBLE);		
					}
					
					CommentSpanNameListener fromSpan = new CommentSpanNameListener(this, userId);
					ReplySpanNameListener toSpan = new ReplySpanNameListener(this, parentUserId);
					if ("0".equals(parentId))
					{
						// For nickname "Ann" and content "hi" the text is "Ann: hi" and the name
						// span covers [0, 3).
						String temp = nickName + ": " + sString.toString();
						setLinkSpan(commentHolder.contentText, fromSpan, temp, 0, nickName.length());
					}
					else
					{
						// The second span covers the parent's name after the reply word: for
						// "Ann", a two-character reply word and parent "Bo", start2 is 5 and end2
						// is 7.
						String tempString = activity.getResources().getString(R.string.oneday_detail_comment);
						int start2 = (nickName + tempString).length();
						int end2 = (nickName + tempString + parentNickName).length();
						
						String temp = nickName  + tempString + parentNickName + ": " + sString.toString();
						setDualLinkSpan(commentHolder.contentText, fromSpan, toSpan, temp, 0, nickName.length(), start2, end2);
					}
					CustomImageLoader.getInstance().displayImage2(userId, photo, commentHolder.photoView);
					commentHolder.fromNameText.setOnClickListener(new CommentNameClickListener(this, userId));
					commentHolder.toNameText.setOnClickListener(new ReplyNameClickListener(this, parentUserId));
					commentHolder.photoView.setOnClickListener(new CommentPhotoClickListener(this, userId));
					// A tap on the content text picks the reply target in the same way a tap on
					// the row does.
					commentHolder.contentText.setOnClickListener(new CommentContentLongClickListener(this, comment, simple));
				}
			}
			
			return extView;
		}
	}
	
	/**
	 * Opens a copy/delete menu for one comment; copy is always offered, delete only for the
	 * current user's own comments.
	 */
	private void showCommentMenu(AlarmBoutiqueComment comment)
	{
		if (comment != null)
		{
			View view;
			AlertDialog menuDialog = new AlertDialog.Builder(activity).create();
			// The custom view is set after show(), so the alert's own layout, installed when first
			// shown, does not replace it.
			menuDialog.show();
			menuDialog.setCanceledOnTouchOutside(true);
			view = LayoutInflater.from(activity).inflate(
					R.layout.menu_mydialog, null);
			menuDialog.setContentView(view);
			Display display = menuDialog.getWindow().getWindowManager().getDefaultDisplay();


			WindowManager.LayoutParams p = menuDialog.getWindow().getAttributes();  
		    
	        // The dialog is 88.9 percent of the display width: on a 1080 px display, 1080 × 0.889
	        // = 960.12, truncated to 960.
	        p.width = (int) (display.getWidth() * 0.889F);   
	          
	        menuDialog.getWindow().setAttributes(p);     
	       
			LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout1);
			layout1.setVisibility(View.VISIBLE);
			Button btn1 = (Button) view.findViewById(R.id.menu_mydialog_btn1);
			btn1.setText(R.string.meun_copy);
			LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout2);
			Button btn2 = (Button) view.findViewById(R.id.menu_mydialog_btn2);
			btn2.setText(R.string.meun_delete);

			String fromUserId = comment.getUserId();

			if (app.getCurrentUserId().equals(fromUserId))
			{
				layout2.setVisibility(View.VISIBLE);
			}
				
			else
			{
				layout2.setVisibility(View.GONE);
			}

			final String fromComment = comment.getContent();

			btn1.setOnClickListener(new AlarmBoutiqueCopyListener(this, menuDialog, fromComment));
			btn2.setOnClickListener(new AlarmBoutiqueDeleteListener(this, comment, menuDialog));
		}
  }
	
	/**
	 * Deletes one comment on the server; the request must already carry the comment id.
	 */
	class DeleteCommentTask extends AsyncTask<Void, Void, Boolean>
	{
		private StateBean state = new StateBean();
		private AlarmBoutiqueReq request;

		public DeleteCommentTask(AlarmBoutiqueReq request1)
		{
			request = request1;
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			return AlarmApi.getInstance().deleteComment(request, state);
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);

			if (result)
			{
				// The list is copied and rebuilt without any comment whose id matches the
				// request's, so duplicates of that id all go.
				List<AlarmBoutiqueComment> lastList = new ArrayList<AlarmBoutiqueComment>();
				lastList.addAll(comments);
				
				comments.clear();
				
				for (AlarmBoutiqueComment fromUserComment : lastList)
				{
					if (!fromUserComment.getCommentId().equals(request.getCommentId()))
					{
						comments.add(fromUserComment);
					}
				}

				commentAdapter.notifyDataSetChanged();
				
				// Only the label changes, displayBean keeps its count: "3" shows 2, while "1" or
				// less shows a blank.
				int myCount = ClockHelper.parseIntSafe(displayBean.getCommentCnt());
				
				if (myCount > 1)
				{
					commentCountText.setText(String.valueOf(--myCount));
				}
				else
				{
					commentCountText.setText(" ");
				}
			}
		}
	}

	/** Message 6 opens the profile of the user a comment or praise names. */
	final void openUserProfile(String userId)
	{
		handler.obtainMessage(6, userId).sendToTarget();
	}

	/**
	 * Opens the profile of the user behind a name span; the adapter argument is not kept.
	 */
	class CommentSpanNameListener extends ClickableSpan
	{
		final String userId;

		CommentSpanNameListener(CommentAdapter adapter, String userId)
		{
			this.userId = userId;
		}

		public void onClick(View widget)
		{
			openUserProfile(userId);
		}
	}

	/**
	 * Behaves like CommentSpanNameListener; it serves as the span on the reply target's name.
	 */
	class ReplySpanNameListener extends CommentSpanNameListener
	{
		ReplySpanNameListener(CommentAdapter adapter, String userId)
		{
			super(adapter, userId);
		}
	}

	class CommentNameClickListener implements View.OnClickListener
	{
		final String userId;

		CommentNameClickListener(CommentAdapter adapter, String userId)
		{
			this.userId = userId;
		}

		public void onClick(View v)
		{
			openUserProfile(userId);
		}
	}

	/**
	 * Same behaviour as its parent, used on the reply-to name view.
	 */
	class ReplyNameClickListener extends CommentNameClickListener
	{
		ReplyNameClickListener(CommentAdapter adapter, String userId)
		{
			super(adapter, userId);
		}
	}

	/**
	 * Same behaviour as its parent, used on a comment's avatar.
	 */
	class CommentPhotoClickListener extends CommentNameClickListener
	{
		CommentPhotoClickListener(CommentAdapter adapter, String userId)
		{
			super(adapter, userId);
		}
	}

	/**
	 * Opens the profile of the praising user taken from comment; the adapter and position
	 * arguments are not used.
	 */
	class PraisePhotoClickListener extends CommentNameClickListener
	{
		PraisePhotoClickListener(PraiseAdapter adapter, int position, AlarmBoutiqueComment comment)
		{
			super(null, comment.getUserId());
		}
	}

	/** A tap on a comment's text picks the reply target as a tap on its row does. */
	class CommentContentLongClickListener implements View.OnClickListener
	{
		final AlarmBoutiqueComment comment;

		CommentContentLongClickListener(CommentAdapter adapter, AlarmBoutiqueComment comment, UserSimple simple)
		{
			this.comment = comment;
		}

		public void onClick(View v)
		{
			// indexOf + 1 turns the list index into the row position onItemClick expects; a
			// comment no longer in the list gives -1 + 1 = 0, the header, which onItemClick
			// ignores.
			onItemClick(null, v, comments.indexOf(comment) + 1, 0);
		}
	}
}
