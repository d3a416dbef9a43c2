/*
 * Composes a share order from text with emoji and @ mentions plus at least one picked image, then
 * uploads it through OneDayImageUploadTask. onCreate sets app.editorOpen, registers with
 * PhotoPicker and ActivityManager2, clears app.selectedImages and reads the goods and issue ids.
 * onDestroy clears the images again, resets the flag, drops the ActivityManager2 listener and
 * empties the drafts. The picked files live as paths in app.selectedImages, which the picker and
 * preview screens share. bitmaps holds their decoded images, loaded by ShareImageLoader on a
 * background thread, and the grid shows one cell per bitmap plus a trailing add cell. The confirm
 * button shows a loading dialog, schedules a 30-second timer task and starts the upload with
 * previewHandler.
 */
package com.veldalin.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AtBean;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.listener2.BaseListener;
import com.veldalin.clock.task.OneDayImageUploadTask;
import com.veldalin.clock.utils.ActivityManager2;
import com.veldalin.clock.utils.ActivityManager2.ActivityFinishListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PhotoPicker;
import com.veldalin.clock.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LotteryShareOrderEditerActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, ActivityFinishListener {

	EditText editText;
	private GridView gridView;
	ImageGridAdapter imageAdapter;
	View expressionLayout;
	private RelativeLayout emojiLayout;
	RelativeLayout emojiCheckLayout;
	RelativeLayout emojiCheckLayout2;
	private RelativeLayout touchLayout;
	private GestureDetectorCompat gestureDetector;

	OneDayImageUploadTask sendTask;
	String goodsId;
	String goodsIssueId;

	/**
	 * The decoded images the grid draws. getCount and onItemClick treat index bitmaps.size() as
	 * the add cell, so this list's size decides which cell is which.
	 */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private String selectType = "0";

	private List<FriendsBean> friendsList = new ArrayList<FriendsBean>();
	private List<AtBean> atList = new ArrayList<AtBean>();
	/**
	 * Recomputed after every edit in afterTextChanged.
	 */
	private boolean overLimit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_editer);
		initViews();
		// Stays true for this editor's lifetime and is cleared again in onDestroy.
		app.editorOpen = true;
		PhotoPicker.setListener(this, pickListener);
		// Wires the emoji pager so that picked emoji go into editText.
		ClockHelper.setupEmojiPager(activity, emojiLayout, editText);
		gestureDetector = new GestureDetectorCompat(this, new GestureListener());
		// Registers for onActivityFinish callbacks, which reload the image grid. onDestroy removes
		// the registration.
		ActivityManager2.getInstance().addListener(this);
		// Clears any paths left from an earlier session, so the editor starts with no picked
		// images.
		app.selectedImages.clear();

		goodsId = getIntent().getStringExtra("goodsId");
		goodsIssueId = getIntent().getStringExtra("goodsIssueId");
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.share_order_title);

		ImageView line = (ImageView) findViewById(R.id.topbar_divide);
		line.setVisibility(View.VISIBLE);

		ImageView leftButtonImageView = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImageView.setVisibility(View.VISIBLE);
		leftButtonImageView
				.setBackgroundResource(R.drawable.selector_topbar_back);
		ImageView rightButtonImageView = (ImageView) findViewById(R.id.rightButton_big);
		rightButtonImageView.setBackgroundResource(R.drawable.selector_topbar_ok);
		rightButtonImageView.setVisibility(View.VISIBLE);

		editText = (EditText) findViewById(R.id.oneday_editText);
		editText.addTextChangedListener(this);
		editText.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageGridAdapter(this);
		imageAdapter.refresh();
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);

		ImageView emojiCheckImageView = (ImageView) findViewById(R.id.oneday_editer_expression_check);
		ImageView emojiCheckImageView2 = (ImageView) findViewById(R.id.oneday_editer_expression_check2);
		ImageView atImageView = (ImageView) findViewById(R.id.oneday_editer_expression_at);
		emojiCheckImageView.setOnClickListener(this);
		emojiCheckImageView2.setOnClickListener(this);
		atImageView.setOnClickListener(this);
		emojiCheckLayout = (RelativeLayout) findViewById(R.id.oneday_editer_expression_checkLayout);
		emojiCheckLayout2 = (RelativeLayout) findViewById(R.id.oneday_editer_expression_checkLayout2);
		expressionLayout = findViewById(R.id.oneday_editer_expression_layout);
		emojiLayout = (RelativeLayout) findViewById(R.id.biaoqing_layout);
		emojiLayout.setVisibility(View.VISIBLE);
		emojiLayout.setBackgroundColor(getResources().getColor(R.color.white));
		touchLayout = (RelativeLayout) findViewById(R.id.oneday_editer_touchLayout);
		touchLayout.setOnTouchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the shared loading dialog so that it does not outlive the visible screen.
		if (LoadingDialog.getInstance() != null) {
			LoadingDialog.getInstance().dismiss();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.selectedImages.clear();
		app.editorOpen = false;
		if (LoadingDialog.getInstance() != null) {
			LoadingDialog.getInstance().dismiss();
		}
		ActivityManager2.getInstance().removeListener(this);
		// Both drafts are reset, so nothing typed here is kept after the editor closes.
		app.setDraftContent("");
		app.setDraftExtra("");
	}

	private PhotoPicker.AutoHideListener pickListener = new LotteryShareOrderEditerHideCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		// Hides the keyboard, then posts message 0 to expressionHandler 100 ms later instead of
		// switching panels at once.
		case R.id.oneday_editer_expression_check:
			ClockHelper.hideKeyboard(LotteryShareOrderEditerActivity.this);
			editText.requestFocus();
			emojiCheckLayout.setVisibility(View.GONE);
			expressionHandler.sendEmptyMessageDelayed(0, 100L);
			break;
		// Tapping the text field puts the toolbar back into keyboard mode: the first emoji toggle
		// is shown, and the second toggle and the emoji panel are hidden.
		case R.id.oneday_editText:
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			emojiCheckLayout.setVisibility(View.VISIBLE);
			emojiCheckLayout2.setVisibility(View.GONE);
			expressionLayout.setVisibility(View.GONE);
			break;
		// Switches from the emoji panel back to the keyboard and restores the toolbar to keyboard
		// mode.
		case R.id.oneday_editer_expression_check2:
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			editText.requestFocusFromTouch();
			ClockHelper.showKeyboard(LotteryShareOrderEditerActivity.this,
					editText);
			expressionLayout.setVisibility(View.GONE);
			emojiCheckLayout2.setVisibility(View.GONE);
			emojiCheckLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.oneday_editer_expression_at:
			Intent intent = new Intent(this, OnedayAtFriendActivity.class);
			intent.putExtra("selectFrom", "select_friend_at");
			startActivityForResult(intent, 11);
			playStartAnimation();
			break;
		case R.id.rightButton:
			// Drops rapid repeat taps, so a double tap starts only one upload.
			if (ClockHelper.isRapidRepeat()) {
				break;
			}
			// The same image-missing toast also appears when the network check fails, because both
			// conditions share one branch.
			if (!NetworkUtils.checkNetworkWithToast(this)
					|| app.selectedImages.size() <= 0) {
				Toast.makeText(this, R.string.share_order_edit_image,
						Toast.LENGTH_SHORT).show();
				break;
			}
			LoadingDialog.create(this).show();
			// Each send creates a new Timer thread, which runs the timer task after 30000 ms (30
			// s) whatever the upload does.
			new Timer().schedule(new LotteryShareOrderEditerTimerTask(this), 30000L);
			sendTask = new OneDayImageUploadTask(this, app.selectedImages,
					previewHandler);
			// "3" is the type argument passed to the upload task, and results come back through
			// previewHandler.
			sendTask.execute("3");
			break;
		}
	}

	/**
	 * Each handler is built at field initialisation and holds this activity.
	 */
	Handler sendHandler = new LotteryShareOrderEditerDoneHandler(this);
	private Handler previewHandler = new LotteryShareOrderEditerUploadHandler(this);
	Handler expressionHandler = new LotteryShareOrderEditerHandler(this);
	private BaseListener baseListener = new LotteryShareOrderEditerCallback(this);
	Handler uploadHandler = new LotteryShareOrderEditerTimeoutHandler(this);

	@Override
	public void onActivityFinish() {
		// Reloads the bitmaps whenever ActivityManager2 reports that an activity finished, for
		// example after images were picked.
		imageAdapter.refresh();
	}

	// The back key first closes an open expression panel.
	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1) {
		// 4 is the back key code and 0 is the key-down action. The check matches the state where
		// the emoji panel and the second toggle are showing and the first toggle is hidden.
		if (arg0 == 4 && arg1.getAction() == 0
				&& emojiCheckLayout.getVisibility() == View.GONE
				&& emojiCheckLayout2.getVisibility() == View.VISIBLE
				&& expressionLayout.getVisibility() == View.VISIBLE) {
			emojiCheckLayout2.setVisibility(View.GONE);
			expressionLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(arg0, arg1);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Uses a weighted character count with a limit of 800. The flag drops back to false as
		// soon as the text is short enough again.
		if (ClockHelper.countWeightedChars(editText.getText().toString()) > 800)
			overLimit = true;
		else
			overLimit = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Any cell other than the trailing add cell opens the preview. For example, with 3
		// bitmaps, positions 0–2 preview and position 3 picks more images.
		if (arg2 != bitmaps.size()) {
			app.previewImages.clear();
			app.previewImages.addAll(app.selectedImages);

			for (int i = 0; i < app.previewImages.size(); i++) {
				String s = "file://" + app.previewImages.get(i);
				app.previewImages.set(i, s);
			}
			Intent intent = new Intent(activity,
					OnedayEditerPreviewActivity.class);
			intent.putExtra("currIndex", arg2);
			// Request code 10094 is the one onActivityResult handles, and it strips the prefix
			// back off.
			startActivityForResult(intent, 10094);
			playImagePreviewAnimation();
		} else {
			Intent intent = new Intent(activity, ChatImageGridActivity.class);
			intent.putExtra("oneday", true);
			startActivity(intent);
			playStartAnimation();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, so a cancelled preview leaves the selection unchanged.
		if (resultCode != -1)
			return;
		switch (requestCode) {
		case 10094:
			for (int i = 0; i < app.previewImages.size(); i++) {
				String s = trimFilePrefix(app.previewImages.get(i));
				app.previewImages.set(i, s);
			}
			// Replaces the selection with the preview's list, so images removed there drop out
			// here as well, and then the bitmaps are reloaded.
			app.selectedImages.clear();
			app.selectedImages.addAll(app.previewImages);
			imageAdapter.loadImages();
			break;
		}
	}

	private String trimFilePrefix(String path) {
		return ClockHelper.isBlank(path) ? "" : path.substring(path.indexOf("file://")
				+ "file://".length());
	}

	class ImageGridAdapter extends BaseAdapter {

		final LotteryShareOrderEditerActivity editor = LotteryShareOrderEditerActivity.this;
		private LayoutInflater inflater;

		public ImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void refresh() {
			loadImages();
		}

		@Override
		public int getCount() {
			// The extra cell is the add-picture button after the last image.
			return bitmaps.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are never looked up, because onItemClick works from the position
			// alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses recycled cells through the holder so that findViewById runs only once per new
			// cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.oneday_item_grid_editer,
						parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled cell may have been hidden as the tenth add cell, so it is made visible
			// before it is reused.
			holder.imageView.setVisibility(View.VISIBLE);
			if (position == bitmaps.size()) {
				holder.imageView.setImageResource(R.drawable.btn_oneday_add_picture);
				// With nine bitmaps the add cell sits at index 9 and is hidden, which stops the
				// grid at nine images.
				if (position == 9) {
					// A recycled cell is made visible again above once images are removed.
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setImageBitmap(bitmaps.get(position));
			}
			// The add cell's word shows on that cell alone (it hides with the cell's image).
			convertView.findViewById(R.id.item_grida_word).setVisibility(position == bitmaps.size() ? View.VISIBLE : View.GONE);
			return convertView;
		}

		public void loadImages() {
			// Each call starts a new thread running ShareImageLoader with this adapter, so
			// repeated refreshes can overlap.
			new Thread(new ShareImageLoader(this)).start();
		}
	}

	static class ViewHolder {
		ImageView imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds every event to the detector and consumes the touch, so the swipe check still sees
		// later moves even though onDown returns false.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		// A rightward swipe closes the editor.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Closes on a drag more than 50 px to the right with less than 20 px of vertical
			// drift. For example, moving from (100,300) to (160,310) gives 60 and 10, which closes
			// the editor.
			if (e1 != null && e2 != null && e2.getX() - e1.getX() > 50
					&& Math.abs(e1.getY() - e2.getY()) < 20) {
				LotteryShareOrderEditerActivity.this.finish();
				LotteryShareOrderEditerActivity.this.playFinishAnimation();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}
	}
}
