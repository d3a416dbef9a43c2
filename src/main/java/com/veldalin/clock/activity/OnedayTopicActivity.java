/*
 * Shows the message list of one topic. onCreate starts a background task that fetches page pageNo
 * of the topic from the server and stores it in the local circle cache under cacheKey. Every
 * screen update goes through loadCircles, which reads rows from that cache into circles and the
 * adapter. onResume refills the list from whatever the cache already holds, and the task's
 * onPostExecute reads the fetched page again through loadCircles. The first row of the list also
 * fills the list header with a name, avatar and background. The app-level topic-page flag is set
 * in onCreate and cleared in onDestroy.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.adapter.OnedayMessageAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.WallBean;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.listener2.NoHeaderPullListener;
import com.veldalin.clock.listener2.PullUpNoHeaderListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshViewNoHeader;
import com.veldalin.clock.view.VerticalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OnedayTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullUpNoHeaderListener, NoHeaderPullListener {

    TextView titleView;
    PullToRefreshViewNoHeader pullRefreshView;
    VerticalListView listView;
    OnedayMessageAdapter adapter;
    int pendingCount;
    AnimationDrawable praiseAnim;
    ImageView praiseImage;
    FrameLayout topBarBg;
    List<Circle> circles = new ArrayList<Circle>();
    /**
     * Requests a one-time nudge: loadCircles scrolls the list by 100 px only if it loaded rows,
     * and then always clears the flag.
     */
    boolean scrollPending = false;
    /**
     * "0" is sent as the topic id when the intent carries no topicId extra.
     */
    String topicId = "0";
    private String topicContent = "";

    private ImageView squareImage;
    private AnimationDrawable squareAnim;

    private View headerView;
    private ImageView headerBg;
    private CircularImage headerImage;
    private TextView headerText;
    private TextView headerSubText;

    /**
     * Key the rows are read from; CircleLoadTask writes under the same literal string, so the two
     * must stay equal.
     */
    private String cacheKey = "circleTopicMessage";
    /**
     * One-based page number. loadCircles clears the list only on page 1, and onResume reloads
     * pageNo * 10 rows from the start of the cache.
     */
    int pageNo = 1;
    /**
     * Starts at -1. onItemClick adds it to the clicked position, so position 1, the first row
     * below the header, maps to circles index 0.
     */
    private int offset = -1;
    /**
     * User id of the first row in the list, the same row that fills the header.
     */
    String authorId = "";

    /**
     * Display options for the header background loaded from the first wall photo.
     */
    private DisplayImageOptions imageOptions = ClockHelper
            .buildDisplayOptions(true, true, 2);

    int shadowColor = R.color.white;

    /**
     * Set when page 1 comes back empty from the cache; reset as soon as rows load.
     */
    boolean emptyShown = false;

    StartStopListener clickCallback = new TopicActivityListener(this);

    Handler handler = new TopicMessageHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneday_list_topic);
        praiseAnim = (AnimationDrawable) getResources().getDrawable(R.anim.praise_anim);

        Intent intent = getIntent();
        // Both extras are optional; the field defaults stay when they are absent.
        if (intent.hasExtra("topicId")) {
            this.topicId = intent.getStringExtra("topicId");
        }
        if (intent.hasExtra("topicContent")) {
            this.topicContent = intent.getStringExtra("topicContent");
        }
        // Views must exist before any load, because loadCircles writes to the adapter, header and
        // top bar.
        initViews();

        // Offline, no request is made, and the list shows only the cached rows that onResume
        // loads.
        if (NetworkUtils.checkNetworkWithToast(this.activity)) {
            showLoading();
            CircleReq req = new CircleReq();

            // Page size 10 matches the fixed page size in pageToOffset and in the loadCircles call
            // after the task finishes.
            req.setNo("" + pageNo);
            req.setSize("10");
            req.setTopicId(topicId);
            req.setContentType("1,2,3,4,6,7,8");
            new CircleLoadTask(activity, req).execute();
        }

        app.setTopicPageOpen(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Cleared first because loadCircles clears only on page 1. For pageNo 3 it re-reads 30
        // rows from offset 0, which would otherwise be appended to the old rows.
        circles.clear();
        loadCircles(0, pageNo * 10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        app.setTopicPageOpen(false);
    }

    private void initViews() {

        topBarBg = (FrameLayout) findViewById(R.id.topbg);
        // Normal bar colour; loadCircles turns it blue while the topic is empty and restores it
        // when rows load.
        topBarBg.setBackgroundColor(activity
                .getResources().getColor(R.color.topbar_alarm_bg));

        ImageView divide = (ImageView) findViewById(R.id.topbar_divide);
        divide.setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.leftButtonImg);
        back.setVisibility(View.VISIBLE);
        back.setBackgroundResource(R.drawable.selector_topbar_back);

        titleView = (TextView) findViewById(R.id.TextTitle);
        titleView.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(this.topicContent);

        praiseImage = (ImageView) findViewById(R.id.oneday_praise_anim);
        pullRefreshView = (PullToRefreshViewNoHeader) findViewById(R.id.oneday_pull_refresh_view);
        pullRefreshView.setNoHeaderPullListener(this);
        pullRefreshView.setPullUpNoHeaderListener(this);
        listView = (VerticalListView) findViewById(R.id.oneday_listview);

        headerView = LayoutInflater.from(activity).inflate(R.layout.oneday_topic_head, null);
        // The header takes list position 0, which onItemClick skips and offsets for.
        listView.addHeaderView(headerView);
        headerBg = (ImageView) headerView.findViewById(R.id.topic_head_bg);
        headerImage = (CircularImage) headerView.findViewById(R.id.topic_head_image);
        headerText = (TextView) headerView.findViewById(R.id.topic_head_txt);
        headerSubText = (TextView) headerView.findViewById(R.id.topic_head_txt2);

        headerText.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);
        headerSubText.setShadowLayer(20.0f, 0.0f, 0.0f, shadowColor);

        listView.setEmptyView(findViewById(R.id.oneday_empty));
        // The adapter shares the circles list itself, so each change to circles must be followed
        // by notifyDataSetChanged.
        adapter = new OnedayMessageAdapter(activity, circles, handler, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new TopicScrollListener(this));

        headerImage.setOnClickListener(new TopicAvatarClickListener(this));

        squareImage = (ImageView) findViewById(R.id.oneday_square_image);
        // The loading animation is the drawable already set on the image; showLoading and
        // hideLoading null-check both.
        squareAnim = (AnimationDrawable) squareImage.getDrawable();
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

    // 下拉
    @Override
    public void onNoHeaderRefresh(PullToRefreshViewNoHeader view) {
        // Posted rather than run directly, so the loader runs after the pull callback returns;
        // refresh uses no delay.
        pullRefreshView
                .postDelayed(new TopicFirstPageLoader(this), 0);
    }

    // 上拉
    @Override
    public void onLoadMore(PullToRefreshViewNoHeader view) {
        // Load-more is posted with a 100 ms delay.
        pullRefreshView
                .postDelayed(new TopicNextPageLoader(this), 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Ignores taps past the data. Because of the header, position can equal circles.size() and
        // still map to the last row.
        if (position > ((circles == null) ? 0 : circles.size())) {
            return;
        }

        // Position 0 is the header. For the other rows, offset + position turns the list position
        // into a circles index while offset keeps its initial -1.
        if (position == 0) {
            // 点击头部不做任何动作
            return;
        }
        // 点击详细页面跳入详细的页面
        Circle cc = circles.get(offset + position);
        Intent intent = new Intent(activity, OnedayDetailActivity.class);
        intent.putExtra("subjectId", cc.getSubjectId());
        intent.putExtra("detailFrom", "detail_from_topic");
        activity.startActivity(intent);
        if (clickCallback != null) {
            clickCallback.onStart();
        }
    }

    /**
     * Load circles of page by offset, count
     */
    final void loadCircles(int offset, int count) {
        // Reads count cached rows starting at offset. A null result is handled differently from an
        // empty one below.
        List<Circle> circleList = settings.loadCirclePage(cacheKey,
                offset, count);
        int cSize = (circleList == null) ? 0 : circleList.size();

        // A non-null empty page changes the screen only on page 1. On later pages it leaves the
        // current rows in place and ends paging.
        if (circleList != null && circleList.size() == 0) {
            if (pageNo == 1) {
                emptyShown = true;
                circles.clear();
                adapter.notifyDataSetChanged();
                // change as blue when empty exists
                topBarBg.setBackgroundColor(activity
                        .getResources().getColor(R.color.txt_blue));
            }
        } else if (cSize > 0) {
            emptyShown = false;
            topBarBg.setBackgroundColor(activity
                    .getResources().getColor(R.color.topbar_alarm_bg));
            // Page 1 replaces the list; later pages append to it.
            if (pageNo == 1) {
                circles.clear();
            }
            circles.addAll(circleList);
            adapter.notifyDataSetChanged();

            // head info update
            Circle c = circles.get(0);
            // The header is built from the first row of the whole list, not of the newly loaded
            // page: remark first, with nickname as fallback.
            String header = c.getRemark();
            if (ClockHelper.isBlank(header)) {
                header = c.getNickNm();
            }
            headerText.setText(header);

            // The avatar prefers sphoto and falls back to photo.
            String photoUrl = c.getSphoto();
            if (ClockHelper.isBlank(photoUrl)) {
                photoUrl = c.getPhoto();
            }

            CustomImageLoader loader = CustomImageLoader.getInstance();
            loader.displayImage2(c.getUserId(), photoUrl, headerImage);

            List<WallBean> walls = c.getWallList();
            // Only the first wall entry is used for the background. With no walls a built-in
            // background is shown, while a null first entry leaves the previous image in place.
            if (walls != null && walls.size() > 0) {
                WallBean wall = walls.get(0);
                if (wall != null) {
                    ImageLoader.getInstance().displayImage(wall.getPhoto(), headerBg, imageOptions);
                }
            } else {
                headerBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.alarm_time_bg2));
            }

            authorId = c.getUserId();
        }

        // tell display to more data pending
        boolean hasMore = circleList == null || circleList.size() == count;

        if (this.scrollPending) {
            if (cSize > 0) {
                listView.smoothScrollBy(100, 0);
            }
            this.scrollPending = false;
        }
        // hasMore is true when the page came back full or the read returned null. Asking for 10
        // and getting 10 keeps load-more enabled; getting 7 turns it off.
        pullRefreshView.setHasMore(hasMore);
    }

    /**
     * Convert current page number to offset in resultset
     *
     * @param pageNo
     * @return -1, if out of bound or result is empty
     */
    private int pageToOffset(int pageNo) {
        int offset = -1;
        int count = settings.getCircleCount(cacheKey);
        if (count == 0) {
            offset = -1;
        } else {
            // Page count is count / 10 rounded up: 25 cached rows give 3 pages, so page 3 starts
            // at offset 20 and page 4 returns -1. Pages below 1 are treated as page 1.
            int pageCount;
            if (count % 10 == 0) {
                pageCount = count / 10;
            } else {
                pageCount = count / 10 + 1;
            }
            if (pageNo < 1) {
                pageNo = 1;
            }
            if (pageNo <= pageCount) {
                offset = (pageNo - 1) * 10;
            }
        }
        return offset;
    }

    /**
     * Fetches one page over the network on a worker thread and writes it to the cache. Then, on
     * the UI thread, it reads that page back from the cache through loadCircles.
     */
    public class CircleLoadTask extends AsyncTask<Void, Void, Boolean> {
        private DbManager store;
        private StateBean state = new StateBean();
        private CircleReq request;

        public CircleLoadTask(Context context, CircleReq requ) {
            this.request = requ;
            this.store = DbManager.getInstance(context);
        }

        @Override
        protected Boolean doInBackground(Void... parms) {
            boolean retval = true;
            ClockApi api = ClockApi.getInstance();

            // A null list is reported as failure and leaves the cache untouched.
            CircleListBean list = api.fetchAllTopicList(request, state);

            if (list != null) {
                // pageNo is read from the activity when the task runs, not from the request. On
                // page 1 the old topic rows are cleared before the new page is stored.
                if (pageNo == 1) {
                    store.clearCircleTopicMessage();
                }
                CircleListBean result = list;
                store.updateCircleAndUser(result, "circleTopicMessage", 0);
                retval = true;
            } else {
                retval = false;
            }
            return retval;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The loading animation is hidden whether or not the fetch worked; only a successful
            // fetch reloads the list.
            hideLoading();
            if (result) {
                // The offset is recomputed from the cached row count after storing. For example,
                // page 2 with 15 cached rows reads 10 rows from offset 10.
                int offset = pageToOffset(pageNo);
                loadCircles(offset, 10);
            }
        }
    }

    /**
     * The null checks cover calls made before initViews has set the views.
     */
    final void showLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.VISIBLE);

        }
        if (squareAnim != null) {
            squareAnim.start();
        }
    }

    private void hideLoading() {
        if (squareImage != null) {
            squareImage.setVisibility(View.GONE);
        }
        if (squareAnim != null) {
            squareAnim.stop();
        }
    }
}
