/*
 * Opens a profile when clicked: a stored id equal to the signed-in user's id opens the user's own
 * info screen, while any other id opens that person's page with the id passed as the "taid" extra,
 * started from the message adapter's context.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;

class MessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final String taid;

    MessageClickListener(MessageAdapter adapter, String taid) {
        this.adapter = adapter;
        this.taid = taid;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if(MyApplication.getInstance().getUserId().equals(taid)){
            intent = new Intent(adapter.context, PersonInfoActivity.class);
        }else{
            intent = new Intent(adapter.context, WakeUpPersonActivity.class);
            intent.putExtra("taid", taid);
        }
        adapter.context.startActivity(intent);
    }
}
