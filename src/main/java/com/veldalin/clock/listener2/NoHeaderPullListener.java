/*
 * Declares a refresh callback that receives the PullToRefreshViewNoHeader view concerned.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.PullToRefreshViewNoHeader;

public interface NoHeaderPullListener {
	 void onNoHeaderRefresh(PullToRefreshViewNoHeader view);
}
