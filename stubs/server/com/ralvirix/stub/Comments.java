// Part of the backend stand-in: the comment threads of the Iamat REST service, kept in the
// backend's comments (by "atcode/type/parentId", seeded from the data file, also counted there):
// GET atcodes/{atcode}/comments/{type}/{parentId}[?page=n] lists them newest first (all, or pages
// of PAGE_SIZE), POST to it adds the session user's comment, POST to .../{commentId} adds a reply
// to that comment.
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Comments {

    static final int PAGE_SIZE = 10;

    private final Backend backend;
    private final Map<String, JsonArray> comments;

    Comments(Backend backend, Map<String, JsonArray> comments) {
        this.backend = backend;
        this.comments = comments;
    }

    /** Answers the comment paths; false for any other request. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (!p[0].equals("atcodes") || p.length < 5 || p.length > 6 || !p[2].equals("comments")) {
            return false;
        }
        String key = p[1] + "/" + p[3] + "/" + p[4];
        if (p.length == 5 && method.equals("GET")) {
            list(ex, key);
        } else if (p.length == 5 && method.equals("POST")) {
            JsonObject comment = comment(ex, p[3], p[4]);
            synchronized (comments) {
                comments.computeIfAbsent(key, k -> new JsonArray()).add(comment);
            }
            Backend.send(ex, 200, comment.toString());
        } else if (p.length == 6 && method.equals("POST")) {
            JsonObject parent = find(key, p[5]);
            if (parent == null) {
                Backend.send(ex, 404, "{\"error\":\"unknown comment\"}");
                return true;
            }
            JsonObject reply = comment(ex, p[3], p[4]);
            synchronized (comments) {
                if (!parent.has("replies")) {
                    parent.add("replies", new JsonArray());
                }
                parent.getAsJsonArray("replies").add(reply);
            }
            Backend.send(ex, 200, reply.toString());
        } else {
            return false;
        }
        return true;
    }

    private void list(HttpExchange ex, String key) throws IOException {
        List<JsonObject> newest = new ArrayList<>();
        synchronized (comments) {
            if (comments.containsKey(key)) {
                for (JsonElement comment : comments.get(key)) {
                    newest.add(withUser(comment.getAsJsonObject()));
                }
            }
        }
        newest.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        String page = Backend.query(ex, "page");
        if (page != null) {
            int from = Math.min(newest.size(), (Integer.parseInt(page) - 1) * PAGE_SIZE);
            newest = newest.subList(from, Math.min(newest.size(), from + PAGE_SIZE));
        }
        JsonArray found = new JsonArray();
        for (JsonObject comment : newest) {
            found.add(comment);
        }
        JsonObject answer = new JsonObject();
        answer.add("comments", found);
        Backend.send(ex, 200, answer.toString());
    }

    private JsonObject find(String key, String id) {
        synchronized (comments) {
            if (comments.containsKey(key)) {
                for (JsonElement comment : comments.get(key)) {
                    if (comment.getAsJsonObject().get("_id").getAsString().equals(id)) {
                        return comment.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A new comment of the session's user, with the text of the request's body. */
    private JsonObject comment(HttpExchange ex, String type, String parentId) throws IOException {
        JsonObject user = backend.user(ex);
        JsonObject comment = new JsonObject();
        comment.addProperty("_id", "c-" + UUID.randomUUID().toString().substring(0, 8));
        comment.addProperty("comment", Backend.body(ex).getAsJsonObject().get("comment").getAsString());
        comment.addProperty("userId", user.get("id").getAsString());
        comment.addProperty("name", user.get("name").getAsString());
        comment.addProperty("time", System.currentTimeMillis());
        comment.addProperty("type", type);
        comment.addProperty("parentId", parentId);
        comment.addProperty("up", 0);
        JsonObject userData = new JsonObject();
        for (String field : new String[]{"id", "name", "photo_url", "anonymous"}) {
            if (user.has(field)) {
                userData.add(field, user.get(field));
            }
        }
        comment.add("userData", userData);
        return comment;
    }

    /** The comment with its author as the app's UserData reads it; seeded ones carry only a name. */
    private static JsonObject withUser(JsonObject comment) {
        if (!comment.has("userData")) {
            JsonObject userData = new JsonObject();
            userData.addProperty("id", comment.get("userId").getAsString());
            userData.addProperty("name", comment.get("name").getAsString());
            userData.addProperty("anonymous", false);
            comment.add("userData", userData);
        }
        return comment;
    }
}
