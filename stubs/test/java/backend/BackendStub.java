/* Stand-in for the cloud backend: a small HTTP server on 127.0.0.1 with an in-memory store, started by the tests. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Does the work of the paths the app posts to: /8/create, /8/find, /8/timestamp,
 * /8/login_or_signup, /8/reset, /8/email_verify and /8/push. A success answers 200 with the data;
 * a failure answers 400 with {"code", "error"}.
 */
public class BackendStub {
    private final HttpServer server;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> lastParams = new HashMap<>();
    private int nextId;

    private BackendStub() throws IOException {
        // Port 0 makes the system pick a free port, so callers learn the address only from url()
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start() throws IOException {
        return new BackendStub();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Stores a row, giving it an objectId and createdAt. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        row.addProperty("objectId", "id" + ++nextId);
        row.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        rows(table).add(row);
        return row;
    }

    /** The params of the last request to this path. */
    public synchronized JsonObject lastParams(String path) {
        return lastParams.get(path);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).getAsJsonObject();
        lastParams.put(path, params);
        JsonObject data = params.has("data") ? params.getAsJsonObject("data") : new JsonObject();
        JsonObject answer = new JsonObject();
        int status = 200;
        switch (path) {
            case "/8/create":
                JsonObject row = insert(params.get("c").getAsString(), data.deepCopy());
                answer.add("objectId", row.get("objectId"));
                answer.add("createdAt", row.get("createdAt"));
                break;
            case "/8/find":
                JsonArray results = new JsonArray();
                for (JsonObject candidate : rows(params.get("c").getAsString())) {
                    if (matches(candidate, params.getAsJsonObject("where"))) {
                        results.add(candidate);
                    }
                }
                answer.add("results", results);
                break;
            case "/8/timestamp":
                answer.addProperty("S", System.currentTimeMillis() / 1000);
                break;
            case "/8/login_or_signup":
                answer = loginOrSignup(data.getAsJsonObject("authData"));
                break;
            case "/8/reset":
            case "/8/email_verify":
                JsonObject where = new JsonObject();
                where.add("email", data.get("email"));
                if (rows("_User").stream().anyMatch(user -> matches(user, where))) {
                    answer.addProperty("msg", "ok");
                } else {
                    status = 400;
                    answer.addProperty("code", 205);
                    answer.addProperty("error", "no user found with email " + data.get("email"));
                }
                break;
            case "/8/push":
                insert("_Push", data.deepCopy());
                answer.addProperty("msg", "ok");
                break;
            default:
                status = 400;
                answer.addProperty("code", 404);
                answer.addProperty("error", "unknown path " + path);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            // Only exact JSON equality per key is checked: a key missing from the row compares
            // against null and fails, and an empty where matches every row.
            if (!condition.getValue().equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** The _User whose auth data holds the same entry for one of the given platforms, else a new one. */
    private JsonObject loginOrSignup(JsonObject authData) {
        JsonObject user = null;
        for (JsonObject candidate : rows("_User")) {
            JsonObject known = candidate.getAsJsonObject("authData");
            for (String platform : authData.keySet()) {
                // A later matching row overwrites an earlier one, so the last stored user sharing
                // any one platform entry is returned.
                if (known != null && authData.get(platform).equals(known.get(platform))) {
                    user = candidate;
                }
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("username", UUID.randomUUID().toString());
            user.add("authData", authData);
            insert("_User", user);
        }
        user.addProperty("sessionToken", UUID.randomUUID().toString());
        return user;
    }
}
