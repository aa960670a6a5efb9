// Part of the backend stand-in: Auth0, the sign-in service of social.Auth0Helper and
// CredentialsManager, for the app's client (auth0_client_id) and its database connection. The
// paths the Auth0 Android client 1.14.1 calls under auth0_domain ("auth0/"): sign-up
// (dbconnections/signup), log-in (oauth/ro), the profile of an id token (tokeninfo), a new id token
// for a refresh token (delegation) and the user's metadata (PATCH api/v2/users/{id}, with the
// user's own id token). Users are kept in memory by e-mail with a salted hash of the password, so a
// log-in with another password and a sign-up with a taken e-mail are refused.
package com.ralvirix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Auth0 {

    static final String CLIENT_ID = "messi-auth0-client";
    static final String CONNECTION = "Username-Password-Authentication";

    /** The users by e-mail: user_id, email, user_metadata, and "salt" and "hash" of the password. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The e-mail of each id token and refresh token given out. */
    private final Map<String, String> idTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    /** The id tokens given out so far expire: tokeninfo refuses them, refresh tokens stay good. */
    public void expireIdTokens() {
        idTokens.clear();
    }

    /** Answers the request when it is one of these paths (after "auth0/"); false leaves it to the caller. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (!p[0].equals("auth0") || p.length < 2) {
            return false;
        }
        String path = String.join("/", java.util.Arrays.copyOfRange(p, 1, p.length));
        if (p.length == 5 && path.startsWith("api/v2/users/") && method.equals("PATCH")) {
            updateMetadata(ex, p[4]);
            return true;
        }
        if (!method.equals("POST")) {
            return false;
        }
        JsonObject body = Backend.body(ex).getAsJsonObject();
        if (path.equals("tokeninfo")) {
            String email = holder(idTokens, ParseUsers.string(body, "id_token"));
            if (email == null) {
                error(ex, 401, "invalid_token", "invalid token");
            } else {
                Backend.send(ex, 200, profile(users.get(email)).toString());
            }
            return true;
        }
        if (!CLIENT_ID.equals(ParseUsers.string(body, "client_id"))) {
            error(ex, 401, "access_denied", "Unknown client.");
        } else if (path.equals("dbconnections/signup")) {
            signUp(ex, body);
        } else if (path.equals("oauth/ro")) {
            logIn(ex, body);
        } else if (path.equals("delegation")) {
            String email = holder(refreshTokens, ParseUsers.string(body, "refresh_token"));
            if (email == null) {
                error(ex, 401, "invalid_refresh_token", "invalid refresh token");
            } else {
                JsonObject answer = new JsonObject();
                answer.addProperty("id_token", idToken(email));
                answer.addProperty("token_type", "Bearer");
                answer.addProperty("expires_in", 36000);
                Backend.send(ex, 200, answer.toString());
            }
        } else {
            return false;
        }
        return true;
    }

    private void signUp(HttpExchange ex, JsonObject body) throws IOException {
        String email = ParseUsers.string(body, "email");
        String password = ParseUsers.string(body, "password");
        if (!CONNECTION.equals(ParseUsers.string(body, "connection"))) {
            error(ex, 400, "connection_not_found", "Connection not found.");
        } else if (email == null || password == null) {
            error(ex, 400, "invalid_signup", "Invalid sign up");
        } else if (users.containsKey(email)) {
            error(ex, 400, "user_exists", "The user already exists.");
        } else {
            JsonObject user = new JsonObject();
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            user.addProperty("user_id", "auth0|" + id);
            user.addProperty("email", email);
            user.add("user_metadata", new JsonObject());
            String salt = UUID.randomUUID().toString();
            user.addProperty("salt", salt);
            user.addProperty("hash", ParseUsers.hash(salt, password));
            users.put(email, user);
            JsonObject answer = new JsonObject();
            answer.addProperty("_id", id);
            answer.addProperty("email", email);
            answer.addProperty("email_verified", false);
            Backend.send(ex, 200, answer.toString());
        }
    }

    private void logIn(HttpExchange ex, JsonObject body) throws IOException {
        String email = ParseUsers.string(body, "username");
        String password = ParseUsers.string(body, "password");
        JsonObject user = email == null ? null : users.get(email);
        if (!CONNECTION.equals(ParseUsers.string(body, "connection"))) {
            error(ex, 400, "invalid_request", "Connection not found.");
        } else if (user == null || password == null || !ParseUsers.hash(user.get("salt").getAsString(), password).equals(user.get("hash").getAsString())) {
            error(ex, 401, "invalid_user_password", "Wrong email or password.");
        } else {
            String refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(refreshToken, email);
            JsonObject answer = new JsonObject();
            answer.addProperty("id_token", idToken(email));
            answer.addProperty("access_token", UUID.randomUUID().toString());
            answer.addProperty("token_type", "bearer");
            answer.addProperty("refresh_token", refreshToken);
            Backend.send(ex, 200, answer.toString());
        }
    }

    /** Merges the body's user_metadata into the user's, when the bearer is that user's id token. */
    private void updateMetadata(HttpExchange ex, String userId) throws IOException {
        String bearer = ex.getRequestHeaders().getFirst("Authorization");
        String email = holder(idTokens, bearer == null ? null : bearer.replaceFirst("^Bearer ", ""));
        if (email == null) {
            error(ex, 401, "Unauthorized", "Invalid token");
        } else if (!users.get(email).get("user_id").getAsString().equals(userId)) {
            error(ex, 403, "Forbidden", "You may only update your own user.");
        } else {
            JsonObject metadata = users.get(email).getAsJsonObject("user_metadata");
            for (Map.Entry<String, JsonElement> field : Backend.body(ex).getAsJsonObject().getAsJsonObject("user_metadata").entrySet()) {
                metadata.add(field.getKey(), field.getValue());
            }
            Backend.send(ex, 200, profile(users.get(email)).toString());
        }
    }

    private String idToken(String email) {
        String token = UUID.randomUUID().toString();
        idTokens.put(token, email);
        return token;
    }

    /** The e-mail of the user the token was given to, or null. */
    private static String holder(Map<String, String> tokens, String token) {
        return token == null ? null : tokens.get(token);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("salt");
        profile.remove("hash");
        return profile;
    }

    private static void error(HttpExchange ex, int status, String error, String description) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        Backend.send(ex, status, answer.toString());
    }
}
