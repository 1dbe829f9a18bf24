/*
 * Stand-in for the addx signal server (the websocket server that relays WebRTC offers, answers and ICE
 * candidates between an app and a camera): not the real service, and no sockets. Player connections
 * (com.a4x.player.internal.A4xSignal) and cameras (CameraDevice) meet here in process. A player
 * connects with the client id and serial number of a WebRTC ticket that the addx cloud stand-in
 * handed out; an online camera answers its connect with PEER_IN. Close codes: 3002 too many viewers of
 * one camera, 3004 a second connection of one client id, 4001 no such ticket.
 */
package standin.a4x;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.addx.AddxCloud;

public final class SignalServer {

    /** A connected player: what the server sends it. */
    public interface Client {
        void deliver(String event, byte[] body);

        void close(int code);
    }

    static final int MAX_VIEWERS = 4;
    /** Connected players: client id and serial number of the device they watch. */
    private static final Map<Client, String[]> CLIENTS = new ConcurrentHashMap<>();

    private SignalServer() {
    }

    /** 0 when the player is connected, else the close code. */
    public static synchronized int connect(Client client, String host, String path) {
        Map<String, String> query = query(path);
        String clientId = query.get("clientId");
        String serialNumber = query.get("serialNumber");
        if (clientId == null || serialNumber == null
                || !serialNumber.equals(AddxCloud.state.webrtcTickets.get(clientId))) {
            return 4001;
        }
        int viewers = 0;
        for (String[] other : CLIENTS.values()) {
            if (other[0].equals(clientId)) {
                return 3004;
            }
            if (other[1].equals(serialNumber)) {
                viewers++;
            }
        }
        if (viewers >= MAX_VIEWERS) {
            return 3002;
        }
        CLIENTS.put(client, new String[]{clientId, serialNumber});
        if (CameraDevice.of(serialNumber) != null) {
            client.deliver("PEER_IN", serialNumber.getBytes(StandardCharsets.UTF_8));
        }
        return 0;
    }

    public static void disconnect(Client client) {
        CLIENTS.remove(client);
    }

    /** A message of a player: passed to the camera it names, if that is the player's camera. */
    public static int receive(Client client, String message) {
        String[] who = CLIENTS.get(client);
        if (who == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(message);
            if (!who[0].equals(json.optString("senderClientId")) || !who[1].equals(json.optString("recipientClientId"))) {
                return -1;
            }
            CameraDevice camera = CameraDevice.of(who[1]);
            if (camera == null) {
                return -1;
            }
            camera.onSignal(who[0], json.optString("action"), json);
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /** A message of a camera to the player with this client id. */
    static void toClient(String clientId, String event, JSONObject message) {
        for (Map.Entry<Client, String[]> entry : CLIENTS.entrySet()) {
            if (entry.getValue()[0].equals(clientId)) {
                entry.getKey().deliver(event, message.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> query(String path) {
        Map<String, String> out = new LinkedHashMap<>();
        String raw = URI.create(path).getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    out.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        }
        return out;
    }
}
