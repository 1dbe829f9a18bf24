/*
 * Stand-in for the app's own servers (www.ownserver.example and the other hosts that the own HTTP code
 * names): not the real service, but a small HTTP server on 127.0.0.1 that keeps its state in memory and
 * answers each path the app calls from that state. Tests and the start command start it; the own HTTP
 * code (LongSeNetClient's OkHttp client) reaches it through the "ownserver.url" setting.
 */
package standin.ownserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OwnServer {

    /** The request as the server saw it: original host, path, query and form or JSON body. */
    public static final class Call {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, String> headers;
        /** The body as it came (a multipart upload's file bytes included). */
        public final byte[] bytes;

        Call(String host, String path, String method, Map<String, String> query, byte[] bytes, Map<String, String> headers) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.query = query;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.headers = headers;
            this.bytes = bytes;
        }

        /** A parameter from the query string or from a form-encoded body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : parseQuery(body).get(name);
        }
    }

    /** Answers one path; the returned text is the response body (JSON). */
    public interface Route {
        String answer(Call call) throws Exception;
    }

    /** The one place for the server's state; parts add what their routes keep. */
    public static final class State {
        /** Accounts by user name (email or phone number). */
        public final Map<String, AccountRoutes.Account> accounts = new ConcurrentHashMap<>();
        /** Session id -> user name ("" until a login). */
        public final Map<String, String> sessions = new ConcurrentHashMap<>();
        /** The last verification code "sent" to each user name. */
        public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
        /** Addx login tokens handed out, with their user id. */
        public final Map<String, String> addxTokens = new ConcurrentHashMap<>();
        /** The app version the server offers: the app's own (its manifest), so no update until a test offers a newer one. */
        public final Map<String, Object> appVersion = new ConcurrentHashMap<>(Map.of(
                "version_name", "1.0.0", "version_code", "1", "is_auditing", 0, "message", ""));
        /** A new email or phone waiting for its binding code, by user name. */
        public final Map<String, String> pendingBinds = new ConcurrentHashMap<>();
        /** Feedback messages, in the order they came. */
        public final List<org.json.JSONObject> feedbacks = new CopyOnWriteArrayList<>();
        /** Bodies of uploaded pictures. */
        public final List<String> uploads = new CopyOnWriteArrayList<>();
        /** Uploaded pictures served at their path on the statics host (a GET of the path answers the picture). */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** Bodies of uploaded log files. */
        public final List<String> uploadedLogs = new CopyOnWriteArrayList<>();
        /** The device types offered when adding a device (DeviceRoutes), in the fields of DeviceTypesBean. */
        public final List<org.json.JSONObject> deviceTypes = new CopyOnWriteArrayList<>();
        /** The type picked for each device: serial number -> dp_id. */
        public final Map<String, String> devicePictures = new ConcurrentHashMap<>();
        /** The 4G cards in devices, by serial number. */
        public final Map<String, DeviceRoutes.SimCard> simCards = new ConcurrentHashMap<>();
        /** The user each added device was registered to: serial number -> user id. */
        public final Map<String, String> deviceAreas = new ConcurrentHashMap<>();
        /** Cloud plan catalogues by commodity type (1 and 4 own cloud, 3 A4x): {event: [groups], stream: [groups]},
         *  a group {title, sub_title, list: [{c_id, commodity_name, commodity_des, free, life_cycle, service_cycle,
         *  google_id, prices: [{currency, price, description, advertisement, ad_position}]}]} (CloudRoutes). */
        public final Map<Integer, org.json.JSONObject> cloudPlans = new ConcurrentHashMap<>(CloudRoutes.defaultPlans());
        /** iot ids of the devices whose cloud storage the own server keeps itself (commodity type 4). */
        public final java.util.Set<String> selfCloudStorage = ConcurrentHashMap.newKeySet();
        /** The recordings kept on the own cloud (RecordRoutes). */
        public final List<RecordRoutes.Record> cloudRecords = new CopyOnWriteArrayList<>();
        /** Orders of cloud and 4G plans, oldest first. */
        public final List<CloudRoutes.Order> orders = new CopyOnWriteArrayList<>();
        /** Redeem codes: code -> {password, c_id, commodity_type}. */
        public final Map<String, org.json.JSONObject> redeemCodes = new ConcurrentHashMap<>();
        /** 4G data packages: {c_id, description, advertisement, price, life_cycle, google_id}. */
        public final List<org.json.JSONObject> iotCardPlans = new CopyOnWriteArrayList<>(CloudRoutes.defaultIotCardPlans());
        /** The 4G plan in use per device serial number, in the fields of Device4gManagementBean. */
        public final Map<String, org.json.JSONObject> flowPlans = new ConcurrentHashMap<>();
        /** Real-name details sent for 4G cards: ICCID -> {name, card_no}. */
        public final Map<String, org.json.JSONObject> realNames = new ConcurrentHashMap<>();
        /** Push (TPNS) tokens by user id. */
        public final Map<String, String> tpnsTokens = new ConcurrentHashMap<>();
    }

    public static final State state = new State();
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();

    static {
        AccountRoutes.register();
        DeviceRoutes.register();
        CloudRoutes.register();
        RecordRoutes.register();
    }
    private static HttpServer server;

    private OwnServer() {
    }

    public static void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : "/" + path, route);
    }

    /** Starts the server once, on a free port of 127.0.0.1, and points the "ownserver.url" setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", OwnServer::serve);
            server.start();
            System.setProperty("ownserver.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty("ownserver.url");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        java.net.URI uri = exchange.getRequestURI();
        // A path that starts with "//" (".example//consumer/...") reads as an authority: put it back.
        String path = uri.getRawAuthority() != null && uri.getScheme() == null
                ? "/" + uri.getRawAuthority() + uri.getPath() : uri.getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String host = headers.getOrDefault("x-original-host", "");
        Call call = new Call(host, path, exchange.getRequestMethod(), parseQuery(exchange.getRequestURI().getRawQuery()),
                read(exchange.getRequestBody()), headers);
        Route route = routes.get(path);
        byte[] file = state.files.get(path);
        int status = 200;
        String answer;
        try {
            if (file != null) {
                answer = "";  // the picture itself is sent
            } else if (route == null) {
                status = 404;
                answer = "{\"code\":404,\"msg\":\"no such path: " + path + "\"}";
            } else {
                answer = route.answer(call);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        byte[] out = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static Map<String, String> parseQuery(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || text.trim().startsWith("{")) {
            return out;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        return out;
    }
}
