/*
 * Sends a score-change request on a background thread, then records the server's reply and may
 * open a score dialog on the UI thread. saveScore calls ApiClient.addScore with the bean and the
 * StateBean and keeps the reply in scoreRes. showScoreDialog reads scoreRes, so it relies on
 * saveScore having run first. Only scenes "4" and "5" store score info and may show a dialog; any
 * other scene, or a null reply or bean, does nothing visible.
 */
package com.veldalin.clock.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.veldalin.clock.activity.MyScoreDialogActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserScoreBean;
import com.veldalin.clock.bean.UserScoreRes;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

public class AddScoreTask extends AsyncTask<Void, Void, Void> {

	private StateBean state = new StateBean();
	/**
	 * Written on the worker thread in saveScore and read on the UI thread in showScoreDialog
	 * through onPostExecute.
	 */
	private UserScoreRes scoreRes = null;
	
	private Context context;
	private UserScoreBean scoreBean;

	
	
	public AddScoreTask(Context context, UserScoreBean scorebean){
		this.context = context;
		this.scoreBean = scorebean;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return saveScore(params);
	}
	
	protected Void saveScore(Void... params) {
		scoreRes = ApiClient.getInstance().addScore(scoreBean, state);
		return null;
	}
	
	/**
	 * Each scene branch calls updateScoreInfo first, then reads the preference back under the same
	 * key. The dialog opens only when that value is above 0, so a stored 0 or a missing key shows
	 * nothing. The dialog receives the key as well as the value.
	 */
	protected void showScoreDialog(Void isSaved) {
		super.onPostExecute(isSaved);
		
		if (scoreRes != null && scoreBean != null) {
			String score = scoreRes.getScore();
			String cnt = scoreRes.getCnt();
			AppLogger.logDebug("test_log1", "Score : AddScoreTask : score = " + score);
			if ("4".equals(scoreBean.getScene())) { // 应用内分享
				//保存信息
				ClockHelper.updateScoreInfo("score_share_app", score, cnt, scoreRes.getUpdScore());
				int value = PreferenceHelper.getInt2("score_share_app", 0);
				if (value > 0) {
					Intent dialogActivity = new Intent(context, MyScoreDialogActivity.class);
					dialogActivity.putExtra("score_key", "score_share_app");
					dialogActivity.putExtra("score_value", value);
					context.startActivity(dialogActivity);
				}
			} else if ("5".equals(scoreBean.getScene())) { // 分享铃声
				//保存信息
				ClockHelper.updateScoreInfo("score_share_ringtone", score, cnt, scoreRes.getUpdScore());
				int value = PreferenceHelper.getInt2("score_share_ringtone", 0);
				if (value > 0) {
					Intent dialogActivity = new Intent(context, MyScoreDialogActivity.class);
					dialogActivity.putExtra("score_key", "score_share_ringtone");
					dialogActivity.putExtra("score_value", value);
					context.startActivity(dialogActivity);
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		showScoreDialog(result);
	}
}
