/*
 * Edits a single alarm and writes it back on save: a new one when the launching intent has no
 * alarm_id, or an existing one loaded through AlarmHelper. onCreate fixes the alarm and the couple
 * flag, initViews wires the widgets and hides the gender and custom-ringtone sections for couple
 * alarms, and loadAlarmData then fills the widgets from the alarm or from defaults. The hour and
 * minute wheels, the label, the repeat dialogs, the gender boxes and the ringtone picked in
 * CustomCollectionAlarmActivity all feed shared fields (repeatDays, ringtoneMode, selectedAppoint,
 * isCouple). saveAlarm reads those fields to pick the ring code, adds or updates the alarm, then
 * starts a sync or sends a sex update and shows the time left until the alarm rings.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.R;
import com.veldalin.clock.adapter.NumericWheelAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AlarmRes;
import com.veldalin.clock.bean.AppointInfo;
import com.veldalin.clock.manager.AlarmSyncManager;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.ConfirmDialog;
import com.veldalin.clock.view.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity itself watches the label text and receives the clear-icon click. onClick also
 * dispatches the bar buttons, the delete row and the ringtone row by view id.
 */
public class SetAlarmActivity extends BaseGestureActivity implements
        TextWatcher, View.OnClickListener{
    /**
     * Tag passed with both remote log calls in saveAlarm.
     */
    private String logTag = "SAA";
    /**
     * Lowest hour on the hour wheel; the wheel index plus minHour gives the hour. These static
     * bounds start at 4 and 9, but onCreate sets them to 0 and 23 before initViews builds the
     * wheel.
     */
    private static int minHour = 4;
    private static int maxHour = 9;
    TextView repeatText = null;
    Alarm alarm = null;
    EditText labelEdit = null;
    CheckBox maleCheckBox = null;
    CheckBox femaleCheckBox = null;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private ImageView labelClearImg;
    private RelativeLayout deleteAlarmLayout;
    LinearLayout selectRingtoneLayout;
    LinearLayout customRingtoneLayout;
    CheckBox moreLessCheckBox;
    CheckBox customOnOffCheckBox;
    private TextView selectRingtoneNickname;
    TextView ringtonesTextView;
    /**
     * Repeat pattern that saveAlarm stores. A new alarm keeps this initial value while the repeat
     * label shows the every-day text. An existing alarm replaces it with its own repeat object.
     */
    Alarm.AlarmRepeat repeatDays = new Alarm.AlarmRepeat(127);
    /**
     * Set to the same object as repeatDays when an existing alarm is loaded.
     */
    Alarm.AlarmRepeat savedRepeatDays = new Alarm.AlarmRepeat(0);

    /**
     * Set at the start of saveAlarm, so a second tap on the save button does nothing while the
     * editor is still closing.
     */
    private boolean alreadySaved = false;
    /**
     * Custom ringtone chosen on the collection screen, or rebuilt from the stored AlarmRes when
     * editing. Null means none is chosen, which blocks saving while ringtoneMode is 1.
     */
    private AppointInfo selectedAppoint = null;
    /**
     * 0 uses the default ringtone with the gender boxes (ring code 1), and 1 uses the custom
     * ringtone (ring code 4). saveAlarm ignores it for couple alarms.
     */
    int ringtoneMode = 0;
    /**
     * Hour and minute of the loaded alarm, or -1 for a new one.
     */
    private int originalHour = -1;
    private int originalMinute = -1;
    /**
     * Comes from the isCouple extra for a new alarm, or from ring code 5 for an existing one. It
     * hides the gender and custom sections and forces ring code 5 on save.
     */
    private boolean isCouple = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_alarm_main);
        // Must run before initViews, which sizes the hour wheel from these bounds, and before
        // loadAlarmData, which subtracts minHour to get the wheel index.
        minHour = 0;
        maxHour = 23;
        final Intent intent = getIntent();
        final int alarmId = intent.getIntExtra("alarm_id", -1);
        Alarm alarm;
        // -1 marks a new alarm. Its id stays -1, so saveAlarm adds it rather than updating it.
        if (alarmId == -1) {
            alarm = new Alarm();
            alarm.id = -1;
            if (intent.hasExtra("isCouple")) {
                this.isCouple = intent.getBooleanExtra(
                        "isCouple", false);
            }
        } else {
            alarm = AlarmHelper.getAlarm(getContentResolver(), alarmId);
            // The id no longer matches a stored alarm, so the editor closes before any widget is
            // wired.
            if (alarm == null) {
                closeEditor();
                return;
            }
            originalHour = alarm.hour;
            originalMinute = alarm.minutes;
            if (alarm.ringCode == 5) {
                isCouple = true;
            }else {
                isCouple = false;
            }
        }
        // initViews reads isCouple to choose the title and the visible sections, and loadAlarmData
        // needs the views that initViews finds, so this order is required.
        this.alarm = alarm;
        initViews();
        loadAlarmData();
        // A sound appointed on the collection screen comes preselected as the custom ringtone.
        if (intent.hasExtra("custom_collection_alarm")) {
            // Must come after initViews because it writes to the nickname view. Setting
            // ringtoneMode afterwards lets onResume check both ringtone toggles.
            onActivityResult(15, RESULT_OK, intent);
            ringtoneMode = 1;
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Brings the two ringtone toggles back in step with ringtoneMode whenever the screen
        // resumes, including after the picker closes.
        moreLessCheckBox.setChecked(ringtoneMode == 1);
        customOnOffCheckBox.setChecked(ringtoneMode == 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        originalHour = -1;
        originalMinute = -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // All three watcher callbacks refresh the clear icon, so it hides as soon as the label is
        // blank.
        updateDeleteIcon();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateDeleteIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateDeleteIcon();
        // Caps the label at a weighted length of 28, as measured by
        // ClockHelper.countWeightedChars. When the label is over, the range from one before
        // selectionStart to selectionEnd is deleted. That edit changes the Editable and calls this
        // method again, which repeats until the text fits. Example: a 29th unit typed with the
        // cursor at 29 deletes the range 28 to 29. With the cursor at 0 the range is empty.
        int selectionStart = labelEdit.getSelectionStart();
        int selectionEnd = labelEdit.getSelectionEnd();
        if (ClockHelper.countWeightedChars(labelEdit.getText().toString()) > 28) {
            if (selectionStart <= 0) {
                selectionStart = 0;
            } else {
                selectionStart = selectionStart - 1;
            }
            s.delete(selectionStart, selectionEnd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 15 is the one used when opening CustomCollectionAlarmActivity and when
        // onCreate replays its own intent.
        if (resultCode == RESULT_OK && requestCode == 15) {
            selectedAppoint = (AppointInfo) data.getSerializableExtra(
                    "custom_collection_alarm");
            if (selectedAppoint != null) {
                String remark = selectedAppoint.getRemark();
                // The remark is shown, falling back to the nickname when the remark is blank. A
                // missing appoint shows the failure text in the warning colour and leaves
                // selectedAppoint null.
                if (ClockHelper.isBlank(remark)) {
                    remark = selectedAppoint.getNickNm();
                }
                selectRingtoneNickname.setText(remark);
                selectRingtoneNickname.setTextColor(activity.getResources()
                        .getColor(R.color.txt_blue));
            } else {
                selectRingtoneNickname
                        .setText(R.string.set_alarm_select_ringtone_fail);
                selectRingtoneNickname.setTextColor(activity.getResources()
                        .getColor(R.color.custom_collect_alarm));
            }
        }
    }

    private void updateDeleteIcon() {
        String label = labelEdit.getText().toString();
        if (ClockHelper.isBlank(label)) {
            labelClearImg.setVisibility(View.GONE);
        } else {
            labelClearImg.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        hourWheel = (WheelView) findViewById(R.id.thour);
        // Item index equals the hour minus minHour. The wheel is not cyclic, so scrolling stops at
        // the first and last hour.
        hourWheel.setAdapter(new NumericWheelAdapter(minHour, maxHour));
        hourWheel.setVisibleItems(3);
        hourWheel.setCyclic(false);
        hourWheel.setDrawShadows(false);
        minuteWheel = (WheelView) findViewById(R.id.tmins);
        // Minutes 0 to 59, shown with two digits. The wheel is cyclic, so scrolling past 59 wraps
        // to 00.
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(3);
        maleCheckBox = (CheckBox) findViewById(R.id.alarm_set_male);
        femaleCheckBox = (CheckBox) findViewById(R.id.alarm_set_female);
        maleCheckBox.setOnCheckedChangeListener(new SetAlarmOtherCheckListener(this));
        femaleCheckBox.setOnCheckedChangeListener(new SetAlarmCheckListener(this));
        LinearLayout leftBtnLayout = (LinearLayout) findViewById(R.id.leftButton);
        leftBtnLayout.setVisibility(View.VISIBLE);
        ImageView leftBtnImgView = (ImageView) findViewById(R.id.leftButtonImg);
        leftBtnImgView.setBackgroundResource(R.drawable.selector_topbar_back);
        leftBtnImgView.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.TextTitle);
        titleText.setVisibility(View.VISIBLE);
        LinearLayout rightBtnLayout = (LinearLayout) findViewById(R.id.rightButton);
        rightBtnLayout.setVisibility(View.VISIBLE);
        ImageView rightBtnImgView = (ImageView) findViewById(R.id.rightButton_big);
        rightBtnImgView.setBackgroundResource(R.drawable.selector_topbar_ok);
        rightBtnImgView.setVisibility(View.VISIBLE);
        deleteAlarmLayout = (RelativeLayout) findViewById(R.id.delete_alarm_layout);
        RelativeLayout daysOfWeek = (RelativeLayout) findViewById(R.id.selectdays);
        daysOfWeek.setClickable(true);
        repeatText = (TextView) findViewById(R.id.repeattext);
        daysOfWeek.setOnClickListener(new SetAlarmShowDialogTwoListener(this));
        labelEdit = (EditText) findViewById(R.id.label);
        labelClearImg = (ImageView) findViewById(R.id.set_alarm_main_delete_img);
        labelClearImg.setOnClickListener(this);
        labelEdit.addTextChangedListener(this);
        labelEdit.setCursorVisible(false);
        labelEdit.setOnTouchListener(new SetAlarmTouchListener(this));
        customRingtoneLayout = (LinearLayout) this.findViewById(R.id.custom_ringtone_layout);
        selectRingtoneLayout = (LinearLayout) this.findViewById(R.id.select_ringtone_layout);
        moreLessCheckBox = (CheckBox) this.findViewById(R.id.more_less_checkbox);
        customOnOffCheckBox = (CheckBox) this.findViewById(R.id.custom_offon_checkbox);
        selectRingtoneNickname = (TextView) this.findViewById(R.id.select_ringtone_nickname);
        ringtonesTextView = (TextView) this.findViewById(R.id.ringtones_textview);
        moreLessCheckBox.setOnCheckedChangeListener(new SetAlarmMoreToggleListener(this));
        customOnOffCheckBox.setOnCheckedChangeListener(new SetAlarmSexToggleListener(this));
        LinearLayout sexLayout = (LinearLayout) this.findViewById(R.id.sex_layout);
        LinearLayout customLayout = (LinearLayout) this.findViewById(R.id.custom_layout);
        if (isCouple) {//恋人闹钟，不用设置custom，性别
            sexLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.GONE);
            titleText.setText(activity.getResources().getString(R.string.set_couple_alarm_title));
        }else {
            sexLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            titleText.setText(activity.getResources().getString(R.string.set_alarm_title));
        }
    }

    private void loadAlarmData() {
    	// A new alarm starts at the current time: at 07:45 the hour wheel gets index 7 minus
    	// minHour, that is 7, and the minute wheel gets index 45.
    	if (this.alarm.id == -1) {
    		deleteAlarmLayout.setVisibility(View.GONE);
            Calendar cal = Calendar.getInstance();
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int min = cal.get(Calendar.MINUTE);
            this.hourWheel.setCurrentItem(hour - minHour);
            this.minuteWheel.setCurrentItem(min);
            this.labelEdit.setText(activity.getResources().getString(R.string.alarm_clock));
            this.repeatText.setText(activity.getResources().getString(R.string.every_day));
            // A gender saved under this user's id by an earlier save takes priority. -1 means none
            // is saved yet, so the app's default sex is applied with fromUserSetting true, which
            // setGenderChecked maps differently.
            int isMale = PreferenceHelper.getNotClearInt("set_alarm_sex_" + app.getUserId(), -1);
            if (isMale == -1) {
                setGenderChecked(app.getDefaultSex(), true);
            } else {
                this.setGenderChecked(isMale, false);
            }
            ringtoneMode = 0;
        } else {
        	deleteAlarmLayout.setVisibility(View.VISIBLE);
            // repeatDays, savedRepeatDays and alarm.repeat now refer to one object, so an in-place
            // change made through any of them is seen by all three.
            this.repeatDays = this.alarm.repeat;
            this.savedRepeatDays = this.alarm.repeat;
            this.hourWheel.setCurrentItem(this.alarm.hour - minHour);
            this.minuteWheel.setCurrentItem(this.alarm.minutes);
            this.labelEdit.setText(this.alarm.label);
            this.repeatText.setText(repeatDays.toDisplayString(this, true));
            this.setGenderChecked(this.alarm.sex, false);
            // Ring code 1 maps to the default-ringtone mode and 4 to the custom mode. Any other
            // code leaves ringtoneMode at its field value.
            if (this.alarm.ringCode == 1) {
                ringtoneMode = 0;
            }else if (this.alarm.ringCode == 4) {
                ringtoneMode = 1;
                // Looks up the stored ringtone by customAlarmId and rebuilds a minimal AppointInfo
                // holding only the owner id and alarm id. Those are the fields that saveAlarm and
                // the picker's check_alarm_id read.
                AlarmRes ringtone = settings.getAlarmByAlarmId(String.valueOf(this.alarm.customAlarmId));
                if (ringtone != null) {
                    String remark = ringtone.getRemark();
                    if (ClockHelper.isBlank(remark))
                        remark = ringtone.getNickNm();
                    this.selectRingtoneNickname.setText(remark);
                    this.selectRingtoneNickname.setTextColor(activity.getResources().getColor(R.color.txt_blue));
                    this.selectedAppoint = new AppointInfo();
                    this.selectedAppoint.setTaId(ringtone.getUserId());
                    this.selectedAppoint.setAlarmId(ringtone.getAlarmId());
                } else {
                    this.selectRingtoneNickname.setText(R.string.set_alarm_select_ringtone_fail);
                    this.selectRingtoneNickname.setTextColor(activity.getResources().getColor(R.color.custom_collect_alarm));
                }
            }else if (this.alarm.ringCode == 5){//设置情侣闹钟
            	isCouple = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                closeEditor();
                break;
            case R.id.delete_alarm_layout://delete
                // Deletion is confirmed through ConfirmDialog, with SetAlarmHandler passed as its
                // callback.
                ConfirmDialog.show(this, new SetAlarmHandler(this), getText(R.string.album_delete_tips).toString());
               break;
            case R.id.set_alarm_main_delete_img:// clear the label last inputted string
                labelEdit.setText("");
                break;
            case R.id.select_ringtone_layout:
                // Passes the current selection's alarm id as check_alarm_id when one exists. The
                // result comes back through onActivityResult with request code 15.
                Intent gotoCustomAlarms = new Intent(this, CustomCollectionAlarmActivity.class);
                if (selectedAppoint != null) {
                    gotoCustomAlarms.putExtra("check_alarm_id",
                            selectedAppoint.getAlarmId());
                }
                startActivityForResult(gotoCustomAlarms, 15);
                playStartAnimation();
                break;
            case R.id.rightButton://save
                // Custom mode needs a chosen ringtone; without one a toast is shown and nothing is
                // saved.
                if (this.selectedAppoint == null
                        && this.ringtoneMode == 1) {
                    Toast.makeText(activity, R.string.set_alarm_custom_unselect_toast,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // saveAlarm returns true on every path, so after the first save the editor
                    // always closes.
                    if (!this.alreadySaved) {
                        if (saveAlarm()) {
                            AlarmHelper.notifyAlarmSaved(activity);
                            int tipTime = PreferenceHelper
                                    .getNotClearInt("alarm_tips2", 0);
                            AppLogger.logDebug("test_log1",
                                    "Alarm : 稳定性设置 : setAlarm : alarmTips = " + tipTime);
                            // alarm_tips2 is raised from 0 to 1 after the first save and left
                            // unchanged afterwards.
                            if (tipTime == 0) {
                                PreferenceHelper.putNotClearInt(
                                        "alarm_tips2", 1);
                            }
                            closeEditor();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Id 1 builds the per-weekday dialog. The dialog is shown first, its content is then
            // replaced with alert_mydialog, and its width is set to 94.7% of the display width
            // (1022 px on a 1080 px screen). The list uses a RepeatWeekAdapter, the cancel button
            // is hidden, and OK goes to SetAlarmApplyRepeatListener together with this dialog.
            case 1:
                AlertDialog builder = new AlertDialog.Builder(activity)
                        .create();
                builder.show();
                View view = LayoutInflater.from(activity).inflate(
                        R.layout.alert_mydialog, null);
                builder.setContentView(view);
                Display display = builder.getWindow().getWindowManager()
                        .getDefaultDisplay();
                WindowManager.LayoutParams lp = builder.getWindow()
                        .getAttributes();
                lp.width = (int) (display.getWidth() * 0.947F);
                builder.getWindow().setAttributes(lp);
                RelativeLayout titlelayout = (RelativeLayout) view.findViewById(R.id.alert_mydialog_title_layout);
                titlelayout.setVisibility(View.VISIBLE);
                TextView title = (TextView) view.findViewById(R.id.alert_mydialog_title);
                title.setText(R.string.set_alarm_custom);
                TextView content = (TextView) view.findViewById(R.id.alert_mydialog_content);
                content.setVisibility(View.GONE);
                RelativeLayout listviewlayout = (RelativeLayout) view.findViewById(R.id.alert_mydialog_listview_layout);
                listviewlayout.setVisibility(View.VISIBLE);
                ListView listview = (ListView) view.findViewById(R.id.alert_mydialog_listview);
                listview.setAdapter(new RepeatWeekAdapter());
                Button cancelBtn = (Button) view.findViewById(R.id.alert_mydialog_cancel);
                Button okBtn = (Button) view.findViewById(R.id.alert_mydialog_ok);
                cancelBtn.setVisibility(View.GONE);
                okBtn.setOnClickListener(new SetAlarmApplyRepeatListener(this, builder));
                dialog = builder;
                break;
            case 2:
                // Id 2 shows the repeat menu directly and then falls into default, so the returned
                // dialog is whatever the superclass creates for id 2.
                showRepeatDialog(activity);
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Shows a five-button repeat menu: never, every day, weekdays, weekend and custom. Its width
     * is 88.9% of the display width, e.g. 960 px on a 1080 px screen, and touching outside closes
     * it. Each button's listener is given this activity and the dialog.
     */
    private void showRepeatDialog(Context mycontext) {
        AlertDialog builder = new AlertDialog.Builder(
                mycontext).create();
        builder.show();
        builder.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mycontext).inflate(
                R.layout.menu_mydialog, null);
        builder.setContentView(view);
        Display display = builder.getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = builder.getWindow()
                .getAttributes();
        lp.width = (int) (display.getWidth() * 0.889F);
        builder.getWindow().setAttributes(lp);
        TextView title = (TextView) view
                .findViewById(R.id.alert_mydialog_title);
        title.setText(R.string.alarm_repeat);
        LinearLayout layout1 = (LinearLayout) view
                .findViewById(R.id.menu_mydialog_layout1);
        layout1.setVisibility(View.VISIBLE);
        Button button1 = (Button) view
                .findViewById(R.id.menu_mydialog_btn1);
        button1.setText(R.string.set_alarm_never);
        LinearLayout layout2 = (LinearLayout) view
                .findViewById(R.id.menu_mydialog_layout2);
        layout2.setVisibility(View.VISIBLE);
        Button button2 = (Button) view
                .findViewById(R.id.menu_mydialog_btn2);
        button2.setText(R.string.set_alarm_everyday);
        LinearLayout layout3 = (LinearLayout) view
                .findViewById(R.id.menu_mydialog_layout3);
        layout3.setVisibility(View.VISIBLE);
        Button button3 = (Button) view
                .findViewById(R.id.menu_mydialog_btn3);
        button3.setText(R.string.set_alarm_weekdays);
        LinearLayout layout4 = (LinearLayout) view
                .findViewById(R.id.menu_mydialog_layout4);
        layout4.setVisibility(View.VISIBLE);
        Button button4 = (Button) view
                .findViewById(R.id.menu_mydialog_btn4);
        button4.setText(R.string.set_alarm_weekend);
        LinearLayout layout5 = (LinearLayout) view
                .findViewById(R.id.menu_mydialog_layout5);
        layout5.setVisibility(View.VISIBLE);
        Button button5 = (Button) view
                .findViewById(R.id.menu_mydialog_btn5);
        button5.setText(R.string.set_alarm_custom);
        button1.setOnClickListener(new SetAlarmResetRepeatListener(this, builder));
        button2.setOnClickListener(new SetAlarmEveryDayListener(this, builder));
        button3.setOnClickListener(new SetAlarmWeekdaysListener(this, builder));
        button4.setOnClickListener(new SetAlarmWeekendListener(this, builder));
        button5.setOnClickListener(new SetAlarmShowDialogOneListener(this, builder));
    }

    /**
     * Lists the weekday names from set_alarm_weeks, one row per day, with each row's box bound to
     * the flag for that position in repeatDays.
     */
    class RepeatWeekAdapter extends BaseAdapter {
        String[] weekNames = null;
        final SetAlarmActivity activity = SetAlarmActivity.this;

        public RepeatWeekAdapter() {
            weekNames = activity.getResources().getStringArray(
                    R.array.set_alarm_weeks);
        }

        @Override
        public int getCount() {
            return weekNames != null ? weekNames.length : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Positions past the end return the last name. A negative position, or no names at
            // all, returns null.
            if (arg0 >= 0 && weekNames != null && weekNames.length != 0) {
                if (arg0 >= weekNames.length) {
                    return weekNames[weekNames.length - 1];
                } else {
                    return weekNames[arg0];
                }
            }
            return null;
        }

        @Override
        public long getItemId(int pos) {
            // Negative positions map to id 0; all others use the position as the id.
            return pos < 0 ? 0 : pos;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Inflates a new row on every call and does not reuse the recycled view.
            View view = LayoutInflater.from(SetAlarmActivity.this).inflate(
                    R.layout.repeat_item, null);
            TextView text = (TextView) view.findViewById(R.id.textView1);
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
            if (weekNames != null && weekNames.length > arg0) {
                text.setText(weekNames[arg0]);
            }
            // The listener is attached before setChecked, so applying the stored flag fires it
            // whenever that flag differs from the box's inflated state. getDayFlags must have at
            // least getCount entries, because the position is used as the index.
            checkbox.setOnCheckedChangeListener(new SetAlarmDayCheckListener(this, arg0));
            checkbox.setChecked(SetAlarmActivity.this.repeatDays.getDayFlags()[arg0]);
            return view;
        }

    }

    /**
     * With fromUserSetting false the saved code is shown as it is: 1 checks male only, 0 female
     * only, and any other value, such as 6, checks both. With fromUserSetting true the result
     * flips: 1 checks female only, 0 male only, and any other value checks neither.
     */
    final void setGenderChecked(int sex, boolean fromUserSetting) {
        if (sex == 1) {
            maleCheckBox.setChecked(fromUserSetting ? false : true);
            femaleCheckBox.setChecked(fromUserSetting);
        } else if (sex == 0) {
            maleCheckBox.setChecked(fromUserSetting);
            femaleCheckBox.setChecked(fromUserSetting ? false : true);
        } else {
            maleCheckBox.setChecked(!fromUserSetting);
            femaleCheckBox.setChecked(fromUserSetting ? false : true);
        }
    }

    /**
     * Copies the widget state into alarm, picks the ring code, stores the alarm, starts the
     * follow-up sync and toasts the remaining time.
     */
    private boolean saveAlarm() {
        int hour = hourWheel.getCurrentItem();
        // Turns the wheel index back into an hour, e.g. index 7 with minHour 0 gives hour 7.
        hour += minHour;
        final int minute = minuteWheel.getCurrentItem();
        PreferenceHelper.putNotClearBoolean("set_follow_" + app.getUserId(), false);
        List<Alarm> list = AlarmHelper.getAlarmList(appContext.getContentResolver());
        // Another alarm with the same hour, minute and repeat value is only reported through a
        // remote log, and the save still goes ahead. When editing, the stored copy of this alarm
        // also matches if its time and repeat are unchanged.
        if (list != null && !list.isEmpty()) {
            for (Alarm alarm : list) {
                if (alarm.repeat.getValue() == this.repeatDays.getValue()
                        && alarm.hour == hour
                        && alarm.minutes == minute) {
                    AppLogger.logRemote("A", logTag, "setsameA");
                }
            }
        }
        this.alreadySaved = true;
        alarm.hour = hour;
        alarm.minutes = minute;
        // Stores the shared repeatDays object itself in the alarm.
        alarm.repeat = this.repeatDays;
        alarm.enabled = true;
        alarm.label = labelEdit.getText().toString();
        alarm.state = 0;
        // alarm.sex here is the value held before this save; the new sex is assigned further down.
        AppLogger.logRemote("A", logTag,
                "h=" + alarm.hour + ",m=" + alarm.minutes + ",s=" + alarm.sex
                + ",f=" + 0);
        // sex stays 0 for couple alarms, for custom ringtones, and when neither gender box is
        // checked.
        int sex = 0;
        // Ring code 5 for couple alarms takes precedence over ringtoneMode. Otherwise the code is
        // 1 together with the gender choice, or 4 together with the custom ringtone.
        if (isCouple) {
            alarm.ringCode = 5;
        }else if (this.ringtoneMode == 0) {
            alarm.ringCode = 1;
            // 6: both, 0: female, 1: male
            if (maleCheckBox.isChecked() && femaleCheckBox.isChecked())
                sex = 6;
            else if (femaleCheckBox.isChecked())
                sex = 0;
            else if (maleCheckBox.isChecked())
                sex = 1;
            // The chosen gender is saved per user, and loadAlarmData uses it as the default for
            // the next new alarm.
            PreferenceHelper.putNotClearInt("set_alarm_sex_" + app.getUserId(), sex);
            alarm.sex = sex;
        }else if (this.ringtoneMode == 1) {
            alarm.ringCode = 4;
            if (this.selectedAppoint != null) {
                // parseIntSafe converts the string alarm id. With no selection, customAlarmId
                // keeps whatever value it already held.
                alarm.customAlarmId = ClockHelper.parseIntSafe(this.selectedAppoint.getAlarmId());
            }
        }
        long timeInMillis = -1;
        // id -1 means the alarm has never been stored, so it is added; otherwise the stored record
        // is updated. Both calls return the time used for the toast.
        if (alarm.id == -1) {
            timeInMillis = AlarmHelper.addAlarm(getApplicationContext(), alarm);
        } else {
            timeInMillis = AlarmHelper.updateAlarm(getApplicationContext(), alarm);
        }
        if (isCouple) {//如果是设置情侣闹钟
            // Couple alarms reload the alarm list asynchronously instead of syncing files or
            // sending a sex update.
            AlarmSyncManager.getInstance().loadListAsync();
        }else {
            // A chosen custom ringtone is sent to syncAlarmFiles as a one-element AlarmRes list
            // holding its alarm id and owner id. All other non-couple saves send sex through
            // sendSexUpdate.
            if (selectedAppoint != null && ringtoneMode == 1) {
                String tId = selectedAppoint.getTaId();
                String aId = selectedAppoint.getAlarmId();
                List<AlarmRes> list2 = new ArrayList<AlarmRes>();
                com.veldalin.clock.bean.AlarmRes as = new com.veldalin.clock.bean.AlarmRes();
                as.setAlarmId(aId);
                as.setUserId(tId);
                list2.add(as);
                AlarmSyncManager.getInstance().syncAlarmFiles(list2);
            }else {
                app.sendSexUpdate(3, sex, 0);
            }
        }
        // formatRemainingTime turns the returned time into the toast text.
        String toastText = ClockHelper.formatRemainingTime(activity, timeInMillis, alarm);
        Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Used by the back button, after a save, and when onCreate finds no stored alarm. finish runs
     * first, then the exit animation plays.
     */
    final void closeEditor() {
        finish();
        playFinishAnimation();
    }
}
