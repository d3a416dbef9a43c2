/*
 * Robolectric test of NetworkUtils against a shadowed ConnectivityManager: with no active network
 * the check fails and shows the common network error toast, and with a connected Wi-Fi network the
 * type reads as 1 and the network counts as available.
 */
package com.veldalin.clock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.veldalin.clock.activity.R;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

	@Test
	public void offlineShowsTheNetworkErrorAndWifiPasses() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is how the shadow models being offline, with no real radio
		// involved.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.checkNetworkWithToast(context));
		assertEquals(context.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());

		// A connected Wi-Fi network made through the shadow, for which getNetworkType is expected
		// to give 1.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
		assertEquals(1, NetworkUtils.getNetworkType(context));
		assertTrue(NetworkUtils.isNetworkAvailable(context));
	}
}
