/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on a loopback port that
 * answers the /rest/... paths the app calls, from each request's own values and a small in-memory
 * store seeded from the data files in stubs/backend/ (where "@/..." stands for an address on this
 * server). Replies have the JSON shapes the app's Gson
 * classes read; sendMIPost bodies and replies go through the app's own DESUtil, as the app expects.
 * Any other GET (an image path) gets one placeholder PNG. Tests and the start example call start();
 * it points the app's server setting (Global.SERVER) at this server, on the same port each time.
 */
package com.rentebex.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.rentebex.common.Global;
import com.rentebex.main.bitmap.DESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	/** One part of the server: registers its paths and seeds its tables. */
	public interface Area {
		void register(Backend backend);
	}

	public interface Route {
		/** A String is sent as it is, a byte[] as an image, anything else as JSON. */
		Object handle(Request request) throws Exception;
	}

	public static class Request {
		public String method;
		public String path;
		/** The path's segments after the route's prefix. */
		public String[] args;
		/** The posted formData field (DES-decoded for sendMIPost routes). */
		public String formData;
		/** formData read as a=x&b=y. */
		public Map<String, String> form = new LinkedHashMap<String, String>();
		public byte[] body;

		public String arg(int i) {
			return i < args.length ? args[i] : "";
		}
	}

	private static final Area[] AREAS = { new HomeArea(), new CarArea(), new ExamArea(), new NewsArea(), new MarketArea(),
			new BrandArea(), new MemberArea(), new MallArea(), new ServiceArea() };
	private static final File DATA = new File("stubs/backend");
	private static final String PORT = "rentebex.backend.port";
	private static Backend running;

	public final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.create();
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, Boolean> encoded = new LinkedHashMap<String, Boolean>();
	private final List<String> log = new ArrayList<String>();
	private final HttpServer server;

	/** Starts the server once (a new store each time) and points the app at it. */
	public static synchronized Backend start() throws IOException {
		if (running != null) {
			running.stop();
		}
		running = new Backend();
		System.setProperty(Global.SERVER, "http://127.0.0.1:" + running.server.getAddress().getPort());
		return running;
	}

	public static synchronized Backend get() {
		return running;
	}

	private Backend() throws IOException {
		for (Area area : AREAS) {
			area.register(this);
		}
		// The same port on each restart, so that addresses the app keeps stay right
		server = bind(Integer.getInteger(PORT, 0));
		System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static HttpServer bind(int port) throws IOException {
		try {
			return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** A GET path (or the start of one); the rest of the path comes as Request.args. */
	public void get(String prefix, Route route) {
		routes.put("GET " + prefix, route);
	}

	/**
	 * The links "@{prefix}..." that a table's column holds, each served as a plain page of its row's
	 * title and text.
	 */
	public void pages(String prefix, final String table, final String column) {
		get(prefix, request -> {
			List<Map<String, Object>> rows = find(table, column, "@" + request.path);
			if (rows.isEmpty()) {
				throw new IllegalArgumentException("no such page");
			}
			Map<String, Object> row = rows.get(0);
			return "<html><body><h3>" + row.get("title") + "</h3><p>" + (row.get("desc") == null ? "" : row.get("desc"))
					+ "</p></body></html>";
		});
	}

	/** A sendPost path: formData as it is. */
	public void post(String prefix, Route route) {
		routes.put("POST " + prefix, route);
	}

	/** A sendMIPost path: formData and the reply DES-encoded. */
	public void miPost(String prefix, Route route) {
		routes.put("POST " + prefix, route);
		encoded.put("POST " + prefix, true);
	}

	/** Loads a table list from stubs/backend/<file> ({"table": [rows...]}). */
	public void seed(String file) {
		try (Reader reader = Files.newBufferedReader(new File(DATA, file).toPath(), StandardCharsets.UTF_8)) {
			Map<String, List<Map<String, Object>>> data = gson.fromJson(reader,
					new TypeToken<Map<String, List<Map<String, Object>>>>() {
					}.getType());
			for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
				table(e.getKey()).addAll(e.getValue());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of a table whose column holds the value (compared as text). */
	public synchronized List<Map<String, Object>> find(String name, String column, String value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(name)) {
			if (String.valueOf(row.get(column)).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized void add(String name, Map<String, Object> row) {
		table(name).add(row);
	}

	/** Rows page..page+rows of a list, as the app's {page}/{rows} path segments ask. */
	public static <T> List<T> page(List<T> list, String page, String rows) {
		int from = Math.min(list.size(), Integer.parseInt(page) * Integer.parseInt(rows));
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + Integer.parseInt(rows))));
	}

	/** The paths asked so far, "GET /rest/..." each. */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.path = exchange.getRequestURI().getRawPath();
		request.body = readAll(exchange.getRequestBody());
		synchronized (this) {
			log.add(request.method + " " + request.path);
		}
		String key = null;
		for (String k : routes.keySet()) {
			String prefix = k.substring(k.indexOf(' ') + 1);
			if (k.startsWith(request.method + " ") && (request.path.equals(prefix) || prefix.endsWith("/")
					&& request.path.startsWith(prefix)) && (key == null || k.length() > key.length())) {
				key = k;
			}
		}
		byte[] reply;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		try {
			if (key == null) {
				if (!"GET".equals(request.method) || request.path.startsWith("/rest/")) {
					throw new IllegalArgumentException("no such path");
				}
				reply = Files.readAllBytes(new File(DATA, "placeholder.png").toPath());
				type = "image/png";
			} else {
				String rest = request.path.substring(key.length() - request.method.length() - 1);
				request.args = rest.isEmpty() ? new String[0] : decode(rest).split("/");
				boolean mi = Boolean.TRUE.equals(encoded.get(key));
				readForm(request, mi);
				Object result = routes.get(key).handle(request);
				String text;
				if (result instanceof byte[]) {
					reply = (byte[]) result;
					type = "image/png";
					text = null;
				} else {
					text = result instanceof String ? (String) result : gson.toJson(result);
					text = text.replace("\"@/", "\"" + System.getProperty(Global.SERVER) + "/");
					if (text.startsWith("<")) {
						type = "text/html; charset=utf-8";
					}
					if (mi) {
						text = DESUtil.encode(text);
					}
					reply = text.getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = e instanceof IllegalArgumentException ? 404 : 500;
			reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static void readForm(Request request, boolean mi) throws Exception {
		String body = new String(request.body, StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.startsWith("formData=")) {
				request.formData = decode(pair.substring("formData=".length()));
			}
		}
		if (request.formData == null) {
			return;
		}
		if (mi) {
			request.formData = DESUtil.decode(request.formData);
		}
		for (String pair : request.formData.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	private static String decode(String text) throws IOException {
		return URLDecoder.decode(text, "utf-8");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A row built from key, value pairs. */
	public static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put(String.valueOf(pairs[i]), pairs[i + 1]);
		}
		return row;
	}
}
