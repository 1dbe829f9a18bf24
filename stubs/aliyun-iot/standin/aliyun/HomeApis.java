/*
 * Stand-in for the Aliyun IoT platform's home, room and device paths (/living/home/*, /living/user/device/*,
 * /uc/setDeviceNickName, /uc/getByAccountAndDev, /uc/unbindAccountAndDev, /thing/properties/*, /thing/status/get, /living/ota/*): not the
 * real service. Answers from IoTCloud.state: the account's homes, their rooms, the devices bound to or shared
 * with the account and each device's properties.
 */
package standin.aliyun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class HomeApis {
    private static final AtomicInteger ids = new AtomicInteger();

    private HomeApis() {
    }

    /** The state's homes, rooms and devices, each one JSON object with the fields the platform answers. */
    public static final class Homes {
        public final List<JSONObject> homes = new ArrayList<>();
        public final List<JSONObject> rooms = new ArrayList<>();
        /** The account's own devices in their home order, then the devices shared with it (fromFriend). */
        public final List<JSONObject> devices = new ArrayList<>();
        /** Per iotId, the device's properties: {"Name": {"value": ..., "time": ...}}. */
        public final Map<String, JSONObject> properties = new java.util.concurrent.ConcurrentHashMap<>();
        /** Per share QR key (/uc/generateShareQrCode), the device ids it shares. */
        public final Map<String, Object> shareQrCodes = new java.util.concurrent.ConcurrentHashMap<>();
    }

    /** Adds a home with one room and returns the home's id. */
    public static synchronized String addHome(String name, String roomName) throws Exception {
        JSONObject home = new JSONObject().put("homeId", "home-" + ids.incrementAndGet()).put("name", name)
                .put("myRole", "ADMIN").put("currentHome", state().homes.isEmpty()).put("createMillis", System.currentTimeMillis());
        state().homes.add(home);
        addRoom(home.getString("homeId"), roomName);
        return home.getString("homeId");
    }

    public static synchronized String addRoom(String homeId, String name) throws Exception {
        JSONObject room = new JSONObject().put("homeId", homeId).put("roomId", "room-" + ids.incrementAndGet())
                .put("name", name).put("createMillis", System.currentTimeMillis());
        state().rooms.add(room);
        return room.getString("roomId");
    }

    /**
     * Binds a camera to a room of a home (or shares it with the account when homeId is null); returns
     * its JSON object for more fields.
     */
    public static synchronized JSONObject addDevice(String homeId, String roomId, String iotId, String deviceName,
                                                    String productKey, String nodeType) throws Exception {
        JSONObject device = new JSONObject().put("iotId", iotId).put("deviceName", deviceName).put("productKey", productKey)
                .put("nickName", deviceName).put("nodeType", nodeType).put("status", 1).put("owned", homeId != null ? 1 : 0)
                .put("fromFriend", homeId == null).put("homeId", homeId).put("roomId", roomId);
        state().devices.add(device);
        state().properties.put(iotId, new JSONObject());
        return device;
    }

    /** The iotId of the device with this device name (the name itself when there is none). */
    public static synchronized String iotIdOf(String deviceName) {
        for (JSONObject device : state().devices) {
            if (device.optString("deviceName").equals(deviceName)) {
                return device.optString("iotId");
            }
        }
        return deviceName;
    }

    /** Sets one property of a device as the device reports it. */
    public static void setProperty(String iotId, String name, Object value) throws Exception {
        JSONObject props = state().properties.get(iotId);
        if (props == null) {
            throw new IoTCloud.Fault(6205, "device not found");
        }
        synchronized (props) {
            props.put(name, new JSONObject().put("value", value).put("time", System.currentTimeMillis()));
        }
    }

    private static Homes state() {
        return IoTCloud.state.homes;
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) throws IoTCloud.Fault {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        throw new IoTCloud.Fault(2064, key + " not found: " + value);
    }

    private static JSONObject page(List<JSONObject> items) throws Exception {
        return new JSONObject().put("total", items.size()).put("data", new JSONArray(items));
    }

    /** The page pageNo (from 1) of pageSize items, as the platform pages its lists. */
    private static JSONObject page(List<JSONObject> items, Map<String, Object> p) throws Exception {
        int size = Integer.parseInt(str(p, "pageSize"));
        int from = Math.min(items.size(), (Integer.parseInt(str(p, "pageNo")) - 1) * size);
        return new JSONObject().put("total", items.size()).put("data", new JSONArray(items.subList(from, Math.min(items.size(), from + size))));
    }

    private static List<JSONObject> devicesOf(String homeId, String roomId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : state().devices) {
            if (homeId.equals(d.optString("homeId")) && (roomId == null || roomId.equals(d.optString("roomId")))) {
                out.add(d);
            }
        }
        return out;
    }

    /** Moves an element of the list to the position it has among the elements that match. */
    private static void reorder(List<JSONObject> among, JSONObject element, int target) {
        List<JSONObject> all = state().devices;
        among.remove(element);
        among.add(Math.max(0, Math.min(target, among.size())), element);
        int[] slots = new int[among.size()];
        int n = 0;
        for (int i = 0; i < all.size() && n < slots.length; i++) {
            if (among.contains(all.get(i)) || all.get(i) == element) {
                slots[n++] = i;
            }
        }
        for (int i = 0; i < n; i++) {
            all.set(slots[i], among.get(i));
        }
    }

    /** The value object of a device's property, or null. */
    private static JSONObject value(String iotId, String name) {
        JSONObject props = state().properties.get(iotId);
        JSONObject property = props == null ? null : props.optJSONObject(name);
        return property == null ? null : property.optJSONObject("value");
    }

    /** A card being formatted (status 2) gets half-way further at each read; when done it is empty. */
    private static void formatStep(JSONObject props) throws Exception {
        JSONObject property = props.optJSONObject("StorageStatusControl");
        JSONObject card = property == null ? null : property.optJSONObject("value");
        if (card == null || card.optInt("status") != 2) {
            return;
        }
        card.put("percent", card.optInt("percent") + 50);
        JSONObject capacity = props.optJSONObject("StorageCapacity");
        if (card.getInt("percent") >= 100 && capacity != null) {
            card.put("status", 0);
            capacity.getJSONObject("value").put("AvailableSpace", capacity.getJSONObject("value").optInt("TotalSpace"));
        }
    }

    /** The device's firmware: it runs DeviceInfo's version; "newFirmware" on the device names a newer one. */
    private static JSONObject firmware(String iotId) throws Exception {
        JSONObject device = find(state().devices, "iotId", iotId);
        JSONObject info = value(iotId, "DeviceInfo");
        String current = info == null ? "" : info.optString("DeviceVersion");
        JSONObject ota = device.optJSONObject("ota");
        if (ota == null) {
            String latest = device.optString("newFirmware", current);
            ota = new JSONObject().put("iotId", iotId).put("currentVersion", current).put("firmwareVersion", latest)
                    .put("status", latest.equals(current) ? "SUCCEEDED" : "TO_BE_UPGRADED");
        }
        return ota;
    }

    static void register() {
        IoTCloud.api("/living/ota/firmware/file/get", p -> firmware(str(p, "iotId")));
        IoTCloud.api("/living/ota/confirm", p -> {
            for (Object item : (List<?>) p.get("devices")) {
                String iotId = String.valueOf(((Map<?, ?>) item).get("iotId"));
                find(state().devices, "iotId", iotId).put("ota", firmware(iotId).put("status", "UPGRADING").put("step", 0));
            }
            return new JSONObject();
        });
        // Each progress read moves a running upgrade half-way on; at the end the device runs the new version.
        IoTCloud.api("/living/ota/progress/get", p -> {
            JSONObject device = find(state().devices, "iotId", str(p, "iotId"));
            JSONObject ota = device.optJSONObject("ota");
            if (ota == null) {
                // No upgrade running: the device's firmware state (an offered upgrade, or none).
                return firmware(device.getString("iotId"));
            }
            if ("UPGRADING".equals(ota.optString("status")) && ota.put("step", ota.optInt("step") + 50).getInt("step") >= 100) {
                ota.put("status", "SUCCEEDED").put("currentVersion", ota.getString("firmwareVersion"));
                JSONObject info = value(device.getString("iotId"), "DeviceInfo");
                if (info != null) {
                    info.put("DeviceVersion", ota.getString("firmwareVersion"));
                }
                device.remove("ota");
                device.remove("newFirmware");
            }
            return new JSONObject(ota.toString());
        });

        IoTCloud.api("/living/home/create", p -> addHome(str(p, "name"), "Default"));
        IoTCloud.api("/living/home/query", p -> {
            synchronized (HomeApis.class) {
                return page(state().homes);
            }
        });
        IoTCloud.api("/living/home/room/create", p -> addRoom(find(state().homes, "homeId", str(p, "homeId")).getString("homeId"), str(p, "name")));
        IoTCloud.api("/living/home/room/query", p -> {
            synchronized (HomeApis.class) {
                List<JSONObject> rooms = new ArrayList<>();
                for (JSONObject r : state().rooms) {
                    if (r.optString("homeId").equals(str(p, "homeId"))) {
                        rooms.add(new JSONObject(r.toString()).put("deviceCnt", devicesOf(str(p, "homeId"), r.getString("roomId")).size()));
                    }
                }
                return page(rooms);
            }
        });
        IoTCloud.api("/living/home/room/update", p -> {
            synchronized (HomeApis.class) {
                find(state().rooms, "roomId", str(p, "roomId")).put("name", str(p, "name"));
                return null;
            }
        });
        IoTCloud.api("/living/home/room/delete", p -> {
            synchronized (HomeApis.class) {
                JSONObject room = find(state().rooms, "roomId", str(p, "roomId"));
                for (JSONObject d : devicesOf(str(p, "homeId"), str(p, "roomId"))) {
                    d.remove("roomId");
                }
                state().rooms.remove(room);
                return null;
            }
        });
        IoTCloud.api("/living/home/element/query", p -> {
            synchronized (HomeApis.class) {
                return page(devicesOf(str(p, "homeId"), null), p);
            }
        });
        IoTCloud.api("/living/user/device/shared/query", p -> {
            synchronized (HomeApis.class) {
                List<JSONObject> shared = new ArrayList<>();
                for (JSONObject d : state().devices) {
                    if (d.optBoolean("fromFriend")) {
                        shared.add(d);
                    }
                }
                return page(shared, p);
            }
        });
        IoTCloud.api("/living/home/element/reorder", p -> {
            synchronized (HomeApis.class) {
                reorder(devicesOf(str(p, "homeId"), null), find(state().devices, "iotId", str(p, "elementId")),
                        Integer.parseInt(str(p, "targetOrder")));
                return null;
            }
        });
        IoTCloud.api("/living/home/room/device/reorder", p -> {
            synchronized (HomeApis.class) {
                reorder(devicesOf(str(p, "homeId"), str(p, "roomId")), find(state().devices, "iotId", str(p, "iotId")),
                        Integer.parseInt(str(p, "targetOrder")));
                return null;
            }
        });
        IoTCloud.api("/living/home/device/move", p -> {
            synchronized (HomeApis.class) {
                JSONObject room = find(state().rooms, "roomId", str(p, "roomId"));
                for (Object item : (List<?>) p.get("deviceList")) {
                    find(state().devices, "iotId", String.valueOf(((Map<?, ?>) item).get("iotId")))
                            .put("homeId", room.getString("homeId")).put("roomId", room.getString("roomId"));
                }
                return null;
            }
        });
        IoTCloud.api("/uc/setDeviceNickName", p -> {
            synchronized (HomeApis.class) {
                find(state().devices, "iotId", str(p, "iotId")).put("nickName", str(p, "nickName"));
                return null;
            }
        });
        IoTCloud.api("/uc/getByAccountAndDev", p -> {
            synchronized (HomeApis.class) {
                return new JSONObject(find(state().devices, "iotId", str(p, "iotId")).toString());
            }
        });
        IoTCloud.api("/uc/unbindAccountAndDev", p -> {
            synchronized (HomeApis.class) {
                state().devices.remove(find(state().devices, "iotId", str(p, "iotId")));
                state().properties.remove(str(p, "iotId"));
                return null;
            }
        });
        IoTCloud.api("/uc/generateShareQrCode", p -> {
            String qrKey = "THING_SHARE_" + ids.incrementAndGet();
            state().shareQrCodes.put(qrKey, new JSONArray((java.util.Collection<?>) p.get("iotIdList")));
            return new JSONObject().put("qrKey", qrKey);
        });
        IoTCloud.api("/thing/status/get", p -> {
            synchronized (HomeApis.class) {
                return new JSONObject().put("status", find(state().devices, "iotId", str(p, "iotId")).optInt("status"))
                        .put("time", System.currentTimeMillis());
            }
        });
        IoTCloud.api("/thing/properties/get", p -> {
            JSONObject props = state().properties.get(str(p, "iotId"));
            if (props == null) {
                throw new IoTCloud.Fault(6205, "device not found");
            }
            synchronized (props) {
                formatStep(props);
                return new JSONObject(props.toString());
            }
        });
        IoTCloud.api("/thing/properties/set", p -> {
            // A template names a command to the camera (Reboot, FormatStorageMedium...).
            if (p.get("template") != null) {
                IoTCloud.state.deviceCommands.add(str(p, "iotId") + " " + p.get("template"));
                JSONObject card = value(str(p, "iotId"), "StorageStatusControl");
                if ("FormatStorageMedium".equals(p.get("template")) && card != null) {
                    card.put("status", 2).put("percent", 0);
                }
            }
            for (Map.Entry<?, ?> item : ((Map<?, ?>) p.get("items")).entrySet()) {
                Object value = asJson(item.getValue());
                if ("PresetPosition".equals(item.getKey()) && value instanceof JSONArray) {
                    actOnPresets(str(p, "iotId"), (JSONArray) value);
                }
                // A struct keeps the fields that the set doesn't name.
                JSONObject kept = value(str(p, "iotId"), String.valueOf(item.getKey()));
                if (value instanceof JSONObject && kept != null) {
                    kept = new JSONObject(kept.toString());
                    for (java.util.Iterator<String> k = ((JSONObject) value).keys(); k.hasNext(); ) {
                        String key = k.next();
                        kept.put(key, ((JSONObject) value).get(key));
                    }
                    value = kept;
                }
                setProperty(str(p, "iotId"), String.valueOf(item.getKey()), value);
            }
            return null;
        });
    }

    /**
     * The camera acts on its presets' actions as the live page sends them: 0 saves a preset where the camera
     * looks, 1 turns the camera to a preset (logged as "iotId goto preset presetID"); either then stands saved
     * (2), the action the page goes to on a tap. A deleted preset (3) stays an empty slot.
     */
    private static void actOnPresets(String iotId, JSONArray presets) throws Exception {
        for (int i = 0; i < presets.length(); i++) {
            JSONObject preset = presets.getJSONObject(i);
            if (preset.optInt("presetAction") == 1) {
                IoTCloud.state.deviceCommands.add(iotId + " goto preset " + preset.opt("presetID"));
            }
            if (preset.optInt("presetAction") == 0 || preset.optInt("presetAction") == 1) {
                preset.put("presetAction", 2);
            }
        }
    }

    /** A property value as the SDK sends it: beans and lists of beans go over the wire as their JSON. */
    private static Object asJson(Object value) throws Exception {
        if (value instanceof Map || value instanceof java.util.Collection || !(JSONObject.wrap(value) != null)) {
            return new org.json.JSONTokener(new com.google.gson.Gson().toJson(value)).nextValue();
        }
        return JSONObject.wrap(value);
    }
}
