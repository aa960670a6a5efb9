package com.ralvirix.socketIO.socket;

import org.json.JSONObject;

/**
 * Receives what happens on one connection. Every method is called on the connection's own
 * polling thread, one call at a time. A connection ends with exactly one onDisconnect (closed by
 * either side) or one onError (it failed), and nothing is called after that.
 */
public interface IOCallback {

	/** A json packet (type 4) whose data is an object. */
	void onMessage(JSONObject json, IOAcknowledge ack);

	/** A message packet (type 3), or a json packet whose data is not an object. */
	void onMessage(String data, IOAcknowledge ack);

	void onError(SocketIOException socketIOException);

	void onDisconnect();

	/** The server confirmed the connect to the URL's namespace. */
	void onConnect();

	/**
	 * An event packet (type 5). args are the event's arguments in order, as JSON values:
	 * JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL.
	 */
	void on(String event, IOAcknowledge ack, Object... args);
}
