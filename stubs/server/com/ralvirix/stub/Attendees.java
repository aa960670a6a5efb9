// Part of the backend stand-in: the attendees of each atcode, the custom fields of the session's
// user (its "user_likes"), and the chat between users: the messages each user sent or received,
// and "chat_message" orders of the socket, kept and relayed to the sender and the addressee.
// Seeded from each atcode's "attendees" and "chat" in the data file.
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Attendees implements SocketRoom.OrderHandler {

    private final Backend backend;
    private JsonObject data;
    private SocketRoom socket;
    /** The chat messages of each atcode, in the order they were sent. */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();

    Attendees(Backend backend) {
        this.backend = backend;
    }

    void start(JsonObject data, SocketRoom socket) {
        this.data = data;
        this.socket = socket;
        messages.clear();
        for (Map.Entry<String, JsonElement> atcode : data.getAsJsonObject("atcodes").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            if (atcode.getValue().getAsJsonObject().has("chat")) {
                for (JsonElement message : atcode.getValue().getAsJsonObject().getAsJsonArray("chat")) {
                    list.add(message.getAsJsonObject().deepCopy());
                }
            }
            messages.put(atcode.getKey(), list);
        }
        socket.addOrderHandler(this);
    }

    /** Serves the request when it is one of these routes. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (p[0].equals("atcodes") && p.length == 3 && p[2].equals("attendees") && method.equals("GET")) {
            attendees(ex, p[1]);
        } else if (p[0].equals("atcodes") && p.length == 4 && p[2].equals("chat") && p[3].equals("messages") && method.equals("GET")) {
            messages(ex, p[1]);
        } else if (p[0].equals("user") && p.length == 4 && p[1].equals("update") && p[2].equals("custom") && method.equals("POST")) {
            custom(ex, p[3]);
        } else {
            return false;
        }
        return true;
    }

    /** The atcode's attendees as IamatUser: {"id", "data"} with the user's data as it is now. */
    private void attendees(HttpExchange ex, String atcode) throws IOException {
        JsonObject found = data.getAsJsonObject("atcodes").getAsJsonObject(atcode);
        if (found == null) {
            Backend.send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        JsonArray answer = new JsonArray();
        if (found.has("attendees")) {
            for (JsonElement id : found.getAsJsonArray("attendees")) {
                JsonObject user = knownUser(id.getAsString());
                if (user != null) {
                    JsonObject attendee = new JsonObject();
                    attendee.addProperty("id", id.getAsString());
                    attendee.add("data", Backend.publicData(user));
                    answer.add(attendee);
                }
            }
        }
        Backend.send(ex, 200, answer.toString());
    }

    /** The messages of the atcode that the session's user sent or received. */
    private void messages(HttpExchange ex, String atcode) throws IOException {
        List<JsonObject> list = messages.get(atcode);
        if (list == null) {
            Backend.send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        String me = backend.user(ex).get("id").getAsString();
        JsonArray answer = new JsonArray();
        synchronized (list) {
            for (JsonObject message : list) {
                if (me.equals(message.get("from").getAsString()) || me.equals(message.get("to").getAsString())) {
                    answer.add(message);
                }
            }
        }
        Backend.send(ex, 200, answer.toString());
    }

    /** Sets a custom field of the session's user (the body is its value) and answers the user's data. */
    private void custom(HttpExchange ex, String field) throws IOException {
        JsonObject user = backend.user(ex);
        JsonElement value = Backend.body(ex);
        synchronized (user) {
            if (!user.has("custom")) {
                user.add("custom", new JsonObject());
            }
            user.getAsJsonObject("custom").add(field, value);
        }
        Backend.send(ex, 200, Backend.publicData(user).toString());
    }

    /** A "chat_message" {to, message, _localId} of the session's user. */
    @Override
    public void onOrder(String atcode, String name, JsonArray args) {
        JsonObject sender = backend.sessionUser(socket.orderSession());
        if (!name.equals("chat_message") || sender == null || args.size() == 0 || !args.get(0).isJsonObject()) {
            return;
        }
        JsonObject order = args.get(0).getAsJsonObject();
        if (!order.has("to") || !order.has("message")) {
            return;
        }
        send(atcode, sender.get("id").getAsString(), order.get("to").getAsString(), order.get("message").getAsString(),
                order.has("_localId") ? order.get("_localId") : null);
    }

    /**
     * A message from one user to another, as their app sends it: kept with the server's time and
     * told as "chat_message" to the clients of both users.
     */
    public void send(String atcode, final String from, final String to, String text) {
        send(atcode, from, to, text, null);
    }

    private void send(String atcode, final String from, final String to, String text, JsonElement localId) {
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("message", text);
        message.addProperty("time", System.currentTimeMillis());
        if (localId != null) {
            message.add("_localId", localId);
        }
        List<JsonObject> list = messages.computeIfAbsent(atcode, k -> new ArrayList<>());
        synchronized (list) {
            list.add(message);
        }
        socket.push(atcode, "chat_message", message, session -> {
            JsonObject user = backend.sessionUser(session);
            return user != null && (from.equals(user.get("id").getAsString()) || to.equals(user.get("id").getAsString()));
        });
    }

    /** The messages of an atcode, for tests to check. */
    public List<JsonObject> messages(String atcode) {
        List<JsonObject> list = messages.get(atcode);
        List<JsonObject> copy = new ArrayList<>();
        if (list != null) {
            synchronized (list) {
                for (JsonObject message : list) {
                    copy.add(message.deepCopy());
                }
            }
        }
        return copy;
    }

    private JsonObject knownUser(String id) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
