package com.ralvirix.social;

import com.firebase.tubesock.WebSocket;
import com.firebase.tubesock.WebSocketEventHandler;
import com.firebase.tubesock.WebSocketMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirix.stub.FirebaseAuth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.UUID;

/**
 * Stand-in in the tests for the server of the Firebase database (firebase_app), which is not
 * rebuilt: a Robolectric shadow of the client's websocket (tubesock) that answers as the database
 * does on it. Once open it says hello with a session; to the client's "auth" request it answers
 * with the auth data of the token, when the token is one the authentication server signed
 * (FirebaseAuth.verify), or "invalid_token"; other requests (the client's stats) get "ok". Tests
 * using it name the shadow and instrument the package "com.firebase.tubesock".
 */
@Implements(WebSocket.class)
public class FirebaseDatabaseSocket {

    @RealObject
    private WebSocket socket;

    @Implementation
    protected void connect() {
        handler().onOpen();
        URI url = ReflectionHelpers.getField(socket, "url");
        receive("{\"t\":\"c\",\"d\":{\"t\":\"h\",\"d\":{\"ts\":" + System.currentTimeMillis() + ",\"v\":\"5\",\"h\":\""
                + url.getHost() + "\",\"s\":\"" + UUID.randomUUID() + "\"}}}");
    }

    @Implementation
    protected void send(String frame) {
        JsonObject request = frame.startsWith("{") ? new JsonParser().parse(frame).getAsJsonObject().getAsJsonObject("d") : null;
        if (request == null || !request.has("r")) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("s", "ok");
        answer.addProperty("d", "");
        if (request.get("a").getAsString().equals("auth")) {
            JsonObject claims = FirebaseAuth.verify(request.getAsJsonObject("b").get("cred").getAsString());
            if (claims == null) {
                answer.addProperty("s", "invalid_token");
                answer.addProperty("d", "Could not parse auth token.");
            } else {
                JsonObject auth = new JsonObject();
                auth.add("auth", claims.get("d"));
                auth.add("expires", claims.get("exp"));
                answer.add("d", auth);
            }
        }
        JsonObject data = new JsonObject();
        data.add("r", request.get("r"));
        data.add("b", answer);
        receive("{\"t\":\"d\",\"d\":" + data + "}");
    }

    private void receive(String frame) {
        handler().onMessage(new WebSocketMessage(frame));
    }

    private WebSocketEventHandler handler() {
        return ReflectionHelpers.getField(socket, "eventHandler");
    }
}
