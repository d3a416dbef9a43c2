// Stand-in for the Xiaomi push SDK's message (not served by any registry; obfuscated name kept): type, description, content, extras.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class e {

	private String messageType;
	private String description;
	private String content;
	private Map<String, String> extra;

	public String b() {
		return messageType;
	}

	public String c() {
		return description;
	}

	public String d() {
		return content;
	}

	public Map<String, String> h() {
		return extra;
	}
}
