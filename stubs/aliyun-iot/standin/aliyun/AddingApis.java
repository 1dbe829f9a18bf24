/*
 * Stand-in for the Aliyun IoT platform's device-binding paths (/awss/enrollee/user/bind,
 * /awss/time/window/user/bind, /uc/listBindingByDev, /uc/scanBindByShareQrCode): not the real service. Every device the platform
 * knows (made by a test or a try, bound or not) is a Unit in IoTCloud.state.units; a device that comes
 * online announces its enrollee token and opens its bind time window, and a bind puts it into the
 * account's home through HomeApis.
 */
package standin.aliyun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public final class AddingApis {
    /** How long a device that came online may be bound by time window. */
    static final long BIND_WINDOW_MS = 10 * 60 * 1000;

    /** A device the platform knows, bound or not. */
    public static final class Unit {
        public final String productKey;
        public final String deviceName;
        public final String iotId;
        /** The device's admin password, checked when the own server binds it by password. */
        public final String password;
        /** The account that owns the device when it is not the signed-in one, with its name. */
        public volatile String ownerIdentityId;
        public volatile String ownerAlias;
        volatile boolean online;
        volatile String token;
        volatile long windowUntil;

        Unit(String productKey, String deviceName, String password) {
            this.productKey = productKey;
            this.deviceName = deviceName;
            this.iotId = "iot-" + deviceName;
            this.password = password;
        }

        public boolean isOnline() {
            return online;
        }
    }

    private AddingApis() {
    }

    /** Registers a device with the platform (what the maker does before it is sold). */
    public static Unit manufacture(String productKey, String deviceName, String password) {
        Unit unit = new Unit(productKey, deviceName, password);
        IoTCloud.state.units.put(deviceName, unit);
        return unit;
    }

    public static Unit unit(String deviceName) {
        return deviceName == null ? null : IoTCloud.state.units.get(deviceName);
    }

    /** The device came online with the enrollee token it got during provisioning; its bind window opens. */
    public static void announce(String deviceName, String token) {
        Unit unit = unit(deviceName);
        if (unit != null) {
            unit.online = true;
            unit.token = token;
            unit.windowUntil = System.currentTimeMillis() + BIND_WINDOW_MS;
        }
    }

    /** Binds the device to the signed-in account, in the first room of the home; its device object. */
    public static JSONObject bind(Unit unit, String homeId) throws Exception {
        synchronized (HomeApis.class) {
            if (unit.ownerIdentityId != null) {
                throw new IoTCloud.Fault(28612, "the device is bound by another account");
            }
            for (JSONObject d : IoTCloud.state.homes.devices) {
                if (unit.iotId.equals(d.optString("iotId"))) {
                    return d;
                }
            }
            String roomId = null;
            for (JSONObject room : IoTCloud.state.homes.rooms) {
                if (room.optString("homeId").equals(homeId)) {
                    roomId = room.getString("roomId");
                    break;
                }
            }
            JSONObject device = HomeApis.addDevice(homeId, roomId, unit.iotId, unit.deviceName, unit.productKey, "DEVICE");
            device.put("status", unit.online ? 1 : 3);
            return device;
        }
    }

    /** The account's current home (the first home when none is marked current). */
    public static String currentHomeId() throws IoTCloud.Fault {
        synchronized (HomeApis.class) {
            JSONObject first = null;
            for (JSONObject home : IoTCloud.state.homes.homes) {
                if (home.optBoolean("currentHome")) {
                    return home.optString("homeId");
                }
                first = first == null ? home : first;
            }
            if (first == null) {
                throw new IoTCloud.Fault(2064, "the account has no home");
            }
            return first.optString("homeId");
        }
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static Unit known(Map<String, Object> p) throws IoTCloud.Fault {
        Unit unit = unit(str(p, "deviceName"));
        if (unit == null || !unit.productKey.equals(str(p, "productKey"))) {
            throw new IoTCloud.Fault(6221, "device not found: " + str(p, "productKey") + "/" + str(p, "deviceName"));
        }
        return unit;
    }

    static void register() {
        IoTCloud.api("/awss/enrollee/user/bind", p -> {
            Unit unit = known(p);
            if (unit.token == null || !unit.token.equals(str(p, "token"))) {
                throw new IoTCloud.Fault(6609, "the token does not match the device");
            }
            JSONObject device = bind(unit, str(p, "homeId"));
            return new JSONObject().put("iotId", unit.iotId).put("productKey", unit.productKey).put("deviceName", unit.deviceName)
                    .put("homeId", device.optString("homeId"));
        });
        IoTCloud.api("/awss/time/window/user/bind", p -> {
            Unit unit = known(p);
            if (unit.ownerIdentityId == null && (!unit.online || System.currentTimeMillis() > unit.windowUntil)) {
                throw new IoTCloud.Fault(6618, "the device is not in its bind time window");
            }
            bind(unit, str(p, "homeId"));
            return new JSONObject().put("iotId", unit.iotId).put("productKey", unit.productKey).put("deviceName", unit.deviceName);
        });
        // Another account's share QR code (its qrKey, made by /uc/generateShareQrCode) shares its devices with the account.
        IoTCloud.api("/uc/scanBindByShareQrCode", p -> {
            Object shared = IoTCloud.state.homes.shareQrCodes.get(String.valueOf(p.get("qrKey")));
            if (shared == null) {
                throw new IoTCloud.Fault(2064, "the share QR code is invalid or has expired");
            }
            synchronized (HomeApis.class) {
                for (int i = 0; i < ((JSONArray) shared).length(); i++) {
                    String iotId = ((JSONArray) shared).getString(i);
                    boolean listed = false;
                    for (JSONObject d : IoTCloud.state.homes.devices) {
                        listed |= iotId.equals(d.optString("iotId"));
                    }
                    for (Unit unit : IoTCloud.state.units.values()) {
                        if (!listed && unit.iotId.equals(iotId)) {
                            HomeApis.addDevice(null, null, unit.iotId, unit.deviceName, unit.productKey, "DEVICE");
                        }
                    }
                }
            }
            return null;
        });
        IoTCloud.api("/uc/listBindingByDev", p -> {
            JSONArray bindings = new JSONArray();
            for (Unit unit : IoTCloud.state.units.values()) {
                if (unit.iotId.equals(str(p, "iotId"))) {
                    if (unit.ownerIdentityId != null) {
                        bindings.put(new JSONObject().put("identityId", unit.ownerIdentityId).put("identityAlias", unit.ownerAlias).put("owned", 1));
                    }
                }
            }
            synchronized (HomeApis.class) {
                for (JSONObject d : IoTCloud.state.homes.devices) {
                    if (d.optString("iotId").equals(str(p, "iotId"))) {
                        bindings.put(new JSONObject().put("identityId", IoTCloud.state.identityId).put("identityAlias", "")
                                .put("owned", d.optInt("owned")));
                    }
                }
            }
            return bindings;
        });
    }
}
