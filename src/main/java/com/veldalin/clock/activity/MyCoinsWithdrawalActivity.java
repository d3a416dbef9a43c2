/*
 * Runs the coin screen. Two requests at start fetch the ratio and the wallet, and both action
 * buttons read the same amount field. Each button first checks that the amount is above zero;
 * withdrawal also requires the WeChat flag in preferences, which MyCoinsWithdrawalBindWxActivity
 * writes after binding. Each server call runs in its own AsyncTask and updates the texts only when
 * a response object comes back, so a failed request leaves the previous values on screen.
 */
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
 * to WeChat (bind type "8") is sent to bind it first; otherwise pay.preWithdraw, then pay.withdraw
 * is asked. The same amount of coins can be exchanged for diamonds (pay.showExchange, pay.exchange);
 * the wallet (pay.showWallet) shows the diamonds.
 */
public class MyCoinsWithdrawalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Stays 1 until showWithdraw returns a ratio above zero, so the division shown in resultText
	 * never uses zero.
	 */
	double rate = 1;
	EditText amountEdit;
	TextView resultText;
	private TextView coinsText;
	private TextView diamondText;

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
		findViewById(R.id.my_coins_to_diamond_btn).setOnClickListener(this);
		findViewById(R.id.coins_withdrawal_history_btn).setOnClickListener(this);
		findViewById(R.id.coins_withdrawal_intro_btn).setOnClickListener(this);
		coinsText = (TextView) findViewById(R.id.my_coins);
		diamondText = (TextView) findViewById(R.id.my_diamond);
		amountEdit = (EditText) findViewById(R.id.money_withdrawal_custom_txt);
		resultText = (TextView) findViewById(R.id.money_withdrawal_custom_name);
		amountEdit.addTextChangedListener(new WithdrawalAmountWatcher(this));
		// Offline, neither request runs and the coin and diamond texts keep their layout values.
		if (NetworkUtils.checkNetworkWithToast(this)) {
			new ShowWithdrawTask().execute();
			new ShowWalletTask().execute();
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
			// Rejects empty, zero and negative input; the trimmed string, not the parsed number,
			// is what gets sent.
			if (ClockHelper.parseDoubleSafe(amount) <= 0) {
				Toast.makeText(this, R.string.shop_withdrawal_zero, Toast.LENGTH_SHORT).show();
			} else if (!"8".equals(PreferenceHelper.getString("platformflag", ""))) {
				ActivityNavigator.getInstance().openActivity(this, MyCoinsWithdrawalBindWxActivity.class, false);
			} else if (NetworkUtils.checkNetworkWithToast(this)) {
				new WithdrawTask().execute(amount);
			}
			break;
		case R.id.my_coins_to_diamond_btn:
			String coins = amountEdit.getText().toString().trim();
			if (ClockHelper.parseDoubleSafe(coins) <= 0) {
				Toast.makeText(this, R.string.my_coins_to_diamond_empty, Toast.LENGTH_SHORT).show();
			} else if (NetworkUtils.checkNetworkWithToast(this)) {
				new ExchangeTask().execute(coins);
			}
			break;
		}
	}

	private void showWallet(PayDiamondCoinsRes wallet) {
		// Besides updating both texts, this stores the diamond count on the application object.
		app.setDiamond(wallet.getDiamond());
		diamondText.setText(getString(R.string.my_diamond, wallet.getDiamond()));
		coinsText.setText(wallet.getCoins());
	}

	private class ShowWalletTask extends AsyncTask<Void, Void, PayDiamondCoinsRes> {
		@Override
		protected PayDiamondCoinsRes doInBackground(Void... params) {
			return ApiClient.getInstance().showWallet(new StateBean());
		}

		@Override
		protected void onPostExecute(PayDiamondCoinsRes result) {
			if (result != null) {
				showWallet(result);
			}
		}
	}

	/** Reads the coins one has (pay.showExchange); too few are refused here, else pay.exchange is asked. */
	private class ExchangeTask extends AsyncTask<String, Void, PayDiamondCoinsRes> {
		/**
		 * One StateBean serves both server calls, so onPostExecute can read a code such as "1027"
		 * from either of them.
		 */
		private StateBean state = new StateBean();
		private boolean less = false;

		@Override
		protected PayDiamondCoinsRes doInBackground(String... params) {
			PayDiamondCoinsRes options = ApiClient.getInstance().showExchange(state);
			if (options == null) {
				return null;
			}
			// Compared as numbers before any exchange is asked. Typing 50 while showExchange
			// reports 30 coins sets less, and no exchange request is sent.
			if (ClockHelper.parseDoubleSafe(params[0]) > ClockHelper.parseDoubleSafe(options.getCoins())) {
				less = true;
				return null;
			}
			PayDiamondCoinsReq req = new PayDiamondCoinsReq();
			// The typed coin amount goes into the request's diamond field.
			req.setDiamond(params[0]);
			return ApiClient.getInstance().exchange(req, state);
		}

		@Override
		protected void onPostExecute(PayDiamondCoinsRes result) {
			if (result != null) {
				Toast.makeText(activity, R.string.coins_exchange_success, Toast.LENGTH_SHORT).show();
				amountEdit.setText("");
				showWallet(result);
			} else {
				// A local shortfall or server code "1027" shows the not-enough message; any other
				// null result shows the generic failure.
				Toast.makeText(activity, less || "1027".equals(state.getCode()) ? R.string.coins_exchange_less
						: R.string.coins_exchange_failed, Toast.LENGTH_SHORT).show();
			}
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
			// preWithdraw must return a response before withdraw is asked. A null here stops the
			// task, and the shared state carries any message from the server.
			if (ApiClient.getInstance().preWithdraw(req, state) == null) {
				return null;
			}
			return ApiClient.getInstance().withdraw(req, state);
		}

		@Override
		protected void onPostExecute(PayDiamondCoinsRes result) {
			if (result != null) {
				Toast.makeText(activity, R.string.shop_withdrawal_success, Toast.LENGTH_SHORT).show();
				amountEdit.setText("");
				coinsText.setText(result.getDiamond());
			} else {
				// The server's message is shown as it is when present; otherwise the generic
				// failure text appears.
				Toast.makeText(activity, ClockHelper.isBlank(state.getMsg()) ? getString(R.string.shop_withdrawal_failed)
						: state.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
