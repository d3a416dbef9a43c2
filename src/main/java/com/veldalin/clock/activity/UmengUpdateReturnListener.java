/*
 * Receives the Umeng update check result for MainActivity; the switch on status has no cases, so
 * no status changes anything.
 */
package com.veldalin.clock.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UmengUpdateReturnListener implements UmengUpdateListener {
    final MainActivity activity;

    UmengUpdateReturnListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response) {
        // Neither the status nor the response is used.
        switch (status) {
        }
    }
}
