/*
 * Robolectric tests of MsgService's XMPP session against stub hosts: starting the service logs the
 * signed-up user in through XmppManager's singleton, destroying it logs out, and after the
 * underlying socket is closed the service logs in again by itself.
 */
package com.veldalin.clock.xmpp;

import static com.veldalin.clock.SocialUsers.signUp;
import static com.veldalin.clock.SocialUsers.waitFor;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.Socket;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import com.veldalin.clock.StubHosts;
import com.veldalin.clock.base.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MsgServiceTest {

	@Test
	public void startingTheServiceLogsInAndStoppingItLogsOut() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("amy");
		// startCommand(0, 1) passes no flags and start id 1; login is not checked at once but
		// awaited with waitFor.
		ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
		final XmppManager xmpp = XmppManager.getInstance();
		assertTrue(waitFor(() -> xmpp.isUserLogin()));
		service.destroy();
		assertTrue(waitFor(() -> !xmpp.isUserLogin()));
	}

	/** The socket dies under a logged-in service: it logs in again by itself (after a 5-15 s pause). */
	@Test
	public void serviceLogsInAgainAfterTheConnectionDrops() throws Exception {
		StubHosts.point(RuntimeEnvironment.getApplication());
		signUp("amy");
		ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
		final XmppManager xmpp = XmppManager.getInstance();
		assertTrue(waitFor(() -> xmpp.isUserLogin()));
		// Reflection reaches XmppManager's private connection and the socket field of Smack's
		// XMPPConnection, so the test can close the socket under the live session.
		Field connection = XmppManager.class.getDeclaredField("connection");
		connection.setAccessible(true);
		Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(connection.get(xmpp))).close();
		assertTrue(waitFor(() -> !xmpp.isUserLogin()));
		boolean back = false;
		// Up to three waits in a row, since the login comes back only after a pause that may
		// outlast a single waitFor.
		for (int i = 0; i < 3 && !back; i++) back = waitFor(() -> xmpp.isUserLogin());
		assertTrue(back);
		service.destroy();
	}
}
