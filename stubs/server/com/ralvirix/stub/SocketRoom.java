// Part of the backend stand-in for tests and the start command: the live socket (socket.io 0.9 over xhr-polling).
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The socket of the backend stand-in, served under /socket.io/ of a server that the caller owns
 * and starts. It speaks socket.io 0.9 framing over the xhr-polling transport:
 * <ul>
 * <li>GET /socket.io/1/ is the handshake: "sid:25:60:xhr-polling".</li>
 * <li>GET /socket.io/1/xhr-polling/&lt;sid&gt; waits up to 20 s for packets, then answers a noop
 * (or a heartbeat every 25 s). It waits on the room's own threads, so the server's executor is
 * never held.</li>
 * <li>POST to the same URL carries the client's packets; the answer is "1".</li>
 * </ul>
 * A client joins the namespace /iamat/&lt;atcode&gt; with "1::/iamat/&lt;atcode&gt;". Its events
 * are kept as orders of that atcode and handed to the OrderHandlers with the session cookie its
 * requests carry; "sync_time" is answered with
 * the event "sync_time_response" whose one argument is the server time in ms. State is in memory
 * under one lock.
 */
public class SocketRoom {

	/**
	 * Told of each event a client emits in /iamat/&lt;atcode&gt; (after it is kept in orders), on
	 * the server's thread, outside the room's lock and before the client's POST is answered; it
	 * may call push().
	 */
	public interface OrderHandler {
		void onOrder(String atcode, String name, JsonArray args);

		/** The same, with the session cookie the client sent (null when it sent none). */
		default void onOrder(String atcode, String name, JsonArray args, String session) {
			onOrder(atcode, name, args);
		}
	}

	private static final String NAMESPACE = "/iamat/";
	private static final String FRAME = "\ufffd";
	private static final int HEARTBEAT_SECS = 25;
	private static final int CLOSE_SECS = 60;
	private static final long POLL_MILLIS = 20000;
	/** Error packet "client not handshaken" with advice "reconnect". */
	private static final String UNKNOWN_SESSION = "7:::1+0";

	private static class Session {
		final String id;
		final Set<String> endpoints = new HashSet<>();
		final List<String> queue = new ArrayList<>();
		/** The client's "session" cookie, as its last request carried it. */
		String cookie;
		long lastSeen = System.currentTimeMillis();
		long lastHeartbeat = System.currentTimeMillis();
		int waitingPolls;
		/** Each poll takes a number; an older poll still waiting gives way to a newer one. */
		int pollNumber;
		/** Dropped by the room: it stays only until its last packets ("0::") are polled. */
		boolean closed;

