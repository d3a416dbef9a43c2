/*
 * Shows a grid of lottery goods categories loaded from ClockApi and opens the goods screen for the
 * category that is tapped. onCreate builds the views and then, only if the network check passes,
 * starts the loading animation and runs LoadGoodsClassesTask. The task fetches in the background,
 * and on the UI thread it hides the animation and, on success, refills the goodsClasses list in
 * place. GoodsClassAdapter holds that same list instance, so notifyDataSetChanged is all the grid
 * needs to show the new data. onResume and onPause bracket the page for MobclickAgent analytics.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsClassBean;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryGoodsClassActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView squareImage;// 动态刷新图片
	private AnimationDrawable squareAnimation;// 动态刷新图片动画
	private GridView gridView;
	int pendingIndex;
	private GoodsClassAdapter adapter;
	/**
	 * The adapter is given this exact instance and the task clears and refills it in place, so
	 * replacing the field with a new list would leave the grid showing stale data.
	 */
	private List<LotteryGoodsClassBean> goodsClasses = new ArrayList<LotteryGoodsClassBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_class);

		initViews();

		// With no network, no request is made and the loading animation is never shown, so the
		// grid stays on its empty view.
		if (NetworkUtils.checkNetworkWithToast(activity)) {
			showLoading();
			new LoadGoodsClassesTask().execute();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("lotteryClassify");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("lotteryClassify");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton: {
			finish();
			playFinishAnimation();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a null or empty list does nothing, and a position past the end is also ignored;
		// with 4 categories, position 4 falls through without opening anything.
		int count = goodsClasses == null ? 0 : goodsClasses.size();
		if (count == 0) {
			return;
		}
		if (position < count) {
			LotteryGoodsClassBean bean = goodsClasses.get(position);
			if (bean == null) {
				return;
			}
			Intent intent = new Intent(activity,
					LotteryGoodsClassRecommendActivity.class);
			// Type "5" makes LotteryGoodsClassRecommendActivity filter its request by
			// goods_classid and use goods_name as its title.
			intent.putExtra("type", "5");
			intent.putExtra("goods_name", bean.getGoodsClassNm());
			intent.putExtra("goods_classid", bean.getGoodsClassId());
			startActivity(intent);
			playStartAnimation();
		}
	}

	private void initViews() {
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);

		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setText(getResources().getString(R.string.lottery_goods_class));

		adapter = new GoodsClassAdapter(goodsClasses);
		gridView = (GridView) findViewById(R.id.lottery_gridview);
		// The empty view shows while the list has no items, which covers the time before the first
		// load finishes and a failed load.
		gridView.setEmptyView(findViewById(R.id.lottery_empty));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// With both flags false, image loading keeps running during scroll and fling, and scroll
		// events are still passed on to LotteryGoodsClassScrollListener.
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, false,
				new LotteryGoodsClassScrollListener(
						LotteryGoodsClassActivity.this));
		gridView.setOnScrollListener(listener);

		squareImage = (ImageView) findViewById(R.id.oneday_square_image);
		// The cast needs the layout's drawable to be an AnimationDrawable or it throws; a null
		// drawable passes the cast and is skipped by the null checks in showLoading and
		// hideLoading.
		squareAnimation = (AnimationDrawable) squareImage.getDrawable();
	}

	/**
	 * 显示刷新等待动画
	 */
	private void showLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.VISIBLE);
		}
		if (squareAnimation != null) {
			squareAnimation.start();
		}
	}

	/**
	 * 隐藏刷新等待动画
	 */
	private void hideLoading() {
		if (squareImage != null) {
			squareImage.setVisibility(View.GONE);
		}
		if (squareAnimation != null) {
			squareAnimation.stop();
		}
	}

	/**
	 * 商品分类列表适配器
	 *
	 */
	private class GoodsClassAdapter extends BaseAdapter {
		private DisplayImageOptions displayOptions = ClockHelper
				.buildDisplayOptions(true, true, 1);

		private List<LotteryGoodsClassBean> goodsClasses;

		public GoodsClassAdapter(List<LotteryGoodsClassBean> goodsClasses) {
			this.goodsClasses = goodsClasses;
		}

		@Override
		public int getCount() {
			return (goodsClasses != null) ? goodsClasses.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Out-of-range indexes are clamped rather than thrown: a negative index gives null,
			// and one past the end gives the last item, so with 3 items getItem(5) returns the
			// item at index 2.
			if (i < 0 || goodsClasses == null || goodsClasses.size() == 0) {
				return null;
			}
			int size = goodsClasses.size();
			if (i >= size) {
				return goodsClasses.get(size - 1);
			} else {
				return goodsClasses.get(i);
			}
		}

		@Override
		public long getItemId(int i) {
			// A negative position maps to id 0; otherwise the position itself is the id.
			return (i < 0) ? 0 : i;
		}

		class ViewHolder {
			public ImageView image;
			public TextView name;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewgroup) {
			final ViewHolder holder;
			// A new row is inflated and its child views cached in a ViewHolder tag only when there
			// is no recycled view; a recycled row reuses the cached views without calling
			// findViewById again.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater
						.from(LotteryGoodsClassActivity.this.activity);
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.lottery_goods_class_adapter,
						null);

				holder.image = (ImageView) view
						.findViewById(R.id.goods_class_image);
				holder.name = (TextView) view
						.findViewById(R.id.goods_class_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Unlike getItem, this index is not clamped, and a null entry leaves the row's image
			// and name unchanged.
			LotteryGoodsClassBean bean = goodsClasses.get(index);
			if (bean != null) {
				ImageLoader.getInstance().displayImage(bean.getGoodsClassUrl(),
						holder.image, displayOptions);
				holder.name.setText(bean.getGoodsClassNm());
			}

			return view;
		}

	}

	/**
	 * 商品分类接口数据加载线程
	 *
	 */
	private class LoadGoodsClassesTask extends
			AsyncTask<String, Void, Boolean> {
		/**
		 * Written by doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread.
		 */
		private LotteryGoodsRes result;
		private StateBean state = new StateBean();

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);

			hideLoading();

			// On failure the list is left as it was, so a failed first load keeps the empty view.
			if (success) {
				goodsClasses.clear();
				goodsClasses.addAll(result.getGoodsClassList());

				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// A null result counts as failure; any non-null response counts as success.
			result = ClockApi.getInstance().fetchGoodsClasses(state);

			return (result != null) ? true : false;
		}
	}
}
