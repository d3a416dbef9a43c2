package com.veldalin.clock.xmpp;

import static org.junit.Assert.assertTrue;

import com.veldalin.clock.StubHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmppLoginTest {

	/** MsgService, which the launcher starts, logs the new user in to prosody with the app's id and password. */
	@Test
	public void newUserLogsInToXmppAfterTheAppLogin() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		assertTrue(StubHosts.register(StubHosts.newMobile(), "pwd123", "chat"));
		Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
		XmppManager xmpp = XmppManager.getInstance();
		for (int i = 0; i < 200 && !xmpp.isUserLogin(); i++) {
			Thread.sleep(50);
		}
		assertTrue(xmpp.isUserLogin());
		xmpp.disconnect();
	}
}
