/*
 * Resets the comment box for a new comment. It unchecks the attach box, sets both reply ids back
 * to "0", restores the default input hint, and puts focus on the comment field again.
 */
package com.veldalin.clock.activity;

import android.view.View;

import com.veldalin.clock.R;

class AlarmBoutiqueResetClickListener implements View.OnClickListener 
{

    final AlarmBoutiqueDetailActivity activity;

    AlarmBoutiqueResetClickListener(AlarmBoutiqueDetailActivity alarmboutiquedetailactivity)
    {
        activity = alarmboutiquedetailactivity;
    }

    public void onClick(View view)
    {
        activity.attachCheckBox.setChecked(false);
        activity.replyCommentId = "0";
        activity.replyUserId = "0";
        activity.commentEdit.setHint(activity.activity.getResources().getString(R.string.please_input_msg));
        activity.focusCommentInput();
    }
}
