/*
 * Debounces proximity-sensor state changes. ProximityListener feeds readings through dispatchState
 * into postState. Under the controller's lock, postState schedules message 1234 on a
 * MessageHandler, 100 ms later for state 1 and 500 ms later for any other state, and cancels it if
 * the reading returns to lastState first. setListening(true) resets both states to 0 and registers
 * the listener; setListening(false) unregisters it and drops any pending message.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.veldalin.clock.listener2.IndexListener;

public final class ProximityController{
	private final static int PROXIMITY_NEAR_DELAY = 100;
	private final static int PROXIMITY_FAR_DELAY = 500;
	IndexListener oneDayListener;
	private SensorManager sensorManager;
	private Sensor sensor;
	int lastState;
	int pendingState;
	
	public ProximityController(Context context, IndexListener lsn){
		oneDayListener = lsn;
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}
	
	private SensorEventListener sensorListener = new ProximityListener(this);
	
	public void setListening(boolean enabled){
		synchronized (this) {
			if(enabled){
				lastState = 0;
				pendingState = 0;
				sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}else{
				sensorManager.unregisterListener(sensorListener);
				handler.removeMessages(1234);
			}
		}
	}

	/** 由传感器监听器调用 */
	static void dispatchState(ProximityController controller, int state){
		controller.postState(state);
	}

	void postState(int state){
		synchronized (this) {
			// Repeating the pending state leaves its timer running. For example, with lastState 0,
			// a reading of 1 sets pendingState to 1 and schedules after 100 ms; a reading of 0
			// before then cancels it and resets pendingState to 0.
			if(pendingState == state)return ;
			handler.removeMessages(1234);
			if(lastState != state){
				pendingState = state;
				Message msg = handler.obtainMessage(1234);
				int mDelay;
				if(state == 1)
					mDelay = PROXIMITY_NEAR_DELAY;
				else
					mDelay = PROXIMITY_FAR_DELAY;
				handler.sendMessageDelayed(msg, mDelay);
			}else{
				pendingState = 0;
			}
		}
	}

	private Handler handler = new MessageHandler(this);
}
