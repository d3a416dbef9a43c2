/*
 * Declares a screen that only runs the base activity's creation and sets no layout.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;

import com.veldalin.clock.base.BaseActivity;

public class FirendSearchActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
}
