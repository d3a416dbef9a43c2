/*
 * Loads the impressions left on the current user and shows them in tagLayout. ImpressPersonTask2
 * fetches them for the logged-in user id and reports to tagListHandler. The other two handlers
 * hold this activity for the later tap and reload steps. Back closes the screen with the finish
 * animation.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.task.ImpressPersonTask2;
import com.veldalin.clock.utils.NetworkUtils;

/**
 * 编辑我的印象: all impressions others left on me; tapping one deletes it, then the list reloads.
 */
public class EditImpressActivity extends BaseActivity implements View.OnClickListener {

	Context mContext;
	MyApplication userConfig;
	LinearLayout tagLayout;
	Handler tagListHandler = new EditImpressMessageHandler(this);
	Handler tagClickHandler = new EditImpressSaveHandler(this);
	Handler addImpressHandler = new EditImpressClearHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_impress);
		mContext = this;
		// The application instance supplies the user id that the task queries.
		userConfig = MyApplication.getInstance();
		findViewById(R.id.leftButton).setOnClickListener(this);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.edit_impress_title);
		tagLayout = (LinearLayout) findViewById(R.id.edit_impress_tags);
		// With no network nothing is fetched, and the tag area stays as laid out.
		if (NetworkUtils.checkNetworkWithToast(mContext)) {
			new ImpressPersonTask2(tagListHandler).execute(new String[] { userConfig.getUserId() });
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}
}
