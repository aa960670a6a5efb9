package com.ralvirix.socketIO.socket;

/**
 * Why a connection failed: handshake refused, transport error, or an error packet from the
 * server.
 */
public class SocketIOException extends Exception {

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
