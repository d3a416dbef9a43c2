/*
 * Declares a contract for objects whose checked state can be set and read back.
 */
package com.veldalin.clock.listener2;

public interface CheckableListener {
	public abstract void setChecked(boolean isChecked);
	public abstract boolean isChecked();
}
