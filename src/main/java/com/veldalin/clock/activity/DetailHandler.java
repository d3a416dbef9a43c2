/*
 * Runs the one-day detail screen's UI updates on the main thread, keyed by message codes posted
 * from its click listeners, the progress thread and background work. It reads and writes shared
 * activity state such as circle, mediaPlayer, isLoaded and downloadStatus, so each listener's
 * toggle and the matching case here must agree on the same flags.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleFile;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.utils.ClockHelper;

class DetailHandler extends Handler {

    final OnedayDetailActivity activity;

    DetailHandler(OnedayDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // Data must be loaded before it is bound to the views, so the order of these two
                // calls matters.
                activity.loadData();
                activity.bindData();
                break;
            case 0:
                // Showing the emoji panel only when it is GONE leaves an already visible panel as
                // it is.
                if (activity.emojiLayout.getVisibility() == View.GONE) {
                    activity.emojiLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 16:
                activity.collectView.setVisibility(View.GONE);
                activity.collectTextView.setVisibility(View.VISIBLE);
                // A fresh Circle carrying just the subject id and the collected flag is saved, so
                // only those values are passed to settings.
                Circle _circle = new Circle();
                _circle.setSubjectId(activity.circle.getSubjectId());
                _circle.setIsCollector("1");
                activity.settings.saveCircle(_circle);
                break;
            case 12:
                activity.followView.setVisibility(View.GONE);
                activity.followTextView.setVisibility(View.VISIBLE);
                break;
            case 9:
                String userId = (String) msg.obj;
                Intent _intent;
                // Code 9 comes from ShareAlarmClickListener with a user id in obj; the signed-in
                // user gets their own profile, anyone else the other-person screen with the id
                // under "taid".
                if (activity.app.getUserId().equals(userId)) {
                    _intent = new Intent(activity.activity, PersonInfoActivity.class);
                } else {
                    _intent = new Intent(activity.activity, WakeUpPersonActivity.class);
                    _intent.putExtra("taid", userId);
                }
                activity.startActivity(_intent);
                activity.playStartAnimation();
                break;
            case 15:
                TopicBean topic = (TopicBean) msg.obj;
                Intent intent = new Intent(activity.activity, OnedayTopicActivity.class);
                intent.putExtra("topicId", topic.getTopicId());
                intent.putExtra("topicContent", topic.getContent());
                activity.startActivity(intent);
                activity.playStartAnimation();
                break;
            case 10:
                int _position = msg.arg1;
                int _duration = msg.arg2;
                // Share-alarm playback progress: arg1 is the position and arg2 the duration, and
                // arg1 = -1 (posted by SharePlayClickListener on stop) always selects the reset
                // branch.
                if (activity.circle.getIsSharePlay() == 1 && _position != -1) {
                    activity.shareProgressBar.setProgress(_position);
                    activity.shareProgressBar.setMax(_duration);
                    // Shows remaining time: for duration 10000 and position 3000 the string "7000"
                    // is passed for conversion to seconds.
                    String _second = ClockHelper
                            .millisStrToSeconds("" + Math.abs(_duration - _position));
                    activity.wakeupTimeView.setText(_second + "s");
                } else {
                    // Reset path: clears the bar, stops any playing audio, clears the play flag
                    // and puts back the full clip length and the play icon.
                    activity.shareProgressBar.setProgress(0);
                    activity.shareProgressBar.setMax(0);
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.stop();
                    }
                    activity.circle.setIsSharePlay(0);
                    if (activity.circle != null) {
                        CircleFile file = activity.circle.getSource();
                        if (file != null) {
                            String _origDuration = ClockHelper.roundToSecondsStr(file.getDuration());
                            activity.wakeupTimeView.setText(_origDuration + "s");
                        }
                    } else {
                        String _origDuration = ClockHelper.roundToSecondsStr("" + _duration);
                        activity.wakeupTimeView.setText(_origDuration + "s");
                    }
                    activity.playShareView.setBackgroundDrawable(activity.activity.getResources()
                            .getDrawable(R.drawable.oneday_share_wakeup_play));
                }
                break;
            case 13:
                int _position3 = msg.arg1;
                int _duration3 = msg.arg2;
                // Voice-sign countdown: while playing and not stopped, the text shows the rounded
                // remaining seconds, falling back to the stored voiceDuration when nothing
                // remains.
                if (activity.circle.getIsVoiceSignPlay() == 1 && _position3 != -1) {
                    long _duration2 = Math.abs(_duration3 - _position3);
                    if (_duration2 > 0) {
                        long _seconds = ClockHelper.roundToSeconds(_duration2);
                        activity.voiceSignTextView.setText(_seconds + "s");
                    } else {
                        activity.voiceSignTextView.setText(activity.voiceDuration + "s");
                    }
                } else {
                    // Stop path for the voice sign: clears the flag, stops the animation, restores
                    // the button image and text, then stops the player.
                    activity.circle.setIsVoiceSignPlay(0);
                    if (activity.voiceAnim != null) {
                        activity.voiceAnim.stop();
                    }
                    activity.voiceSignTextView.setBackgroundDrawable(activity.activity
                            .getResources().getDrawable(R.drawable.oneday_voice_sign_btn));
                    activity.voiceSignTextView.setText(activity.voiceDuration + "s");
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.stop();
                    }
                }
                break;
            case 14:
                int _position2 = msg.arg1;
                int _duration4 = msg.arg2;
                // Recorded clip progress; the same -1 position used by RecordPlayClickListener on
                // stop leads to the reset branch.
                if (activity.circle.isRecordPlayCheck() && _position2 != -1) {
                    activity.playView.setProgress(_position2);
                    activity.playView.setMax(_duration4);
                } else {
                    activity.playView.setProgress(0);
                    activity.playView.setMax(0);
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.stop();
                    }
                    activity.circle.setRecordPlayCheck(false);
                    // Setting the play view checked returns it to its idle state once progress is
                    // cleared.
                    activity.playView.setChecked(true);
                }
                break;
            case 17:
                Toast.makeText(activity.activity, R.string.meun_copy_completed, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 20:
                activity.praiseAnimView.setVisibility(View.GONE);
                activity.praiseLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Code 6 comes from ProgressThread with the simulated size in the message data.
                activity.progressBar.setProgress(msg.getData().getInt("size"));
                // With max 500, progress 500 clears isLoaded, which also ends the ProgressThread
                // loop.
                if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
                    activity.isLoaded = false;
                }
                break;
            case 7:
                // Download finished: the bar jumps to its max of 500 and isLoaded is cleared so
                // the progress thread stops.
                activity.progressBar.setProgress(500);
                activity.isLoaded = false;
                Toast.makeText(
                        activity.activity,
                        activity.activity.getResources().getString(
                                R.string.oneday_voice_download_success),
                        Toast.LENGTH_SHORT).show();

                activity.progressBar.setVisibility(View.GONE);
                activity.okView.setVisibility(View.VISIBLE);

                activity.circle.setDownload(1);
                // downloadStatus = 1 keeps ShareDownloadClickListener from offering the download
                // again.
                activity.downloadStatus = 1;
                // The finished state is written both through saveCircle and updateCircle using a
                // Circle that carries only the subject id and the download flag.
                Circle _circle2 = new Circle();
                _circle2.setSubjectId(activity.circle.getSubjectId());
                _circle2.setDownload(1);
                activity.settings.saveCircle(_circle2);
                activity.settings.updateCircle(_circle2);
                break;
            case 8:
                // Download failed: clears isLoaded, which stops the progress thread, and shows the
                // voice hint again.
                activity.isLoaded = false;
                Toast.makeText(
                        activity,
                        activity.activity.getResources().getString(
                                R.string.oneday_voice_download_fail),
                        Toast.LENGTH_SHORT).show();
                activity.voiceHintView.setVisibility(View.VISIBLE);

                activity.progressBar.setVisibility(View.GONE);
                activity.okView.setVisibility(View.GONE);
                activity.circle.setDownload(0);
                break;
            case 19:
                String _alarmId = (String) msg.obj;
                // obj is a string status; only "0" and "1" produce a toast, any other value is
                // ignored.
                if ("0".equals(_alarmId)) {
                    //此内容已经被拖入了“回收站”
                    Toast.makeText(activity.activity, R.string.black_filter_drag, Toast.LENGTH_LONG)
                            .show();
                } else if ("1".equals(_alarmId)) {
                    Toast.makeText(activity.activity, R.string.black_filter_was_pulled, Toast.LENGTH_LONG)
                            .show();

                }
                break;
            default:
                break;
        }
    }
}
