import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the app's own servers for this machine: the API host (/alarm/rest.do, JSON),
 * the file host (/alarm/index.php, multipart, and the stored files under /alarm/f/), the share
 * pages (/share/, /wxshare/) on one HTTP port, and the pay host (/alarm/rest.do) over HTTPS.
 *
 * Arguments: --host 127.0.0.1 --http 8380 --https 8443 --keystore ks.p12 --storepass-file FILE
 *            --data DIR --xmpp-domain im.alarmclock.example --xmpp-port 5222 --prosody-config CFG
 */
public class Main {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static String host = "127.0.0.1";
	static int httpPort = 8380, httpsPort = 8443, xmppPort = 5222;
	static String xmppDomain = "im.alarmclock.example";
	static String prosodyConfig = null;
	static String[] prosodyctl = {"prosodyctl"};
	static File dataDir, filesDir;

	/** One server operation: returns the envelope's extra members (data, list), or throws Fail. */
	interface Op {
		Map<String, Object> run(Req r) throws Exception;
	}

	static final Map<String, Op> OPS = new HashMap<>();

	public static void main(String[] a) throws Exception {
		Map<String, String> arg = new HashMap<>();
		for (int i = 0; i + 1 < a.length; i += 2) arg.put(a[i].replaceFirst("^--", ""), a[i + 1]);
		host = arg.getOrDefault("host", host);
		httpPort = Integer.parseInt(arg.getOrDefault("http", "" + httpPort));
		httpsPort = Integer.parseInt(arg.getOrDefault("https", "" + httpsPort));
		xmppPort = Integer.parseInt(arg.getOrDefault("xmpp-port", "" + xmppPort));
		xmppDomain = arg.getOrDefault("xmpp-domain", xmppDomain);
		prosodyConfig = arg.get("prosody-config");
		prosodyctl = arg.getOrDefault("prosodyctl", "prosodyctl").trim().split("\\s+");
		dataDir = new File(arg.getOrDefault("data", "data"));
		filesDir = new File(dataDir, "files");
		filesDir.mkdirs();

		Store.init(new File(arg.getOrDefault("seed", "seed.json")));
		UserOps.reg();
		AlarmOps.reg();
		SocialOps.reg();
		CircleOps.reg();
		ShopOps.reg();

		String ks = arg.get("keystore");
		if (ks != null) {
			char[] pw = new String(Files.readAllBytes(new File(arg.get("storepass-file")).toPath()), StandardCharsets.UTF_8).trim().toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(ks)) {
				store.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", Main::handle);
			https.setExecutor(Executors.newFixedThreadPool(4));
			https.start();
		}
		// the HTTP port last: the start script waits for it
		HttpServer http = HttpServer.create(new InetSocketAddress(host, httpPort), 50);
		http.createContext("/", Main::handle);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		System.out.println("server: http " + host + ":" + httpPort + (ks != null ? ", https " + host + ":" + httpsPort : "")
				+ ", " + OPS.size() + " operations, data " + dataDir.getAbsolutePath());
	}

	static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/alarm/f/")) {
				serveFile(ex, path.substring("/alarm/f/".length()));
				return;
			}
			if (path.startsWith("/share/") || path.startsWith("/wxshare/")) {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				String html = "<html><body><p>" + esc(path) + " " + esc(String.valueOf(q)) + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.equals("/test/markPaid")) {
				// Marks a pay order paid: for tests only; the app never calls it.
				send(ex, 200, "text/plain; charset=utf-8", ShopOps.markPaid(q.get("orderNo")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String meth = q.get("meth");
			Op op = meth == null ? null : OPS.get(meth);
			if (op == null || !(path.equals("/alarm/rest.do") || path.equals("/alarm/index.php"))) {
				send(ex, 404, "text/plain", ("no such operation: " + path + " " + meth).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req();
			r.meth = meth;
			r.query = q;
			r.secure = ex instanceof com.sun.net.httpserver.HttpsExchange;
			byte[] body = readAll(ex.getRequestBody());
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (ctype != null && ctype.toLowerCase().startsWith("multipart/")) {
				Multipart.parse(body, ctype, r);
			} else if (body.length > 0) {
				Map<String, Object> m = GSON.fromJson(new String(body, StandardCharsets.UTF_8),
						new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
				if (m != null) r.p.putAll(m);
			}
			Map<String, Object> res = new LinkedHashMap<>();
			try {
				Map<String, Object> out;
				synchronized (Store.class) {
					out = op.run(r);
				}
				res.put("stat", "ok");
				if (out != null) res.putAll(out);
			} catch (Fail f) {
				res.put("stat", "fail");
				res.put("code", f.code);
				res.put("msg", f.getMessage());
				if (f.loginId != null) res.put("loginId", f.loginId);
			}
			if (r.thenRun != null) r.thenRun.run();
			String json = GSON.toJson(res);
			System.out.println(meth + " user=" + q.get("user") + " " + res.get("stat") + (res.containsKey("code") ? " " + res.get("code") + " " + res.get("msg") : ""));
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	static void serveFile(HttpExchange ex, String name) throws Exception {
		File f = new File(filesDir, name);
		if (name.contains("/") || name.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = name.toLowerCase();
		String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png"
				: n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static Map<String, String> query(String raw) throws Exception {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Base URL of the file host, as the app builds it from fileUrl. */
	static String fileBase() {
		return "http://" + host + ":" + httpPort + "/alarm/f/";
	}

	/** Creates or updates the user's XMPP account (same id and password the app logs in with). */
	static void xmppAccount(String userId, String password) {
		if (prosodyConfig == null) return;
		try {
			List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(prosodyctl));
			cmd.addAll(java.util.Arrays.asList("--config", prosodyConfig, "register", userId, xmppDomain, password));
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8).trim();
			int rc = p.waitFor();
			System.out.println("prosodyctl register " + userId + "@" + xmppDomain + " rc=" + rc + (out.isEmpty() ? "" : " " + out));
		} catch (Exception e) {
			System.out.println("prosodyctl failed: " + e);
		}
	}

	/** An operation's failure: the envelope gets stat "fail" and this code. */
	static class Fail extends Exception {
		final String code;
		String loginId;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A parsed request: JSON members or multipart text parts in p, uploads in files. */
	static class Req {
		String meth;
		boolean secure;
		Map<String, String> query;
		Map<String, Object> p = new LinkedHashMap<>();
		Map<String, Upload> files = new LinkedHashMap<>();
		Runnable thenRun;
		Store.User me;

		String s(String k) {
			return str(p.get(k));
		}

		int i(String k, int dft) {
			String v = s(k);
			try {
				return v.isEmpty() ? dft : (int) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return dft;
			}
		}

		long l(String k, long dft) {
			String v = s(k);
			try {
				return v.isEmpty() ? dft : (long) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return dft;
			}
		}

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list(String k) {
			Object v = p.get(k);
			return v instanceof List ? (List<Map<String, Object>>) v : new java.util.ArrayList<>();
		}
	}

	static class Upload {
		String filename;
		byte[] bytes;
	}

	/** A JSON value as the app's String field would read it ("" when absent; 5.0 as "5"). */
	static String str(Object v) {
		if (v == null) return "";
		if (v instanceof Double) {
			double d = (Double) v;
			if (d == Math.rint(d) && Math.abs(d) < 1e18) return Long.toString((long) d);
		}
		return String.valueOf(v);
	}
}
