/*
 * On a click, sends message 6 carrying the boutique's user id to the owning BoutiqueAdapter's
 * handler; a null boutique sends nothing.
 */
package com.veldalin.clock.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.bean.AlarmBoutiqueBean;

class FollowClickListener implements OnClickListener {
	final BoutiqueAdapter owner;
	
	FollowClickListener(BoutiqueAdapter owner, AlarmBoutiqueBean boutique) {
		super();
		this.owner = owner;
		this.boutique = boutique;
	}

	AlarmBoutiqueBean boutique;
    @Override
    public void onClick(View view) {
        if (boutique != null) {
            // obtainMessage takes a Message already targeted at this handler from the shared pool.
            Message message = owner.handler.obtainMessage();
            message.what = 6;
            message.obj = boutique.getUserId();
            owner.handler.sendMessage(message);
        }
    }
}
