/*
 * Focus listener that hides the activity's tipsLayout on every focus change, whether the view
 * gains or loses focus.
 */
package com.veldalin.clock.activity;

import android.view.View;

class ChatClientFocusChangeListener implements View.OnFocusChangeListener {
	final ChatClientActivity activity;

	ChatClientFocusChangeListener(ChatClientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.tipsLayout.setVisibility(View.GONE);
	}
}
