/*
 * Stand-in for an addx camera's own server on its Wi-Fi hotspot (a device, not rebuilt): a small
 * WebSocket server on 127.0.0.1 that answers the app's hotspot commands from the camera's data
 * (getDeviceInfo, setApPassword, login with the hotspot password). start() points the app's
 * "addx.ap.url" setting at it.
 */
package standin.addx;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApCameraServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    public final String userSn;
    public final String serialNumber;
    public final String deviceName;
    public final String apSSID;
    /** The hotspot's password; setApPassword changes it. */
    public volatile String apPassword;
    /** The commands the app sent, in order. */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public ApCameraServer(String userSn, String serialNumber, String deviceName, String apSSID, String apPassword) {
        this.userSn = userSn;
        this.serialNumber = serialNumber;
        this.deviceName = deviceName;
        this.apSSID = apSSID;
        this.apPassword = apPassword;
    }

    public ApCameraServer start() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        System.setProperty("addx.ap.url", "ws://127.0.0.1:" + server.getLocalPort() + "/ap");
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "ap-camera-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ap-camera-server");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("addx.ap.url");
        if (server != null) server.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String key = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            if (key == null) return;
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // Each frame is answered on its own. The FIN bit is never read, and continuation
            // frames (opcode 0) fall through with no reply, so a text message a client splits over
            // several frames, as RFC 6455 allows, is not put back together here.
            while (true) {
                int b0 = in.read();
                if (b0 < 0) return;
                int b1 = in.read();
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] payload = new byte[(int) len];
                readFully(in, payload);
                if ((b1 & 0x80) != 0) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    frame(out, 8, payload);
                    return;
                } else if (opcode == 9) {
                    frame(out, 10, payload);
                } else if (opcode == 1) {
                    frame(out, 1, answer(new String(payload, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    private String answer(String text) throws JSONException {
        JSONObject request = new JSONObject(text);
        String cmd = request.optString("cmd");
        commands.add(cmd);
        JSONObject reply = new JSONObject().put("id", request.optInt("id")).put("code", 0).put("msg", "ok");
        switch (cmd) {
            case "getDeviceInfo":
                reply.put("data", new JSONObject().put("userSn", userSn).put("serialNumber", serialNumber)
                        .put("deviceName", deviceName).put("apSSID", apSSID).put("apPassword", apPassword));
                break;
            case "setApPassword":
                apPassword = request.optString("password");
                break;
            case "login":
                if (!request.optString("password").equals(apPassword)) reply.put("code", -1).put("msg", "wrong password");
                break;
            default:
                reply.put("code", -2).put("msg", "unknown command");
        }
        return reply.toString();
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        // Only the 7-bit and 16-bit length forms are written. RFC 6455 also defines the 8-byte
        // form (length byte 127) for payloads of 65536 bytes or more, and this writer never uses
        // it.
        if (payload.length < 126) {
            f.write(payload.length);
        } else {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length & 0xff);
        }
        f.write(payload);
        out.write(f.toByteArray());
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c == '\n') return sb.toString().replace("\r", "");
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int off = 0;
        while (off < buffer.length) {
            int n = in.read(buffer, off, buffer.length - off);
            if (n < 0) throw new IOException("closed");
            off += n;
        }
    }
}
