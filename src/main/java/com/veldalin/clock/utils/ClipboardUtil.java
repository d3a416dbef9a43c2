/*
 * Puts text on the system clipboard through the older text-only ClipboardManager; its deprecation
 * warning is suppressed.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtil {

	@SuppressWarnings("deprecation")
	public static void copyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
}
