/*
 * Declares a pair of no-argument callbacks, one for start and one for stop.
 */
package com.veldalin.clock.listener2;

public interface StartStopListener {

    void onStart();

    void onStop();

}
