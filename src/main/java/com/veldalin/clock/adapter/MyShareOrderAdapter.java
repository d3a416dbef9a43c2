/*
 * Lists the user's share orders; each row shows the first attached image, goods name, issue id,
 * attendance count and lucky code. The isCheck status drives the layout: "0" shows the share
 * button and the not-shared panel, while any other value shows the shared panel with content, time
 * and a review label, and "3" also reveals the failure panel with its reason. Both the share
 * button and the fail button open the share-order editor for that order.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.MyShareOrderBean;
import com.veldalin.clock.bean.UrlBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyShareOrderAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can start activities from it.
	 */
	Context context;
	private List<MyShareOrderBean> shareOrders;
	/**
	 * Built once per adapter and reused for every row's photo.
	 */
	private DisplayImageOptions displayOptions = ClockHelper
			.buildDisplayOptions(true, true, 1);

	public MyShareOrderAdapter(Context context, List<MyShareOrderBean> shareOrders) {
		this.context = context;
		this.shareOrders = shareOrders;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return shareOrders != null ? shareOrders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		MyShareOrderBean item = null;
		// Positions past the end return the last order, so with two orders position 4 gives index
		// 1; negative positions or an empty or null list return null.
		if (position >= 0 && shareOrders != null && shareOrders.size() != 0) {
			if (position >= shareOrders.size()) {
				item = shareOrders.get(shareOrders.size() - 1);
			} else {
				item = shareOrders.get(position);
			}
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position < 0 ? 0 : position;
	}

	class ShareOrderHolder {
		ImageView photo;
		TextView nameView;
		TextView issueView;
		TextView attendView;
		TextView luckyCodeView;
		TextView reviewView;
		TextView contentView;
		TextView timeView;
		TextView failReasonView;
		Button shareButton;
		Button failButton;
		RelativeLayout okShareLayout;
		RelativeLayout notShareLayout;
		RelativeLayout shareFailLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareOrderHolder holder;
		// Views are looked up once per inflated row and kept in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ShareOrderHolder();
			convertView = inflater.inflate(R.layout.my_share_order_adapter, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.lottery_me_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.lottery_me_name);
			holder.issueView = (TextView) convertView.findViewById(R.id.lottery_me_issue_id);
			holder.attendView = (TextView) convertView.findViewById(R.id.lottery_me_attend);
			holder.luckyCodeView = (TextView) convertView.findViewById(R.id.lottery_me_lucky_code2);
			holder.shareButton = (Button) convertView.findViewById(R.id.button);
			holder.reviewView = (TextView) convertView.findViewById(R.id.review);
			holder.okShareLayout = (RelativeLayout) convertView.findViewById(R.id.lottery_me_ok_share);
			holder.notShareLayout = (RelativeLayout) convertView.findViewById(R.id.lottery_me_not_share);
			holder.contentView = (TextView) convertView.findViewById(R.id.lottery_me_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.lottery_me_time);
			holder.shareFailLayout = (RelativeLayout) convertView.findViewById(R.id.lottery_me_share_fail);
			holder.failButton = (Button) convertView.findViewById(R.id.fail_button);
			holder.failReasonView = (TextView) convertView.findViewById(R.id.fail_reason);
			convertView.setTag(holder);
		} else {
			holder = (ShareOrderHolder) convertView.getTag();
		}
		MyShareOrderBean bean = shareOrders.get(position);
		// Only the first entry of the file list is shown, read as a UrlBean.
		if (bean.getFileList().size() > 0) {
			ImageLoader.getInstance().displayImage(((UrlBean) bean.getFileList().get(0)).getUrl(), holder.photo, displayOptions);
		}
		holder.nameView.setText(bean.getGoodsNm());
		// The issue and attendance lines are a localized prefix with the bean's value appended.
		holder.issueView.setText(context.getString(R.string.lottery_pay_result_issue) + bean.getGoodsIssueId());
		holder.attendView.setText(context.getString(R.string.lottery_detail_dialog_title3) + bean.getAttendCnt());
		holder.luckyCodeView.setText(bean.getLuckyCode());
		if (bean.getIsCheck().equals("0")) { //未分享
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.reviewView.setVisibility(View.GONE);
			holder.notShareLayout.setVisibility(View.VISIBLE);
			holder.okShareLayout.setVisibility(View.GONE);
			holder.reviewView.setVisibility(View.GONE);
			holder.shareFailLayout.setVisibility(View.GONE);
		} else {
			holder.shareButton.setVisibility(View.GONE);
			holder.reviewView.setVisibility(View.VISIBLE);
			holder.notShareLayout.setVisibility(View.GONE);
			holder.okShareLayout.setVisibility(View.VISIBLE);
			holder.contentView.setText(bean.getContent());
			holder.timeView.setText(TimeUtils.formatShowTime(bean.getShowTime()));
		}

		// Review states "1" and "2" share one color and hide the failure panel; "3" uses a
		// different color and shows the reason after a localized prefix. Status "0" matches none
		// of these, since the block above already set its views.
		if (bean.getIsCheck().equals("1")) {
			holder.reviewView.setText(R.string.share_order_review1);
			holder.reviewView.setTextColor(Color.parseColor("#35adc6"));
			holder.shareFailLayout.setVisibility(View.GONE);
		} else if (bean.getIsCheck().equals("2")) {
			holder.reviewView.setText(R.string.share_order_review2);
			holder.reviewView.setTextColor(Color.parseColor("#35adc6"));
			holder.shareFailLayout.setVisibility(View.GONE);
		} else if (bean.getIsCheck().equals("3")) { //审核失败
			holder.reviewView.setText(R.string.share_order_review3);
			holder.reviewView.setTextColor(Color.parseColor("#fe6d6d"));
			holder.shareFailLayout.setVisibility(View.VISIBLE);
			holder.failReasonView.setText(context.getString(R.string.share_order_fail_reason) + bean.getReason());
		}

		// New listeners are attached on every bind so the buttons act on the order now shown in
		// the recycled row.
		holder.shareButton.setOnClickListener(new EditShareOrderClickListener(this, bean));
		holder.failButton.setOnClickListener(new ShareOrderEditClickListener(this, bean));
		return convertView;
	}

}
