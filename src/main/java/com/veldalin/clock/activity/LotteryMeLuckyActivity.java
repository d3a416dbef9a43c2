/*
 * Shows the user's won lottery goods in a pull-to-refresh list and lets each row act on its
 * delivery status. Each time the screen resumes and the network check passes, the loading
 * animation starts and LoadLuckyTask fetches page pageNo with a page size of 30 on a background
 * thread. Its result comes back on the UI thread to applyResult, which fills luckyList, refreshes
 * LuckyAdapter and tells the pull view whether more pages exist. luckyList is the one list that
 * the adapter, the item click handler and applyResult all read. Pull gestures post runnables that
 * hold this activity, and row buttons get listeners built from the adapter and that row's bean.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.bean.LotteryGoodsReq;
import com.veldalin.clock.bean.LotteryGoodsRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryMeLuckyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListener, PullUpListener {
    
    PullToRefreshView pullToRefreshView;
    
    private ListView listView;
    
    LuckyAdapter adapter;
    
    private TextView footerText;
    
    private ImageView squareImage;
    
    private AnimationDrawable squareAnim;
    
    /**
     * Page number sent with each request. It is set to 1 on creation, and applyResult treats page
     * 1 as a fresh load that replaces the list. It is package-private, so other classes in the
     * package can reach it.
     */
    int pageNo = 1;
    
    int scrollTalTo;
    
    /**
     * When set, the next non-null result nudges the list if it added rows. The flag is then
     * cleared whether or not rows were added.
     */
    boolean scrollToBottom = false;
    
    /**
     * Backing list for the adapter. It is only cleared and refilled, never reassigned here, so the
     * adapter always reads the same object.
     */
    private List<LotteryGoodsBean> luckyList = new ArrayList<LotteryGoodsBean>();
    
    /**
     * Field initialisers run before onCreate, so the handler already exists when initViews passes
     * it to LuckyAdapter.
     */
    private Handler handler = new LotteryMeLuckyHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_me_lucky);
        initViews();
        pageNo = 1;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refetches the current page.
        // With no network nothing is fetched and the list keeps its contents.
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            showLoading();
            LotteryGoodsReq req = new LotteryGoodsReq();
            // Page number and size travel as strings. The size of 30 must match the threshold in
            // applyResult that decides whether more pages exist.
            req.setNo("" + pageNo);
            req.setSize("30");
            new LoadLuckyTask(req).execute();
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
        // Rejects any position at or beyond the loaded rows, so get() is never called with an
        // index past the end.
        int count = luckyList == null ? 0 : luckyList.size();
        if (count == 0 || position >= count) return;
        LotteryGoodsBean bean = luckyList.get(position);
        if (bean == null) return;
        Intent intent = new Intent(activity, LotteryMeDeliveryStatusActivity.class);
        // The whole bean goes to the delivery screen under this key, so that screen must read the
        // same key.
        intent.putExtra("lottery_lucky_bean", bean);
        startActivity(intent);
        playStartAnimation();
    }
    
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The footer layout is inflated only to obtain footerText, which applyResult shows once
        // the last page is reached.
        View footerView = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_txt);
        footerText.setVisibility(View.GONE);
        
        ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.selector_topbar_back);
        
        TextView TextTitle = (TextView) findViewById(R.id.TextTitle);
        TextTitle.setVisibility(View.VISIBLE);
        TextTitle.setText(getResources().getString(R.string.lottery_me_lucky));
        
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        pullToRefreshView.setPullUpListener(this);
        pullToRefreshView.setPullDownListener(this);
        
        listView = (ListView)findViewById(R.id.lottery_listview);
        listView.setOnItemClickListener(this);
        // The empty view takes the list's place while the adapter reports zero items.
        listView.setEmptyView(findViewById(R.id.lottery_empty));
        adapter = new LuckyAdapter(handler);
        listView.setAdapter(adapter);
        
        listView.setOnScrollListener(new LotteryMeLuckyScrollListener(this));
        
        squareImage = (ImageView) findViewById(R.id.oneday_square_image);
        // The loading spinner is this ImageView's drawable, so the layout must give it an
        // AnimationDrawable or this cast throws.
        squareAnim = (AnimationDrawable)squareImage.getDrawable();
    }
    
    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // Posts a LotteryMeLuckyRefresher holding this activity after one second; pull down
        // instead posts a LotteryMeLuckyLoadMoreRunnable after 100 ms.
        pullToRefreshView.postDelayed(new LotteryMeLuckyRefresher(this), 1000);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pullToRefreshView.postDelayed(new LotteryMeLuckyLoadMoreRunnable(this), 100);
    }
    
    /**
     * Binds rows from the outer luckyList, so changes to that list appear after
     * notifyDataSetChanged.
     */
    class LuckyAdapter extends BaseAdapter {
        final LotteryMeLuckyActivity activity = LotteryMeLuckyActivity.this;
        
        private DisplayImageOptions imageOptions;
        
        Handler handler;
        
        public LuckyAdapter(Handler handler) {
            this.handler = handler;
            // Display options are built once and reused for every row image.
            imageOptions = ClockHelper.buildDisplayOptions(true, true, 1);
        }
        
        @Override
        public int getCount() {
            return luckyList == null ? 0 : luckyList.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Returns null for a negative position or an empty list, and clamps a position that is
            // too large to the last item. For example, with 3 items, position 5 returns the item
            // at index 2.
            if (position < 0 || luckyList == null || luckyList.size() == 0) return null;
            int size = luckyList.size();
            if (position >= size) {
                return luckyList.get(size - 1);
            } else {
                return luckyList.get(position);
            }
        }
        
        @Override
        public long getItemId(int position) {
            // The position doubles as the id, and negative positions map to 0.
            return position < 0 ? 0 : position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row looks up its views once and stores them in its tag, and
            // a reused row takes them back from the tag.
            LuckyViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                holder = new LuckyViewHolder();
                convertView = inflater.inflate(R.layout.lottery_me_lucky_adapter, null);
                holder.image = (ImageView)convertView.findViewById(R.id.lottery_me_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.lottery_me_name);
                holder.issueIdText = (TextView) convertView.findViewById(R.id.lottery_me_issue_id);
                holder.attendText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_attend);
                holder.needText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_need);
                holder.luckyCodeText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_code);
                holder.revealTimeText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_reveal_time);
                holder.addAddressButton = (Button) convertView.findViewById(R.id.lottery_me_luckya_add_address);
                holder.deliveryWaitText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_delivery_wait);
                holder.ongoingLayout = (RelativeLayout) convertView.findViewById(R.id.lottery_me_lucky_delivery_ongoing_layout);
                holder.receiveButton = (Button) convertView.findViewById(R.id.lottery_me_lucky_delivery_receive);
                holder.deliveryFinishText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_delivery_finish);
                holder.nextBuyButton = (Button) convertView.findViewById(R.id.lottery_next_buy);
                convertView.setTag(holder);
            } else {
                holder = (LuckyViewHolder) convertView.getTag();
            }
            
            LotteryGoodsBean bean = luckyList.get(position);
            String photo = bean.getPhoto();
            ImageLoader.getInstance().displayImage(photo, holder.image, imageOptions);
            holder.nameText.setText(bean.getGoodsNm());
            holder.issueIdText.setText(String.format(activity.getResources().getString(R.string.lottery_issue_id), bean.getGoodsIssueId()));
            holder.attendText.setText(String.format(activity.getResources().getString(R.string.lottery_me_lucky_attend), bean.getMeAttendCnt()));
            holder.needText.setText(String.format(activity.getResources().getString(R.string.lottery_me_lucky_need), bean.getNeedCnt()));
            holder.luckyCodeText.setText(bean.getLuckyCode());
            holder.revealTimeText.setText(String.format(activity.getResources().getString(R.string.reveal_time), TimeUtils.formatTime(bean.getRevealTime())));
            
            // All four delivery controls are hidden first, because a recycled row may still show
            // the previous row's control.
            holder.addAddressButton.setVisibility(View.GONE);
            holder.deliveryWaitText.setVisibility(View.GONE);
            holder.ongoingLayout.setVisibility(View.GONE);
            holder.deliveryFinishText.setVisibility(View.GONE);
            
            // Show only the control that matches the delivery status
            String deliveryStatus = bean.getDeliveryStatus();
            // A status other than these four, including null, leaves every delivery control
            // hidden.
            if ("0".equals(deliveryStatus)) {
                holder.addAddressButton.setVisibility(View.VISIBLE);
            } else if ("10".equals(deliveryStatus)) {
                holder.deliveryWaitText.setVisibility(View.VISIBLE);
            } else if ("20".equals(deliveryStatus)) {
                holder.ongoingLayout.setVisibility(View.VISIBLE);
            } else if ("30".equals(deliveryStatus)) {
                holder.deliveryFinishText.setVisibility(View.VISIBLE);
            }
            
            // Listeners are replaced on every bind, so a recycled row's buttons act on the bean it
            // now shows and not the one it showed before.
            holder.addAddressButton.setOnClickListener(new LotteryMeLuckyAddressClickListener(LuckyAdapter.this, bean));
            holder.receiveButton.setOnClickListener(new LotteryMeLuckyConfirmDeliveryClickListener(LuckyAdapter.this, bean));
            holder.nextBuyButton.setOnClickListener(new LotteryMeLuckyDetailClickListener(LuckyAdapter.this, bean));
            
            return convertView;
        }
        
        class LuckyViewHolder {
            ImageView image;
            TextView nameText;
            TextView issueIdText;
            TextView attendText;
            TextView needText;
            TextView luckyCodeText;
            TextView revealTimeText;
            Button addAddressButton;
            TextView deliveryWaitText;
            RelativeLayout ongoingLayout;
            Button receiveButton;
            TextView deliveryFinishText;
            Button nextBuyButton;
        }
        
    }
    
    /**
     * Merges one page into luckyList and updates the footer and the pull view. A null result
     * clears the list. A non-empty page replaces the list on page 1 and is appended on later
     * pages, while an empty page changes nothing. Fewer than 30 items marks the last page: a page
     * of 12 sets hasMore to false, shows footerText and passes false to the pull view. A null
     * goods list leaves hasMore true.
     */
    private void applyResult(LotteryGoodsRes res) {
        boolean hasMore = true;
        int addCount = 0;
        if (res == null) {
            luckyList.clear();
            adapter.notifyDataSetChanged();
        } else {
            List<LotteryGoodsBean> list = res.getGoodsList();
            
            addCount = list == null ? 0 : list.size();
            if (addCount > 0) {
                if (pageNo == 1) {
                    luckyList.clear();
                }
                luckyList.addAll(list);
                adapter.notifyDataSetChanged();
            }
            if (list != null && list.size() < 30) {
                hasMore = false;
            }
            
            if (scrollToBottom) {
                if (addCount > 0) {
                    // smoothScrollBy takes a distance and a duration, so this moves the list 100
                    // pixels with zero duration.
                    listView.smoothScrollBy(100, 0);
                }
                scrollToBottom = false;
            }
        }
        if (hasMore) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
        
        pullToRefreshView.setHasMore(hasMore);
    }
    
    /**
     * Loads one page of the user's won goods in the background.
     */
    class LoadLuckyTask extends AsyncTask<String, Void, Boolean>{
        
        /**
         * Passed to the API call; its contents are not read afterwards in this class.
         */
        private StateBean state = new StateBean();
        
        private LotteryGoodsRes result;
        
        private LotteryGoodsReq request;
        
        public LoadLuckyTask (LotteryGoodsReq request) {
            this.request = request;
        }
        
        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a background thread, and the result reaches onPostExecute through this
            // field.
            result = ClockApi.getInstance().fetchMeLuckyGoods(request, state);
            return result != null ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean Re) {
            super.onPostExecute(Re);
            // Runs on the UI thread. The spinner stops whether or not the fetch succeeded, and a
            // null result leaves the list and footer untouched, so applyResult's null branch is
            // not reached from this task.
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
