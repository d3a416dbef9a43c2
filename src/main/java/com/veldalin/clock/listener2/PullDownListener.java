/*
 * Declares a header-refresh callback that receives the PullToRefreshView being refreshed.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.PullToRefreshView;

public interface PullDownListener {
	void onHeaderRefresh(PullToRefreshView view);
}
