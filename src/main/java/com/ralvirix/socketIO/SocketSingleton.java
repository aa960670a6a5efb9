/*
 * Keeps one reference-counted Socket.IO connection per atcode and relays its traffic both ways.
 * getInstance hands out the per-atcode instance; the first start posts socketStartThread on a
 * Handler, which builds a SocketIO for baseUrl + "iamat/" + atcode and connects it on a new
 * thread. Callbacks in mSocketIOCallback retry with doubling delays and pass server events through
 * orderReceived. orderReceived wraps each event as a JSON string for the per-event receivers, the
 * deeplink callback and the receiver handler. sendOrder parses outgoing data and emits it on a
 * background thread. stop lowers the count and disconnects at zero; the handler thread, worker
 * threads and socket callbacks all share mConnecting, the retry counters and socket.
 */
package com.ralvirix.socketIO;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralvirix.core.Iamat;
import com.ralvirix.socketIO.socket.IOAcknowledge;
import com.ralvirix.socketIO.socket.IOCallback;
import com.ralvirix.socketIO.socket.SocketIO;
import com.ralvirix.socketIO.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Singleton para evitar varias instancias a la vez de socket.
 *
 */
public class SocketSingleton {

	/**
	 * One instance per atcode; entries are only ever added, so stopAll reaches every instance
	 * created so far.
	 */
	private static HashMap<String, SocketSingleton> instances = new HashMap<>();
	public static final String CHAT_MESSAGE = "chat_message";
	public static final String CONNECTION_ERROR = "conection_error";
	public static final String EVENT_SOCKET_CONNECTING = "SocketConnecting";
	public static final String EVENT_SOCKET_RETRYING = "SocketRetrying";
	public static final String EVENT_SOCKET_DISCONNECTED = "SocketDisconnected";
	public static final String EVENT_SOCKET_RESTARTING = "SocketRestarting";
	public static final String EVENT_SOCKET_RECONNECT = "SocketReconnect";
	public static final String EVENT_SOCKET_ALIVE = "SocketAlive";
	public static final String EVENT_SUBSCRIBED = "Subscribed";
	public static final String SOCKET_RESTART = "socket_restart";


	/**
	 * Count of start calls not yet matched by stop; it gates the first connect, reconnects after a
	 * disconnect, and whether sendOrderExecutor does anything.
	 */
	private int activitiesWhoCalled = 0;
	/**
	 * Nothing in this class reads this; it is only stored for getSocketWindow and setSocketWindow.
	 */
	private int mSocketWindow = 10;
	/**
	 * Delay before reconnecting after a disconnect; onDisconnect doubles it after each use, 500,
	 * 1000, 2000, 4000, 8000, then 16000, and it stays at 16000 because any value above 15000 is
	 * reset to 16000.
	 */
	protected int reconectTimer = 500;
	/**
	 * Error retries: each retryConnection raises the counter and doubles the delay, giving waits
	 * of 1000, 2000 … 64000 ms while the counter climbs from 2 to 8; the error after that reports
	 * CONNECTION_ERROR instead.
	 */
	int loopReconnectCounter = 1;
	int maxLoopReconnects = 8;
	int delayMilisToReconnect = 500;
	private String mBaseUrl;
	private String mCookie;
	private String mUserAgent;
	private SocketIO socket;
	/**
	 * True while an attempt is in flight, so extra posts of socketStartThread return at once;
	 * onConnect and retryConnection clear it.
	 */
	private boolean mConnecting;

	private SocketEventReceiverHandler mReceiverHandler;


	/**
	 * Creates the instance lazily and also replaces a key that maps to null.
	 */
	public static SocketSingleton getInstance(String atcode) {
		if (!instances.containsKey(atcode) || instances.get(atcode) == null) {
			instances.put(atcode, new SocketSingleton(atcode));
		}
		return instances.get(atcode);
	}

