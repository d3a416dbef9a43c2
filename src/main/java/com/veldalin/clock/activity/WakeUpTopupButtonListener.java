/*
 * When clicked, opens the diamond top-up screen through the shared ActivityNavigator. It starts
 * from the person activity and passes false as the last argument.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.manager.ActivityNavigator;

class WakeUpTopupButtonListener
  implements View.OnClickListener
{
  final WakeUpPersonActivity activity;

  WakeUpTopupButtonListener(WakeUpPersonActivity paramWakeUpPersonActivity)
  {
    this.activity = paramWakeUpPersonActivity;
  }

  public void onClick(View paramView) {
    ActivityNavigator.getInstance().openActivity(this.activity, MyDiamondTopupActivity.class, false); } 
	}
