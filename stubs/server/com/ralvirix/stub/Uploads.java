// Part of the backend stand-in: the upload hosts the app reaches through its settings. S3
// (s3_endpoint: path-style PUT and GET of /s3/{bucket}/{key}) and the YouTube Data API's
// resumable video upload (youtube_root_url: POST then PUT of /upload/youtube/v3/videos). What is
// uploaded is kept in memory for the tests to check.
package com.ralvirix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class Uploads {

    /** An object stored in a bucket. */
    public static class StoredObject {
        public final String contentType;
        public final byte[] bytes;

        StoredObject(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A video published through the YouTube upload: the video resource and its bytes. */
    public static class Video {
        public final JsonObject resource;
        public final byte[] bytes;

        Video(JsonObject resource, byte[] bytes) {
            this.resource = resource;
            this.bytes = bytes;
        }
    }

    /** Bucket objects by "bucket/key". */
    public final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    /** Published videos, in upload order. */
    public final List<Video> videos = Collections.synchronizedList(new ArrayList<Video>());

    /** Resumable upload sessions by upload_id: the video resource sent first, the bytes so far. */
    private final Map<String, JsonObject> sessionResources = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> sessionBytes = new ConcurrentHashMap<>();

    /** PUT stores the body under bucket/key and answers its MD5 as the ETag; GET gives it back. */
    void s3(HttpExchange ex, String method, String bucket, String key) throws IOException {
        String name = bucket + "/" + key;
        if (method.equals("PUT")) {
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(name, new StoredObject(type != null ? type : "application/octet-stream", body));
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else if (method.equals("GET") && objects.containsKey(name)) {
            StoredObject object = objects.get(name);
            ex.getResponseHeaders().add("Content-Type", object.contentType);
            ex.sendResponseHeaders(200, object.bytes.length == 0 ? -1 : object.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(object.bytes);
            }
        } else {
            Backend.send(ex, 404, "");
        }
    }

    /**
     * POST opens a session for the video resource in the body and answers its address in
     * Location. Each PUT to that address adds the chunk its Content-Range places; while the total
     * is not reached it answers 308 with the Range received, then publishes the video and answers
     * it.
     */
    void youtubeUpload(HttpExchange ex, String method, String query) throws IOException {
        String uploadId = param(query, "upload_id");
        if (method.equals("POST") && "resumable".equals(param(query, "uploadType"))) {
            JsonElement resource = new JsonParser().parse(new String(body(ex), StandardCharsets.UTF_8));
            String id = UUID.randomUUID().toString();
            sessionResources.put(id, resource.isJsonObject() ? resource.getAsJsonObject() : new JsonObject());
            sessionBytes.put(id, new ByteArrayOutputStream());
            ex.getResponseHeaders().add("Location", Backend.HOST + "upload/youtube/v3/videos?uploadType=resumable&upload_id=" + id);
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else if (method.equals("PUT") && uploadId != null && sessionBytes.containsKey(uploadId)) {
            ByteArrayOutputStream received = sessionBytes.get(uploadId);
            byte[] chunk = body(ex);
            String range = ex.getRequestHeaders().getFirst("Content-Range");
            long total = -1;
            if (range != null) {
                String[] parts = range.substring(range.indexOf(' ') + 1).split("/");
                if (!parts[0].equals("*") && Long.parseLong(parts[0].split("-")[0]) != received.size()) {
                    Backend.send(ex, 400, "{\"error\":\"chunk out of order\"}");
                    return;
                }
                total = parts[1].equals("*") ? -1 : Long.parseLong(parts[1]);
            }
            received.write(chunk);
            if (total < 0 || received.size() < total) {
                if (received.size() > 0) {
                    ex.getResponseHeaders().add("Range", "bytes=0-" + (received.size() - 1));
                }
                ex.sendResponseHeaders(308, -1);
                ex.close();
                return;
            }
            JsonObject video = publish(sessionResources.remove(uploadId), sessionBytes.remove(uploadId).toByteArray());
            Backend.send(ex, 200, video.toString());
        } else {
            Backend.send(ex, 404, "{\"error\":\"no upload session\"}");
        }
    }

    /** The published video as YouTube answers it: an id, the snippet and status sent, no views. */
    private JsonObject publish(JsonObject sent, byte[] bytes) {
        JsonObject video = new JsonObject();
        video.addProperty("kind", "youtube#video");
        video.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 11));
        video.add("snippet", sent.has("snippet") ? sent.get("snippet") : new JsonObject());
        JsonObject status = sent.has("status") ? sent.getAsJsonObject("status") : new JsonObject();
        status.addProperty("uploadStatus", "uploaded");
        video.add("status", status);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", "0");
        video.add("statistics", statistics);
        videos.add(new Video(video, bytes));
        return video;
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length == 2 ? kv[1] : "";
            }
        }
        return null;
    }

    /** The request body, unzipped when the client sent it gzip-encoded (the Google client does). */
    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return read(in);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
