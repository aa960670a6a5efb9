// Backend stand-in, the drawer app's sections: the media of an atcode by type and tags (its
// "medias" in the data file), the users' feedback (stored per atcode), and the web pages of the
// iframe sections (stubs/data/pages).
package com.ralvirix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Sections {

    private final Backend backend;
    private JsonObject atcodes;
    /** The feedback each atcode received: the user's id, the answer and its question. */
    public final Map<String, List<JsonObject>> feedback = new ConcurrentHashMap<>();

    Sections(Backend backend) {
        this.backend = backend;
    }

    void start(JsonObject data) {
        atcodes = data.getAsJsonObject("atcodes");
        feedback.clear();
    }

    boolean route(HttpExchange ex, String method, String[] p) throws IOException {
        if (p[0].equals("atcodes") && p.length == 4 && p[2].equals("medias") && method.equals("GET")) {
            medias(ex, p[1], p[3], Backend.queryList(ex, "tags"));
        } else if (p[0].equals("atcodes") && p.length == 3 && p[2].equals("feedback") && method.equals("POST")) {
            JsonObject post = Backend.body(ex).getAsJsonObject();
            post.add("userId", backend.user(ex).get("id"));
            feedback.computeIfAbsent(p[1], k -> new CopyOnWriteArrayList<>()).add(post);
            Backend.send(ex, 200, "{}");
        } else if (p[0].equals("pages") && p.length == 2 && method.equals("GET")) {
            page(ex, p[1]);
        } else {
            return false;
        }
        return true;
    }

    /** The atcode's media of this type with any of the tags (every one of the type without tags). */
    private void medias(HttpExchange ex, String atcode, String type, List<String> tags) throws IOException {
        JsonArray found = new JsonArray();
        JsonObject seeded = atcodes.has(atcode) ? atcodes.getAsJsonObject(atcode) : null;
        if (seeded != null && seeded.has("medias")) {
            for (JsonElement media : seeded.getAsJsonArray("medias")) {
                JsonObject item = media.getAsJsonObject();
                boolean tagged = tags.isEmpty();
                for (JsonElement tag : item.getAsJsonArray("tags")) {
                    tagged |= tags.contains(tag.getAsString());
                }
                if (item.get("type").getAsString().equals(type) && tagged) {
                    found.add(item);
                }
            }
        }
        Backend.send(ex, 200, found.toString());
    }

    private void page(HttpExchange ex, String name) throws IOException {
        File file = new File(Backend.DATA, "pages/" + name);
        if (!file.isFile()) {
            Backend.send(ex, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
