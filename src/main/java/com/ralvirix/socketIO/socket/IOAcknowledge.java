package com.ralvirix.socketIO.socket;

/**
 * Answers a packet that asked for an acknowledgement, or receives the server's answer to an emit
 * that passed one.
 */
public interface IOAcknowledge {
	/**
	 * The arguments are JSON values: JSONObject, JSONArray, String, Number, Boolean or
	 * JSONObject.NULL.
	 */
	void ack(Object... args);
}
