package com.ralvirix.socketIO.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A socket.io 0.9 client over the xhr-polling transport. One instance is one connection to one
 * namespace, the path of the URL ("http://host:port/iamat/A1" joins "/iamat/A1"); it is not
 * reused after it ends.
 *
 * connect() returns at once. A polling thread does the handshake, sends the namespace connect and
 * long-polls the server; it makes every callback. A sending thread POSTs what is emitted. Emits
 * made before the server confirms the namespace wait and go out right after the confirmation.
 */
public class SocketIO {

	private static final String FRAME = "\ufffd";
	private static final String[] ERROR_REASONS = {"transport not supported", "client not handshaken", "unauthorized"};
	private static final IOAcknowledge NO_ACK = new IOAcknowledge() {
		@Override
		public void ack(Object... args) {
		}
	};

	/** Sent as the Cookie header of every request of every instance. */
	private static volatile String sCookies;

	public static void setCookies(String cookies) {
		sCookies = cookies;
	}

	/** scheme://host[:port] */
	private final String mBase;
	/** The namespace, "" for the default one. */
	private final String mEndpoint;
	private final Map<String, String> mHeaders = new LinkedHashMap<>();
	private final Map<Integer, IOAcknowledge> mAcks = new HashMap<>();
	private final LinkedBlockingQueue<String> mOutbox = new LinkedBlockingQueue<>();
	private final List<String> mWaiting = new ArrayList<>();

	private IOCallback mCallback;
	private String mSessionUrl;
	private int mCloseTimeout = 60;
	private int mNextAckId = 1;
	/** The GET in progress (handshake or poll), aborted by disconnect(). */
	private HttpURLConnection mPoll;
	private boolean mStarted;
	private boolean mConnected;
	/** disconnect() was called. */
	private boolean mClosing;
	/** The server sent a disconnect for this namespace or the whole connection. */
	private boolean mServerClosed;
	/** A POST failed. */
	private IOException mSendError;
	/** The final callback has been chosen; nothing more happens. */
	private boolean mDone;

