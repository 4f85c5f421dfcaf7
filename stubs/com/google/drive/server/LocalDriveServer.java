package com.google.drive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive server (the Drive v3 REST API), which the app's real Drive client
 * (google-api-services-drive over NetHttpTransport) talks to. It is a real HTTP server on 127.0.0.1
 * that keeps files in memory and speaks enough of Drive v3 for the app's three calls:
 * files.list (spaces=appDataFolder; orderBy "... desc" gives the newest first), files.create as the
 * client sends it (a resumable upload: POST /upload/drive/v3/files?uploadType=resumable with the
 * metadata, then PUT the content to the returned Location) and files.get with alt=media. Request
 * bodies may be gzip-encoded, as the client sends them. Anything else gets 400 or 404.
 * The app's one setting is the Drive client's root URL, the system property drive.rootUrl (default
 * http://127.0.0.1:8181/): start() serves on a free port and sets that property to its own URL.
 */
public class LocalDriveServer implements HttpHandler {

    public static final String ROOT_URL_PROPERTY = "drive.rootUrl";

    /**
     * One stored file; appData is true for a file in the app-data space.
     */
    public static class StoredFile {
        public final String id;
        public final String name;
        public final String mimeType;
        public final boolean appData;
        public final byte[] content;

        StoredFile(String name, String mimeType, boolean appData, byte[] content) {
            this.id = UUID.randomUUID().toString();
            this.name = name;
            this.mimeType = mimeType;
            this.appData = appData;
            this.content = content;
        }
    }

    private final HttpServer server;
    private final String rootUrl;
    /**
     * Oldest first.
     */
    private final List<StoredFile> files = new ArrayList<>();
    private final Map<String, JsonObject> uploadMetadata = new HashMap<>();

    private LocalDriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Serves on a free port and points the app's Drive client at it.
     */
    public static LocalDriveServer start() throws IOException {
        LocalDriveServer driveServer = new LocalDriveServer();
        System.setProperty(ROOT_URL_PROPERTY, driveServer.rootUrl);
        return driveServer;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(ROOT_URL_PROPERTY);
    }

    public synchronized List<StoredFile> getFiles() {
        return new ArrayList<>(files);
    }

    public synchronized StoredFile addFile(String name, String mimeType, boolean appData, byte[] content) {
        StoredFile file = new StoredFile(name, mimeType, appData, content);
        files.add(file);
        return file;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // No Authorization header is read, so requests without credentials are served, where Drive
        // answers them with 401.
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                list(exchange, query);
            } else if (path.startsWith("/drive/v3/files/") && method.equals("GET")) {
                get(exchange, path.substring("/drive/v3/files/".length()));
            } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
                upload(exchange, method, query);
            } else {
                sendError(exchange, 400, "Unsupported request " + method + " " + path);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * q, pageSize and fields are not read: every file in the asked spaces comes back in one page
     * with only kind, id, name and mimeType, where Drive filters by q and pages its results.
     */
    private synchronized void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        String spaces = query.containsKey("spaces") ? query.get("spaces") : "drive";
        String orderBy = query.get("orderBy");
        List<StoredFile> listed = new ArrayList<>();
        for (StoredFile file : files) {
            if (spaces.contains(file.appData ? "appDataFolder" : "drive")) {
                listed.add(file);
            }
        }
        // Drive sorts by the fields orderBy names; here the field is ignored, and any value ending
        // in desc only reverses storage order.
        if (orderBy != null && orderBy.endsWith("desc")) {
            Collections.reverse(listed);
        }
        JsonArray array = new JsonArray();
        for (StoredFile file : listed) {
            array.add(describe(file));
        }
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.addProperty("incompleteSearch", false);
        result.add("files", array);
        sendJson(exchange, 200, result);
    }

    /**
     * The file's content, as files.get with alt=media gives it.
     */
    private synchronized void get(HttpExchange exchange, String id) throws IOException {
        // Content comes back for any GET on a file id, with or without alt=media, while Drive
        // returns the metadata JSON unless alt=media is given.
        for (StoredFile file : files) {
            if (file.id.equals(id)) {
                exchange.getResponseHeaders().set("Content-Type", file.mimeType);
                exchange.sendResponseHeaders(200, file.content.length == 0 ? -1 : file.content.length);
                exchange.getResponseBody().write(file.content);
                return;
            }
        }
        sendError(exchange, 404, "File not found: " + id);
    }

    /**
     * POST starts an upload session with the file's metadata; the PUT to the session brings the
     * content and creates the file.
     */
    private synchronized void upload(HttpExchange exchange, String method, Map<String, String> query) throws IOException {
        InputStream in = exchange.getRequestBody();
        byte[] body = readAll("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in);
        if (method.equals("POST")) {
            String uploadId = UUID.randomUUID().toString();
            String json = new String(body, StandardCharsets.UTF_8);
            uploadMetadata.put(uploadId, json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject());
            exchange.getResponseHeaders().set("Location", rootUrl + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        // The whole content must come in one PUT, and its session is gone after that PUT even when
        // it is refused; Drive also takes chunked PUTs with Content-Range.
        JsonObject metadata = uploadMetadata.remove(query.get("upload_id"));
        if (!method.equals("PUT") || metadata == null) {
            sendError(exchange, 400, "Bad upload request");
            return;
        }
        String name = metadata.has("name") ? metadata.get("name").getAsString() : "Untitled";
        String mimeType = metadata.has("mimeType") ? metadata.get("mimeType").getAsString() : "application/octet-stream";
        boolean appData = metadata.has("parents") && metadata.get("parents").toString().contains("appDataFolder");
        sendJson(exchange, 200, describe(addFile(name, mimeType, appData, body)));
    }

    private static JsonObject describe(StoredFile file) {
        JsonObject object = new JsonObject();
        object.addProperty("kind", "drive#file");
        object.addProperty("id", file.id);
        object.addProperty("name", file.name);
        object.addProperty("mimeType", file.mimeType);
        return object;
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject result = new JsonObject();
        result.add("error", error);
        sendJson(exchange, code, result);
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
