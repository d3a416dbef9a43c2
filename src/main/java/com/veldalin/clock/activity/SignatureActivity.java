/*
 * Edits the text signature. The box starts with the stored signature, and onSignatureChanged turns
 * the text into how many of 80 weighted characters remain. The save button sends the trimmed text
 * through SaveSignatureTask. Only when the server accepts does the app object take the new
 * signature and the screen close, so PersonInfoEditorActivity shows it on resume.
 */
package com.veldalin.clock.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserReq;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 分类：编辑个性签名（显示长度不超过 80）
 */
public class SignatureActivity extends BaseGestureActivity implements View.OnClickListener {

	EditText signatureEdit;
	String selectedOption = "0";
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.signature_title);
		TextView rightText = (TextView) findViewById(R.id.TextRight);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.signature_save);
		findViewById(R.id.leftButton).setOnClickListener(this);
		rightText.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.signature_textview);
		signatureEdit = (EditText) findViewById(R.id.signature);
		// The watcher is attached before setText so that the starting text also passes through it.
		signatureEdit.addTextChangedListener(new SignatureTextWatcher(this));
		String signature = app.getSignature();
		// A null signature becomes "" so that setText and the length read below work.
		signatureEdit.setText(signature == null ? "" : signature);
		// Puts the cursor after the existing text.
		signatureEdit.setSelection(signatureEdit.getText().length());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 显示还可输入的长度 */
	void onSignatureChanged(String text) {
		// A weighted count of 30 shows 50, and anything at or over 80 shows 0, never a negative
		// number. The box itself is not limited here.
		countText.setText(String.valueOf(Math.max(0, 80 - ClockHelper.countWeightedChars(text))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.TextRight:
			// Saving needs network and must pass the rapid-repeat check, so a double tap does not
			// start two saves.
			if (NetworkUtils.checkNetworkWithToast(activity) && !ClockHelper.isRapidRepeat()) {
				// The trimmed text is sent, so an empty box saves an empty signature.
				new SaveSignatureTask().execute(signatureEdit.getText().toString().trim());
			}
			break;
		}
	}

	private class SaveSignatureTask extends AsyncTask<String, Void, Boolean> {
		private StateBean state = new StateBean();
		private String signature;

		@Override
		protected Boolean doInBackground(String... params) {
			signature = params[0];
			UserReq req = new UserReq();
			req.setSign(signature);
			return ApiClient.getInstance().setSign(req, state);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				app.setSignature(signature);
				// The screen closes only after success. On failure it stays with the text so the
				// user can retry.
				finish();
				playFinishAnimation();
			} else {
				Toast.makeText(activity, R.string.PersonnelSet_uploadfail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
