// Backend stand-in for the tests and the start command: one small HTTP server on this machine
// (port 18089, where the app's host settings point) that keeps its state in memory, seeded from
// stubs/data/backend.json. It serves the bouncer, the Iamat REST service, the api2 paths, the
// media files, through SocketRoom the live socket (and Polls its live polls), through Uploads
// the S3 and YouTube uploads, through Attendees the attendees, their likes and their chat, and
// through Push the push subscriptions and the ad tracking hits.
package com.ralvirix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend extends ExternalResource {

    public static final int PORT = 18089;
    public static final String HOST = "http://127.0.0.1:" + PORT + "/";
    static final File DATA = new File(System.getProperty("backend.data", "stubs/data"));

    private HttpServer server;
    private SocketRoom socket;
    private JsonObject data;
    /** Users by session cookie; each new session is an anonymous user. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Every request that reached the server, as "METHOD path", for tests to check. */
    public final List<String> requests = new ArrayList<>();
    public final Map<String, JsonElement> friends = new ConcurrentHashMap<>();
    /** The registered users by "network:account id" (facebook:10..., google:..., twitter:...). */
    public final Map<String, JsonObject> registered = new ConcurrentHashMap<>();
    /** The timeline cards of each atcode, seeded from its "history" in the data file. */
    private final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    /** Likes by "atcode/type/id": each user's "like" or "dislike". */
    private final Map<String, Map<String, String>> likes = new ConcurrentHashMap<>();
    /** Comments by "atcode/type/parentId". */
    private final Map<String, JsonArray> comments = new ConcurrentHashMap<>();
    /** What the app uploaded to S3 and YouTube. */
    public final Uploads uploads = new Uploads();
    /** The live polls: votes counted from the socket, results pushed back. */
    public final Polls polls = new Polls(history, users);
    /** Twitter's REST API: the signed-in account's tweets, retweets and favs. */
    public TwitterApi twitter;
    /** The attendees, their custom fields and their chat. */
    public final Attendees attendees = new Attendees(this);
    /** The data file's user that new sessions belong to, once signed in; else they are guests. */
    private String signedIn;
    /** Push subscriptions and ad tracking hits. */
    public final Push push = new Push();
    /** The users of the data file, with their points per atcode and ranking route. */
    private final List<JsonObject> known = new ArrayList<>();
    /** The v1 live screen's atcode, points and recipes. */
    public Vivo vivo;
    /** The comment threads, and the outside feeds (news, talks, Twitter search, YouTube, Graph). */
    private final Comments commentThreads = new Comments(this, comments);
    private final Feeds feeds = new Feeds();
    /** The drawer app's sections: media by tags, feedback, web pages. */
    public final Sections sections = new Sections(this);
    /** The Parse server's users: e-mail sign-up and log-in. */
    public final ParseUsers parse = new ParseUsers();
    /** Auth0's and Firebase's e-mail accounts. */
    public final Auth0 auth0 = new Auth0();
    public final FirebaseAuth firebase = new FirebaseAuth();

    @Override
    public void before() throws IOException {
        start();
    }

    @Override
    public void after() {
        stop();
        forgetApp();
    }

    /**
     * The app's singletons, caches and Parse client live in statics that would outlive the test's
     * application; each test starts the app as a new process would.
     */
    static final String[] APP_STATE = {"com.ralvirix.core.Iamat", "com.ralvirix.core.IamatServerApi",
            "com.ralvirix.core.repository.AtcodeRepository", "com.ralvirix.core.repository.UserDataRepository",
            "com.ralvirix.core.repository.UserSettingsRepository", "com.ralvirix.core.HistoryManager",
            "com.ralvirix.socketIO.SocketSingleton", "com.ralvirix.bouncer.repository.BouncerDataStore",
            "com.ralvirix.ads.presenter.InterstitialController", "com.ralvirix.ads.presenter.UserInteractionController",
            "com.ralvirix.generica.home.FactoryTabAdapter", "com.ralvirix.generica.api2.IamatMessi",
            "com.ralvirix.generica.api2.MessiApiDataStore", "com.ralvirix.generica.api2.MessiApi2Repository",
            "com.ralvirix.social.GooglePlusHelper", "com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2",
            "com.ralvirix.chat.ChatManager", "com.ralvirix.upload_media.UploadHelper",
            "com.ralvirix.upload_media.s3.UploadFileHelper", "com.ralvirix.upload_media.youtube.YoutubeUploadHelper",
            "com.ralvirix.generica.uploadMedia.NotificationUploadHelper",
            "com.ralvirix.generica.radio.service.MediaPlayerSingleton"};

    static void forgetApp() {
        try {
            for (String name : APP_STATE) {
                Class<?> cls = Class.forName(name);
                for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers)) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.getType() == cls && field.get(null) != null) {
                        finishRequests(field.get(null));
                    }
                    if (Map.class.isAssignableFrom(field.getType()) && field.get(null) != null) {
                        ((Map<?, ?>) field.get(null)).clear();
                    } else if (java.util.Collection.class.isAssignableFrom(field.getType()) && field.get(null) != null) {
                        ((java.util.Collection<?>) field.get(null)).clear();
                    } else if (field.getType() == cls || field.getType().getName().equals("org.json.JSONObject")) {
                        field.set(null, null);
                    }
                }
            }
            java.lang.reflect.Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
            // Firebase's default config is frozen once a database has used it; a new process has a new one.
            java.lang.reflect.Field firebaseConfig = Class.forName("com.firebase.client.Firebase").getDeclaredField("defaultConfig");
            firebaseConfig.setAccessible(true);
            firebaseConfig.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the requests a singleton still runs on its own threads end (the server is stopped, so
     * they fail at once) before the test's main looper is cleared, so that their answers do not
     * reach the next test.
     */
    private static void finishRequests(Object singleton) throws IllegalAccessException {
        for (java.lang.reflect.Field field : singleton.getClass().getDeclaredFields()) {
            if (java.util.concurrent.ExecutorService.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                java.util.concurrent.ExecutorService executor = (java.util.concurrent.ExecutorService) field.get(singleton);
                executor.shutdown();
                try {
                    executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public Backend start() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DATA, "backend.json").toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        vivo = new Vivo(data, users, known);
        seedTimeline();
        twitter = new TwitterApi(history, data.getAsJsonObject("accounts").getAsJsonArray("twitter"));
        known.clear();
        for (JsonElement user : data.getAsJsonArray("users")) {
            known.add(user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        socket = new SocketRoom(server);
        polls.start(socket, data.getAsJsonObject("atcodes"));
        attendees.start(data, socket);
        sections.start(data);
        server.createContext("/", this::handle);
        server.start();
        feeds.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            socket.stop();
            polls.stop();
            server.stop(0);
            feeds.stop();
            server = null;
        }
    }

    public SocketRoom socket() {
        return socket;
    }

    /** The bouncer answers static mode while this is set, as when the backend is down. */
    public void setStatic(boolean estatico) {
        data.getAsJsonObject("bouncer").addProperty("static", estatico);
    }

    /** The atcode's info asks for a login with this network, or stops asking for it. */
    public void requireLogin(String atcode, String network, boolean required) {
        atcode(atcode).getAsJsonObject("info").getAsJsonObject("requiredSocialLogin").addProperty(network, required);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        synchronized (requests) {
            requests.add(method + " " + path);
        }
        // No connection outlives the exchange: a client's pooled connection to a stopped stand-in
        // (the previous test's, on the same port) would fail a request that cannot be retried.
        exchange.getResponseHeaders().add("Connection", "close");
        try {
            String[] p = path.substring(1).split("/");
            for (int i = 0; i < p.length; i++) {
                p[i] = URLDecoder.decode(p[i], "UTF-8");
            }
            if (p[0].equals("api2")) {
                p = java.util.Arrays.copyOfRange(p, 1, p.length);
            }
            route(exchange, method, p);
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    private void route(HttpExchange ex, String method, String[] p) throws IOException {
        String first = p[0];
        if (first.equals("bouncer") && p.length == 2) {
            bouncer(ex, p[1]);
        } else if (first.equals("metadata") && p.length == 3 && p[1].equals("atcodes")) {
            metadata(ex, atcodesNamed(p[2].split(",")));
        } else if (first.equals("metadata") && p.length == 3 && p[1].equals("tag")) {
            metadata(ex, atcodesTagged(p[2]));
        } else if (first.equals("atcode") && p.length == 2 && method.equals("GET")) {
            JsonObject atcode = atcode(p[1]);
            if (atcode == null) {
                send(ex, 404, "{}");
            } else {
                send(ex, 200, atcode.getAsJsonObject("info").toString());
            }
        } else if (first.equals("atcodes") && p.length == 3 && p[2].equals("friends") && method.equals("POST")) {
            friends.put(p[1], body(ex));
            send(ex, 200, "{}");
        } else if (first.equals("atcode") && p.length >= 6 && p[2].equals("history") && p[p.length - 3].equals("till")
                && method.equals("GET")) {
            history(ex, p[1], String.join("/", java.util.Arrays.copyOfRange(p, 3, p.length - 3)), p[p.length - 2],
                    Integer.parseInt(p[p.length - 1]));
        } else if (first.equals("atcode") && p.length == 5 && p[2].equals("history") && p[3].equals("id") && method.equals("GET")) {
            historyWhere(ex, p[1], "id", p[4]);
        } else if (first.equals("atcodes") && p.length == 5 && p[2].equals("history") && p[3].equals("marker") && method.equals("GET")) {
            historyWhere(ex, p[1], "marker", p[4]);
        } else if (first.equals("atcodes") && p.length == 5 && p[2].equals("likes")) {
            likes(ex, method, p[1], p[3], p[4]);
        } else if (first.equals("atcodes") && p.length == 6 && p[2].equals("comments") && p[5].equals("count") && method.equals("GET")) {
            commentCount(ex, p[1], p[3], p[4]);
        } else if (first.equals("atcodes") && p.length == 4 && p[2].equals("media") && method.equals("GET")) {
            mediaById(ex, p[1], p[3]);
        } else if (first.equals("atcodes") && p.length == 3 && p[2].equals("context") && method.equals("GET")) {
            context(ex, p[1]);
        } else if (first.equals("atcodes") && p.length == 4 && p[2].equals("ranking") && method.equals("GET")) {
            ranking(ex, p[1], p[3]);
        } else if (first.equals("user") && p.length == 4 && p[1].equals("update") && p[2].equals("teams") && method.equals("POST")) {
            teams(ex, p[3]);
        } else if (first.equals("atcodes") && p.length == 3 && p[2].equals("authorized") && method.equals("POST")) {
            JsonObject atcode = atcode(p[1]);
            String email = text(body(ex).getAsJsonObject(), "email");
            boolean allowed = atcode != null && email != null && atcode.has("authorizedEmails")
                    && atcode.getAsJsonArray("authorizedEmails").contains(new com.google.gson.JsonPrimitive(email.trim().toLowerCase()));
            send(ex, allowed ? 200 : 403, allowed ? "{}" : "{\"error\":\"not authorized\"}");
        } else if (first.equals("user") && p.length == 2 && p[1].equals("register") && method.equals("POST")) {
            register(ex);
        } else if (first.equals("user") && p.length == 4 && p[2].equals("settings") && method.equals("PATCH")) {
            settings(ex, p[1], p[3]);
        } else if (first.equals("users") && p.length == 3 && method.equals("GET")) {
            userInfo(ex, p[1], p[2], query(ex, "pointsType"));
        } else if (first.equals("media") && p.length == 2) {
            media(ex, p[1]);
        } else if (feeds.route(ex, method, p)) {
            // Answered by Feeds.
        } else if (first.equals("twitter")) {
            twitter.handle(ex, method, p);
        } else if (first.equals("s3") && p.length >= 3) {
            uploads.s3(ex, method, p[1], String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length)));
        } else if (first.equals("upload") && p.length == 4 && p[1].equals("youtube") && p[3].equals("videos")) {
            uploads.youtubeUpload(ex, method, ex.getRequestURI().getRawQuery());
        } else if (parse.route(ex, method, p)) {
            // Served by ParseUsers.
        } else if (auth0.route(ex, method, p) || firebase.route(ex, method, p)) {
            // Served by Auth0 and FirebaseAuth.
        } else if (sections.route(ex, method, p)) {
            // Served by Sections.
        } else if (vivo.route(ex, method, p)) {
            // answered by Vivo
        } else if (attendees.route(ex, method, p)) {
            // Served by Attendees.
        } else if (commentThreads.route(ex, method, p)) {
            // Served by Comments.
        } else if (!push.route(this, ex, method, p)) {
            send(ex, 404, "{\"error\":\"not found\"}");
        }
    }

    private void bouncer(HttpExchange ex, String app) throws IOException {
        JsonObject bouncer = data.getAsJsonObject("bouncer");
        String auth = ex.getRequestHeaders().getFirst("authorization");
        if (!app.equals(bouncer.get("app").getAsString())
                || !("Bearer " + bouncer.get("token").getAsString()).equals(auth)) {
            send(ex, 401, "{\"error\":\"unknown app\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("static", bouncer.get("static").getAsBoolean());
        answer.addProperty("rest", HOST);
        answer.addProperty("socket", HOST);
        send(ex, 200, answer.toString());
    }

    private JsonObject atcode(String name) {
        JsonObject atcodes = data.getAsJsonObject("atcodes");
        return atcodes.has(name) ? atcodes.getAsJsonObject(name) : null;
    }

    private JsonArray atcodesNamed(String[] names) {
        JsonArray found = new JsonArray();
        for (String name : names) {
            JsonObject atcode = atcode(name.trim());
            if (atcode != null) {
                found.add(atcode.get("metadata"));
            }
        }
        return found;
    }

    private JsonArray atcodesTagged(String tag) {
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("atcodes").entrySet()) {
            JsonObject atcode = entry.getValue().getAsJsonObject();
            if (atcode.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) {
                found.add(atcode.get("metadata"));
            }
        }
        return found;
    }

    private void metadata(HttpExchange ex, JsonArray atcodes) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject user = new JsonObject();
        user.add("data", user(ex));
        answer.add("user", user);
        JsonObject client = new JsonObject();
        client.addProperty("userAgent", ex.getRequestHeaders().getFirst("User-Agent"));
        client.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
        answer.add("client", client);
        answer.add("atcodes", atcodes);
        send(ex, 200, answer.toString());
    }

    /**
     * The session's user; a request without a known session cookie starts an anonymous one, or
     * one of the signed-in user.
     */
    JsonObject user(HttpExchange ex) {
        String session = session(ex);
        if (session == null || !users.containsKey(session)) {
            session = UUID.randomUUID().toString();
            JsonObject user = null;
            for (JsonObject knownUser : known) {
                if (knownUser.get("id").getAsString().equals(signedIn)) {
                    user = knownUser;
                }
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", "u-" + session.substring(0, 8));
                user.addProperty("name", "Invitado");
                user.addProperty("anonymous", true);
            }
            users.put(session, user);
            ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        }
        return users.get(session);
    }

    /** The user of a session cookie, or null. */
    JsonObject sessionUser(String session) {
        return session == null ? null : users.get(session);
    }

    /** New sessions belong to this user of the data file, as on a device where that user has signed in. */
    public void signIn(String userId) {
        signedIn = userId;
    }

    static String session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("session")) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** Reads each atcode's timeline cards, likes and comments from the data file. */
    private void seedTimeline() {
        history.clear();
        likes.clear();
        comments.clear();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("atcodes").entrySet()) {
            JsonObject atcode = entry.getValue().getAsJsonObject();
            List<JsonObject> cards = new ArrayList<>();
            if (atcode.has("history")) {
                for (JsonElement card : atcode.getAsJsonArray("history")) {
                    cards.add(card.getAsJsonObject());
                }
            }
            history.put(entry.getKey(), cards);
            for (Map.Entry<String, JsonElement> type : entries(atcode, "likes")) {
                for (Map.Entry<String, JsonElement> item : type.getValue().getAsJsonObject().entrySet()) {
                    Map<String, String> votes = new ConcurrentHashMap<>();
                    for (Map.Entry<String, JsonElement> vote : item.getValue().getAsJsonObject().entrySet()) {
                        votes.put(vote.getKey(), vote.getValue().getAsString());
                    }
                    likes.put(entry.getKey() + "/" + type.getKey() + "/" + item.getKey(), votes);
                }
            }
            for (Map.Entry<String, JsonElement> type : entries(atcode, "comments")) {
                for (Map.Entry<String, JsonElement> item : type.getValue().getAsJsonObject().entrySet()) {
                    comments.put(entry.getKey() + "/" + type.getKey() + "/" + item.getKey(), item.getValue().getAsJsonArray());
                }
            }
        }
    }

    private static Iterable<Map.Entry<String, JsonElement>> entries(JsonObject object, String member) {
        return object.has(member) ? object.getAsJsonObject(member).entrySet() : new JsonObject().entrySet();
    }

    /**
     * A page of an atcode's timeline: the {@code limit} newest cards at or before {@code till}
     * ("now" or ms) of the room (a card's "room" is the last segment of the room path; no room
     * path takes every card), with one of the query's tags and events ("tag", "type"; none given
     * takes all). They go out oldest first, as the app's cache keeps them: the app turns the page
     * around to show the newest on top, and asks for the next page before the oldest.
     */
    private void history(HttpExchange ex, String atcode, String room, String till, int limit) throws IOException {
        List<JsonObject> cards = history.get(atcode);
        if (cards == null) {
            send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        long time = till.equals("now") ? Long.MAX_VALUE : Long.parseLong(till);
        String roomName = room.isEmpty() ? null : room.substring(room.lastIndexOf('/') + 1);
        List<String> tags = queryList(ex, "tag");
        List<String> types = queryList(ex, "type");
        List<JsonObject> page = new ArrayList<>();
        synchronized (cards) {
            for (JsonObject card : cards) {
                if (card.get("time").getAsLong() <= time
                        && (types.isEmpty() || types.contains(card.get("event").getAsString()))
                        && (tags.isEmpty() || hasTag(card, tags))
                        && (roomName == null || (card.has("room") && card.get("room").getAsString().equals(roomName)))) {
                    page.add(card);
                }
            }
        }
        page.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        JsonArray answer = new JsonArray();
        for (JsonObject card : page.subList(Math.max(0, page.size() - limit), page.size())) {
            answer.add(card);
        }
        JsonObject body = new JsonObject();
        body.add("history", answer);
        send(ex, 200, body.toString());
    }

    private static boolean hasTag(JsonObject card, List<String> tags) {
        if (card.has("tags")) {
            for (JsonElement tag : card.getAsJsonArray("tags")) {
                if (tags.contains(tag.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cards of an atcode whose member (their "id", or the "marker" they belong to) has this value, oldest first. */
    private void historyWhere(HttpExchange ex, String atcode, String member, String value) throws IOException {
        List<JsonObject> cards = history.get(atcode);
        if (cards == null) {
            send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        JsonArray found = new JsonArray();
        List<String> types = queryList(ex, "type");
        synchronized (cards) {
            for (JsonObject card : cards) {
                if (card.has(member) && card.get(member).getAsString().equals(value)
                        && (types.isEmpty() || types.contains(card.get("event").getAsString()))) {
                    found.add(card);
                }
            }
        }
        if (member.equals("id") && found.size() == 0) {
            send(ex, 404, "{\"error\":\"unknown history item\"}");
            return;
        }
        JsonObject body = new JsonObject();
        body.add("history", found);
        send(ex, 200, body.toString());
    }

    /**
     * GET counts the likes of each id (comma-separated, answered in that order) with the session
     * user's own vote; POST records the user's {"action":"like"|"dislike"}; DELETE takes it back.
     * A like and its undoing are told to the atcode's socket as new_like and like:undo.
     */
    private void likes(HttpExchange ex, String method, String atcode, String type, String ids) throws IOException {
        String userId = user(ex).get("id").getAsString();
        if (method.equals("GET")) {
            JsonArray found = new JsonArray();
            for (String id : ids.split(",")) {
                Map<String, String> votes = votes(atcode, type, id);
                JsonObject like = new JsonObject();
                like.addProperty("id", id);
                like.addProperty("up", count(votes, "like"));
                like.addProperty("down", count(votes, "dislike"));
                like.addProperty("me", votes.containsKey(userId) ? votes.get(userId) : "none");
                found.add(like);
            }
            JsonObject answer = new JsonObject();
            answer.add("likes", found);
            send(ex, 200, answer.toString());
            return;
        }
        Map<String, String> votes = votes(atcode, type, ids);
        String event;
        if (method.equals("POST")) {
            String action = body(ex).getAsJsonObject().get("action").getAsString();
            votes.put(userId, action);
            event = action.equals("like") ? "new_like" : null;
        } else if (method.equals("DELETE")) {
            event = "like".equals(votes.remove(userId)) ? "like:undo" : null;
        } else {
            send(ex, 405, "{}");
            return;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("likes", count(votes, "like"));
        stats.addProperty("dislikes", count(votes, "dislike"));
        JsonObject answer = new JsonObject();
        answer.addProperty("parentId", ids);
        answer.add("stats", stats);
        send(ex, 200, answer.toString());
        if (event != null) {
            JsonObject told = new JsonObject();
            told.addProperty("parentId", ids);
            told.addProperty("userId", userId);
            told.addProperty("likes", count(votes, "like"));
            socket.push(atcode, event, told);
        }
    }

    private Map<String, String> votes(String atcode, String type, String id) {
        return likes.computeIfAbsent(atcode + "/" + type + "/" + id, k -> new ConcurrentHashMap<>());
    }

    private static int count(Map<String, String> votes, String vote) {
        int n = 0;
        for (String v : votes.values()) {
            if (v.equals(vote)) {
                n++;
            }
        }
        return n;
    }

    /** How many comments each parent id (comma-separated) has: {"comment_count":{id:n}}. */
    private void commentCount(HttpExchange ex, String atcode, String type, String ids) throws IOException {
        JsonObject counts = new JsonObject();
        for (String id : ids.split(",")) {
            JsonArray list = comments.get(atcode + "/" + type + "/" + id);
            counts.addProperty(id, list == null ? 0 : list.size());
        }
        JsonObject answer = new JsonObject();
        answer.add("comment_count", counts);
        send(ex, 200, answer.toString());
    }

    /** One media of the atcode's "media" by id, as {"data":{...}}. */
    private void mediaById(HttpExchange ex, String atcode, String id) throws IOException {
        JsonObject found = atcode(atcode);
        if (found == null || !found.has("media") || !found.getAsJsonObject("media").has(id)) {
            send(ex, 404, "{\"error\":\"unknown media\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", found.getAsJsonObject("media").get(id));
        send(ex, 200, answer.toString());
    }

    /** The atcode's context: its list of matches (none when the data file has none). */
    private void context(HttpExchange ex, String atcode) throws IOException {
        JsonObject found = atcode(atcode);
        if (found == null) {
            send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        send(ex, 200, found.has("context") ? found.get("context").toString() : "[]");
    }

    /**
     * The atcode's context becomes these matches, and its socket is told with change_context, as
     * the backend does when a match changes (score, clock, state).
     */
    public void changeContext(String atcode, JsonArray matches) {
        atcode(atcode).add("context", matches);
        socket.push(atcode, "change_context", matches);
    }

    /** The comma-separated values of a query parameter, decoded; empty when it is absent. */
    static List<String> queryList(HttpExchange ex, String name) throws IOException {
        List<String> values = new ArrayList<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2 && !kv[1].isEmpty()) {
                    for (String value : kv[1].split(",")) {
                        values.add(URLDecoder.decode(value, "UTF-8"));
                    }
                }
            }
        }
        return values;
    }

    /** A user's points in one ranking route of an atcode, or null when the user has none there. */
    static Long points(JsonObject user, String atcode, String route) {
        JsonObject points = user.getAsJsonObject("points");
        if (points == null || !points.has(atcode) || !points.getAsJsonObject(atcode).has(route)) {
            return null;
        }
        return points.getAsJsonObject(atcode).get(route).getAsLong();
    }

    /** The users of the data file and of the sessions, best first, who have points in the route. */
    private List<JsonObject> ranked(final String atcode, final String route) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject user : known) {
            if (points(user, atcode, route) != null) {
                ranked.add(user);
            }
        }
        for (JsonObject user : users.values()) {
            if (points(user, atcode, route) != null && !ranked.contains(user)) {
                ranked.add(user);
            }
        }
        ranked.sort((a, b) -> Long.compare(points(b, atcode, route), points(a, atcode, route)));
        return ranked;
    }

    /** RankingResponse.RankingItem: position 0 and no points when the user is not ranked. */
    private static JsonObject rankingItem(JsonObject user, int position, long points) {
        JsonObject item = new JsonObject();
        item.add("data", publicData(user));
        item.addProperty("position", position);
        item.addProperty("points", points);
        return item;
    }

    /** The user as the app's UserData reads it, without what the stand-in keeps beside it. */
    static JsonObject publicData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().equals("points") && !field.getKey().equals("settings")) {
                data.add(field.getKey(), field.getValue());
            }
        }
        return data;
    }

    private void ranking(HttpExchange ex, String atcode, String route) throws IOException {
        if (atcode(atcode) == null) {
            send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        JsonObject me = user(ex);
        JsonObject answer = new JsonObject();
        JsonArray ranking = new JsonArray();
        JsonObject meItem = rankingItem(me, 0, 0);
        List<JsonObject> ranked = ranked(atcode, route);
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject item = rankingItem(ranked.get(i), i + 1, points(ranked.get(i), atcode, route));
            ranking.add(item);
            if (ranked.get(i) == me) {
                meItem = item;
            }
        }
        answer.add("ranking", ranking);
        answer.add("me", meItem);
        send(ex, 200, answer.toString());
    }

    /**
     * Registers the session with a social network's account, the body's one key (facebook, google,
     * twitter, linkedin, parse): an account registered before gives its user to the session; a new
     * one is joined to the session's user, and a guest becomes a user with the account's name,
     * email and picture. Answers the user as IamatUser ({id, data}).
     */
    private void register(HttpExchange ex) throws IOException {
        JsonObject me = user(ex);
        JsonObject body = body(ex).getAsJsonObject();
        if (body.size() != 1 || !body.entrySet().iterator().next().getValue().isJsonObject()) {
            send(ex, 400, "{\"error\":\"one social account expected\"}");
            return;
        }
        String network = body.keySet().iterator().next();
        JsonObject account = body.getAsJsonObject(network);
        String accountId = text(account, "id", "id_str");
        if (accountId == null) {
            send(ex, 400, "{\"error\":\"the account has no id\"}");
            return;
        }
        JsonObject user = registered.get(network + ":" + accountId);
        if (user == null) {
            user = me;
            registered.put(network + ":" + accountId, user);
            if (user.has("anonymous") && user.get("anonymous").getAsBoolean()) {
                String name = text(account, "name");
                String first = text(account, "first_name", "first-name");
                if (name == null && first != null) {
                    String last = text(account, "last_name", "last-name");
                    name = (first + " " + (last == null ? "" : last)).trim();
                }
                user.addProperty("name", name == null ? text(account, "email") : name);
                user.addProperty("email", text(account, "email"));
                user.addProperty("photo_url", text(account, "profile_image_url", "picture_url", "picture-url", "photo_url"));
                user.addProperty("anonymous", false);
            }
        }
        users.put(session(ex) == null || !users.containsKey(session(ex)) ? sessionOf(me) : session(ex), user);
        JsonObject answer = new JsonObject();
        answer.add("id", user.get("id"));
        answer.add("data", publicData(user));
        send(ex, 200, answer.toString());
    }

    /** The session whose user this is (one just started by this request). */
    private String sessionOf(JsonObject user) {
        for (Map.Entry<String, JsonObject> entry : users.entrySet()) {
            if (entry.getValue() == user) {
                return entry.getKey();
            }
        }
        throw new IllegalStateException("no session");
    }

    /**
     * The session user's teams of an atcode: the body marks each team id true (chosen) or false;
     * the user's "teams" keeps the chosen ones.
     */
    private void teams(HttpExchange ex, String atcode) throws IOException {
        JsonObject user = user(ex);
        if (atcode(atcode) == null) {
            send(ex, 404, "{\"error\":\"unknown atcode\"}");
            return;
        }
        if (!user.has("teams")) {
            user.add("teams", new JsonArray());
        }
        JsonArray teams = user.getAsJsonArray("teams");
        for (Map.Entry<String, JsonElement> team : body(ex).getAsJsonObject().entrySet()) {
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(team.getKey());
            teams.remove(id);
            if (team.getValue().getAsBoolean()) {
                teams.add(id);
            }
        }
        send(ex, 200, publicData(user).toString());
    }

    /** The first of these fields that the account holds as a non-empty string, or null. */
    private static String text(JsonObject account, String... fields) {
        for (String field : fields) {
            if (account.has(field) && account.get(field).isJsonPrimitive() && !account.get(field).getAsString().isEmpty()) {
                return account.get(field).getAsString();
            }
        }
        return null;
    }

    /** The session user's settings of an atcode: "update" writes the body's keys, "delete" drops them. */
    private void settings(HttpExchange ex, String action, String atcode) throws IOException {
        if (!action.equals("update") && !action.equals("delete")) {
            send(ex, 404, "{\"error\":\"unknown action\"}");
            return;
        }
        JsonObject user = user(ex);
        JsonObject body = body(ex).getAsJsonObject();
        if (!user.has("settings")) {
            user.add("settings", new JsonObject());
        }
        JsonObject all = user.getAsJsonObject("settings");
        if (!all.has(atcode)) {
            all.add(atcode, new JsonObject());
        }
        JsonObject settings = all.getAsJsonObject(atcode);
        for (Map.Entry<String, JsonElement> setting : body.entrySet()) {
            if (action.equals("update")) {
                settings.add(setting.getKey(), setting.getValue());
            } else {
                settings.remove(setting.getKey());
            }
        }
        send(ex, 200, user.toString());
    }

    /** A user's data with its points and position in the ranking route named by pointsType. */
    private void userInfo(HttpExchange ex, String id, String atcode, String pointsType) throws IOException {
        JsonObject found = null;
        for (JsonObject user : known) {
            if (user.get("id").getAsString().equals(id)) {
                found = user;
            }
        }
        for (JsonObject user : users.values()) {
            if (user.get("id").getAsString().equals(id)) {
                found = user;
            }
        }
        if (found == null || atcode(atcode) == null) {
            send(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        String route = pointsType == null ? "total" : pointsType;
        int position = ranked(atcode, route).indexOf(found) + 1;
        Long points = points(found, atcode, route);
        send(ex, 200, rankingItem(found, position, points == null ? 0 : points).toString());
    }

    static String query(HttpExchange ex, String name) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                }
            }
        }
        return null;
    }

    /** Media files are named "name.format.ext" by Atcode.Base; every format is the one file. */
    private void media(HttpExchange ex, String name) throws IOException {
        String[] parts = name.split("\\.");
        File file = new File(DATA, "media/" + (parts.length == 3 ? parts[0] + "." + parts[2] : name));
        if (!file.isFile()) {
            send(ex, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().add("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonElement body(HttpExchange ex) throws IOException {
        try (Reader reader = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static final Gson GSON = new Gson();
}
