/*
 * Selects the first payment tab by setting payType to 0. The wechat label and divider turn
 * txt_gray, the ali label takes the unselected color and the ali divider turns white.
 * DiamondTopupSecondTabClick applies the mirror of this with payType 1.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;

class DiamondTopupFirstTabClick implements View.OnClickListener {

  final MyDiamondTopupActivity activity;

  DiamondTopupFirstTabClick(MyDiamondTopupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.payType = 0;
    activity.wechatText.setTextColor(activity.activity.getResources().getColor(R.color.txt_gray));
    activity.aliText.setTextColor(activity.activity.getResources().getColor(R.color.coins_topup_unselect));
    activity.wechatDivide.setBackgroundColor(activity.activity.getResources().getColor(R.color.txt_gray));
    activity.aliDivide.setBackgroundColor(activity.activity.getResources().getColor(R.color.white));
  }

}
