/*
 * Stand-in for an addx camera waiting to be bound (a device, not rebuilt): it reads the Wi-Fi and bind
 * code the app gives it, from the app's QR code or written over Bluetooth, joins that network if
 * AddxCloud.state.wifiInRange has it with that password, and binds itself to the code's account in
 * the cloud stand-in.
 */
package standin.addx;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class NearbyCamera {
    public final String userSn;
    public final String serialNumber;
    public final String name;

    public NearbyCamera(String userSn, String serialNumber, String name) {
        this.userSn = userSn;
        this.serialNumber = serialNumber;
        this.name = name;
    }

    /** Reads the app's bind QR code text, {"s": Wi-Fi, "p": password, "c": bind code}; the failure code or 0. */
    public int readQrCode(String text) throws JSONException {
        JSONObject qr = new JSONObject(text);
        return AddxCloud.cameraJoins(null, qr.optString("s"), qr.optString("p"), qr.optString("c"), serialNumber, name);
    }

    /** Takes the text the app wrote over Bluetooth (the cloud's bind text); the failure code or 0. */
    public int receiveBluetoothText(byte[] text) throws JSONException {
        JSONObject message = new JSONObject(new String(text, StandardCharsets.UTF_8));
        return AddxCloud.cameraJoins(message.optString("operationId"), message.optString("ssid"),
                message.optString("password"), message.optString("bindCode"), serialNumber, name);
    }

    /** What it advertises over Bluetooth LE as manufacturer data: "userSn;flags". */
    public byte[] advertisement(int flags) {
        return (userSn + ";" + flags).getBytes(StandardCharsets.UTF_8);
    }
}
