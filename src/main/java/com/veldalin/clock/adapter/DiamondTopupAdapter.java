/*
 * Fills a list with diamond top-up rows from PayDiamondTopupBean entries. Each row shows the
 * diamond count and a price text from a string resource: a formatted money amount when mode is 0,
 * or a coins amount when mode is 1. Row views are recycled, and a holder stored in each view's tag
 * caches the child views. The holder field is reassigned on every getView call, so it only refers
 * to the row being bound at that moment.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.PayDiamondTopupBean;
import com.veldalin.clock.utils.ClockHelper;

import java.util.List;

public class DiamondTopupAdapter extends BaseAdapter {
	
	private Context context;
	private List<PayDiamondTopupBean> topups;
	private DiamondTopupHolder holder;
	/**
	 * Picks the price text: 0 shows money and hides the last row's divider, 1 shows coins; any
	 * other value leaves the recycled row's old price text in place.
	 */
	private int mode = 0;
	
	public DiamondTopupAdapter(Context context, List<PayDiamondTopupBean> topups, int mode) {
		this.context = context;
		this.topups = topups;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return topups != null ? topups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Clamps rather than throws: a negative position or an empty list gives null, and a
		// position past the end gives the last item (size 3, position 5 returns index 2).
		if (position < 0 || topups == null || topups.size() == 0)
			return null;
		if (position >= topups.size())
			return topups.get(topups.size() - 1);
		return topups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position >= 0 ? position : 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new DiamondTopupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.diamond_topup_adapter, null);
			holder.topupLayout = (RelativeLayout) convertView.findViewById(R.id.diamond_topup_layout);
			holder.diamondNumber = (TextView) convertView.findViewById(R.id.diamond_number);
			holder.coinsMoney = (TextView) convertView.findViewById(R.id.coins_money);
			holder.coinsDivide = (ImageView) convertView.findViewById(R.id.coins_divide);
			convertView.setTag(holder);
		} else {
			holder = (DiamondTopupHolder) convertView.getTag();
		}

		PayDiamondTopupBean topup = topups.get(position);
		if (topup == null)
			return null;
		
		String state = topup.getState();
		// Only "0" and "1" change visibility; any other state keeps whatever visibility the
		// recycled row last had.
		if("0".equals(state)){
			holder.topupLayout.setVisibility(View.VISIBLE);
		} else if ("1".equals(state)){
			holder.topupLayout.setVisibility(View.GONE);
		}

		String diamondNum = topup.getDiamond();
		holder.diamondNumber.setText(diamondNum);
		if(mode == 0){
			String money = topup.getMoney();
			money = ClockHelper.formatMoneyString(money);
			String formatText = context.getResources().getString(R.string.diamond_from_money);
			holder.coinsMoney.setText(String.format(formatText, money));
		} else if(mode == 1){
			String coins = topup.getCoins();
			String formatText = context.getResources().getString(R.string.diamond_from_coins);
			holder.coinsMoney.setText(String.format(formatText, coins));
		}

		// The divider is hidden only on the last row in money mode (4 items, position 3); in coins
		// mode every row shows it.
		if(position >= getCount() - 1 && mode == 0){
			holder.coinsDivide.setVisibility(View.GONE);
		} else {
			holder.coinsDivide.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	static class DiamondTopupHolder {
		RelativeLayout topupLayout;
		TextView diamondNumber;
		TextView coinsMoney;
		ImageView coinsDivide;
	}

}
