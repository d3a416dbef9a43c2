/*
 * Shows the user's withdrawal records in a pull-to-refresh list. onCreate builds the views and
 * then starts one LoadWithdrawalsTask, which asks ApiClient on a background thread for page `page`
 * at 30 rows. Back on the UI thread, the task merges those rows into the withdrawals list that
 * WithdrawalAdapter renders. The same task decides whether more pages exist, and sets the footer
 * text and the pull-up loader to match. Pull gestures only post delayed Runnables through the
 * refresh view, while page, scrollPending and the withdrawals list are the state that the loads
 * share.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.PayDiamondTopupBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCoinsWithdrawalHistoryActivity extends BaseActivity implements OnClickListener,
                PullDownListener, PullUpListener {

        private ListView listView;

        private TextView footerText;

        /**
         * Built over the very same withdrawals list object, so changing that list and calling
         * notifyDataSetChanged is all a reload needs to redraw.
         */
        private WithdrawalAdapter adapter;
        
        PullToRefreshView refreshView;
        
        /**
         * Sent as the request's page number; while it is 1, a load that returns rows replaces the
         * list instead of appending to it.
         */
        int page = 1;
        /**
         * When true, the next finished load scrolls the list down by 100 pixels if it returned any
         * rows, then clears the flag either way.
         */
        boolean scrollPending = false;

        private List<PayDiamondTopupBean> withdrawals = new ArrayList<PayDiamondTopupBean>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.my_coins_withdrawal_history);
                initViews();
                loadData();
        }

        @Override
        protected void onResume() {
                super.onResume();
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
                case R.id.leftButton: {
                        finish();
                        playFinishAnimation();
                }
                        break;

                default:
                        break;
                }
        }

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
                // The refresh work runs 100 ms later through the refresh view's message queue
                // rather than inline; the posted Runnable receives this activity.
                refreshView.postDelayed(new WithdrawalHistoryRefreshTask(this), 100);
        }

        @Override
        public void onFooterLoad(PullToRefreshView view) {
                // Same pattern as the pull-down handler, but with a 1000 ms delay before the
                // posted Runnable runs.
                refreshView.postDelayed(new WithdrawalHistoryResetTask(this), 1000);
        }

        private void initViews() {

                LayoutInflater inflater = LayoutInflater.from(activity);
                View footerView = (View) inflater.inflate(R.layout.listview_footer, null);
                footerText = (TextView) footerView.findViewById(R.id.footer_txt);
                // The footer text starts hidden and is shown only once a load reports that no
                // further pages exist.
                footerText.setVisibility(View.GONE);

                ImageView divide = (ImageView) findViewById(R.id.topbar_divide);
                divide.setVisibility(View.GONE);

                ImageView backButton = (ImageView) findViewById(R.id.leftButtonImg);
                backButton.setVisibility(View.VISIBLE);
                backButton.setBackgroundResource(R.drawable.selector_topbar_back);

                TextView headerTitle = (TextView) findViewById(R.id.TextTitle);
                headerTitle.setVisibility(View.VISIBLE);
                headerTitle.setText(getResources().getString(R.string.coins_withdrawal_history));

                refreshView = (PullToRefreshView) findViewById(R.id.me_pull_refresh_view);
                refreshView.setPullUpListener(this);
                refreshView.setPullDownListener(this);

                listView = (ListView) findViewById(R.id.coins_withdrawal_listview);
                // The footer is attached before setAdapter, which older ListView versions require
                // for header and footer views.
                listView.addFooterView(footerView);
                View empty = findViewById(R.id.empty);
                // ListView shows this view instead of the rows whenever the adapter count is zero.
                listView.setEmptyView(empty);
                
                adapter = new WithdrawalAdapter(activity, withdrawals);
                listView.setAdapter(adapter);
        }
        
        final void loadData() {
                // Without a network the helper shows its toast and no task starts, so the list
                // keeps whatever it already holds.
                if (!NetworkUtils.checkNetworkWithToast(activity)) {
                        return;
                }
                new LoadWithdrawalsTask().execute();
        }

        private class LoadWithdrawalsTask extends AsyncTask<Void, Void, Boolean> {

                private StateBean state = new StateBean();

                private PayDiamondCoinsRes response;

                @Override
                protected Boolean doInBackground(Void... params) {
                        PayDiamondCoinsReq notify = new PayDiamondCoinsReq();
                        // The page number is sent as a string with a fixed size of 30; the same 30
                        // is the threshold onPostExecute uses to decide whether more pages exist.
                        notify.setNo(""+page);
                        notify.setSize("30");
                        response = ApiClient.getInstance().getWithdrawList(notify, state);
                        // A null response yields false, and onPostExecute then changes nothing:
                        // list, footer and loader stay as they were.
                        if (response == null) {
                                return false;
                        } else {
                                return true;
                        }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (result) {
                            
            				List<PayDiamondTopupBean> withdrawals = response.getWithdrawList();
            				// A null list from the response counts as zero rows.
            				int count = (withdrawals == null ? 0 : withdrawals.size());
            				boolean hasmore = true;
            				if (count > 0) {
            					// Clearing happens only when rows arrived, so an empty first page
            					// leaves the earlier rows on screen.
            					if (page == 1) {
            						MyCoinsWithdrawalHistoryActivity.this.withdrawals.clear();
            					}
            					MyCoinsWithdrawalHistoryActivity.this.withdrawals.addAll(withdrawals);
            				}
            				
            				adapter.notifyDataSetChanged();
            				
            				// Fewer than 30 rows means this was the last page; for example 12 rows
            				// sets hasmore false, shows the footer text and disables pull-up,
            				// while exactly 30 rows or a null list keeps loading enabled.
            				if (withdrawals != null && withdrawals.size() < 30) {
            					hasmore = false;
            				}
            				
            				if (scrollPending) {
            					if (count>0) {
    								listView.smoothScrollBy(100, 0);
    							}
    							scrollPending = false;
            				}
            				if (hasmore) {
            					footerText.setVisibility(View.GONE);
            				} else {
            					footerText.setVisibility(View.VISIBLE);
            				}
            				refreshView.setLoadMoreEnabled(hasmore);
                        }
                }
        }

        public class WithdrawalAdapter extends BaseAdapter {

                private Context context;

                private List<PayDiamondTopupBean> items;
                
                public WithdrawalAdapter(Context context, List<PayDiamondTopupBean> items) {
                        this.context = context;
                        this.items = items;
                }

                public int getCount() {
                        // A null list reports zero rows, which lets the empty view appear.
                        return (items != null ? items.size() : 0);
                }

                public Object getItem(int position) {
                        PayDiamondTopupBean item = null;
                        // Out-of-range positions clamp to the last row; for example, size 5 and
                        // position 7 return index 4, while a negative position or an empty list
                        // returns null.
                        if (position >= 0 && items != null && items.size() != 0) {
                                if (position >= items.size())
                                        item = items.get(items.size() - 1);
                                else
                                        item = items.get(position);
                        }
                        return item;
                }

                public long getItemId(int position) {
                        // The id is simply the position, with negative positions mapped to 0.
                        return (position >= 0 ? position : 0);
                }
                
                final public class ViewHolder {
                        TextView timeText;
                        TextView moneyText;
                        TextView stateText;
                }

                public View getView(int i, View convertView, ViewGroup viewGroup) {
                        View view = convertView;
                        ViewHolder holder = null;
                        // Row views are reused: a fresh inflate stores its three TextViews in a
                        // ViewHolder tag, and a recycled view reads them back from that tag.
                        if (view == null) {
                                holder = new ViewHolder();
                                LayoutInflater inflater = LayoutInflater.from(context);
                                view = inflater.inflate(R.layout.my_coins_withdrawal_history_adapter, null);
                                
                                holder.stateText = (TextView) view.findViewById(R.id.withdrawal_state);
                                holder.timeText = (TextView) view.findViewById(R.id.withdrawal_time);
                                holder.moneyText = (TextView) view.findViewById(R.id.withdrawal_money);
                                view.setTag(holder);
                        } else {
                                holder = (ViewHolder) convertView.getTag();
                        }
                        // Reads the list directly, so i must lie within the current list size.
                        PayDiamondTopupBean item = items.get(i);
                        if (item == null)
                                return null;
                        
                        String state = item.getState();
                        // This default text covers every state other than "1" and "2", including
                        // null.
                        String stateStr = context.getResources().getString(R.string.withdrawal_sate0);
                        if ("1".equals(state)) {
                        	stateStr = context.getResources().getString(R.string.withdrawal_sate1);
                        } else if ("2".equals(state)) {
                        	stateStr = context.getResources().getString(R.string.withdrawal_sate2);
                        }
                        // The chosen state text is placed into a format string before it is shown.
                        String stateInfo = String.format(context.getResources().getString(R.string.withdrawal_sate), stateStr);
                        holder.stateText.setText(stateInfo);
                        
                        holder.timeText.setText(TimeUtils.formatTime(item.getTime()));
                        
                        // The amount goes through ClockHelper formatting first and is then placed
                        // into the diamond_from_money format string.
                        String money = ClockHelper.formatMoneyString(item.getMoney());
                        String text = String.format(context.getResources().getString(R.string.diamond_from_money), money);
                        holder.moneyText.setText(text);
                        return view;
                }
        }

}
