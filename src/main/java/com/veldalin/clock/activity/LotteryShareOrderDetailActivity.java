/*
 * Shows one shared lottery order. onCreate reads the goods, issue and user ids from the launching
 * Intent and builds a ListView with an inflated header (poster and goods details) and a footer
 * button. If the network check passes, it then starts ShareOrderDetailTask with detailHandler.
 * showDetail fills the header from a ShareOrderDetailRes and keeps the nickname and photo URL,
 * which a later tap on the head image forwards to LotteryPersonActivity. Taps on the gray goods
 * block or the footer button open LotteryDetailActivity, and only the gray block adds the issue
 * id.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.adapter.ShareImageAdapter;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.ShareOrderDetailRes;
import com.veldalin.clock.bean.UrlBean;
import com.veldalin.clock.task.ShareOrderDetailTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LotteryShareOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private String goodsId;
	private String goodsIssueId;
	/**
	 * Comes from the Intent and serves twice: as the key for loading the head image and as the
	 * "user_id" extra for the person page.
	 */
	private String userId;
	/**
	 * Stays null until showDetail runs, so tapping the head before the data arrives sends null
	 * name and photo extras.
	 */
	private String nickName;
	private String photoUrl;

	private PullToRefreshView refreshView;
	private ListView listView;
	ShareImageAdapter adapter;
	/**
	 * The adapter is built over this list, so image rows are whatever entries are added to
	 * urlList.
	 */
	List<UrlBean> urlList = new ArrayList<UrlBean>();

	private TextView nameText;
	private CircularImage headImage;
	private RelativeLayout contentLayout;
	private TextView contentText;
	private TextView goodsNameText;
	private TextView goodsIssueText;
	private TextView goodsAttendText;
	private TextView timeText;
	LinearLayout linearLayout;
	private LinearLayout grayLayout;
	private TextView goodsLuckyText;
	private TextView goodsTimeText;
	private Button goLotteryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_share_order_detail);

		goodsId = getIntent().getStringExtra("goodsId");
		goodsIssueId = getIntent().getStringExtra("goodsIssueId");
		userId = getIntent().getStringExtra("userId");

		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		ImageView icon = (ImageView) findViewById(R.id.leftButtonImg);
		icon.setVisibility(View.VISIBLE);
		icon.setBackgroundResource(R.drawable.selector_topbar_back);
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.share_order_title);

		// The header is inflated without a parent, so it only gets real layout params once the
		// ListView adds it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.lottery_share_order_detail_header, null);
		nameText = (TextView) view.findViewById(R.id.name);
		headImage = (CircularImage) view.findViewById(R.id.head);
		contentLayout = (RelativeLayout) view
				.findViewById(R.id.content_layout);
		contentText = (TextView) view.findViewById(R.id.content);
		goodsNameText = (TextView) view.findViewById(R.id.goods_name);
		goodsIssueText = (TextView) view.findViewById(R.id.goods_issue);
		goodsAttendText = (TextView) view.findViewById(R.id.goods_attend);
		timeText = (TextView) view.findViewById(R.id.time);
		grayLayout = (LinearLayout) view.findViewById(R.id.gray_layout);
		goodsLuckyText = (TextView) view.findViewById(R.id.goods_lucky);
		goodsTimeText = (TextView) view.findViewById(R.id.goods_time);
		// Both the goods block and the avatar route to onClick, which tells them apart by view id.
		grayLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);

		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.lottery_share_order_detail_footer, null);
		goLotteryButton = (Button) footerView.findViewById(R.id.go_lottery);
		goLotteryButton.setOnClickListener(this);

		adapter = new ShareImageAdapter(this, urlList);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// Both pull directions are switched off, so the refresh view only acts as a container for
		// the list.
		refreshView.setLoadMoreEnabled(false);
		refreshView.setRefreshEnabled(false);
		listView = (ListView) findViewById(R.id.listview);
		// The header and footer are added before setAdapter, which older ListView versions require
		// for header views.
		listView.addFooterView(footerView);
		listView.addHeaderView(view);
		listView.setAdapter(adapter);
	}

	/**
	 * Built at field initialisation with a reference to this activity and handed to the detail
	 * task in loadData.
	 */
	Handler detailHandler = new LotteryShareOrderDetailHandler(this);

	private void loadData() {
		// Without a network the task never starts and the header keeps its inflated, empty state.
		if (NetworkUtils.checkNetworkWithToast(this)) {
			// Parameter order is goods id first, then issue id.
			new ShareOrderDetailTask(detailHandler).execute(goodsId,
					goodsIssueId);
		}
	}
	
	Handler refreshHandler = new LotteryShareOrderDetailImageHandler(this);

	@SuppressLint("NewApi")
	final void showDetail(ShareOrderDetailRes res) {
		nameText.setText(res.getNickNm());
		nickName = res.getNickNm();
		photoUrl = res.getSphoto();
		CustomImageLoader.getInstance().displayImage2(userId, res.getSphoto(),
				headImage);
		// The text block is only made visible for non-blank content, so an empty post keeps the
		// layout's own visibility for that block.
		if (!ClockHelper.isBlank(res.getContent())) {
			contentLayout.setVisibility(View.VISIBLE);
			String content = res.getContent();
			// Runs the text through the emoticon pattern so that emoji codes become spans.
			SpannableString spannableString = EmojiUtils.buildEmojiText(
					activity, content, Emoticons.emoticonPattern);
			contentText.setText(spannableString);
		}
		goodsNameText.setText(res.getGoodsNm());
		// The issue label uses the id from the Intent, not one from the response.
		goodsIssueText.setText(getString(R.string.lottery_pay_result_issue)
				+ goodsIssueId);
		goodsAttendText.setText(getString(R.string.lottery_detail_dialog_title3)
				+ res.getAttendCnt());
		timeText.setText(TimeUtils.formatShowTime(res.getShowTime()));
		goodsLuckyText.setText(getString(R.string.lottery_detail_lucky_number)
				+ res.getLuckyCode());
		// The lucky number and reveal time are both shown on the gray block, which links to the
		// issue's detail page.
		goodsTimeText.setText(getString(R.string.lottery_detail_user_time)
				+ TimeUtils.formatRevealTime(res.getRevealTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the poster's profile with the id from the Intent and the name and photo saved by
		// showDetail.
		case R.id.head: {
			Intent intent = new Intent(LotteryShareOrderDetailActivity.this,
					LotteryPersonActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", nickName);
			intent.putExtra("user_photo", photoUrl);
			startActivity(intent);
			playStartAnimation();
		}
			break;
		case R.id.leftButton:
			finish();
			playFinishAnimation();
			break;
		// The footer button opens the goods page without an issue id.
		case R.id.go_lottery: {
			Intent intent = new Intent(activity, LotteryDetailActivity.class);
			intent.putExtra("goodsId", goodsId);
			startActivity(intent);
			playStartAnimation();
		}
			break;
		// Unlike the footer button, this also passes the issue id, so the detail page can target
		// this issue.
		case R.id.gray_layout: {
			Intent intent = new Intent(activity, LotteryDetailActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("issueId", goodsIssueId);
			startActivity(intent);
			playStartAnimation();
		}
			break;
		default:
			break;
		}
	}
}
