/*
 * Lays out a user's lottery codes five to a row. Each row comes from one GetLotteryAllCodeRes
 * whose attend list holds offsets from a shared start code. getView inflates the row if needed and
 * then writes every cell, with the offset plus startCode or with nothing where the row has no
 * code.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.GetLotteryAllCodeRes;

import java.util.List;

/**
 * All of a user's lottery codes, five to a row; each code shown is startCode plus the stored
 * offset (e.g. 10000001 + 5 = 10000006).
 */
public class LotteryCodeAdapter extends BaseAdapter {
	/**
	 * Cell i shows the row's i-th offset, so the order of these ids is the order in which the
	 * codes fill a row.
	 */
	private static final int[] CELL_IDS = { R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5 };
	private Context context;
	private Long startCode;
	private List<GetLotteryAllCodeRes> rows;

	public LotteryCodeAdapter(Context context, Long startCode, List<GetLotteryAllCodeRes> rows) {
		this.context = context;
		this.startCode = startCode;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.all_attend_adapter, null);
		}
		List<Long> codes = rows.get(position).getAttendList();
		// A null start code counts as 0, so the raw offsets show.
		long start = startCode == null ? 0 : startCode;
		for (int i = 0; i < CELL_IDS.length; i++) {
			// Cells are looked up on every call, and all five are written, so a recycled row keeps
			// none of its old codes; e.g. a row of three codes fills cells 1 to 3 and blanks cells
			// 4 and 5.
			TextView cell = (TextView) convertView.findViewById(CELL_IDS[i]);
			// The last row may hold fewer than five codes; its spare cells stay empty.
			cell.setText(codes != null && i < codes.size() ? String.valueOf(start + codes.get(i)) : "");
		}
		return convertView;
	}
}
