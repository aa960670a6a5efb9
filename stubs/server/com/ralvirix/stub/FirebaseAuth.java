// Part of the backend stand-in: Firebase's authentication server (firebase_auth_server) for the
// e-mail accounts of social.FirebaseHelper, the paths the Firebase client 2.5.2 calls for its
// database (firebase_app's namespace): create a user (POST v2/{namespace}/users) and the password
// log-in (GET v2/{namespace}/auth/password), with e-mail and password as form or query parameters. Users are kept in
// memory by e-mail with a salted hash of the password, so a taken e-mail and a log-in with another
// password are refused. A log-in gives a token (a JWT signed with the database's secret) that the
// client hands to its database connection, whose server checks it with verify.
package com.ralvirix.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FirebaseAuth {

    /** The database's secret, which signs the tokens of its users. */
    private static final byte[] SECRET = "messi-stand-in-firebase-secret".getBytes(StandardCharsets.UTF_8);
    private static final long TOKEN_LIFE = 24 * 3600;

    /** The users by e-mail: uid, and "salt" and "hash" of the password. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    /** Answers the request when it is one of these paths; false leaves it to the caller. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (!p[0].equals("v2") || p.length < 3) {
            return false;
        }
        Map<String, String> params = TwitterApi.params(ex);
        String email = params.get("email");
        String password = params.get("password");
        if (p.length == 3 && p[2].equals("users") && method.equals("POST")) {
            if (email == null || !email.contains("@")) {
                error(ex, "INVALID_EMAIL", "The specified email address is invalid.");
            } else if (password == null || password.isEmpty()) {
                error(ex, "INVALID_PASSWORD", "The specified password is incorrect.");
            } else if (users.containsKey(email)) {
                error(ex, "EMAIL_TAKEN", "The specified email address is already in use.");
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("uid", UUID.randomUUID().toString());
                String salt = UUID.randomUUID().toString();
                user.addProperty("salt", salt);
                user.addProperty("hash", ParseUsers.hash(salt, password));
                users.put(email, user);
                Backend.send(ex, 200, "{\"uid\":\"" + user.get("uid").getAsString() + "\"}");
            }
        } else if (p.length == 4 && p[2].equals("auth") && p[3].equals("password") && method.equals("GET")) {
            JsonObject user = email == null ? null : users.get(email);
            if (user == null) {
                error(ex, "INVALID_USER", "The specified user does not exist.");
            } else if (password == null || !ParseUsers.hash(user.get("salt").getAsString(), password).equals(user.get("hash").getAsString())) {
                error(ex, "INVALID_PASSWORD", "The specified password is incorrect.");
            } else {
                JsonObject auth = new JsonObject();
                auth.addProperty("uid", user.get("uid").getAsString());
                auth.addProperty("provider", "password");
                JsonObject account = new JsonObject();
                account.addProperty("email", email);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token(auth));
                answer.addProperty("uid", user.get("uid").getAsString());
                answer.addProperty("provider", "password");
                answer.add("password", account);
                Backend.send(ex, 200, answer.toString());
            }
        } else {
            return false;
        }
        return true;
    }

    /** The claims of a token that this server signed and that has not expired ("d": its auth data, "exp"), or null. */
    public static JsonObject verify(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) {
            return null;
        }
        JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000 ? claims : null;
    }

    private static String token(JsonObject auth) {
        JsonObject claims = new JsonObject();
        claims.addProperty("v", 0);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_LIFE);
        claims.add("d", auth);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = base64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + sign(unsigned);
    }

    private static String sign(String unsigned) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void error(HttpExchange ex, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        Backend.send(ex, 400, answer.toString());
    }
}
