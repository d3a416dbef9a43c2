/*
 * Implements both callback methods with empty bodies, so everything passed to them is discarded.
 */
package com.veldalin.clock.base;

class LogCallback implements
		com.xiaomi.a.a.b.a {
	final MyApplication application;

	LogCallback(MyApplication application) {
		this.application = application;
	}

	@Override
	public void a(String content, Throwable t) {
	}

	@Override
	public void a(String content) {
	}

}
