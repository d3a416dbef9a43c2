/*
 * Posts message 6 with the boutique item's user id to the BoutiqueAdapter's handler when a
 * boutique entry is tapped.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;

import com.veldalin.clock.bean.AlarmBoutiqueBean;

/**
 * 精品模块
 * user click
 */
class BoutiqueClickListener implements View.OnClickListener {

    final BoutiqueAdapter adapter;
    
    AlarmBoutiqueBean boutique;

    BoutiqueClickListener(BoutiqueAdapter adapter, AlarmBoutiqueBean boutique) {

        this.adapter = adapter;
        this.boutique = boutique;

    }

    @Override
    public void onClick(View v) {
        // A null boutique sends nothing, so a row built without a bean does nothing on click.
        if (boutique != null) {
            Message msg = adapter.handler.obtainMessage();
            msg.what = 6;
            msg.obj = boutique.getUserId();
            adapter.handler.sendMessage(msg);
        }
    }
}
