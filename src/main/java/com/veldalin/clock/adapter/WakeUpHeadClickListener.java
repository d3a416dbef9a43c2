/*
 * Opens a profile from a wake-up row's avatar: the bean's user id is turned into a string and
 * compared with the signed-in user's id, opening the user's own info screen on a match and
 * otherwise the other person's page with the id as the "taid" extra.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.WakeUpBean;

class WakeUpHeadClickListener implements View.OnClickListener {
    final WakeUpAdapter adapter;
    private final WakeUpBean bean;

    WakeUpHeadClickListener(WakeUpAdapter adapter, WakeUpBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        String taId = String.valueOf(bean.getUserId());
        if(MyApplication.getInstance().getUserId().equals(taId)){
            intent = new Intent(adapter.context, PersonInfoActivity.class);
        }else{
            intent = new Intent(adapter.context, WakeUpPersonActivity.class);
            intent.putExtra("taid", taId);
        }
        adapter.context.startActivity(intent);
    }
}
