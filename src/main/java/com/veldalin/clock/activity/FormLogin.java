/*
 * Shows a login form with user id and password fields and submit and cancel buttons. Cancel closes
 * the screen. Submit reads both fields and starts a LoginTask, built with this activity, on a new
 * background thread.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldalin.clock.base.MyApplication;

public class FormLogin extends Base_MainActivity implements
		android.view.View.OnClickListener {
	private EditText userIdEdit;
	private EditText pwdEdit;
	LinearLayout layout1;
	LinearLayout layout2;
	private MyApplication app;

	/**
	 * Built with this activity when the field is initialised, before onCreate runs.
	 */
	Handler handler = new FormLoginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.formlogin);
		app = (MyApplication) getApplication();

		userIdEdit = (EditText) findViewById(R.id.formlogin_userid);
		pwdEdit = (EditText) findViewById(R.id.formlogin_pwd);
		layout1 = (LinearLayout) findViewById(R.id.formlogin_layout1);
		layout2 = (LinearLayout) findViewById(R.id.formlogin_layout2);
		((Button) findViewById(R.id.formlogin_btsubmit)).setOnClickListener(this);
		((Button) findViewById(R.id.formlogin_btcancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.formlogin_btcancel:
			finish();
			break;
		case R.id.formlogin_btsubmit:
			String userId = userIdEdit.getText().toString();
			String pwd = pwdEdit.getText().toString();

			// The task runs on its own thread, not the UI thread, and every submit tap starts a
			// new thread.
			new Thread(new LoginTask(this)).start();
			break;
		}
	}
}
