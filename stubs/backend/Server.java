/*
 * Stands in for the app's backend server (not available here): the JSON API under
 * http://live.site-two.example/lv, the live start host (https://live.app.example/lv) and the live
 * end/heartbeat host (https://live.example/lv), the picture upload host
 * (http://upload.site-one.example/auth/img.json), the media host (http://img.site-three.example/live/{p,v,a}/<id>)
 * and the web pages the app opens. It is an HTTP proxy on 127.0.0.1 (ephemeral port): start()
 * points the JVM's proxy settings at it, so the app keeps its URLs; https arrives as CONNECT and is
 * answered with TLS under a self-signed certificate made at start-up and trusted through
 * javax.net.ssl.trustStore. State is seeded from data.json and kept in memory; every answer is
 * computed from it. Orders stay unpaid: nothing becomes paid here.
 */
package backend;

import java.io.*;
import java.net.*;
import java.security.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.*;

public final class Server {
	private static final String PW = "changeit";
	private static final Charset ISO = Charset.forName("ISO-8859-1"), UTF8 = Charset.forName("UTF-8");
	private static final String HOSTS = "dns:live.example,dns:live.app.example,dns:live.site-two.example,"
			+ "dns:img.site-three.example,dns:upload.site-one.example,dns:h5.site-one.example,dns:localhost,ip:127.0.0.1";
	private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
			"http.nonProxyHosts", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

	private final Map<String, Object> state;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final Map<String, String> saved = new HashMap<>();
	private static File trust;
	private static File pem;
	private static SSLContext serverTls;
	private static SSLContext clientTls;
	private final ServerSocket ss;
	private SSLContext savedDefault;
	private SSLSocketFactory savedFactory;
	private volatile boolean up = true;
	private String dataFile;

	/** Starts the server on the seed data found as described at {@link #start(String)}. */
	public static Server start() throws IOException {
		return start(null);
	}

	/**
	 * Starts the server seeded from dataFile (or, when null: system property backend.data, the class
	 * path resource backend/data.json, stubs/backend/data.json, ./data.json) and points this JVM's
	 * http/https proxy and trust store at it.
	 */
	public static Server start(String dataFile) throws IOException {
		Server s = new Server(load(dataFile));
		s.dataFile = dataFile;
		s.install();
		return s;
	}

	/** Puts the state back to the seed data, dropping uploads. */
	public void reset() throws IOException {
		Map<String, Object> seed = load(dataFile);
		synchronized (state) {
			state.clear();
			state.putAll(seed);
			uploads.clear();
		}
	}

	public int port() {
		return ss.getLocalPort();
	}

	/** The live state (users, articles, lives, syllabus, orders, ...); read it inside synchronized (state()). */
	public Map<String, Object> state() {
		return state;
	}

	/** Reads a value by a dotted path, e.g. "users.10003.boundCode" or "tags.0.tagName". */
	public Object get(String path) {
		synchronized (state) {
			Object o = state;
			for (String k : path.split("\\.")) {
				if (o instanceof Map) {
					o = ((Map<?, ?>) o).get(k);
				} else if (o instanceof List && k.matches("\\d+") && Integer.parseInt(k) < ((List<?>) o).size()) {
					o = ((List<?>) o).get(Integer.parseInt(k));
				} else {
					return null;
				}
			}
			return o;
		}
	}

	public void stop() {
		up = false;
		quiet(ss);
		for (Socket s : open) quiet(s);
		for (String k : PROPS) {
			if (saved.get(k) == null) System.clearProperty(k);
			else System.setProperty(k, saved.get(k));
		}
		if (savedDefault != null) SSLContext.setDefault(savedDefault);
		if (savedFactory != null) HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
	}

	public static void main(String[] args) throws Exception {
		Server s = start(args.length > 0 ? args[0] : null);
		System.out.println(s.port());
		System.out.println("backend proxy on 127.0.0.1:" + s.port() + "; CA certificate " + pem
				+ "; Java trust store " + trust + " (password " + PW + ")");
		System.out.flush();
		Thread.currentThread().join();
	}

	private Server(Map<String, Object> state) throws IOException {
		this.state = state;
		try {
			makeTls();
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
		ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::acceptLoop, "backend-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Once per JVM: a self-signed certificate for the app's hosts, its trust store and PEM copy. */
	private static synchronized void makeTls() throws IOException, GeneralSecurityException, InterruptedException {
		if (serverTls != null) return;
		File dir = Files.createTempDirectory("backend-tls").toFile();
		File ks = new File(dir, "server.p12");
		trust = new File(dir, "trust.jks");
		pem = new File(dir, "cert.pem");
		String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "EC", "-validity", "3650",
				"-dname", "CN=live.example", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12", "-keystore", ks.getPath(),
				"-storepass", PW, "-keypass", PW).redirectErrorStream(true).start();
		String log = new String(readAll(p.getInputStream()), UTF8);
		if (p.waitFor() != 0) throw new IOException("keytool failed: " + log);
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			k.load(in, PW.toCharArray());
		}
		KeyStore t = KeyStore.getInstance("JKS");
		t.load(null, null);
		t.setCertificateEntry("backend", k.getCertificate("backend"));
		try (OutputStream o = new FileOutputStream(trust)) {
			t.store(o, PW.toCharArray());
		}
		Files.write(pem.toPath(), ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'})
				.encodeToString(k.getCertificate("backend").getEncoded()) + "\n-----END CERTIFICATE-----\n").getBytes(ISO));
		for (File f : new File[]{ks, trust, pem, dir}) f.deleteOnExit();
		// The JDK's own key and trust managers: a provider put first by the test runtime (Robolectric's
		// Conscrypt) may not work with the JDK's TLS.
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
		kmf.init(k, PW.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE");
		tmf.init(t);
		serverTls = SSLContext.getInstance("TLS", "SunJSSE");
		serverTls.init(kmf.getKeyManagers(), null, null);
		clientTls = SSLContext.getInstance("TLS", "SunJSSE");
		clientTls.init(null, tmf.getTrustManagers(), null);
		// The JDK's TLS sets up its curves once per JVM, from the first provider that describes EC
		// parameters; Conscrypt cannot describe them all, so that first use runs without it.
		Provider first = Security.getProviders()[0];
		boolean lift = !first.getName().startsWith("SUN");
		if (lift) Security.removeProvider(first.getName());
		try {
			serverTls.createSSLEngine();
		} finally {
			if (lift) Security.insertProviderAt(first, 1);
		}
	}

