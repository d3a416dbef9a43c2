/*
 * Lists the topics received in the "allSubject" intent extra, each shown as #content#. Tapping one
 * stores its id and content on the application object, opens the editor and closes this screen.
 * The adapter and onItemClick share the same list reference, so list positions map straight to
 * topics.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.TopicBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 全部活动主题<br/>
 * 列出所有推荐活动主题
 *
 */
public class OnedayAllSubjectActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private ListView subjectList;
	private SubjectAdapter adapter;
	private List<TopicBean> subjects;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_all_subject);
		
		// An unchecked cast: the extra must hold a serializable List of TopicBean. If the extra is
		// absent, this is null and the adapter reports zero rows.
		subjects = (List<TopicBean>) getIntent().getSerializableExtra("allSubject");
		
		subjectList = (ListView) findViewById(R.id.oneday_all_subject_list);
		adapter = new SubjectAdapter(subjects);
		subjectList.setAdapter(adapter);
		subjectList.setOnItemClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.TextTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(this.getResources().getString(R.string.oneday_all_subject));

		ImageView backView = (ImageView) findViewById(R.id.leftButtonImg);
		backView.setVisibility(View.VISIBLE);
		backView.setBackgroundResource(R.drawable.selector_topbar_back);
		backView.setOnClickListener(this);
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
		switch (v.getId()) {
		case R.id.leftButtonImg:
			finish();
			playFinishAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Ignores positions past the end of the list; for example, with 3 topics, position 3
			// gives 4 > 3 and returns.
			if(position+1>subjects.size()){
				return;
			}
			
			// Sets the topic on the application object before the editor is started.
			app.setTopicId(subjects.get(position).getTopicId());
			app.setTopicContent(subjects.get(position).getContent());
			startActivity(new Intent(activity, OnedayEditerActivity.class));
			playStartAnimation();
			// Finishing after the editor starts means going back from the editor does not return
			// to this list.
			finish();
			playFinishAnimation();
	}

	/**
	 * 活动主题适配类
	 *
	 */
	public class SubjectAdapter extends BaseAdapter {

		/**
		 * The same reference as the activity's subjects field.
		 */
		private List<TopicBean> subjects;
		
		public SubjectAdapter(List<TopicBean> subjects) {
			super();
			this.subjects = subjects;
		}

		@Override
		public int getCount() {
			return subjects != null ? subjects.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for negative positions or an empty list. Positions past the end are
			// clamped to the last item; for example, with 3 topics, position 5 returns index 2.
			if (position < 0 || subjects == null
					|| subjects.size() == 0) {
				return null;
			}
			if (position >= subjects.size()) {
				return subjects.get(subjects.size() - 1);
			} else {
				return subjects.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Negative positions map to id 0; all others use the position itself.
			if (position < 0) {
				return 0;
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(OnedayAllSubjectActivity.this);
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.all_subject_adapter,
						null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.all_subject_adapter_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Assumes the position is within the list, which holds as long as getCount returns its
			// size.
			holder.titleText.setText("#"+subjects.get(position).getContent()+"#");
			return convertView;
		}

	}

	static class ViewHolder {
        public TextView titleText;
    }
}
