/*
 * Binds pay-result rows, one per GetLotteryResultBean, in one of two forms chosen by the delayed
 * attend count. The normal form shows the issue, totals and up to ten lucky numbers. The delayed
 * form shows the delayed count and the item name on a tinted background. Each lucky number is the
 * result's start code plus one increment from its attend list. Tapping the all-numbers view starts
 * a background load of the full code set, which comes back through the handler field and is
 * displayed by LotteryCodeHandler.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.GetLotteryResultBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;

import java.util.ArrayList;
import java.util.List;

public class LotteryPayResultAdapter extends BaseAdapter {

	/**
	 * The implicit no-argument Handler constructor binds to the looper of the thread that builds
	 * the adapter, so the code dialog is shown on that thread.
	 */
	Handler handler = new LotteryCodeHandler(this);
	
	/**
	 * Package-visible so LotteryCodeHandler and LotteryRequestClickListener can use it for dialogs
	 * and the network check.
	 */
	Context context;
	private List<GetLotteryResultBean> lotteryResults;
	/**
	 * Sent as the third argument of every code request made from this adapter's rows.
	 */
	String activityCode;
	
	public LotteryPayResultAdapter(Context context, List<GetLotteryResultBean> lotteryResults, String activityCode) {
		this.context = context;
		this.lotteryResults = lotteryResults;
		this.activityCode = activityCode;
	}

	@Override
	public int getCount() {
		return lotteryResults != null ? lotteryResults.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Clamps like the other adapters: negative position or an empty list gives null, and a
		// position past the end gives the last result.
		if (position < 0 || lotteryResults == null || lotteryResults.size() == 0)
			return null;
		if (position >= lotteryResults.size())
			return lotteryResults.get(lotteryResults.size() - 1);
		return lotteryResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position >= 0 ? position : 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LotteryResultHolder holder;
		if (convertView == null) {
			holder = new LotteryResultHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_result_adapter, null);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			holder.countLayout = (RelativeLayout) convertView.findViewById(R.id.count_layout);
			holder.successCountLayout = (RelativeLayout) convertView.findViewById(R.id.success_count_layout);
			holder.title2 =  (TextView) convertView.findViewById(R.id.title2);
			holder.successTitle2 = (TextView) convertView.findViewById(R.id.success_title2);
			holder.successTitle4 = (TextView) convertView.findViewById(R.id.success_title4);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
			holder.failItemName = (TextView) convertView.findViewById(R.id.fail_item_name);
			holder.itemIssue = (TextView) convertView.findViewById(R.id.item_issue2);
			holder.itemAttend = (TextView) convertView.findViewById(R.id.item_attend2);
			holder.failItemAttend = (TextView) convertView.findViewById(R.id.fail_item_attend2);
			holder.itemAllCount = (TextView) convertView.findViewById(R.id.item_all_count2);
			holder.failInfoLayout = (RelativeLayout) convertView.findViewById(R.id.fail_info_layout);
			holder.successInfoLayout = (RelativeLayout) convertView.findViewById(R.id.success_info_layout);
			
			
			holder.itemNumber = (TextView) convertView.findViewById(R.id.item_number);
			holder.grayNumber1 = (TextView) convertView.findViewById(R.id.gray_number_1);
			holder.grayNumber2 = (TextView) convertView.findViewById(R.id.gray_number_2);
			holder.grayNumber3 = (TextView) convertView.findViewById(R.id.gray_number_3);
			holder.grayNumber4 = (TextView) convertView.findViewById(R.id.gray_number_4);
			holder.grayNumber5 = (TextView) convertView.findViewById(R.id.gray_number_5);
			holder.grayNumber6 = (TextView) convertView.findViewById(R.id.gray_number_6);
			holder.grayNumber7 = (TextView) convertView.findViewById(R.id.gray_number_7);
			holder.grayNumber8 = (TextView) convertView.findViewById(R.id.gray_number_8);
			holder.grayNumber9 = (TextView) convertView.findViewById(R.id.gray_number_9);
			holder.grayNumber10 = (TextView) convertView.findViewById(R.id.gray_number_10);
			holder.grayAllNumber = (TextView) convertView.findViewById(R.id.gray_all_number);
			
			// Kept in slot order 1 to 10, so index i of a result's attend list always fills gray
			// number i+1.
			holder.grayNumbers.add(holder.grayNumber1);
			holder.grayNumbers.add(holder.grayNumber2);
			holder.grayNumbers.add(holder.grayNumber3);
			holder.grayNumbers.add(holder.grayNumber4);
			holder.grayNumbers.add(holder.grayNumber5);
			holder.grayNumbers.add(holder.grayNumber6);
			holder.grayNumbers.add(holder.grayNumber7);
			holder.grayNumbers.add(holder.grayNumber8);
			holder.grayNumbers.add(holder.grayNumber9);
			holder.grayNumbers.add(holder.grayNumber10);
	        
			convertView.setTag(holder);
		} else {
			holder = (LotteryResultHolder) convertView.getTag();
		}

		AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : PayResultAdapter : 6666 : start : position = " + position);
		// Relies on the list view asking only for positions below getCount.
		final GetLotteryResultBean result = lotteryResults.get(position);
		
		// A null entry returns the view untouched, so it still shows the content of the row it was
		// recycled from.
		if (result == null)
			return convertView;

		holder.itemName.setText(result.getGoodsNm());		// 商品名称
		holder.itemAttend.setText(result.getAttendCnt());	// 我的弹币
		
		// 幸运号码
		Long startCode = result.getStartCode();
		
		// 判断弹币是否延迟
		int delayAttendCnt = ClockHelper.parseIntSafe(result.getDelayAttendCnt());
		// A delayed count of zero or less (for example "0") selects the normal form; a positive
		// one such as "3" selects the delayed form.
		if (delayAttendCnt <= 0) {
			// 正常情况
			holder.rootLayout.setBackgroundColor(Color.WHITE);
			holder.itemNumber.setVisibility(View.VISIBLE);
			holder.countLayout.setVisibility(View.GONE);
			holder.failInfoLayout.setVisibility(View.GONE);
			holder.successInfoLayout.setVisibility(View.VISIBLE);
			
			holder.itemIssue.setText(result.getGoodsIssueId());		// 期号
			holder.itemAllCount.setText(result.getNeedCnt());		// 弹币
			
			// In the normal form the totals show only when fail is "0", while the delayed form
			// tests for "1"; any other value hides both.
			if ("0".equals(result.getFail())) {
				holder.successCountLayout.setVisibility(View.VISIBLE);
				
				holder.successTitle2.setText(result.getAllCount());	// 参与人次
				holder.successTitle4.setText(result.getAllAttend());	// 弹币数量
			} else {
				holder.successCountLayout.setVisibility(View.GONE);
			}

			
			// All ten slots are hidden first so slots past this result's list don't keep numbers
			// from a recycled row.
			for (int i = 0; i < holder.grayNumbers.size(); i++) {
				TextView grayNum = holder.grayNumbers.get(i);
				grayNum.setVisibility(View.GONE);
			}
			
			
			int attendCount = ClockHelper.parseIntSafe(result.getAttendCnt());

			List<Long> attendList = result.getAttendList();
			
			// Fills at most ten slots: a list of 15 fills ten, a list of 4 fills four and leaves
			// six hidden.
			for (int i = 0, size = attendList.size(); i < size && i < 10; i++) {
				
				holder.grayNumbers.get(i).setVisibility(View.VISIBLE);
				
				Long increment = attendList.get(i);
				// Each shown number is startCode plus that increment, e.g. 10000001 + 3 gives
				// 10000004.
				holder.grayNumbers.get(i).setText("" + (startCode + increment));
				
			}
			
			// The all-numbers link depends on the attend count, not the list size: a count of 12
			// shows it and a count of 10 hides it.
			if (attendCount > 10)
				holder.grayAllNumber.setVisibility(View.VISIBLE);
			else 
				holder.grayAllNumber.setVisibility(View.GONE);
			
			
			// A new listener is set on every bind so the tap requests codes for this row's result
			// and not for the recycled row's earlier one.
			holder.grayAllNumber.setOnClickListener(new LotteryRequestClickListener(this, result));

		} else {
			// 延迟弹币
			holder.rootLayout.setBackgroundColor(Color.parseColor("#fff9e4"));
			
			// The delayed form hides the ten slots by field, not through the grayNumbers list. Any
			// change to the slots must be made in both places.
			holder.itemNumber.setVisibility(View.GONE);
			
			holder.grayNumber1.setVisibility(View.GONE);
			holder.grayNumber2.setVisibility(View.GONE);
			holder.grayNumber3.setVisibility(View.GONE);
			holder.grayNumber4.setVisibility(View.GONE);
			holder.grayNumber5.setVisibility(View.GONE);
			holder.grayNumber6.setVisibility(View.GONE);
			holder.grayNumber7.setVisibility(View.GONE);
			holder.grayNumber8.setVisibility(View.GONE);
			holder.grayNumber9.setVisibility(View.GONE);
			holder.grayNumber10.setVisibility(View.GONE);
			
			holder.successCountLayout.setVisibility(View.GONE);
			
			holder.failInfoLayout.setVisibility(View.VISIBLE);
			holder.successInfoLayout.setVisibility(View.GONE);
			holder.failItemAttend.setText(result.getDelayAttendCnt());	// 弹币数量
			holder.failItemName.setText(result.getGoodsNm());			// 商品名称

			// Participant count appears in the delayed form only when fail is "1".
			if ("1".equals(result.getFail())) {
				holder.countLayout.setVisibility(View.VISIBLE);
				holder.title2.setText(result.getAllCount());			// 参与人次
			} else {
				holder.countLayout.setVisibility(View.GONE);
			}
		}
		
		AppLogger.logDebug("test_log1", "LotteryAcitivity : LotteryPayResultActivity : PayResultAdapter : 7777 : end : position = " + position);
		return convertView;
	}
	

	/**
	 * Views of one row, built once when the row is inflated and kept in its tag.
	 */
	static class LotteryResultHolder {
		LinearLayout rootLayout;
		TextView itemName;			// 商品名称
		TextView failItemName;		// 商品名称
		TextView itemIssue;			// 期号
		TextView itemAttend;		// 我的弹币
		TextView failItemAttend;	// 延迟弹币
		TextView itemAllCount;		// 弹币数量
		RelativeLayout countLayout;
		RelativeLayout successCountLayout;
		TextView title2;			// 参与人次
		TextView successTitle2;			// 参与人次
		TextView successTitle4;			// 弹币数量
		RelativeLayout successInfoLayout;
		RelativeLayout failInfoLayout;
		
		TextView itemNumber;		// 幸运号码
		TextView grayNumber1;
		TextView grayNumber2;
		TextView grayNumber3;
		TextView grayNumber4;
		TextView grayNumber5;
		TextView grayNumber6;
		TextView grayNumber7;
		TextView grayNumber8;
		TextView grayNumber9;
		TextView grayNumber10;
		TextView grayAllNumber;
		
		/**
		 * Filled once in getView with the ten gray number views in order; it is never cleared,
		 * because each holder is populated only on inflate.
		 */
		List<TextView> grayNumbers = new ArrayList<TextView>(); 
	}

}
