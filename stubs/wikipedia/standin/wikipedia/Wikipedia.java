/*
 * Stand-in for Wikipedia's query API (w/api.php?action=query&prop=extracts|pageimages&titles=...), which
 * the bird analysis asks for a bird's introduction and picture: not the real service, but a small HTTP
 * server on 127.0.0.1 that answers from the pages stored in it, per language. start() points the
 * "wikipedia.url" setting at it (the language is the first part of the path).
 */
package standin.wikipedia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Wikipedia {
    /** language -> title -> {introduction, picture url} */
    public static final Map<String, Map<String, String[]>> pages = new HashMap<>();
    private static HttpServer server;

    private Wikipedia() {
    }

    /** Starts the server once, on a free port of 127.0.0.1, and points the "wikipedia.url" setting at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Wikipedia::serve);
            server.start();
            System.setProperty("wikipedia.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/%1$s");
        }
    }

    /** Stores a page of a language: its introduction and its picture (null for none). */
    public static synchronized void addPage(String language, String title, String extract, String picture) {
        pages.computeIfAbsent(language, k -> new HashMap<>()).put(title, new String[]{extract, picture});
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String language = exchange.getRequestURI().getPath().split("/")[1];
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] out;
        try {
            out = answer(language, query.get("titles"), query.get("prop")).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            out = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The query's pages: the asked page with its extract or thumbnail, or a "missing" page under id -1. */
    private static synchronized JSONObject answer(String language, String title, String prop) throws JSONException {
        JSONObject page = new JSONObject().put("ns", 0).put("title", title);
        String[] stored = pages.getOrDefault(language, new HashMap<>()).get(title);
        String id = "-1";
        if (stored == null) {
            page.put("missing", "");
        } else {
            id = String.valueOf(Math.abs(title.hashCode()));
            page.put("pageid", Long.parseLong(id));
            if ("extracts".equals(prop)) page.put("extract", stored[0]);
            if ("pageimages".equals(prop) && stored[1] != null) {
                page.put("thumbnail", new JSONObject().put("source", stored[1]).put("width", 300).put("height", 300));
            }
        }
        return new JSONObject().put("batchcomplete", "").put("query", new JSONObject().put("pages", new JSONObject().put(id, page)));
    }
}
