/*
 * Declares a refresh callback that receives the PullToRefreshViewWakeup view concerned.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.PullToRefreshViewWakeup;

public interface WakeupPullListener {
	void onWakeupRefresh(PullToRefreshViewWakeup view);
}
