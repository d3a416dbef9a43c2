/*
 * Lists the user's saved delivery addresses and lets them either edit an entry or pick one as the
 * delivery address for a won goods item. The editMode flag, toggled by the right title button, is
 * shared by the click handler and the adapter. In edit mode, rows show an arrow and a tap opens
 * the add/edit page. Otherwise, when goods were passed in, a tap submits a delivery request with
 * status "10" through LotteryGoodsSubmitTask, which reports to submitHandler. Each resume runs
 * LoadAddressesTask, which replaces the shared addresses list and notifies the adapter.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryAddressBean;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.LotteryGoodsSubmitTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryMeAddressManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView rightTitleView;
	private ListView listView;
	/**
	 * Cleared when the add/edit page is opened, so the list comes back in normal mode; onResume
	 * redraws the right title to match it.
	 */
	private boolean editMode = false;
	/**
	 * Stays true until the first empty fetch opens the add page, so later resumes with a still
	 * empty list don't reopen it.
	 */
	private boolean showAddHint = true;
	// 0 when managing addresses, otherwise selecting one for a delivery
	int fromType = 0;
	// Delivery address chosen.
	String selectedAddressId = "";
	// The address list of the current user
	private List<LotteryAddressBean> addresses = new ArrayList<LotteryAddressBean>();
	/**
	 * Reads the addresses field directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private AddressAdapter adapter;
	private Handler handler = new LotteryMeAddressManagerHandler(this);
	int extraCount;

	LotteryGoodsBean goods = null;
	private Handler submitHandler = new LotteryMeAddressDeliveryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_me_address_manager);
		// Address currently used for the delivery, when opened from the delivery page
		if (getIntent().hasExtra("lottery_addressid"))
			selectedAddressId = getIntent().getStringExtra(
					"lottery_addressid");
		// Goods whose delivery address is being chosen
		if (getIntent().hasExtra("lottery_goods"))
			goods = (LotteryGoodsBean) getIntent().getSerializableExtra(
					"lottery_goods");
		if (getIntent().hasExtra("lottery_from_type")) {
			fromType = getIntent().getIntExtra("lottery_from_type",
					0);
		}

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The title is set here as well as in onClick because the add button and item taps reset
		// editMode without touching the title.
		if (editMode) {
			rightTitleView.setText(activity.getResources().getString(
					R.string.cancel));
		} else {

			rightTitleView.setText(activity.getResources().getString(
					R.string.edit));
		}
		boolean isNetworkAvailable = NetworkUtils
				.checkNetworkWithToast(activity);
		// Addresses are fetched again on every resume, so edits made on the add/edit page show on
		// return; without network the old rows stay.
		if (isNetworkAvailable)
			new LoadAddressesTask().execute();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_address_add_btn:
			ActivityNavigator.getInstance().openActivity(this,
					LotteryMeAddressAddActivity.class, false);
			editMode = false;
			break;
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			// Rows must be redrawn because getView reads editMode for both the arrow and the
			// selected mark.
			editMode = !editMode;
			if (editMode) {
				rightTitleView.setText(activity.getResources().getString(
						R.string.cancel));
			} else {
				rightTitleView.setText(activity.getResources().getString(
						R.string.edit));
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int addressLength = addresses == null ? 0 : addresses.size();
		if (addressLength == 0)
			return;
		// The footer row sits at position addresses.size(), so this check keeps it from indexing
		// the list; with 3 addresses the footer is position 3 and 3 < 3 fails.
		if (position < addressLength) {
			LotteryAddressBean address = addresses.get(position);
			if (address != null) {
				if (editMode) {
					Intent intent = new Intent(this,
							LotteryMeAddressAddActivity.class);
					intent.putExtra("select_address", address);
					startActivity(intent);
					playStartAnimation();
					editMode = false;
				} else if (goods != null) {
					boolean isNetworkAvailable = NetworkUtils
							.checkNetworkWithToast(activity);
					if (isNetworkAvailable) {
						// submit delivery info to server.
						LotteryGoodsReq request = new LotteryGoodsReq();
						request.setGoodsId(goods.getGoodsId());
						request.setGoodsIssueId(goods.getGoodsIssueId());
						// "10" is the status that LotteryMeDeliveryStatusActivity shows as its
						// third progress stage.
						request.setDeliveryStatus("10");
						request.setAddressId(address.getAddressId());
						new LotteryGoodsSubmitTask(request, submitHandler)
								.execute();
					}
				}
			}
		}
	}

	private void initViews() {
		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.lottery_address_footer, null);
		Button addBtn = (Button) footerView
				.findViewById(R.id.lottery_address_add_btn);
		addBtn.setOnClickListener(this);
		ImageView leftImgBtn = (ImageView) findViewById(R.id.leftButtonImg);
		leftImgBtn.setVisibility(View.VISIBLE);
		leftImgBtn.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView leftTitle = (TextView) findViewById(R.id.TextTitle);
		leftTitle.setVisibility(View.VISIBLE);
		if (fromType == 0) {
			leftTitle.setText(getResources().getString(
					R.string.lottery_me_address_manager));
		} else {
			leftTitle.setText(getResources().getString(
					R.string.lottery_me_address_select));
		}
		rightTitleView = (TextView) findViewById(R.id.TextRight);
		rightTitleView.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.lottery_listview);
		// The footer is added before setAdapter, which older platform versions require for header
		// and footer views.
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);
		adapter = new AddressAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LotteryMeAddressManagerScrollListener(
				this));
	}

	private class AddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (addresses != null)
				return addresses.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions are clamped. With 3 addresses, position 5 returns index 2. A
			// negative position or an empty list returns null.
			LotteryAddressBean address = null;
			if (position >= 0) {
				if (addresses != null && addresses.size() != 0) {
					if (position >= addresses.size())
						address = addresses.get(addresses.size() - 1);
					else
						address = addresses.get(position);
				}
			}
			return address;
		}

		@Override
		public long getItemId(int position) {
			return position < 0 ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				holder = new AddressViewHolder();
				convertView = inflater.inflate(
						R.layout.lottery_me_address_manager_adapter, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.lottery_me_address_username);
				holder.mobileText = (TextView) convertView
						.findViewById(R.id.lottery_me_address_mobile);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.lottery_me_address);
				holder.defaultMark = (ImageView) convertView
						.findViewById(R.id.lottery_me_address_default);
				holder.arrowIcon = (ImageView) convertView
						.findViewById(R.id.lottery_me_address_arrow);
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder) convertView.getTag();
			}
			// Only positions below getCount reach here; the ListView draws the footer itself.
			LotteryAddressBean address = addresses.get(position);
			holder.nameText.setText(address.getUserNm());
			holder.mobileText.setText(address.getMobile());
			if (editMode) {
				holder.arrowIcon.setVisibility(View.VISIBLE);
			} else {
				holder.arrowIcon.setVisibility(View.GONE);
			}
			// The parts are joined with no separator, in the order province, city, district,
			// street.
			String addressStr = address.getProvince() + address.getCity()
					+ address.getDistrict() + address.getStreet();

			// Only the row whose id equals selectedAddressId gets the mark, and it is hidden in
			// edit mode, where the arrow is shown instead.
			if (selectedAddressId.equals(address.getAddressId())) {
				if (editMode) {
					holder.defaultMark.setVisibility(View.GONE);
				} else {
					holder.defaultMark.setVisibility(View.VISIBLE);

				}
			} else {
				holder.defaultMark.setVisibility(View.GONE);
			}
			holder.addressText.setText(addressStr);

			return convertView;
		}

		class AddressViewHolder {
			TextView nameText;
			TextView mobileText;
			TextView addressText;
			ImageView defaultMark;
			ImageView arrowIcon;
		}
	}

	private class LoadAddressesTask extends
			AsyncTask<String, Integer, Boolean> {
		private StateBean state = new StateBean();
		private LotteryGoodsRes response;

		@Override
		protected Boolean doInBackground(String... updatetime) {

			response = ClockApi.getInstance().fetchAddress(state);

			// A null response leaves the shown list as it was.
			if (response != null) {
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				List<LotteryAddressBean> list = response.getAddressList();
				// A null list also leaves the current rows untouched; only a non-null list
				// replaces them.
				if (list != null) {
					// An empty result clears any rows already shown before returning.
					if (list.size() <= 0) {
						addresses.clear();
						adapter.notifyDataSetChanged();
						// no address yet: open the add page, only once
						if (showAddHint) {
							ActivityNavigator.getInstance().openActivity(
									LotteryMeAddressManagerActivity.this,
									LotteryMeAddressAddActivity.class, false);
							showAddHint = false;
						}
						return;
					} else {
						// Clearing and refilling keeps the same list instance that the adapter
						// reads.
						addresses.clear();
						addresses.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
