// Part of the backend stand-in: what the push and ads parts of the app call. The api2 push
// subscriptions (the device tokens of each user, per atcode) and the ad cards' tracking URLs (hits
// counted per ad).
package com.ralvirix.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Push {

    /** Subscribed push tokens by atcode, then by user id. */
    public final Map<String, Map<String, Set<String>>> subscriptions = new ConcurrentHashMap<>();
    /** Tracking hits by ad id (the last segment of its url_track). */
    public final Map<String, Integer> adHits = new ConcurrentHashMap<>();

    /** Answers the request when it is one of these paths; false leaves it to the caller. */
    boolean route(Backend backend, HttpExchange ex, String method, String[] p) throws IOException {
        if (p[0].equals("atcodes") && p.length == 4 && p[2].equals("notifications")
                && (p[3].equals("subscribe") && method.equals("POST") || p[3].equals("unsubscribe") && method.equals("DELETE"))) {
            subscription(ex, p[1], backend.user(ex).get("id").getAsString(), p[3].equals("subscribe"));
        } else if (p[0].equals("ads") && p.length == 3 && p[1].equals("track") && method.equals("GET")) {
            int hits = adHits.merge(p[2], 1, Integer::sum);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", p[2]);
            answer.addProperty("hits", hits);
            Backend.send(ex, 200, answer.toString());
        } else {
            return false;
        }
        return true;
    }

    /** Subscribes the body's token for the user, or unsubscribes it (404 when it was not subscribed). */
    private void subscription(HttpExchange ex, String atcode, String userId, boolean subscribe) throws IOException {
        String token = Backend.body(ex).getAsJsonObject().get("token").getAsString();
        Map<String, Set<String>> users = subscriptions.computeIfAbsent(atcode, k -> new ConcurrentHashMap<>());
        Set<String> tokens = users.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
        if (subscribe) {
            tokens.add(token);
        } else if (!tokens.remove(token)) {
            Backend.send(ex, 404, "{\"error\":\"token not subscribed\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("atcode", atcode);
        answer.addProperty("token", token);
        answer.addProperty("subscribed", subscribe);
        Backend.send(ex, 200, answer.toString());
    }
}
