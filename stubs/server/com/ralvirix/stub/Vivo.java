// Part of the backend stand-in for tests and the start command: what the v1 live screen
// (InteractivoActivity) needs beyond the timeline routes. It adds the atcode "vivo" of
// stubs/data/vivo.json (its metadata, cards of every v1 kind, media, likes, comments) to the data
// the Backend serves, gives the users of the data file their points there, and serves the user's
// points per atcode and type and the recipes that recipe cards show.
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Vivo {

    private final JsonObject recipes;
    private final Map<String, JsonObject> users;
    private final List<JsonObject> known;

    /**
     * Adds the data file's atcodes and points to the Backend's data; users are the Backend's users
     * by session and known those of the data file, read when a request comes.
     */
    Vivo(JsonObject data, Map<String, JsonObject> users, List<JsonObject> known) throws IOException {
        this.users = users;
        this.known = known;
        JsonObject seed;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(Backend.DATA, "vivo.json").toPath()), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> atcode : seed.getAsJsonObject("atcodes").entrySet()) {
            data.getAsJsonObject("atcodes").add(atcode.getKey(), atcode.getValue());
        }
        for (Map.Entry<String, JsonElement> atcode : seed.getAsJsonObject("points").entrySet()) {
            for (JsonElement element : data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                JsonObject points = atcode.getValue().getAsJsonObject();
                if (points.has(user.get("id").getAsString())) {
                    if (!user.has("points")) {
                        user.add("points", new JsonObject());
                    }
                    user.getAsJsonObject("points").add(atcode.getKey(), points.get(user.get("id").getAsString()));
                }
            }
        }
        recipes = seed.getAsJsonObject("recipes");
        forgetVotes();
    }

    /** The v1 polls keep the user's answers in a static of the app, as a new process would not. */
    private static void forgetVotes() {
        try {
            java.lang.reflect.Field answered = Class.forName("com.ralvirix.interactivo.polls.models.Poll2").getField("pollAnsweredList");
            answered.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the request when it is one of these routes; false leaves it to the Backend. */
    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (p[0].equals("atcodes") && p.length == 4 && p[2].equals("points") && method.equals("GET")) {
            points(ex, p[1], p[3]);
        } else if (p[0].equals("atcodes") && p.length == 3 && p[2].equals("recipes") && method.equals("GET")) {
            recipe(ex, p[1], Backend.query(ex, "menu"), Backend.query(ex, "id"));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The session user's points in the atcode's ranking of that type, and the position they give
     * among the users who have points there (0 and 0 for a user without points).
     */
    private void points(HttpExchange ex, String atcode, String type) throws IOException {
        JsonObject me = users.get(Backend.session(ex));
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject user : known) {
            if (Backend.points(user, atcode, type) != null) {
                ranked.add(user);
            }
        }
        for (JsonObject user : users.values()) {
            if (Backend.points(user, atcode, type) != null && !ranked.contains(user)) {
                ranked.add(user);
            }
        }
        ranked.sort((a, b) -> Long.compare(Backend.points(b, atcode, type), Backend.points(a, atcode, type)));
        Long points = me == null ? null : Backend.points(me, atcode, type);
        JsonObject position = new JsonObject();
        position.addProperty("position", points == null ? 0 : ranked.indexOf(me) + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("points", points == null ? 0 : points);
        answer.add("me", position);
        Backend.send(ex, 200, answer.toString());
    }

    /** The recipe of a menu as a one-element list, as the recipe card reads it. */
    private void recipe(HttpExchange ex, String atcode, String menu, String id) throws IOException {
        JsonObject ofAtcode = recipes.has(atcode) ? recipes.getAsJsonObject(atcode) : new JsonObject();
        if (menu == null || id == null || !ofAtcode.has(menu) || !ofAtcode.getAsJsonObject(menu).has(id)) {
            Backend.send(ex, 404, "{\"error\":\"unknown recipe\"}");
            return;
        }
        JsonArray answer = ofAtcode.getAsJsonObject(menu).getAsJsonArray(id);
        Backend.send(ex, 200, answer.toString());
    }

    /**
     * Makes the session of the cookie header ("session=..;") the known user with that id, as a
     * sign-in would; the sign-in service itself is not rebuilt.
     */
    public void signIn(String cookies, String userId) {
        String session = null;
        for (String cookie : cookies.split(";")) {
            String[] kv = cookie.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("session")) {
                session = kv[1];
            }
        }
        for (JsonObject user : known) {
            if (user.get("id").getAsString().equals(userId) && session != null) {
                users.put(session, user);
                return;
            }
        }
        throw new IllegalArgumentException("no session or user " + userId);
    }
}
