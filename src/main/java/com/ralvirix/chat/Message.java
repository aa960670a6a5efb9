/*
 * Holds one chat line as text, plus flags that tell whether the local user sent it and whether it
 * is a status notice, with an optional timestamp and local id. Instances can be built from plain
 * text, from a ChatMessage model, or from a JSON object with a "message" key and optional "time"
 * and "_localId" keys.
 */
package com.ralvirix.chat;

import com.ralvirix.core.models.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class  Message {
    public String message;
    boolean isMine;
    boolean isStatusMessage;
    public Long timestamp;
    public Long localID;

    public Message(String message, boolean isMine) {
        super();
        this.message = message;
        this.isMine = isMine;
        this.isStatusMessage = false;
        // Only this constructor sets timestamp to 0. The JSON and status constructors leave it
        // null when no time is given, and the ChatMessage one copies whatever the model holds.
        timestamp = Long.valueOf(0);
    }

    public Message(ChatMessage chatMessage, boolean isMine) {
        this.message = chatMessage.message;
        this.timestamp = chatMessage.time;
        this.localID = chatMessage.localId;
        this.isMine = isMine;
        this.isStatusMessage = false;
    }

    public Message(JSONObject jsonObj, boolean isMine) {
        super();
        // If "message" is missing, getString throws and the assignments after it are skipped, so
        // the object keeps a null message with isMine and isStatusMessage false.
        try {
            this.message = jsonObj.getString("message");
            if (jsonObj.has("time")) {
                this.timestamp = jsonObj.getLong("time");
            }
            if (jsonObj.has("_localId")) {
                this.localID = jsonObj.getLong("_localId");
            }
            this.isMine = isMine;
            this.isStatusMessage = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag comes first here, so this overload is told apart from the (String, boolean) one.
     * isMine is always false, and timestamp and localID stay null.
     */
    public Message(boolean isStatusMessage, String message) {
        this.message = message;
        this.isMine = false;
        this.isStatusMessage = isStatusMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public boolean isStatusMessage() {
        return isStatusMessage;
    }

    public void setStatusMessage(boolean isStatusMessage) {
        this.isStatusMessage = isStatusMessage;
    }
}
