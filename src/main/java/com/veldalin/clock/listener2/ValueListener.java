/*
 * Declares a callback that reports three integer values together when they change.
 */
package com.veldalin.clock.listener2;

public interface ValueListener {

    void onValuesChanged(int val1, int val2, int val3);

}
