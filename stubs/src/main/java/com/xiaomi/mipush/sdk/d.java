// Stand-in for the Xiaomi push SDK's command result (not served by any registry; obfuscated name kept): command, arguments, result code.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class d {

	private String command;
	private List<String> arguments;
	private long resultCode;

	public String a() {
		return command;
	}

	public List<String> b() {
		return arguments;
	}

	public long c() {
		return resultCode;
	}
}
