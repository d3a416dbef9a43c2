/*
 * Selects the second payment tab by setting payType to 1. The ali label and divider turn txt_gray,
 * the wechat label takes the unselected color and the wechat divider turns white, the mirror of
 * DiamondTopupFirstTabClick.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;

class DiamondTopupSecondTabClick implements View.OnClickListener {

  final MyDiamondTopupActivity activity;

  DiamondTopupSecondTabClick(MyDiamondTopupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.payType = 1;
    activity.wechatText.setTextColor(activity.activity.getResources().getColor(R.color.coins_topup_unselect));
    activity.aliText.setTextColor(activity.activity.getResources().getColor(R.color.txt_gray));
    activity.wechatDivide.setBackgroundColor(activity.activity.getResources().getColor(R.color.white));
    activity.aliDivide.setBackgroundColor(activity.activity.getResources().getColor(R.color.txt_gray));
  }

}
