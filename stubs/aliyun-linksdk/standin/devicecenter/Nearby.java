/*
 * Stand-in for the physical world around the phone during device adding: the Wi-Fi networks in range
 * and the cameras waiting to be added. Not a real device: a camera in pairing mode shows a soft-AP
 * hotspot ("adh_..."), joins a network when it is given the right credentials (by reading the Wi-Fi
 * QR code the app shows, or over its hotspot through the device-center SDK stand-in), and then
 * announces itself online with its enrollee token to the Aliyun stand-in (standin.aliyun.AddingApis).
 * Tests and tries add the networks and cameras.
 */
package standin.devicecenter;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.aliyun.AddingApis;

public final class Nearby {

    /** The network of a camera that came online over its 4G card. */
    public static final String CELLULAR = "4G";
    /** The Wi-Fi networks in range: SSID -> password ("" for an open network). */
    public static final Map<String, String> networks = new ConcurrentHashMap<>();
    public static final List<Camera> cameras = new CopyOnWriteArrayList<>();

    private Nearby() {
    }

    /** A camera with the given admin password; the maker has registered it with the platform. */
    public static Camera addCamera(String productKey, String deviceName, String password) {
        AddingApis.manufacture(productKey, deviceName, password);
        Camera camera = new Camera(productKey, deviceName);
        cameras.add(camera);
        return camera;
    }

    public static Camera find(String deviceName) {
        for (Camera camera : cameras) {
            if (camera.deviceName.equals(deviceName)) {
                return camera;
            }
        }
        return null;
    }

    public static void reset() {
        networks.clear();
        cameras.clear();
    }

    /** A camera next to the phone. It starts in pairing mode, off any network. */
    public static final class Camera {
        public final String productKey;
        public final String deviceName;
        private volatile String ssid;
        private volatile String token;

        Camera(String productKey, String deviceName) {
            this.productKey = productKey;
            this.deviceName = deviceName;
        }

        /** The camera's own hotspot while it waits for a network. */
        public String hotspot() {
            String tail = deviceName.length() > 6 ? deviceName.substring(deviceName.length() - 6) : deviceName;
            return "adh_" + productKey + "_" + tail;
        }

        public boolean isPairing() {
            return ssid == null;
        }

        /** The network the camera is on, or null while it is pairing. */
        public String network() {
            return ssid;
        }

        /** The token the camera announced when it came online. */
        public String token() {
            return token;
        }

        /**
         * Joins the network when the password fits it and announces itself with the token; false (and
         * the camera stays in pairing mode) otherwise.
         */
        public synchronized boolean join(String ssid, String password, String token) {
            String right = ssid == null ? null : networks.get(ssid);
            if (right == null || !right.equals(password == null ? "" : password)) {
                return false;
            }
            this.ssid = ssid;
            this.token = token;
            AddingApis.announce(deviceName, token);
            return true;
        }

        /** A camera with a 4G card comes online over the mobile network. */
        public synchronized void connectCellular() {
            ssid = CELLULAR;
            token = null;
            AddingApis.announce(deviceName, null);
        }

        /**
         * Reads the Wi-Fi QR code the app shows ({"v":"Ali_1","s":ssid,"p":base64 password,"t":base64
         * salt,...}) and joins that network; its token is the first 32 hex digits of SHA-256(salt +
         * password).
         */
        public boolean readQrCode(String text) {
            try {
                JSONObject json = new JSONObject(text);
                String password = new String(Base64.decode(json.optString("p"), Base64.NO_WRAP), StandardCharsets.UTF_8);
                String salt = new String(Base64.decode(json.optString("t"), Base64.NO_WRAP), StandardCharsets.UTF_8);
                return join(json.optString("s"), password, sha256(salt + password).substring(0, 32));
            } catch (Exception e) {
                return false;
            }
        }

        /** Reads the QR code from a picture of the phone's screen. */
        public boolean readQrCode(Bitmap picture) {
            String text = decodeQr(picture);
            return text != null && readQrCode(text);
        }
    }

    /** The text of the QR code in the picture, or null when there is none. */
    public static String decodeQr(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
