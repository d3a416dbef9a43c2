/*
 * Shows the current user's revealed lottery goods as a paged list of 30 per page. onCreate checks
 * the network, starts the loading animation and runs LoadGoodsTask for page 1. The task fetches
 * through ClockApi off the main thread, then on the main thread hides the loading image and passes
 * the response to showResult, which fills goodsList and notifies GoodsAdapter. goodsList is the
 * single list read by showResult, the adapter and the item click handler. Pull gestures on the
 * refresh view post runnables that receive this activity, and pageNo and needScroll are
 * package-visible fields shared with showResult.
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
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryMeRevealActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullDownListener, PullUpListener {
    PullToRefreshView refreshView;
    private ListView listView;
    private GoodsAdapter adapter;
    private TextView footerText;
    private ImageView squareImage;
    private AnimationDrawable animation;
    
    /**
     * Rows behind the adapter; showResult replaces them when a first page arrives and appends to
     * them for any later page.
     */
    private List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
    /**
     * Page number sent in the request; showResult treats 1 as a fresh load that drops earlier
     * rows.
     */
    int pageNo = 1;
    int itemCount;
    /**
     * When true, showResult moves the list down 100 pixels after a non-empty page arrives, then
     * clears the flag whether or not any rows came back.
     */
    boolean needScroll = false;
    private Handler handler = new LotteryMeRevealHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_me_reveal);
        // 初始化
        initViews();
        // Without a connection no request is made, the loading image is never shown and the list
        // stays empty.
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            // Reset to 1 so that showResult clears any old rows when this first page arrives.
            pageNo = 1;
            showLoading();
            LotteryGoodsReq param = new LotteryGoodsReq();
            param.setNo("" + pageNo);
            // This page size must stay equal to the 30 that showResult compares against to decide
            // whether more pages exist.
            param.setSize("30");
            LoadGoodsTask task = new LoadGoodsTask(param);
            // Runs the fetch off the main thread; hideLoading and showResult follow in
            // onPostExecute.
            task.execute();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        /*** 开始统计 ***/
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        /*** 停止统计 ***/
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                playFinishAnimation();
                break;
        }
    }
    
    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // Posts a runnable holding this activity onto the refresh view's message queue, where it
        // runs on the main thread after 1000 ms.
        refreshView.postDelayed(new LotteryMeRevealRefresher(this), 1000);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same pattern as the footer load, but with a 100 ms delay.
        refreshView.postDelayed(new LotteryMeRevealLoadMoreRunnable(this), 100);
    }
    
    /**
     * Opens LotteryDetailActivity for the tapped row, passing the row's goods id and issue id as
     * the extras goodsId and issueId. Taps on an empty list, or at a position at or past the row
     * count (for example position 5 with 5 rows), return at once, so goodsList.get is never called
     * out of range. A null entry is skipped as well.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = goodsList == null ? 0 : goodsList.size();
        if (count == 0) {
            return;
        }
        if (position >= count) {
            return;
        }
        LotteryGoodsBean bean = goodsList.get(position);
        if (bean != null) {
            Intent intent = new Intent(activity, LotteryDetailActivity.class);
            intent.putExtra("goodsId", bean.getGoodsId());
            intent.putExtra("issueId", bean.getGoodsIssueId());
            startActivity(intent);
            playStartAnimation();
        }
    }
    
    /**
     * 初始化界面
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent; footerText lives in this view, and showResult switches its
        // visibility to show whether more pages exist.
        View view = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) view.findViewById(R.id.footer_txt);
        footerText.setVisibility(View.GONE);
        
        // 标题栏的返回键
        ImageView backImg = (ImageView) findViewById(R.id.leftButtonImg);
        backImg.setVisibility(View.VISIBLE);
        backImg.setBackgroundResource(R.drawable.selector_topbar_back);
        
        // 标题栏的文字
        TextView title = (TextView) findViewById(R.id.TextTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.lottery_me_reveal));
        
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        
        listView = (ListView) findViewById(R.id.lottery_listview);
        listView.setOnItemClickListener(this);
        // The ListView shows this empty view whenever the adapter reports zero rows, for example
        // before the first page arrives.
        listView.setEmptyView(findViewById(R.id.lottery_empty));
        adapter = new GoodsAdapter(handler);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LotteryMeRevealScrollListener(this));
        
        squareImage = (ImageView) findViewById(R.id.oneday_square_image);
        // The cast requires the image's drawable to be an AnimationDrawable; showLoading and
        // hideLoading start and stop it.
        animation = (AnimationDrawable) squareImage.getDrawable();
    }
    
    /**
     * 处理查询返回结果
     * 
     * @param res 返回结果
     */
    private void showResult(LotteryGoodsRes res) {
        // Applies a fetched page to the list and the footer. A null response clears every row.
        // Otherwise a non-empty page replaces the rows when pageNo is 1 and is appended for any
        // other page, while an empty or null goods list leaves the rows unchanged. hasMore is
        // false only when the goods list is present and shorter than 30, and a null goods list
        // keeps it true.
        boolean hasMore = true;
        if (res == null) {
            goodsList.clear();
            adapter.notifyDataSetChanged();
        } else {
            List<LotteryGoodsBean> goods = res.getGoodsList();
            int size = goods == null ? 0 : goods.size();
            if (size > 0) {
                if (pageNo == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(goods);
                adapter.notifyDataSetChanged();
            }
            
            // A page shorter than the requested 30 is taken as the last one. For example, 12 rows
            // set hasMore to false and show the footer, while exactly 30 rows keep it true even if
            // nothing follows.
            if (goods != null && goods.size() < 30) {
                hasMore = false;
            }
            
            if (needScroll) {
                if (size > 0) {
                    // smoothScrollBy takes a distance in pixels and a duration in milliseconds, so
                    // this moves the list 100 pixels down with no animation time.
                    listView.smoothScrollBy(100, 0);
                }
                // Cleared even after an empty page, so the next load does not scroll unless the
                // flag is set again.
                needScroll = false;
            }
        }
        if (hasMore) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
        }
        
        // Tells the refresh view whether a further page can be requested.
        refreshView.setHasMore(hasMore);
    }

    /**
     * Shows the loading image and starts its frame animation, skipping each step whose field is
     * null.
     */
    private void showLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.VISIBLE);
        }
        
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Undoes showLoading. onPostExecute calls it whether or not the fetch returned data, so the
     * loading image does not stay up after a request finishes.
     */
    private void hideLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.GONE);
        }
        
        if (animation != null) {
            animation.stop();
        }
    }
    
    /**
     * Fetches one page of the user's revealed goods with the request fixed at construction. An
     * AsyncTask instance can be executed only once, so every load needs a new task.
     */
    class LoadGoodsTask extends AsyncTask<String, Void, Boolean> {
        private LotteryGoodsReq request;
        private LotteryGoodsRes goodsRes;
        private StateBean state = new StateBean();
        
        public LoadGoodsTask(LotteryGoodsReq param) {
            this.request = param;
        }
        
        @Override
        protected Boolean doInBackground(String... arg0) {
            // Runs on a background thread; the response is kept in goodsRes for onPostExecute, and
            // a null response becomes false.
            goodsRes = ClockApi.getInstance().fetchMeRevealGoods(request, state);
            if (goodsRes != null) {
                return true;
            }
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideLoading();
            // A false result means the API returned null, so showResult is not called and the list
            // keeps its current rows.
            if (result) {
                showResult(goodsRes);
            }
        }
        
    }

    /**
     * Binds goodsList rows to lottery_me_reveal_adapter views, reusing row views through
     * ViewHolder tags. It reads the activity's goodsList directly, so the ListView redraws only
     * after notifyDataSetChanged follows a change to that list.
     */
    class GoodsAdapter extends BaseAdapter {
        final LotteryMeRevealActivity activity = LotteryMeRevealActivity.this;
        private DisplayImageOptions displayOptions;
        private Handler handler;
        
        public GoodsAdapter(Handler hand) {
            this.handler = hand;
            this.displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);
        }

        @Override
        public int getCount() {
            return goodsList != null ? goodsList.size() : 0;
        }

        /**
         * Returns null for a negative position or an empty list, and clamps positions past the end
         * to the last row: with 5 rows, getItem(7) returns the row at index 4.
         */
        @Override
        public Object getItem(int arg0) {
            LotteryGoodsBean bean = null;
            if (arg0 >= 0 && (goodsList != null && goodsList.size() != 0)) {
                int size = goodsList.size();
                if (arg0 >= size) {
                    bean = goodsList.get(size-1);
                } else {
                    bean = goodsList.get(arg0);
                }
            }
            return bean;
        }

        /**
         * Uses the position as the id, with negative positions mapped to 0.
         */
        @Override
        public long getItemId(int arg0) {
            return arg0 < 0 ? 0 : arg0;
        }

        /**
         * On first use, inflates a row and caches its child views in a ViewHolder stored as the
         * tag; recycled rows take the holder from the tag, so findViewById runs once per row view.
         * Unlike getItem, this method indexes goodsList directly, so arg0 must lie within the
         * list.
         */
        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lottery_me_reveal_adapter, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.lottery_me_layout);
                holder.congratulation = (ImageView) convertView.findViewById(R.id.lottery_congratulation);
                holder.photo = (ImageView) convertView.findViewById(R.id.lottery_me_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.lottery_me_name);
                holder.issueText = (TextView) convertView.findViewById(R.id.lottery_me_issue_id);
                holder.attendText = (TextView) convertView.findViewById(R.id.lottery_me_attend);
                holder.luckyCodeText = (TextView) convertView.findViewById(R.id.lottery_me_lucky_code);
                holder.luckyUserText = (TextView) convertView.findViewById(R.id.reveal_lucky_username);
                holder.luckyAttendText = (TextView) convertView.findViewById(R.id.lottery_lucky_attend_cnt);
                holder.buyButton = (Button) convertView.findViewById(R.id.lottery_next_buy);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            LotteryGoodsBean bean = goodsList.get(arg0);
            ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.photo, displayOptions);
            // 当前用户中奖时高亮显示
            if (app.getUserId().equals(bean.getLuckyUserId())) {
                holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.lottery_congratulation_bg));
                holder.congratulation.setVisibility(View.VISIBLE);
            } else {
                holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                holder.congratulation.setVisibility(View.GONE);
            }
            
            holder.nameText.setText(bean.getGoodsNm());
            holder.issueText.setText(String.format(
                    activity.getResources().getString(R.string.lottery_issue_id),
                    bean.getGoodsIssueId()));
            holder.attendText.setText(String.format(
                    activity.getResources().getString(R.string.lottery_me_attend),
                    bean.getMeAttendCnt()));
            
            String luckyCode = bean.getLuckyCode();
            holder.luckyCodeText.setText(String.format(
                    activity.getResources().getString(R.string.reveal_lucky_code),
                    luckyCode));
            
            String username = bean.getLuckyUserNm();
            holder.luckyUserText.setText(username);
            
            holder.luckyAttendText.setText(String.format(
                    activity.getResources().getString(R.string.reveal_lucky_attend_cnt),
                    bean.getLuckyAttendCnt()));
            
            // A new listener is made on every bind, so a recycled row's button acts on the bean it
            // now shows rather than on the first one it displayed.
            holder.buyButton.setOnClickListener(new LotteryMeRevealDetailClickListener(this, bean));
            
            return convertView;
        }
        
        /**
         * Child views of one row, looked up once and kept as that row's tag.
         */
        class ViewHolder {
            LinearLayout layout;
            ImageView congratulation;
            ImageView photo;
            TextView nameText;
            TextView issueText;
            TextView attendText;
            TextView luckyCodeText;
            TextView luckyUserText;
            TextView luckyAttendText;
            Button buyButton;
        }
    }

}
