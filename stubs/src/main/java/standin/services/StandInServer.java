// Stand-in for the outside services the mod calls (not the real services): PiShock's operate API, Modrinth's version list and an analytics receiver, on 127.0.0.1.
package standin.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StandInServer implements AutoCloseable {
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final String path;

    protected StandInServer(int port, String path) {
        this.path = path;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext(path, this::exchange);
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + path; }

    protected abstract Answer answer(URI uri, String body) throws IOException;

    private void exchange(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Answer answer;
        try {
            answer = answer(exchange.getRequestURI(), body);
        } catch (RuntimeException e) {
            answer = new Answer(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.body().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.status(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    protected Answer log(String request, String name, Answer answer) {
        received.add(request);
        System.out.println("[" + name + "] " + request + " -> " + answer.status() + " " + answer.body());
        return answer;
    }

    @Override
    public void close() { http.stop(0); }

    protected record Answer(int status, String body) {}

    public static class PiShock extends StandInServer {
        private final String username, apiKey, code;

        public PiShock(int port, String username, String apiKey, String code) {
            super(port, "/api/apioperate");
            this.username = username;
            this.apiKey = apiKey;
            this.code = code;
        }

        @Override
        protected Answer answer(URI uri, String body) {
            JsonObject op = JsonParser.parseString(body).getAsJsonObject();
            for (String field : List.of("Username", "Apikey", "Code", "Name", "Op", "Duration", "Intensity")) {
                if (!op.has(field)) return log(body, "pishock", new Answer(400, "Missing " + field));
            }
            int kind = op.get("Op").getAsInt(), duration = op.get("Duration").getAsInt(), intensity = op.get("Intensity").getAsInt();
            String text = !username.equals(op.get("Username").getAsString()) || !apiKey.equals(op.get("Apikey").getAsString()) ? "Not Authorized."
                    : !code.equals(op.get("Code").getAsString()) ? "This code doesn't exist."
                    : kind < 0 || kind > 2 ? "Invalid Op."
                    : intensity < 1 || intensity > 100 ? "Intensity must be between 1 and 100."
                    : duration < 1 || duration > 15 ? "Duration must be between 1 and 15."
                    : "Operation Succeeded.";
            return log(body, "pishock", new Answer(200, text));
        }
    }

    public static class VersionList extends StandInServer {
        private final Path file;
        public volatile int status = 200;

        public VersionList(int port, Path file) {
            super(port, "/v2/project/boykisser/version");
            this.file = file;
        }

        @Override
        protected Answer answer(URI uri, String body) throws IOException {
            if (!Files.exists(file)) return log(uri.toString(), "versions", new Answer(404, ""));
            String text = Files.readString(file);
            JsonElement all;
            try {
                all = JsonParser.parseString(text);
            } catch (JsonParseException e) {
                // A file that is not JSON is sent back unchanged with the set status, whereas
                // Modrinth always answers this endpoint with JSON.
                return log(uri.toString(), "versions", new Answer(status, text));
            }
            JsonArray loaders = null, gameVersions = null, out = new JsonArray();
            // Only loaders and game_versions filter the list in this stub; Modrinth also accepts a
            // featured parameter, which is ignored here.
            for (String pair : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("loaders")) loaders = JsonParser.parseString(kv[1]).getAsJsonArray();
                if (kv[0].equals("game_versions")) gameVersions = JsonParser.parseString(kv[1]).getAsJsonArray();
            }
            for (JsonElement version : all.getAsJsonArray()) {
                if (matches(version, "loaders", loaders) && matches(version, "game_versions", gameVersions)) out.add(version);
            }
            return log(uri.toString(), "versions", new Answer(status, out.toString()));
        }

        private static boolean matches(JsonElement version, String field, JsonArray wanted) {
            if (wanted == null) return true;
            JsonElement have = version.isJsonObject() ? version.getAsJsonObject().get(field) : null;
            if (have == null || !have.isJsonArray()) return false;
            for (JsonElement value : wanted) if (have.getAsJsonArray().contains(value)) return true;
            return false;
        }
    }

    public static class AnalyticsReceiver extends StandInServer {
        public volatile int status;
        public volatile long delayMillis;

        public AnalyticsReceiver(int port, int status) {
            super(port, "/analytics");
            this.status = status;
        }

        @Override
        protected Answer answer(URI uri, String body) {
            Answer answer = log(body, "analytics", new Answer(status, ""));
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return answer;
        }
    }
}
