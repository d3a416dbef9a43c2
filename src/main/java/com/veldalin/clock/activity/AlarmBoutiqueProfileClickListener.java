/*
 * When the profile view is clicked, sends message 6 with the displayed alarm's user id to the
 * detail activity's handler, which handles that user. With no displayed bean the click does
 * nothing.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

class AlarmBoutiqueProfileClickListener
  implements View.OnClickListener
{
  final AlarmBoutiqueDetailActivity activity;

  AlarmBoutiqueProfileClickListener(AlarmBoutiqueDetailActivity paramAlarmBoutiqueDetailActivity)
  {
    this.activity = paramAlarmBoutiqueDetailActivity;
  }

  public void onClick(View paramView)
  {
    if (this.activity.displayBean != null)
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 6;
      message.obj = this.activity.displayBean.getUserId();
      this.activity.handler.sendMessage(message);
    }
  }
}
