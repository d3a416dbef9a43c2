/*
 * Reloads FindFragment's banner carousel whenever the banner broadcast registered in
 * FindFragment.onCreate arrives; the data is re-read from stored preferences, not taken from the
 * intent.
 */
package com.veldalin.clock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldalin.clock.utils.AppLogger;

class BannerReceiver extends BroadcastReceiver
{
    final FindFragment owner;

    BannerReceiver(FindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logDebug("test_log1", "FragmentFind : banner : findBanner : onReceive ");
        owner.loadBanners();
    }
}
