/*
 * Shows one feed subject in detail, with its comments and praises, and lets the user comment,
 * reply, praise, copy, delete or report. onCreate reads the entry source from the Intent and picks
 * the local table the subject is cached in. It fills the header view and comment list from that
 * cached copy through loadData and bindData. onResume then fetches a fresh copy with
 * LoadDetailTask, which rewrites the cache and signals loadHandler. Each AsyncTask inner class
 * calls the server off the UI thread, writes the result into the local store, and then re-reads
 * the subject so counts, icons and adapter lists match the store. The reply target lives in
 * parentId and parentUser, which list clicks, the draft and the send path all set and reset.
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

import com.veldalin.clock.adapter.CircleFileAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleComment;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CirclePraiseRes;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.DraftBean;
import com.veldalin.clock.bean.RelationBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.BaseListener;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.SubjectUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.ConfirmDialog;
import com.veldalin.clock.view.HorizontalListView;
import com.veldalin.clock.view.PlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The activity serves as the TextWatcher for the comment box and as the click listener for the
 * top-bar buttons, the comment box and the send button. It also handles item clicks and long
 * clicks on the comment list, so these callbacks share the reply-target fields directly.
 */
public class OnedayDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ImageView rightButtonImg;
    private TextView rightTextView;
    private InputMethodManager inputMethodManager;
    CheckBox attachCheck;
    EditText commentEdit;
    /**
     * Target view for the praise animation; praiseAnim below is loaded for it in initViews, and
     * the praise listener receives the activity to reach both.
     */
    ImageView praiseAnimView;

    /**
     * Author avatar in the header, plus the avatar of the original user when the subject is a
     * shared alarm (content types 4 and 5).
     */
    private CircularImage avatarView, shareAvatar;
    private TextView nicknameView, typeView, expireTimeView;
    private TextView shareNicknameView, shareFlagView, wakeupNumView;
    TextView wakeupTimeView, followTextView, collectTextView;
    private ImageView shareSexView, sexView, officialFlagView, hotFlagView;
    ImageView followView, collectView, playShareView;
    private TextView contentView;
    private LinearLayout imageLayout, imageMoreLayout;
    private HorizontalListView imageListView;
    LinearLayout imageOneLayout;
    ImageView imageView, imageOneView, imageOneBigView;
    ImageView imageOneBgView;
    private ImageView moreView;
    private LinearLayout headerLayout;
    private TextView publishTimeView;
    /**
     * emojiLayout is the emoji panel that ClockHelper.setupEmojiPager fills in onCreate; it is
     * hidden whenever the text box is tapped or a comment is sent.
     */
    RelativeLayout emojiLayout, praiseLayout;
    private RelativeLayout voicePlayLayout, voiceLayout;
    private RelativeLayout commentsLayout, shareLayout, textLayout;
    private RelativeLayout praiseGridLayout, voiceSignLayout;
    /**
     * progressBar belongs to the voice-download row and shareProgressBar to the shared-alarm row;
     * both are package-visible so the click listeners built with this activity can reach them.
     */
    ProgressBar progressBar, shareProgressBar;
    PlayView playView;
    private TextView durationView;
    TextView voiceHintView, voiceSignTextView;
    ImageView okView;

    ImageView praiseView;
    private ImageView comments;
    private TextView praiseNumber, commentNumber;

    private ImageView praiseImageView;
    private GridView praiseGrid;
    private ListView commentListView;
    /**
     * Both adapters are created once in initViews and read the fields praiseList and commentList
     * directly, so the tasks below refresh them by mutating those lists and calling
     * notifyDataSetChanged.
     */
    private PraiseAdapter praiseAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Holder fields are reassigned on every getView call; they only hold the holder of the row
     * being bound at that moment.
     */
    private CommentHolder commentHolder;
    private PraiseHolder praiseHolder;
    private Button sendButton;
    private View headerView;
    /**
     * Display options built in onCreate; imageOptions is passed to ImageLoader and
     * CircleFileAdapter in bindData.
     */
    private DisplayImageOptions avatarOptions;
    DisplayImageOptions imageOptions;

    //--------------Data-----------------------

    Circle circle;
    /**
     * Cached parts of the subject split out by loadData: source is the attached file for voice and
     * shared-alarm subjects, fileList holds the pictures.
     */
    private CircleFile source;
    private List<CircleFile> fileList;
    private List<CircleComment> commentList;
    private List<CircleComment> praiseList;

    /**
     * parentId "0" means a new comment goes to the main post; any other value is the id of the
     * comment being replied to, and parentUser is the user who owns that post or comment. Every
     * code path that moves the reply target sets both together.
     */
    String subjectId = "", parentId = "0", parentUser = "";
    /**
     * Author of the subject, copied from the cached Circle in loadData; it stays empty when no
     * cached copy exists.
     */
    String subjectUserId = "";
    /**
     * Current user's id, compared against author and commenter ids to decide which menu options
     * and buttons appear.
     */
    String myUserId = "";
    int pageIndex = 0;
    /**
     * Copied from circle.getDownload() for voice subjects; bindData shows the hint for 0 and the
     * tick for 1.
     */
    int downloadStatus = 0;
    boolean isLoaded = false;
    /**
     * Rounded duration of a voice sign-in (content type 8), stored by bindData.
     */
    String voiceDuration;
    /**
     * True only when the activity was opened with detailFrom "detail_from_comment"; together with
     * a non-blank fromCommentId it makes the first comment a reply to that comment.
     */
    private boolean fromComment = false;
    private String fromCommentId = "", fromNickname = "", fromUserId = "";
    private String detailFrom = "";
    /**
     * Admins may delete any subject or comment and, on deleting a subject, also file a report
     * against it.
     */
    private boolean isAdmin = false;
    private boolean isOthersSubject = false;// 是否是他人的内容
    /**
     * While true, onResume skips both the network reload and the analytics resume; onDestroy sets
     * it back to false.
     */
    boolean needReload = false;
    /**
     * Local table the subject is read from and written back into; onCreate replaces this default
     * from the detailFrom extra, and an unrecognised detailFrom keeps it.
     */
    private String tableName = "circleMeTaCommMessage";
    /**
     * Each of these helpers is built with a reference to this activity; loadHandler receives
     * message 4 or 5 from LoadDetailTask.
     */
    private BaseListener circleListener = new OnedayDetailShareListener(this);
    Handler loadHandler = new DetailHandler(this);
    Handler actionHandler = new ReportResultHandler(this);
    SubjectUtils.SubjectClickListener subjectCallback = new TopicSelectListener(this);

    // Audio player object
    AudioPlayer audioPlayer;
    /**
     * One MediaPlayer is shared with audioPlayer for the whole activity; onPause and onDestroy
     * stop it when it is playing.
     */
    MediaPlayer mediaPlayer;

    /**
     * Frame animations loaded once in initViews for the voice sign-in and the praise effect.
     */
    AnimationDrawable voiceAnim, praiseAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneday_detail);

        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isAdmin is true only when the current user id is in app.adminIds; it decides the
        // top-right control and the delete option in the comment menu.
        myUserId = app.getUserId();
        if (app.adminIds.contains(myUserId)) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
        // Every extra is optional; a missing extra keeps the empty-string default declared on the
        // field.
        Intent intent = getIntent();
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (intent.hasExtra("detailFrom")) {
            detailFrom = intent.getStringExtra("detailFrom");
        }
        if (intent.hasExtra("fromCommentId")) {
            fromCommentId = intent.getStringExtra("fromCommentId");
        }
        if (intent.hasExtra("fromNicknm")) {
            fromNickname = intent.getStringExtra("fromNicknm");
        }
        if (intent.hasExtra("fromUserid")) {
            fromUserId = intent.getStringExtra("fromUserid");
        }
        // Maps the entry point to its cache table; for example, "detail_from_square" reads from
        // "circleSquareMessage". Only the comment entry turns fromComment on.
        if ("detail_from_comment".equals(detailFrom)) {
            tableName = "circleCommentMessage";
            fromComment = true;
        } else {
            fromComment = false;
            if ("detail_from_square".equals(detailFrom)) {
                tableName = "circleSquareMessage";
            } else if ("detail_from_friend".equals(detailFrom)) {
                tableName = "circleFriendMessage";
            } else if ("detail_from_topic".equals(detailFrom)) {
                tableName = "circleTopicMessage";
            } else if ("detail_from_oneself".equals(detailFrom)) {
                tableName = "circleMeTaCommMessage";
            }
        }

        avatarOptions = ClockHelper.buildDisplayOptions(true, true, 0);
        imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);

        // The player must exist before initViews and bindData, because the voice click listeners
        // created there go through audioPlayer.
        mediaPlayer = new MediaPlayer();
        audioPlayer = new AudioPlayer(OnedayDetailActivity.this, mediaPlayer);

        // Order matters. initViews must run first because loadData touches rightButtonImg,
        // rightTextView and, through loadDraft, commentEdit. bindData reads circle, fileList and
        // source, which loadData sets.
        initViews();
        loadData();
        bindData();

        // Needs emojiLayout and commentEdit, so it comes after initViews.
        ClockHelper.setupEmojiPager(activity, emojiLayout, commentEdit);

        // This runs after loadData, so a reply target from a comment entry overrides one restored
        // from a saved draft. For example, a draft with parentId "12" opened from comment "40"
        // will reply to "40".
        if (fromComment && !ClockHelper.isBlank(fromCommentId)) {
            // 从评论进入
            showKeyboard(commentEdit);
            parentId = fromCommentId;
            parentUser = fromUserId;
            // Hint reads the reply prefix string, a full-width colon, then the nickname of the
            // user being answered.
            commentEdit.setHint(new StringBuilder(activity.getResources()
                    .getString(R.string.oneday_detail_comment)).append("：").append(fromNickname).toString());
        } else {
            // The box stays unfocusable until tapped, when onClick re-enables focus. Because this
            // runs after loadData, it also takes back focus that loadDraft may have given.
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is refetched on every resume unless needReload is set; with no network,
        // checkNetworkWithToast shows its toast and the cached copy stays on screen.
        if (!needReload) {
            if (NetworkUtils.checkNetworkWithToast(activity)) {
                CircleReq request = new CircleReq();
                request.setId(subjectId);
                // LoadDetailTask writes the server copy into tableName and reports back through
                // loadHandler rather than touching views itself.
                LoadDetailTask loadTask = new LoadDetailTask(activity, request, loadHandler);
                loadTask.execute();
            }
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped when the screen leaves the foreground, so a voice clip does not keep
        // playing behind another activity.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        needReload = false;
        // The unsent text and its reply target are stored under subjectId, and loadDraft restores
        // them the next time this subject is opened.
        saveDraft();

        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                // finish comes before the exit animation call, on both this path and the delete
                // path.
                finish();
                playFinishAnimation();
                break;

            case R.id.oneday_comment_text:
                // Tapping the box hides the emoji panel and unchecks the attach box, so the
                // keyboard and the emoji pager are not shown at once.
                emojiLayout.setVisibility(View.GONE);
                commentEdit.setFocusable(true);
                commentEdit.setFocusableInTouchMode(true);
                attachCheck.setChecked(false);
                break;

            case R.id.oneday_comment_btsend:
                String content = commentEdit.getText().toString();
                if (!ClockHelper.isBlank(content)) {
                    // Blank text is ignored silently; text whose weighted length is over 256 is
                    // rejected with a toast and stays in the box.
                    if (ClockHelper.countWeightedChars(content) > 256) {
                        Toast.makeText(OnedayDetailActivity.this, R.string.edit_text_too_long, Toast.LENGTH_SHORT).show();
                    } else {
                        //查询是否过分拖拽黑名单,要比较的用户是被评论人,防止评论他人被禁
                        if(!ClockHelper.isRapidRepeat()) {
                            String checkedUserId = circle.getUserId();
                            //parentId为0时与主贴作者比较
                            if(!"0".equals(parentId)) {
                                checkedUserId = parentUser;
                            }
                            // A blacklist result of "0" or "1" stops the send with its own long
                            // toast (Toast duration 1 is LENGTH_LONG); any other value lets the
                            // comment through.
                            String judge = settings.getBlackFilter(checkedUserId);

                            if("0".equals(judge)) {
                                Toast.makeText(activity, R.string.black_filter_drag, 1).show();
                                return;
                            } else if("1".equals(judge)) {
                                Toast.makeText(activity, R.string.black_filter_was_pulled, 1).show();
                                return;
                            }
                            //非拖拽黑名单，可往下正常跑
                            CircleReq request = new CircleReq();
                            request.setSubjectId(subjectId);
                            request.setParentId(parentId);
                            request.setContent(content);
                            request.setParentUser(parentUser);
                            request.setSubjectUser(subjectUserId);
                            // A new task object is created for each send, since an AsyncTask
                            // instance can be executed only once.
                            new SendCommentTask().execute(request);
                            ClockHelper.hideKeyboard(this);
                            emojiLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.rightButton://如果没有权限移除话题
                // A non-admin viewing another user's subject gets the report confirmation; admins
                // and the author get the delete confirmation. isOthersSubject stays false for
                // admins, because loadData sets it only in the non-admin branch.
                if (!isAdmin && isOthersSubject) {
                    ConfirmDialog.show(activity,new ReportTopicHandler(this),activity.getText(R.string.tips_title_report).toString());
                } else {
                    ConfirmDialog.show(this, new CommentTaskHandler(this),getText(R.string.album_delete_tips).toString());
                }
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button appears as soon as the box holds any character; whitespace still shows
        // it, but the send path then ignores blank text.
        if (s.length() > 0) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the top bar, the comment bar and the list, then inflates the subject header and
     * wires its click and touch listeners. Every listener receives the activity and works through
     * its fields.
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.TextTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.oneday_detail_title));
        ImageView titleLine = (ImageView) findViewById(R.id.topbar_divide);
        titleLine.setVisibility(View.VISIBLE);

        ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
        leftButtonImg.setVisibility(View.VISIBLE);
        leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);

        praiseAnimView = (ImageView) findViewById(R.id.oneday_praise_anim);
        rightButtonImg = (ImageView) findViewById(R.id.rightButtonImg);
        // Both right-side controls start hidden; loadData shows one of them once the author is
        // known.
        rightButtonImg.setVisibility(View.GONE);
        rightButtonImg.setBackgroundResource(R.drawable.oneday_delete_btn);

        rightTextView = (TextView) findViewById(R.id.TextRight);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(activity.getResources().getColor(R.color.white));
        rightTextView.setText(activity.getResources().getString(R.string.oneday_subject_report));
        voiceAnim = (AnimationDrawable)getResources().getDrawable(R.anim.oneday_voice_sign_anim);
        praiseAnim = (AnimationDrawable)getResources().getDrawable(R.anim.praise_anim);

        emojiLayout = (RelativeLayout) findViewById(R.id.biaoqing_layout);
        commentEdit = (EditText) findViewById(R.id.oneday_comment_text);
        // The activity's own onTextChanged drives the send button's visibility.
        commentEdit.addTextChangedListener(this);
        commentEdit.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.oneday_comment_btsend);
        attachCheck = (CheckBox) findViewById(R.id.oneday_comment_btattach);
        attachCheck.setChecked(false);

        praiseAdapter = new PraiseAdapter();
        commentAdapter = new CommentAdapter();
        commentListView = (ListView) findViewById(R.id.comment_listview);
        // The subject header is inflated without a parent, and its views are looked up on
        // headerView rather than on the activity.
        headerView = LayoutInflater.from(activity).inflate(R.layout.oneday_detail_headerview, null);
        // The header becomes list position 0, so comment rows start at position 1 in the item
        // callbacks. It is added here, before bindData sets the adapter, because older Android
        // versions reject addHeaderView after setAdapter.
        commentListView.addHeaderView(headerView);
        commentListView.setOnItemLongClickListener(this);

        headerLayout = (LinearLayout) headerView.findViewById(R.id.oneday_comment_header_layout);

        avatarView = (CircularImage) headerView.findViewById(R.id.oneday_photo);
        nicknameView = (TextView) headerView.findViewById(R.id.oneday_nickname);
        sexView = (ImageView) headerView.findViewById(R.id.oneday_sex);
        officialFlagView = (ImageView) headerView.findViewById(R.id.oneday_official_flag);
        hotFlagView = (ImageView) headerView.findViewById(R.id.oneday_hot_flag);
        moreView = (ImageView) headerView.findViewById(R.id.oneday_message_adapter_more);

        expireTimeView = (TextView) headerView.findViewById(R.id.oneday_friend_time);
        typeView = (TextView) headerView.findViewById(R.id.oneday_friend_type);
        textLayout = (RelativeLayout) headerView.findViewById(R.id.oneday_text_layout);
        contentView = (TextView) headerView.findViewById(R.id.oneday_text);
        shareFlagView = (TextView) headerView.findViewById(R.id.oneday_share_flag_txt);
        imageLayout = (LinearLayout) headerView.findViewById(R.id.oneday_image_layout);
        imageMoreLayout = (LinearLayout) headerView.findViewById(R.id.oneday_image_more_layout);
        imageOneLayout = (LinearLayout) headerView.findViewById(R.id.oneday_image_one_layout);
        imageOneView = (ImageView) headerView.findViewById(R.id.oneday_image_one);
        imageOneBgView = (ImageView) headerView.findViewById(R.id.oneday_image_one_background);
        imageOneBigView = (ImageView) headerView.findViewById(R.id.oneday_image_one_big);
        imageView = (ImageView) headerView.findViewById(R.id.oneday_image);
        imageListView = (HorizontalListView) headerView.findViewById(R.id.horizon_listview);
        voiceLayout = (RelativeLayout) headerView.findViewById(R.id.oneday_voice_layout);
        shareLayout = (RelativeLayout) headerView.findViewById(R.id.oneday_record_share_layout);
        durationView = (TextView) headerView.findViewById(R.id.alarmset_duration);
        voiceHintView = (TextView) headerView.findViewById(R.id.alarmset_txt);
        progressBar = (ProgressBar) headerView.findViewById(R.id.alarmset_progress);
        okView = (ImageView) headerView.findViewById(R.id.alarmset_ok);
        playView = (PlayView) headerView.findViewById(R.id.alarmset_playbtn);
        voicePlayLayout = (RelativeLayout) headerView.findViewById(R.id.alarmset_layout);
        voiceSignLayout = (RelativeLayout) headerView.findViewById(R.id.oneday_voice_sign_layout);
        voiceSignTextView = (TextView) headerView.findViewById(R.id.oneday_voice_sign_txt);
        //--------share
        shareAvatar = (CircularImage) headerView.findViewById(R.id.oneday_share_photo);
        shareNicknameView = (TextView) headerView.findViewById(R.id.oneday_share_nickname);
        wakeupNumView = (TextView) headerView.findViewById(R.id.oneday_share_wakeup_num);
        wakeupTimeView = (TextView) headerView.findViewById(R.id.oneday_share_wakeup_time);
        shareSexView = (ImageView) headerView.findViewById(R.id.oneday_share_sex);
        followView = (ImageView) headerView.findViewById(R.id.oneday_share_wakeup_follow);
        collectView = (ImageView) headerView.findViewById(R.id.oneday_share_wakeup_collect);
        followTextView = (TextView) headerView.findViewById(R.id.oneday_share_wakeup_follow_txt);
        collectTextView = (TextView) headerView.findViewById(R.id.oneday_share_wakeup_collect_txt);
        playShareView = (ImageView) headerView.findViewById(R.id.oneday_share_wakeup_play);
        shareProgressBar = (ProgressBar) headerView.findViewById(R.id.oneday_share_wakeup_progress);

        publishTimeView = (TextView) headerView.findViewById(R.id.oneday_time);

        praiseLayout = (RelativeLayout) headerView.findViewById(R.id.oneday_praise_layout);
        commentsLayout = (RelativeLayout) headerView.findViewById(R.id.oneday_comments_layout);

        praiseView = (ImageView) headerView.findViewById(R.id.oneday_praise);
        praiseNumber = (TextView) headerView.findViewById(R.id.oneday_praise_txt);
        comments = (ImageView) headerView.findViewById(R.id.oneday_comments);
        commentNumber = (TextView) headerView.findViewById(R.id.oneday_comments_txt);

        praiseGridLayout = (RelativeLayout) headerView.findViewById(R.id.praise_gridview_layout);
        praiseImageView = (ImageView) headerView.findViewById(R.id.praise_imageview);
        praiseGrid = (GridView) headerView.findViewById(R.id.praise_gridview);

        // Header listeners are attached even when no cached subject exists; they read circle and
        // the other fields when clicked.
        avatarView.setOnClickListener(new AuthorAvatarClickListener(this));
        nicknameView.setOnClickListener(new AuthorNameClickListener(this));
        praiseLayout.setOnClickListener(new PraiseClickListener(this));
        commentsLayout.setOnClickListener(new OnedayDetailResetClick(this));
        headerLayout.setOnTouchListener(new OnedayDetailTouchListener(this));
        attachCheck.setOnCheckedChangeListener(new OnedayDetailCheckListener(this));
        imageView.setOnClickListener(new OnedayDetailPreviewClick(this));
        imageOneView.setOnClickListener(new PreviewClickListener(this));
        imageOneBigView.setOnClickListener(new PreviewLinkClickListener(this));
    }

    // 隐藏输入法
    final void hideKeyboard() {
        // Uses whichever view holds focus; when nothing has focus, no call is made.
        View view = getCurrentFocus();
        if (null != view) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showKeyboard(View edit) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void loadDraft() {
        // Drafts are keyed by subjectId. When none exists, the reply target set by loadData is
        // kept.
        DraftBean draft = settings.getDraftCircleComment(subjectId);
        if (draft != null) {
            parentId = draft.getParentId();
            parentUser = draft.getParentUser();
            String content = draft.getContent();
            // The saved plain text is turned back into emoji spans before it goes into the box,
            // and the box is then focused with the keyboard.
            SpannableString ss = EmojiUtils.buildEmojiText(activity, content, Emoticons.emoticonPattern);
            commentEdit.setText(ss);
            focusCommentEdit();
        }
    }

    final void loadData() {
        // Reads the cached subject from the table picked in onCreate; when it is null, every field
        // stays unset and bindData leaves the header empty.
        circle = settings.getCircleMessageDetail(tableName, subjectId);
        if (circle != null) {
            subjectUserId = circle.getUserId();
            // parentUser is set before loadDraft, so a saved draft's reply target overrides this
            // default.
            if (fromComment && !ClockHelper.isBlank(fromCommentId)) {
                //从被动评论进入，parentUser是被评论的角色
                parentUser = fromUserId;
            } else {
                parentUser = subjectUserId;
            }
            loadDraft();

            // Admins always get the delete icon. Otherwise the author gets the delete icon and
            // anyone else gets the report text.
            if (isAdmin) {
                rightButtonImg.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
            } else {
                if (myUserId.equals(subjectUserId)) {
                    isOthersSubject = false;
                    rightButtonImg.setVisibility(View.VISIBLE);
                    rightTextView.setVisibility(View.GONE);
                } else {
                    isOthersSubject = true;
                    rightButtonImg.setVisibility(View.GONE);
                    rightTextView.setVisibility(View.VISIBLE);
                }
            }
            commentList = circle.getCommentList();
            praiseList = circle.getPraiseList();
            source = circle.getSource();
            fileList = circle.getFileList();
            // Only picture subjects (content type 2) with at least one file replace app.imageUrls,
            // with the file URLs in list order; type 7 subjects leave it unchanged.
            if (fileList != null && fileList.size() > 0 && 2 == ClockHelper.parseIntSafe(circle.getContentType())) {
                app.imageUrls.clear();
                for (CircleFile file : fileList) {
                    app.imageUrls.add(file.getUrl());
                }
            }

        }
    }

    final void bindData() {
        // Every optional section is hidden first and then shown again by content type, so a rerun
        // does not keep sections from another type.
        voiceLayout.setVisibility(View.GONE);
        voiceSignLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        shareFlagView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        if (circle != null) {
            // The viewer's remark for the author takes priority over the author's own nickname.
            String mark = circle.getRemark();
            if (ClockHelper.isBlank(mark)) {
                mark = circle.getNickNm();
            }
            nicknameView.setText(mark);
            nicknameView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth));

            String content = circle.getContent();
            String topic = "";
            // The topic form is used only in the blank test below; setCircleContent sets the
            // visible text.
            if (circle.getTopic() != null && circle.getTopic().size() > 0) {//判断话题是否为空
                topic = "#" + ((TopicBean) circle.getTopic().get(0)).getContent() + "#" + circle.getContent();
            }

            SubjectUtils.setCircleContent(this.activity, circle, this.contentView, subjectCallback);

            // The text area is hidden only when both the content and the topic form are blank.
            if (ClockHelper.isBlank(content) && ClockHelper.isBlank(topic)) {
                textLayout.setVisibility(View.GONE);
            } else {
                textLayout.setVisibility(View.VISIBLE);
            }

            // Long-pressing the text passes the raw content, without the topic prefix, to the copy
            // flow.
            contentView.setOnLongClickListener(new ContentLongClickListener(this, content));

            int type = ClockHelper.parseIntSafe(circle.getContentType());
            // A content type that does not parse, or has no case here, shows only the text and the
            // common header parts.
            switch (type) {

                // Type 7 has no break: after showing the share flag and hiding the text, it falls
                // through into the picture code of type 2.
                case 7:
                    nicknameView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth_less));
                    contentView.setVisibility(View.GONE);
                    shareFlagView.setVisibility(View.VISIBLE);
                    shareFlagView.setText(R.string.share_content_photo);
                case 2:
                    if (fileList != null && fileList.size() > 0) {
                        // The first file's URL is the large image in both layouts.
                        String bigUrl = fileList.get(0).getUrl();
                        imageLayout.setVisibility(View.VISIBLE);
                        imageOneBgView.setVisibility(View.GONE);
                        // With several pictures, the large view shows the first one and the
                        // horizontal strip shows them all, with position 0 selected.
                        if (fileList.size() > 1) {
                            imageView.setImageResource(R.drawable.oneday_image_bg);
                            ImageLoader.getInstance().displayImage(bigUrl, imageView, imageOptions);
                            imageMoreLayout.setVisibility(View.VISIBLE);
                            imageOneLayout.setVisibility(View.GONE);
                            imageOneBigView.setVisibility(View.GONE);
                            CircleFileAdapter fileAdapter = new CircleFileAdapter(this.activity, this.fileList, imageOptions);
                            fileAdapter.setSelectedPosition(0);
                            imageListView.setAdapter(fileAdapter);
                            imageListView.setVisibility(View.VISIBLE);
                            imageListView.setOnItemClickListener(new PhotoGridItemClickListener(this, fileAdapter));
                        } else {
                            // With one picture, its views start hidden with the placeholder set,
                            // and the loaded bitmap goes to PhotoLoadingListener.
                            imageMoreLayout.setVisibility(View.GONE);
                            imageOneLayout.setVisibility(View.GONE);
                            imageOneBigView.setVisibility(View.GONE);
                            imageOneView.setImageResource(R.drawable.oneday_image_bg);
                            imageOneBigView.setImageResource(R.drawable.oneday_image_bg);
                            ImageLoader.getInstance().loadImage(bigUrl, imageOptions,
                                    new PhotoLoadingListener(this));
                        }
                    }
                    break;
                case 3:
                    if (source != null) {
                        // A status of 0 shows the download hint and 1 shows the tick; any other
                        // value leaves both views as the layout defines them.
                        downloadStatus = circle.getDownload();
                        if (downloadStatus == 0) {
                            voiceHintView.setVisibility(View.VISIBLE);
                            okView.setVisibility(View.GONE);
                        } else if (downloadStatus == 1) {
                            voiceHintView.setVisibility(View.GONE);
                            okView.setVisibility(View.VISIBLE);
                        }
                        voiceLayout.setVisibility(View.VISIBLE);
                        final String userId = circle.getUserId();
                        // This local subjectId is the source id and shadows the field; the
                        // download listener receives it, not the subject being viewed.
                        final String subjectId = circle.getSourceId();
                        // Duration is rounded to whole seconds and followed by the seconds unit
                        // string.
                        String duration = ClockHelper.roundToSecondsStr(circle.getSource().getDuration());
                        durationView.setText(new StringBuilder(String.valueOf(duration)).append(this.activity.getResources().getString(R.string.oneday_voice_second)).toString());
                        voicePlayLayout.setOnClickListener(new ShareDownloadClickListener(this, userId, subjectId));
                        voiceLayout.setOnClickListener(new EmptyClickListener(this));
                        final String voiceUrl = source.getUrl();
                        playView.setOnClickListener(new RecordPlayClickListener(this, voiceUrl));
                    }
                    break;
                case 4:
                case 5:
                    // Types 4 and 5 share the alarm layout, and type 5 is treated as a question.
                    // Nothing is shown when the source user is missing.
                    UserSimple user = circle.getSourceUserSimple();
                    if (user != null) {
                        shareLayout.setVisibility(View.VISIBLE);
                        String icon = user.getSphoto();
                        CustomImageLoader.getInstance().displayImage2(user.getUserId(), icon, shareAvatar);
                        final boolean isQuestion = (type == 5);
                        shareAvatar.setOnClickListener(new ShareAlarmClickListener(this, isQuestion, user));
                        shareNicknameView.setText(user.getNickNm());
                        // A sex value of "1" picks the male icon; any other value, null included,
                        // picks the female icon.
                        if ("1".equals(user.getSex())) {
                            shareSexView.setImageResource(R.drawable.oneday_share_male);
                        } else {
                            shareSexView.setImageResource(R.drawable.oneday_share_female);
                        }
                        CircleFile wake = circle.getSource();
                        if (wake != null) {
                            // The wake-up count from the source file is formatted into the count
                            // string resource.
                            wakeupNumView.setText(String.format(this.activity.getResources().getString(R.string.oneday_share_wakeup_num), wake.getWupCnt()));
                            String rela = wake.getRela();//发起者对主贴的关系
                            String SourceUser = circle.getSourceUser();//主贴作者的id
                            // The follow control is hidden for question shares (type 5) and when
                            // the source author is the current user. Otherwise rela "0" or "2"
                            // shows the follow button and "1" or "3" shows the followed label.
                            if (isQuestion || app.getUserId().equals(SourceUser)) {
                                 followView.setVisibility(View.GONE);
                                followTextView.setVisibility(View.GONE);
                            } else {
								if ("0".equals(rela)
                                        || "2".equals(rela)) {
                                    followView.setVisibility(View.VISIBLE);
                                    followTextView.setVisibility(View.GONE);
                                } else if ("1".equals(rela)) {
                                    followView.setVisibility(View.GONE);
                                    followTextView.setVisibility(View.VISIBLE);
                                } else if ("3".equals(rela)) {
                                    followView.setVisibility(View.GONE);
                                    followTextView.setVisibility(View.VISIBLE);
                                }
                            }
                            // The follow listener gets the relation and source user even when the
                            // follow button is hidden.
                            followView.setOnClickListener(new CircleDownloadClickListener(this, rela, SourceUser));
                            final String collectStatus = circle.getIsCollector();
                            // Only "1" counts as collected; any other value, null included, shows
                            // the collect button.
                            if("1".equals(collectStatus)) {
                                collectView.setVisibility(View.GONE);
                                collectTextView.setVisibility(View.VISIBLE);
                            } else {
                                collectView.setVisibility(View.VISIBLE);
                                collectTextView.setVisibility(View.GONE);
                            }
                            collectView.setOnClickListener(new CircleCollectClickListener(this, collectStatus));
                            playShareView.setOnClickListener(new SharePlayClickListener(this, wake));
                            // The shared clip's duration is shown as rounded seconds followed by
                            // "s".
                            wakeupTimeView.setText(new StringBuilder(ClockHelper.roundToSecondsStr(wake.getDuration())).append("s").toString());
                        }
                    }
                    break;
                case 6:
                    //签到
                    nicknameView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth_less));
                    shareFlagView.setVisibility(View.VISIBLE);
                    shareFlagView.setText(R.string.oneday_sign_title);
                    // The content is wrapped between two fixed bracketed tokens and converted to
                    // emoji text; this replaces the text setCircleContent set earlier.
                    String tempcontentString = "[一天左引号]"+content+"[一天右引号]";
                    SpannableString tempcontent = EmojiUtils.buildEmojiText(this, tempcontentString, Emoticons.emoticonPattern);
                    contentView.setText(tempcontent);
                    break;

                case 8:
                    //签到语音
                    nicknameView.setMaxWidth(activity.getResources().getDimensionPixelSize(R.dimen.oneday_nickname_maxwidth_less));
                    // The voice sign-in row is shown even when the source file is missing; the
                    // duration and its click listener are only set when the file exists.
                    voiceSignLayout.setVisibility(View.VISIBLE);
                    shareFlagView.setVisibility(View.VISIBLE);
                    shareFlagView.setText(R.string.oneday_sign_title);
                    CircleFile voicesign = circle.getSource();
                    if (voicesign != null) {
                        String userId = circle.getUserId();
                        String subjectId = circle.getSourceId();
                        final String voiceUrl = voicesign.getUrl();
                        voiceDuration = ClockHelper.roundToSecondsStr(voicesign.getDuration());
                        voiceSignTextView.setText(new StringBuilder(String.valueOf(voiceDuration)).append("s").toString());
                        voiceSignTextView.setOnClickListener(new VoiceSignClickListener(this, voiceUrl));
                    }
                    break;
                default:
                    break;
            }
            // Square and topic tables show the subject's place. Other tables map subjectType "0",
            // "1", "2" and "10" to labels, and any other value leaves the previous text.
            if ("circleSquareMessage".equals(tableName) || "circleTopicMessage".equals(tableName)) {
                typeView.setText(circle.getPlace());
            } else {
                // 内容类型
                String subjectType = circle.getSubjectType();
                if ("0".equals(subjectType)) {
                    typeView.setText(R.string.oneday_message_myself);
                } else if ("1".equals(subjectType)) {
                    typeView.setText(R.string.oneday_message_follow);
                } else if ("2".equals(subjectType)) {
                    typeView.setText(R.string.oneday_message_friend);
                } else if ("10".equals(subjectType)) {
                    typeView.setText(R.string.oneday_message_other);
                }
            }

            String icon = circle.getSphoto();
            CustomImageLoader.getInstance().displayImage2(circle.getUserId(), icon, avatarView);
            // The official flag marks subjects written by an admin id.
            if (app.adminIds.contains(circle.getUserId())) {
                officialFlagView.setVisibility(View.VISIBLE);
            } else {
                officialFlagView.setVisibility(View.GONE);
            }
            String sex = circle.getSex();
            if ("1".equals(sex)) {
                sexView.setImageResource(R.drawable.male);
            } else {
                sexView.setImageResource(R.drawable.female);
            }

            expireTimeView.setText(TimeUtils.formatTime(circle.getExpireTime()));
            publishTimeView.setText(TimeUtils.formatTime(circle.getTime()));

            // Counts appear only when parseIntSafe gives more than 0. For example, "5" is shown as
            // 5 and "0" leaves the label empty.
            String cCount = circle.getCommentCnt();
            if (ClockHelper.parseIntSafe(cCount) > 0) {
                commentNumber.setText(cCount);
            } else {
                commentNumber.setText("");
            }
            // An isComment value of "1" shows the pressed comment icon; isPraise does the same for
            // the praise icon below.
            if ("1".equals(circle.getIsComment())) {
                comments.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oneday_comments_pressed));
            } else {
                comments.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oneday_comments_normal));
            }
            String pCount = circle.getPraiseCnt();
            boolean hasPraiseCount = ClockHelper.parseIntSafe(pCount) > 0;
            if (hasPraiseCount) {
                praiseNumber.setText(pCount);
            } else {
                praiseNumber.setText("");
            }
            if ("1".equals(circle.getIsPraise())) {
                praiseView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oneday_praise_pressed));
            } else {
                praiseView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oneday_praise_normal));
            }
            // Adapters are attached only here and only when a cached subject exists, so without
            // one the grid and list stay empty.
            praiseGrid.setAdapter(praiseAdapter);
            commentListView.setAdapter(commentAdapter);
            commentListView.setOnItemClickListener(this);
        }
    }

    /**
     * Emoji spans are built at the small size, then one clickable span covers characters first to
     * second-1. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. LinkMovementMethod is needed for taps
     * to reach the ClickableSpan.
     */
    private void setLinkSpan(
            TextView content, ClickableSpan span, String textContent, int first, int second) {
        SpannableString spannableString =
                EmojiUtils.buildSmallEmojiText(activity, textContent, Emoticons.emoticonPattern);
        spannableString.setSpan(span, first, second, 33);
        content.setText(spannableString);
        content.setLinkTextColor(activity.getResources().getColor(R.color.oneday_comment_name));
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same as setLinkSpan, but with two clickable ranges, one for the commenter's name and one for
     * the name being replied to.
     */
    private void setTwoLinkSpans(
            TextView content, ClickableSpan span1, ClickableSpan span2, String textContent, int first, int second, int third, int fourth) {
        SpannableString spannableString = EmojiUtils.buildSmallEmojiText(
                activity, textContent, Emoticons.emoticonPattern);
        spannableString.setSpan(span1, first, second, 33);
        spannableString.setSpan(span2, third, fourth, 33);
        content.setText(spannableString);
        content.setLinkTextColor(activity.getResources().getColor(R.color.oneday_comment_name));
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        int count = 0;
        if (commentList == null) {
            count = 0;
        } else {
            count = commentList.size();
        }
        int realPosition = 0;
        if (position == 0) {
            //点击listView的headerView
        } else {
            if (position - 1 > count) {
                realPosition = count - 1;
            } else {
                realPosition = position - 1;
            }
            CircleComment comment = commentList.get(realPosition);
            String userId = comment.getUserId();
            // Tapping one's own comment moves the target back to the main post, since replying to
            // oneself is not offered.
            if (myUserId.equals(userId)) {
                //点击自己的评论时回复主贴
                parentId = "0";
                parentUser = subjectUserId;

                commentEdit.setHint(activity.getResources().getString(R.string.please_input_msg));
                focusCommentEdit();
            } else {
                // Any other comment becomes the reply target, and its author becomes parentUser.
                parentId = comment.getCommentId();
                parentUser = comment.getUserId();

                // The hint uses the remark for the commenter when one is set, otherwise the
                // nickname.
                String nickName = comment.getRemark();
                if (ClockHelper.isBlank(nickName)) {
                    nickName = comment.getNickNm();
                }
                commentEdit.setHint(new StringBuilder(activity.getResources()
                        .getString(R.string.oneday_detail_comment)).append("：").append(nickName).toString());
                focusCommentEdit();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        boolean result = false;
        int count = 0, realPosition = 0;
        if (commentList == null) {
            count = 0;
        } else {
            count = commentList.size();
        }
        if (position == 0) {
            //点击listView的headerView
        } else {
            if (position - 1 > count) {
                realPosition = count - 1;
            } else {
                realPosition = position - 1;
            }
            CircleComment comment = commentList.get(realPosition);
            showCommentMenu(comment);
            result = true;
        }
        return result;
    }

    /**
     * Focus is turned back on first, because onCreate may have made the box unfocusable, and then
     * the keyboard is shown through ClockHelper.
     */
    final void focusCommentEdit() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        ClockHelper.showKeyboard(this, commentEdit);
    }

    final void showCopyDialog(Context context, final String content) {
        // Blank content opens no dialog.
        if (!ClockHelper.isBlank(content)) {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            // setContentView and the width change come after show(), because AlertDialog builds
            // its own content when first shown, and setting the view afterwards replaces it.
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            final View view = LayoutInflater.from(context).inflate(R.layout.menu_mydialog, null);
            dialog.setContentView(view);
            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p =dialog.getWindow().getAttributes();
            // The dialog is 0.889 of the display width; on a 1080-pixel-wide display, 1080 × 0.889
            // = 960.12, which the cast truncates to 960.
            p.width = (int) (d.getWidth() * 0.889f);
            dialog.getWindow().setAttributes(p);

            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout1);
            layout1.setVisibility(View.VISIBLE);
            Button button = (Button) view.findViewById(R.id.menu_mydialog_btn1);
            button.setText(R.string.meun_copy);
            button.setOnClickListener(new ClipboardCopyListener(this, dialog, context, content));
        }
    }

    /**
     * Copy is always offered. Delete is offered to the subject's author, the comment's author and
     * admins. Report is hidden on one's own comments. Each button receives the dialog so it can
     * close it.
     */
    private void showCommentMenu(CircleComment comment) {
        if (comment != null) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);

            final View view = LayoutInflater.from(activity).inflate(R.layout.menu_mydialog, null);
            dialog.setContentView(view);
            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p =dialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.889f);
            dialog.getWindow().setAttributes(p);

            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout1);
            layout1.setVisibility(View.VISIBLE);
            Button button_copy = (Button) view.findViewById(R.id.menu_mydialog_btn1);
            button_copy.setText(R.string.meun_copy);

            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout2);
            Button button_del = (Button) view.findViewById(R.id.menu_mydialog_btn2);
            button_del.setText(R.string.meun_delete);

            LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout3);
            layout3.setVisibility(View.VISIBLE);
            Button button_report = (Button) view.findViewById(R.id.menu_mydialog_btn3);
            button_report.setText(R.string.add_report);

            String authorId = circle.getUserId();
            String commentUserId = comment.getUserId();
            if (myUserId.equals(authorId) || myUserId.equals(commentUserId) || isAdmin) {
                layout2.setVisibility(View.VISIBLE);
            } else {
                layout2.setVisibility(View.GONE);
            }

            if(myUserId.equals(commentUserId)) {
                layout3.setVisibility(View.GONE);
            } else {
                layout3.setVisibility(View.VISIBLE);
            }

            String content = comment.getContent();
            button_copy.setOnClickListener(new CopyDialogClickListener(this, dialog, content));
            button_del.setOnClickListener(new DeleteCommentClickListener(this, dialog, comment));
            button_report.setOnClickListener(new ReportCommentClickListener(this, dialog, comment));
        }
    }

    private void saveDraft() {
        // When ClockHelper.isBlank reports the text blank, the stored draft is removed; otherwise
        // the text is saved with the current reply target.
        String content = commentEdit.getText().toString();
        if (ClockHelper.isBlank(content)) {
            settings.deleteDraftCircleComment(subjectId);
        } else {
            DraftBean draft = new DraftBean();
            draft.setSubjectId(subjectId);
            draft.setParentId(parentId);
            draft.setParentUser(parentUser);
            draft.setContent(content);
            settings.insertDraftCircleComment(draft);
        }
    }

    /**
     * Takes one CircleReq, and only params[0] is used. A progress dialog covers the request, and
     * onResult refreshes the list from the store rather than from the server reply.
     */
    public class SendCommentTask extends AsyncTask<CircleReq, Void, Boolean> {

        private StateBean stateBean = new StateBean();
        private CircleReq request;
        private ProgressDialog progressDialog = null;

        @Override
        protected Boolean doInBackground(CircleReq... params) {

            return sendComment(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            onResult(success);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the request starts; the dialog is indeterminate and
            // cancelable, and onResult dismisses it if it is still showing.
            progressDialog = ProgressDialog.show(
                    OnedayDetailActivity.this.activity,
                    "",
                    OnedayDetailActivity.this.activity.getResources()
                            .getString(R.string.processing), true, true);
            progressDialog.setCancelable(true);
        }

        protected Boolean sendComment(CircleReq... params) {

            request = params[0];
            Boolean success = false;

            // A null request or a null server reply gives false, and nothing is written locally.
            if (request == null) {
                return false;
            }
            CircleComment remote = ClockApi.getInstance().fetchCircleComment(request, stateBean);

            if (remote == null) {
                return false;
            }

            // The local copy takes the request's text and target, the id and time the server
            // returned, and the current user's name and small photo, and is stored as read.
            CircleComment comment = new CircleComment();
            comment.setUserId(myUserId);
            comment.setNickNm(app.getUsername());
            comment.setSphoto(app.getImageUrl("small"));
            comment.setSubjectId(request.getSubjectId());
            comment.setParentUser(request.getParentUser());
            comment.setParentId(request.getParentId());
            comment.setContent(request.getContent());
            comment.setCommentId(remote.getCommentId());
            comment.setTime(remote.getTime());
            comment.setUnRead(0);
            settings.insertCircleCommentInfo(comment);

            // The model carries only the subject id and the isComment flag.
            Circle model = new Circle();
            model.setSubjectId(request.getSubjectId());
            model.setIsComment("1");

            // The isComment flag set on the model is written into the subject's rows in every feed
            // table.
            settings.deleteCircleFromAll(model);

            success = true;

            return success;
        }

        protected void onResult(Boolean success) {

            super.onPostExecute(success);

            // The dialog is dismissed first, on both success and failure.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (success) {
                commentEdit.setText("");
                // The subject is reread from the same table, so the list and counts show what the
                // store now holds. Lists are replaced only when the reread has at least one
                // comment.
                circle = settings.getCircleMessageDetail(tableName, subjectId);
                if (circle != null) {
                    List<CircleComment> comments = circle.getCommentList();
                    if (comments != null && comments.size() > 0) {
                        // commentList must be the same list the adapter reads. If it was null at
                        // load time, it takes the reloaded list.
                        if (commentList == null) {
                            commentList = comments;
                        } else {
                            commentList.clear();
                            commentList.addAll(comments);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }

                    String commentCount = circle.getCommentCnt();
                    if (ClockHelper.parseIntSafe(commentCount) > 0) {
                        commentNumber.setText(commentCount);
                    } else {
                        commentNumber.setText("");
                    }
                    if ("1".equals(circle.getIsComment())) {
                        OnedayDetailActivity.this.comments.setBackgroundDrawable(OnedayDetailActivity.this.activity.getResources().getDrawable(R.drawable.oneday_comments_pressed));
                    } else {
                        OnedayDetailActivity.this.comments.setBackgroundDrawable(OnedayDetailActivity.this.activity.getResources().getDrawable(R.drawable.oneday_comments_normal));
                    }
                }
            }
            // The target returns to the main post whether the send succeeded or not.
            parentId = "0";
            parentUser = subjectUserId;

            commentEdit.setHint(OnedayDetailActivity.this.activity.getResources().getString(R.string.please_input_msg));
        }

    }

    /**
     * Grid of praiser avatars, capped at 27 cells. getCount also resizes the surrounding layout.
     */
    class PraiseAdapter extends BaseAdapter {
        final OnedayDetailActivity activity = OnedayDetailActivity.this;

        private PraiseAdapter() {
        }

        @Override
        public int getCount() {
            // Besides counting, this toggles the praise icon and sets the grid height. Up to 9
            // praises use height1, 10 to 18 use height2, and more use height3; 20 praises give
            // height3 and 20 cells, while 40 give height3 and 27 cells.
            int count = 0;
            if (praiseList == null || praiseList.size() == 0) {
                praiseImageView.setVisibility(View.GONE);
            } else {
                praiseImageView.setVisibility(View.VISIBLE);
                count = praiseList.size();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseGridLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                if (count <= 9) {
                    params.height = activity.getResources().getDimensionPixelSize(R.dimen.oneday_praise_layout_height1);
                } else if (count > 9 && count <= 18) {
                    params.height = activity.getResources().getDimensionPixelSize(R.dimen.oneday_praise_layout_height2);
                } else {
                    params.height = activity.getResources().getDimensionPixelSize(R.dimen.oneday_praise_layout_height3);
                }
                praiseGridLayout.setLayoutParams(params);
                if (count > 27) {
                    count = 27;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            CircleComment object = null;
            if (position < 0 || praiseList == null || praiseList.size() == 0) {
                return object;
            }
            int count = praiseList.size();
            if (position >= count) {
                object = praiseList.get(count - 1);
            } else {
                object = praiseList.get(position);
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, with negatives mapped to 0.
            return position < 0 ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row stores its holder as the view tag, and a reused row
            // gets it back from there.
            if (convertView == null) {
                praiseHolder = new PraiseHolder();
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.oneday_praise_comments_adapter, parent,
                                false);
                praiseHolder.photoView = (CircularImage) convertView
                        .findViewById(R.id.praise_photo);
                convertView.setTag(praiseHolder);
            } else {
                praiseHolder = (PraiseHolder) convertView.getTag();
            }
            CircleComment comment = praiseList.get(position);
            if (comment != null) {
                String icon = comment.getSphoto();
                // Avatars are loaded only for positions 0 to 25; the click listener is still set
                // for every position.
                if(position < 26) {
                    CustomImageLoader.getInstance().displayImage2(comment.getUserId(), icon, praiseHolder.photoView);
                }
            }
            praiseHolder.photoView.setOnClickListener(new CommentUserClickListener(this, position, comment));
            return convertView;
        }

    }

    /**
     * Comment rows under the header. A top-level comment shows "name: text"; a reply shows the
     * commenter, the reply string, the replied user, then the text, with both names clickable.
     */
    class CommentAdapter extends BaseAdapter {
        final OnedayDetailActivity activity = OnedayDetailActivity.this;

        private CommentAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            int count = 0;
            if (commentList != null) {
                count = commentList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Same clamping as PraiseAdapter.getItem: negatives or an empty list give null, and a
            // position past the end gives the last comment.
            CircleComment object = null;
            if (position < 0 || commentList == null || commentList.size() == 0) {
                return object;
            }
            int count = commentList.size();
            if (position >= count) {
                object = commentList.get(count - 1);
            } else {
                object = commentList.get(position);
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position < 0 ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                commentHolder = new CommentHolder();
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.oneday_detail_comments_adapter, parent,
                                false);
                commentHolder.photoView = (CircularImage) convertView
                        .findViewById(R.id.detail_comment_photo);
                commentHolder.fromView = (TextView) convertView
                        .findViewById(R.id.detail_comment_from);
                commentHolder.toLayout = (RelativeLayout) convertView
                        .findViewById(R.id.detail_comment_to_layout);
                commentHolder.toView = (TextView) convertView
                        .findViewById(R.id.detail_comment_to);
                commentHolder.timeView = (TextView) convertView
                        .findViewById(R.id.detail_comment_time);
                commentHolder.contentView = (TextView) convertView
                        .findViewById(R.id.detail_comment_content);
                convertView.setTag(commentHolder);
            } else {
                commentHolder = (CommentHolder) convertView.getTag();
            }
            if (commentList != null) {
                CircleComment comment = commentList.get(position);
                if (comment != null) {
                    String perRemark = comment.getRemark();
                    if (ClockHelper.isBlank(perRemark)) {
                        perRemark = comment.getNickNm();
                    }
                    // Each name prefers the viewer's remark and falls back to the nickname, for
                    // both the commenter and the replied user.
                    String perToRemark = comment.getToRemark();
                    if (ClockHelper.isBlank(perToRemark)) {
                        perToRemark = comment.getToNicknm();
                    }
                    commentHolder.toView.setText(perToRemark);
                    commentHolder.timeView.setText(TimeUtils.formatTime(comment
                            .getTime()));
                    String perContent = comment.getContent();
                    SpannableString perSpan = EmojiUtils.buildEmojiText(activity,
                            perContent, Emoticons.emoticonPattern);
                    String perUser = comment.getUserId();
                    commentHolder.fromView.setText(perRemark);
                    String toUser = comment.getParentUser();
                    String parentId = comment.getParentId();
                    // The "to" row is shown only for replies, where parentId is not "0".
                    if ("0".equals(parentId)) {
                        commentHolder.toLayout.setVisibility(View.GONE);
                    } else {
                        commentHolder.toLayout.setVisibility(View.VISIBLE);
                    }

                    PersonLinkSpan fromName = new PersonLinkSpan(this, perUser);
                    MentionLinkSpan toName = new MentionLinkSpan(this, toUser);

                    if ("0".equals(parentId)) {
                        // perSpan is passed on as plain text; setLinkSpan rebuilds the emoji spans
                        // at the small size.
                        String textCommentName = perRemark + ": " + perSpan.toString();
                        setLinkSpan(commentHolder.contentView, fromName, textCommentName, 0, perRemark.length());
                    } else {
                        String textMid = activity.getResources().getString(R.string.oneday_detail_comment);
                        // The second span starts after the commenter name and the reply string and
                        // ends after the replied name. With "Ann", a 2-character reply string and
                        // "Bob", the spans cover 0–3 and 5–8.
                        int commentNameLength = new StringBuilder(perRemark).append(textMid).toString().length();
                        int textNameLength = new StringBuilder(perRemark).append(textMid).append(perToRemark).toString().length();
                        String textCommentName = perRemark + textMid + perToRemark + ": " + perSpan.toString();
                        setTwoLinkSpans(commentHolder.contentView, fromName, toName, textCommentName, 0, perRemark.length(), commentNameLength, textNameLength);
                    }

                    String photo = comment.getSphoto();
                    // A blank small photo falls back to the comment's full photo URL.
                    if (ClockHelper.isBlank(photo)) {
                        CustomImageLoader.getInstance().displayImage2(perUser, comment.getPhoto(), commentHolder.photoView);
                    } else {
                        CustomImageLoader.getInstance().displayImage2(perUser, photo, commentHolder.photoView);
                    }
                    commentHolder.fromView.setOnClickListener(new PersonNameClickListener(this, perUser));
                    commentHolder.toView.setOnClickListener(new PersonAvatarClickListener(this, toUser));
                    commentHolder.photoView.setOnClickListener(new PersonTextClickListener(this, perUser));
                    commentHolder.contentView.setOnClickListener(new CommentReplyClickListener(this, comment));
                }
            }
            return convertView;
        }
    }

    /**
     * Child views cached per row and stored as the row's tag, so recycled rows skip findViewById.
     */
    private static final class PraiseHolder {
        CircularImage photoView;
    }

    private static final class CommentHolder {
        TextView fromView, toView, timeView, contentView;
        CircularImage photoView;
        RelativeLayout toLayout;
    }

    /**
     * Fetches the subject by id and rewrites its cached copy in tableName. It reports to the given
     * handler instead of updating views.
     */
    public class LoadDetailTask extends AsyncTask<Void, Void, Boolean> {
        private CircleListBean listResult;
        private StateBean stateBean = new StateBean();
        private CircleReq request;
        private Handler handler;
        private DbManager dataStore;

        public LoadDetailTask(Context context, CircleReq request,
                              Handler handler) {
            this.request = request;
            this.handler = handler;
            // The DbManager instance is taken from the context when the task is built, before it
            // runs.
            dataStore = DbManager.getInstance(context);
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            return loadDetail(arg0);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            onResult(success);
        }

        protected Boolean loadDetail(Void... arg0) {
            boolean result = false;
            // Runs on the background thread, so the request blocks only that thread.
            listResult = ClockApi.getInstance().fetchCircleDetail(request,
                    stateBean);
            String subjectId = "";
            if (listResult != null) {
                List<Circle> circles = listResult.getList();
                Circle circle = null;
                // The first returned subject provides the id whose cached comments and praises are
                // cleared; an empty list leaves the id as "".
                if (circles != null && circles.size() > 0) {
                    circle = circles.get(0);
                    if (circle != null) {
                        subjectId = circle.getSubjectId();
                    }
                }
                // Old comments and praises are deleted before updateCircleAndUser writes the new
                // ones, so entries removed on the server also disappear from the cache.
                dataStore.deleteCircleCommentsBySubject(subjectId);
                dataStore.deleteCirclePraisesBySubject(subjectId);
                dataStore.updateCircleAndUser(listResult, tableName, 2);
                // Success means only that the server returned a result object, even one with an
                // empty list.
                result = true;
            }
            return result;
        }

        protected void onResult(Boolean success) {

            super.onPostExecute(success);
            if (handler != null) {
                // Message 4 reports success and 5 failure; with no handler, nothing is sent.
                if (success) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }
    }

    /**
     * Takes one CircleReq, sends the praise, stores it locally and then refreshes the praise grid
     * and icon from the store.
     */
    public class PraiseTask extends AsyncTask<CircleReq, Void, Boolean> {

        private StateBean stateBean = new StateBean();
        private CircleReq request;

        @Override
        protected Boolean doInBackground(CircleReq... params) {

            return praise(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            onResult(success);
        }


        protected Boolean praise(CircleReq... params) {

            request = params[0];
            // success starts true and turns false only for a null request or a null server reply.
            Boolean success = true;
            if (request == null) {
                return false;
            }
            CirclePraiseRes remote = ClockApi.getInstance().praiseCircle(request, stateBean);
            if (remote == null) {
                return false;
            }

            // The local praise takes the server's praise id, the current user's small photo and
            // the device clock in milliseconds as its time.
            CircleComment comment = new CircleComment();
            comment.setPraiseId(remote.getPraiseId());
            comment.setUserId(myUserId);
            comment.setSphoto(app.getImageUrl("small"));
            comment.setSubjectId(request.getSubjectId());
            comment.setUnRead(0);
            comment.setTime(String.valueOf(System.currentTimeMillis()));
            settings.insertCirclePraiseInfo(comment);

            // The model carries only the subject id and the isPraise flag, and goes through the
            // same call SendCommentTask uses for its comment flag.
            Circle model = new Circle();
            model.setSubjectId(request.getSubjectId());
            model.setIsPraise("1");
            settings.deleteCircleFromAll(model);

            return success;
        }

        protected void onResult(Boolean success) {

            super.onPostExecute(success);

            if (success) {
                // The list is replaced only when the reread has at least one praise; the count and
                // icon are refreshed whenever the subject is found.
                circle = settings.getCircleMessageDetail(tableName, subjectId);
                if (circle != null) {
                    List<CircleComment> praises = circle.getPraiseList();
                    if (praises != null && praises.size() > 0) {
                        if (praiseList == null) {
                            praiseList = praises;
                        } else {
                            praiseList.clear();
                            praiseList.addAll(praises);
                        }
                        praiseAdapter.notifyDataSetChanged();
                    }

                    String praiseCount = circle.getPraiseCnt();
                    boolean hasPraiseCount = ClockHelper.parseIntSafe(praiseCount) > 0;
                    if (hasPraiseCount) {
                        praiseNumber.setText(praiseCount);
                    } else {
                        praiseNumber.setText("");
                    }
                    String isPraiseStr = circle.getIsPraise();
                    AppLogger.logDebug("test_log1","OnedayDetailActivity : aaaaaaa : 6666 : praiseCnt = " + praiseCount + ", isPraise = " + isPraiseStr +
                            ", tableName = " + tableName);
                    if ("1".equals(isPraiseStr)) {
                        praiseView.setBackgroundDrawable(OnedayDetailActivity.this.activity.getResources().getDrawable(R.drawable.oneday_praise_pressed));
                    } else {
                        praiseView.setBackgroundDrawable(OnedayDetailActivity.this.activity.getResources().getDrawable(R.drawable.oneday_praise_normal));
                    }
                }
            }
        }
    }

    /**
     * Deletes the subject on the server. Request and state objects are created fresh with each
     * task.
     */
    class DeleteSubjectTask extends AsyncTask<Void, Void, Boolean> {

        private CircleReq request;
        private StateBean stateBean;

        public DeleteSubjectTask() {
            request = new CircleReq();
            stateBean = new StateBean();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            return reportSubject(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            onResult(success);
        }

        
        protected Boolean reportSubject(Void... params) {

            // Admins first file a report naming the author and the subject; its result is not
            // checked before the delete.
            if(isAdmin) {
                RelationBean relationBean = new RelationBean();
                relationBean.setTaId(circle.getUserId());
                relationBean.setReportId(circle.getSubjectId());
                relationBean.setReportType("100");
                relationBean.setReportFrom("30");
                ApiClient.getInstance().reportUserSecond(
                        relationBean, stateBean);
            }

            if (isAdmin) {
                // Only admins set the core user, naming the author whose subject is removed.
                request.setCoreUser(subjectUserId);
            }
            request.setId(subjectId);
            // The task's result is the server's answer to the delete.
            return ClockApi.getInstance().deleteCircle(request, stateBean);
        }

        protected void onResult(Boolean success) {

            super.onPostExecute(success);

            // On success the subject's cached messages are cleared, app.needReload is set, and the
            // screen closes; on failure it stays open with no message.
            if (success) {
                settings.clearCircleMessages(subjectId);
                app.needReload = true;
                finish();
                OnedayDetailActivity.this.playFinishAnimation();
            }
        }
    }

    /**
     * Deletes one comment on the server and then in the local store, and refreshes the list from
     * the store.
     */
    class DeleteCommentTask extends AsyncTask<Void, Void, Boolean> {

        private StateBean stateBean = new StateBean();
        private CircleComment comment;

        public DeleteCommentTask(CircleComment comment) {
            this.comment = comment;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            return deleteComment(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            onResult(success);
        }

        
        protected Boolean deleteComment(Void... params) {

            Boolean success = false;
            String commentId = comment.getCommentId();
            String commentUser = comment.getUserId();

            // The request names the comment, its author, the subject and the subject's author.
            CircleReq request = new CircleReq();
            request.setId(commentId);
            request.setCoreUser(commentUser);
            request.setSubjectId(subjectId);
            request.setSubjectUser(subjectUserId);

            success = ClockApi.getInstance().deleteCircleComment(request,
                    stateBean);

            // Local rows change only after the server confirms. The cached circle's comment data
            // is then rewritten through updateCircleCommentAll.
            if (success) {
                settings.deleteCircleComment(commentId);
                settings.updateCircleCommentAll(circle);
            }

            return success;
        }

        protected void onResult(Boolean success) {

            super.onPostExecute(success);
            if (success) {
                circle = settings.getCircleMessageDetail(tableName, subjectId);
                if (circle != null) {
                    // commentList is refilled in place, so it must not be null here. That holds
                    // when the comment was taken from it through the long-press menu.
                    commentList.clear();
                    commentList.addAll(circle.getCommentList());
                    commentAdapter.notifyDataSetChanged();

                    // Count and icon follow the same rules as in bindData: the count is blank
                    // unless parseIntSafe gives more than 0, and "1" shows the pressed icon.
                    String commentCount = circle.getCommentCnt();
                    if (ClockHelper.parseIntSafe(commentCount) > 0) {
                        commentNumber.setText(commentCount);
                    } else {
                        commentNumber.setText("");
                    }
                    if ("1".equals(circle.getIsComment())) {
                        comments.setBackgroundDrawable(OnedayDetailActivity.this.activity.getResources().getDrawable(R.drawable.oneday_comments_pressed));
                    } else {
                        comments.setBackgroundDrawable(OnedayDetailActivity.this.activity.getResources().getDrawable(R.drawable.oneday_comments_normal));
                    }
                }
            }
        }
    }

}
