/*
 * Compose screen for a new post made of text, up to nine images, emoji and @mentions, optionally
 * under a topic. Sending with selected images shows a loading dialog, starts a 30-second timer and
 * runs OneDayImageUploadTask. Without images, non-blank text that is not too long goes to
 * CirclePubTask with @nicknames replaced by "@id" strings. Image paths, preview URLs, the topic
 * and the open flag live on the app object and are shared with the picker and preview screens. The
 * draft is saved when the user leaves by back, the left button or a right swipe, and restored once
 * in onCreate.
 */
package com.veldalin.clock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AtBean;
import com.veldalin.clock.bean.DraftBean;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.listener.PollTimeoutListener;
import com.veldalin.clock.task.CirclePubTask;
import com.veldalin.clock.task.OneDayImageUploadTask;
import com.veldalin.clock.utils.ActivityManager2;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.EditLimiter;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.PhotoPicker;
import com.veldalin.clock.utils.SubjectUtils;
import com.veldalin.clock.utils.SubjectUtils.SubjectToken;
import com.veldalin.clock.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 一天编辑界面
 * 
 */
public class OnedayEditerActivity extends BaseActivity implements TextWatcher,View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,ActivityManager2.ActivityFinishListener{
	EditText editText;
	private GridView gridview;
	ImageGridAdapter gridviewAdapter;
	View expressionLayout;//表情和@view
	private RelativeLayout faceListView,touchLayout;//表情 控件布局
	private GestureDetectorCompat detector;
	
	OneDayImageUploadTask sendTask;
	RelativeLayout checkLayout,checkLayout2;
	private TextView title;
	/**
	 * Read by ImageGridAdapter; the grid always has one more cell than this list for the add tile.
	 */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	/**
	 * Sent as the fifth argument of CirclePubTask.
	 */
	String visibility = "0";
	/**选择的@好友**/
	private List<FriendsBean> atFriends = new ArrayList<FriendsBean>();
	/**@昵称与id的对应**/
	private List<AtBean> atBeans = new ArrayList<AtBean>();
	
