package com.veldalin.clock.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PreferenceHelper;

/**
 * 金币提现: the coins to withdraw are typed in amountEdit and resultText shows them divided by
 * rate, the server's ratio (pay.showWithdraw). Withdrawal goes to WeChat, so an account not bound
 * to WeChat (bind type "8") is sent to bind it first; otherwise pay.withdraw is asked.
 */
public class MyCoinsWithdrawalActivity extends BaseActivity implements View.OnClickListener {

	double rate = 1;
	EditText amountEdit;
	TextView resultText;
	private TextView coinsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coins_withdrawal);
		ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
		back.setVisibility(View.VISIBLE);
		back.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.shop_withdrawal_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.my_coins_withdrawal_btn).setOnClickListener(this);
		findViewById(R.id.coins_withdrawal_history_btn).setOnClickListener(this);
		findViewById(R.id.coins_withdrawal_intro_btn).setOnClickListener(this);
		coinsText = (TextView) findViewById(R.id.my_coins);
		amountEdit = (EditText) findViewById(R.id.money_withdrawal_custom_txt);
		resultText = (TextView) findViewById(R.id.money_withdrawal_custom_name);
		amountEdit.addTextChangedListener(new WithdrawalAmountWatcher(this));
		if (NetworkUtils.checkNetworkWithToast(this)) {
			new ShowWithdrawTask().execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.coins_withdrawal_history_btn:
			ActivityNavigator.getInstance().openActivity(this, MyCoinsWithdrawalHistoryActivity.class, false);
			break;
		case R.id.coins_withdrawal_intro_btn:
			ActivityNavigator.getInstance().openActivity(this, CoinsWithdrawalIntroActivity.class, false);
			break;
		case R.id.my_coins_withdrawal_btn:
			String amount = amountEdit.getText().toString().trim();
			if (ClockHelper.parseDoubleSafe(amount) <= 0) {
				Toast.makeText(this, R.string.shop_withdrawal_zero, Toast.LENGTH_SHORT).show();
			} else if (!"8".equals(PreferenceHelper.getString("platformflag", ""))) {
				ActivityNavigator.getInstance().openActivity(this, MyCoinsWithdrawalBindWxActivity.class, false);
			} else if (NetworkUtils.checkNetworkWithToast(this)) {
				new WithdrawTask().execute(amount);
			}
			break;
		}
	}

	private class ShowWithdrawTask extends AsyncTask<Void, Void, PayDiamondCoinsRes> {
		@Override
		protected PayDiamondCoinsRes doInBackground(Void... params) {
			return ApiClient.getInstance().showWithdraw(new StateBean());
		}

		@Override
		protected void onPostExecute(PayDiamondCoinsRes result) {
			if (result != null) {
				if (ClockHelper.parseDoubleSafe(result.getRatio()) > 0) {
					rate = ClockHelper.parseDoubleSafe(result.getRatio());
				}
				coinsText.setText(result.getDiamond());
			}
		}
	}

	private class WithdrawTask extends AsyncTask<String, Void, PayDiamondCoinsRes> {
		private StateBean state = new StateBean();

		@Override
		protected PayDiamondCoinsRes doInBackground(String... params) {
			PayDiamondCoinsReq req = new PayDiamondCoinsReq();
			req.setDiamond(params[0]);
			return ApiClient.getInstance().withdraw(req, state);
		}

		@Override
		protected void onPostExecute(PayDiamondCoinsRes result) {
			if (result != null) {
				Toast.makeText(activity, R.string.shop_withdrawal_success, Toast.LENGTH_SHORT).show();
				amountEdit.setText("");
				coinsText.setText(result.getDiamond());
			} else {
				Toast.makeText(activity, ClockHelper.isBlank(state.getMsg()) ? getString(R.string.shop_withdrawal_failed)
						: state.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
