/*
 * Shows the user's lottery cart. It loads the cart from ClockApi on every resume and lists each
 * item with its need, remainder and the user's own count. The user can toggle an edit mode to
 * select and delete items, or outside edit mode submit the whole cart for settlement. Network work
 * runs in three AsyncTasks whose results come back on the UI thread: LoadCartTask feeds
 * updateCart, DeleteGoodsTask reloads through LoadCartTask, and SettlementTask opens
 * LotteryPayActivity. goodsList is the one shared model: updateCart refills it, the adapter draws
 * from it, and the click handlers read selection flags and counts from its beans.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 宝箱界面-购物车的界面
 */
public class LotteryCartActivity extends BaseActivity implements View.OnClickListener, PullUpListener {

	/**
	 * Display options from ClockHelper.buildDisplayOptions, reused for every row's photo load in
	 * CartAdapter.getView.
	 */
	private DisplayImageOptions imageOptions;
	private InputMethodManager inputMethodManager;
	PullToRefreshView pullRefreshView;
	private ListView listView;
	CartAdapter cartAdapter;
	private TextView titleRightText;
	/**
	 * True while the cart is in selection mode, where rows show check marks and the
	 * select-all/delete bar replaces the settlement bar; cleared in onPause and after a successful
	 * delete.
	 */
	boolean editMode;
	boolean keepEditing;
	CheckBox deleteCheckBox;
	private RelativeLayout settlementLayout;
	private RelativeLayout selectAllLayout;
	private TextView selectNumberText;
	TextView selectMoneyText;
	TextView selectCountText;
	TextView selectAllText;
	private RelativeLayout selectCountLayout;
	private Button settlementButton;
	int selectedCount;
	String goodsIds = "";
	String goodsNames = "";

	/**
	 * updateCart clears and refills this list in place rather than replacing it, so the adapter
	 * keeps reading the same instance.
	 */
	List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
	private Handler handler;

