/*
 * Lists the lottery goods the user is currently taking part in, with a countdown and a progress
 * bar on each row. Each resume that passes the network check starts the loading animation and runs
 * LoadOngoingTask, which fetches the whole list on a background thread with no paging. On the UI
 * thread, applyResult replaces ongoingList, restarts the adapter's base time and redraws. Each
 * row's remaining time is the server countdown minus the time elapsed since that base time, and
 * this value decides which reveal layout shows and whether the chronometer runs. Tapping a row
 * opens the goods detail screen.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LotteryChronometer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryMeOngoingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private ListView listView;
    
    private OngoingAdapter adapter;
    
    private ImageView squareImage;
    
    private AnimationDrawable squareAnim;
    
    int scrollTalTo;
    
    /**
     * Field initialisers run before onCreate, so the handler exists when initViews passes it to
     * OngoingAdapter.
     */
    private Handler handler = new LotteryMeOngoingHandler(this);
    
    /**
     * The adapter, onItemClick and applyResult all read this list, which is cleared and refilled
     * rather than reassigned.
     */
    private List<LotteryGoodsBean> ongoingList = new ArrayList<LotteryGoodsBean>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_me_ongoing);
        
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the full list on every resume. With no network nothing loads and the rows keep
        // their last contents.
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            showLoading();
            new LoadOngoingTask().execute();
        }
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
        case R.id.leftButton:
            finish();
            playFinishAnimation();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects any position at or beyond the loaded rows before calling get().
        int count = ongoingList == null ? 0 : ongoingList.size();
        if (count == 0 || position >= count) return;
        LotteryGoodsBean bean = ongoingList.get(position);
        if (bean == null) return;
        Intent intent = new Intent(activity, LotteryDetailActivity.class);
        // The detail screen receives the goods id and issue id as two extras under these keys.
        intent.putExtra("goodsId", bean.getGoodsId());
        intent.putExtra("issueId", bean.getGoodsIssueId());
        startActivity(intent);
        playStartAnimation();
    }
    
    private void initViews() {
        ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.selector_topbar_back);
        
        TextView TextTitle = (TextView) findViewById(R.id.TextTitle);
        TextTitle.setVisibility(View.VISIBLE);
        TextTitle.setText(getResources().getString(R.string.lottery_me_ongoing));
        
        listView = (ListView)findViewById(R.id.lottery_listview);
        listView.setOnItemClickListener(this);
        // The empty view takes the list's place while the adapter reports zero items.
        listView.setEmptyView(findViewById(R.id.lottery_empty));
        adapter = new OngoingAdapter(handler);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LotteryMeOngoingScrollListener(this));
        
        squareImage = (ImageView) findViewById(R.id.oneday_square_image);
        // The spinner is this ImageView's drawable, so the layout must supply an AnimationDrawable
        // or this cast throws.
        squareAnim = (AnimationDrawable)squareImage.getDrawable();
    }
    
    class OngoingAdapter extends BaseAdapter {
        final LotteryMeOngoingActivity activity = LotteryMeOngoingActivity.this;
        
        /**
         * Time in milliseconds since the epoch at which the current data was loaded. getView
         * subtracts the time elapsed since then from each server countdown.
         */
        private long baseTime;
        
        private DisplayImageOptions imageOptions;
        
        private Handler handler;
        
        public OngoingAdapter(Handler handler) {
            baseTime = System.currentTimeMillis();
            this.handler = handler;
            imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
        }
        
        @Override
        public int getCount() {
            return ongoingList == null ? 0 : ongoingList.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Returns null for a negative position or an empty list, and clamps a position past
            // the end to the last item.
            if (position < 0 || ongoingList == null || ongoingList.size() == 0) return null;
            int size = ongoingList.size();
            if (position >= size) {
                return ongoingList.get(size - 1);
            } else {
                return ongoingList.get(position);
            }
        }
        
        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and negative positions map to 0.
            return position < 0 ? 0 : position;
        }
        
        /**
         * Called after each load, so countdowns are measured from the moment fresh server values
         * arrived. Without it, rows would subtract time elapsed since an earlier load and show too
         * little time left.
         */
        public void resetBaseTime() {
            baseTime = System.currentTimeMillis();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their looked-up views in the tag, so findViewById runs only once
            // per row view.
            OngoingViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                holder = new OngoingViewHolder();
                convertView = inflater.inflate(R.layout.lottery_me_ongoing_adapter, null);
                
                holder.revealLayout2 = (RelativeLayout) convertView.findViewById(R.id.lottery_me_reveal_layout2);
                holder.revealLayout3 = (RelativeLayout) convertView.findViewById(R.id.lottery_me_reveal_layout3);
                
                holder.ongoingLayout = (RelativeLayout) convertView.findViewById(R.id.ongoing_layout);
                holder.moreOneHourText = (TextView) convertView.findViewById(R.id.ongoing_more_one_hours);
                
                holder.image = (ImageView) convertView.findViewById(R.id.lottery_me_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.lottery_me_name);
                holder.issueIdText = (TextView) convertView.findViewById(R.id.lottery_me_issue_id);
                holder.attendText = (TextView) convertView.findViewById(R.id.lottery_me_attend);
                holder.countdown = (LotteryChronometer) convertView.findViewById(R.id.ongoing_countdown);
                
                holder.needCntText = (TextView) convertView.findViewById(R.id.ongoing_need_cnt);
                holder.remainderText = (TextView) convertView.findViewById(R.id.ongoing_remainder);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ongoing_progress_bar);
                
                holder.nextBuyButton = (Button) convertView.findViewById(R.id.lottery_next_buy);
                holder.addButton = (Button) convertView.findViewById(R.id.ongoing_add);
                
                convertView.setTag(holder);
            } else {
                holder = (OngoingViewHolder) convertView.getTag();
            }
            LotteryGoodsBean bean = ongoingList.get(position);
            AppLogger.logDebug("test_log1", "Lottery : ongoing : sssssssssssssssssssssssss : 55 ");
            // Remaining time is the server countdown minus the time elapsed since the data was loaded
            long countDown = ClockHelper.parseLongSafe(bean.getCountDown());
            long diff = System.currentTimeMillis() - baseTime;
            // For example, a server countdown of 5,000,000 ms loaded 1,000,000 ms ago leaves
            // 4,000,000 ms.
            long countDownLeft = countDown - diff;
            holder.countdown.setRemainingTime(countDownLeft);
            // A new listener is set on every bind, so it refers to the holder of the row now
            // shown.
            holder.countdown.setCountdownListener(new LotteryMeOngoingChronometerListener(OngoingAdapter.this, holder));
            
            // When isFinish is "0", the third layout shows and the clock stops regardless of the
            // time left. Otherwise, when isReveal is "1", the third layout shows only once the
            // time is used up. In every other case the second layout shows, even when the time has
            // run out.
            if ("0".equals(bean.getIsFinish())) {
                holder.revealLayout2.setVisibility(View.GONE);
                holder.revealLayout3.setVisibility(View.VISIBLE);
                holder.countdown.stopCountdown();
            } else if ("1".equals(bean.getIsReveal())) {
                if (countDownLeft <= 0) {
                    holder.revealLayout2.setVisibility(View.GONE);
                    holder.revealLayout3.setVisibility(View.VISIBLE);
                    holder.countdown.stopCountdown();
                } else {
                    holder.revealLayout2.setVisibility(View.VISIBLE);
                    holder.revealLayout3.setVisibility(View.GONE);
                    AppLogger.logDebug("test_log1", "Lottery : count down : LotteryMeOngoingActivity : countDown = " + countDownLeft);
                    // 3,600,000 ms is one hour. With 4,000,000 ms left, the more-than-an-hour text
                    // shows and the clock is stopped; with 3,000,000 ms left, the running
                    // countdown shows instead.
                    if (countDownLeft >= 3600000) {
                        holder.ongoingLayout.setVisibility(View.GONE);
                        holder.moreOneHourText.setVisibility(View.VISIBLE);
                        holder.countdown.stopCountdown();
                    } else {
                        holder.ongoingLayout.setVisibility(View.VISIBLE);
                        holder.moreOneHourText.setVisibility(View.GONE);
                        holder.countdown.startCountdown();
                    }
                }
                
            } else {
                holder.revealLayout2.setVisibility(View.VISIBLE);
                holder.revealLayout3.setVisibility(View.GONE);
                
                AppLogger.logDebug("test_log1", "Lottery : count down : LotteryMeOngoingActivity : countDown = " + countDownLeft);
                // Same one-hour split as above. Here a negative countDownLeft falls below the
                // threshold, so the countdown still starts.
                if (countDownLeft >= 3600000) {
                    holder.ongoingLayout.setVisibility(View.GONE);
                    holder.moreOneHourText.setVisibility(View.VISIBLE);
                    holder.countdown.stopCountdown();
                } else {
                    holder.ongoingLayout.setVisibility(View.VISIBLE);
                    holder.moreOneHourText.setVisibility(View.GONE);
                    holder.countdown.startCountdown();
                }
            }
            
            String photo = bean.getPhoto();
            ImageLoader.getInstance().displayImage(photo, holder.image, imageOptions);
            holder.nameText.setText(bean.getGoodsNm());
            holder.issueIdText.setText(String.format(activity.getResources().getString(R.string.lottery_issue_id), bean.getGoodsIssueId()));
            holder.attendText.setText(String.format(activity.getResources().getString(R.string.lottery_me_attend), bean.getMeAttendCnt()));
            
            // Counts arrive as strings. With need 100 and attend 40, the remainder shows 60 and
            // the bar fills 40 of 100.
            int need = ClockHelper.parseIntSafe(bean.getNeedCnt());
            int attend = ClockHelper.parseIntSafe(bean.getAttendCnt());
            holder.needCntText.setText(String.format(activity.getResources().getString(R.string.lottery_cart_need), need));
            holder.remainderText.setText("" + (need - attend));
            holder.progressBar.setMax(need);
            holder.progressBar.setProgress(attend);
            
            // Listeners are replaced on every bind, so a recycled row's buttons act on the bean it
            // currently shows.
            holder.nextBuyButton.setOnClickListener(new LotteryMeOngoingDetailClickListener(OngoingAdapter.this, bean));
            holder.addButton.setOnClickListener(new LotteryMeOngoingIssueClickListener(OngoingAdapter.this, bean));
            
            return convertView;
        }
        
        class OngoingViewHolder {
            
            RelativeLayout revealLayout2;
            
            RelativeLayout revealLayout3;
            
            RelativeLayout ongoingLayout;
            
            ImageView image;
            
            TextView nameText;
            
            TextView issueIdText;
            
            TextView attendText;
            
            TextView needCntText;
            
            TextView remainderText;
            
            TextView moreOneHourText;
            
            ProgressBar progressBar;
            
            Button nextBuyButton;
            
            Button addButton;
            
            LotteryChronometer countdown;
        }
    }
    
    /**
     * Its only caller is LoadOngoingTask, which passes a non-null result, so res is not checked
     * here. A null goods list keeps the old rows but still resets the base time and redraws.
     */
    private void applyResult(LotteryGoodsRes res) {
        List<LotteryGoodsBean> list = res.getGoodsList();
        if (list != null) {
            ongoingList.clear();
            ongoingList.addAll(list);
        }
        adapter.resetBaseTime();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Loads the goods the user is currently taking part in.
     */
    private class LoadOngoingTask extends AsyncTask<String, Void, Boolean>{
        
        /**
         * Passed to the API call; its contents are not read afterwards in this class.
         */
        private StateBean state = new StateBean();
        
        private LotteryGoodsRes result;
        
        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a background thread, and the result reaches onPostExecute through this
            // field.
            result = ClockApi.getInstance().fetchMeOngoingGoods(state);
            return result != null ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean Re) {
            super.onPostExecute(Re);
            // Runs on the UI thread. The spinner stops in every case, and a failed fetch leaves
            // the list and base time as they were.
            hideLoading();
            if (Re) {
                applyResult(result);
            }
        }
        
    }
    
    /**
     * Each step checks for null, so a missing view or drawable skips only that step.
     */
    private void showLoading(){
        if(squareImage != null){
            squareImage.setVisibility(View.VISIBLE);
        }
        if(squareAnim != null){
            squareAnim.start();
        }
    }
    
    private void hideLoading(){
        if(squareImage != null){
            squareImage.setVisibility(View.GONE);
        }
        if(squareAnim != null){
            squareAnim.stop();
        }
    }
    
}
