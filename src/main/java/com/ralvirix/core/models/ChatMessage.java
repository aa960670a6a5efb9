package com.ralvirix.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message between two users of an atcode, as the history and the socket's chat_message
 * carry it: the user ids of both ends, the text, the server time in ms, and the sender's own
 * "_localId" when the message is the echo of one it sent.
 */
public class ChatMessage {
    public String to;
    public String from;
    public String message;
    public Long time;
    @SerializedName("_localId")
    public Long localId;
}
