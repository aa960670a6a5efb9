// Part of the backend stand-in: the outside feeds the app reaches through its settings, read from
// the "feeds" of stubs/data/backend.json. JSON news feeds (feeds/{name}: {"items":[...]}), talks
// (charlas/{name}: {"charlas":[...]}), Twitter's search (twitter/1.1/search/tweets.json), the
// YouTube Data API v3 lists (youtube/v3/playlistItems, videos, search, paged by pageToken), and,
// on the TLS port GRAPH_PORT (the Facebook SDK only speaks https to "graph." + its domain setting),
// the Graph API's page feeds ({version}/{page}/feed, which needs an access token) and pictures,
// and the signed-in account of an access token (me, {id}/friends) from the data file's "accounts".
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

class Feeds {

    static final int GRAPH_PORT = 18443;
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    private JsonObject feeds;
    /** The Facebook accounts that Graph knows, each with its access token and its friends' ids. */
    private JsonArray facebookAccounts;
    private HttpsServer graph;

    void start() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(Backend.DATA, "backend.json").toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            feeds = root.getAsJsonObject("feeds");
            facebookAccounts = root.getAsJsonObject("accounts").getAsJsonArray("facebook");
        }
        try {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            SSLContext tls = tls(trust);
            speakHttpsAsAndroid(tls, (X509TrustManager) trust.getTrustManagers()[0]);
            graph = HttpsServer.create(new InetSocketAddress("127.0.0.1", GRAPH_PORT), 0);
            graph.setHttpsConfigurator(new HttpsConfigurator(tls));
            graph.createContext("/", this::graph);
            graph.start();
        } catch (Exception e) {
            throw new IOException("Graph stand-in: " + e, e);
        }
    }

    void stop() {
        if (graph != null) {
            graph.stop(0);
            graph = null;
        }
    }

    /**
     * Robolectric's device opens https URLs with the JVM's HttpURLConnection, which refuses a GET
     * in chunked mode, as the Facebook SDK sets on every request; Android's own HttpURLConnection
     * is OkHttp's, which allows it. This device opens them with OkHttp too, trusting the
     * stand-in's certificate as the real device trusts the Graph host's. The JVM takes one such
     * factory: a later stand-in (of another sandbox) keeps the first, whose certificate is the
     * same file.
     */
    private static void speakHttpsAsAndroid(SSLContext tls, X509TrustManager trust) {
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(tls.getSocketFactory(), trust).build();
        final URLStreamHandler https = new OkUrlFactory(client).createURLStreamHandler("https");
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? https : null);
        } catch (Error alreadySet) {
            // Set by an earlier stand-in of this JVM.
        }
    }

    /** A key and self-signed certificate for 127.0.0.1, made once by the JDK's keytool. */
    private static SSLContext tls(TrustManagerFactory trustManagers) throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "stand-in-graph.p12");
        if (!store.isFile()) {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(STORE_PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD);
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Answers the feed paths of the stand-in's main port; false for any other request. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (!method.equals("GET")) {
            return false;
        }
        if (p.length == 2 && (p[0].equals("feeds") || p[0].equals("charlas"))) {
            JsonObject lists = feeds.getAsJsonObject(p[0].equals("feeds") ? "news" : "charlas");
            if (!lists.has(p[1])) {
                Backend.send(ex, 404, "{\"error\":\"unknown feed\"}");
                return true;
            }
            JsonObject answer = new JsonObject();
            answer.add(p[0].equals("feeds") ? "items" : "charlas", lists.get(p[1]));
            Backend.send(ex, 200, answer.toString());
        } else if (p.length == 4 && String.join("/", p).equals("twitter/1.1/search/tweets.json")) {
            twitterSearch(ex);
        } else if (p.length == 3 && p[0].equals("youtube") && p[1].equals("v3")) {
            youtube(ex, p[2]);
        } else {
            return false;
        }
        return true;
    }

    /** The tweets with every word of q, newest first, at most count, none newer than max_id. */
    private void twitterSearch(HttpExchange ex) throws IOException {
        // Unlike Twitter's API 1.1, which refuses a search made without OAuth credentials, this
        // stub reads no Authorization header; count is not capped at 100 here as Twitter caps it,
        // and it defaults to 15.
        String q = Backend.query(ex, "q");
        String count = Backend.query(ex, "count");
        String maxId = Backend.query(ex, "max_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : feeds.getAsJsonArray("tweets")) {
            JsonObject tweet = element.getAsJsonObject();
            if ((maxId == null || tweet.get("id").getAsLong() <= Long.parseLong(maxId)) && matches(q, tweet.get("text").getAsString())) {
                found.add(tweet);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray statuses = new JsonArray();
        for (JsonObject tweet : found.subList(0, Math.min(found.size(), count == null ? 15 : Integer.parseInt(count)))) {
            statuses.add(tweet);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("query", q);
        metadata.addProperty("count", statuses.size());
        JsonObject answer = new JsonObject();
        answer.add("statuses", statuses);
        answer.add("search_metadata", metadata);
        Backend.send(ex, 200, answer.toString());
    }

    private static boolean matches(String query, String text) {
        for (String word : (query == null ? "" : query).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A page of the videos that match the list's filters (playlistId, id, q, channelId, eventType),
     * in the resource form of the list (playlistItem, video or searchResult), after the pageToken.
     */
    private void youtube(HttpExchange ex, String list) throws IOException {
        String key = Backend.query(ex, "key");
        // Any non-empty key is accepted, unlike the YouTube Data API, which rejects a key that is
        // not valid.
        if (key == null || key.isEmpty()) {
            Backend.send(ex, 403, "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\"}}");
            return;
        }
        String playlistId = Backend.query(ex, "playlistId");
        String ids = Backend.query(ex, "id");
        String q = Backend.query(ex, "q");
        String channelId = Backend.query(ex, "channelId");
        String eventType = Backend.query(ex, "eventType");
        // part only decides whether videos carry statistics; every item always gets a snippet,
        // unlike YouTube, which returns only the parts named in part.
        String part = Backend.query(ex, "part");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : feeds.getAsJsonObject("youtube").getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            boolean match;
            if (list.equals("playlistItems")) {
                match = playlistId != null && video.getAsJsonArray("playlists").contains(new com.google.gson.JsonPrimitive(playlistId));
            } else if (list.equals("videos")) {
                match = ids != null && Arrays.asList(ids.split(",")).contains(video.get("id").getAsString());
            } else if (list.equals("search")) {
                match = (q == null || matches(q, video.get("title").getAsString() + " " + video.get("description").getAsString()))
                        && (channelId == null || channelId.equals(video.get("channelId").getAsString()))
                        && (eventType == null || eventType.equals(video.get("liveBroadcastContent").getAsString()));
            } else {
                Backend.send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
                return;
            }
            if (match) {
                found.add(video);
            }
        }
        String maxResults = Backend.query(ex, "maxResults");
        int size = Math.min(50, maxResults == null ? 5 : Integer.parseInt(maxResults));
        String pageToken = Backend.query(ex, "pageToken");
        // Page tokens here are "p" plus an offset into the matches, not YouTube's opaque strings:
        // with maxResults 5, the first page gives nextPageToken "p5", and the page at "p5" gives
        // prevPageToken "p0".
        int from = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken.substring(1));
        JsonArray items = new JsonArray();
        for (JsonObject video : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            items.add(resource(list, video, playlistId, part));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#" + (list.equals("playlistItems") ? "playlistItem" : list.equals("videos") ? "video" : "search") + "ListResponse");
        if (from + size < found.size()) {
            answer.addProperty("nextPageToken", "p" + (from + size));
        }
        if (from > 0) {
            answer.addProperty("prevPageToken", "p" + Math.max(0, from - size));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", size);
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        Backend.send(ex, 200, answer.toString());
    }

    private static JsonObject resource(String list, JsonObject video, String playlistId, String part) {
        String id = video.get("id").getAsString();
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", video.get("publishedAt").getAsString());
        snippet.addProperty("channelId", video.get("channelId").getAsString());
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("description", video.get("description").getAsString());
        JsonObject thumbnails = new JsonObject();
        for (String size : new String[]{"default", "medium", "high"}) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", Backend.HOST + "media/" + video.get("thumb").getAsString());
            thumbnails.add(size, thumbnail);
        }
        snippet.add("thumbnails", thumbnails);
        JsonObject resource = new JsonObject();
        JsonObject videoId = new JsonObject();
        videoId.addProperty("kind", "youtube#video");
        videoId.addProperty("videoId", id);
        if (list.equals("playlistItems")) {
            resource.addProperty("kind", "youtube#playlistItem");
            resource.addProperty("id", playlistId + "." + id);
            snippet.addProperty("playlistId", playlistId);
            snippet.add("resourceId", videoId);
        } else if (list.equals("videos")) {
            resource.addProperty("kind", "youtube#video");
            resource.addProperty("id", id);
            if (part != null && part.contains("statistics")) {
                JsonObject statistics = new JsonObject();
                statistics.addProperty("viewCount", video.get("viewCount").getAsString());
                resource.add("statistics", statistics);
            }
        } else {
            resource.addProperty("kind", "youtube#searchResult");
            resource.add("id", videoId);
            snippet.addProperty("liveBroadcastContent", video.get("liveBroadcastContent").getAsString());
        }
        resource.add("snippet", snippet);
        return resource;
    }

    /**
     * The Graph API: GET [{version}/]{page}/feed (the page's posts, newest first, up to limit;
     * an access token is required) and [{version}/]{id}/picture (a page's or a post's picture).
     */
    private void graph(HttpExchange ex) throws IOException {
        try {
            List<String> p = new ArrayList<>(Arrays.asList(ex.getRequestURI().getRawPath().split("/+")));
            p.remove("");
            if (!p.isEmpty() && p.get(0).matches("v\\d+\\.\\d+")) {
                p.remove(0);
            }
            for (int i = 0; i < p.size(); i++) {
                p.set(i, URLDecoder.decode(p.get(i), "UTF-8"));
            }
            JsonObject pages = feeds.getAsJsonObject("graph");
            if (p.size() == 2 && p.get(1).equals("feed") && pages.has(p.get(0))) {
                String token = Backend.query(ex, "access_token");
                // Only the token's presence is checked for a page feed, unlike Graph, which
                // rejects an unknown token with code 190, as me does here against the data file's
                // accounts.
                if (token == null || token.isEmpty()) {
                    Backend.send(ex, 400, "{\"error\":{\"message\":\"An access token is required to request this resource.\","
                            + "\"type\":\"OAuthException\",\"code\":104}}");
                    return;
                }
                feed(ex, p.get(0), pages.getAsJsonObject(p.get(0)));
            } else if (p.size() == 2 && p.get(1).equals("picture")) {
                String picture = picture(pages, p.get(0));
                if (picture == null) {
                    Backend.send(ex, 404, "{\"error\":{\"message\":\"Unsupported get request.\",\"type\":\"GraphMethodException\",\"code\":100}}");
                    return;
                }
                // The picture's bytes are sent with status 200 and always labelled image/png,
                // whereas Graph answers {id}/picture by default with a redirect to the image.
                byte[] bytes = Files.readAllBytes(new File(Backend.DATA, "media/" + picture).toPath());
                ex.getResponseHeaders().add("Content-Type", "image/png");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } else if (p.size() == 1 && p.get(0).equals("me") || p.size() == 2 && p.get(1).equals("friends")) {
                me(ex, p);
            } else {
                Backend.send(ex, 404, "{\"error\":{\"message\":\"Unknown path components\",\"type\":\"OAuthException\",\"code\":2500}}");
            }
        } catch (RuntimeException e) {
            Backend.send(ex, 500, "{\"error\":{\"message\":\"" + e + "\"}}");
        }
    }

    /**
     * me (the fields asked of the access token's account) and {id|me}/friends (those of its
     * friends that Graph knows, as {"data":[{id, name}]}).
     */
    private void me(HttpExchange ex, List<String> p) throws IOException {
        String token = Backend.query(ex, "access_token");
        JsonObject account = null;
        for (JsonElement known : facebookAccounts) {
            if (known.getAsJsonObject().get("token").getAsString().equals(token)) {
                account = known.getAsJsonObject();
            }
        }
        if (account == null) {
            Backend.send(ex, 400, "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}");
            return;
        }
        if (p.size() == 2 && !p.get(0).equals("me") && !p.get(0).equals(account.get("id").getAsString())) {
            Backend.send(ex, 400, "{\"error\":{\"message\":\"Unsupported get request.\",\"type\":\"GraphMethodException\",\"code\":100}}");
            return;
        }
        JsonObject answer = new JsonObject();
        if (p.size() == 1) {
            String fields = Backend.query(ex, "fields");
            for (String field : (fields == null ? "id,name" : fields).split(",")) {
                if (!field.trim().equals("token") && !field.trim().equals("friends") && account.has(field.trim())) {
                    answer.add(field.trim(), account.get(field.trim()));
                }
            }
        } else {
            JsonArray data = new JsonArray();
            for (JsonElement known : facebookAccounts) {
                if (account.getAsJsonArray("friends").contains(known.getAsJsonObject().get("id"))) {
                    JsonObject friend = new JsonObject();
                    friend.add("id", known.getAsJsonObject().get("id"));
                    friend.add("name", known.getAsJsonObject().get("name"));
                    data.add(friend);
                }
            }
            answer.add("data", data);
        }
        Backend.send(ex, 200, answer.toString());
    }

    private static void feed(HttpExchange ex, String pageId, JsonObject page) throws IOException {
        String limit = Backend.query(ex, "limit");
        List<String> fields = Arrays.asList((Backend.query(ex, "fields") == null ? "id,message,story,created_time" : Backend.query(ex, "fields")).split(","));
        JsonArray data = new JsonArray();
        for (JsonElement element : page.getAsJsonArray("posts")) {
            if (data.size() == (limit == null ? 25 : Integer.parseInt(limit))) {
                break;
            }
            JsonObject post = element.getAsJsonObject();
            JsonObject shown = new JsonObject();
            for (String field : fields) {
                if (field.equals("from")) {
                    JsonObject from = new JsonObject();
                    from.addProperty("id", pageId);
                    from.addProperty("name", page.get("name").getAsString());
                    shown.add("from", from);
                } else if (field.equals("picture") && post.has("picture")) {
                    String objectId = post.get("id").getAsString().substring(post.get("id").getAsString().indexOf('_') + 1);
                    shown.addProperty("picture", "https://127.0.0.1:" + GRAPH_PORT + "/" + objectId + "/picture");
                } else if (post.has(field)) {
                    shown.add(field, post.get(field));
                }
            }
            data.add(shown);
        }
        JsonObject answer = new JsonObject();
        // The answer has no "paging" object, unlike Graph's feeds, so it gives no link or cursor
        // to a next page beyond limit.
        answer.add("data", data);
        Backend.send(ex, 200, answer.toString());
    }

    /** The picture file of a page id, or of a post's object id (the part after "_" of its id). */
    private static String picture(JsonObject pages, String id) {
        for (String pageId : pages.keySet()) {
            JsonObject page = pages.getAsJsonObject(pageId);
            if (pageId.equals(id)) {
                return page.get("picture").getAsString();
            }
            for (JsonElement post : page.getAsJsonArray("posts")) {
                if (post.getAsJsonObject().get("id").getAsString().endsWith("_" + id) && post.getAsJsonObject().has("picture")) {
                    return post.getAsJsonObject().get("picture").getAsString();
                }
            }
        }
        return null;
    }
}
