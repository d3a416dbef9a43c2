/*
 * Declares a footer-load callback that receives the PullToRefreshView asking for more.
 */
package com.veldalin.clock.listener2;

import com.veldalin.clock.view.PullToRefreshView;

public interface PullUpListener {
	void onFooterLoad(PullToRefreshView view);
}