	public LotteryCartActivity() {
		this.imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
		this.inputMethodManager = null;
		this.editMode = false;
		this.keepEditing = false;
		// The handler is built here, before onCreate, so initViews can pass this same instance to
		// CartAdapter.
		this.handler = new CartTotalHandler(this);
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.lottery_cart);
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE; showSoftInput uses the
		// manager later.
		this.inputMethodManager = (InputMethodManager) this.getSystemService("input_method");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		settlementButton.setClickable(true);// 以为处理返回，然后回到当前界面，此设置为true，否则，按钮按不了
		// Reloads the cart on every resume, so coming back from another screen shows the server's
		// current cart; with no network only a toast appears and the previous list stays.
		if (NetworkUtils.checkNetworkWithToast(this.activity)) {
			new LoadCartTask().execute(new String[0]);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Leaving the screen drops edit mode, so the next updateCart shows the normal settlement
		// bar.
		this.editMode = false;
		this.keepEditing = false;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.leftButton: {
			this.finish();
			this.playFinishAnimation();
			break;
		}
		case R.id.rightButton: {
			// The branches below test the mode being left, and editMode is flipped only after the
			// UI change: leaving edit mode restores the edit label and settlement bar and clears
			// every bean's selection; entering it shows done and the select-all bar.
			this.keepEditing = false;
			final int size = (this.goodsList == null) ? 0 : this.goodsList.size();
			// With an empty cart a toast appears and the method returns; editMode is flipped but
			// no label or bar changes.
			if (size <= 0) {
				this.editMode = !this.editMode;
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.lottery_set_tlement_null), Toast.LENGTH_SHORT).show();
				return;
			}
			// The select-all box is unchecked on each toggle so a new session starts with it off.
			this.deleteCheckBox.setChecked(false);
			if (this.editMode) {
				this.titleRightText.setText(this.activity.getResources().getString(R.string.edit));
				this.settlementLayout.setVisibility(View.VISIBLE);
				this.selectAllLayout.setVisibility(View.GONE);
				for (LotteryGoodsBean lotteryGoodsBean : this.goodsList) {
					lotteryGoodsBean.setSelected(false);
				}
			} else {
				this.titleRightText.setText(this.activity.getResources().getString(R.string.done));
				this.settlementLayout.setVisibility(View.GONE);
				this.selectAllLayout.setVisibility(View.VISIBLE);
			}
			this.editMode = !this.editMode;
			// Redraws rows so their check marks appear or disappear to match the new mode.
			this.cartAdapter.notifyDataSetChanged();
			break;
		}
		case R.id.lottery_empty_indiana: {
			final Intent intent = new Intent(this, LotteryActivity.class);
			// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing LotteryActivity in the
			// task is brought forward and the activities above it are finished.
			intent.setFlags(67108864);
			startActivity(intent);
			finish();
			this.playFinishAnimation();
			break;
		}
		case R.id.lottery_delete:
			if (NetworkUtils.checkNetworkWithToast(this.activity)) {
				final List<LotteryGoodsBean> selectedBeans = new ArrayList<LotteryGoodsBean>();
				final StringBuilder sb = new StringBuilder("");
				// Builds the target id as goodsId,goodsIssueId pairs, each followed by ';'.
				// Example: selected items (12, 301) and (15, 302) give "12,301;15,302;".
				for (final LotteryGoodsBean lotteryGoodsBean2 : this.goodsList) {
					if (lotteryGoodsBean2.isSelected()) {
						selectedBeans.add(lotteryGoodsBean2);
						sb.append(lotteryGoodsBean2.getGoodsId()).append(",").append(lotteryGoodsBean2.getGoodsIssueId()).append(";");
					}
				}
				final int size2 = (selectedBeans == null) ? 0 : selectedBeans.size();
				if (size2 <= 0) {
					Toast.makeText(this.activity, this.activity.getResources().getString(R.string.lottery_set_tlement_unselect), Toast.LENGTH_SHORT).show();
					return;
				}
				final String string = sb.toString();
				// Drops the final ';'; at least one item was selected to get here, so the string
				// is never empty at this point.
				final String substring = string.substring(0, string.length() - 1);
				final LotteryGoodsReq lotteryGoodsReq = new LotteryGoodsReq();
				lotteryGoodsReq.setTargetId(substring);
				// On success the task reloads the cart; on failure the screen does not change.
				new DeleteGoodsTask(lotteryGoodsReq).execute(new String[0]);
			}
			break;
		case R.id.lottery_settlement:
			AppLogger.logDebug("test_log1", " LotteryCartActivity : 3333 : lottery_settlement 点击结算   ");
			if (NetworkUtils.checkNetworkWithToast(this.activity)) {
				// Settlement sends the whole cart, not just the selected rows.
				final int size3 = (this.goodsList == null) ? 0 : this.goodsList.size();
				if (size3 <= 0) {
					Toast.makeText(this.activity, this.activity.getResources().getString(R.string.lottery_set_tlement_null), Toast.LENGTH_SHORT).show();
					return;
				}
				this.settlementButton.setClickable(false); // 防止重复点击按钮
				final List<LotteryGoodsBean> list = new ArrayList<LotteryGoodsBean>();
				// Each request bean carries both ids plus the user's own count: meAttendCnt is
				// placed in attendCnt, so a row with meAttendCnt "4" is sent with attendCnt "4".
				for (final LotteryGoodsBean lotteryGoodsBean3 : this.goodsList) {
					final LotteryGoodsBean lotteryGoodsBean4 = new LotteryGoodsBean();
					lotteryGoodsBean4.setGoodsId(lotteryGoodsBean3.getGoodsId());
					lotteryGoodsBean4.setGoodsIssueId(lotteryGoodsBean3.getGoodsIssueId());
					lotteryGoodsBean4.setAttendCnt(lotteryGoodsBean3.getMeAttendCnt());
					list.add(lotteryGoodsBean4);
				}
				final LotteryGoodsReq lotteryGoodsReq2 = new LotteryGoodsReq();
				lotteryGoodsReq2.setGoodsList(list);
				// The button stays unclickable until SettlementTask finishes or onResume runs.
				new SettlementTask(lotteryGoodsReq2).execute(new String[0]);
				return;
			}
			break;
		}
	}

	@Override
	public void onFooterLoad(final PullToRefreshView pullToRefreshView) {
		// Posts the reload on the pull view after 1000 ms; the footer's loading state ends in
		// updateCart through onFooterComplete(false).
		this.pullRefreshView.postDelayed(new CartReloadRunnable(this), 1000L);
	}

	/**
	 * Wires the title bar, list and bottom bars; both bars start hidden until updateCart knows
	 * whether the cart has items.
	 */
	private void initViews() {
		((ImageView) this.findViewById(R.id.leftButtonImg)).setVisibility(View.VISIBLE);
		((ImageView) this.findViewById(R.id.leftButtonImg)).setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) this.findViewById(R.id.TextTitle)).setVisibility(View.VISIBLE);
		((TextView) this.findViewById(R.id.TextTitle)).setText(this.getResources().getString(R.string.cart_title));
		(this.titleRightText = (TextView) this.findViewById(R.id.TextRight)).setVisibility(View.VISIBLE);
		this.titleRightText.setText(this.getResources().getString(R.string.edit));
		(this.settlementButton = (Button) this.findViewById(R.id.lottery_settlement)).setOnClickListener(this);
		(this.pullRefreshView = (PullToRefreshView) this.findViewById(R.id.pull_refresh_view)).setPullUpListener(this);
		(this.listView = (ListView) this.findViewById(R.id.lottery_listview)).setEmptyView(this.findViewById(R.id.lottery_empty));
		this.cartAdapter = new CartAdapter(this.handler);
		this.listView.setAdapter(this.cartAdapter);
		this.listView.setOnScrollListener(new CartScrollListener(this));
		this.selectNumberText = (TextView) this.findViewById(R.id.lottery_cart_select_number);
		this.settlementLayout = (RelativeLayout) this.findViewById(R.id.lottery_cart_set_tlement_layout);
		this.selectAllLayout = (RelativeLayout) this.findViewById(R.id.lottery_cart_select_all_layout);
		this.settlementLayout.setVisibility(View.GONE);
		this.selectAllLayout.setVisibility(View.GONE);
		this.selectNumberText = (TextView) this.findViewById(R.id.lottery_cart_select_number);
		this.selectMoneyText = (TextView) this.findViewById(R.id.lottery_cart_select_money);
		this.selectCountText = (TextView) this.findViewById(R.id.lottery_cart_select_count);
		(this.selectAllText = (TextView) this.findViewById(R.id.lottery_cart_select_all)).setText(R.string.lottery_cart_select_all);
		// The selected-count label starts at 0, formatted into the lottery_cart_select_count
		// string.
		this.selectCountText.setText(String.format(this.activity.getResources().getString(R.string.lottery_cart_select_count), 0));
		(this.deleteCheckBox = (CheckBox) this.findViewById(R.id.lottery_cart_delete_checkbox)).setOnCheckedChangeListener(new SelectAllCheckListener(this));
		this.selectCountLayout = (RelativeLayout) this.findViewById(R.id.lottery_cart_select_count_layout);
		this.selectCountLayout.setOnClickListener(new CheckToggleClickListener(this));
	}

	/**
	 * A null response hides the edit button and both bars and empties the list. Otherwise the list
	 * is refilled, the bars follow editMode, and the count and money totals are recomputed. Either
	 * way, the pull-up footer is ended.
	 */
	private void updateCart(final LotteryGoodsRes lotteryGoodsRes) {
		if (lotteryGoodsRes == null) {
			this.titleRightText.setVisibility(View.GONE);
			this.settlementLayout.setVisibility(View.GONE);
			this.selectAllLayout.setVisibility(View.GONE);
			this.goodsList.clear();
			this.cartAdapter.notifyDataSetChanged();
		} else {
			final List<LotteryGoodsBean> goodsList = lotteryGoodsRes.getGoodsList();
			final int size = (goodsList == null) ? 0 : goodsList.size();
			// size is never negative, so this branch runs on every non-null response; a null goods
			// list empties the cart.
			if (size >= 0) {
				this.goodsList.clear();
				if (goodsList != null) {
					this.goodsList.addAll(goodsList);
				}
				this.cartAdapter.notifyDataSetChanged();
			}
			final int size2 = (this.goodsList == null) ? 0 : this.goodsList.size();
			if (size2 > 0) {
				this.titleRightText.setVisibility(View.VISIBLE);
				// Edit mode shows the select-all/delete bar; otherwise the settlement bar shows.
				if (this.editMode) {
					this.titleRightText.setText(this.activity.getResources().getString(R.string.done));
					this.settlementLayout.setVisibility(View.GONE);
					this.selectAllLayout.setVisibility(View.VISIBLE);
				} else {
					this.titleRightText.setText(this.activity.getResources().getString(R.string.edit));
					this.settlementLayout.setVisibility(View.VISIBLE);
					this.selectAllLayout.setVisibility(View.GONE);
				}
				// size is the response list's length, equal to goodsList's size after the copy
				// above.
				this.selectNumberText.setText(String.format(this.activity.getResources().getString(R.string.lottery_cart_select_number), size));
				// The money total is the sum of each item's meAttendCnt via parseIntSafe; e.g.,
				// counts "3" and "2" give 5 in lottery_cart_select_money.
				int n = 0;
				final Iterator<LotteryGoodsBean> iterator = this.goodsList.iterator();
				while (iterator.hasNext()) {
					n += ClockHelper.parseIntSafe(iterator.next().getMeAttendCnt());
				}
				this.selectMoneyText.setText(String.format(this.activity.getResources().getString(R.string.lottery_cart_select_money), n));
			} else {
				this.titleRightText.setVisibility(View.GONE);
				this.settlementLayout.setVisibility(View.GONE);
				this.selectAllLayout.setVisibility(View.GONE);
			}
		}
		this.pullRefreshView.onFooterComplete(false);
	}

	void showSoftInput(final View view) {
		// Flag 1 is InputMethodManager.SHOW_IMPLICIT.
		this.inputMethodManager.showSoftInput(view, 1);
	}

	/**
	 * Removes the selected items, then fetches the cart again with the same StateBean; success
	 * needs both removeCartGoods to return true and the fetch to return a non-null response.
	 */
	private class DeleteGoodsTask extends AsyncTask<String, Integer, Boolean> {
		private LotteryGoodsReq request;
		private LotteryGoodsRes result;
		private StateBean state;

		public DeleteGoodsTask(final LotteryGoodsReq lotteryGoodsReq) {
			this.state = new StateBean();
			this.request = lotteryGoodsReq;
		}

		@Override
		protected Boolean doInBackground(final String... array) {
			final ClockApi instance = ClockApi.getInstance();
			final LotteryGoodsReq request = this.request;
			final StateBean state = this.state;
			if (instance.removeCartGoods(request, state)) {
				// 请求服务器更新购物车
				this.result = ClockApi.getInstance().fetchCartGoods(this.state);
				if (this.result != null) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean b) {
			this.handleResult(b);
		}

		/**
		 * On success it leaves edit mode, unchecks select-all and starts a fresh LoadCartTask
		 * rather than drawing from this.result; on failure nothing on screen changes.
		 */
		protected void handleResult(final Boolean b) {
			super.onPostExecute(b);
			if (b) {
				LotteryCartActivity.this.editMode = false;
				LotteryCartActivity.this.keepEditing = false;
				LotteryCartActivity.this.deleteCheckBox.setChecked(false);
				new LoadCartTask().execute(new String[0]);
			}
		}
	}

	/**
	 * binding is true while getView fills a row and false after it; focusPosition names the row
	 * whose count field regains focus on its next bind. The listeners built in getView each
	 * receive this adapter.
	 */
	class CartAdapter extends BaseAdapter {
		final LotteryCartActivity activity = LotteryCartActivity.this;
		boolean binding;
		int focusPosition;
		Handler handler;
		CartItemHolder viewHolder;

		public CartAdapter(final Handler handler) {
			this.binding = true;
			// -1 means no row is waiting to regain focus.
			this.focusPosition = -1;
			this.handler = handler;
		}

		@Override
		public int getCount() {
			int size;
			if (LotteryCartActivity.this.goodsList != null) {
				size = LotteryCartActivity.this.goodsList.size();
			} else {
				size = 0;
			}
			return size;
		}

		@Override
		public Object getItem(final int n) {
			LotteryGoodsBean lotteryGoodsBean = null;
			// Positions past the end clamp to the last item, e.g., with 3 items getItem(5) returns
			// index 2; a negative position or an empty list gives null.
			if (n >= 0 && LotteryCartActivity.this.goodsList != null && LotteryCartActivity.this.goodsList.size() != 0) {
				if (n >= LotteryCartActivity.this.goodsList.size()) {
					lotteryGoodsBean = (LotteryGoodsBean) LotteryCartActivity.this.goodsList.get(-1 + LotteryCartActivity.this.goodsList.size());
				} else {
					lotteryGoodsBean = (LotteryGoodsBean) LotteryCartActivity.this.goodsList.get(n);
				}
			}
			return lotteryGoodsBean;
		}

		@Override
		public long getItemId(final int n) {
			if (n < 0) {
				return 0L;
			}
			return n;
		}

		@Override
		public View getView(final int n, View inflate, final ViewGroup viewGroup) {
			CartItemHolder viewHolder;
			// A row is inflated once and reused through the CartItemHolder stored as its tag.
			if (inflate == null) {
				final LayoutInflater from = LayoutInflater.from(LotteryCartActivity.this.activity);
				viewHolder = new CartItemHolder();
				inflate = from.inflate(R.layout.lottery_cart_adapter, null);
				viewHolder.rootLayout = (LinearLayout) inflate.findViewById(R.id.lottery_cart_root);
				viewHolder.checkBox = (ImageView) inflate.findViewById(R.id.lottery_cart_checkbox);
				viewHolder.photo = (ImageView) inflate.findViewById(R.id.lottery_cart_image);
				viewHolder.nameText = (TextView) inflate.findViewById(R.id.lottery_cart_name);
				viewHolder.needText = (TextView) inflate.findViewById(R.id.lottery_cart_need);
				viewHolder.remainderText = (TextView) inflate.findViewById(R.id.lottery_cart_remainder);
				viewHolder.attendEdit = (EditText) inflate.findViewById(R.id.lottery_cart_attend_edit);
				viewHolder.attendEdit.setTag(n);
				viewHolder.subtractButton = (ImageView) inflate.findViewById(R.id.lottery_cart_attend_subtraction);
				viewHolder.addButton = (ImageView) inflate.findViewById(R.id.lottery_cart_attend_add);
				viewHolder.lessText = (TextView) inflate.findViewById(R.id.lottery_cart_less);
				inflate.setTag(viewHolder);
			} else {
				viewHolder = (CartItemHolder) inflate.getTag();
				// The field's tag is reset to the current position on each bind, so a reused row
				// reports the row it now shows.
				viewHolder.attendEdit.setTag(n);
			}
			this.binding = true;
			// Reads goodsList directly by position, without getItem's clamping.
			final LotteryGoodsBean lotteryGoodsBean = (LotteryGoodsBean) LotteryCartActivity.this.goodsList.get(n);
			if (LotteryCartActivity.this.editMode) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
			if (lotteryGoodsBean.isSelected()) {
				viewHolder.checkBox.setBackgroundDrawable(LotteryCartActivity.this.activity.getResources().getDrawable(R.drawable.btn_lottery_cart_checked));
			} else {
				viewHolder.checkBox.setBackgroundDrawable(LotteryCartActivity.this.activity.getResources().getDrawable(R.drawable.btn_lottery_cart_unchecked));
			}
			ImageLoader.getInstance().displayImage(lotteryGoodsBean.getPhoto(), viewHolder.photo, LotteryCartActivity.this.imageOptions);
			final String needCnt = lotteryGoodsBean.getNeedCnt();
			final String attendCnt = lotteryGoodsBean.getAttendCnt();
			final String meAttendCnt = lotteryGoodsBean.getMeAttendCnt();
			// Remaining slots are needCnt minus attendCnt; e.g., need "100" and attend "97" give
			// "3".
			final String value = String.valueOf(ClockHelper.parseIntSafe(needCnt) - ClockHelper.parseIntSafe(attendCnt));
			viewHolder.nameText.setText(lotteryGoodsBean.getGoodsNm());
			viewHolder.needText.setText(String.format(LotteryCartActivity.this.activity.getResources().getString(R.string.lottery_cart_need), needCnt));
			viewHolder.remainderText.setText(String.format(LotteryCartActivity.this.activity.getResources().getString(R.string.lottery_cart_remainder), value));
			// A user count above the remainder is clamped: with remainder 3 and meAttendCnt "5",
			// the bean is rewritten to "3", the field shows 3 and the lessText note appears.
			// Otherwise the stored count shows and the note is hidden.
			if (ClockHelper.parseIntSafe(meAttendCnt) > ClockHelper.parseIntSafe(value)) {
				lotteryGoodsBean.setMeAttendCnt(value);
				viewHolder.attendEdit.setText(value);
				viewHolder.lessText.setVisibility(View.VISIBLE);
				viewHolder.lessText.setText(String.format(LotteryCartActivity.this.activity.getResources().getString(R.string.lottery_cart_less), value));
				AppLogger.logDebug("test_log1", " LotteryCartAdapter : 0000 : position = " + n + ", meAttendCnt = " + lotteryGoodsBean.getMeAttendCnt());
			} else {
				viewHolder.attendEdit.setText(meAttendCnt);
				viewHolder.lessText.setVisibility(View.GONE);
				AppLogger.logDebug("test_log1", " LotteryCartAdapter : 1111 : position = " + n + ", meAttendCnt = " + lotteryGoodsBean.getMeAttendCnt());
			}
			// Listeners are rebuilt on each bind so they hold this position's bean, not one from
			// the row's earlier use.
			viewHolder.subtractButton.setOnClickListener(new QuantityDecreaseListener(this, lotteryGoodsBean, viewHolder));
			viewHolder.addButton.setOnClickListener(new QuantityIncreaseListener(this, lotteryGoodsBean, viewHolder));
			viewHolder.rootLayout.setOnClickListener(new ItemSelectClickListener(this, lotteryGoodsBean));
			viewHolder.attendEdit.setOnTouchListener(new ItemTouchListener(this, viewHolder, n));
			// Focus is cleared first so a reused row drops focus from its previous item; only the
			// row at focusPosition takes it back, with the caret at the end, and the reset to -1
			// makes that happen once.
			viewHolder.attendEdit.clearFocus();
			if (this.focusPosition != -1 && this.focusPosition == n) {
				viewHolder.attendEdit.requestFocus();
				viewHolder.attendEdit.setSelection(viewHolder.attendEdit.getText().length());
				this.focusPosition = -1;
			}
			// The watcher is added after the field's text is set above, so this watcher does not
			// see the bind-time text.
			viewHolder.attendEdit.addTextChangedListener(new QuantityTextWatcher(this, lotteryGoodsBean, viewHolder, n));
			this.binding = false;
			return inflate;
		}

		class CartItemHolder {
			EditText attendEdit;
			ImageView checkBox;
			TextView lessText;
			TextView needText;
			TextView nameText;
			ImageView addButton;
			ImageView photo;
			TextView remainderText;
			LinearLayout rootLayout;
			ImageView subtractButton;
		}
	}

	/**
	 * A non-null response counts as success and is handed to updateCart on the UI thread; on
	 * failure updateCart is not called and the list keeps its old contents.
	 */
	class LoadCartTask extends AsyncTask<String, Integer, Boolean> {
		private LotteryGoodsRes result;
		private StateBean state;

		public LoadCartTask() {
			this.state = new StateBean();
		}

		@Override
		protected Boolean doInBackground(final String... array) {
			return this.fetchCart(array);
		}

		@Override
		protected void onPostExecute(final Boolean b) {
			this.handleResult(b);
		}

		protected Boolean fetchCart(final String... array) {
			this.result = ClockApi.getInstance().fetchCartGoods(this.state);
			if (this.result != null) {
				return true;
			}
			return false;
		}

		protected void handleResult(final Boolean b) {
			super.onPostExecute(b);
			if (b) {
				LotteryCartActivity.this.updateCart(this.result);
			}
		}
	}

	/**
	 * Sends the settlement request; a null response counts as failure and shows the
	 * lottery_set_tlement_failed toast.
	 */
	private class SettlementTask extends AsyncTask<String, Integer, Boolean> {
		private LotteryGoodsReq request;
		private LotteryGoodsRes result;
		private StateBean state;

		public SettlementTask(final LotteryGoodsReq lotteryGoodsReq) {
			this.state = new StateBean();
			this.request = lotteryGoodsReq;
		}

		@Override
		protected Boolean doInBackground(final String... array) {
			return this.submitSettlement(array);
		}

		@Override
		protected void onPostExecute(final Boolean b) {
			this.handleResult(b);
		}

		protected Boolean submitSettlement(final String... array) {
			this.result = ClockApi.getInstance().settleGoods(this.request, this.state);
			if (this.result != null) {
				return true;
			}
			return false;
		}

		protected void handleResult(final Boolean b) {
			super.onPostExecute(b);
			if (b) {
				final String money = this.result.getMoney();
				final List<LotteryGoodsBean> goodsList = this.result.getGoodsList();
				final int size = (goodsList == null) ? 0 : goodsList.size();
				// A response with no goods shows the lottery_set_tlement_timeout toast, re-enables
				// the button and returns without opening the payment screen.
				if (size <= 0) {
					Toast.makeText(LotteryCartActivity.this.activity, LotteryCartActivity.this.activity.getResources().getString(R.string.lottery_set_tlement_timeout), Toast.LENGTH_SHORT).show();
					LotteryCartActivity.this.settlementButton.setClickable(true);
					return;
				}
				final Intent intent = new Intent(LotteryCartActivity.this.activity, LotteryPayActivity.class);
				// money is parsed as a long and divided by 100 with integer division, then sent as
				// a string; e.g., "2550" gives "25".
				final long parseLongSafe = ClockHelper.parseLongSafe(money);
				intent.putExtra("set_tlement_money", new StringBuilder(String.valueOf(parseLongSafe / 100L)).toString());
				// The list is cast to Serializable for the extra, so the list type getGoodsList
				// returns has to implement it or this cast throws.
				intent.putExtra("set_tlement_goodlist", (Serializable) goodsList);
				LotteryCartActivity.this.activity.startActivity(intent);
				LotteryCartActivity.this.playStartAnimation();
			} else {
				Toast.makeText(LotteryCartActivity.this.activity, LotteryCartActivity.this.activity.getResources().getString(R.string.lottery_set_tlement_failed), Toast.LENGTH_SHORT).show();
			}
			// Reached both after starting the payment screen and after a failure, so the button
			// works again either way.
			LotteryCartActivity.this.settlementButton.setClickable(true);
		}
	}
}
