/*
 * Handles a tap on a dialog option for a Circle's user, and always closes that dialog first. Type
 * "10" fetches a relation update for the user, delivered to the adapter's refreshHandler. Types
 * "1" and "2" open an unfollow confirmation backed by UnfollowHandler, and any other type does
 * nothing more.
 */
package com.veldalin.clock.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.task.RelationFetchTask;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.ConfirmDialog;

class UnfollowDialogListener implements View.OnClickListener
  {
    UnfollowDialogListener(OnedayMessageAdapter adapter, AlertDialog dialog, String type, Circle circle)
    {
      this.adapter = adapter;
      this.dialog = dialog;
      this.type = type;
      this.circle = circle;
    }

    public void onClick(View view)
    {
      dialog.dismiss();
      if ("10".equals(this.type)) {
        // The relation fetch starts only when the network check passes; it gets the user id and
        // "10".
        if (NetworkUtils.checkNetworkWithToast(adapter.context))
        	new RelationFetchTask(adapter.refreshHandler).execute(new String[] { circle.getUserId(), "10" });
      } else if (("1".equals(type)) || ("2".equals(type)))
    	  ConfirmDialog.show(adapter.context, new UnfollowHandler(this,circle), adapter.context.getText(R.string.tips_title_cancel_follow).toString());
    }

	/**
	 * The fields sit after the methods but are assigned in the constructor like any other final
	 * field.
	 */
	final OnedayMessageAdapter adapter;
    private final AlertDialog dialog;
    private final String type;
    private final Circle circle;
  }
