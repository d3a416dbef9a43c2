/*
 * Declares a callback that reports a selected index as an integer id.
 */
package com.veldalin.clock.listener2;

public interface IndexListener {

    void onIndexSelected(int id);

}