	/**
	 * Calls stop once per instance, so each count drops by one and only reaches zero if it was
	 * one.
	 */
	public static void stopAll(String stateMachineTag) {
		Iterator<Map.Entry<String, SocketSingleton>> it = instances.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, SocketSingleton> next = it.next();
			SocketSingleton inst = next.getValue();
			inst.stop(stateMachineTag);
		}
	}

	private SocketSingleton(String atcode) {
		this.mAtcode = atcode;
	}


	/**
	 * URL and cookie are stored on every call, but only the call that raises the count to 1 resets
	 * the retry state, creates the Handler on the calling thread's Looper and starts connecting;
	 * later calls only report EVENT_SOCKET_ALIVE.
	 */
	public void start(String stateMachineTag, final String baseUrl, String cookie, final String userAgent) {
		mBaseUrl = baseUrl;
		mCookie = cookie;
		// The header value comes from Iamat.getUserAgent(), not from the userAgent argument.
		mUserAgent = Iamat.getUserAgent();
		Log.i("StateMachine." + mAtcode + ".start", "SocketSingleton " + mAtcode + " " + stateMachineTag);
		activitiesWhoCalled++;
		Log.d("test_socket." + mAtcode + ".start", "activitiesWhoCalled.size " + activitiesWhoCalled);
		if (activitiesWhoCalled == 1) {
			socketStartHandler = new Handler();
			mConnecting = false;
			loopReconnectCounter = 1;
			delayMilisToReconnect = 500;
			if(socketEndTask != null) {
				socketEndTask.cancel(true);
				Log.d("test_socket", "endConnectionTask canceled");
			}

			// An instance restarted while its old socket is still connected reuses it instead of
			// reconnecting.
			if (socket != null && socket.isConnected()) {
				Log.d("test_socket", "socket already connected " + mAtcode);
				orderReceived(EVENT_SOCKET_ALIVE);
			}else{
				Log.d("test_socket", "socket start " + mAtcode);
				socketStartHandler.post(socketStartThread);
			}

		}else{
			Log.d("test_socket", "socket already connected " + mAtcode);
			orderReceived(EVENT_SOCKET_ALIVE);
		}
	}

	/**
	 * Runs on socketStartHandler's thread, not on a thread of its own; it is reposted by
	 * retryConnection, onDisconnect and the first start.
	 */
	protected Runnable socketStartThread = new Runnable() {
		@Override
		public void run() {
			Log.d("test_socket."+mAtcode, "now running " +  System.currentTimeMillis());
			Log.d("test_socket."+mAtcode, "delay running " +  delayMilisToReconnect);
			try {
				Log.d("test_socket."+mAtcode, "mConnecting "+mConnecting);
				if (mConnecting)
					return;
				// Set before the count check, so only onConnect or retryConnection clear it again.
				mConnecting = true;
				orderReceived(EVENT_SOCKET_CONNECTING);

				if(activitiesWhoCalled<=0){
					Log.w("test_socket."+mAtcode, "Connection not restarted.");
					return;
				}

				String cookies = mCookie;
				Log.d("test_socket."+mAtcode, "cookies="+cookies);

				SocketIO.setCookies(cookies);
				if (socket != null && socket.isConnected()) {
					Log.d("test_socket."+mAtcode, "socket ya estaba conectado");
					socket.disconnect();
				}else{
					Log.d("test_socket."+mAtcode, "socket no estaba conectado");

				}
				if (!mBaseUrl.endsWith("/")) {
					mBaseUrl += "/";
				}
				// A fresh SocketIO on every run; a connected predecessor was disconnected just
				// above.
				socket = new SocketIO(mBaseUrl + "iamat/" + mAtcode);

				socket.addHeader("User-Agent", mUserAgent);
				// connect runs on its own thread so the handler's thread is not held while
				// connecting.
				new Thread(new Runnable() {
								@Override
								public void run() {
									if(!socket.isConnected()){
										Log.d("test_socket."+mAtcode, "connect");
										socket.connect(mSocketIOCallback);
									}else{
										Log.d("test_socket."+mAtcode, "it's already connected");
									}
								}
							}).start();

			}catch (MalformedURLException e) {
				Log.e("test_socket."+mAtcode, "problema creando socket", e);
			}catch (NullPointerException e){
				Log.e("test_socket."+mAtcode, "npe en cookies", e);
			}
		}

	};

	/**
	 * Shared acknowledgement attached to every emit; it only logs the first returned value.
	 */
	IOAcknowledge ack = new IOAcknowledge() {
		@Override
		public void ack(Object... objects) {
			if (objects.length > 0)
				Log.d("test_socket." + mAtcode, "Acknowledge" + objects[0] + " " + System.currentTimeMillis());
		}
	};

	/**
	 * Set by a "socket_restart" order; the next onDisconnect consumes it and reconnects
	 * immediately instead of backing off.
	 */
	boolean socket_restarting = false;

	IOCallback mSocketIOCallback = new IOCallback() {
		@Override
		public void onMessage(final JSONObject json, IOAcknowledge ack) {
			try {
				Log.d("test_socket" + mAtcode, "onMessage json " + json.toString(2));
			} catch (final JSONException e) {
				Log.e("SocketIOCallback", "onMessage", e);
			}
		}

		@Override
		public void onMessage(String data, IOAcknowledge ack) {
			Log.d("test_socket" + mAtcode, "onMessage data " + data);
		}

		// The socket is disconnected before the delayed retry so the retry builds a new one.
		@Override
		public void onError(SocketIOException socketIOException) {
			Log.e("test_socket."+mAtcode, "onError", socketIOException);
			if(socket!=null) {
				socket.disconnect();
			}
			retryConnection();
		}

		// Clears mConnecting first, or the delayed socketStartThread would return without
		// connecting.
		private void retryConnection() {
			Log.d("test_socket" + mAtcode, "retryConnection");
			mConnecting = false;
			if (loopReconnectCounter < maxLoopReconnects) {
				loopReconnectCounter++;
				delayMilisToReconnect = delayMilisToReconnect * 2;
				Log.d("test_socket", "retryConnection now " + System.currentTimeMillis());
				Log.d("test_socket", "retryConnection loopReconnectCounter " + loopReconnectCounter);
				Log.d("test_socket", "retryConnection delayMilisToReconnect " + delayMilisToReconnect);
				socketStartHandler.postDelayed(socketStartThread, delayMilisToReconnect);
				orderReceived(EVENT_SOCKET_RETRYING);
			} else {
				orderReceived(CONNECTION_ERROR);
				Log.d("test_socket", "retryConnection send CONNECTION_ERROR");
			}
		}

		// Three cases: a requested restart reconnects at once, an unexpected drop with users left
		// reconnects after reconectTimer, and a drop with no users left just reports
		// EVENT_SOCKET_DISCONNECTED.
		@Override
		public void onDisconnect() {
			Log.d("test_socket."+mAtcode, "onDisconnect");
			if(socket_restarting){
				socket_restarting = false;
				socketStartHandler.postDelayed(socketStartThread, 0);
				orderReceived(EVENT_SOCKET_RESTARTING);
			}else {
				if (activitiesWhoCalled > 0) {
					if (!mConnecting) {
						socketStartHandler.postDelayed(socketStartThread, reconectTimer);
						orderReceived(EVENT_SOCKET_RECONNECT);
						reconectTimer = reconectTimer * 2;
						if (reconectTimer > 15000)
							reconectTimer = 16000;
					}
				} else {
					orderReceived(EVENT_SOCKET_DISCONNECTED);
					Log.d("test_socket."+mAtcode, "Disconnected from socket IO.");
				}
			}
		}

		// A successful connection resets both backoff sequences to their starting values.
		@Override
		public void onConnect() {
			mConnecting = false;
			Log.d("test_socket" + mAtcode, "Socket IO Connection established");
			orderReceived(EVENT_SUBSCRIBED);
			reconectTimer = 500;
			delayMilisToReconnect = 500;
			loopReconnectCounter = 1;
		}

		// Every server-pushed event goes through orderReceived under its own name.
		@Override
		public void on(final String event, final IOAcknowledge ack, Object... args) {
			orderReceived(event, args);
			Log.d("test_socket."+mAtcode, "Server triggered event '" + event + "' on atcode " + mAtcode);
		}
	};
	/**
	 * One callback per event name; setting the same name again replaces the earlier one.
	 */
	HashMap<String, EventReceivedCallback> mEventReceivers = new HashMap<>();
	EventReceivedCallback mCardDeeplinkEventReceived;
	private String mAtcode = "";

	public void setEventReceiver(String event, EventReceivedCallback eventReceiver) {
		mEventReceivers.put(event, eventReceiver);
	}

	public void setCardDeeplinkEventReceived(EventReceivedCallback cardDeeplinkEventReceived) {
		mCardDeeplinkEventReceived = cardDeeplinkEventReceived;
	}
	/**
	 * Each call gets its own thread, so two orders sent back to back have no guaranteed order.
	 */
	public void sendOrder(String order, String data) {
		final String o = order;
		final String d = data;

		new Thread(new Runnable() {
			public void run() {
				sendOrderExecutor(o, d);
			}
		}).start();
	}

	/**
	 * Does nothing when no start is outstanding; each recognized order parses data as a JSON
	 * object and emits it under the same name, while unknown orders and unparsable data send
	 * nothing. sync_time ignores data and sends an empty object.
	 */
	public void sendOrderExecutor(String order, String data) {
		Log.d("test_socket."+mAtcode, "order="+order+" "+System.currentTimeMillis());
		if (activitiesWhoCalled == 0) {
			return;
		}

		if (order.equals(CHAT_MESSAGE)) {
			try {
				JSONObject chat_messages = new JSONObject(new JSONTokener(data));
				emit(order, chat_messages);
				Log.d("attendees","chat_messages="+chat_messages);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (order.equals("poll_answered")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
				Log.d("polls","poll_answered"+json);
			}catch(Exception e){
				e.printStackTrace();
			}
		}if (order.equals("poll_answered2")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				// Requires a "timing" object in the data; without it the catch reports
				// poll_answered2_error locally instead of emitting.
				JSONObject timing = json.getJSONObject("timing");
				timing.put("emit", System.currentTimeMillis());
				emit(order, json);
				Log.d("poll2", "poll_answered2"+json+" "+System.currentTimeMillis());
				orderReceived("poll_answered2_emit", data);
			}catch(Exception e){
				Log.e("poll2" ,"socket poll_answered2", e);
				orderReceived("poll_answered2_error", data);
			}
		}
		// The disconnect below leads onDisconnect to see socket_restarting and repost
		// socketStartThread with no delay.
		if(order.equals("socket_restart")){
			Log.w("test_socket."+mAtcode, "restart socket received "+System.currentTimeMillis());
			socket_restarting = true;
			if(socket!=null)
				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.d("test_socket."+mAtcode, "disconnect on noMoreConections");
						socket.disconnect();
					}
				}).start();
		}
		// Resets the error backoff and disconnects in place; onDisconnect then reconnects after
		// reconectTimer, unless an attempt is already running.
		if(order.equals("reconnect_socket")){
			if(socket!=null && !mConnecting) {
				loopReconnectCounter = 1;
				delayMilisToReconnect = 500;
				socket.disconnect();
			}
		}
		if (order.equals("game_join")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (order.equals("game_input")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (order.equals("chat_enter")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (order.equals("chat_leave")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (order.equals("chat_msg")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (order.equals("sync_time")) {
			try {
				Log.d("synctime", "emit sync_time " + new Date().getTime());
				emit(order, new JSONObject());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (order.equals("tweet_action_done")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (Exception e) {
				Log.e("SocketSingleton", "tweet_action_done", e);
			}
		}
		if (order.equals("stats")) {
			try {
				JSONObject json = new JSONObject(new JSONTokener(data));
				emit(order, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Builds {"event": name, "args": …}, where each argument starting with "[" is parsed as an
	 * array and any other as an object, and arguments that fail to parse are skipped. accumulate
	 * stores one argument as a plain value and several as a JSON array. For sync_time_response the
	 * argument becomes {"timeReceived": local now, "timestamp": args[0]}, e.g. args 5000 gives
	 * {"timeReceived":<now>,"timestamp":5000}.
	 */
	private void orderReceived(String event, Object... args) {

		JSONObject evento = null;
		String valor = null;
		try {
			long timeReceivedLong = new Date().getTime();

			evento = new JSONObject();
			JSONObject params = new JSONObject();
			for (Object arg : args) {
				try {
					if (event.equals("sync_time_response")) {
						JSONObject syncTimeResponse = new JSONObject();
						syncTimeResponse.put("timeReceived", timeReceivedLong);
						syncTimeResponse.put("timestamp", args[0]);
						evento.accumulate("args", syncTimeResponse);
					} else {
						valor = arg.toString();


						if (valor.startsWith("[")) {
							evento.accumulate("args", new JSONArray(valor));
						} else {
							evento.accumulate("args", new JSONObject(new JSONTokener(valor)));
						}
					}
				} catch (JSONException e) {
					Log.d("test_socket","Error con "+valor);
					e.printStackTrace();
				}
			}
			try {
				evento.put("event", event);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For update_feed the args are removed before delivery when they are one object whose
			// facebook and twitter entries, if present, are arrays; otherwise the JSONException is
			// logged and the args stay.
			if (event.equalsIgnoreCase("update_feed")) {
				JSONObject argsJson;
				try {
					argsJson = evento.getJSONObject("args");
					if (argsJson.has("facebook"))
						argsJson.getJSONArray("facebook");
					if (argsJson.has("twitter"))
						argsJson.getJSONArray("twitter");
					evento.remove("args");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("test_socket." + mAtcode, "evento=" + evento.toString());
			}
			// The same string is delivered to the per-event receiver, then the deeplink callback,
			// then the receiver handler.
			if (mEventReceivers.containsKey(event)) {
				mEventReceivers.get(event).onEventReceived(evento.toString());
			}
			if (event.equals("sh_card_deeplink") && mCardDeeplinkEventReceived != null) {
				mCardDeeplinkEventReceived.onEventReceived(evento.toString());
			}
			if (getReceiverHandler() != null)
				getReceiverHandler().onReceive(evento.toString());

		} catch (Exception e) {
			Log.e("test_socket."+mAtcode, "orderReceived", e);
		}

	}

	public SocketEventReceiverHandler getReceiverHandler() {
		return mReceiverHandler;
	}

	public void setReceiverHandler(SocketEventReceiverHandler receiverHandler) {
		mReceiverHandler = receiverHandler;
	}

	/**
	 * The count never goes below zero; reaching zero disconnects, after which onDisconnect reports
	 * EVENT_SOCKET_DISCONNECTED unless a restart is pending.
	 */
	public void stop(String stateMachineTag) {
		Log.i("StateMachine." + mAtcode + ".stop", "SocketSingleton " + stateMachineTag);
		Log.d("test_socket."+mAtcode, "stop");
		if (activitiesWhoCalled > 0) {
			activitiesWhoCalled--;
		}
		Log.d("test_socket."+mAtcode, "activitiesWhoCalled.size " + activitiesWhoCalled);
		if(activitiesWhoCalled==0) {
			noMoreConections();
		}
	}
	/**
	 * Created by the first start; onError and onDisconnect post on it, so they rely on start
	 * having run.
	 */
	protected Handler socketStartHandler;


	/**
	 * One SyncTime is created lazily and shared by Sync, getServerOffset and isSyncTimeFinished,
	 * so they all see the same cached offset.
	 */
	public void Sync(Context context, SyncTime.SyncFinishedListener listener) {
		if (mSyncTime == null) {
			mSyncTime = new SyncTime();
		}
		mSyncTime.setSyncFinishedListener(listener);
		mSyncTime.Sync(context, mAtcode);
	}

	private SyncTime mSyncTime;

	public long getServerOffset(Context context) {
		if (mSyncTime == null) {
			mSyncTime = new SyncTime();
		}
		return mSyncTime.getServerOffset(context, mAtcode);
	}

	ScheduledFuture<?> socketEndTask;
	ScheduledExecutorService socketEndTaskExecutor;


	/**
	 * The disconnect runs on a separate thread, so the caller of stop does not wait for it.
	 */
	private void noMoreConections() {
		if(socket!=null) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.d("test_socket."+mAtcode, "disconnect on noMoreConections "+System.currentTimeMillis());
					socket.disconnect();
				}
			}).start();
		}

	}


	/**
	 * With no socket yet, the event is only logged and dropped.
	 */
	private void emit(String event, Object obj) {

		if (socket != null) {
			Log.d("test_socket.emit."+mAtcode, event + " Sent! "+System.currentTimeMillis());
			socket.emit(event, ack, obj);
		}else{
			Log.d("test_socket.emit."+mAtcode, event + " socket null "+System.currentTimeMillis());
		}

	}


	/**
	 * False until this instance's SyncTime has handled a sync_time_response.
	 */
	public boolean isSyncTimeFinished() {
		if (mSyncTime == null) {
			mSyncTime = new SyncTime();
		}
		return mSyncTime.syncTimeFinished;
	}


	/**
	 * Receives every event string orderReceived builds, whatever its name.
	 */
	public interface SocketEventReceiverHandler {
		public void onReceive(String args);
	}

	/**
	 * Receives the JSON string for the event it was registered under.
	 */
	public interface EventReceivedCallback {
		public void onEventReceived(String args);
	}

	public int getSocketWindow() {
		return mSocketWindow;
	}

	public void setSocketWindow(int socketWindow) {
		mSocketWindow = socketWindow;
	}
}
