/*
 * Shows the user's total score at once from the JSON saved after the last server answer, and falls
 * back to the app-wide total when nothing is saved. When the network is up it then asks the server
 * in the background. LoadScoreTask fetches the score, saves it back under "score_json", updates
 * the app total and redraws, which keeps the saved copy, the app total and the text view in step.
 * Without network only the saved or app value is shown.
 */
package com.veldalin.clock.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserScoreRes;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;

/**
 * 我的积分: the user's total score (pay.getScore), shown from the last saved answer until the
 * server's arrives, and the way to the score rules.
 */
public class MyScoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView totalText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_score_main);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.shop_score_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.score_rules).setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.my_total_score);

		// On a first run nothing is saved, so ScoreHolder gets "" and yields no score, and the
		// app-wide total is shown instead.
		ScoreHolder saved = new ScoreHolder(PreferenceHelper.getString("score_json", ""));
		showScore(saved.score != null ? saved.score.getScore() : app.getScoreTotal());
		if (NetworkUtils.checkNetworkWithToast(this)) {
			new LoadScoreTask().execute();
		}
	}

	private void showScore(String score) {
		// A blank or null score shows as "0" rather than an empty field.
		totalText.setText(ClockHelper.isBlank(score) ? "0" : score);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.score_rules:
			ActivityNavigator.getInstance().openActivity(this, MyScoreRulesActivity.class, false);
			break;
		}
	}

	/** The score saved from the last answer; a blank or unreadable text gives none. */
	static class ScoreHolder {
		UserScoreRes score;

		ScoreHolder(String json) {
			try {
				// Gson gives null for empty input and any parse error is caught, so score ends up
				// either a parsed answer or null and the constructor never throws.
				score = new Gson().fromJson(json, new UserScoreHolderTypeToken(this).getType());
			} catch (Exception e) {
				score = null;
			}
		}
	}

	private class LoadScoreTask extends AsyncTask<Void, Void, UserScoreRes> {
		private StateBean state = new StateBean();

		@Override
		protected UserScoreRes doInBackground(Void... params) {
			return ApiClient.getInstance().getScore(state);
		}

		@Override
		protected void onPostExecute(UserScoreRes result) {
			// A null answer keeps the value already on screen and leaves the saved copy untouched.
			if (result != null) {
				PreferenceHelper.putString("score_json",
						new Gson().toJson(result, new UserScoreTypeToken(MyScoreActivity.this).getType()));
				app.setScoreTotal(result.getScore());
				showScore(result.getScore());
			}
		}
	}
}
