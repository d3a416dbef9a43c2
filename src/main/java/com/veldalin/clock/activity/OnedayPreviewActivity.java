/*
 * Presents a swipeable full-screen preview of app.previewImages with a row of indicator dots.
 * onCreate counts the images, clamps the start index from the "currIndex" extra and calls
 * setupViews. setupViews inflates one page per image, builds the dots, wires the delete button and
 * attaches a DeletablePagerAdapter that shares the handler field. PageChangeListener keeps the
 * dots in step with the pager and records currentPage, which DeletePhotoTask uses to drop that
 * page once the server reports a successful delete. The Back key or a tap on the pager finishes
 * the activity with the exit animation, and RESULT_OK is set once setup is done.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.DeleteAlbumReq;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.AlbumViewPager;
import com.veldalin.clock.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview pager for app.previewImages. The delete icon appears only when app.deleteEnabled is set,
 * and a confirmed delete goes through PreviewLoadHandler.
 */
public class OnedayPreviewActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Root layout; the pager, the dot row and the delete button are all found inside it.
     */
    private View previewView;

    private AlbumViewPager viewPager;
    /**
     * Created in setupViews; DeletePhotoTask removes pages from it.
     */
    AlbumViewPager.DeletablePagerAdapter pagerAdapter;
    private ImageView deleteButton;
    private View itemView;
    /**
     * Page last reported by onPageSelected, and the page that DeletePhotoTask removes after a
     * successful delete.
     */
    int currentPage;
    ViewGroup dotContainer;
    /**
     * Start page from the "currIndex" extra, reset to 0 when it falls outside 0..photoCount-1.
     */
    int currentIndex = 0;
    /**
     * Image count, or 0 when app.previewImages is null; it sizes both the pages and the dots.
     */
    int photoCount = 0;
    List<ImageView> dots = null;
    /**
     * Created with the activity so it already exists when setupViews passes it to the adapter.
     */
    private Handler handler = new OnedayPreviewSlideHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);

        // 对应数据
        photoCount = app.previewImages == null ? 0 : app.previewImages.size();

        Intent intent = getIntent();
        if (intent.hasExtra("currIndex")) {
            currentIndex = intent.getIntExtra("currIndex",
                    0);
        }
        // With 4 images, a requested index of 4 or -2 falls back to page 0.
        if (currentIndex < 0 || currentIndex >= photoCount) {
            currentIndex = 0;
        }

        setupViews();
        setResult(RESULT_OK);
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
    protected void onStop() {
        super.onStop();
        // This is only a request, and the VM may ignore it.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Consumes only the Back press; the key-up and all other keys go to the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            playImagePreviewExitAnimation();
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oneday_preview_delete:
                // Opens the confirmation prompt with the delete tips text, passing a
                // PreviewLoadHandler bound to this activity.
                ConfirmDialog.show(
                        this,
                        new PreviewLoadHandler(this),
                        getText(R.string.album_delete_tips)
                                .toString());
                break;
        }
    }

    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 对应View
        List<View> list = new ArrayList<View>();
        // Builds one page view per image, in image order, for the adapter.
        for (int i = 0; i < photoCount; i++) {
            itemView = inflater.inflate(R.layout.oneday_preview_item, null);
            list.add(itemView);

        }

        previewView = inflater.inflate(R.layout.oneday_preview, null);
        viewPager = (AlbumViewPager) previewView.findViewById(R.id.viewPager);
        viewPager.setContext(this);

        // 初始化点的数据
        dots = new ArrayList<ImageView>(photoCount);
        dotContainer = (ViewGroup) previewView.findViewById(R.id.viewGroup);
        // Each dot starts in the normal state with margins of 7 and 10 pixels; the selected one is
        // marked active below.
        for (int i = 0; i < photoCount; i++) {
            ImageView dotView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(7, 10, 7, 10);
            dotView.setLayoutParams(layoutParams);
            dots.add(dotView);
            dots.get(i).setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.dot_normal));
            dotContainer.addView(dots.get(i));
        }
        // 启动删除
        if (app.deleteEnabled) {
            deleteButton = (ImageView) previewView
                    .findViewById(R.id.oneday_preview_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }

        setContentView(previewView);

        // 关联adapter
        pagerAdapter = viewPager.new DeletablePagerAdapter(list,handler);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTapListener(new CloseClickListener());

        // 设置对应的banner
        if (currentIndex < dots.size()) {
            dots.get(currentIndex).setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.dot_active));
            viewPager.setCurrentItem(currentIndex);
            // A single image gets no visible position indicator.
            if(photoCount==1){
                dots.get(currentIndex).setVisibility(View.GONE);
            }

        }
    }

    public class DeletePhotoTask extends
            AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the photo named in the delete request, and a fresh StateBean is sent
            // with it.
            DeleteAlbumReq delPic = new DeleteAlbumReq();
            delPic.setPhoto(params[0]);
            StateBean bean = new StateBean();
            return ApiClient.getInstance().deleteAlbum(delPic, bean);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Removes the page at currentPage only when deleteAlbum returned true; on false the
            // pager is left unchanged.
            if (result)
                pagerAdapter.removeItem(currentPage);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each pass marks the selected dot active and any other dot normal, so exactly one dot
            // ends active. For example, with 4 images and position 2, dots 0, 1 and 3 end normal.
            for (int i = 0; i < photoCount; i++) {
                dots.get(position).setImageDrawable(
                        activity.getResources().getDrawable(
                                R.drawable.dot_active));
                if (position != i) {
                    dots.get(i).setImageDrawable(
                            activity.getResources()
                                    .getDrawable(R.drawable.dot_normal));
                }
            }

            // Recorded so DeletePhotoTask knows which page to remove.
            currentPage = position;
        }
    }
    
    /**
     * A tap here closes the preview.
     */
    class CloseClickListener implements AlbumViewPager.OnTapListener{
        @Override
        public void onClick() {
            finish();
            playImagePreviewExitAnimation();
        }
    } 
}
