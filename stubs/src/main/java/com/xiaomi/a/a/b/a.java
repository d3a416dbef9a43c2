// Stand-in for the Xiaomi push SDK's logger interface (not served by any registry; obfuscated name kept): receives the SDK's log lines.
package com.xiaomi.a.a.b;

public interface a {

	void a(String content, Throwable t);

	void a(String content);
}
