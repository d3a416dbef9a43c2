package com.veldalin.clock.activity;

import static org.junit.Assert.assertTrue;

import com.veldalin.clock.SocialUsers;

import java.util.concurrent.Callable;

/** Waits for the app's background tasks; lets the JVM trust the pay stand-in's self-signed certificate. */
final class ShopTests {

	private ShopTests() {
	}

	static void waitFor(Callable<Boolean> cond) throws Exception {
		assertTrue(SocialUsers.waitFor(cond));
	}

	/** The certificate `stubs/start` exports for the pay host (the app trusts the platform's store only). */
	static void trustPayHost() {
		System.setProperty("javax.net.ssl.trustStore", System.getProperty("stubs.trust", "/tmp/alarm-stubs/pay-trust.p12"));
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}
}
