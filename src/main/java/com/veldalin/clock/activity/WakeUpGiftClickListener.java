/*
 * Checks and sends the gift chosen in the wake-up popup. A gift must be selected, have a non-empty
 * id and be checked. Its price is then compared with the user's balance, in score when the gift's
 * score price is above zero and in diamonds otherwise. A toast is shown and nothing is sent when
 * the balance is too low; otherwise, if the network check passes, SendGiftTask runs and reports
 * back through giftHandler.
 */
package com.veldalin.clock.activity;

import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.task.SendGiftTask;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.NetworkUtils;

class WakeUpGiftClickListener implements android.view.View.OnClickListener
{

    final WakeUpMeActivity activity;

    WakeUpGiftClickListener(WakeUpMeActivity wakeupmeactivity)
    {
        activity = wakeupmeactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.selectedGift == null || ClockHelper.isEmpty(activity.selectedGift.getGiftId()) || !activity.selectedGift.isCheck())
        {
            Toast.makeText(activity, R.string.send_gift_null, Toast.LENGTH_SHORT).show();
        } else
        {
            String s;
            // Example: a gift priced at 50 score with a user score of 30 gives f1 < f, so the
            // error toast shows and the method returns. A gift priced at 0 score and 5 diamonds,
            // with 8 diamonds held, passes with type "2".
            float f = ClockHelper.parseFloatSafe(activity.selectedGift.getScore());
            float f1 = ClockHelper.parseFloatSafe(activity.app.getScore());
            float f2 = ClockHelper.parseFloatSafe(activity.selectedGift.getDiamond());
            float f3 = ClockHelper.parseFloatSafe(activity.app.getDiamond());
            // Gifts with a score price are paid with score ("1"), others with diamonds ("2").
            if (f > 0.0F)
            {
                if (f1 < f)
                {
                    Toast.makeText(activity, R.string.send_gift_error1, Toast.LENGTH_SHORT).show();
                    return;
                }
                s = "1";
            } else
            {
                if (f3 < f2)
                {
                    Toast.makeText(activity, R.string.send_gift_error1, Toast.LENGTH_SHORT).show();
                    return;
                }
                s = "2";
            }
            // The task arguments are the receiver, the gift id, the payment type, the source id,
            // the source type and the constant "2"; without a network, no task starts.
            if (NetworkUtils.checkNetworkWithToast(activity))
                (new SendGiftTask(activity, activity.giftHandler)).execute(new String[] {
                    activity.giftReceiverId, activity.selectedGift.getGiftId(), s, activity.giftSourceId, activity.giftSourceType, "2"
                });
        }
    }
}
