/*
 * Records a short voice clip, lets the user play it back, and then either uploads it or returns
 * its local path to the caller. The start button's integer tag drives a four-step cycle: 1 is
 * ready to record, 2 is capturing, 3 is recorded and 4 is playing. toggleRecord reads that tag and
 * the show*Ui and resetUi methods write it, while recordState separately tracks whether the
 * AudioPlayer2 capture is running. A CountdownTicker updates the remaining-seconds text and
 * progress bar and ends capture when time runs out. On confirm, the intent's wakeMode picks one of
 * two AsyncTask uploads or a plain RESULT_OK return, and the alarm-record upload sets a persistent
 * flag that hides the record button on later visits.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.media.PlaybackData;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.AlarmRecordRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.listener.RecordCallback;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.AudioPlayer2;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.FileUtils;
import com.veldalin.clock.utils.Md5Util;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.utils.ScreenWakeHelper;
import com.veldalin.clock.utils.SharePopup;
import com.veldalin.clock.view.RecordView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordFutureActivity extends BaseGestureActivity implements
        TextWatcher, View.OnClickListener {

    TextView timeText;
    /**
     * -1 means no capture is running; startCapture sets it to the mode it started (only 0 is
     * handled) and stopCapture puts it back to -1, so a repeated start or stop call is ignored.
     */
    private int recordState = -1;
    /**
     * Whole seconds left in the current countdown, written by CountdownTicker.onTick and read by
     * updateCountdownView.
     */
    private long timeLeftSeconds = 0;

    private Button cancelButton, okButton;
    Button startButton;

    private TextView recordHint;

    Chronometer recordTimer;
    private Chronometer playTimer;
    private String friendId = "";

    private String wakeMode = "";

    long totalDuration;
    String alarmId;
	private RecordView recordProgress;
    CountdownTicker countdownTimer;
    private TextView uploadHintText;

    private ProgressDialog progressDialog;
    /**
     * Static, so values written in onCreate are shared by every instance of this activity; these
     * defaults only feed the field initializer's recorder below, which onCreate replaces.
     */
    private static int sampleRate = 16000;
    private static int frameSize = 32;
    static String recordPath = FileUtils.userRecordMp3File();

    /**
     * Upper bound of the progress bar scale and the text shown when the countdown finishes;
     * updateCountdownView turns the remaining time into elapsed seconds against it.
     */
    long maxRecordSeconds = 60;
    AudioPlayer2 audioRecorder = new AudioPlayer2(recordPath, sampleRate,
            frameSize);
    View rootView;
	private ScreenWakeHelper voiceRecorder;
    EditText inputText;
    AudioLevelMonitor levelThread;
    boolean isActive = true;
    Handler playbackHandler = new RecordFutureUploadHandler(this);
    private Handler resultHandler = new FutureShareHandler(this);
    private Handler recordTimeoutHandler = new FutureUiHandler(this);
    private Handler levelHandler = new FutureCountdownHandler(this);
    private RecordCallback bufferListener = new FutureRecordListener(this);
    String defaultDuration = "0";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_future);
        initViews();
        readIntentExtras();
        // Devices on API 21 or later get 44100 and 64, older ones 16000 and 32; the recorder is
        // rebuilt after this choice because the instance created at field initialization used the
        // static defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            sampleRate = 44100;
            frameSize = 64;
        } else {
            sampleRate = 16000;
            frameSize = 32;
        }
        audioRecorder = new AudioPlayer2(recordPath, sampleRate, frameSize);
        // The buffer listener and recording flag are set only on this new instance, so any later
        // replacement of audioRecorder would need the same two calls.
        audioRecorder.setCallback(bufferListener);
        audioRecorder.setRecordingEnabled(true);
        MobclickAgent.onEvent(this,"EnterRecordView");
    }

  

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

  

    @Override
    public void onPause() {
        super.onPause();
        // The upload dialog and the screen helper are released whenever the activity leaves the
        // foreground, not only on destroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (voiceRecorder != null) {
            voiceRecorder.release();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopAll ends capture, playback, the timers and any dialog; voiceRecorder is released
        // separately because stopAll does not touch it.
        stopAll();
    	if (voiceRecorder != null) {
            voiceRecorder.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back stops everything before finishing, so no capture or timer keeps running once
            // the activity closes.
            case R.id.leftButton: {
                stopAll();
                finish();
                this.playFinishAnimation();
                break;
            }
            case R.id.alarm_bad_layout: {
                ActivityNavigator.getInstance().startActivity(
                        RecordFutureActivity.this,AlarmBadActivity.class, false);
                break;
            }
            // A stored value of 0 opens AlarmBadActivity, 1 is advanced to 2, and any other value
            // does nothing.
            case R.id.alarm_bad_close: {
                int value = PreferenceHelper.getNotClearInt("alarm_bad", 0);
                if (value == 0) {
                    ActivityNavigator.getInstance().startActivity(
                            RecordFutureActivity.this,AlarmBadActivity.class, false);
                }
                if (value == 1) {
                    PreferenceHelper.putNotClearInt("alarm_bad", 2);
                }
                break;
            }
            case R.id.startRecord:
                toggleRecord();
                break;
            case R.id.cancelBtn:
                resetUi();
                stopAll();
                break;
            case R.id.okBtn:
                // A tap that ClockHelper.isRapidRepeat() flags is ignored, so it cannot start a
                // second upload or result.
                if (ClockHelper.isRapidRepeat())
                    return;
                // wakeMode comes from the intent extra and defaults to "", so a launch without it
                // falls through to uploadAlarmRecord.
                if ("record_voice_sign".equals(wakeMode)) {
                    uploadVoiceSign();
                } else if ("record_chat_ringtone".equals(wakeMode)) {
                    // Ringtone mode uploads nothing; the caller receives the local file path under
                    // "ringtone_localpath".
                    Intent intent = new Intent();
                    intent.putExtra("ringtone_localpath", recordPath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    playFinishAnimation();
                } else {
                    uploadAlarmRecord();
                }
                break;
            // Share opens only when NetworkUtils reports connectivity; the map tells SharePopup
            // the share comes from the future screen.
            case R.id.rightButtonImg: {
                if (NetworkUtils.checkNetworkWithToast(this)) {
                    SharePopup sharePopup = new SharePopup(
                            RecordFutureActivity.this);
                    HashMap<String, Object> dataMap = new HashMap<String, Object>();
                    dataMap.put("shareType", 1);
                    dataMap.put("wechat_share", false);
                    dataMap.put("from", "future");
                    sharePopup.showSharePopup(dataMap);
                }
            }
            default:
                break;
        }
    }
    

    private void initViews() {
        findViewById(R.id.leftButton)
                .setOnClickListener(RecordFutureActivity.this);
        ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
        leftButtonImg.setVisibility(View.VISIBLE);
        leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.TextTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.future_title);
        ImageView rightButtonImg = (ImageView) findViewById(R.id.rightButtonImg);
        rightButtonImg.setBackgroundResource(R.drawable.button_future_share);
        rightButtonImg.setVisibility(View.VISIBLE);
        rightButtonImg.setOnClickListener(RecordFutureActivity.this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        startButton = (Button) findViewById(R.id.startRecord);
        okButton = (Button) findViewById(R.id.okBtn);
        recordProgress=(RecordView)findViewById(R.id.record_progress);
        recordProgress.setProgress(0);
        uploadHintText = (TextView) findViewById(R.id.future_record_txt);
        // Tag 1 is the ready-to-record step that toggleRecord expects on the first tap.
        startButton.setTag(1);
        startButton.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.button_record_future_start));
        recordTimer = (Chronometer) findViewById(R.id.record_time);
        recordHint = (TextView) findViewById(R.id.record_txt);
        playTimer = (Chronometer) findViewById(R.id.play_time);
        playTimer.setOnChronometerTickListener(new FutureChronometerListener(this));
        timeText=(TextView)findViewById(R.id.record_time_txt); 
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);

        // 已录制并上传过声音时，隐藏录制按钮并显示提示
        boolean isRecorded = PreferenceHelper.getNotClearBoolean("future_upload", false);
        if (isRecorded) {
            startButton.setVisibility(View.GONE);
            uploadHintText.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are optional; missing ones leave friendId and wakeMode as empty strings, so
        // the mode checks in onClick and onPostExecute fall to their default branches.
        if (intent.hasExtra("friendID")) {
            friendId = intent.getStringExtra("friendID");
        }
        if (intent.hasExtra("wakeMode")) {
            wakeMode = intent.getStringExtra("wakeMode");
        }
    }

    private void toggleRecord() {
        // Tag 1 starts recording, 2 (capturing) and 4 (playing) both go to stopRecording, and 3
        // (recorded) starts playback; any other tag does nothing. Example: after a countdown
        // finishes the tag is 3, so the next tap plays the clip.
        int tag = (Integer) startButton.getTag();
        if (tag == 1) {
            startRecording();
        } else if (tag == 2 || tag == 4) {
            stopRecording();
        } else if (tag == 3) {
            startPlayback();
        }
    }

    private void startRecording() {
        // stopAll runs after the level handler is set, so a capture left over from an earlier tap
        // is stopped before message 1 is posted to recordTimeoutHandler with a 50 ms delay.
        audioRecorder.setLevelHandler(levelHandler);
        stopAll();
        recordTimeoutHandler.sendEmptyMessageDelayed(1, 50);
        // Any earlier helper is released before a new one is made, so only one ScreenWakeHelper is
        // held at a time.
        if (voiceRecorder != null) {
            voiceRecorder.release();
        }
    	voiceRecorder = new ScreenWakeHelper(activity);
		voiceRecorder.wakeAndUnlock();
    }

    private void stopRecording() {
        // Tag 2 means capture is running, so only the capture is stopped; tag 4 means playback,
        // which ends by releasing the recorder and stopping the timers before returning to the
        // play-ready step.
        if ((Integer) startButton.getTag() == 2) {
            stopCapture();
        } else {
            audioRecorder.release();
            recordTimer.stop();
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            showPlayReadyUi();
        }
    }

    private void startPlayback() {
        // Capture is stopped first so recordState is -1 before the recorder is pointed at
        // recordPath for playback.
        stopCapture();
        showPlaybackUi();
        audioRecorder.setSourcePath(recordPath);
        showTotalDuration(0);
        playTimer.setFormat("%s");
        // The play chronometer starts counting from the current elapsed-realtime, and the "%s"
        // format shows only the chronometer's own time string.
        playTimer.setBase(SystemClock.elapsedRealtime());
        playTimer.start();
    }

    /**
     * Returns to tag 1 with every secondary view hidden. When the "future_upload" flag is set, the
     * record button stays hidden and the uploaded hint shows instead, so after a successful alarm
     * upload no second recording can be started from this screen.
     */
    final void resetUi() {
        startButton.setTag(1);
        startButton.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.button_record_future_start));
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        playTimer.setVisibility(View.GONE);
        recordTimer.setVisibility(View.GONE);
        recordHint.setVisibility(View.GONE);
        playTimer.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        recordProgress.setVisibility(View.GONE);
        // 已录制并上传过声音时，隐藏录制按钮并显示提示
        boolean isRecorded = PreferenceHelper.getNotClearBoolean("future_upload", false);
        if (isRecorded) {
            startButton.setVisibility(View.GONE);
            uploadHintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tag 2 makes the next start-button tap stop capture; only the hint text and progress bar stay
     * visible while recording.
     */
    final void showRecordingUi() {
        startButton.setTag(2);
        startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_record_future_stop));
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        playTimer.setVisibility(View.GONE);
        recordTimer.setVisibility(View.GONE);
        recordHint.setVisibility(View.VISIBLE);
        recordProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Tag 3 makes the next tap play the clip; cancel and confirm appear so the user can discard or
     * submit it.
     */
    final void showPlayReadyUi() {
        startButton.setTag(3);
        startButton.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.button_record_future_play));
        recordTimer.setVisibility(View.GONE);
        recordHint.setVisibility(View.GONE);
        playTimer.setVisibility(View.GONE);
        recordProgress.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
    }

    /**
     * Tag 4 routes the next tap to stopRecording, which ends playback and returns to tag 3;
     * confirm stays visible so the clip can be submitted during playback.
     */
    private void showPlaybackUi() {
        startButton.setTag(4);
        startButton.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.button_record_future_stop));
        recordTimer.setVisibility(View.GONE);
        recordHint.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        playTimer.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shared teardown used by back, cancel, the countdown end, the alarm upload and onDestroy. The
     * null checks cover objects that may not exist yet, such as countdownTimer before any
     * recording.
     */
    final void stopAll() {
        stopCapture();
        audioRecorder.release();
        if (recordTimer != null) {
            recordTimer.stop();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (playTimer != null) {
            playTimer.stop();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void updateCountdownView() {
        // Remaining seconds are shown zero-padded and the bar shows elapsed seconds: with 60 as
        // the maximum and 45 left, the text is "45s" and the progress is 15.
        recordHint.setText(String.format("%02ds", timeLeftSeconds));
        recordHint.setTextColor(0xff888888);
        int resultMax=(int)(maxRecordSeconds-timeLeftSeconds);
        recordProgress.setProgress(resultMax);
    }

    private void showTotalDuration(long duration) {
        // Only totalDuration is printed, padded to two characters: a total of 7 shows "00/ 7s".
        if (playTimer != null) {
            playTimer.setText(String.format("00/%2ds", totalDuration));
        }
    }

    /**
     * Example: 3 seconds into a 7-second clip shows "03/ 7s".
     */
    final void showPlayedTime(long secondsPlayed) {
        playTimer.setText(String.format("%02d/%2ds", secondsPlayed,
                totalDuration));
        playTimer.setTextColor(0xff888888);
    }

    void startCapture(int mode) {
        // Starting is ignored unless no capture is active. Only mode 0 starts the recorder, and
        // recordState changes only when resultCode reached 1000, so an unknown mode leaves the
        // state at -1.
        if (recordState == -1) {
            int resultCode = -1;
            switch (mode) {
                case 0: {
                    audioRecorder.start();
                    AppLogger.logDebug("test_log1", "Record : 00 : recordStart : timeLeftInS = " + timeLeftSeconds);
                    resultCode = 1000;
                    break;
                }
            }
            if (resultCode == 1000) {
                recordState = mode;
            }
        }
    }

    private void stopCapture() {
        // Errors from stopping the level thread or the recorder are printed and swallowed, and
        // recordState is reset to -1 regardless, so a failed stop still lets the next startCapture
        // proceed.
        if (recordState != -1) {
            switch (recordState) {
                case 0: {
                    try {
                        if (levelThread != null) {
                            levelThread.stopLoop();
                        }
                        audioRecorder.stop(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            recordState = -1;
        }
    }

    private void uploadAlarmRecord() {
        // The recorder is released before the network check, so this happens even when the upload
        // does not start.
        audioRecorder.release();
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            new UploadRecordTask().execute();
        }
    }

    private void uploadVoiceSign() {
        audioRecorder.release();
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            new UploadVoiceSignTask().execute();
        }
    }

    /**
     * Counts down the recording window; the caller chooses the total time and the tick interval.
     */
    class CountdownTicker extends CountDownTimer {
        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The value is rounded rather than truncated: 59,620 ms left gives 59.62 and shows 60,
            // where truncation would show 59.
            timeLeftSeconds = Math.round(millisUntilFinished / 1000f);
            AppLogger.logDebug("test_log1","Record : onTick : timeLeftInS = " + timeLeftSeconds);
            updateCountdownView();
        }
        
        @Override
        public void onFinish() {
            timeText.setText(maxRecordSeconds+"s");
            timeText.setTextColor(0xff888888);
            recordProgress.setVisibility(View.GONE);
            recordProgress.setProgress(0);
            stopAll();
            showPlayReadyUi();
        }
    }
 
    /**
     * Drains the per-buffer entries held in PlaybackData.mapItems and computes a level for each
     * one.
     */
    class AudioLevelMonitor extends Thread {
        private boolean running = false;

        @Override
        public void run() {
            running = true;
            ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            while (running) {
                // The shared list is copied and cleared under its own lock, so new entries can be
                // added while this thread works on the copy; an empty list makes the loop poll
                // again without waiting.
                synchronized (PlaybackData.mapItems) {
                    if (PlaybackData.mapItems.size() == 0) {
                        continue;
                    }
                    items = (ArrayList<Map<String, Object>>) PlaybackData.mapItems
                            .clone();
                    PlaybackData.mapItems.clear();
                }
                for (int index = 0; index < items.size(); index++) {
                    Map<String, Object> tmpMap = items.get(index);
                    int nRead = (Integer) tmpMap.get("bufferReadResult");
                    short[] buf = (short[]) tmpMap.get("buffer");
                    short[] tmpBuf = (short[]) tmpMap.get("tmpBuf");
                    // A missing or empty buffer ends the whole thread rather than skipping that
                    // entry.
                    if (buf == null || buf.length == 0)
                        return;
                    int v = 0;
                    for (short value : tmpBuf) {
                        v += value * value;
                    }
                    // The level is the sum of squares of tmpBuf divided by nRead to the power 1.5:
                    // tmpBuf {3, 4} with nRead 4 gives 25 / (2 × 4) = 3.125. The result is then
                    // clamped to the range -9999 to 9999.
                    float amplitude = (float) (v * 1.0f / (Math.sqrt(nRead) * nRead));

                    float dbAmp;
                    if (amplitude >= 0) {
                        dbAmp = Math.min(amplitude, 9999);
                    } else {
                        dbAmp = Math.max(amplitude, -9999);
                    }
                }
            }
        }

        /**
         * Only clears the flag; the loop exits at its next check.
         */
        public synchronized void stopLoop() {
            running = false;
        }
    }

    /**
     * Uploads the recording as an alarm record for the current user and reports success as a
     * Boolean to onPostExecute.
     */
    public class UploadRecordTask extends
            AsyncTask<Void, Void, Boolean> {

        private StateBean stateBean = new StateBean();

        @Override
        protected void onPreExecute() { // 执行前调用
			super.onPreExecute();
            // The back key can cancel the dialog, but touches outside it cannot.
            progressDialog = ProgressDialog.show(activity, "", getResources().getString(R.string.record_uploading),
                    true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) { // 执行时调用
            File voiceFile = new File(recordPath);
            Map<String, String> tmpParameters = new HashMap<String, String>();
            tmpParameters.put("userId", app.getUserId());
            tmpParameters.put("session", app.getSession());
            // The server receives the file's MD5 and byte length along with the file itself.
            // recordType "7" and forUser set to the user's own id are fixed for this screen.
            tmpParameters.put("fmd5", Md5Util.md5File(voiceFile));
            tmpParameters.put("flen", String.valueOf(voiceFile.length()));
            tmpParameters.put("lang", app.getLang());
            tmpParameters.put("recordType", "7");
            tmpParameters.put("forUser", app.getUserId());
            // Duration is read from the file on disk and also stored in totalDuration, which the
            // play-time text uses.
            String duration = ClockHelper.getMediaDuration(recordPath);
            totalDuration = ClockHelper.parseLongSafe(duration);
            tmpParameters.put("duration", duration);
            AlarmRecordRes result = ClockApi.getInstance().uploadAlarmRecord(
                    tmpParameters, voiceFile, stateBean);
            boolean succeed;
            // A null response counts as failure; on success the alarm id is kept and the score
            // info from the response is saved under "score_record".
            if (result != null) {
                alarmId = result.getAlarmId();
                ClockHelper.updateScoreInfo("score_record", result.getScore(), result.getCnt(), result.getUpdScore());
                succeed = true;
            } else {
                succeed = false;
            }
            return succeed;
        }

        @SuppressLint("ShowToast")
		@Override
        protected void onPostExecute(Boolean result) { // 执行后调用
            super.onPostExecute(result);
            // onPause may already have dismissed the dialog; dismiss is called again regardless.
            progressDialog.dismiss();
            if (result) {
            	MobclickAgent.onEvent(activity,"UpdataRecord");
                stopCapture();
                recordTimer.stop();
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // Waking a friend only confirms and closes. The future_upload flag, first-upload
                // sound and score dialog apply only to the user's own recording. resetUi, stopAll
                // and setResult below still run after finish in both branches.
                if ("friends".equals(wakeMode)) {// 如果是主动唤醒好友
                    Toast.makeText(RecordFutureActivity.this, R.string.record_wake_up_friends, Toast.LENGTH_SHORT).show();
                    finish();
                    playFinishAnimation();
                } else {
                    /* 标记录制并上传过将来闹钟的声音 */
                    PreferenceHelper.putNotClearBoolean("future_upload", true);
                    
                    // isFirstUploadSound defaults to true, so the sound plays on the first
                    // successful upload and the flag is then written as false.
                    if(PreferenceHelper.getBoolean2("isFirstUploadSound", true)){
                    	app.playFirstUploadSound();
                    	PreferenceHelper.putBoolean("isFirstUploadSound", false);
                    }
                    
                    // A positive saved score opens MyScoreDialogActivity with its key and value.
                    int score = PreferenceHelper.getInt2("score_record", 0);
                    if (score > 0) {
                        Intent intent = new Intent(activity, MyScoreDialogActivity.class);
                        intent.putExtra("score_key", "score_record");
                        intent.putExtra("score_value", score);
                        activity.startActivity(intent);
                    }
                }
                // resetUi runs after the future_upload flag is written, so the record button is
                // hidden right away.
                resetUi();
                stopAll();
                setResult(Activity.RESULT_OK);
            } else {
                Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Uploads the recording as the user's voice sign; unlike the alarm upload, it shows no
     * progress dialog.
     */
    private class UploadVoiceSignTask extends AsyncTask<Void, Void, Void> {
        private StateBean stateBean = new StateBean();
        private UserSimple userSimple;

        @Override
        protected Void doInBackground(Void... params) {
            File voiceFile = new File(recordPath);
            Map<String, String> tmpParameters = new HashMap<String, String>();
            tmpParameters.put("userId", app.getUserId());
            tmpParameters.put("session", app.getSession());
            tmpParameters.put("fmd5", Md5Util.md5File(voiceFile));
            tmpParameters.put("flen", String.valueOf(voiceFile.length()));
            String duration = ClockHelper.getMediaDuration(recordPath);
            // Duration is rounded to whole seconds before it is sent and stored in totalDuration.
            duration = ClockHelper.roundToSecondsStr(duration);
            totalDuration = ClockHelper.parseLongSafe(duration);
            tmpParameters.put("duration", duration);
            userSimple = ApiClient.getInstance().updateVoiceSign(tmpParameters, voiceFile, stateBean);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A non-null UserSimple means success: the new voice sign and duration are stored on
            // the app object and the caller gets result code 102.
            if (userSimple != null) {
                Toast.makeText(activity, R.string.PersonnelSet_uploadok, Toast.LENGTH_SHORT).show();
                app.setVoiceSign(userSimple.getVsign());
                app.setVoiceDuration(totalDuration);
                setResult(102);
                finish();
                playFinishAnimation();
            } else {
                Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The TextWatcher callbacks are empty, so text changes have no effect on this screen.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
