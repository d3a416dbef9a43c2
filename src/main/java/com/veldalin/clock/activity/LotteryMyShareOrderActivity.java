/*
 * Lists the user's share orders under a pull-down refresh view with a loading animation. Each time
 * the activity resumes, it resets pageNo to 1 and calls loadData. loadData starts ShareOrderTask
 * with the page number and the page size of 30 as strings and gives it the handler built on this
 * activity. Results reach the screen through that handler, not through this class. hideLoading is
 * package-visible, so code elsewhere in this package can stop the loading image.
 */
package com.veldalin.clock.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.adapter.MyShareOrderAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.MyShareOrderBean;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.task.ShareOrderTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LotteryMyShareOrderActivity extends BaseActivity implements View.OnClickListener, PullDownListener {
    PullToRefreshView refreshView;
    ListView listView;
    MyShareOrderAdapter adapter;
    int pageNo = 1;
    private final int pageSize = 30;
    /**
     * This same list object is handed to MyShareOrderAdapter in initViews.
     */
    List<MyShareOrderBean> shareOrders = new ArrayList<MyShareOrderBean>();
    private ImageView squareImage;
    private AnimationDrawable animation;
    boolean needScroll = false;
    Handler handler = new LotteryMyShareOrderHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_my_share_order);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume means that returning to this screen reloads the
        // first page.
        pageNo = 1;
        loadData();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void initViews() {
        // 标题栏的返回键
        ImageView backImg = (ImageView) findViewById(R.id.leftButtonImg);
        backImg.setVisibility(View.VISIBLE);
        backImg.setBackgroundResource(R.drawable.selector_topbar_back);
        
        // 标题栏的文字
        TextView title = (TextView) findViewById(R.id.TextTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.my_share_order_title);
        
        adapter = new MyShareOrderAdapter(activity, shareOrders);
        
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.listview_footer, null);
        
        listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.lottery_empty));
        // Added before setAdapter, which older Android versions require when a list has footer
        // views.
        listView.addFooterView(view);
        listView.setAdapter(adapter);
        
        squareImage = (ImageView) findViewById(R.id.oneday_square_image);
        animation = (AnimationDrawable) squareImage.getDrawable();
    }
    
    final void loadData() {
        // With no connection nothing is requested and the loading image stays hidden.
        if (NetworkUtils.checkNetworkWithToast(this)) {
            showLoading();
            ShareOrderTask task = new ShareOrderTask(handler);
            // AsyncTask parameters here are strings, so the page number and size go as text, for
            // example "1" and "30".
            task.execute(pageNo + "", pageSize + "");
        }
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
    public void onHeaderRefresh(PullToRefreshView view) {
        // Posts a runnable holding this activity onto the refresh view's queue, where it runs on
        // the main thread after 100 ms.
        refreshView.postDelayed(new LotteryMyShareOrderNextPageRunnable(this), 100);
    }

    private void showLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.VISIBLE);
        }
        
        if (animation != null) {
            animation.start();
        }
    }

    final void hideLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.GONE);
        }
        
        if (animation != null) {
            animation.stop();
        }
    }
}
