/*
 * Shows a list of friends drawn from one of three sources, chosen by the "platform" extra. With no
 * extra, it shows a ready-made list passed in the intent. With "contact", it matches server users
 * against the phone's contacts. With any other value, it shows that social platform's friends. For
 * a platform, PlatformFriendsTask sends the platform ids to the server and keeps each friend from
 * the intent whose bind number matches a returned user. For contacts, BindFriendsTask fetches
 * users bound by phone number and hands them to ContactMatchTask, which looks each number up in
 * the contact book. Each path fills the shared friends list shown by FriendsAdapter, and tapping a
 * row opens a profile page.
 */
package com.veldalin.clock.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;

import com.veldalin.clock.adapter.FriendsAdapter;
import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.FriendsBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TypeListRes;
import com.veldalin.clock.bean.UsersFromBindListRes;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用ListView显示好友界面
 */
public class AddFriendListViewActivity extends BaseGestureActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Backing list for the adapter. The tasks add to this same object rather than replacing it, so
	 * the adapter sees their results after notifyDataSetChanged. Only the no-platform path in
	 * onCreate swaps in another list, and it does so before the adapter is built.
	 */
	private List<FriendsBean> friends;
	/**
	 * Friends received from the platform in the intent; PlatformFriendsTask copies those whose
	 * bind number matches a server user into friends.
	 */
	private List<FriendsBean> platformFriends = new ArrayList<FriendsBean>();

	private FriendsAdapter adapter;
	/**
	 * Platform account ids from the "ids" extra, sent to the server as the request's list.
	 */
	private ArrayList platformIds;
	/**
	 * Projection for the contact lookup; ContactMatchTask reads the display name at index 0.
	 */
	private final String[] contactColumns = {
			Phone.DISPLAY_NAME,
			Phone.CONTACT_ID,
			Phone.PHOTO_ID
	};
	private String platform;

	public AddFriendListViewActivity() {
		friends = new ArrayList<FriendsBean>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_friend_from_server);

		Intent intent = getIntent();
		//平台	SinaWeibo, TencentWeibo,
		platform = intent.getStringExtra("platform");
		if (platform == null) {
			friends.clear();
			// The passed-in list replaces the constructor's list. This must happen before the
			// adapter is created below, because the adapter is given whatever friends points to at
			// that moment.
			friends = (List<FriendsBean>) intent.getSerializableExtra("users");
			// platform is null on this branch, so the title falls back to the generic find-friends
			// text.
			updateTitle(platform);

		}//从手机通讯录添加好友
		else if("contact".equals(platform)){
			updateTitle("contact");
			//从服务器获取绑定手机号的用户，再与通讯录匹配
			new BindFriendsTask().execute();
		}			
		else{
			platformIds = intent.getStringArrayListExtra("ids");
			platformFriends = (List<FriendsBean>) intent.getSerializableExtra("users");
			updateTitle(platform);
			// The server lookup runs only when at least one platform id was passed; otherwise the
			// list stays empty and the empty view is shown.
			if (platformIds != null && platformIds.size() > 0) {
				loadPlatformFriends(platformIds);
			}
		}

		ImageView backImageView = (ImageView) findViewById(R.id.leftButtonImg);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setBackgroundResource(R.drawable.selector_topbar_back);

		ListView friendsView = (ListView) findViewById(R.id.add_friend_from_server_list);
		FrameLayout emptyView = (FrameLayout) findViewById(R.id.add_friend_from_server_empty);
		TextView item = (TextView) findViewById(R.id.add_friend_from_server_emtpyText);
		// On the contact and platform paths friends starts empty, so the empty view stays visible
		// until a task adds rows.
		friendsView.setEmptyView(emptyView);
		// The tasks started above deliver onPostExecute on the UI thread, which can only run after
		// onCreate returns, so adapter is already set when they use it.
		adapter = new FriendsAdapter(this, friends, platform);
		friendsView.setAdapter(adapter);

		friendsView.setOnItemClickListener(this);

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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftButton:
			AddFriendListViewActivity.this.finish();
			playFinishAnimation();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes friends directly, which holds because this list has no header view.
		String taId = String.valueOf(friends.get(position).getTaId());
		// Tapping one's own entry opens the own profile page; any other entry opens the other page
		// with the id as the "taid" extra.
		if (app.getUserId().equals(taId)) {
			Intent intent = new Intent(activity, PersonInfoActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(activity, WakeUpPersonActivity.class);
			intent.putExtra("taid", taId);
			startActivity(intent);
		}
		playStartAnimation();

	}

	/**
	 * 更新标题
	 * 
	 * @param platform
	 */
	private void updateTitle(String platform) {
		TextView textTitle = (TextView) findViewById(R.id.TextTitle);
		textTitle.setVisibility(View.VISIBLE);
		// A null platform shows the generic title; a non-null name outside the listed ones leaves
		// the title text unchanged.
		if (platform != null) {
			if (platform.equals(SinaWeibo.NAME)) {
				textTitle.setText(R.string.sina_friend);// "新浪微博好友"
			} else if (platform.equals(TencentWeibo.NAME)) {
				textTitle.setText(R.string.tecent_friends); // "腾讯微博好友"
			} else if("contact".equals(platform)){
				textTitle.setText(R.string.add_from_phone_contacts); //"手机通讯录好友"
			} else if(platform.equals(Facebook.NAME)){
				textTitle.setText(R.string.facebook_friends);
			} else if(platform.equals(Twitter.NAME)){
				textTitle.setText(R.string.twitter_friends);
			}
		} else {
			textTitle.setText(R.string.find_friends);
		}
	}

	/**
	 * 加载平台好友
	 */
	private void loadPlatformFriends(ArrayList platformids) {
		// The task starts only when the network check passes.
		if (NetworkUtils.checkNetworkWithToast(this)) {
			new PlatformFriendsTask().execute();
		}
	}

	/**
	 * 获取平台好友
	 */
	class PlatformFriendsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask orders these so the
		 * background results are visible on the UI thread.
		 */
		boolean success = false;
		List<FriendsBean> boundUsers = new ArrayList<FriendsBean>();

		@Override
		protected Void doInBackground(Void... params) {
			// Maps the platform name to the bind type code sent with the request; a name outside
			// these four leaves the initial value.
			String bindType = "";
			if (platform.equals(SinaWeibo.NAME)) {
				bindType = "2";//SinaWeibo
			} else if (platform.equals(TencentWeibo.NAME)) {
				bindType = "4";//TencentWeibo
			}else if(platform.equals(Facebook.NAME)){
				bindType = "5";//Facebook
			}else if(platform.equals(Twitter.NAME)){
				bindType = "6";//Twitter
			}
			StateBean state = new StateBean(); //状态
			TypeListRes req = new TypeListRes();
			req.setList(platformIds);
			req.setBindType(bindType);
			// A null result counts as failure; a non-null list, even an empty one, counts as
			// success.
			List<UsersFromBindListRes> users = ApiClient.getInstance().getUserIdList(req, state);
			if (users != null) {
				for (int i = 0; i < users.size(); i++) {
					FriendsBean friend = new FriendsBean(); //好友
					UsersFromBindListRes user = users.get(i);
					//append 用户Id，标识号绑定号码，头像地址
					friend.setTaId(user.getUserId());
					friend.setBindNo(user.getBindNo());
					friend.setSphoto(user.getSphoto());
					boundUsers.add(friend);
				}
				success = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Nothing is added on failure or when either list is empty.
			if (!success || boundUsers.size() <= 0 || platformFriends.size() <= 0) {
				return;
			}
			// Each platform friend is compared with every bound user by bind number, so 3 platform
			// friends and 2 bound users take 6 comparisons. A match copies the server user id onto
			// the platform friend, which is then added to friends once per matching bound user.
			for (int i = 0; i < platformFriends.size(); i++) {
				FriendsBean platform = platformFriends.get(i);
				for (int j = 0; j < boundUsers.size(); j++) {
					FriendsBean user = boundUsers.get(j);
					if (user.getBindNo().equals(platform.getBindNo())) {
						platform.setTaId(user.getTaId());
						friends.add(platform);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载通道好友
	 */
	class BindFriendsTask extends AsyncTask<Void,Void,Void>{
		
		boolean success = false;
		List<FriendsBean> bindFriends = new ArrayList<FriendsBean>();;
		
		@Override
		protected Void doInBackground(Void... params) {
			StateBean state = new StateBean(); //状态
			TypeListRes req = new TypeListRes();
			req.setBindType("10"); //常量：手机号码
			// Only the bind type is set here, with no id list; each returned user carries its
			// phone number as the bind number.
			List<UsersFromBindListRes> users = ApiClient.getInstance().getUserIdList(req, state);
			if(users != null){
				for(int i=0;i<users.size();i++){
					UsersFromBindListRes user = users.get(i);
					FriendsBean bindFriend = new FriendsBean();
					bindFriend.setTaId(user.getUserId());
					bindFriend.setBindNo(user.getBindNo());
					bindFriend.setSphoto(user.getSphoto());
					bindFriends.add(bindFriend);
				}
				success =  true;
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Contact matching runs only after a successful fetch; on failure the list stays
			// empty.
			if(success){//匹配手机号码
				new ContactMatchTask(bindFriends).execute();
			}
		}
	}
	
	/**
	 * 匹配手机通讯录
	 */
	public class ContactMatchTask extends AsyncTask<Void,Void,Void>{
		/**
		 * Shadows the activity's friends field: it holds the bound users to look up, while the
		 * displayed list is reached through AddFriendListViewActivity.this.
		 */
		List<FriendsBean> friends;
		List<FriendsBean> matched = new ArrayList<FriendsBean>();
		String prefix = "";
		public ContactMatchTask(List<FriendsBean> friends){
			this.friends = friends;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the displayed list on the UI thread before the background lookup, so the
			// results replace any earlier rows.
			AddFriendListViewActivity.this.friends.clear();
			if(friends!=null && friends.size()==0){
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			ContentResolver cr = getContentResolver();
			for(int i=0;i<friends.size();i++){
				FriendsBean platform = friends.get(i);
				// Phone.CONTENT_URI has one row per phone number and data1 is the number column,
				// so this finds contacts whose stored number text equals the bind number exactly.
				Cursor contactCursor =  cr.query(Phone.CONTENT_URI, contactColumns, "data1=?", new String[]{platform.getBindNo()}, null);
				// Every bound user is kept. Only those found in the contacts get the contact's
				// display name as nickname and the phone-user flag set.
				if(contactCursor.moveToFirst()){
					platform.setNickNm(contactCursor.getString(0));
					platform.setPhoneUser(true);
					// Collected here and handed to the adapter's list on the UI thread in
					// onPostExecute.
					matched.add(platform);
				}else{
					matched.add(platform);
				}
				// Closed on both branches after each lookup, so at most one cursor is open at a
				// time.
				contactCursor.close();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Appending here, on the UI thread, keeps the adapter's list from changing off the
			// main thread.
			AddFriendListViewActivity.this.friends.addAll(matched);
			//如果没有数据
			if(AddFriendListViewActivity.this.friends == null || AddFriendListViewActivity.this.friends.size() ==0)
				return;
			adapter.notifyDataSetChanged();
			
		}
	}
}
