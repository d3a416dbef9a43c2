/*
 * Lets the user report another user by choosing one of five reasons. onCreate sets up the title
 * bar and makes the activity the listener for the five checkboxes and the report button. It also
 * reads taid, reportFrom, reportId and userName from the intent. onCheckedChanged and
 * clearOtherReasons together keep selectedReason in step with a single checked box. The report
 * button runs ReportUserTask only when a reason is chosen and the network check passes, and the
 * task reports back through handler.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.base.BaseGestureActivity;
import com.veldalin.clock.task.ReportUserTask;
import com.umeng.analytics.MobclickAgent;

public class OnedayReportActivity extends BaseGestureActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox reasonBox1;
    private CheckBox reasonBox2;
    private CheckBox reasonBox3;
    private CheckBox reasonBox4;
    private CheckBox reasonBox5;
    private String reportFrom; // 举报来源
    private String reportId; // 举报id
    /**
     * 0 means no reason is chosen; values 1 to 5 match reasonBox1 to reasonBox5.
     */
    private int selectedReason = 0;
    /**
     * Id of the reported user from the "taid" extra; it stays null when the extra is missing.
     */
    private String taId;
    /**
     * Passed to ReportUserTask, which delivers its outcome through it.
     */
    private Handler handler = new ReportResultHandler2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneday_report);

        TextView titleText = (TextView) findViewById(R.id.TextTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(
                R.string.oneday_subject_report));

        ImageView leftImage = (ImageView) findViewById(R.id.leftButtonImg);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setBackgroundResource(R.drawable.selector_topbar_back);
        leftImage.setOnClickListener(this);

        this.reasonBox1 = (CheckBox) findViewById(R.id.oneday_report_checkbox1);
        this.reasonBox2 = (CheckBox) findViewById(R.id.oneday_report_checkbox2);
        this.reasonBox3 = (CheckBox) findViewById(R.id.oneday_report_checkbox3);
        this.reasonBox4 = (CheckBox) findViewById(R.id.oneday_report_checkbox4);
        this.reasonBox5 = (CheckBox) findViewById(R.id.oneday_report_checkbox5);
        // All five boxes share this activity as listener, and onCheckedChanged tells them apart by
        // view id.
        this.reasonBox1.setOnCheckedChangeListener(this);
        this.reasonBox2.setOnCheckedChangeListener(this);
        this.reasonBox3.setOnCheckedChangeListener(this);
        this.reasonBox4.setOnCheckedChangeListener(this);
        this.reasonBox5.setOnCheckedChangeListener(this);

        TextView name = (TextView) findViewById(R.id.oneday_report_name);
        Button reportButton = (Button) findViewById(R.id.oneday_report_button);
        reportButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent.hasExtra("taid")) {
            taId = intent.getStringExtra("taid");
        }
        if (intent.hasExtra("reportFrom")) {
            reportFrom = intent
                    .getStringExtra("reportFrom");

        }
        if (intent.hasExtra("reportId")) {
            reportId = intent.getStringExtra("reportId");
        }
        if (intent.hasExtra("taid")) {
            taId = intent.getStringExtra("taid");
        }
        // Shows the userName extra, or an empty label when that extra is absent.
        name.setText(intent.hasExtra("userName") ? intent
                .getStringExtra("userName") : "");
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
        String reasonStr;
        switch (view.getId()) {
            case R.id.leftButtonImg: {
                this.finish();
                this.playFinishAnimation();
                return;
            }
            case R.id.oneday_report_button: {
                // Nothing is sent until a reason is chosen; reason 3, for example, is sent as the
                // string "3".
                if (this.selectedReason > 0) {
                    reasonStr = new StringBuilder(String
                            .valueOf(this.selectedReason)).toString();
                    if (com.veldalin.clock.utils.NetworkUtils
                            .checkNetworkWithToast(this.activity)) {
                        // Arguments by position: reported user id, empty string, reason number,
                        // empty string, report source and report id; any missing extra is passed
                        // as null.
                        new ReportUserTask(this.handler)
                                .execute(new String[] { taId, "",
                                        reasonStr, "", reportFrom,
                                        reportId });
                    }
                }
                return;
            }
        }
    }

    /**
     * Checking a box makes it the selected reason. Unchecking a box resets the selection to 0.
     */
    public void onCheckedChanged(final CompoundButton button,
            final boolean checked) {
        // Also runs when clearOtherReasons unchecks the previously chosen box, and that call is
        // what clears the old selection before the new value is stored.
        if (!checked) {
            this.selectedReason = 0;
            return;
        }
        switch (button.getId()) {
            case R.id.oneday_report_checkbox1: {
                // Order matters: checking box 3 while reason 1 is selected unchecks box 1, whose
                // callback sets selectedReason to 0, and only afterwards is 3 stored. Storing the
                // value first would let that callback wipe it.
                if (this.selectedReason != 1) {
                    this.clearOtherReasons();
                }
                this.selectedReason = 1;
                break;
            }
            case R.id.oneday_report_checkbox2: {
                if (this.selectedReason != 2) {
                    this.clearOtherReasons();
                }
                this.selectedReason = 2;
                break;
            }
            case R.id.oneday_report_checkbox3: {
                if (this.selectedReason != 3) {
                    this.clearOtherReasons();
                }
                this.selectedReason = 3;
                break;
            }
            case R.id.oneday_report_checkbox4: {
                if (this.selectedReason != 4) {
                    this.clearOtherReasons();
                }
                this.selectedReason = 4;
                break;
            }
            case R.id.oneday_report_checkbox5: {
                if (this.selectedReason != 5) {
                    this.clearOtherReasons();
                }
                this.selectedReason = 5;
                break;
            }
        }
    }

    /**
     * Unchecks only the box that matches the current selectedReason and does nothing when it is 0.
     * Because each new check clears the previous box, at most one box stays checked.
     */
    private void clearOtherReasons() {
        switch (this.selectedReason) {
            case 1: {
                this.reasonBox1.setChecked(false);
                return;
            }
            case 2: {
                this.reasonBox2.setChecked(false);
                return;
            }
            case 3: {
                this.reasonBox3.setChecked(false);
                return;
            }
            case 4: {
                this.reasonBox4.setChecked(false);

                return;
            }
            case 5: {
                this.reasonBox5.setChecked(false);
                return;
            }
        }
    }
}
