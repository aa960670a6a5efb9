// Part of the backend stand-in: the Parse server's user routes that the Parse Android SDK calls
// (parse_server_url): sign-up (POST classes/_User) and log-in (POST login, a GET sent as POST with
// "_method"). Users are kept in memory by username with a salted hash of their password; a log-in
// is answered only when the password matches.
package com.ralvirix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ParseUsers {

    /** The app's Parse application id (the manifest's com.parse.APPLICATION_ID). */
    static final String APPLICATION_ID = "messi";

    /** The users by username: their fields, objectId, and "salt" and "hash" of the password. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    /** Answers the request when it is one of these paths (after "parse/"); false leaves it to the caller. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (!p[0].equals("parse") || p.length < 2 || !method.equals("POST")) {
            return false;
        }
        if (!APPLICATION_ID.equals(ex.getRequestHeaders().getFirst("X-Parse-Application-Id"))) {
            Backend.send(ex, 403, "{\"error\":\"unauthorized\"}");
            return true;
        }
        JsonObject body = Backend.body(ex).getAsJsonObject();
        if (p.length == 2 && p[1].equals("login")) {
            logIn(ex, body);
        } else if (p.length == 3 && p[1].equals("classes") && p[2].equals("_User")) {
            signUp(ex, body);
        } else {
            return false;
        }
        return true;
    }

    private void signUp(HttpExchange ex, JsonObject body) throws IOException {
        String username = string(body, "username");
        String password = string(body, "password");
        if (username == null) {
            error(ex, 400, 200, "bad or missing username");
        } else if (password == null) {
            error(ex, 400, 201, "password is required");
        } else if (users.containsKey(username)) {
            error(ex, 400, 202, "Account already exists for this username.");
        } else {
            JsonObject user = new JsonObject();
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("password") && !field.getKey().startsWith("_")) {
                    user.add(field.getKey(), field.getValue());
                }
            }
            String salt = UUID.randomUUID().toString();
            user.addProperty("salt", salt);
            user.addProperty("hash", hash(salt, password));
            user.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            user.addProperty("createdAt", java.time.Instant.now().toString());
            users.put(username, user);
            JsonObject answer = new JsonObject();
            answer.add("objectId", user.get("objectId"));
            answer.add("createdAt", user.get("createdAt"));
            answer.addProperty("sessionToken", "r:" + UUID.randomUUID());
            Backend.send(ex, 201, answer.toString());
        }
    }

    private void logIn(HttpExchange ex, JsonObject body) throws IOException {
        String username = string(body, "username");
        String password = string(body, "password");
        JsonObject user = username == null ? null : users.get(username);
        if (user == null || password == null || !hash(user.get("salt").getAsString(), password).equals(user.get("hash").getAsString())) {
            error(ex, 404, 101, "Invalid username/password.");
            return;
        }
        JsonObject answer = user.deepCopy();
        answer.remove("salt");
        answer.remove("hash");
        answer.addProperty("sessionToken", "r:" + UUID.randomUUID());
        Backend.send(ex, 200, answer.toString());
    }

    static String string(JsonObject body, String field) {
        return body.has(field) && body.get(field).isJsonPrimitive() && !body.get(field).getAsString().isEmpty()
                ? body.get(field).getAsString() : null;
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", message);
        Backend.send(ex, status, answer.toString());
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
