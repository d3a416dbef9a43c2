/*
 * Turns proximity sensor readings into a state code for ProximityController: a reading equal to
 * the reference value posts 1, and any other reading posts 2.
 */
package com.veldalin.clock.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;

class ProximityListener implements SensorEventListener {
	final ProximityController handler;

	ProximityListener(ProximityController proximitycontroller) {
		handler = proximitycontroller;
	}

	public void onSensorChanged(SensorEvent sensorevent) {
		// The reference is 3 on devices whose Build.DEVICE is mx2, ignoring case, and 0 elsewhere;
		// the float comparison is exact.
		float f = "mx2".equals(Build.DEVICE.toLowerCase()) ? 3F : 0.0F;
		handler.postState(sensorevent.values[0] != f ? 2 : 1);
	}

	public void onAccuracyChanged(Sensor sensor, int i) {
	}
}
