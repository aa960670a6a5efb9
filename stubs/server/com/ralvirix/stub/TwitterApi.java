// Twitter's REST API for the backend stand-in, as the app's Twitter Kit stand-in reaches it (the
// "twitter_api_host" setting, paths under /twitter/1.1/): media/upload, statuses/update (with the
// uploaded media), statuses/retweet, favorites/create, statuses/lookup and
// account/verify_credentials (the token's account of the data file's "accounts"), for the one
// Twitter account signed in on the device. It knows the atcodes' featured tweets and the tweets
// posted here, and keeps what the account posted, retweeted and faved.
package com.ralvirix.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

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

public class TwitterApi {

    /** Tweets by id: the featured tweets of the timelines and the ones posted here. */
    private final Map<String, JsonObject> tweets = new ConcurrentHashMap<>();
    /** The account's own tweets and replies, in order. */
    public final List<JsonObject> posted = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final Set<String> retweeted = ConcurrentHashMap.newKeySet();
    public final Set<String> favorited = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextId = new AtomicLong(1080000000000000000L);
    /** The media the account uploaded (media/upload's media_data, base64), by media id. */
    public final Map<String, byte[]> media = new ConcurrentHashMap<>();

    /** The Twitter accounts that can sign in on the device, each with its access token. */
    private final com.google.gson.JsonArray accounts;

    TwitterApi(Map<String, List<JsonObject>> history, com.google.gson.JsonArray accounts) {
        this.accounts = accounts;
        for (List<JsonObject> cards : history.values()) {
            for (JsonObject card : cards) {
                if (card.get("event").getAsString().equals("sh_featured_item")) {
                    JsonObject tweet = card.getAsJsonObject("data");
                    tweets.put(tweet.get("id_str").getAsString(), tweet);
                }
            }
        }
    }

    /** p: the request path's segments, "twitter" first. */
    void handle(HttpExchange ex, String method, String[] p) throws IOException {
        String path = String.join("/", java.util.Arrays.copyOfRange(p, 1, p.length));
        Map<String, String> params = params(ex);
        if (method.equals("POST") && path.equals("1.1/statuses/update.json")) {
            update(ex, params.get("status"), params.get("in_reply_to_status_id"), params.get("media_ids"));
        } else if (method.equals("POST") && path.equals("1.1/media/upload.json")) {
            upload(ex, params.get("media_data"));
        } else if (method.equals("POST") && path.startsWith("1.1/statuses/retweet/") && path.endsWith(".json")) {
            mark(ex, path.substring("1.1/statuses/retweet/".length(), path.length() - ".json".length()), retweeted,
                    "retweeted", 327, "You have already retweeted this Tweet.");
        } else if (method.equals("POST") && path.equals("1.1/favorites/create.json")) {
            mark(ex, params.get("id"), favorited, "favorited", 139, "You have already favorited this status.");
        } else if (method.equals("GET") && path.equals("1.1/statuses/lookup.json")) {
            List<JsonObject> found = new ArrayList<>();
            for (String id : params.containsKey("id") ? params.get("id").split(",") : new String[0]) {
                if (tweets.containsKey(id)) {
                    found.add(seen(tweets.get(id)));
                }
            }
            Backend.send(ex, 200, Backend.GSON.toJson(found));
        } else if (method.equals("GET") && path.equals("1.1/account/verify_credentials.json")) {
            for (com.google.gson.JsonElement account : accounts) {
                if (account.getAsJsonObject().get("token").getAsString().equals(params.get("oauth_token"))) {
                    JsonObject user = account.getAsJsonObject().deepCopy();
                    user.remove("token");
                    Backend.send(ex, 200, user.toString());
                    return;
                }
            }
            error(ex, 401, 89, "Invalid or expired token.");
        } else {
            error(ex, 404, 34, "Sorry, that page does not exist.");
        }
    }

    /** A new tweet of the account, or a reply when in_reply_to_status_id is given. */
    private void update(HttpExchange ex, String status, String inReplyTo, String mediaIds) throws IOException {
        if (status == null || status.trim().isEmpty()) {
            error(ex, 400, 170, "Missing required parameter: status.");
            return;
        }
        com.google.gson.JsonArray attached = new com.google.gson.JsonArray();
        for (String mediaId : mediaIds == null ? new String[0] : mediaIds.split(",")) {
            if (!media.containsKey(mediaId)) {
                error(ex, 400, 324, "Invalid media id " + mediaId + ".");
                return;
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("id_str", mediaId);
            attached.add(entity);
        }
        synchronized (posted) {
            for (JsonObject tweet : posted) {
                if (tweet.get("text").getAsString().equals(status)) {
                    error(ex, 403, 187, "Status is a duplicate.");
                    return;
                }
            }
            JsonObject tweet = new JsonObject();
            String id = String.valueOf(nextId.incrementAndGet());
            tweet.addProperty("id_str", id);
            tweet.addProperty("text", status);
            tweet.addProperty("in_reply_to_status_id_str", inReplyTo);
            JsonObject entities = new JsonObject();
            entities.add("media", attached);
            tweet.add("entities", entities);
            posted.add(tweet);
            tweets.put(id, tweet);
            Backend.send(ex, 200, seen(tweet).toString());
        }
    }

    /** Keeps an uploaded picture; its id is what a status update attaches. */
    private void upload(HttpExchange ex, String mediaData) throws IOException {
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(mediaData == null ? "" : mediaData);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            error(ex, 400, 38, "media parameter is missing.");
            return;
        }
        String id = String.valueOf(nextId.incrementAndGet());
        media.put(id, bytes);
        JsonObject answer = new JsonObject();
        answer.addProperty("media_id_string", id);
        answer.addProperty("size", bytes.length);
        Backend.send(ex, 200, answer.toString());
    }

    /** Retweets or favs a known tweet once. */
    private void mark(HttpExchange ex, String id, Set<String> marked, String member, int code, String again) throws IOException {
        if (id == null || !tweets.containsKey(id)) {
            error(ex, 404, 144, "No status found with that ID.");
        } else if (!marked.add(id)) {
            error(ex, 403, code, again);
        } else {
            Backend.send(ex, 200, seen(tweets.get(id)).toString());
        }
    }

    /** The tweet with the account's own marks on it. */
    private JsonObject seen(JsonObject tweet) {
        JsonObject copy = tweet.deepCopy();
        String id = tweet.get("id_str").getAsString();
        copy.addProperty("favorited", favorited.contains(id));
        copy.addProperty("retweeted", retweeted.contains(id));
        return copy;
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("errors", Backend.GSON.toJsonTree(Collections.singletonList(error)));
        Backend.send(ex, status, answer.toString());
    }

    /** The query's and the form body's parameters. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String pair : part.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
