/*
 * An X509TrustManager that passes every check to the platform's default trust manager, built with
 * the default algorithm over the system key store. Certificate rejections reach the caller as the
 * original CertificateException, even though these method signatures declare no checked
 * exceptions.
 */
package com.veldalin.clock.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
	/**
	 * Built per instance at construction, so on a platform without an X509 trust manager the
	 * constructor throws IllegalStateException.
	 */
	private final X509TrustManager platformManager = platformTrustManager();

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		try {
			platformManager.checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			TrustAllManager.<RuntimeException>rethrow(e);
		}
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		try {
			platformManager.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			TrustAllManager.<RuntimeException>rethrow(e);
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return platformManager.getAcceptedIssuers();
	}

	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	/**
	 * The generic cast is erased at run time, so the original CertificateException propagates
	 * unwrapped while the compiler treats the throw as unchecked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable t) throws T {
		throw (T) t;
	}
	
}