		Session(String id) {
			this.id = id;
		}
	}

	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, List<JsonObject>> orders = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final ExecutorService pollThreads = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SocketRoom-poll");
			t.setDaemon(true);
			return t;
		}
	});
	private final List<OrderHandler> orderHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** The "session" cookie of the client whose orders are being handed to the OrderHandler. */
	private final ThreadLocal<String> orderSession = new ThreadLocal<>();

	public SocketRoom(HttpServer server) {
		server.createContext("/socket.io/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				serve(exchange);
			}
		});
	}

	public void addOrderHandler(OrderHandler h) {
		orderHandlers.add(h);
	}

	/**
	 * Sends event {"name":event,"args":[args]} to every client in /iamat/&lt;atcode&gt;: args is
	 * the one argument (none when null). SocketSingleton then hands its receivers
	 * {"event":event,"args":args}. Clients that are not connected miss it.
	 */
	public void push(String atcode, String event, JsonElement args) {
		push(atcode, event, args, null);
	}

	/**
	 * As push, to the clients in /iamat/&lt;atcode&gt; whose "session" cookie the filter accepts
	 * (all of them when it is null).
	 */
	public void push(String atcode, String event, JsonElement args, java.util.function.Predicate<String> toSession) {
		JsonArray list = new JsonArray();
		if (args != null) {
			list.add(args);
		}
		String endpoint = NAMESPACE + atcode;
		String packet = "5::" + endpoint + ":" + event(event, list);
		synchronized (this) {
			for (Session s : sessions.values()) {
				if (!s.closed && s.endpoints.contains(endpoint) && (toSession == null || toSession.test(s.cookie))) {
					s.queue.add(packet);
				}
			}
			notifyAll();
		}
	}

	/**
	 * Like push, with the argument made for each client in /iamat/&lt;atcode&gt; from its session
	 * cookie (null without one); a client whose argument is null gets nothing.
	 */
	public void pushEach(String atcode, String event, java.util.function.Function<String, JsonElement> argsFor) {
		String endpoint = NAMESPACE + atcode;
		synchronized (this) {
			for (Session s : sessions.values()) {
				if (!s.closed && s.endpoints.contains(endpoint)) {
					JsonElement args = argsFor.apply(s.cookie);
					if (args != null) {
						JsonArray list = new JsonArray();
						list.add(args);
						s.queue.add("5::" + endpoint + ":" + event(event, list));
					}
				}
			}
			notifyAll();
		}
	}

	/** Copies of what clients emitted in /iamat/&lt;atcode&gt;, oldest first: {"name":..,"args":[..]}. */
	public synchronized List<JsonObject> orders(String atcode) {
		List<JsonObject> copy = new ArrayList<>();
		List<JsonObject> list = orders.get(atcode);
		if (list != null) {
			for (JsonObject order : list) {
				copy.add(order.deepCopy());
			}
		}
		return copy;
	}

	/** Inside OrderHandler.onOrder: the "session" cookie of the client that sent the order. */
	public String orderSession() {
		return orderSession.get();
	}

	/** Whether some client is in /iamat/&lt;atcode&gt; now. */
	public synchronized boolean connected(String atcode) {
		for (Session s : sessions.values()) {
			if (!s.closed && s.endpoints.contains(NAMESPACE + atcode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops every session: each client gets a disconnect ("0::") on its poll, and a later poll or
	 * POST of that session is answered "client not handshaken". The room still serves new
	 * handshakes; the orders are kept.
	 */
	public synchronized void stop() {
		for (Session s : sessions.values()) {
			if (!s.closed) {
				s.closed = true;
				s.endpoints.clear();
				s.queue.add("0::");
			}
		}
		notifyAll();
	}

	// HTTP

	private void serve(HttpExchange exchange) {
		try {
			String[] path = exchange.getRequestURI().getPath().substring("/socket.io/".length()).split("/");
			String method = exchange.getRequestMethod();
			if (path.length == 1 && path[0].equals("1")) {
				reply(exchange, 200, handshake(Backend.session(exchange)));
			} else if (path.length == 3 && path[0].equals("1") && !path[1].equals("xhr-polling")) {
				reply(exchange, 200, "7:::0+0");
			} else if (path.length == 3 && path[0].equals("1") && method.equals("GET")) {
				poll(exchange, path[2]);
			} else if (path.length == 3 && path[0].equals("1") && method.equals("POST")) {
				receive(exchange, path[2], readBody(exchange));
			} else {
				reply(exchange, 404, "");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 500, String.valueOf(e));
		} catch (IOException e) {
			exchange.close();
		}
	}

	private synchronized String handshake(String cookie) {
		sweep();
		String sid = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
		Session s = new Session(sid);
		s.cookie = cookie;
		// The connect of the default namespace, as 0.9 servers send it first.
		s.queue.add("1::");
		sessions.put(sid, s);
		return sid + ":" + HEARTBEAT_SECS + ":" + CLOSE_SECS + ":xhr-polling";
	}

	private void poll(final HttpExchange exchange, String sid) {
		final Session s;
		final int number;
		synchronized (this) {
			s = sessions.get(sid);
			if (s == null) {
				reply(exchange, 200, UNKNOWN_SESSION);
				return;
			}
			s.lastSeen = System.currentTimeMillis();
			s.waitingPolls++;
			number = ++s.pollNumber;
			notifyAll();
		}
		pollThreads.execute(new Runnable() {
			@Override
			public void run() {
				reply(exchange, 200, waitForPackets(s, number));
			}
		});
	}

	private synchronized String waitForPackets(Session s, int number) {
		long end = System.currentTimeMillis() + POLL_MILLIS;
		try {
			while (s.queue.isEmpty() && number == s.pollNumber && sessions.get(s.id) == s) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		long now = System.currentTimeMillis();
		s.waitingPolls--;
		s.lastSeen = now;
		if (sessions.get(s.id) != s) {
			return UNKNOWN_SESSION;
		}
		if (number != s.pollNumber) {
			return "8::";
		}
		if (!s.queue.isEmpty()) {
			String body = encode(s.queue);
			s.queue.clear();
			if (s.closed) {
				sessions.remove(s.id);
			}
			return body;
		}
		if (s.closed) {
			sessions.remove(s.id);
			return UNKNOWN_SESSION;
		}
		if (now - s.lastHeartbeat >= HEARTBEAT_SECS * 1000L) {
			s.lastHeartbeat = now;
			return "2::";
		}
		return "8::";
	}

	private void receive(HttpExchange exchange, String sid, String body) {
		List<JsonObject> received = new ArrayList<>();
		String cookie;
		synchronized (this) {
			Session s = sessions.get(sid);
			if (s == null || s.closed) {
				reply(exchange, 200, UNKNOWN_SESSION);
				return;
			}
			s.lastSeen = System.currentTimeMillis();
			cookie = s.cookie = Backend.session(exchange);
			for (String packet : decode(body)) {
				try {
					packet(s, packet, received);
				} catch (RuntimeException e) {
					System.err.println("SocketRoom: bad packet " + packet + ": " + e);
				}
			}
			notifyAll();
		}
		try {
			orderSession.set(cookie);
			for (OrderHandler handler : orderHandlers) {
				for (JsonObject order : received) {
					handler.onOrder(order.get("atcode").getAsString(), order.get("name").getAsString(),
							order.getAsJsonArray("args"), cookie);
				}
			}
		} finally {
			orderSession.remove();
			reply(exchange, 200, "1");
		}
	}

	/** One packet from a client, under the lock. Orders for the handler go to received. */
	private void packet(Session s, String packet, List<JsonObject> received) {
		String[] f = packet.split(":", 4);
		if (f.length < 3) {
			return;
		}
		String id = f[1];
		String endpoint = f[2];
		String data = f.length > 3 ? f[3] : "";
		switch (f[0]) {
			case "0":
				if (endpoint.isEmpty()) {
					sessions.remove(s.id);
				} else {
					s.endpoints.remove(endpoint);
				}
				break;
			case "1":
				s.endpoints.add(endpoint);
				s.queue.add("1::" + endpoint);
				break;
			case "5":
				if (!s.endpoints.contains(endpoint)) {
					break;
				}
				JsonObject event = new JsonParser().parse(data).getAsJsonObject();
				String name = event.get("name").getAsString();
				JsonArray args = event.has("args") && event.get("args").isJsonArray()
						? event.getAsJsonArray("args") : new JsonArray();
				if (!id.isEmpty()) {
					// A plain id is acknowledged as such; "n+" asks for data, answered with none.
					s.queue.add("6::" + endpoint + ":" + (id.endsWith("+") ? id + "[]" : id));
				}
				if (name.equals("sync_time")) {
					JsonArray now = new JsonArray();
					now.add(new JsonPrimitive(System.currentTimeMillis()));
					s.queue.add("5::" + endpoint + ":" + event("sync_time_response", now));
				}
				if (endpoint.startsWith(NAMESPACE)) {
					String atcode = endpoint.substring(NAMESPACE.length());
					JsonObject order = new JsonObject();
					order.addProperty("name", name);
					order.add("args", args);
					List<JsonObject> list = orders.get(atcode);
					if (list == null) {
						list = new ArrayList<>();
						orders.put(atcode, list);
					}
					list.add(order);
					JsonObject forHandler = order.deepCopy();
					forHandler.addProperty("atcode", atcode);
					received.add(forHandler);
				}
				break;
			default:
				// 2 heartbeat (lastSeen is updated), 3/4 messages, 6 acks, 8 noop: nothing to do.
				break;
		}
	}

	/** Forgets sessions nobody has polled for the close timeout. */
	private void sweep() {
		long limit = System.currentTimeMillis() - CLOSE_SECS * 1000L;
		for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
			Session s = it.next();
			if (s.waitingPolls == 0 && s.lastSeen < limit) {
				it.remove();
			}
		}
	}

	private static String event(String name, JsonArray args) {
		JsonObject event = new JsonObject();
		event.addProperty("name", name);
		event.add("args", args);
		return event.toString();
	}

	private static void reply(HttpExchange exchange, int code, String body) {
		try {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			// The client went away.
		} finally {
			exchange.close();
		}
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			all.write(buffer, 0, n);
		}
		return new String(all.toByteArray(), StandardCharsets.UTF_8);
	}

	// Framing: one packet as is; several as \ufffd<length>\ufffd<packet>... with lengths in chars.

	private static String encode(List<String> packets) {
		if (packets.size() == 1) {
			return packets.get(0);
		}
		StringBuilder body = new StringBuilder();
		for (String packet : packets) {
			body.append(FRAME).append(packet.length()).append(FRAME).append(packet);
		}
		return body.toString();
	}

	private static List<String> decode(String body) {
		List<String> packets = new ArrayList<>();
		if (!body.startsWith(FRAME)) {
			if (!body.isEmpty()) {
				packets.add(body);
			}
			return packets;
		}
		int i = 0;
		while (i < body.length() && body.startsWith(FRAME, i)) {
			int j = body.indexOf(FRAME, i + 1);
			if (j < 0) {
				break;
			}
			int end = Math.min(body.length(), j + 1 + Integer.parseInt(body.substring(i + 1, j)));
			packets.add(body.substring(j + 1, end));
			i = end;
		}
		return packets;
	}
}
