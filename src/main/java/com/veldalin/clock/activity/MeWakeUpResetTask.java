/*
 * Reloads MeWakeUpActivity's list from page 1, then stops any playback in wakeUpService.
 */
package com.veldalin.clock.activity;

class MeWakeUpResetTask implements Runnable {
    final MeWakeUpActivity activity;

    MeWakeUpResetTask(MeWakeUpActivity meWakeUpActivity){
        activity = meWakeUpActivity;
    }

    @Override
    public void run() {
        // The page is reset first so that loadData fetches the first page.
        activity.page = 1;
        activity.loadData();
        activity.wakeUpService.stopPlaying();
    }
}
