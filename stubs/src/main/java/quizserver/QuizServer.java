/*
 * Replacement for the quiz API server behind QuizService (not reachable from here). It answers
 * POST prod/ with a body {operation, tableName, payload: {Item: {...}}}: it appends the Item as one JSON
 * line to its store file and answers {"ResponseMetadata": {"HTTPStatusCode": 200}}; a body with no
 * payload Item gets 400, and a store that can't be written 500, in the same shape.
 * Run: java -cp <classes and gson> quizserver.QuizServer [port] [store file]
 */
package quizserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class QuizServer {
    private final HttpServer server;
    private final File store;

    public QuizServer(int port, File store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/prod/", this::handle);
        server.start();
    }

    /** The base URL the app's quiz setting should name. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The Items stored so far, in the order they came. */
    public List<JsonObject> items() throws IOException {
        List<JsonObject> items = new ArrayList<>();
        if (store.isFile()) {
            for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                items.add(new JsonParser().parse(line).getAsJsonObject());
            }
        }
        return items;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            status = store(exchange);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("HTTPStatusCode", status);
        JsonObject answer = new JsonObject();
        answer.add("ResponseMetadata", metadata);
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private int store(HttpExchange exchange) {
        JsonElement item;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = new JsonParser().parse(in);
            JsonElement payload = body.isJsonObject() ? body.getAsJsonObject().get("payload") : null;
            item = payload != null && payload.isJsonObject() ? payload.getAsJsonObject().get("Item") : null;
        } catch (Exception e) {
            item = null;
        }
        if (item == null || !item.isJsonObject()) {
            return 400;
        }
        synchronized (this) {
            try (Writer out = new FileWriter(store, true)) {
                out.write(item.toString() + "\n");
            } catch (IOException e) {
                return 500;
            }
        }
        return 200;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File store = new File(args.length > 1 ? args[1] : "quiz-items.jsonl");
        QuizServer server = new QuizServer(port, store);
        System.out.println("Quiz server at " + server.baseUrl() + " storing to " + store.getAbsolutePath());
    }
}
