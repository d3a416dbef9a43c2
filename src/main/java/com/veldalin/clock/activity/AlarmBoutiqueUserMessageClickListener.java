/*
 * When clicked with an alarm displayed, sends message 6 with that alarm's user id to the detail
 * activity's handler. This is the same message the profile listener sends, so both lead to the
 * same handling; a click with no displayed bean is ignored.
 */
package com.veldalin.clock.activity;

import android.os.Message;
import android.view.View;

class AlarmBoutiqueUserMessageClickListener
  implements View.OnClickListener
{
  final AlarmBoutiqueDetailActivity activity;

  AlarmBoutiqueUserMessageClickListener(AlarmBoutiqueDetailActivity paramAlarmBoutiqueDetailActivity)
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
