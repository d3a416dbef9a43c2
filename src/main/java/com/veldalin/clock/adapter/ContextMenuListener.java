/*
 * Holds the owning ChatAdapter for creating context menus on chat rows. onCreateContextMenu leaves
 * the menu unchanged.
 */
package com.veldalin.clock.adapter;

import android.view.ContextMenu;
import android.view.View;

class ContextMenuListener implements View.OnCreateContextMenuListener {

	final ChatAdapter owner;

	ContextMenuListener(ChatAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

	}
}
