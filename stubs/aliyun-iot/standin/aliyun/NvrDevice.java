/*
 * Stand-in for an NVR behind the Aliyun platform (the SyncDeviceConfig service): not a real device. Each
 * call (an /api/... url, an action and its data, in "settingParam") is answered from the NVR's settings in
 * IoTCloud.state, and the reply is pushed to the app on the downstream topic /thing/service/invoke/reply,
 * as the device does. Reads answer what was stored under the url (per channel where the call names one);
 * sets merge their data in; the user manager adds, modifies and deletes users; a disk format empties the disks;
 * a channel's camera takes the new firmware it is offered and installs it once the transfer is complete.
 */
package standin.aliyun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NvrDevice {
    /** The NVR's error codes that the app tells apart: the user exists, the old password is wrong. */
    public static final int USER_EXISTS = 3007;
    public static final int OLD_PASSWORD_WRONG = 3006;

    private NvrDevice() {
    }

    /** Per iotId, per url (and channel, "url#channel"), what the NVR holds. */
    public static final class Nvrs {
        public final Map<String, Map<String, Object>> settings = new ConcurrentHashMap<>();
    }

    /** Sets what the NVR answers for a url (channel null for the whole device). */
    public static void put(String iotId, String url, Integer channel, Object data) {
        settings(iotId).put(key(url, channel), data);
    }

    public static Object get(String iotId, String url, Integer channel) {
        return settings(iotId).get(key(url, channel));
    }

    private static Map<String, Object> settings(String iotId) {
        return IoTCloud.state.nvrs.settings.computeIfAbsent(iotId, k -> new ConcurrentHashMap<>());
    }

    private static String key(String url, Integer channel) {
        return channel == null ? url : url + "#" + channel;
    }

    static void register() {
        VisionApis.service("SyncDeviceConfig", (iotId, args) -> {
            JSONObject call = new JSONObject(String.valueOf(args.get("settingParam"))).getJSONObject("httpSDKParam");
            int requestNo = Integer.parseInt(String.valueOf(args.get("RequestNo")));
            JSONObject reply = new JSONObject().put("url", call.optString("url")).put("action", call.optString("action"));
            JSONObject result = new JSONObject();
            try {
                result.put("code", 0).putOpt("data", answer(iotId, call));
            } catch (IoTCloud.Fault f) {
                result.put("code", f.code);
            }
            reply.put("data", result);
            JSONObject output = new JSONObject().put("RequestNo", requestNo)
                    .put("deviceConfig", new JSONObject().put("httpSDKParam", reply).toString());
            JSONObject event = new JSONObject().put("iotId", iotId).put("serviceCode", "SyncDeviceConfig")
                    .put("output", new JSONObject().put("time", System.currentTimeMillis()).put("value", output));
            IoTCloud.push("/thing/service/invoke/reply", event.toString());
            return new JSONObject();
        });
    }

    private static Object answer(String iotId, JSONObject call) throws Exception {
        String url = call.optString("url");
        String action = call.optString("action");
        Object data = call.opt("data");
        Integer channel = data instanceof JSONObject && ((JSONObject) data).has("channel")
                ? ((JSONObject) data).getInt("channel") : null;
        synchronized (NvrDevice.class) {
            if ("/api/system/user-manager-app".equals(url)) {
                return users(iotId, action, (JSONObject) data);
            }
            if ("/api/storage/disk-manager".equals(url) && !"get".equals(action)) {
                return disks(iotId, action, (JSONObject) data);
            }
            if ("/api/channel/ipc-online-upgrade".equals(url) && !"search".equals(action)) {
                return upgrade(iotId, action, (JSONObject) data, channel);
            }
            if (action.startsWith("get") || "search".equals(action) || "process".equals(action)) {
                Object stored = get(iotId, url, channel);
                return stored != null ? stored : get(iotId, url, null);
            }
            Object stored = get(iotId, url, channel);
            if ((stored == null || stored instanceof JSONObject) && data instanceof JSONObject) {
                JSONObject merged = new JSONObject(stored == null ? "{}" : stored.toString());
                for (java.util.Iterator<String> it = ((JSONObject) data).keys(); it.hasNext(); ) {
                    String name = it.next();
                    // The security question and mailbox take newX and answer it as currentX.
                    boolean renamed = url.startsWith("/api/system/secure-") && name.startsWith("new");
                    merged.put(renamed ? "current" + name.substring(3) : name, ((JSONObject) data).get(name));
                }
                put(iotId, url, channel, merged);
            } else if (data != null) {
                put(iotId, url, channel, data);
            }
            return null;
        }
    }

    /** Formatting empties the named disks at once; "process" then reads 100 (0 before any format). */
    private static Object disks(String iotId, String action, JSONObject format) throws Exception {
        String url = "/api/storage/disk-manager";
        if ("process".equals(action)) {
            return new JSONObject().put("process", get(iotId, url + "#process", null) == null ? 0 : 100);
        }
        JSONArray disks = ((JSONObject) get(iotId, url, null)).getJSONArray("diskInfo");
        JSONArray nos = format.getJSONArray("diskNoList");
        for (int i = 0; i < disks.length(); i++) {
            for (int n = 0; n < nos.length(); n++) {
                if (disks.getJSONObject(i).getInt("diskNo") == nos.getInt(n)) {
                    disks.getJSONObject(i).put("freesSapce", disks.getJSONObject(i).getInt("capability"));
                }
            }
        }
        put(iotId, url + "#process", null, 100);
        return null;
    }

    /**
     * A channel's firmware upgrade: "update" with the new firmware that "search" offers starts the transfer
     * at 0; each progress read ("get") moves it on by half; at 100 the camera installs it, so "search" then
     * reports it as the current firmware and offers none.
     */
    private static Object upgrade(String iotId, String action, JSONObject call, Integer channel) throws Exception {
        String url = "/api/channel/ipc-online-upgrade";
        Object stored = get(iotId, url, channel) != null ? get(iotId, url, channel) : get(iotId, url, null);
        JSONObject version = new JSONObject(stored == null ? "{}" : stored.toString());
        Object sent = get(iotId, url + "#process", channel);
        if ("update".equals(action)) {
            if (version.optString("newfirmware").isEmpty() || !version.optString("newfirmware").equals(call.optString("newfirmware"))) {
                throw new IoTCloud.Fault(1, "no such firmware");
            }
            put(iotId, url + "#process", channel, 0);
            return null;
        }
        if (sent == null) {
            throw new IoTCloud.Fault(1, "no upgrade running");
        }
        int process = Math.min(100, (Integer) sent + 50);
        put(iotId, url + "#process", channel, process);
        if (process == 100 && version.has("newfirmware")) {
            version.put("currentfirmware", version.remove("newfirmware"));
            put(iotId, url, channel, version);
        }
        return new JSONObject().put("process", process);
    }

    /** The NVR's users: a list of {username, userLevel, password}; passwords never leave the device. */
    private static Object users(String iotId, String action, JSONObject user) throws Exception {
        JSONArray users = (JSONArray) settings(iotId).computeIfAbsent("/api/system/user-manager-app", k -> new JSONArray());
        int index = -1;
        for (int i = 0; user != null && i < users.length(); i++) {
            if (users.getJSONObject(i).optString("username").equals(user.optString("username"))) {
                index = i;
            }
        }
        switch (action) {
            case "getList":
                JSONArray out = new JSONArray();
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = new JSONObject(users.getJSONObject(i).toString());
                    u.remove("password");
                    out.put(u);
                }
                return new JSONObject().put("userList", out);
            case "add":
                if (index >= 0) {
                    throw new IoTCloud.Fault(USER_EXISTS, "user exists");
                }
                users.put(user);
                return null;
            case "modify":
                if (index < 0 || (user.has("oldPassword")
                        && !user.optString("oldPassword").equals(users.getJSONObject(index).optString("password")))) {
                    throw new IoTCloud.Fault(OLD_PASSWORD_WRONG, "old password wrong");
                }
                user.remove("oldPassword");
                JSONObject stored = users.getJSONObject(index);
                for (java.util.Iterator<String> it = user.keys(); it.hasNext(); ) {
                    String name = it.next();
                    stored.put(name, user.get(name));
                }
                return null;
            case "delete":
                if (index >= 0) {
                    users.remove(index);
                }
                return null;
            default:
                throw new IoTCloud.Fault(1, "unknown action " + action);
        }
    }
}
