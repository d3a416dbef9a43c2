/*
 * Shows the starred comment notices stored locally, 20 per page. onCreate builds the list and
 * reads page 1 from settings. A pull-up posts AlarmBoutiqueCommentRefresh on the refresh view
 * after 100 ms. loadComments appends page page's rows to comments, which the adapter reads
 * directly. The footer is told whether more rows may follow only while needReload is set.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.bean.GetBoutiqueCommentRes;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类：精品闹钟的评论通知（推送时存入本地的星标评论）
 */
public class AlarmBoutiqueCommentActivity extends BaseGestureActivity implements View.OnClickListener, PullUpListener {

	/**
	 * 1-based page number. loadComments reads from offset (page - 1) * 20, so page 3 starts at row
	 * 40.
	 */
	int page = 1;
	/**
	 * loadComments calls onLoadComplete only while this is true, and clears it after reporting, so
	 * each load reports to the footer at most once.
	 */
	boolean needReload = false;
	private List<GetBoutiqueCommentRes> comments = new ArrayList<GetBoutiqueCommentRes>();
	private CommentNoticeAdapter adapter;
	private PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boutique_comments);
		ImageView leftButtonImg = (ImageView) findViewById(R.id.leftButtonImg);
		leftButtonImg.setVisibility(View.VISIBLE);
		leftButtonImg.setBackgroundResource(R.drawable.selector_topbar_back);
		((TextView) findViewById(R.id.TextTitle)).setText(R.string.boutique_comment_title);
		findViewById(R.id.leftButton).setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.boutique_comments_pull_refresh_view);
		refreshView.setPullUpListener(this);
		ListView listView = (ListView) findViewById(R.id.boutique_comments_list);
		adapter = new CommentNoticeAdapter();
		listView.setAdapter(adapter);
		loadComments();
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
	public void onClick(View v) {
		if (v.getId() == R.id.leftButton) {
			finish();
			playFinishAnimation();
		}
	}

	@Override
	public void onFooterLoad(PullToRefreshView view) {
		refreshView.postDelayed(new AlarmBoutiqueCommentRefresh(this), 100);
	}

	/** 读取第 page 页（每页 20 条）并追加到列表 */
	void loadComments() {
		// Appends rather than replaces, so comments keeps every page read so far.
		List<GetBoutiqueCommentRes> list = settings.queryBoutiqueComments((page - 1) * 20, 20);
		comments.addAll(list);
		adapter.notifyDataSetChanged();
		if (needReload) {
			needReload = false;
			// A full page of 20 rows means more may follow; a short one, such as 7 rows, reports
			// no more.
			refreshView.onLoadComplete(list.size() >= 20);
		}
	}

	private class CommentNoticeAdapter extends BaseAdapter {

		public int getCount() {
			return comments.size();
		}

		public Object getItem(int position) {
			return comments.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no recycled row is passed in; each row shows just the nick
				// and the comment text.
				convertView = LayoutInflater.from(activity).inflate(R.layout.boutique_comments_adapter, parent, false);
			}
			GetBoutiqueCommentRes comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.boutique_comments_item_name)).setText(comment.getNickNm());
			((TextView) convertView.findViewById(R.id.boutique_comments_item_content)).setText(comment.getContent());
			return convertView;
		}
	}
}