	private void install() {
		String p = String.valueOf(port());
		String[] v = {"127.0.0.1", p, "127.0.0.1", p, "", trust.getPath(), PW, "JKS"};
		for (int i = 0; i < PROPS.length; i++) {
			saved.put(PROPS[i], System.getProperty(PROPS[i]));
			System.setProperty(PROPS[i], v[i]);
		}
		try {
			savedDefault = SSLContext.getDefault();
		} catch (GeneralSecurityException e) {
			savedDefault = null;
		}
		savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		SSLContext.setDefault(clientTls);
		HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> load(String dataFile) throws IOException {
		byte[] b = null;
		String prop = dataFile != null ? dataFile : System.getProperty("backend.data");
		if (prop != null) {
			b = Files.readAllBytes(Paths.get(prop));
		} else {
			try (InputStream in = Server.class.getResourceAsStream("data.json")) {
				if (in != null) b = readAll(in);
			}
			for (String f : new String[]{"stubs/backend/data.json", "data.json"}) {
				if (b == null && new File(f).isFile()) b = Files.readAllBytes(Paths.get(f));
			}
		}
		if (b == null) throw new IOException("backend seed data.json not found");
		Map<String, Object> state = (Map<String, Object>) Json.parse(new String(b, UTF8));
		long now = System.currentTimeMillis();
		for (Object y : asMap(state.get("syllabus")).values()) {
			if (asMap(y).containsKey("inMinutes")) asMap(y).put("startAt", now + number(asMap(y), "inMinutes") * 60000);
		}
		for (String k : new String[]{"drillLogs", "accomplished"}) {
			for (Object r : asList(state.get(k))) {
				if (asMap(r).containsKey("daysAgo")) asMap(r).put("at", now - number(asMap(r), "daysAgo") * 86400000L);
			}
		}
		for (Object lv : asMap(state.get("lives")).values()) {
			asMap(lv).put("startedAt", now);
			asMap(lv).put("refreshAt", now);
		}
		return state;
	}

	// ---------------------------------------------------------------- connections

	private static final class Resp {
		final int code;
		final String type;
		final byte[] body;

		Resp(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void acceptLoop() {
		while (up) {
			try {
				final Socket c = ss.accept();
				Thread t = new Thread(() -> connection(c), "backend-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!up) return;
			}
		}
	}

	private void connection(Socket c) {
		Socket s = c;
		open.add(c);
		String tunnel = null;
		try {
			s.setSoTimeout(120000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			for (String line; (line = line(in)) != null; ) {
				if (line.isEmpty()) continue;
				String[] rl = line.split(" ");
				if (rl.length < 2) return;
				Map<String, String> h = new HashMap<>();
				for (String x; (x = line(in)) != null && !x.isEmpty(); ) {
					int k = x.indexOf(':');
					if (k > 0) h.put(x.substring(0, k).trim().toLowerCase(Locale.ROOT), x.substring(k + 1).trim());
				}
				byte[] body = body(in, h);
				if (rl[0].equals("CONNECT")) {
					out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(ISO));
					out.flush();
					int k = rl[1].lastIndexOf(':');
					tunnel = k > 0 ? rl[1].substring(0, k) : rl[1];
					SSLSocket t = (SSLSocket) serverTls.getSocketFactory().createSocket(s, tunnel,
							k > 0 ? Integer.parseInt(rl[1].substring(k + 1)) : 443, true);
					t.setUseClientMode(false);
					t.startHandshake();
					s = t;
					open.add(t);
					in = new BufferedInputStream(t.getInputStream());
					out = new BufferedOutputStream(t.getOutputStream());
					continue;
				}
				String target = rl[1];
				String host = h.containsKey("host") ? h.get("host") : tunnel;
				int k = target.indexOf("://");
				if (k > 0) {
					int e = target.indexOf('/', k + 3);
					host = target.substring(k + 3, e < 0 ? target.length() : e);
					target = e < 0 ? "/" : target.substring(e);
				}
				Resp r = handle(host, target, body);
				String conn = h.containsKey("proxy-connection") ? h.get("proxy-connection") : h.get("connection");
				boolean close = "close".equalsIgnoreCase(conn)
						|| (rl.length > 2 && rl[2].equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(conn));
				// Only 200, 404 and 500 reach the status line, because API refusals travel as a
				// status field inside a 200 body; 500 goes out with the phrase Error rather than
				// HTTP's standard Internal Server Error.
				out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Error")
						+ "\r\nContent-Type: " + r.type + "\r\nContent-Length: " + r.body.length
						+ "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n").getBytes(ISO));
				if (!rl[0].equals("HEAD")) out.write(r.body);
				out.flush();
				if (close) return;
			}
		} catch (Exception e) {
			// the connection ends
		} finally {
			quiet(s);
			quiet(c);
			open.remove(s);
			open.remove(c);
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') b.write(c);
		if (c == -1 && b.size() == 0) return null;
		String s = new String(b.toByteArray(), ISO);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
			for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) copy(in, b, n);
			for (String x; (x = line(in)) != null && !x.isEmpty(); ) {
				// trailer lines
			}
		} else if (h.containsKey("content-length")) {
			copy(in, b, Integer.parseInt(h.get("content-length")));
		}
		return b.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
		byte[] buf = new byte[8192];
		for (int r; n > 0 && (r = in.read(buf, 0, Math.min(n, buf.length))) > 0; n -= r) b.write(buf, 0, r);
		if (n > 0) throw new IOException("short body");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int r; (r = in.read(buf)) > 0; ) b.write(buf, 0, r);
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- routing

	private Resp handle(String host, String target, byte[] body) {
		int k = target.indexOf('?');
		String path = k < 0 ? target : target.substring(0, k);
		Map<String, String> q = new HashMap<>();
		for (String p : (k < 0 ? "" : target.substring(k + 1)).split("&")) {
			while (p.startsWith("?")) p = p.substring(1);
			int e = p.indexOf('=');
			if (!p.isEmpty()) q.put(dec(e < 0 ? p : p.substring(0, e)), e < 0 ? "" : dec(p.substring(e + 1)));
		}
		synchronized (state) {
			// Every .html path gets the same bare page whose title and heading are the path. The
			// query is ignored, and unlike the app's pages, whose scripts call the bridge, this
			// page carries no script.
			if (path.endsWith(".html")) {
				String t = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				return new Resp(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
						+ t + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(UTF8));
			}
			if (path.matches("/live/[pva]/.*")) return media(path.charAt(6), path.substring(8));
			if (path.equals("/auth/img.json")) return json(200, upload(q, body));
			if (path.startsWith("/lv/")) {
				Map<String, Object> w = api(path.substring(3), q);
				if (w != null) return json(200, w);
			}
			return json(404, answer(404, "not found: " + host + path, null));
		}
	}

	private static void quiet(Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
			// already closed
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static Resp json(int code, Map<String, Object> w) {
		return new Resp(code, "application/json; charset=utf-8", Json.write(w).getBytes(UTF8));
	}

	private static Map<String, Object> answer(int status, String message, Object attachment) {
		return map("status", status, "message", message, "attachment", attachment);
	}

	private static Map<String, Object> ok(Object attachment) {
		return answer(200, "ok", attachment);
	}

	private Map<String, Object> api(String p, Map<String, String> q) {
		long now = System.currentTimeMillis();
		Map<String, Object> me = user(q.get("uid"));
		if (p.contains("/v/") && (me == null || !text(me, "token").equals(q.get("token")))) return answer(401, "please log in", null);
		switch (p) {
			case "/init/init-app.json":
				return ok(state.get("init"));
			case "/user/xlwb-wx-login.json":
				return login(q);
			case "/user/v/get-sell.json": {
				Map<String, Object> o = owner(q.get("inviteCode"));
				return o == null ? answer(404, "invite code not found", null)
						: o == me ? answer(400, "this is your own invite code", null) : ok(userOut(o, false));
			}
			case "/user-sell/v/invite-code.json": {
				String code = q.get("inviteCode");
				Map<String, Object> o = owner(code);
				if (o == null) return answer(404, "invite code not found", null);
				if (o == me) return answer(400, "you cannot bind your own invite code", null);
				if (!text(me, "boundCode").isEmpty() && !text(me, "boundCode").equals(code)) return answer(409, "already bound to another invite code", null);
				me.put("boundCode", code);
				if (!me.containsKey("applyId")) me.put("applyId", Long.parseLong(next("seq")));
				return ok(userOut(me, true));
			}
			case "/personal-information/v/save.json":
				return profile(me, q);
			case "/tag/list.json":
				return ok(state.get("tags"));
			case "/live/list.json": {
				List<Object> out = new ArrayList<>();
				for (Object o : lives().values()) {
					if (number(asMap(o), "status") == 1 && number(asMap(o), "type") == 2 && tagOk(art(text(asMap(o), "articleId")), q)) {
						out.add(liveItem(asMap(o), art(text(asMap(o), "articleId")), perm(me, art(text(asMap(o), "articleId")), false)));
					}
				}
				for (Object o : arts().values()) {
					if (number(asMap(o), "type") == 4 && tagOk(asMap(o), q)) out.add(liveItem(running(text(asMap(o), "id"), 4), asMap(o), perm(me, asMap(o), false)));
				}
				return ok(page(out, q, false));
			}
			case "/article/reserve-list.json":
				return ok(page(upcoming(q, null, now), q, true));
			case "/syllabus/v/coach-live-list.json":
				return ok(page(upcoming(q, text(me, "id"), now), q, true));
			case "/user/v/my-on-demand-article.json": {
				List<Object> out = new ArrayList<>();
				for (Object o : arts().values()) {
					if (number(asMap(o), "type") == 4 && text(asMap(o), "userId").equals(text(me, "id"))) out.add(unlived(null, asMap(o), now));
				}
				return ok(page(out, q, true));
			}
			case "/live/v/permission.json": {
				Map<String, Object> a = art(q.get("articleId"));
				if (a == null) return answer(404, "course not found", null);
				int f = perm(me, a, true);
				Map<String, Object> lv = running(text(a, "id"), number(a, "type"));
				Map<String, Object> o = liveItem(lv, a, f);
				// an id means "may open": a running live, or (type 2) the course's room before it starts
				o.put("id", f == 2 || (lv == null && number(a, "type") == 4) ? "" : lv != null ? text(lv, "id") : "0");
				return ok(o);
			}
			case "/live/v/save.json":
			case "/live/v/save-on-demand.json":
				return startLive(me, q, p.endsWith("demand.json"), now);
			case "/live/v/end.json":
			case "/live/v/end-on-demand.json":
			case "/live/v/update-refresh-time.json": {
				Map<String, Object> lv = asMap(lives().get(q.get("id")));
				if (lv == null) return answer(404, "no such live", null);
				if (!text(lv, "userId").equals(text(me, "id"))) return answer(403, "not your live", null);
				if (p.endsWith("refresh-time.json")) {
					lv.put("refreshAt", now);
				} else {
					lv.put("status", num(q.get("status")) > 1 ? num(q.get("status")) : 20L);
					lv.put("endedAt", now);
					Map<String, Object> y = asMap(syl().get(text(lv, "syllabusId")));
					if (y != null) y.put("doneAt", now);
				}
				return ok(map("id", text(lv, "id"), "status", number(lv, "status")));
			}
			case "/live/v/update-watch-number.json":
			case "/live/v/watch-number.json": {
				Map<String, Object> lv = asMap(lives().get(q.get("liveId")));
				if (lv == null) return answer(404, "no such live", null);
				if (p.startsWith("/live/v/update")) lv.put("members", Math.max(0, number(lv, "members") + ("1".equals(q.get("type")) ? 1 : -1)));
				return ok(map("liveId", text(lv, "id"), "number", number(lv, "members")));
			}
			case "/live/get-on-demand-live.json": {
				Map<String, Object> lv = null;
				for (Object o : lives().values()) {
					if (number(asMap(o), "status") == 1 && number(asMap(o), "type") == 4 && (lv == null || number(asMap(o), "startedAt") >= number(lv, "startedAt"))) lv = asMap(o);
				}
				return ok(lv == null ? map("onLineStatus", 0)
						: map("onLineStatus", 10, "liveModel", liveItem(lv, art(text(lv, "articleId")), perm(null, art(text(lv, "articleId")), false))));
			}
			case "/live/v/update-live-url.json": {
				Map<String, Object> lv = asMap(lives().get(q.get("liveId")));
				if (lv == null) return answer(404, "no such live", null);
				if (!text(lv, "userId").equals(text(me, "id"))) return answer(403, "not your live", null);
				lv.put("liveUrl", arg(q, "liveUrl"));
				return ok(map("id", text(lv, "id"), "liveUrl", text(lv, "liveUrl")));
			}
			case "/live/v/get-drill_live.json": {
				Map<String, Object> lv = null;
				for (Object o : lives().values()) {
					if (number(asMap(o), "status") == 1 && !text(asMap(o), "liveUrl").isEmpty() && (lv == null || number(asMap(o), "startedAt") >= number(lv, "startedAt"))) lv = asMap(o);
				}
				return ok(map("liveUrl", text(lv, "liveUrl")));
			}
			case "/drill-log/v/save.json":
			case "/user-drill-log/v/accomplish-drill.json": {
				Map<String, Object> a = art(q.get("articleId"));
				if (a == null) return answer(404, "course not found", null);
				boolean save = p.startsWith("/drill-log");
				long v = num(q.get(save ? "drillTime" : "feel"));
				if (save ? v < 0 : v < 1 || v > 4) return answer(400, "invalid " + (save ? "drillTime" : "feel"), null);
				Map<String, Object> r = map("uid", text(me, "id"), "articleId", text(a, "id"), "at", now);
				if (save) {
					r.put("drillTime", v);
				} else {
					r.put("feel", v);
					r.put("description", arg(q, "description"));
					r.put("classListIds", arg(q, "classListIds"));
					r.put("mediaId", arg(q, "mediaId"));
				}
				asList(state.get(save ? "drillLogs" : "accomplished")).add(r);
				return ok(asMap(drill(me, now).get("fitLogModel")));
			}
			case "/user/v/my-drill.json":
				return ok(drill(me, now));
			case "/article/v/get-course-details.json": {
				Map<String, Object> a = art(q.get("articleId"));
				if (a == null) return answer(404, "course not found", null);
				List<Object> keep = asMap(a.get("classLists")) == null ? null : asList(asMap(a.get("classLists")).get(q.get("classListId")));
				List<Object> out = new ArrayList<>();
				for (Object o : a.get("courses") == null ? Collections.emptyList() : asList(a.get("courses"))) {
					if (keep != null && !keep.contains(text(asMap(o), "id"))) continue;
					Map<String, Object> c = new LinkedHashMap<>(asMap(o));
					List<Object> moves = new ArrayList<>();
					for (Object mv : asList(c.get("moveModels"))) {
						Map<String, Object> x = new LinkedHashMap<>(asMap(mv));
						x.put("dubId", number(asMap(x.get("dubLib")), "id"));
						moves.add(x);
					}
					c.put("moveModels", moves);
					c.put("classMoveCount", moves.size());
					c.put("musicLibId", number(asMap(c.get("musicLib")), "id"));
					out.add(c);
				}
				return out.isEmpty() ? answer(404, "no courses", null) : ok(out);
			}
			case "/user/v/login-user-list.json": {
				Set<String> ids = new LinkedHashSet<>();
				for (Object id : me.get("links") == null ? Collections.emptyList() : asList(me.get("links"))) ids.add(String.valueOf(id));
				for (Object o : users().values()) {
					if (asList(asMap(o).get("links")) != null && asList(asMap(o).get("links")).contains(text(me, "id"))) ids.add(text(asMap(o), "id"));
				}
				List<Object> out = new ArrayList<>();
				for (String id : ids) {
					Map<String, Object> u = user(id);
					if (u != null && u != me && role(u).equals(arg(q, "type", "0"))) out.add(userOut(u, true));
				}
				return ok(out);
			}
			case "/user/v/sig.json":
				return ok(map("sig", sig(me), "userIdentify", ident(me)));
			case "/user/v/my-client-student.json": {
				List<Object> out = new ArrayList<>();
				for (Object o : users().values()) {
					Map<String, Object> u = asMap(o);
					if (!text(me, "inviteCode").isEmpty() && text(me, "inviteCode").equals(text(u, "boundCode"))) {
						out.add(map("userId", number(u, "id"), "userHead", number(u, "head"), "familyName", text(u, "familyName"),
								"inviteCode", number(u, "boundCode"), "applyId", number(u, "applyId"), "userNick", text(u, "nick")));
					}
				}
				return ok(page(out, q, true));
			}
			case "/user/v/editor-message.json": {
				String head = arg(q, "head");
				if (!head.matches("\\d+") || !(uploads.containsKey(head) || known(state, new String[]{"head", "cover"}, head))) {
					return answer(400, "unknown picture", null);
				}
				me.put("head", Long.parseLong(head));
				return ok(userOut(me, true));
			}
			case "/pay/v/pay.json":
				return pay(me, q, now);
			case "/user-share-log/v/share.json":
				me.put("shares", number(me, "shares") + 1);
				return ok(map("shares", number(me, "shares")));
			default:
				return null;
		}
	}

	// ---------------------------------------------------------------- users

	private Map<String, Object> login(Map<String, String> q) {
		String openid = arg(q, "openid");
		if (openid.isEmpty() || openid.equals("null")) return answer(400, "missing openid", null);
		Map<String, Object> u = null;
		for (Object o : users().values()) {
			if (openid.equals(text(asMap(o), "openid"))) u = asMap(o);
		}
		if (u == null) {
			String id = next("nextUserId");
			byte[] r = new byte[12];
			new SecureRandom().nextBytes(r);
			u = map("id", id, "openid", openid, "token", "tok-" + hex(r), "nick", "WeChat user " + id,
					"head", number(state, "defaultHead"), "familyName", "", "links", new ArrayList<>());
			users().put(id, u);
		}
		u.put("accessToken", arg(q, "accesstoken"));
		if (q.containsKey("unionId")) u.put("unionId", q.get("unionId"));
		return ok(userOut(u, true));
	}

	private Map<String, Object> userOut(Map<String, Object> u, boolean own) {
		String id = text(u, "id");
		Map<String, Object> o = map("id", id, "nick", text(u, "nick"), "head", number(u, "head"), "coach", number(u, "coach"),
				"sell", number(u, "sell"), "service", number(u, "service"), "familyId", number(u, "familyId"),
				"bindingSell", !text(u, "boundCode").isEmpty(), "userIdentify", ident(u),
				"isPerfectInformation", u.get("profile") != null, "balance", number(u, "balance"),
				"signature", text(u, "signature"), "bevyId", number(u, "bevyId"), "userShareUrl", text(state, "userShareBase") + id,
				"inviteCode", text(u, "inviteCode").isEmpty() ? text(u, "boundCode") : text(u, "inviteCode"));
		if (own) {
			o.put("token", text(u, "token"));
			o.put("sig", sig(u));
		}
		return o;
	}

	private String ident(Map<String, Object> u) {
		return text(asMap(state.get("init")), "imPrefix") + text(u, "id");
	}

	private String sig(Map<String, Object> u) {
		return hex(sha256(ident(u) + ":" + text(u, "token") + ":" + text(asMap(state.get("init")), "openImPassword"))).substring(0, 40);
	}

	private static String role(Map<String, Object> u) {
		return number(u, "service") == 1 ? "3" : number(u, "coach") == 1 ? "2" : number(u, "sell") == 1 ? "1" : "0";
	}

	/** The seller or coach owning a six-character invite code. */
	private Map<String, Object> owner(String code) {
		if (code == null || !code.matches("[0-9A-Za-z]{6}")) return null;
		for (Object o : users().values()) {
			if (code.equals(text(asMap(o), "inviteCode")) && (number(asMap(o), "sell") == 1 || number(asMap(o), "coach") == 1)) return asMap(o);
		}
		return null;
	}

	private Map<String, Object> profile(Map<String, Object> me, Map<String, String> q) {
		Map<String, Object> p = new LinkedHashMap<>();
		Object[] f = {"gender", 1, 2, "age", 1, 120, "stature", 50, 250, "weight", 20, 300, "exerciseCondition", 1, 3};
		for (int i = 0; i < f.length; i += 3) {
			long v = num(q.get((String) f[i]));
			if (v < (Integer) f[i + 1] || v > (Integer) f[i + 2]) return answer(400, "invalid " + f[i], null);
			p.put((String) f[i], v);
		}
		for (String k : new String[]{"fitTarget", "injury"}) {
			String v = q.containsKey(k) ? q.get(k) : "";
			if (!v.matches("([1-5](,[1-5])*)?")) return answer(400, "invalid " + k, null);
			p.put(k, v);
		}
		me.put("profile", p);
		return ok(userOut(me, true));
	}

	// ---------------------------------------------------------------- lives and courses

	private Map<String, Object> art(String id) {
		return id == null ? null : asMap(arts().get(id));
	}

	private Map<String, Object> arts() {
		return asMap(state.get("articles"));
	}

	private Map<String, Object> user(String id) {
		return id == null ? null : asMap(users().get(id));
	}

	private Map<String, Object> users() {
		return asMap(state.get("users"));
	}

	private Map<String, Object> lives() {
		return asMap(state.get("lives"));
	}

	private Map<String, Object> syl() {
		return asMap(state.get("syllabus"));
	}

	private static boolean tagOk(Map<String, Object> a, Map<String, String> q) {
		String t = q.get("tagId");
		return a != null && (t == null || t.equals("-1") || t.equals(text(a, "tagId")));
	}

	private Map<String, Object> running(String articleId, long type) {
		for (Object o : lives().values()) {
			if (number(asMap(o), "status") == 1 && number(asMap(o), "type") == type && text(asMap(o), "articleId").equals(articleId)) return asMap(o);
		}
		return null;
	}

	/**
	 * freePermission for a viewer: 0 (type 2) / 4 (type 4) free or own course, 0 / 3 bought,
	 * 1 trial (the first ask per user and course), 2 trial used: pay first.
	 */
	private int perm(Map<String, Object> v, Map<String, Object> a, boolean consume) {
		boolean four = number(a, "type") == 4;
		String key = text(v, "id") + ":" + text(a, "id");
		if (number(a, "price") == 0 || (v != null && text(v, "id").equals(text(a, "userId")))) return four ? 4 : 0;
		for (Object o : asList(state.get("purchases"))) {
			if (key.equals(text(asMap(o), "uid") + ":" + text(asMap(o), "articleId"))) return four ? 3 : 0;
		}
		if (asList(state.get("trials")).contains(key)) return 2;
		if (consume && v != null) asList(state.get("trials")).add(key);
		return 1;
	}

	private Map<String, Object> liveItem(Map<String, Object> lv, Map<String, Object> a, int perm) {
		Map<String, Object> u = user(text(a, "userId"));
		String room = lv != null ? text(lv, "roomId") : String.valueOf(100000 + number(a, "id"));
		boolean on = lv != null && number(lv, "status") == 1;
		// The rtmpUrl and hlsUrl name no route of this server: a request for the hls playlist
		// falls through handle to the 404 answer, so no stream is ever delivered.
		return map("id", lv == null ? "" : text(lv, "id"), "userId", text(u, "id"), "userNick", text(u, "nick"),
				"userHead", number(u, "head"), "userIdentify", ident(u), "liveName", lv == null ? text(a, "title") : text(lv, "liveName"),
				"cover", number(a, "cover"), "status", lv == null ? 0 : number(lv, "status"), "roomId", room, "articleId", text(a, "id"),
				"syllabusId", number(lv, "syllabusId"), "type", lv == null ? number(a, "type") : number(lv, "type"),
				"liveSchedule", text(a, "liveSchedule"), "rtmpUrl", "rtmp://live.app.example/live/" + room,
				"hlsUrl", "http://live.app.example/hls/" + room + ".m3u8", "listType", on || number(a, "type") == 4 ? 1 : 2,
				"memberNun", number(lv, "members"), "freePermission", perm, "onDemandVideoId", number(a, "onDemandVideoId"));
	}

	/** Upcoming scheduled lives (all, by tag) or, with coach set, that coach's not yet ended ones. */
	private List<Object> upcoming(Map<String, String> q, String coach, long now) {
		List<Map<String, Object>> ys = new ArrayList<>();
		for (Object o : syl().values()) {
			Map<String, Object> y = asMap(o);
			Map<String, Object> a = art(text(y, "articleId"));
			if (a == null || y.containsKey("doneAt")) continue;
			if (coach != null ? coach.equals(text(a, "userId"))
					: tagOk(a, q) && number(y, "startAt") > now - 3600000 && !isRunning(y)) ys.add(y);
		}
		ys.sort((x, y) -> Long.compare(number(x, "startAt"), number(y, "startAt")));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> y : ys) out.add(unlived(y, art(text(y, "articleId")), now));
		return out;
	}

	private boolean isRunning(Map<String, Object> y) {
		for (Object o : lives().values()) {
			if (number(asMap(o), "status") == 1 && text(asMap(o), "syllabusId").equals(text(y, "id"))) return true;
		}
		return false;
	}

	private Map<String, Object> unlived(Map<String, Object> y, Map<String, Object> a, long now) {
		Map<String, Object> u = user(text(a, "userId"));
		long at = number(y, "startAt");
		return map("isToday", y != null && day(at) == day(now), "countdownStatus", y == null ? 0 : at - now > 300000 ? 1 : 2,
				"countdownTime", at, "articleId", text(a, "id"), "userModel", userOut(u, false), "cover", number(a, "cover"),
				"title", text(a, "title"), "liveSchedule", text(a, "liveSchedule"), "type", number(a, "type"),
				"listType", y == null ? 1 : 2, "userIdentify", ident(u), "syllabusId", number(y, "id"),
				"onDemandVideoId", number(a, "onDemandVideoId"));
	}

	private Map<String, Object> startLive(Map<String, Object> me, Map<String, String> q, boolean four, long now) {
		if (number(me, "coach") != 1) return answer(403, "only coaches can start a live", null);
		Map<String, Object> y = asMap(syl().get(q.get("syllabusId")));
		Map<String, Object> a = y != null ? art(text(y, "articleId")) : null;
		if (y == null && four && !q.containsKey("syllabusId")) {
			for (Object o : arts().values()) {
				if (a == null && number(asMap(o), "type") == 4 && text(asMap(o), "userId").equals(text(me, "id"))) a = asMap(o);
			}
		}
		if (a == null || !text(a, "userId").equals(text(me, "id"))) return answer(404, "no such course of yours", null);
		int perm = four ? 4 : 0;
		for (Object o : lives().values()) {
			Map<String, Object> lv = asMap(o);
			if (number(lv, "status") == 1 && text(lv, "userId").equals(text(me, "id")) && text(lv, "articleId").equals(text(a, "id"))
					&& number(lv, "type") == (four ? 4 : 2) && number(lv, "syllabusId") == number(y, "id")) return ok(liveItem(lv, a, perm));
		}
		for (Object o : lives().values()) {
			if (number(asMap(o), "status") == 1 && text(asMap(o), "userId").equals(text(me, "id"))) {
				asMap(o).put("status", 20L);
				asMap(o).put("endedAt", now);
			}
		}
		String name = arg(q, "liveName");
		String id = next("seq");
		Map<String, Object> lv = map("id", id, "articleId", text(a, "id"), "syllabusId", number(y, "id"), "userId", text(me, "id"),
				"type", four ? 4L : 2L, "liveName", name.isEmpty() || name.equals("null") ? text(a, "title") : name,
				"status", 1L, "roomId", String.valueOf(100000 + number(a, "id")), "members", 0L, "startedAt", now,
				"refreshAt", now, "liveUrl", "");
		lives().put(id, lv);
		return ok(liveItem(lv, a, perm));
	}

	private Map<String, Object> drill(Map<String, Object> me, long now) {
		Map<String, Object> d = asMap(state.get("drill"));
		List<Object> days = new ArrayList<>();
		for (Object day : asList(d.get("days"))) {
			List<Object> items = new ArrayList<>();
			for (Object e : asList(day)) {
				Map<String, Object> a = art(text(asMap(e), "articleId"));
				if (a == null) continue;
				long count = 0;
				for (Object r : asList(state.get("accomplished"))) {
					if (text(asMap(r), "articleId").equals(text(a, "id"))) count++;
				}
				items.add(map("articleId", number(a, "id"), "classListId", number(asMap(e), "classListId"), "type", number(a, "type"),
						"title", text(a, "title"), "cover", number(a, "cover"), "articleTotalDrillNumber", count, "part", text(a, "part"),
						"instrument", text(a, "instrument"), "time", number(a, "time"), "difficulty", text(a, "difficulty")));
			}
			days.add(map("list", items));
		}
		Set<Long> active = new TreeSet<>();
		long seconds = 0;
		long clocks = 0;
		for (String k : new String[]{"drillLogs", "accomplished"}) {
			for (Object r : asList(state.get(k))) {
				if (!text(asMap(r), "uid").equals(text(me, "id"))) continue;
				active.add(day(number(asMap(r), "at")));
				seconds += number(asMap(r), "drillTime");
				if (k.equals("accomplished")) clocks++;
			}
		}
		long streak = 0;
		for (long x = active.contains(day(now)) ? day(now) : day(now) - 1; active.contains(x); x--) streak++;
		return map("serviceVideo", number(d, "serviceVideo"), "minArticleArrangeDay", number(d, "minArticleArrangeDay"),
				"maxArticleArrangeDay", number(d, "maxArticleArrangeDay"), "onDemandArticleListModel", days,
				"fitLogModel", map("successionDays", streak, "accumulativeHour", seconds / 3600, "accumulativeDays", active.size(),
						"surplusDays", Math.max(0, number(d, "planDays") - active.size()), "clockNumber", clocks));
	}

	// ---------------------------------------------------------------- pay, upload, media

	private Map<String, Object> pay(Map<String, Object> me, Map<String, String> q, long now) {
		String buyType = arg(q, "buyType");
		String style = arg(q, "style");
		Map<String, Object> p = asMap(state.get("pay"));
		Map<String, Object> a = null;
		long price;
		if (buyType.equals("1")) {
			a = art(q.get("articleId"));
			if (a == null) return answer(404, "course not found", null);
			if (number(a, "price") == 0) return answer(400, "this course is free", null);
			price = number(a, "price");
		} else if (buyType.equals("2")) {
			price = number(p, "stockPrice");
		} else {
			return answer(400, "invalid buyType", null);
		}
		if (!style.equals("1") && !style.equals("2")) return answer(400, "invalid pay style", null);
		long months = Math.max(1, num(q.get("monthNum")));
		String id = next("seq");
		String total = String.format(Locale.ROOT, "%.2f", price * months / 100.0);
		String subject = a != null ? text(a, "title") : "Stock";
		String body = subject + " x " + months + " month(s)";
		asMap(state.get("orders")).put(id, map("id", id, "uid", text(me, "id"), "buyType", buyType, "articleId", text(a, "id"),
				"coachUserId", a != null ? text(a, "userId") : "", "style", style, "monthNum", months, "totalFee", total,
				"status", "unpaid", "createdAt", now));
		Map<String, Object> o = map("orderId", id, "payOrderId", id, "body", body, "subject", subject,
				"payment_type", "1", "total_fee", total);
		if (style.equals("1")) {
			String info = "partner=\"" + text(p, "aliPartner") + "\"&seller_id=\"" + text(p, "aliSeller") + "\"&out_trade_no=\"" + id
					+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + total + "\"&notify_url=\""
					+ text(p, "notifyUrl") + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
			o.put("orderInfo", info + "&sign=\"" + Base64.getEncoder().encodeToString(sha256(info + text(p, "wxKey"))) + "\"");
		} else {
			String nonce = hex(sha256(id + now)).substring(0, 32);
			String ts = String.valueOf(now / 1000);
			String prepay = "wx" + ts + id;
			String sign = hex(sha256("appid=" + text(p, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
					+ text(p, "wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + text(p, "wxKey")))
					.substring(0, 32).toUpperCase(Locale.ROOT);
			String[] kv = {"appid", text(p, "wxAppId"), "partnerid", text(p, "wxPartnerId"), "prepayid", prepay,
					"package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "appId", text(p, "wxAppId"),
					"partnerId", text(p, "wxPartnerId"), "prepayId", prepay, "packageValue", "Sign=WXPay",
					"nonceStr", nonce, "timeStamp", ts, "sign", sign};
			for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
		}
		return ok(o);
	}

	private Map<String, Object> upload(Map<String, String> q, byte[] body) {
		String ext = arg(q, "ext", "jpg").toLowerCase(Locale.ROOT);
		if (body.length == 0) return answer(400, "no picture data", null);
		if (!ext.matches("jpe?g|png|gif|webp")) return answer(400, "unsupported ext", null);
		String mid = next("seq");
		uploads.put(mid, body);
		asMap(state.get("media")).put(mid, map("ext", ext, "size", (long) body.length));
		return ok(map("mid", mid));
	}

	private Resp media(char kind, String rest) {
		int e = 0;
		while (e < rest.length() && Character.isDigit(rest.charAt(e))) e++;
		String id = rest.substring(0, e);
		if (kind == 'p' && uploads.containsKey(id)) {
			String ext = text(asMap(asMap(state.get("media")).get(id)), "ext");
			return new Resp(200, "image/" + (ext.startsWith("jp") ? "jpeg" : ext), uploads.get(id));
		}
		String keys = kind == 'p' ? "head cover familyHead defaultHead" : kind == 'v' ? "videoId onDemandVideoId serviceVideo" : "audioId";
		if (id.isEmpty() || !known(state, keys.split(" "), id)) return json(404, answer(404, "no such media: " + kind + "/" + id, null));
		// Seeded media has no stored bytes: it is generated from the id, so the same id always
		// gives the same picture, clip or tone.
		long seed = Long.parseLong(id);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			if (kind == 'p') {
				b.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
				chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
				ByteArrayOutputStream raw = new ByteArrayOutputStream();
				try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
					for (int y = 0; y < 16; y++) {
						z.write(0);
						for (int x = 0; x < 16; x++) z.write(new byte[]{(byte) (seed * 37), (byte) (seed * 91 + y * 8), (byte) (seed * 53 + x * 8)});
					}
				}
				chunk(b, "IDAT", raw.toByteArray());
				chunk(b, "IEND", new byte[0]);
				return new Resp(200, "image/png", b.toByteArray());
			}
			if (kind == 'v') {
				// The video is only an ftyp box and a free box holding a text; with no moov box
				// the file has no track, so a player finds nothing to play.
				b.write(ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(ISO)).putInt(0x200)
						.put("isommp41".getBytes(ISO)).array());
				byte[] text = ("backend stand-in video " + id).getBytes(ISO);
				b.write(ByteBuffer.allocate(8).putInt(8 + text.length).put("free".getBytes(ISO)).array());
				b.write(text);
				return new Resp(200, "video/mp4", b.toByteArray());
			}
			// The audio is a quarter-second 8-bit mono tone, 2000 samples at 8000 Hz, pitched at
			// 200 + id mod 600 Hz; for example, id 901 gives 501 Hz.
			int samples = 2000;
			ByteBuffer h = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
			h.put("RIFF".getBytes(ISO)).putInt(36 + samples).put("WAVEfmt ".getBytes(ISO))
					.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
					.put("data".getBytes(ISO)).putInt(samples);
			for (int i = 0; i < samples; i++) h.put((byte) (128 + 40 * Math.sin(2 * Math.PI * (200 + seed % 600) * i / 8000)));
			return new Resp(200, "audio/wav", h.array());
		} catch (IOException ex) {
			return json(500, answer(500, ex.toString(), null));
		}
	}

	private static void chunk(ByteArrayOutputStream b, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(ISO);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		b.write(ByteBuffer.allocate(4).putInt(data.length).array());
		b.write(t);
		b.write(data);
		b.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** Whether any of the keys holds the id somewhere in the state (media the data refers to). */
	private static boolean known(Object node, String[] keys, String id) {
		if (node instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
				if (Arrays.asList(keys).contains(String.valueOf(e.getKey())) && id.equals(String.valueOf(e.getValue()))) return true;
				if (known(e.getValue(), keys, id)) return true;
			}
		} else if (node instanceof List) {
			for (Object o : (List<?>) node) {
				if (known(o, keys, id)) return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- small helpers

	private String next(String counter) {
		long v = number(state, counter);
		state.put(counter, v + 1);
		return String.valueOf(v);
	}

	private static List<Object> page(List<Object> all, Map<String, String> q, boolean nullWhenEmpty) {
		List<Object> out = all;
		long no = num(q.get("pageNo"));
		if (no != Long.MIN_VALUE) {
			long size = num(q.get("pageSize")) > 0 ? num(q.get("pageSize")) : 10;
			long from = Math.max(0, no - 1) * size;
			out = from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
			if (out.isEmpty() && no > 1) return null;
		}
		return out.isEmpty() && nullWhenEmpty ? null : out;
	}

	private static String arg(Map<String, String> q, String k) {
		return arg(q, k, "");
	}

	private static String arg(Map<String, String> q, String k, String def) {
		return q.containsKey(k) ? q.get(k) : def;
	}

	private static long day(long ms) {
		return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
	}

	private static byte[] sha256(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x & 0xff));
		return s.toString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> asList(Object o) {
		return o instanceof List ? (List<Object>) o : null;
	}

	private static String text(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	private static long number(Map<String, Object> m, String k) {
		Object v = m == null ? null : m.get(k);
		if (v instanceof Number) return ((Number) v).longValue();
		long x = num(v == null ? null : v.toString());
		return x == Long.MIN_VALUE ? 0 : x;
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return Long.MIN_VALUE;
		}
	}
}
