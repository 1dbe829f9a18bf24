/*
 * Stand-in for the addx cloud's REST node that the WebRTC player SDK calls itself
 * (com.a4x.player.internal.RestApiClient): not the real service, but a small HTTP server on 127.0.0.1
 * that answers from AddxCloud.state. Tests and the start command start it; the "addx.node.url"
 * setting that start() sets points the player's node URL at it. Answers are {result, msg, data}; a
 * request without a token gets -1025, one with an unknown token -1023. It also serves the event videos'
 * playlists (/video/<traceId>.m3u8), the addresses AddxCloud gives its records.
 */
package standin.addx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.ai.addx.model.DeviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AddxNodeServer {
    private static HttpServer server;

    private AddxNodeServer() {
    }

    /** Starts the server once, on a free port of 127.0.0.1, and points the "addx.node.url" setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", AddxNodeServer::serve);
            server.start();
            System.setProperty("addx.node.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty("addx.node.url");
    }

    /** The address of an event video's playlist on this server, which it starts if need be. */
    static String videoUrl(String traceId) {
        try {
            return start() + "/video/" + traceId + ".m3u8";
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** An event video's playlist: its period in segments of up to ten seconds; null for an unknown video. */
    private static String playlist(String path) {
        synchronized (AddxCloud.class) {
            for (com.ai.addx.model.RecordBean r : AddxCloud.state.records) {
                if (path.equals("/video/" + r.getTraceId() + ".m3u8")) {
                    StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
                    for (int t = 0; t < r.getPeriod(); t += 10) {
                        m3u8.append("#EXTINF:").append(Math.min(10, r.getPeriod() - t)).append(".0,\nseg").append(t / 10).append(".ts\n");
                    }
                    return m3u8.append("#EXT-X-ENDLIST\n").toString();
                }
            }
        }
        return null;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String answer;
        if (exchange.getRequestURI().getPath().startsWith("/video/")) {
            String m3u8 = playlist(exchange.getRequestURI().getPath());
            byte[] out = m3u8 == null ? new byte[0] : m3u8.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
            exchange.sendResponseHeaders(m3u8 == null ? 404 : 200, m3u8 == null ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
            return;
        }
        try {
            answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("Authorization"),
                    new JSONObject(read(exchange.getRequestBody()))).toString();
        } catch (JSONException e) {
            answer = "{\"result\":-1,\"msg\":\"bad request\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject answer(String path, String token, JSONObject body) throws JSONException {
        if (token == null || token.isEmpty()) {
            return result(-1025, "token missing", null);
        }
        if (path.startsWith("/report/live/")) {
            AddxCloud.state.liveReports.add(new String[]{path.substring("/report/live/".length()), body.toString()});
            return result(0, "ok", null);
        }
        String serialNumber = body.optString("serialNumber");
        switch (path) {
            case "/device/getWebrtcTicket": {
                AddxCloud.Result<String> ticket = AddxCloud.webrtcTicket(token, serialNumber,
                        body.optBoolean("verifyDormancyStatus"));
                if (!ticket.ok()) {
                    return refused(ticket);
                }
                String id = ticket.data;
                JSONArray ice = new JSONArray()
                        .put(new JSONObject().put("url", "stun:signal.addx.standin:3478"))
                        .put(new JSONObject().put("url", "turn:signal.addx.standin:3478").put("username", id)
                                .put("credential", UUID.randomUUID().toString()));
                return result(0, "ok", new JSONObject().put("id", id).put("traceId", UUID.randomUUID().toString())
                        .put("signalServer", "wss://signal.addx.standin/websocket?clientId=" + id + "&serialNumber=" + serialNumber)
                        .put("signalServerIpAddress", "127.0.0.1").put("iceServer", ice));
            }
            case "/device/selectsingledevice": {
                AddxCloud.Result<DeviceBean> device = AddxCloud.device(token, serialNumber);
                if (!device.ok()) {
                    return refused(device);
                }
                DeviceBean d = device.data;
                return result(0, "ok", new JSONObject().put("awake", d.getAwake()).put("online", d.getOnline())
                        .put("modelNo", d.getDeviceModel() != null && d.getDeviceModel().modelName != null
                                ? d.getDeviceModel().modelName : "")
                        .put("firmwareId", d.getFirmwareId() != null ? d.getFirmwareId() : "")
                        .put("deviceStatus", d.getStatusCode()).put("firmwareStatus", d.getFirmwareStatus()));
            }
            default:
                return result(-1, "no such path: " + path, null);
        }
    }

    /** A refusal of the cloud; an unknown token is a login that expired, as the player reads it. */
    private static JSONObject refused(AddxCloud.Result<?> refusal) throws JSONException {
        return result(refusal.code == AddxCloud.TOKEN_INVALID ? -1023 : refusal.code, refusal.msg, null);
    }

    private static JSONObject result(int result, String msg, JSONObject data) throws JSONException {
        JSONObject out = new JSONObject().put("result", result).put("msg", msg);
        if (data != null) {
            out.put("data", data);
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString(StandardCharsets.UTF_8.name());
    }
}
