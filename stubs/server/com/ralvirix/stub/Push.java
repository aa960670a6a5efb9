// Part of the backend stand-in: what the push, background and ads parts of the app call. The
// api2 push subscriptions (the device token of each user, per atcode), the ad cards' tracking URLs
// (hits counted per ad) and Twitter's REST API at the twitter_api_host setting (media uploads and
// status updates of the account whose user token signs the request, stored with their media).
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Push {

    /** A posted tweet: its text, the user token that posted it and the bytes of its media. */
    public static class Tweet {
        public final long id;
        public final String text;
        public final String userToken;
        public final List<byte[]> media;

        Tweet(long id, String text, String userToken, List<byte[]> media) {
            this.id = id;
            this.text = text;
            this.userToken = userToken;
            this.media = media;
        }
    }

    /** Subscribed push tokens by atcode, then by user id. */
    public final Map<String, Map<String, Set<String>>> subscriptions = new ConcurrentHashMap<>();
    /** Tracking hits by ad id (the last segment of its url_track). */
    public final Map<String, Integer> adHits = new ConcurrentHashMap<>();
    /** Posted tweets, oldest first. */
    public final List<Tweet> tweets = Collections.synchronizedList(new ArrayList<Tweet>());

    /** Uploaded media by id, with the user token that uploaded it. */
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Map<String, String> mediaOwner = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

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
        } else if (p[0].equals("twitter") && p.length == 4 && p[1].equals("1.1") && method.equals("POST")
                && (p[2] + "/" + p[3]).equals("media/upload.json")) {
            mediaUpload(ex);
        } else if (p[0].equals("twitter") && p.length == 4 && p[1].equals("1.1") && method.equals("POST")
                && (p[2] + "/" + p[3]).equals("statuses/update.json")) {
            statusUpdate(ex);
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

    /** The user token of a signed request, or null. */
    private static String userToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = Pattern.compile("oauth_token=\"([^\"]+)\"").matcher(auth == null ? "" : auth);
        return m.find() ? m.group(1) : null;
    }

    private void mediaUpload(HttpExchange ex) throws IOException {
        String token = userToken(ex);
        if (token == null) {
            Backend.send(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
            return;
        }
        byte[] bytes = multipart(ex).get("media");
        if (bytes == null || bytes.length == 0) {
            Backend.send(ex, 400, "{\"errors\":[{\"code\":38,\"message\":\"media parameter is missing.\"}]}");
            return;
        }
        String id = String.valueOf(ids.incrementAndGet());
        media.put(id, bytes);
        mediaOwner.put(id, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("media_id", Long.parseLong(id));
        answer.addProperty("media_id_string", id);
        answer.addProperty("size", bytes.length);
        Backend.send(ex, 200, answer.toString());
    }

    private void statusUpdate(HttpExchange ex) throws IOException {
        String token = userToken(ex);
        if (token == null) {
            Backend.send(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
            return;
        }
        Map<String, String> form = form(ex);
        String text = form.get("status");
        if (text == null || text.isEmpty()) {
            Backend.send(ex, 400, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            return;
        }
        List<byte[]> attached = new ArrayList<>();
        JsonArray entities = new JsonArray();
        if (form.containsKey("media_ids")) {
            for (String id : form.get("media_ids").split(",")) {
                if (!token.equals(mediaOwner.get(id))) {
                    Backend.send(ex, 400, "{\"errors\":[{\"code\":324,\"message\":\"Invalid media id " + id + "\"}]}");
                    return;
                }
                attached.add(media.get(id));
                JsonObject entity = new JsonObject();
                entity.addProperty("id_str", id);
                entities.add(entity);
            }
        }
        Tweet tweet = new Tweet(ids.incrementAndGet(), text, token, attached);
        tweets.add(tweet);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", tweet.id);
        answer.addProperty("id_str", String.valueOf(tweet.id));
        answer.addProperty("text", text);
        answer.addProperty("favorited", false);
        answer.addProperty("retweeted", false);
        JsonObject all = new JsonObject();
        all.add("media", entities);
        answer.add("entities", all);
        Backend.send(ex, 200, answer.toString());
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(read(ex), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    /** The parts of a multipart/form-data body by name (bytes kept as sent, through ISO-8859-1). */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) {
            return parts;
        }
        String body = new String(read(ex), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
