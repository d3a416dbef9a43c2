/*
 * Handles a tap on the detail screen's praise icon, stopping in turn at a rapid repeat, an already
 * praised subject, or an author privacy state of "0" or "1", which is forwarded to loadHandler as
 * message 19. Past these, with a network, it plays the praise animation and sends a PraiseTask.
 */
package com.veldalin.clock.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.veldalin.clock.R;
import com.veldalin.clock.bean.CircleReq;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

/** 点击赞图标时，执行赞功能动作 */
class PraiseClickListener implements View.OnClickListener
{
    final OnedayDetailActivity activity;

    PraiseClickListener(OnedayDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v)
    {
        // 判断是否过快重复操作
        boolean duplicate = ClockHelper.isRapidRepeat();
        if (duplicate)
        {
            return;
        }

        // 如果已经赞过，退出
        if ("1".equals(activity.circle.getIsPraise()))
        {
            return;
        }
        String privateSetting = activity.settings.getPrivacyState(activity.circle.getUserId());
        if ("0".equals(privateSetting) || "1".equals(privateSetting))
        {
            Message msg = activity.loadHandler.obtainMessage();
            msg.obj = privateSetting;
            msg.what = 19;
            activity.loadHandler.sendMessage(msg);
            return;
        }

        // 检查网络
        if (NetworkUtils.checkNetworkWithToast(activity.activity))
        {
            // The animation part runs only on API 11 or later, where setX and setY exist, and only
            // when praiseAnim is set; the request below is sent either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && null != activity.praiseAnim)
            {
                // 初始化动画
                activity.praiseAnimView.setVisibility(View.VISIBLE);
                activity.praiseAnimView.setBackgroundDrawable(activity.praiseAnim);
                activity.praiseAnim.start();                                                         // 开始动画
                activity.praiseLayout.setVisibility(View.GONE);                                      // 隐藏原赞按钮
                activity.loadHandler.sendEmptyMessageDelayed(20, 608L); // 608毫秒后发送恢复消息

                // 设置赞按钮动画显示位置
                int[] location = new int[2];
                activity.praiseView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int animWidth = activity.activity.getResources().getDimensionPixelSize(R.dimen.oneday_detail_praise_width);
                int animHeight = activity.activity.getResources().getDimensionPixelSize(R.dimen.oneday_detail_praise_height);
                int offX = animWidth;
                int offY = animHeight;
                // The animation view sits one animation width left of and one height above the
                // button's screen position; e.g. a button at (300, 900) with a 60 by 80 px
                // animation puts it at (240, 820).
                float px = x - offX;
                float py = y - offY;
                activity.praiseAnimView.setX(px);
                activity.praiseAnimView.setY(py);
            }

            // 发送网络请求
            CircleReq circleParam = new CircleReq();
            circleParam.setSubjectId(activity.subjectId);
            circleParam.setSubjectUser(activity.subjectUserId);
            // One request carrying the subject id and its author is passed to the activity's
            // PraiseTask.
            activity.new PraiseTask().execute(new CircleReq[]{circleParam});
        }
    }
}
