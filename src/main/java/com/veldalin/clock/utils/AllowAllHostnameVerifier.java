/*
 * Hostname checks for TLS connections, each handed unchanged to the platform's default verifier,
 * which is read once when the class loads.
 */
package com.veldalin.clock.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier{  
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override  
	public boolean verify(String hostname, SSLSession session) {  
		return PLATFORM_VERIFIER.verify(hostname, session);  
	}  
}
