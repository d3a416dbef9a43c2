/*
 * Shows a swipeable full-screen preview of the images in app.previewImages, with one indicator dot
 * per image and a delete button. onCreate counts the images, clamps the requested start index and
 * calls setupViews. setupViews inflates one page per image, builds the dots and attaches a
 * LocalPagerAdapter that is given the shared handler. Page changes repaint the dots and record
 * currentPage, and the Back key or a tap on the pager finishes the activity with the exit
 * animation. The delete button opens a ConfirmDialog, and the result is set to RESULT_OK as soon
 * as setup is done.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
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

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.view.ConfirmDialog;
import com.veldalin.clock.view.LocalAlbumViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OnedayEditerPreviewActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Root view inflated in setupViews; the pager, the dot row and the delete button are looked up
     * inside it before it becomes the content view.
     */
    private View previewView;

    private LocalAlbumViewPager viewPager;
    LocalAlbumViewPager.LocalPagerAdapter pagerAdapter;
    private ImageView deleteButton;
    private View itemView;
    /**
     * Index of the page last reported by onPageSelected; written only by PageChangeListener.
     */
    int currentPage;
    ViewGroup dotContainer;
    /**
     * Start page, taken from the "currIndex" extra and reset to 0 when it falls outside
     * 0..photoCount-1.
     */
    private int currentIndex = 0;
    /**
     * Number of images in app.previewImages, or 0 when that list is null; it sizes both the page
     * list and the dot list.
     */
    int photoCount = 0;
    List<ImageView> dots = null;
    /**
     * Created with the activity so it already exists when setupViews hands it to the pager
     * adapter.
     */
    private Handler handler = new PreviewSlideHandler(this);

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
        // An out-of-range index falls back to the first page: with 3 images, an extra of 5 or -1
        // becomes 0, and with no images any index becomes 0.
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
        // This is only a request, and the VM may skip the collection.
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
        // Only the Back press is consumed; the key-up and all other keys go to the default
        // handling.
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
                // The dialog receives a PreviewDotsHandler bound to this activity, together with
                // the delete prompt text.
                ConfirmDialog.show(
                        this,
                        new PreviewDotsHandler(this),
                        getText(R.string.album_delete_tips)
                                .toString());
                break;
        }
    }

    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 对应View
        List<View> list = new ArrayList<View>();
        // Builds one inflated item view per image, in image order, for the adapter to show.
        for (int i = 0; i < photoCount; i++) {
            itemView = inflater.inflate(R.layout.oneday_preview_item, null);
            list.add(itemView);

        }

        previewView = inflater.inflate(R.layout.oneday_editer_preview, null);
        viewPager = (LocalAlbumViewPager) previewView
                .findViewById(R.id.viewPager);
        viewPager.setContext(this);

        // 初始化点的数据
        dots = new ArrayList<ImageView>(photoCount);
        dotContainer = (ViewGroup) previewView.findViewById(R.id.viewGroup);
        // Each dot gets margins of 7 and 10 pixels and starts in the normal state; the active one
        // is marked further down.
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
        deleteButton = (ImageView) previewView
                .findViewById(R.id.oneday_preview_delete);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);

        setContentView(previewView);

        // 关联adapter
        pagerAdapter = viewPager.new LocalPagerAdapter(list, handler);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTapListener(new ExitListener());

        // 设置对应的banner
        if (currentIndex < dots.size()) {
            dots.get(currentIndex).setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.dot_active));
            viewPager.setCurrentItem(currentIndex);
            // With a single image the position indicator carries no information, so its only dot
            // is hidden.
            if(photoCount==1){
                dots.get(currentIndex).setVisibility(View.GONE);
            }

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
            // Each pass repaints the selected dot as active and any other dot as normal, so
            // exactly one dot ends active. For example, with 3 images and position 1, dots 0 and 2
            // end normal and dot 1 ends active.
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

            currentPage = position;
        }
    }

    // 点击事件
    class ExitListener implements LocalAlbumViewPager.OnTapListener {
        @Override
        public void onClick() {
            finish();
            playImagePreviewExitAnimation();
        }
    }
}
