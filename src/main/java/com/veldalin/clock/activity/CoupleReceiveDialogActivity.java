/*
 * Shows a dialog that cannot be cancelled, naming the user who sent a couple request, and sends
 * the answer on a background task. The refuse and accept buttons each get a listener object that
 * holds this activity. AcceptTask and RefuseTask do the network call off the main thread. Both
 * tasks finish the activity when they end, whatever the result.
 */
package com.veldalin.clock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.BindCoupleReq;
import com.veldalin.clock.bean.CoupleStateBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;

/**
 * 情侣邀请的接受/拒绝对话框
 * 
 * Shows who asks to become a couple ("couple_userid") and sends the answer to the server.
 */
public class CoupleReceiveDialogActivity extends BaseActivity {

	/** 情侣邀请对话框 */
	Dialog coupleReceiver;
	/** 发出邀请的用户ID */
	private String coupleUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coupleUserId = getIntent().getStringExtra("couple_userid");

		// The sender's name is read from the local user cache, filled when the request arrived.
		String name = coupleUserId;
		// The name falls back from remark to nickname to the raw id. If the user is not cached,
		// the id itself is shown.
		UserSimple user = settings.getUserSimple(coupleUserId);
		if (user != null) {
			// A blank remark yields to the nickname. For example, remark "" with nickname "Lin"
			// shows "Lin".
			name = ClockHelper.isBlank(user.getRemark()) ? user.getNickNm() : user.getRemark();
		}

		coupleReceiver = new Dialog(context);
		coupleReceiver.requestWindowFeature(Window.FEATURE_NO_TITLE);
		coupleReceiver.setContentView(R.layout.couple_receive_dialog);
		// Only the two buttons close the dialog.
		coupleReceiver.setCancelable(false);
		((TextView) coupleReceiver.findViewById(R.id.couple_receive_content)).setText(String
				.format(getString(R.string.couple_dialog_content), name));
		coupleReceiver.findViewById(R.id.couple_receive_refuse).setOnClickListener(
				new CoupleReceiveClickListenerA(this));
		coupleReceiver.findViewById(R.id.couple_receive_accept).setOnClickListener(
				new CoupleReceiveClickListenerB(this));
		coupleReceiver.show();
	}

	/**
	 * 接受情侣邀请
	 */
	class AcceptTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * agreeCouple fills this on the background thread. onPostExecute later reads its code on
		 * the main thread to pick an error toast.
		 */
		private StateBean stateBean = new StateBean();

		@Override
		protected Boolean doInBackground(Void... params) {
			BindCoupleReq req = new BindCoupleReq();
			req.setTaId(coupleUserId);
			boolean result = ClockApi.getInstance().agreeCouple(req, stateBean);
			// The local couple record is written only after the server agrees. The sender is
			// stored on the send side and the current user on the receive side.
			if (result) {
				// 保存情侣关系，刷新对方信息
				CoupleStateBean couple = new CoupleStateBean();
				couple.setSend(coupleUserId);
				couple.setReceive(app.getUserId());
				couple.setState("1");
				settings.saveCoupleState(couple);
				// This refresh runs on the worker thread, before onPostExecute broadcasts the
				// agree action.
				ClockHelper.refreshUserSimple(context, coupleUserId);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				sendBroadcast(new Intent("com.veldalin.clock.action.couple.agree"));
			} else if ("1017".equals(stateBean.getCode())) {
				Toast.makeText(context, R.string.couple_agree_1017, Toast.LENGTH_SHORT).show();
			} else if ("1018".equals(stateBean.getCode())) {
				Toast.makeText(context, R.string.couple_agree_1018, Toast.LENGTH_SHORT).show();
			} else if ("1022".equals(stateBean.getCode())) {
				Toast.makeText(context, R.string.couple_agree_1022, Toast.LENGTH_SHORT).show();
			}
			// Runs for every outcome, so a failed accept also closes the screen.
			finish();
		}
	}

	/**
	 * 拒绝情侣邀请
	 */
	class RefuseTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			BindCoupleReq req = new BindCoupleReq();
			req.setTaId(coupleUserId);
			// A fresh StateBean is passed in, so any error code from refusing is never read. Only
			// the boolean reaches onPostExecute, which ignores it.
			return ClockApi.getInstance().disagreeCouple(req, new StateBean());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			finish();
		}
	}
}