	/**
	 * Set by afterTextChanged when the weighted length exceeds 800; blocks text-only sending.
	 */
	private boolean textTooLong = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_editer);
		initViews();
		boolean isexit = app.officialUserIds.contains(app.getUserId());
		if(isexit){
		    final AlertDialog mydialog = new AlertDialog.Builder(activity).create();
			// The dialog is shown before its content is set, because AlertDialog installs its own
			// layout when first shown and would replace an earlier setContentView.
			mydialog.show();
			
			LayoutInflater factory = LayoutInflater.from(activity);
			View view = factory.inflate(R.layout.alert_mydialog, null); //引用此view
			mydialog.setContentView(view);
			
			Display mDisplay = mydialog.getWindow().getWindowManager().getDefaultDisplay(); 
			android.view.WindowManager.LayoutParams mLayoutParams = mydialog.getWindow().getAttributes();
			// 94.7% of the display width, truncated; e.g. 1080 px gives 1022 px.
			mLayoutParams.width = (int) (mDisplay.getWidth()*0.947f);
			
			mydialog.getWindow().setAttributes(mLayoutParams);
			
			RelativeLayout mtRelativeLayout = (RelativeLayout) view.findViewById(R.id.alert_mydialog_title_layout);
			mtRelativeLayout.setVisibility(View.GONE);
			
			TextView tvTitle = (TextView) view.findViewById(R.id.alert_mydialog_title);
			tvTitle.setText(R.string.tips);
			
			TextView tvContent = (TextView) view.findViewById(R.id.alert_mydialog_content);
			tvContent.setText(R.string.oneday_official_top_msg);
			
			Button cancelButton = (Button) view.findViewById(R.id.alert_mydialog_cancel);
			cancelButton.setText(R.string.oneday_official_not_top);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new CancelDialogClickListener(this,mydialog));
			
			Button okButton = (Button) view.findViewById(R.id.alert_mydialog_ok);
			okButton.setText(R.string.oneday_official_top);
			okButton.setOnClickListener(new ConfirmDialogClickListener(this,mydialog));
			
		}
		// Stays true while this screen exists; onDestroy resets it.
		app.onedayEditerOpen = true;
		PhotoPicker.attach(this,imageCallback);
		ClockHelper.setupEmojiPager(activity,faceListView,editText);
		detector = new GestureDetectorCompat(this, new GestureListener());
		ActivityManager2.getInstance().register(this);
		// Cleared first so restoreDraft rebuilds the selection only from the saved draft.
		app.selectedImagePaths.clear();
		// Needs editText and gridviewAdapter, so it must follow initViews.
		restoreDraft();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!ClockHelper.isBlank(app.getTopicTitle())) {
			title.setText("#" + app.getTopicTitle() + "#");
			title.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (LoadingDialog.getCurrent() != null) {
			LoadingDialog.getCurrent().dismiss();
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.selectedImagePaths.clear();
		app.onedayEditerOpen = false;
		if (LoadingDialog.getCurrent() != null) {
			LoadingDialog.getCurrent().dismiss();
		}
		ActivityManager2.getInstance().unregister(this);
		// Topic and its title are cleared so the next editor opens without one.
		app.setTopicTitle("");
		app.setTopic("");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftButton:
			saveDraft();
			finish();
			playFinishAnimation();
			break;
		case R.id.rightButton:
			if (EditLimiter.checkEditLimit() || ClockHelper.isRapidRepeat()){
				break;
			}
			// Images take precedence: with any image selected, the upload branch runs and the text
			// branch is not reached.
			if (NetworkUtils.checkNetworkWithToast(this) && app.selectedImagePaths.size() > 0) {
				LoadingDialog.create(this).show();
				// Schedules EditerPollTimerTask to run 30 000 ms after sending starts.
				new Timer().schedule(new EditerPollTimerTask(this), 30*1000);
				sendTask = new OneDayImageUploadTask(this,app.selectedImagePaths,sendHandler);
				sendTask.execute("1");
			}else if(NetworkUtils.checkNetworkWithToast(this) && !ClockHelper.isBlank(editText.getText().toString())){
				if (textTooLong) {
					Toast.makeText(this, R.string.edit_text_too_long, Toast.LENGTH_SHORT).show();
				} else {
					int isPublic = 1;
					// Arguments: text with @nicknames turned into ids, two empty strings, "1" as
					// public, visibility, and the current topic.
					new CirclePubTask(postHandler).execute(replaceAtNames(editText.getText().toString()),"","",isPublic+"",visibility,app.getTopic());	
				}
			}
			break;
		// Tapping the text shows the first toolbar and closes the emoji/@ panel.
		case R.id.oneday_editText:
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			checkLayout.setVisibility(View.VISIBLE);
			checkLayout2.setVisibility(View.GONE);
			expressionLayout.setVisibility(View.GONE);
			break;
		case R.id.oneday_editer_expression_check:
			ClockHelper.hideKeyboard(this);
			editText.requestFocus();
			checkLayout.setVisibility(View.GONE);
			//checkLayout2会比键盘先收起前显示 为了不让界面晃动 就延迟显示
			keyboardHandler.sendEmptyMessageDelayed(0, 100);
			break;
		case R.id.oneday_editer_expression_at:
			Intent at = new Intent(this,OnedayAtFriendActivity.class);
			at.putExtra("selectFrom", "select_friend_at");
			// Request code 11 is handled in onActivityResult, which appends the picked names.
			startActivityForResult(at, 11);
			playStartAnimation();
			break;
		
		// Switches from the emoji panel back to the keyboard and the first toolbar.
		case R.id.oneday_editer_expression_check2:
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			editText.requestFocusFromTouch();
			ClockHelper.showKeyboard(this, editText);
			expressionLayout.setVisibility(View.GONE);
			checkLayout2.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	// 初始化view 以及 title
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.oneday_new_card));
		
		ImageView topbar_divide = (ImageView) findViewById(R.id.topbar_divide);
		topbar_divide.setVisibility(View.VISIBLE);

		ImageView leftButton = (ImageView) findViewById(R.id.leftButtonImg);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.selector_topbar_back);
		
		ImageView sendButton = (ImageView) findViewById(R.id.rightButton_big);
		sendButton.setBackgroundResource(R.drawable.selector_topbar_ok);
		sendButton.setVisibility(View.VISIBLE);
		
		// The subject line under the top bar, not the top-bar title set above; onResume fills it
		// with the topic.
		this.title = (TextView) findViewById(R.id.oneday_editer_subject);
		
		editText = (EditText) findViewById(R.id.oneday_editText);
		editText.addTextChangedListener(this);
		editText.setOnClickListener(this);
		
		gridview = (GridView) findViewById(R.id.noScrollgridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    gridviewAdapter = new ImageGridAdapter(this);
	    // Starts loading bitmaps on a background thread.
	    gridviewAdapter.refresh();
	    gridview.setAdapter(gridviewAdapter);
	    gridview.setOnItemClickListener(this);
		
		ImageView check = (ImageView) findViewById(R.id.oneday_editer_expression_check);
		ImageView checkreset = (ImageView) findViewById(R.id.oneday_editer_expression_check2);
		ImageView atButton = (ImageView) findViewById(R.id.oneday_editer_expression_at);
		check.setOnClickListener(this);
		checkreset.setOnClickListener(this);
		atButton.setOnClickListener(this);
		
		checkLayout = (RelativeLayout) findViewById(R.id.oneday_editer_expression_checkLayout);
		checkLayout2 = (RelativeLayout) findViewById(R.id.oneday_editer_expression_checkLayout2);
		expressionLayout = (View) findViewById(R.id.oneday_editer_expression_layout);
		
		faceListView = (RelativeLayout) findViewById(R.id.biaoqing_layout);
		faceListView.setVisibility(View.VISIBLE);
		faceListView.setBackgroundColor(getResources().getColor(R.color.white));
		
		touchLayout = (RelativeLayout) findViewById(R.id.oneday_editer_touchLayout);
		touchLayout.setOnTouchListener(this);
	}

	/**
	 * Registered with PhotoPicker.attach in onCreate.
	 */
	private PhotoPicker.AutoHideListener imageCallback = new KeyboardHideListener(this);
	
	@Override
	public void onActivityFinished() {
		gridviewAdapter.refresh();
	}
	
	class ImageGridAdapter extends BaseAdapter
	  {
	    private LayoutInflater inflater;
	    final OnedayEditerActivity activity = OnedayEditerActivity.this;

	    public ImageGridAdapter(Context context)
	    {
	      this.inflater = LayoutInflater.from(context);
	    }
	    
	    public void refresh(){
	    	loadImages();
	    }
	    
	    @Override
	    public int getCount()
	    {
	      return bitmaps.size()+1;
	    }

	    @Override
	    public Object getItem(int position)
	    {
	      return null;
	    }

	    @Override
	    public long getItemId(int position)
	    {
	      return 0;
	    }
	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.oneday_item_grid_editer, parent, false);

				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);
			// The cell after the last image is the add tile, e.g. 3 images use cells 0–2 and the
			// tile is cell 3; at 9 images the tile is hidden, so nine is the maximum.
			if(position == bitmaps.size()){
				
				holder.image.setImageResource(R.drawable.btn_oneday_add_picture);
				if(position == 9){
					holder.image.setVisibility(View.GONE);
				}
			}else{
				holder.image.setImageBitmap(bitmaps.get(position));
			}
			// The add tile's word shows on that tile alone (it hides with the tile's image).
			convertView.findViewById(R.id.item_grida_word).setVisibility(position == bitmaps.size() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	    
	    public void loadImages(){
	    	 // Each call starts a new thread.
	    	 new Thread(new BitmapLoadRunnable(ImageGridAdapter.this)).start();
	    }
	} 
	
	static class ViewHolder {
		ImageView image;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The add tile opens the image grid with the "oneday" extra; any other cell opens the
		// preview at that index.
		if(position == bitmaps.size()) {
			Intent intent = new Intent(activity,ChatImageGridActivity.class);
			intent.putExtra("oneday", true);
			startActivity(intent);
			playStartAnimation();
		}else{
			
			app.previewImageUrls.clear();
			app.previewImageUrls.addAll(app.selectedImagePaths);
			for (int i = 0; i < app.previewImageUrls.size(); i++) {
				String url = "file://" + app.previewImageUrls.get(i);
				app.previewImageUrls.set(i, url);	
			}
			
			Intent intent = new Intent(activity,OnedayEditerPreviewActivity.class);//activity
			intent.putExtra("currIndex", position);
			startActivityForResult(intent, 10094);
			playImagePreviewAnimation();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode == OnedayEditerActivity.this.RESULT_OK) {
            switch (requestCode) {
            case 10094:
            	// Turns the preview's URLs back into paths and makes whatever the preview left the
            	// new selection.
            	for (int i = 0; i < app.previewImageUrls.size(); i++) {
            		app.previewImageUrls.set(i, stripFilePrefix(app.previewImageUrls.get(i)));
    			}
            	app.selectedImagePaths.clear();
            	app.selectedImagePaths.addAll(app.previewImageUrls);
            	gridviewAdapter.loadImages();
            	break;
            case 11:
            	// @好友中的回调
            	atFriends = (List<FriendsBean>) data.getSerializableExtra("at");
            	if (atFriends != null) {
					String content = editText.getText().toString();
					// 去除最后一个@，在拼接
					if (content.length() > 0 && "@".equals(content.substring(content.length() - 1))) {
						content = content.substring(0, content.length() - 1);
					}
					// E.g. picks "Ann" and "Bo" give "@Ann @Bo ", including the trailing space.
					String atName = "";
					for (int i = 0; i < atFriends.size(); i++) {
						atName += "@";
						atName += atFriends.get(i).getNickNm();
						atName += " ";
					}
					
					// Pairs are appended on every pick, so repeated picks add duplicate pairs.
					for (int i = 0; i < atFriends.size(); i++) {
						String userName = "";
						String userId = "";
						
						userName += "@";
						userName += atFriends.get(i).getNickNm();
						userName += " ";
						
						userId += "@";
						userId += atFriends.get(i).getTaId();
						userId += " ";
						
						AtBean be = new AtBean();
						be.setUserName(userName);
						be.setUserId(userId);
						atBeans.add(be);
					}
					content += atName;
					// Re-colours topic tokens and emoji after the names are added; the cursor then
					// moves to the end.
					editText.setText(highlightSubjects(content));
					editText.setSelection(editText.getText().length());
				}
            	break;
            }
        }
	}
	
	private String stripFilePrefix(String url) {
		return ClockHelper.isBlank(url)?"":url.substring(url.indexOf("file://")+7);
	}
	
	
	Handler keyboardHandler = new EditerViewHandler(this);
	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Consumes every touch on touchLayout so the gesture detector can watch for the close
			// swipe.
			detector.onTouchEvent(event);
			return true;
		}
		
		private class GestureListener extends
				GestureDetector.SimpleOnGestureListener {

			@Override
			public boolean onDown(MotionEvent event) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent event) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// A mostly horizontal rightward drag closes the screen, e.g. from (100,300) to
				// (160,310): 60 > 50 across and 10 < 20 down.
				if (e1 != null && e2 != null && (e2.getX() - e1.getX()) > 50
						 && Math.abs(e1.getY() - e2.getY()) < 20) {
					saveDraft();
					finish();
					playFinishAnimation();
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent event) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}
			
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The draft is saved on every back press; if the emoji panel is open, only the panel
			// closes and the event is consumed, otherwise back proceeds as usual.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
				saveDraft();
				if(checkLayout.getVisibility() == View.GONE && checkLayout2.getVisibility() == View.VISIBLE && expressionLayout.getVisibility() == View.VISIBLE){
					checkLayout2.setVisibility(View.GONE);
					expressionLayout.setVisibility(View.GONE);
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public void afterTextChanged(Editable editable) {
			int realLen = ClockHelper.countWeightedChars(editText.getText().toString());
			if (realLen > 800) {
				textTooLong = true;
			} else {
				textTooLong = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 判断出现@号就进入@界面。
			String txt = s.toString().substring(start);
			if (txt.equals("@")) {
				Intent at = new Intent(OnedayEditerActivity.this,OnedayAtFriendActivity.class);
				at.putExtra("selectFrom", "select_friend_at");
				startActivityForResult(at, 11);
				playStartAnimation();
			}
		}
		
		/**
		 * Adds emoji spans to the whole text, then colours every parsed token whose type is not 4.
		 */
		private SpannableString highlightSubjects(String content){
			List<SubjectToken> tokens = SubjectUtils.parseTokens(content);
			SpannableString result = EmojiUtils.buildEmojiText(activity, content, Emoticons.emoticonPattern);
			for(SubjectToken token: tokens){
				if(token.getType() != 4){
					result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.oneday_subject)), 
									token.start, token.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			return result;
		}
		
		final String replaceAtNames(String oldContent){
			String newContent = null;
			List<AtBean> uses = new ArrayList<AtBean>();
			List<SubjectToken> tokens = SubjectUtils.parseTokens(oldContent);
			for(int i = 0; i < tokens.size(); i++){
				SubjectToken token = tokens.get(i);
				String text = token.getText2();
				for(int j = 0; j < atFriends.size(); j++){
					if(atFriends.get(j).isUsed()) continue;
					if(text.equals("@" + atFriends.get(j).getNickNm() + " ")){
						String realNames = "@" + atFriends.get(j).getTaId() + " ";
						String searchedText = oldContent.substring(token.start, token.end);
						AtBean be = new AtBean();
						be.setUserId(realNames);
						be.setUserName(searchedText);
						uses.add(be);
						atFriends.get(j).setUsed(true);
						break;
					}
				}
			}
			newContent = oldContent;
			for (int i = 0; i < uses.size(); i++) {
				//替换文本中的昵称为id
				newContent = newContent.replace(uses.get(i).getUserName(), uses.get(i).getUserId());
			}
			for(int j = 0; j < atBeans.size(); j++){
				newContent = newContent.replace(atBeans.get(j).getUserName(), atBeans.get(j).getUserId());
			}
			return newContent;
		}
		
		private void saveDraft(){
			String content = editText.getText().toString();
			String topic = app.getTopic();
			// Nothing is saved when text and topic are blank and no image is selected.
			if(ClockHelper.isBlank(content) && ClockHelper.isBlank(topic) && app.selectedImagePaths.size() <= 0){
				//ignore 
			}else{
				DraftBean draft = new DraftBean();
				draft.setContent(content);
				draft.setTopic(topic);
				String imgUrl = "";
				for(int i = 0; i < app.selectedImagePaths.size(); i++){
					// Paths are joined with a trailing comma, e.g. "/a.jpg,/b.jpg,"; split in
					// restoreDraft drops the trailing empty entry.
					imgUrl += app.selectedImagePaths.get(i) + ",";
				}
				draft.setImageUrl(imgUrl);
					for(int i = 0; i < atBeans.size(); i++){
						AtBean at = atBeans.get(i);
						settings.saveAtBean(at);
					}
				settings.saveDraft(draft);
			}
		}
		
		private void restoreDraft(){
			DraftBean draft = settings.getDraft();
			if(draft != null){
				String content = draft.getContent();
				String topic = draft.getTopic();
				String imgUrl = draft.getImageUrl();
				//当前话题与草稿的话题不同时 清空草稿
				if(!ClockHelper.isBlank(app.getTopic()) && !topic.equals(app.getTopic())){
					settings.clearDraft();
				}else{
					//恢复内容
					if(!ClockHelper.isBlank(content)) editText.setText(highlightSubjects(content));
					if(!ClockHelper.isBlank(imgUrl)){
						String[] images = imgUrl.split(",");
						for(int i = 0; i < images.length; i++){
							app.selectedImagePaths.add(images[i]);
						}
						gridviewAdapter.refresh();
					}
					// Saved @ pairs are restored into atBeans, then the draft and its pairs are
					// cleared so each is restored once.
					List<AtBean> friends = settings.getAtBeans();
					atBeans.addAll(friends);
					settings.clearDraft();
					settings.clearAtBeans();
					
				}
			}
		}
		
	private PollTimeoutListener pollTimeoutCallback = new EditerPollTimeoutCallback(this);

	/**
	 * Given to CirclePubTask for text-only posts.
	 */
	Handler postHandler = new EditerFinishHandler(this);
	
	/**
	 * Given to OneDayImageUploadTask when images are sent.
	 */
	private Handler sendHandler = new EditerUploadHandler(this);
	Handler uploadHandler = new EditerTimeoutHandler(this);
}
