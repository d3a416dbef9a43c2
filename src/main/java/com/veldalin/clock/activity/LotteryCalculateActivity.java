/*
 * Shows how the lucky number of one draw is derived, for the goodsId and issueId taken from the
 * intent. onCreate binds the views and starts LotteryCalculateTask with calcHandler.
 * showCalculateResult then renders the response: number A, a number-B line that depends on the
 * countdown and reveal state, three formula lines once the draw is revealed, and one row per
 * participant. The fold and unfold buttons show and hide the participant list. The fair button
 * opens a web page with the URL that showCalculateResult stored.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.GetLotteryCalculateBean;
import com.veldalin.clock.bean.GetLotteryCalculateRes;
import com.veldalin.clock.task.LotteryCalculateTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.TimeUtils;

/**
 * 用于显示计算结果页面
 * 
 */

public class LotteryCalculateActivity extends BaseActivity implements View.OnClickListener {
    
    private String goodsId;
    private String issueId;
    private TextView textA;
    private TextView textB;
    private RelativeLayout processLayout; // 计算过程
    private TextView process1Text;
    private TextView process2Text;
    private TextView process3Text;
    private TextView luckyNumberText;
    private LinearLayout listLayout;
    private LinearLayout listChildLayout;
    private TextView unfoldButton;
    private TextView foldButton;
    /**
     * Set only by showCalculateResult, so it stays null until a result has been shown.
     */
    private String lotteryUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_calculate);
        // getStringExtra returns null for a missing extra, and the value is passed to the task
        // unchanged.
        goodsId = getIntent().getStringExtra("goodsId");
        issueId = getIntent().getStringExtra("issueId");
        initViews();
        requestCalculate();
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
        ImageView topBackBtn = (ImageView) findViewById(R.id.leftButtonImg);// 左返回按钮
        topBackBtn.setVisibility(View.VISIBLE);
        topBackBtn.setBackgroundResource(R.drawable.selector_topbar_back);
        
        TextView topTitleText = (TextView) findViewById(R.id.TextTitle);
        topTitleText.setVisibility(View.VISIBLE);
        topTitleText.setText(R.string.lottery_detail_calculate);
        
        textA = (TextView) findViewById(R.id.a_text);
        textB = (TextView) findViewById(R.id.b_text);
        
        luckyNumberText = (TextView) findViewById(R.id.lucky_number2);
        
        processLayout = (RelativeLayout) findViewById(R.id.process_layout);
        process1Text = (TextView) findViewById(R.id.process1);
        process2Text = (TextView) findViewById(R.id.process2);
        process3Text = (TextView) findViewById(R.id.process3);
        
        TextView fairButton = (TextView) findViewById(R.id.b_wait);
        listLayout = (LinearLayout) findViewById(R.id.lsit_layout);
        listChildLayout = (LinearLayout) findViewById(R.id.lsit_layout_child);
        unfoldButton = (TextView) findViewById(R.id.unfold);
        foldButton = (TextView) findViewById(R.id.fold);
        
        fairButton.setOnClickListener(this);
        unfoldButton.setOnClickListener(this);
        foldButton.setOnClickListener(this);
    }
    
    /** 获取计算结果的数据 */
    private void requestCalculate() {
        // When the network check fails, no task starts and the page keeps its layout defaults;
        // nothing in this class retries.
        if (NetworkUtils.checkNetworkWithToast(this)) {
            // The task gets its arguments in this order: goodsId, then issueId.
            new LotteryCalculateTask(calcHandler).execute(goodsId, issueId);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two buttons swap visibility, so only one of unfold and fold shows at a time.
            case R.id.unfold: // 展开全部
                listLayout.setVisibility(View.VISIBLE);
                foldButton.setVisibility(View.VISIBLE);
                unfoldButton.setVisibility(View.GONE);
                break;
            case R.id.fold: // 收起
                listLayout.setVisibility(View.GONE);
                foldButton.setVisibility(View.GONE);
                unfoldButton.setVisibility(View.VISIBLE);
                break;
            case R.id.b_wait: // 打开开奖网页
                Intent intent = new Intent(LotteryCalculateActivity.this, LotteryWebActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("url", lotteryUrl);
                startActivity(intent);
                break;
            
            case R.id.leftButton:
                finish();
                playFinishAnimation();
                break;
            
            default:
                break;
        }
    }
    
    /** 处理内容显示 */
    final void showCalculateResult(GetLotteryCalculateRes bean) {
        lotteryUrl = bean.getLotteryUrl();
        
        textA.setText(bean.getRandomA());
        
        // 倒计时
        long countdown = ClockHelper.parseLongSafe(bean.getCountDown());
        if (!bean.getIsFinish().equals("0")) {
            // 是否开始倒计时
            if (countdown > 0) {
                luckyNumberText.setText(getString(R.string.lottery_calculate_lucky_number2));
                // 是否有返回随机数B
                if (ClockHelper.parseLongSafe(bean.getRandomB()) > 0) {
                    // For example, randomB "12345" with issue "2001" gives "12345" + b_2 + "2001"
                    // + b_3.
                    String text = bean.getRandomB() + getString(R.string.lottery_calculate_b_2) + bean.getRandomBIssue()
                            + getString(R.string.lottery_calculate_b_3);
                    textB.setText(text);
                    
                } else { // 无随机数B
                    // With no number B and no issue, only the placeholder text b_1 is shown.
                    if (ClockHelper.isBlank(bean.getRandomBIssue())) {
                        textB.setText(getString(R.string.lottery_calculate_b_1));
                    } else {
                        String text = getString(R.string.lottery_calculate_b_1) + getString(R.string.lottery_calculate_b_2) + bean.getRandomBIssue()
                                + getString(R.string.lottery_calculate_b_3);
                        textB.setText(text);
                    }
                }
                // 倒计时已结束
            } else {
                // 是否已揭幕
                if (bean.getIsReveal().equals("1") && countdown <= 0) {
                    
                    luckyNumberText.setText(bean.getLuckyCode());
                    
                    processLayout.setVisibility(View.VISIBLE);
                    // B数据绑定
                    if (ClockHelper.parseLongSafe(bean.getRandomB()) > 0) {// 有随机数B
                        String text = bean.getRandomB() + getString(R.string.lottery_calculate_b_2) + bean.getRandomBIssue()
                                + getString(R.string.lottery_calculate_b_3);
                        textB.setText(text);
                    }
                    
                    // 计算公式1
                    String text = getString(R.string.lottery_calculate_process_title2) + bean.getRandomA()
                            + "+" + bean.getRandomB();
                    // For example, A = 100000 and B = 23456 give c = 123456; values that cannot be
                    // parsed go through parseLongSafe.
                    long c = ClockHelper.parseLongSafe(bean.getRandomA()) + ClockHelper.parseLongSafe(bean.getRandomB());
                    text = text + "=" + c;
                    process1Text.setText(text);
                    // 计算公式2
                    String text1 = getString(R.string.lottery_calculate_process_title3) + c + "/" + bean.getNeedCnt() + getString(R.string.lottery_calculate_process_title4) + "=";
                    long e = ClockHelper.parseLongSafe(bean.getLuckyCode()) - ClockHelper.parseLongSafe(bean.getStartCode());
                    text1 = text1 + e + getString(R.string.lottery_calculate_process_title5);
                    process2Text.setText(text1);
                    // 展示幸运码
                    String text2 = getString(R.string.lottery_calculate_process_title6) + bean.getStartCode() + "+" + e + "=" + bean.getLuckyCode();
                    process3Text.setText(text2);
                }
            }
        }
        
        // 参与用户列表
        for (int i = 0; i < bean.getUserList().size(); i++) {
            // The list comes back with no usable element type, so each item is cast to
            // GetLotteryCalculateBean.
            GetLotteryCalculateBean calculateBean = (GetLotteryCalculateBean) bean.getUserList().get(i);
            
            RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.calculate_user_adapter, null);
            
            TextView user1Time = (TextView) layout.findViewById(R.id.time);
            TextView user2Time = (TextView) layout.findViewById(R.id.time2);
            TextView user3Time = (TextView) layout.findViewById(R.id.name);
            
            // Both the date and the time are formatted from the same attendTime; the time line
            // gets a ">" prefix.
            user1Time.setText(TimeUtils.formatDate(calculateBean.getAttendTime()));
            user2Time.setText(">" + TimeUtils.formatTime(calculateBean.getAttendTime()));
            user3Time.setText(calculateBean.getNickNm());
            
            listChildLayout.addView(layout);
        }
        
    }
    
    /**
     * A field initializer, so it exists before onCreate calls requestCalculate and hands it to the
     * task.
     */
    Handler calcHandler = new LotteryCalculateHandler(this);
    
}
