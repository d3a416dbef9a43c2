/*
 * Lets the user attach an impression tag to another user's alarm: it shows the alarm owner's
 * header, loads preset tags for the owner's sex, and accepts either a tapped preset or free text
 * capped by a weighted character count. onCreate reads the WakeUpBean extra, wires the audio
 * player and views, then starts FetchTagsTask, whose result fills the shared tags field and is
 * drawn by renderTags. Tag buttons post back through tagHandler to fill the input and redraw the
 * highlight. afterTextChanged decides whether the text is a preset or custom tag, and onClick
 * packs that choice into an ImpressAddBean sent by AddImpressTask.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ImpressAddBean;
import com.veldalin.clock.bean.ImpressReq;
import com.veldalin.clock.bean.ImpressRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WakeUpBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.ValueListener;
import com.veldalin.clock.utils.AudioPlayer;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PlayView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImpressEditActivity extends BaseActivity implements
        TextWatcher, OnClickListener {
    /**
     * Set in onCreate before initViews registers the listeners that call showKeyboard and
     * hideKeyboard, so those listeners can rely on it.
     */
    private InputMethodManager inputManager;

    private CircularImage avatar;
    private TextView nameText;
    private TextView timeText;
    private ImageView sexIcon;
    EditText contentEdit;
    private TextView numText;
    private TextView emptyText;
    private Button submitButton;
    private LinearLayout tagContainer;
    PlayView playButton;
    private RelativeLayout showLayout;

    /**
     * Owned by this activity: created in onCreate, wrapped by voicePlayer, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private AudioPlayer voicePlayer;

    /**
     * 要评论的闹钟
     */
    WakeUpBean alarmInfo = null;
    /**
     * Written by FetchTagsTask on its background thread and read on the UI thread by refreshTags;
     * null or empty shows emptyText instead of tags.
     */
    private List<ImpressRes> tags = null;
    /**
     * 记录是否自定义标签
     */
    boolean customTag = false;
    /**
     * The last preset tapped; typing does not clear it, so afterTextChanged compares the text with
     * it to decide customTag.
     */
    ImpressRes selectedTag = null;

    /**
     * 记录光标位置
     */
    private int selectionStart;
    private int selectionEnd;

    /**
     * Receives what 0 from the tag buttons built by renderTags, with the tapped ImpressRes in obj
     * and its position in arg1.
     */
    private Handler tagHandler = new Handler() {

        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0: {
                ImpressRes tag = (ImpressRes) msg.obj;
                // selectedTag is set before setText because setText triggers afterTextChanged,
                // which must already see the new tag to clear customTag and zero the counter.
                selectedTag = tag;
                contentEdit.setText(tag.getTag());
                // Redraws every tag so the one at arg1 gets the highlighted background.
                refreshTags(msg.arg1);
                break;
            }
            }
        }

    };

    // 提交评论后的异步操作
    Handler submitHandler = new ImpressEditHandler(this);

    private ValueListener playListener = new ImpressEditProgressListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置页面
        setContentView(R.layout.impress_edit);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        // Without this extra alarmInfo stays null: the header and tags are never loaded, and
        // submit, play and profile clicks do nothing.
        if (intent.hasExtra("impress_alarm_info")) {
            alarmInfo = (WakeUpBean)intent.getSerializableExtra("impress_alarm_info");
        }

        mediaPlayer = new MediaPlayer();
        voicePlayer = new AudioPlayer(activity, mediaPlayer);
        voicePlayer.setCallback(playListener);
        // 初始化界面
        initViews();

        // 加载闹钟信息
        loadAlarmData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped through voicePlayer before the MediaPlayer it wraps is released.
        voicePlayer.stopPlayback();
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        // 提交评论按钮
        case R.id.impress_edit_submit:
            // Nothing happens while ClockHelper.isRapidRepeat returns true.
            if (!ClockHelper.isRapidRepeat()) {
                String content = contentEdit.getText().toString();
                if (ClockHelper.isBlank(content)) {
                    Toast.makeText(activity, R.string.empty_content_toast,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (alarmInfo == null) {
                    break;
                }
                // Disabled to block further taps while a submission is pending; re-enabled in
                // AddImpressTask.onPostExecute or just below when the network check fails.
                submitButton.setClickable(false);
                ImpressAddBean bean = new ImpressAddBean();
                bean.setAlarmUser(alarmInfo.getUserId() + "");
                bean.setAlarmId(alarmInfo.getAlarmId() + "");
                bean.setSex(alarmInfo.getSex());

                List<ImpressReq> list = new ArrayList<ImpressReq>();
                ImpressReq req = new ImpressReq();
                req.setTag(content);
                // Free text goes out with tag id "0" and type "2"; a tapped preset keeps the id
                // and type the server sent with it. If neither applies, the request carries only
                // the text.
                if (customTag) {
                    req.setTagId("0");
                    req.setTagType("2");
                } else {
                    if (selectedTag != null) {
                    	req.setTagId(selectedTag.getTagId());
                		req.setTagType(selectedTag.getTagType());
                    } 
                }
                list.add(req);

                bean.setTagList(list);

                // When the network check fails no task runs, so the button has to be re-enabled
                // here.
                if (NetworkUtils.checkNetworkWithToast(activity)) {
                    new AddImpressTask(bean).execute();
                } else {
                	submitButton.setClickable(true);
                }
            }
            break;

        // 跳转个人信息/出题人Id
        case R.id.impress_user_layout:
        case R.id.impress_image:
            if (alarmInfo == null) {
                break;
            }

            // The owner's id is compared with the signed-in user's id as strings: your own alarm
            // opens your profile, anyone else's opens WakeUpPersonActivity with the id under taid.
            String uid = String.valueOf(alarmInfo.getUserId());
            Intent personIntent;
            if (app.getUserId().equals(uid)) {
                personIntent = new Intent(activity, PersonInfoActivity.class);
            } else {
                personIntent = new Intent(activity, WakeUpPersonActivity.class);
                personIntent.putExtra("taid", uid);
            }
            activity.startActivity(personIntent);
            playStartAnimation();
            break;

        // 播放按钮
        case R.id.impress_playbtn:
            PlayView view1 = (PlayView) v;
            // A checked button is taken as playing, so the tap stops it; otherwise the alarm's
            // audio is resolved by URL and id to cached paths and played from 0.
            if (view1.isChecked()) {
                voicePlayer.stopPlayback();
            }
            else if (alarmInfo != null) {
                long alarmId = alarmInfo.getAlarmId();
                String url = alarmInfo.getAlarmUrl();
                boolean invalid = ClockHelper.isWakeUpUserIdInvalid(alarmInfo);
                Map<String, String> paths = ClockHelper.resolveCachedPathSimple(
                        url, alarmId + "", invalid);
                voicePlayer.playWithView(view1, paths, 0);
            }
            break;

        // 返回按钮
        case R.id.leftButton:
            finish();
            playFinishAnimation();
            break;

        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {

        // customTag is true when no preset is selected or the text no longer equals that preset's
        // text; tapping a preset and then adding one character makes it custom, and deleting that
        // character makes it a preset again.
        customTag = selectedTag == null || !s.toString().equals(selectedTag.getTag());
        if (customTag) {
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Only custom text is capped: the weighted count from ClockHelper.countWeightedChars
            // may not exceed 20, and the counter shows half the spare count, rounded down. Count 6
            // shows (20 - 6) / 2 = 7, count 7 shows 6, and an empty field matches the initial 10.
            int count = ClockHelper.countWeightedChars(contentEdit.getText()
                    .toString());
            
            if (count > 20) {
                // 删除一个输入的字符
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelectionPosition = selectionStart;
                // setText replaces the content and moves the cursor, so the position recorded
                // before the deletion is put back.
                contentEdit.setText(s);
                contentEdit.setSelection(tempSelectionPosition);
                // Written after the nested calls have returned, so the counter ends at 0 once the
                // limit is hit.
                numText.setText(buildLimitText(0));
            } else {
                numText.setText(buildLimitText((20 - count) / 2));
            }
        } else {
            // A preset is not length checked and always shows 0 remaining.
            numText.setText(buildLimitText(0));
        }
    }

    private void initViews() {
        ImageView headImg = (ImageView) findViewById(R.id.leftButtonImg);
        headImg.setVisibility(View.VISIBLE);
        headImg.setBackgroundResource(R.drawable.selector_topbar_back);
        TextView title = (TextView) findViewById(R.id.TextTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.impress));

        showLayout = (RelativeLayout) findViewById(R.id.impress_show_layout);
        avatar = (CircularImage) findViewById(R.id.impress_image);
        playButton = (PlayView) findViewById(R.id.impress_playbtn);
        nameText = (TextView) findViewById(R.id.impress_name);
        timeText = (TextView) findViewById(R.id.impress_time);
        sexIcon = (ImageView) findViewById(R.id.impress_sex);
        contentEdit = (EditText) findViewById(R.id.impress_edit);
        numText = (TextView) findViewById(R.id.impress_num);
        emptyText = (TextView) findViewById(R.id.impress_empty);
        submitButton = (Button) findViewById(R.id.impress_edit_submit);
        submitButton.setClickable(true);

        tagContainer = (LinearLayout) findViewById(R.id.impress_offical_content);

        // 为播放按钮添加点击事件
        playButton.setOnClickListener(this);

        // 初始化剩余字符数
        numText.setText(buildLimitText(10));
        // 为文本输入框增加文字改变监听
        contentEdit.addTextChangedListener(this);

        /*
         * 为EditText添加一个点击切换到可编辑状态的事件
         */
        contentEdit.setFocusable(false);
        // The EditText starts unfocusable so the keyboard does not open with the page; only a
        // click makes it focusable, focuses it and asks for the keyboard.
        contentEdit.setFocusableInTouchMode(false);
        contentEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                contentEdit.setFocusable(true);
                contentEdit.setFocusableInTouchMode(true);
                contentEdit.requestFocus();
                showKeyboard(contentEdit);
            }
        });

        showLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the header area hides the keyboard; returning false leaves the touch to
                // be handled as usual.
                hideKeyboard();
                return false;
            }
        });
    }

    final void hideKeyboard() {
        // The keyboard is hidden only when some view holds focus, since that view's window token
        // is needed.
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    void showKeyboard(View view) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the caller requests focus first
        // so the view can take input.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // 加载闹钟信息
    private void loadAlarmData() {
        if (alarmInfo == null) {
            return;
        }

        // 加载预设标签
        ImpressReq req = new ImpressReq();
        // Preset tags are requested with tag type "1" and the alarm owner's sex; the fetch runs
        // while the header is filled in below.
        req.setTagType("1");
        req.setSex(alarmInfo.getSex());
        new FetchTagsTask(req).execute();

        // 加载闹钟发布人信息
        CustomImageLoader.getInstance().displayImage2(
                alarmInfo.getUserId() + "", alarmInfo.getSphoto(), avatar);
        nameText.setText(alarmInfo.getNickNm());
        // Sex "1" gets the male icon; any other value, null included, gets the female icon.
        if ("1".equals(alarmInfo.getSex())) {
            sexIcon.setImageResource(R.drawable.male);
        } else {
            sexIcon.setImageResource(R.drawable.female);
        }
        timeText.setText(TimeUtils.formatTime(alarmInfo.getWupTime()));
    }

    /**
     * Builds the counter line as the limit1 string, the number, then the limit2 string, all at 12
     * dip; only the number takes the impress_edit_limit_num color.
     */
    private SpannableStringBuilder buildLimitText(int limit) {
        String limitStr = String.valueOf(limit);
        // 数字设置成12号
        SpannableString numStr = new SpannableString(limitStr);
        // The true flag makes 12 a dip size rather than raw pixels.
        numStr.setSpan(new AbsoluteSizeSpan(12, true), 0, limitStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        numStr.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(
                        R.color.impress_edit_limit_num)), 0, limitStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 附加文字也设置为12号
        String limit1Str = activity.getResources().getString(
                R.string.impress_edit_limit1);
        SpannableString limit1Span = new SpannableString(limit1Str);
        limit1Span.setSpan(new AbsoluteSizeSpan(12, true), 0,
                limit1Str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String limit2Str = activity.getResources().getString(
                R.string.impress_edit_limit2);
        SpannableString limit2Span = new SpannableString(limit2Str);
        limit2Span.setSpan(new AbsoluteSizeSpan(12, true), 0,
                limit2Str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(limit1Span).append(numStr).append(limit2Span);

        return builder;
    }

    /**
     * 将标签组织成多行
     */
    public static void renderTags(Context context, final List<ImpressRes> res,
            final LinearLayout layout, final int flag, final Handler handler,
            final int checked) {
        // flag (656 from refreshTags) becomes the row width in pixels through
        // ClockHelper.scalePixelWidth; tags are packed left to right into horizontal rows no wider
        // than this.
        final int maxSize = ClockHelper.scalePixelWidth(flag);
        // Old rows are removed first, so a redraw after a tap does not append a second copy.
        layout.removeAllViewsInLayout();
        // temp is the width already used in the current row; 0 means a new row must be started.
        int temp = 0;
        LinearLayout line = null;
        for (int i = 0; i < res.size(); i++) {
            final ImpressRes tag = res.get(i);
            final LinearLayout container = new LinearLayout(context);
            container.setPadding(0, 5, 10, 5);
            Button button = new Button(context);
            // 如果checked有效
            if (checked >= 0 && i == checked) {
                button.setBackgroundResource(R.drawable.impress_myself);
                button.setTextColor(context.getResources().getColor(
                        R.color.white));
            } else {
                button.setBackgroundResource(R.drawable.impress_normal);
                button.setTextColor(context.getResources().getColor(
                        R.color.impress_normal));
            }
            button.setText(tag.getTag());
            // Copied to a final local so each listener posts its own position.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = tag;
                    msg.arg1 = index;
                    handler.sendMessage(msg);
                }
            });
            container.addView(button);
            if (temp == 0) {
                line = new LinearLayout(context);
                line.setGravity(Gravity.NO_GRAVITY);
                line.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Measuring with UNSPECIFIED gives the container's natural width, padding included,
            // before it is placed.
            container.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            // 单个标签大于总宽度
            if (maxSize <= container.getMeasuredWidth()) {
                layout.addView(line);
                temp = 0;
            } else {
                // 若当前行剩余宽度小于标签文字宽度
                if ((maxSize - temp) < container.getMeasuredWidth()) {
                    layout.addView(line);
                    temp = 0;
                    i--;
                } else {
                    temp += container.getMeasuredWidth();
                    line.addView(container);
                    // Rows are committed only on overflow or at the last tag, so this adds the
                    // final partial row.
                    if (i == (res.size() - 1)) {
                        layout.addView(line);
                    }
                }
            }
        }
    }

    /**
     * Shows the empty label when no tags are loaded; otherwise redraws all tags with the checked
     * index highlighted.
     */
    final void refreshTags(int checked) {
        if (tags == null || tags.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            renderTags(activity, tags, tagContainer, 656, tagHandler, checked);
        }
    }

    /**
     * 拉取后台预设标签
     */
    private class FetchTagsTask extends AsyncTask<Void, Void, Void> {

        private StateBean state = new StateBean();
        private ImpressReq request;

        public FetchTagsTask(ImpressReq req) {
            request = req;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and replaces the shared tags list; drawing waits for
            // onPostExecute.
            tags = ClockApi.getInstance().fetchOfficialImpresses(request, state);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread; -1 draws the tags with none highlighted.
            refreshTags(-1);
        }
    }

    /**
     * 异步提交评论
     */
    private class AddImpressTask extends AsyncTask<Void, Void, Boolean> {
        private ImpressAddBean addBean = null;
        private StateBean state = new StateBean();

        public AddImpressTask(ImpressAddBean bean) {
            this.addBean = bean;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The Boolean from addImpresses picks onPostExecute's branch.
            return ClockApi.getInstance().addImpresses(addBean, state);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            
            // Re-enabled on success and failure alike, undoing the disable in onClick.
            submitButton.setClickable(true);

            if (result) {
                // On success the alarm is recorded locally by id and wake time through
                // settings.markImpressed before submitHandler gets message 1.
                if (alarmInfo != null) {
                    // 标记已经评论过的闹钟
                    settings.markImpressed(alarmInfo.getAlarmId() + "",
                            alarmInfo.getWupTime());
                }
                submitHandler.sendEmptyMessage(1);
            } else {
                Toast.makeText(activity, R.string.impress_add_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
