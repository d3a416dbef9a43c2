// Stand-in for the aSmack provider setup, missing from smackx 3.2.1: registers the smackx providers the app reads (delay information, delivery receipts).
package org.jivesoftware.smackx;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

public class ConfigureProviderManager {

	public static void configureProviderManager() {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
		pm.addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE,
				new DeliveryReceipt.Provider());
		pm.addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE,
				new DeliveryReceiptRequest.Provider());
	}
}
