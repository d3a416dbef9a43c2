/*
 * Shows the past revealed issues of one goods item, with their winners, as a paged list of 30 per
 * page. The goods id comes from the launching intent. onCreate checks the network, shows the
 * loading animation and runs LoadPastGoodsTask, which fetches through ClockApi in the background.
 * Then, on the main thread, the task hides the loading image and passes a non-null response to
 * showResult. showResult fills goodsList, which PastGoodsAdapter reads directly for each row, and
 * sets the footer and the refresh view's more-pages state. Pull gestures post runnables that
 * receive this activity and share pageNo and needScroll with showResult.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryPastRevealActivity extends BaseActivity implements View.OnClickListener,
        PullDownListener, PullUpListener {
    PullToRefreshView refreshView;
    private ListView listView;
    private PastGoodsAdapter adapter;
    private TextView footerText;
    private ImageView squareImage;
    private AnimationDrawable animation;
    
    private List<LotteryGoodsBean> goodsList = new ArrayList<LotteryGoodsBean>();
    int pageNo = 1;
    int itemCount;
    boolean needScroll = false;
    
    /**
     * Sent in every request to name the goods whose past issues are listed; it keeps its initial
     * value unless the intent carries goods_id.
     */
    String goodsId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_past_reveal);
        
        // 获取商品编号
        Intent intent = getIntent();
        if (intent.hasExtra("goods_id")) {
            goodsId = intent.getStringExtra("goods_id");
        }
        
        // 初始化
        initViews();
        // Without a connection no request is made and no loading image is shown. pageNo is not
        // reset here, so the first request uses the field's initial value of 1.
        if (NetworkUtils.checkNetworkWithToast(activity)) {
            showLoading();
            LotteryGoodsReq param = new LotteryGoodsReq();
            param.setGoodsId(goodsId);
            param.setNo("" + pageNo);
            // Must stay equal to the 30 that showResult compares against when deciding whether
            // more pages exist.
            param.setSize("30");
            LoadPastGoodsTask task = new LoadPastGoodsTask(param);
            // A fresh task is built for each request, since an AsyncTask instance can be executed
            // only once.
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
        // Posts a runnable holding this activity onto the refresh view's queue, where it runs on
        // the main thread after 1000 ms.
        refreshView.postDelayed(new PastRevealRefreshRunnable(this), 1000);
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same pattern as the footer load, but with a 100 ms delay.
        refreshView.postDelayed(new PastRevealLoadMoreRunnable(this), 100);
    }
    
    /**
     * 初始化界面
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent; showResult switches footerText's visibility to mark the last
        // page.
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
        title.setText(getResources().getString(R.string.lottery_detail_past));
        
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        
        listView = (ListView) findViewById(R.id.lottery_listview);
        // The ListView shows this empty view whenever the adapter reports zero rows.
        listView.setEmptyView(findViewById(R.id.lottery_empty));
        
        adapter = new PastGoodsAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PastRevealScrollListener(this));
        
        squareImage = (ImageView) findViewById(R.id.oneday_square_image);
        // The cast requires the image's drawable to be an AnimationDrawable, which showLoading and
        // hideLoading start and stop.
        animation = (AnimationDrawable) squareImage.getDrawable();
    }
    
    /**
     * 处理查询返回结果
     * 
     * @param res 返回结果
     */
    private void showResult(LotteryGoodsRes res) {
        // Applies a fetched page. A null response clears every row. A non-empty page replaces the
        // rows when pageNo is 1 and is appended otherwise, while an empty or null goods list
        // leaves the rows unchanged. hasMore turns false only for a present goods list shorter
        // than 30.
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
            
            // For example, a page of 7 rows sets hasMore to false and shows the footer, while a
            // full page of 30 keeps more loading enabled.
            if (goods != null && goods.size() < 30) {
                hasMore = false;
            }
            
            if (needScroll) {
                if (size > 0) {
                    // Moves the list 100 pixels down with a duration of 0 ms, and only when the
                    // page brought rows.
                    listView.smoothScrollBy(100, 0);
                }
                // Cleared even after an empty page, so a later load does not scroll unless the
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

    private void showLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.VISIBLE);
        }
        
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Called from onPostExecute whether or not data came back, so the loading image is hidden
     * after every finished request.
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
     * Fetches one page of past revealed goods for the request given at construction; each load
     * needs a new instance.
     */
    class LoadPastGoodsTask extends AsyncTask<String, Void, Boolean> {
        private LotteryGoodsReq request;
        private LotteryGoodsRes goodsRes;
        private StateBean state = new StateBean();
        
        public LoadPastGoodsTask(LotteryGoodsReq param) {
            this.request = param;
        }
        
        @Override
        protected Boolean doInBackground(String... arg0) {
            // Runs on a background thread; the response is stored for onPostExecute, and a null
            // response becomes false.
            goodsRes = ClockApi.getInstance().fetchPastRevealGoods(request, state);
            if (goodsRes != null) {
                return true;
            }
            return false;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideLoading();
            // On a false result showResult is skipped, so the rows already shown stay as they
            // were.
            if (result) {
                showResult(goodsRes);
            }
        }
        
    }
    
    /**
     * Binds goodsList rows to lottery_past_reveal_adapter views, reusing row views through
     * PastViewHolder tags. Its private constructor can still be called by the enclosing activity,
     * because Java grants access to private members within the same top-level class.
     */
    class PastGoodsAdapter extends BaseAdapter {
        final LotteryPastRevealActivity owner = LotteryPastRevealActivity.this;
        private DisplayImageOptions displayOptions;
        
        private PastGoodsAdapter() {
            this.displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);
        }

        @Override
        public int getCount() {
            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null for a negative position or an empty list, and clamps positions past the
            // end to the last row: with 3 rows, getItem(4) returns the row at index 2.
            LotteryGoodsBean bean = null;
            if (arg0 >= 0 && (goodsList != null && goodsList.size() != 0)) {
                int size = goodsList.size();
                if (arg0 >= size) {
                    bean = goodsList.get(size - 1);
                } else {
                    bean = goodsList.get(arg0);
                }
            }
            return bean;
        }

        @Override
        public long getItemId(int arg0) {
            // Uses the position as the id, with negative positions mapped to 0.
            return arg0 < 0 ? 0 : arg0;
        }

        /**
         * Inflates a row and caches its child views on first use, and takes them from the tag when
         * a row is recycled. It indexes goodsList directly, so arg0 must be within the list.
         */
        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            PastViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                holder = new PastViewHolder();
                convertView = inflater.inflate(R.layout.lottery_past_reveal_adapter, null);
                holder.item = (LinearLayout) convertView.findViewById(R.id.lottery_past_reveal_item);
                holder.issueText = (TextView) convertView.findViewById(R.id.past_reveal_issue);
                holder.timeText = (TextView) convertView.findViewById(R.id.past_reveal_time);
                holder.photo = (CircularImage) convertView.findViewById(R.id.photo);
                holder.usernameText = (TextView) convertView.findViewById(R.id.past_reveal_username);
                holder.attendText = (TextView) convertView.findViewById(R.id.past_reveal_attend);
                holder.luckyCodeText = (TextView) convertView.findViewById(R.id.past_reveal_lucky_code);
                
                convertView.setTag(holder);
            } else {
                holder = (PastViewHolder) convertView.getTag();
            }
            
            LotteryGoodsBean bean = goodsList.get(arg0);
            
            holder.issueText.setText(bean.getGoodsIssueId());
            holder.timeText.setText(TimeUtils.formatTime(bean.getRevealTime()));
            // 显示中奖者头像
            CustomImageLoader.getInstance().displayImage2(bean.getLuckyUserId(), bean.getLuckyUserPhoto(), holder.photo);
            holder.usernameText.setText(bean.getLuckyUserNm());
            holder.attendText.setText(bean.getLuckyAttendCnt());
            holder.luckyCodeText.setText(bean.getLuckyCode());
            
            // A new listener is attached on every bind, so a recycled row responds with the bean
            // it currently shows.
            holder.item.setOnClickListener(new PastRevealWinnerClickListener(this, bean));
            
            return convertView;
        }

        /**
         * Child views of one past-reveal row, looked up once and stored as the row's tag.
         */
        class PastViewHolder {
            LinearLayout item;
            TextView issueText;
            TextView timeText;
            CircularImage photo;
            TextView usernameText;
            TextView attendText;
            TextView luckyCodeText;
        }
    }
}
