/*
 * A full-screen host for the score popup. It reads the scene key and the points from the intent
 * and hands them, with a handler bound to this activity, to the shared score dialog.
 */
package com.veldalin.clock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.veldalin.clock.view.ConfirmDialog;

/**
 * Shows the points just earned for a scene ("score_key": score_wakeup, score_record,
 * score_share_app, score_share_ringtone) with the value "score_value", and closes when the
 * dialog's OK is pressed.
 */
public class MyScoreDialogActivity extends Activity {

	/** message 0 closes this screen */
	private Handler scoreDialogHandler = new MyScoreDialogHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String scoreKey = getIntent().getStringExtra("score_key");
		// A missing "score_value" extra reads as 0 points.
		int scoreValue = getIntent().getIntExtra("score_value", 0);
		ConfirmDialog.showScoreDialog(this, scoreKey, scoreValue, scoreDialogHandler);
	}
}
