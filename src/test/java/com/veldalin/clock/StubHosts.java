/*
 * Configures the app, inside a test, to use servers on this machine: point sets the JVM's SSL
 * trust store and saves a host config through DbManager, newMobile makes fresh numbers, and
 * register clears the app's API singletons before signing up through DataSyncManager. Every host
 * and port can be changed through system properties. Tests call point before signing anyone up.
 */
package com.veldalin.clock;

import android.content.Context;

import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.AlarmApi;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.database.ClockApi;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.xmpp.XmppManager;

import java.lang.reflect.Field;

import java.util.HashMap;
import java.util.Map;

/**
 * Points the app's hosts (its DbManager config, as cfg.common1 stores them) at the replacement
 * servers that `bash stubs/start` runs on this machine, and signs users up through the app's own
 * register path.
 */
public final class StubHosts {

	/**
	 * Each default stands unless the matching -D system property is set.
	 */
	public static final String HOST = System.getProperty("stubs.host", "127.0.0.1");
	public static final String HTTP_PORT = System.getProperty("stubs.http", "8380");
	public static final String HTTPS_PORT = System.getProperty("stubs.https", "8443");
	public static final String XMPP_PORT = System.getProperty("stubs.xmpp", "5222");
	public static final String XMPP_DOMAIN = System.getProperty("stubs.domain", "im.alarmclock.example");
	/** The pay host's certificate that `stubs/start` exports (the host is self-signed). */
	public static final String TRUST = System.getProperty("stubs.trust", "/tmp/alarm-stubs/pay-trust.p12");

	/**
	 * Counts calls to newMobile within this JVM.
	 */
	private static int users = 0;

	private StubHosts() {
	}

	/**
	 * Also has the runtime trust the pay host's certificate, as a device would once it is installed
	 * there: the app's TrustAllManager hands on to the platform's trust store.
	 */
	public static void point(Context context) {
		// JSSE reads these properties when it first builds the default trust manager, so they take
		// effect only if set before that happens in this JVM.
		System.setProperty("javax.net.ssl.trustStore", TRUST);
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		CfgBean cfg = new CfgBean();
		// Hosts are stored as host:port with no scheme; app, file and share requests all go to the
		// plain HTTP port, and pay goes to the HTTPS one.
		cfg.setAppUrl(HOST + ":" + HTTP_PORT);
		cfg.setFileUrl(HOST + ":" + HTTP_PORT);
		cfg.setShareUrl(HOST + ":" + HTTP_PORT);
		cfg.setPayUrl(HOST + ":" + HTTPS_PORT);
		cfg.setXmppHost(HOST);
		cfg.setXmppPort(XMPP_PORT);
		cfg.setXmppServerNm(XMPP_DOMAIN);
		DbManager.getInstance(context).insertConfigComm(cfg);
	}

	/** A mobile number no other run has used. */
	public static String newMobile() {
		// Example: a clock of 1712345678901 ms gives 2345678901, and the first call appends 0, so
		// "123456789010". The last digit keeps up to ten calls within one millisecond apart.
		return "1" + (System.currentTimeMillis() % 10000000000L) + (users++ % 10);
	}

	/**
	 * Signs a new user up with this mobile number and password; the app is then logged in as them.
	 * The app's singletons keep the MyApplication of the sandbox's first test, so they are dropped
	 * first and made again around this test's one.
	 */
	public static boolean register(String mobile, String pwd, String nickName) {
		// Each class must declare a static field named instance, or the lookup fails with an
		// IllegalStateException.
		for (Class<?> c : new Class<?>[] { ApiClient.class, ClockApi.class, AlarmApi.class, DataSyncManager.class,
				XmppManager.class }) {
			try {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				// With a null receiver the static field itself is set.
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickNm", nickName);
		params.put("pwd", pwd);
		params.put("sex", "1");
		params.put("bindNo", mobile);
		// Bind type "10" is the mobile binding that the account-bind tests find bound after
		// sign-up.
		params.put("bindType", "10");
		params.put("countryCode", "86");
		return DataSyncManager.getInstance().registerMobile(params, null, new StateBean());
	}
}
