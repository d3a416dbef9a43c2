/*
 * A plain data holder with public fields and no logic; getContent is the body field under another
 * name. A field stays null, or 0, until something sets it.
 */
package com.veldalin.clock.utils;

import java.util.Vector;

/**
 * What HttpUtils reads back from a connection: the request's URL parts, the status line, the
 * content type and charset, and the body both whole and line by line.
 */
public class HttpResult {
	public String url;
	public int defaultPort;
	public String file;
	public String host;
	public String path;
	public int port;
	public String protocol;
	public String query;
	public String ref;
	public String userInfo;
	public String body;
	public String charset;
	public int responseCode;
	public String responseMessage;
	public String contentType;
	public String requestMethod;
	public Vector<String> lines;

	public String getContent() {
		return body;
	}
}
