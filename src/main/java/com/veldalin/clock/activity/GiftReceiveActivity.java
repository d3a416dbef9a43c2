/*
 * Shows the gifts others sent to the user, loaded page by page with UserGiftFetchTask, whose
 * results go to giftHandler. ReceiveGiftAdapter is built over giftList and userList, so these are
 * the lists the screen shows. Pulling down resets page to 1 and reloads. Pulling up posts
 * GiftReceiveReloadRunnable after 300 ms.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.adapter.ReceiveGiftAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.UserGiftBean;
import com.veldalin.clock.bean.UserGiftPerson;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.task.UserGiftFetchTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的礼物: the gifts others sent me, 30 a page, newest first.
 */
public class GiftReceiveActivity extends BaseActivity implements View.OnClickListener, PullDownListener,
		PullUpListener {

	ListView listView;
	ReceiveGiftAdapter adapter;
	/**
	 * The adapter is given these list objects. Assigning new lists to the fields would leave it
	 * holding the old ones.
	 */
	List<UserGiftBean> giftList = new ArrayList<UserGiftBean>();
	List<UserGiftPerson> userList = new ArrayList<UserGiftPerson>();
	/**
	 * Sent as a string. For example, page 2 is sent as "2".
	 */
	int page = 1;
	boolean loadingMore = false;
	PullToRefreshView loadMoreView;
	MyApplication userConfig;
	private Handler giftHandler = new GiftReceiveHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_receive);
		userConfig = MyApplication.getInstance();
		findViewById(R.id.leftButton).setOnClickListener(this);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.gift_receive_title);
		loadMoreView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		loadMoreView.setPullDownListener(this);
		loadMoreView.setPullUpListener(this);
		listView = (ListView) findViewById(R.id.gift_receive_list);
		listView.setEmptyView(findViewById(R.id.empty));
		adapter = new ReceiveGiftAdapter(this, giftList, userList);
		listView.setAdapter(adapter);
		loadGifts();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadGifts();
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		view.postDelayed(new GiftReceiveReloadRunnable(this), 300);
	}

	final void loadGifts() {
		if (NetworkUtils.checkNetworkWithToast(this)) {
			// Page and size are passed as strings; the size is always "30".
			new UserGiftFetchTask(giftHandler).execute(page + "", "30");
		} else {
			// With no network, the view is still marked as having more pages rather than reaching
			// an end state.
			loadMoreView.setHasMore(true);
		}
	}
}
