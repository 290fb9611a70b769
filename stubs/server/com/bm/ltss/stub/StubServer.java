/* Stand-in of the app's server (stubs/server): an HTTP server on 127.0.0.1 that answers the app's paths from in-memory state. */
package com.bm.ltss.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on a free port of 127.0.0.1. Paths under /LETU go to the routes (every answer is HTTP 200
 * JSON, never a redirect); any GET under /img/ answers the placeholder PNG. One current instance:
 * {@link #start()} stops the previous one and begins with fresh state from seed.json.
 */
public class StubServer {

	public static final String PREFIX = "/LETU";

	private static StubServer current;

	private final HttpServer http;
	private final ExecutorService executor;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final byte[] placeholder;
	private final Store store;
	private final SmsGateway sms = new SmsGateway();
	private final Billing billing = new Billing();

	/** Stops the current instance, if any, and starts a fresh one. */
	public static synchronized StubServer start() {
		if (current != null) {
			current.stop();
		}
		current = new StubServer();
		return current;
	}

	public static synchronized StubServer current() {
		return current;
	}

	private StubServer() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			placeholder = readResource("placeholder.png");
			store = new Store(new String(readResource("seed.json"), StandardCharsets.UTF_8), imgUrl());
		} catch (IOException e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
		// 各模块的接口
		AccountRoutes.register(this);
		ActionRoutes.register(this);
		AmateurRoutes.register(this);
		NewsRoutes.register(this);
		IndexRoutes.register(this);
		MajorRoutes.register(this);
		MatchRoutes.register(this);
		PersonRoutes.register(this);

		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StubServer");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		synchronized (StubServer.class) {
			if (current == this) {
				current = null;
			}
		}
	}

	/** What Contants.HOST_URL gets: http://127.0.0.1:PORT/LETU */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
	}

	/** Base of the image URLs ({IMG} in seed.json): http://127.0.0.1:PORT/img */
	public String imgUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/img";
	}

	public Store store() {
		return store;
	}

	public SmsGateway sms() {
		return sms;
	}

	/** The payment service's stand-in: unpaid unless a test sets an order paid. */
	public Billing billing() {
		return billing;
	}

	/** Adds a route for an app path (a Contants.Code value); a trailing '?' and any query part are dropped. */
	public void on(String codePath, Route route) {
		int q = codePath.indexOf('?');
		routes.put(q < 0 ? codePath : codePath.substring(0, q), route);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (path.startsWith("/img/") && ("GET".equals(method) || "HEAD".equals(method))) {
				send(ex, "image/png", placeholder);
				return;
			}
			Object reply;
			Route route = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
			if (route == null) {
				reply = Reply.error("未知接口: " + path);
			} else {
				Req req = new Req(ex);
				try {
					synchronized (store) {
						reply = route.answer(req);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = Reply.error("服务器错误: " + e);
				}
			}
			send(ex, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(200, head ? -1 : body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static byte[] readResource(String name) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("missing resource " + name + " beside StubServer");
		}
		try (InputStream is = in) {
			return is.readAllBytes();
		}
	}
}