	/**
	 * @throws MalformedURLException when the URL does not parse or is not http or https.
	 */
	public SocketIO(String url) throws MalformedURLException {
		URL u = new URL(url);
		String scheme = u.getProtocol();
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			throw new MalformedURLException("not an http(s) URL: " + url);
		}
		if (u.getHost() == null || u.getHost().isEmpty()) {
			throw new MalformedURLException("no host: " + url);
		}
		mBase = scheme + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
		String path = u.getPath();
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		mEndpoint = path;
	}

	/** A header for every request. A null name or value is ignored. */
	public synchronized void addHeader(String name, String value) {
		if (name != null && value != null) {
			mHeaders.put(name, value);
		}
	}

	/** Starts the connection. Only the first call on an instance does anything. */
	public void connect(IOCallback callback) {
		synchronized (this) {
			if (mStarted) {
				return;
			}
			mStarted = true;
			mCallback = callback;
		}
		Thread poller = new Thread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, "SocketIO-poll " + mEndpoint);
		poller.setDaemon(true);
		poller.start();
	}

	/** True from the server's confirmation of the namespace until the connection ends. */
	public synchronized boolean isConnected() {
		return mConnected && !mDone && !mClosing;
	}

	/**
	 * Leaves the namespace and the session, and ends the connection: the polling thread then calls
	 * onDisconnect. Does nothing when not started or already ended. Does no network I/O on the
	 * calling thread.
	 */
	public void disconnect() {
		synchronized (this) {
			if (!mStarted || mDone || mClosing) {
				return;
			}
			mClosing = true;
			mConnected = false;
			if (mSessionUrl != null) {
				if (!mEndpoint.isEmpty()) {
					mOutbox.add("0::" + mEndpoint);
				}
				mOutbox.add("0::");
			}
			abortPoll();
		}
	}

	/**
	 * Sends event packet {"name":event,"args":[args...]} to the namespace. Each arg is a JSON
	 * value, or a Map, Collection or array that org.json can wrap. With an ack, the server's
	 * answer is handed to it. Dropped once the connection has ended.
	 */
	public void emit(String event, IOAcknowledge ack, Object... args) {
		JSONObject packet = new JSONObject();
		try {
			packet.put("name", event);
			packet.put("args", toJsonArray(args));
		} catch (JSONException e) {
			throw new IllegalArgumentException("event without a name", e);
		}
		String id = "";
		synchronized (this) {
			if (ack != null) {
				int n = mNextAckId++;
				mAcks.put(n, ack);
				id = n + "+";
			}
		}
		send("5:" + id + ":" + mEndpoint + ":" + packet, true);
	}

	private synchronized void send(String packet, boolean afterConnect) {
		if (mDone || mClosing) {
			return;
		}
		if (afterConnect && !mConnected) {
			mWaiting.add(packet);
		} else {
			mOutbox.add(packet);
		}
	}

	private synchronized boolean stopping() {
		return mClosing || mServerClosed || mSendError != null;
	}

	private synchronized void abortPoll() {
		if (mPoll != null) {
			mPoll.disconnect();
		}
	}

	// The polling thread.

	private void poll() {
		SocketIOException error = null;
		try {
			handshake();
			if (!mEndpoint.isEmpty()) {
				mOutbox.add("1::" + mEndpoint);
			}
			Thread sender = new Thread(new Runnable() {
				@Override
				public void run() {
					sendLoop();
				}
			}, "SocketIO-send " + mEndpoint);
			sender.setDaemon(true);
			sender.start();
			while (!stopping()) {
				String body = request(mSessionUrl + "?t=" + System.currentTimeMillis(), null, mCloseTimeout * 1000);
				for (String packet : decode(body)) {
					if (stopping()) {
						break;
					}
					handle(packet);
				}
			}
		} catch (SocketIOException e) {
			error = e;
		} catch (IOException | RuntimeException e) {
			error = new SocketIOException("connection failed: " + e, e);
		}
		finish(error);
	}

	private void handshake() throws IOException, SocketIOException {
		String answer = request(mBase + "/socket.io/1/?t=" + System.currentTimeMillis(), null, 15000);
		String[] parts = answer.trim().split(":");
		if (parts.length < 4 || parts[0].isEmpty()) {
			throw new SocketIOException("bad handshake answer: " + answer);
		}
		if (!("," + parts[3] + ",").contains(",xhr-polling,")) {
			throw new SocketIOException("server does not offer xhr-polling: " + parts[3]);
		}
		try {
			mCloseTimeout = Math.max(25, Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			// An empty close timeout means none; keep the default.
		}
		synchronized (this) {
			mSessionUrl = mBase + "/socket.io/1/xhr-polling/" + parts[0];
		}
	}

	private void handle(String packet) throws SocketIOException {
		String[] f = packet.split(":", 4);
		if (f.length < 3) {
			return;
		}
		String type = f[0];
		String id = f[1];
		String endpoint = f[2];
		String data = f.length > 3 ? f[3] : "";
		boolean mine = endpoint.equals(mEndpoint);
		switch (type) {
			case "0":
				if (mine || endpoint.isEmpty()) {
					synchronized (this) {
						mServerClosed = true;
					}
				}
				break;
			case "1":
				if (mine) {
					connected();
				}
				break;
			case "2":
				send("2::", false);
				break;
			case "3":
				if (mine) {
					mCallback.onMessage(data, ackFor(id));
				}
				break;
			case "4":
				if (mine) {
					JSONObject json = null;
					try {
						json = new JSONObject(data);
					} catch (JSONException e) {
						// Not an object: passed on as text.
					}
					if (json != null) {
						mCallback.onMessage(json, ackFor(id));
					} else {
						mCallback.onMessage(data, ackFor(id));
					}
				}
				break;
			case "5":
				if (mine) {
					try {
						JSONObject event = new JSONObject(data);
						mCallback.on(event.getString("name"), ackFor(id), toArgs(event.optJSONArray("args")));
					} catch (JSONException e) {
						throw new SocketIOException("bad event packet: " + packet, e);
					}
				}
				break;
			case "6":
				acknowledged(data);
				break;
			case "7":
				if (mine || endpoint.isEmpty()) {
					throw new SocketIOException("server error: " + errorText(data));
				}
				break;
			default:
				// 8 noop, and types this client does not know.
				break;
		}
	}

	private void connected() {
		synchronized (this) {
			if (mConnected || mClosing) {
				return;
			}
			mConnected = true;
			mOutbox.addAll(mWaiting);
			mWaiting.clear();
		}
		mCallback.onConnect();
	}

	/** An ack packet's data: "id" or "id+[args]". */
	private void acknowledged(String data) throws SocketIOException {
		int plus = data.indexOf('+');
		IOAcknowledge ack;
		Object[] args = new Object[0];
		try {
			int n = Integer.parseInt(plus < 0 ? data : data.substring(0, plus));
			if (plus >= 0) {
				args = toArgs(new JSONArray(data.substring(plus + 1)));
			}
			synchronized (this) {
				ack = mAcks.remove(n);
			}
		} catch (NumberFormatException | JSONException e) {
			throw new SocketIOException("bad ack packet: " + data, e);
		}
		if (ack != null) {
			ack.ack(args);
		}
	}

	/**
	 * The acknowledgement handed with a received packet. An id without "+" is acknowledged at
	 * once; an id with "+" waits for ack(args).
	 */
	private IOAcknowledge ackFor(String id) {
		if (id.isEmpty()) {
			return NO_ACK;
		}
		if (!id.endsWith("+")) {
			send("6::" + mEndpoint + ":" + id, false);
			return NO_ACK;
		}
		final String n = id.substring(0, id.length() - 1);
		return new IOAcknowledge() {
			@Override
			public void ack(Object... args) {
				send("6::" + mEndpoint + ":" + n + "+" + toJsonArray(args), false);
			}
		};
	}

	private void finish(SocketIOException error) {
		boolean closed;
		synchronized (this) {
			if (mSendError != null && !mClosing && !mServerClosed) {
				error = new SocketIOException("sending failed: " + mSendError, mSendError);
			}
			closed = mClosing || mServerClosed;
			mDone = true;
			mConnected = false;
			mWaiting.clear();
			mAcks.clear();
		}
		if (closed || error == null) {
			mCallback.onDisconnect();
		} else {
			mCallback.onError(error);
		}
	}

	// The sending thread: POSTs what is queued, several packets in one body when they pile up.

	private void sendLoop() {
		try {
			while (true) {
				String first = mOutbox.poll(1, TimeUnit.SECONDS);
				if (first == null) {
					synchronized (this) {
						if (mDone || mSendError != null) {
							return;
						}
					}
					continue;
				}
				List<String> batch = new ArrayList<>();
				batch.add(first);
				mOutbox.drainTo(batch);
				try {
					for (String packet : decode(request(mSessionUrl, encode(batch), 15000))) {
						String[] f = packet.split(":", 4);
						if (f[0].equals("7")) {
							throw new IOException("server error: " + errorText(f.length > 3 ? f[3] : ""));
						}
					}
				} catch (IOException e) {
					synchronized (this) {
						if (!mClosing && !mDone) {
							mSendError = e;
							abortPoll();
						}
					}
					return;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// HTTP.

	/** A GET when body is null, else a POST of body. Answers the response body. */
	private String request(String url, String body, int readTimeout) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(readTimeout);
		c.setUseCaches(false);
		String cookies = sCookies;
		if (cookies != null && !cookies.isEmpty()) {
			c.setRequestProperty("Cookie", cookies);
		}
		synchronized (this) {
			for (Map.Entry<String, String> header : mHeaders.entrySet()) {
				c.setRequestProperty(header.getKey(), header.getValue());
			}
			if (body == null) {
				if (mClosing) {
					throw new IOException("closed");
				}
				mPoll = c;
			}
		}
		boolean ok = false;
		try {
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
				c.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = c.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				all.write(buffer, 0, n);
			}
			in.close();
			ok = true;
			return all.toString("UTF-8");
		} finally {
			if (!ok) {
				c.disconnect();
			}
			if (body == null) {
				synchronized (this) {
					mPoll = null;
				}
			}
		}
	}

	// Framing: one packet as is; several as \ufffd<length>\ufffd<packet>... with lengths in chars.

	static String encode(List<String> packets) {
		if (packets.size() == 1) {
			return packets.get(0);
		}
		StringBuilder body = new StringBuilder();
		for (String packet : packets) {
			body.append(FRAME).append(packet.length()).append(FRAME).append(packet);
		}
		return body.toString();
	}

	static List<String> decode(String body) throws IOException {
		List<String> packets = new ArrayList<>();
		if (!body.startsWith(FRAME)) {
			if (!body.isEmpty()) {
				packets.add(body);
			}
			return packets;
		}
		int i = 0;
		while (i < body.length()) {
			int j = body.indexOf(FRAME, i + 1);
			if (!body.startsWith(FRAME, i) || j < 0) {
				throw new IOException("bad framing: " + body);
			}
			int end;
			try {
				end = j + 1 + Integer.parseInt(body.substring(i + 1, j));
			} catch (NumberFormatException e) {
				throw new IOException("bad framing: " + body);
			}
			if (end > body.length()) {
				throw new IOException("bad framing: " + body);
			}
			packets.add(body.substring(j + 1, end));
			i = end;
		}
		return packets;
	}

	/** An error packet's data, "reason+advice", each a word or an index into the 0.9 tables. */
	private static String errorText(String data) {
		String[] parts = data.split("\\+", 2);
		String reason = parts[0];
		try {
			reason = ERROR_REASONS[Integer.parseInt(reason)];
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			// Already a word, or unknown.
		}
		if (parts.length > 1 && !parts[1].isEmpty()) {
			reason += " (advice: " + ("0".equals(parts[1]) ? "reconnect" : parts[1]) + ")";
		}
		return reason;
	}

	private static JSONArray toJsonArray(Object[] args) {
		JSONArray list = new JSONArray();
		if (args != null) {
			for (Object arg : args) {
				Object value = JSONObject.wrap(arg);
				list.put(value != null ? value : arg.toString());
			}
		}
		return list;
	}

	private static Object[] toArgs(JSONArray list) {
		if (list == null) {
			return new Object[0];
		}
		Object[] args = new Object[list.length()];
		for (int i = 0; i < args.length; i++) {
			args[i] = list.opt(i);
		}
		return args;
	}
}
