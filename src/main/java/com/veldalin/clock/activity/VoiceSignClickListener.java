/*
 * Toggles playback of the voice signature, using the circle's voice-sign flag and showing the
 * activity's animation as the button background while it plays.
 */
package com.veldalin.clock.activity;

import android.view.View;

class VoiceSignClickListener implements View.OnClickListener {

    final OnedayDetailActivity activity;
    private final String fileUrl;

    VoiceSignClickListener(OnedayDetailActivity activity, String fileUrl) {
        this.activity = activity;
        this.fileUrl = fileUrl;
    }

    @Override
    public void onClick(View v) {
        if (activity.circle.getIsVoiceSignPlay() == 0) {
            // Code 13 routes playback updates to DetailHandler's voice-sign countdown case.
            activity.audioPlayer.play(13, fileUrl,
                    activity.loadHandler, 0);
            activity.circle.setIsVoiceSignPlay(1);
            // Without an animation the button keeps its current background, but playback still
            // starts.
            if (activity.voiceAnim != null) {
                v.setBackgroundDrawable(activity.voiceAnim);
                activity.voiceAnim.start();
            }
        } else {
            // Stopping is done here directly, with no handler message, so this branch restores the
            // icon and stops the player itself.
            activity.circle.setIsVoiceSignPlay(0);
            if (activity.voiceAnim != null) {
                activity.voiceAnim.stop();
            }
            v.setBackgroundDrawable(activity.activity.getResources().getDrawable(
                    R.drawable.oneday_voice_sign_btn));
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.stop();
            }
        }
    }
}
