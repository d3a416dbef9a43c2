/*
 * Scales a raw volume level and sets it as the waveform's amplitude when run.
 */
package com.veldalin.clock.activity;

class RecordVolumeTask implements Runnable {
    private final float volume;
    final RecordVolumeHandler handler;

    RecordVolumeTask(RecordVolumeHandler handler, float volume) {
        this.handler = handler;
        this.volume = volume;
    }

    @Override
    public void run() {
        // The overall divisor is 20000; for example, a volume of 10000 becomes 0.5.
        float amp = volume * 0.1f / 2000.0f;
        handler.activity.waveform.setAmplitude(amp);
    }
}
