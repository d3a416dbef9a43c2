/*
 * Runs ApiClient against a local HTTP server that answers every request to /alarm/rest.do with the
 * same failed status. The test records each query string and checks how the client reports a
 * rejection. The server address is written into the config table as appUrl, which is where the
 * client reads its host from.
 */
package com.veldalin.clock.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.StateBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ApiClientTest {

	/**
	 * Bound to the loopback address on port 0, so the system picks a free port that is read back
	 * for the config.
	 */
	private HttpServer server;
	/**
	 * The query of the most recent request. The handler overwrites it on every call.
	 */
	private String lastQuery;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/alarm/rest.do", exchange -> {
			lastQuery = exchange.getRequestURI().getQuery();
			// The same failed reply is sent for every method, carrying stat, code, msg and ukey.
			byte[] body = "{\"stat\":\"fail\",\"code\":\"1003\",\"msg\":\"session expired\",\"ukey\":\"k1\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();

		MyApplication app = MyApplication.getInstance();
		// The user id appears in every query as user=10001.
		app.setUserId("10001");
		app.setDeviceId("test-device");
		app.setMcc("460");
		CfgBean cfg = new CfgBean();
		// Stored as host:port without a scheme. The client builds the full URL from this value.
		cfg.setAppUrl(server.getAddress().getHostString() + ":" + server.getAddress().getPort());
		DbManager.getInstance(RuntimeEnvironment.getApplication()).insertConfigComm(cfg);
	}

	@After
	public void tearDown() {
		// Stop delay 0 releases the port right away between tests.
		server.stop(0);
	}

	@Test
	public void rejectedAnswerIsCopiedIntoTheStateBean() {
		StateBean state = new StateBean();
		// A failed reply makes getUserDetail return null. Its fields are still copied into the
		// StateBean passed in.
		assertNull(ApiClient.getInstance().getUserDetail("20002", state));

		// The method name and user are sent as query parameters. The other user's id 20002 does
		// not appear here.
		assertEquals("meth=user.home1&user=10001", lastQuery);
		assertEquals("fail", state.getStat());
		assertEquals("1003", state.getCode());
		assertEquals("session expired", state.getMsg());
		assertEquals("k1", state.getUkey());

		// logout gets the same failed reply and returns false.
		assertFalse(ApiClient.getInstance().logout(new StateBean()));
		assertEquals("meth=user.logout&user=10001", lastQuery);
	}
}
