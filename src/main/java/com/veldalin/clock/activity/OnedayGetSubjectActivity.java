/*
 * Lets the user pick a topic before opening the editor. onCreate routes four topic buttons, the
 * close icon, the root and a publish area to one click handler, then starts SubjectLoadTask. That
 * task fetches the topic list off the main thread and, on success, labels the buttons through
 * showSubjects. Picking a topic copies its id and content into app, opens OnedayEditerActivity and
 * finishes, while the publish area opens the editor without setting a topic. When more than four
 * topics exist, the fourth button opens OnedayAllSubjectActivity instead.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.bean.TopicBean;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnedayGetSubjectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Buttons in display order, so button i stands for subjects.get(i); the list is created in the
     * constructor so onCreate can fill it.
     */
    private List<Button> subjectButtons;
    /**
     * Assigned by SubjectLoadTask on its worker thread; it stays null until that fetch returns a
     * list.
     */
    private List<TopicBean> subjects;

    public OnedayGetSubjectActivity() {
        subjectButtons = new ArrayList<Button>();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.oneday_get_subject);
        RelativeLayout relativeRoot = (RelativeLayout) findViewById(R.id.oneday_get_subject_root);
        ImageView imageView = (ImageView) findViewById(R.id.oneday_get_subject_close);
        RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.oneday_get_subject_publish_layout);
        Button button = (Button) findViewById(R.id.oneday_get_subject_item1);
        Button button2 = (Button) findViewById(R.id.oneday_get_subject_item2);
        Button button3 = (Button) findViewById(R.id.oneday_get_subject_item3);
        Button button4 = (Button) findViewById(R.id.oneday_get_subject_item4);
        subjectButtons.add(button);
        subjectButtons.add(button2);
        subjectButtons.add(button3);
        subjectButtons.add(button4);
        // All seven views share this activity as click handler, and onClick tells them apart by
        // view id.
        relativeRoot.setOnClickListener(this);
        imageView.setOnClickListener(this);
        relativelayout.setOnClickListener(this);
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        (new SubjectLoadTask()).execute();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oneday_get_subject_root: {
                this.finish();
                return;
            }
            case R.id.oneday_get_subject_close: {
                this.finish();
                return;
            }
            case R.id.oneday_get_subject_publish_layout: {
                this.openEditor();
                this.finish();
                return;
            }
            case R.id.oneday_get_subject_item1: {
                this.app.setTopicId(this.subjects.get(0).getTopicId());
                this.app.setTopicContent(this.subjects.get(0).getContent());
                this.openEditor();
                this.finish();
                return;
            }
            case R.id.oneday_get_subject_item2: {
                this.app.setTopicId(this.subjects.get(1).getTopicId());
                this.app.setTopicContent(this.subjects.get(1).getContent());
                this.openEditor();
                this.finish();
                return;
            }
            case R.id.oneday_get_subject_item3: {
                this.app.setTopicId(this.subjects.get(2).getTopicId());
                this.app.setTopicContent(this.subjects.get(2).getContent());
                this.openEditor();
                this.finish();
                return;
            }
            case R.id.oneday_get_subject_item4: {
                // With more than four topics the fourth button carries the "more" label, so it
                // opens the full list, passed as the "allSubject" extra, instead of choosing topic
                // index 3.
                if (this.subjects.size() > 4) {
                    final Intent intent = new Intent(this.activity, OnedayAllSubjectActivity.class);
                    intent.putExtra("allSubject", (Serializable) this.subjects);
                    this.startActivity(intent);
                    this.playStartAnimation();
                    this.finish();
                    return;
                }
                this.app.setTopicId(this.subjects.get(3).getTopicId());
                this.app.setTopicContent(this.subjects.get(3).getContent());
                this.openEditor();
                this.finish();
            }
        }
    }

    private void showSubjects() {
        // Fills at most four buttons: with two topics only the first two are labelled and shown,
        // and the other two keep their layout state.
        for (int i = 0; i < subjects.size() && i < 4; i++) {
            final Button button = subjectButtons.get(i);
            button.setText((CharSequence) ("#" + subjects.get(i).getContent() + "#"));
            button.setVisibility(View.VISIBLE);
        }
        // With five or more topics, the fourth button is relabelled "more" after the loop has set
        // it to topic index 3, which matches the branch in onClick.
        if (subjects.size() > 4) {
            final Button button2 = subjectButtons.get(3);
            button2.setText(R.string.subject_item_more);
            button2.setVisibility(View.VISIBLE);
        }
    }

    private void openEditor() {
        final Intent intent = new Intent(activity, OnedayEditerActivity.class);
        this.startActivity(intent);
        this.playStartAnimation();
    }

    public class SubjectLoadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(final Void... loadParams) {
            final StateBean state = new StateBean();
            // Stores the fetched list in the activity field and reports whether it is non-null; a
            // fresh StateBean is passed with the request.
            return (OnedayGetSubjectActivity.this.subjects = ClockApi.getInstance().fetchTopics(state)) != null;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread; after a failed fetch the buttons are left as they were.
            if (result) {
                OnedayGetSubjectActivity.this.showSubjects();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
