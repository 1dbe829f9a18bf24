/*
 * Stand-in for the addx camera cloud (accounts, tokens, devices, their config, event videos, shares):
 * not the real service. It keeps its state in memory; ApiClient and the other addx SDK stand-ins answer
 * every call from it. Parts add what they keep to State.
 */
package standin.addx;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.SharedStatueResponse;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.request.AiBirdUploadEntry;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.RecordListEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.response.AiBirdItem;
import com.ai.addx.model.response.AiBirdSearchResponse;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.PreLocationResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AddxCloud {
    /** Result codes of the replies. */
    public static final int OK = 0, TOKEN_INVALID = -1001, NOT_FOUND = -2001, NO_PERMISSION = -2002,
            SHARE_CODE_INVALID = -2003, DEVICE_OFFLINE = -2004, LOCATION_NAME_EXISTS = -2201, LOCATION_IN_USE = -2202;

    /** The one place for the cloud's state; parts add what their calls keep. */
    public static final class State {
        /** The camera side of each device, by serial number: what the camera behind the player answers from. */
        public final Map<String, Camera> cameras = new ConcurrentHashMap<>();
        /** WebRTC tickets handed out: the client id in the ticket -> serial number of the device. */
        public final Map<String, String> webrtcTickets = new ConcurrentHashMap<>();
        /** Connection reports the player posted: path under /report/live/ and body. */
        public final List<String[]> liveReports = new CopyOnWriteArrayList<>();
        /** serial number -> the camera's saved preset points (rotation points) */
        public final Map<String, List<PreLocationResponse.DataBean.PreLocationBean>> presets = new HashMap<>();
        public final Map<Integer, UserBean> users = new LinkedHashMap<>();
        /** token -> user id */
        public final Map<String, Integer> tokens = new HashMap<>();
        /** own-server user id -> addx user id */
        public final Map<String, Integer> ownUsers = new HashMap<>();
        /** serial number -> the camera as its admin sees it */
        public final Map<String, DeviceBean> devices = new LinkedHashMap<>();
        /** serial number -> users that may see it (admin first, then shared users) */
        public final Map<String, Set<Integer>> deviceUsers = new HashMap<>();
        public final Map<String, UserConfigBean> configs = new HashMap<>();
        public final List<RecordBean> records = new ArrayList<>();
        /** share codes shown as QR: code -> serial number */
        public final Map<String, String> shareCodes = new HashMap<>();
        public final Map<String, Long> shareCodeExpiry = new HashMap<>();
        public final List<AllSharedRequestResponse.DataBean.ListBean> shareRequests = new ArrayList<>();
        /** bind codes handed out: code -> the user a camera that presents it is bound to */
        public final Map<String, Integer> bindCodes = new HashMap<>();
        /** location id -> location (the admin's places for cameras) */
        public final Map<Integer, LocationBean> locations = new LinkedHashMap<>();
        /** firmware versions the cameras can be updated to */
        public final List<String> firmwareVersions = new ArrayList<>();
        /** trace id -> the birds the analysis found in that event video, most likely first */
        public final Map<String, List<AiBirdItem>> birds = new HashMap<>();
        /** the bird names that search matches (stdName -> shown name) */
        public final Map<String, String> birdNames = new LinkedHashMap<>();
        /** the users' corrections of bird analyses */
        public final List<AiBirdUploadEntry> birdFeedback = new ArrayList<>();
        /** serial numbers of the cameras told to sound their siren, in order */
        public final List<String> alarms = new ArrayList<>();
        /** user id -> push type and token */
        public final Map<Integer, String[]> pushTokens = new java.util.concurrent.ConcurrentHashMap<>();
        /** serial number -> AI detection (person, pet, vehicle, package) -> switched on */
        public final Map<String, Map<String, Boolean>> aiSwitches = new HashMap<>();
        /** user id -> the vehicles that user's cameras recognised */
        public final Map<Integer, List<com.ai.addx.model.request.CarMarkLabel>> carLabels = new HashMap<>();
        /** serial number -> vehicle notification settings */
        public final Map<String, List<com.ai.addx.model.request.NotifyLabelEntry>> notifyLabels = new HashMap<>();
        /** serial number -> its activity zones */
        public final Map<String, List<com.ai.addx.model.ZoneBean>> zones = new HashMap<>();
        /** The Wi-Fi networks the cameras can reach: name -> password. */
        public final Map<String, String> wifiInRange = new HashMap<>();
        /** bind codes a camera presented -> that camera's serial number */
        public final Map<String, String> boundCodes = new HashMap<>();
        /** Bluetooth binds the app asked for, by operation id */
        public final Map<String, BindOperation> bindOperations = new LinkedHashMap<>();
        int nextId = 1;
    }

    /**
     * The camera side of a device, as its player reaches it: what the DeviceBean does not
     * hold. Online, awake, model abilities and the SD card's state are the DeviceBean's.
     */
    public static final class Camera {
        /** In its dormancy plan: a start that asks to respect the plan is refused. */
        public volatile boolean dormant;
        public volatile boolean whiteLight;
        public volatile float pan;
        public volatile float tilt;
        public volatile String resolution = "";
        /** Recordings on the SD card: {start, end} in seconds. */
        public final List<long[]> sdSlices = new CopyOnWriteArrayList<>();
        /** Bytes of talk (microphone) audio that reached the camera. */
        public volatile long talkBytes;
        /** What the camera streams now: "", "live" or "playback". */
        public volatile String streaming = "";
        /** After a wake command, the read of its state that first finds it awake (a real camera takes a moment); 0: awake at once. */
        public volatile int wakeReads;
        volatile int waking;
    }

    public static State state = new State();

    private AddxCloud() {
    }

    /** Forgets everything (tests start from an empty cloud). */
    public static synchronized void reset() {
        state = new State();
    }

    // ---- set-up, as the cloud's own back office or the app's own server would do it ----

    /** Creates an addx account and returns it; its token is user.getToken().getToken(). */
    public static synchronized UserBean addUser(String account) {
        UserBean user = new UserBean();
        user.setId(state.nextId++);
        user.setAccount(account);
        user.setName(account);
        user.setEmail(account);
        user.setToken(new UserBean.TokenBean(newToken()));
        state.users.put(user.getId(), user);
        state.tokens.put(user.getToken().getToken(), user.getId());
        return user;
    }

    /**
     * The addx token for a user of the app's own server: the linked account's current token, made on
     * first use. This is what the own server hands the app at login.
     */
    public static synchronized String tokenFor(String ownUserId) {
        Integer id = state.ownUsers.get(ownUserId);
        if (id == null) {
            id = addUser(ownUserId).getId();
            state.ownUsers.put(ownUserId, id);
        }
        return state.users.get(id).getToken().getToken();
    }

    /** Ends a token's validity and gives its user a new one (what a token expiry does). */
    public static synchronized String expireToken(String token) {
        Integer id = state.tokens.remove(token);
        if (id == null) return null;
        String fresh = newToken();
        state.tokens.put(fresh, id);
        state.users.get(id).getToken().setToken(fresh);
        return fresh;
    }

    /** A camera bound to adminId, online and awake, with an empty config. */
    public static synchronized DeviceBean addDevice(int adminId, String serialNumber, String name) {
        DeviceBean d = new DeviceBean();
        d.setSerialNumber(serialNumber);
        d.setDeviceName(name);
        d.setAdminId(adminId);
        d.setUserId(adminId);
        UserBean admin = state.users.get(adminId);
        if (admin != null) {
            d.setAdminName(admin.getName());
            d.setAdminAccount(admin.getAccount());
        }
        d.setOnline(1);
        d.setAwake(1);
        d.setUserSn(serialNumber);
        state.devices.put(serialNumber, d);
        Set<Integer> users = new LinkedHashSet<>();
        users.add(adminId);
        state.deviceUsers.put(serialNumber, users);
        UserConfigBean config = new UserConfigBean();
        config.setSerialNumber(serialNumber);
        state.configs.put(serialNumber, config);
        return d;
    }

    /** An event video of a camera at a time in seconds, with comma-separated AI tags or null. */
    public static synchronized RecordBean addRecord(String serialNumber, int timestamp, String tags) {
        DeviceBean d = state.devices.get(serialNumber);
        RecordBean r = new RecordBean();
        r.setId(state.nextId++);
        r.setTraceId("trace-" + r.getId());
        r.setSerialNumber(serialNumber);
        r.setDeviceName(d == null ? serialNumber : d.getDeviceName());
        r.setAdminId(d == null ? 0 : d.getAdminId());
        r.setTimestamp(timestamp);
        r.setPeriod(10);
        r.setTags(tags);
        r.setImageUrl(standin.aliyun.VisionApis.blankImageUrl()); // the same small picture the camera stand-in gives
        r.setVideoUrl(AddxNodeServer.videoUrl(r.getTraceId())); // its playlist, served by the node stand-in
        state.records.add(r);
        return r;
    }

    // ---- the calls the SDK makes; token identifies the user ----

    public static synchronized Result<UserBean> user(String token) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        return Result.ok(state.users.get(uid));
    }

    public static synchronized Result<List<DeviceBean>> listDevices(String token) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<DeviceBean> list = new ArrayList<>();
        for (String sn : state.devices.keySet()) {
            if (state.deviceUsers.get(sn).contains(uid)) list.add(viewOf(sn, uid));
        }
        return Result.ok(list);
    }

    public static synchronized Result<DeviceBean> device(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        Camera c = state.cameras.get(sn);
        if (c != null && c.waking > 0 && --c.waking == 0) state.devices.get(sn).setAwake(1);
        return Result.ok(viewOf(sn, access.data));
    }

    public static synchronized Result<UserConfigBean> config(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        return Result.ok(copy(state.configs.get(sn), new UserConfigBean()));
    }

    /** Applies every field the update holds to the camera's config; only the admin may. */
    public static synchronized Result<UserConfigBean> updateConfig(String token, UserConfigBean update) {
        String sn = update == null ? null : update.getSerialNumber();
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        UserConfigBean config = state.configs.get(sn);
        copy(update, config);
        return Result.ok(copy(config, new UserConfigBean()));
    }

    /** The admin unbinds the camera: it, its config, shares and videos go; a shared user only leaves. */
    public static synchronized Result<Object> removeDevice(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        if (state.devices.get(sn).getAdminId() != access.data) {
            state.deviceUsers.get(sn).remove(access.data);
            return Result.ok(null);
        }
        state.devices.remove(sn);
        state.deviceUsers.remove(sn);
        state.configs.remove(sn);
        state.records.removeIf(r -> sn.equals(r.getSerialNumber()));
        state.shareRequests.removeIf(r -> sn.equals(r.getSerialNumber()));
        return Result.ok(null);
    }

    /** Wakes a sleeping camera; an offline one can't be woken. */
    public static synchronized Result<Object> wakeUp(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        DeviceBean d = state.devices.get(sn);
        if (d.getOnline() != 1) return Result.fail(DEVICE_OFFLINE, "device offline");
        if ((camera(sn).waking = camera(sn).wakeReads) == 0) d.setAwake(1);
        return Result.ok(null);
    }

    /** A new bind code for the user. */
    public static synchronized Result<String> bindCode(String token) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        String code = "bind-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        state.bindCodes.put(code, uid);
        return Result.ok(code);
    }

    /** The camera side of binding: a camera presents a bind code and joins that code's user. */
    public static synchronized DeviceBean bindWithCode(String code, String serialNumber, String name) {
        Integer uid = state.bindCodes.remove(code);
        if (uid == null) return null;
        state.boundCodes.put(code, serialNumber);
        return addDevice(uid, serialNumber, name);
    }

    /** Tells an online camera to sound its siren. */
    public static synchronized Result<Object> alarm(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        if (state.devices.get(sn).getOnline() != 1) return Result.fail(DEVICE_OFFLINE, "device offline");
        state.alarms.add(sn);
        return Result.ok(null);
    }

    /** The user's event videos that match the query, newest first, sliced [from, to). */
    public static synchronized Result<List<RecordBean>> records(String token, RecordListEntry q) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<RecordBean> match = new ArrayList<>();
        for (RecordBean r : state.records) {
            Set<Integer> users = state.deviceUsers.get(r.getSerialNumber());
            if (users == null || !users.contains(uid)) continue;
            if (r.getTimestamp() < q.startTimestamp || r.getTimestamp() > q.endTimestamp) continue;
            if (!q.serialNumbers.isEmpty() && !q.serialNumbers.contains(r.getSerialNumber())) continue;
            if (!q.tags.isEmpty() && !hasTag(r.getTags(), q.tags)) continue;
            match.add(r);
        }
        match.sort(Comparator.comparingInt(RecordBean::getTimestamp).reversed());
        List<RecordBean> page = new ArrayList<>();
        for (int i = Math.max(0, q.from); i < Math.min(q.to, match.size()); i++) {
            page.add(copy(match.get(i), new RecordBean()));
        }
        return Result.ok(page);
    }

    /** Deletes the user's videos by trace id; ids it can't delete come back as failed. */
    public static synchronized Result<DeleteRecordResponse.DataBean> deleteRecords(String token, List<String> traceIds) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        DeleteRecordResponse.DataBean data = new DeleteRecordResponse.DataBean();
        for (String id : traceIds) {
            RecordBean r = record(id);
            Set<Integer> users = r == null ? null : state.deviceUsers.get(r.getSerialNumber());
            if (users == null || !users.contains(uid)) {
                data.getFailedTraceIdList().add(id);
            } else {
                state.records.remove(r);
            }
        }
        return Result.ok(data);
    }

    public static synchronized Result<Object> markViewed(String token, String traceId) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        RecordBean r = record(traceId);
        if (r == null || !state.deviceUsers.get(r.getSerialNumber()).contains(uid)) {
            return Result.fail(NOT_FOUND, "record not found");
        }
        r.setMissing(0);
        return Result.ok(null);
    }

    /** A share code for the admin's camera, valid for 30 minutes; expireTime in seconds. */
    public static synchronized Result<String> shareCode(String token, String sn) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        String code = "share:" + UUID.randomUUID().toString().replace("-", "");
        state.shareCodes.put(code, sn);
        state.shareCodeExpiry.put(code, System.currentTimeMillis() / 1000 + 1800);
        return Result.ok(code);
    }

    public static synchronized long shareCodeExpiry(String code) {
        Long t = state.shareCodeExpiry.get(code);
        return t == null ? 0 : t;
    }

    /** The scanning user asks the camera's admin to share it with them. */
    public static synchronized Result<Object> requestShare(String token, String code) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        String sn = state.shareCodes.get(code == null ? "" : code.trim());
        Long expiry = state.shareCodeExpiry.get(code == null ? "" : code.trim());
        if (sn == null || !state.devices.containsKey(sn) || expiry < System.currentTimeMillis() / 1000) {
            return Result.fail(SHARE_CODE_INVALID, "share code invalid");
        }
        if (state.deviceUsers.get(sn).contains(uid)) return Result.ok(null);
        DeviceBean d = state.devices.get(sn);
        AllSharedRequestResponse.DataBean.ListBean req = new AllSharedRequestResponse.DataBean.ListBean();
        req.setId(state.nextId++);
        req.setSerialNumber(sn);
        req.setDeviceName(d.getDeviceName());
        req.setAdminId(d.getAdminId());
        req.setAdminName(state.users.get(uid).getName());
        req.setTargetId(uid);
        state.shareRequests.add(req);
        return Result.ok(null);
    }

    /** The share requests waiting for this user (as admin) to answer. */
    public static synchronized Result<List<AllSharedRequestResponse.DataBean.ListBean>> shareRequests(String token) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<AllSharedRequestResponse.DataBean.ListBean> list = new ArrayList<>();
        for (AllSharedRequestResponse.DataBean.ListBean r : state.shareRequests) {
            if (r.getAdminId() == uid) list.add(copy(r, new AllSharedRequestResponse.DataBean.ListBean()));
        }
        return Result.ok(list);
    }

    /** The admin accepts (the asker then sees the camera) or refuses a share request. */
    public static synchronized Result<Object> answerShare(String token, int requestId, boolean accept) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        for (AllSharedRequestResponse.DataBean.ListBean r : state.shareRequests) {
            if (r.getId() == requestId && r.getAdminId() == uid) {
                state.shareRequests.remove(r);
                if (accept) state.deviceUsers.get(r.getSerialNumber()).add(r.getTargetId());
                return Result.ok(null);
            }
        }
        return Result.fail(NOT_FOUND, "share request not found");
    }

    public static synchronized Result<Object> registerPush(String token, String pushType, String pushToken) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        state.pushTokens.put(uid, new String[]{pushType, pushToken});
        return Result.ok(null);
    }

    // ---- locations, firmware, shares of a camera, bird analysis ----

    public static synchronized Result<List<LocationBean>> locations(String token) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<LocationBean> list = new ArrayList<>();
        for (LocationBean l : state.locations.values()) {
            if (l.getAdminId() == uid) list.add(copy(l, new LocationBean()));
        }
        return Result.ok(list);
    }

    /** A new location of the user; its name must be new among theirs. */
    public static synchronized Result<LocationBean> addLocation(String token, LocationEntry entry) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        if (locationNameTaken(uid, entry.getLocationName(), -1)) return Result.fail(LOCATION_NAME_EXISTS, "name exists");
        LocationBean l = copy(entry, new LocationBean());
        l.setId(state.nextId++);
        l.setAdminId(uid);
        state.locations.put(l.getId(), l);
        return Result.ok(copy(l, new LocationBean()));
    }

    public static synchronized Result<Object> updateLocation(String token, UpdateLocationEntry entry) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        LocationBean l = state.locations.get(entry.getId());
        if (l == null || l.getAdminId() != uid) return Result.fail(NOT_FOUND, "location not found");
        if (locationNameTaken(uid, entry.getLocationName(), l.getId())) return Result.fail(LOCATION_NAME_EXISTS, "name exists");
        copy(entry, l);
        l.setAdminId(uid);
        return Result.ok(null);
    }

    /** Deletes a location that no camera uses; otherwise refuses with the cameras that use it. */
    public static synchronized Result<List<DeviceBean>> deleteLocation(String token, int id) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        LocationBean l = state.locations.get(id);
        if (l == null || l.getAdminId() != uid) return Result.fail(NOT_FOUND, "location not found");
        List<DeviceBean> using = new ArrayList<>();
        for (DeviceBean d : state.devices.values()) {
            if (d.getLocationId() == id) using.add(copy(d, new DeviceBean()));
        }
        if (!using.isEmpty()) return new Result<>(LOCATION_IN_USE, "location in use", using);
        state.locations.remove(id);
        return Result.ok(null);
    }

    /** The admin moves a camera to one of their locations. */
    public static synchronized Result<Object> rebindLocation(String token, String sn, int locationId) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        LocationBean l = state.locations.get(locationId);
        if (l == null || l.getAdminId() != access.data) return Result.fail(NOT_FOUND, "location not found");
        state.devices.get(sn).setLocationId(locationId);
        state.devices.get(sn).setLocationName(l.getLocationName());
        return Result.ok(null);
    }

    public static synchronized Result<List<String>> firmwareVersions(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        return Result.ok(new ArrayList<>(state.firmwareVersions));
    }

    /** The users (other than the admin) a camera is shared with; the admin asks. */
    public static synchronized Result<List<SharedStatueResponse.DataBean.SharedUserBean>> sharedUsers(String token, String sn) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        List<SharedStatueResponse.DataBean.SharedUserBean> list = new ArrayList<>();
        for (Integer id : state.deviceUsers.get(sn)) {
            if (id.equals(access.data)) continue;
            SharedStatueResponse.DataBean.SharedUserBean u = new SharedStatueResponse.DataBean.SharedUserBean();
            u.setUserId(id);
            u.setUserEmail(state.users.get(id).getAccount());
            u.setSerialNumber(sn);
            list.add(u);
        }
        return Result.ok(list);
    }

    /** The admin stops sharing the camera with a user. */
    public static synchronized Result<Object> cancelShare(String token, String sn, int userId) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        if (userId == access.data || !state.deviceUsers.get(sn).remove(userId)) return Result.fail(NOT_FOUND, "not shared");
        return Result.ok(null);
    }

    public static synchronized Result<List<AiBirdItem>> similarBirds(String token, String traceId) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<AiBirdItem> list = new ArrayList<>();
        for (AiBirdItem b : state.birds.getOrDefault(traceId, new ArrayList<>())) list.add(copy(b, new AiBirdItem()));
        return Result.ok(list);
    }

    /** Up to limit bird names that contain the text (ignoring case). */
    public static synchronized Result<List<AiBirdSearchResponse.AiSearchedItem>> searchBirds(String token, String text, int limit) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<AiBirdSearchResponse.AiSearchedItem> list = new ArrayList<>();
        for (Map.Entry<String, String> e : state.birdNames.entrySet()) {
            if (list.size() >= limit) break;
            if (e.getValue().toLowerCase().contains(text.toLowerCase())) {
                AiBirdSearchResponse.AiSearchedItem item = new AiBirdSearchResponse.AiSearchedItem();
                item.setStdName(e.getKey());
                item.setMatchName(e.getValue());
                list.add(item);
            }
        }
        return Result.ok(list);
    }

    public static synchronized Result<Object> birdFeedback(String token, AiBirdUploadEntry entry) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        state.birdFeedback.add(entry);
        return Result.ok(null);
    }

    private static boolean locationNameTaken(int uid, String name, int exceptId) {
        for (LocationBean l : state.locations.values()) {
            if (l.getAdminId() == uid && l.getId() != exceptId && l.getLocationName() != null
                    && l.getLocationName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers ----

    // ---- the WebRTC player's side: its REST node, the signal server and the camera ----

    /** A WebRTC ticket for the user's camera: the client id to sign in to the signal server with. */
    public static synchronized Result<String> webrtcTicket(String token, String sn, boolean verifyDormancy) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        if (verifyDormancy && camera(sn).dormant) return Result.fail(-2133, "device dormant in plan");
        // one client id per user and camera: the player signs in with a cached ticket and takes a refreshed one's id
        String id = "app-" + UUID.nameUUIDFromBytes((access.data + "/" + sn).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        state.webrtcTickets.put(id, sn);
        return Result.ok(id);
    }

    /** Saves a preset point of the camera with a copy of its thumbnail; answers its id. */
    public static synchronized Result<Integer> savePreset(String token, String sn, String name, String coordinate,
                                                          String thumbnailFile) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        PreLocationResponse.DataBean.PreLocationBean point = new PreLocationResponse.DataBean.PreLocationBean();
        point.id = state.nextId++;
        point.serialNumber = sn;
        point.rotationPointName = name;
        point.coordinate = coordinate;
        try {
            java.io.File copy = java.io.File.createTempFile("preset-" + point.id + "-", ".jpg");
            java.nio.file.Files.copy(new java.io.File(thumbnailFile).toPath(), copy.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            point.thumbnailUrl = copy.toURI().toString();
        } catch (java.io.IOException e) {
            return Result.fail(-1, "thumbnail upload failed: " + e.getMessage());
        }
        state.presets.computeIfAbsent(sn, k -> new ArrayList<>()).add(point);
        return Result.ok(point.id);
    }

    public static synchronized Result<List<PreLocationResponse.DataBean.PreLocationBean>> presets(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        return Result.ok(new ArrayList<>(state.presets.getOrDefault(sn, new ArrayList<>())));
    }

    public static synchronized Result<Object> deletePreset(String token, String sn, int pointId) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        List<PreLocationResponse.DataBean.PreLocationBean> points = state.presets.getOrDefault(sn, new ArrayList<>());
        return points.removeIf(p -> p.id == pointId) ? Result.ok(null) : Result.fail(NOT_FOUND, "no such preset");
    }

    /** The device of this serial number, or null. */
    public static synchronized DeviceBean deviceOf(String sn) {
        return state.devices.get(sn);
    }

    /** The camera side of a device, made on first use. */
    public static synchronized Camera camera(String sn) {
        return state.cameras.computeIfAbsent(sn, k -> new Camera());
    }

    /** The camera side of a device that is online and awake (connected to the signal server), else null. */
    public static synchronized Camera reachableCamera(String sn) {
        DeviceBean d = state.devices.get(sn);
        return d == null || d.getOnline() != 1 || d.getAwake() != 1 ? null : camera(sn);
    }

    /** Reply of a call: code OK with data, or an error code and message. */
    // ---- device settings: SD card and video codec ----

    /** Result of a call to a camera that sleeps: the app offers to wake it. */
    public static final int DEVICE_SLEEPING = -2133;

    /** Formats the camera's SD card (the admin only): it is emptied at once; the reply holds the task id. */
    public static synchronized Result<String> formatSdCard(String token, String sn) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        DeviceBean d = state.devices.get(sn);
        if (d.getOnline() != 1) return Result.fail(DEVICE_OFFLINE, "device offline");
        if (d.getAwake() == 0) return Result.fail(DEVICE_SLEEPING, "device sleeping");
        if (d.getSdCard() == null || d.getSdCard().formatStatus == 1) return Result.fail(NOT_FOUND, "no sd card");
        d.getSdCard().used = 0;
        d.getSdCard().formatStatus = 0;
        Camera camera = state.cameras.get(sn);
        if (camera != null) camera.sdSlices.clear();
        return Result.ok("format-" + UUID.randomUUID());
    }

    /** Sets the codec ("h264" or "h265") the camera records and streams with (the admin only). */
    public static synchronized Result<String> switchCodec(String token, String sn, String codec) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        if (!"h264".equals(codec) && !"h265".equals(codec)) return Result.fail(NOT_FOUND, "unknown codec " + codec);
        state.devices.get(sn).setDefaultCodec(codec);
        return Result.ok(codec);
    }

    // ---- AI detections, recognised vehicles and their notifications ----

    /** The AI detections a camera has, in the order the settings show them. */
    public static final String[] AI_OBJECTS = {"person", "pet", "vehicle", "package"};

    private static Map<String, Boolean> aiOf(String sn) {
        return state.aiSwitches.computeIfAbsent(sn, k -> {
            Map<String, Boolean> m = new LinkedHashMap<>();
            for (String o : AI_OBJECTS) m.put(o, false);
            return m;
        });
    }

    /** The detections of the given cameras, or of all the user's own cameras when none is given. */
    public static synchronized Result<List<com.ai.addx.model.response.AiEventResponse.DataBean>> aiEvents(String token, List<String> sns) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<String> wanted = new ArrayList<>();
        if (sns == null || sns.isEmpty()) {
            for (DeviceBean d : state.devices.values()) if (d.getAdminId() == uid) wanted.add(d.getSerialNumber());
        } else {
            wanted.addAll(sns);
        }
        List<com.ai.addx.model.response.AiEventResponse.DataBean> out = new ArrayList<>();
        for (String sn : wanted) {
            Result<Integer> access = access(token, sn, false);
            if (!access.ok()) return Result.fail(access.code, access.msg);
            com.ai.addx.model.response.AiEventResponse.DataBean bean = new com.ai.addx.model.response.AiEventResponse.DataBean();
            bean.serialNumber = sn;
            for (Map.Entry<String, Boolean> e : aiOf(sn).entrySet()) {
                bean.list.add(new com.ai.addx.model.response.AiEventResponse.ItemBean(e.getKey(), e.getValue()));
            }
            out.add(bean);
        }
        return Result.ok(out);
    }

    /** Switches one AI detection of a camera (the admin only). */
    public static synchronized Result<Object> setAiEvent(String token, String sn, String eventObject, boolean on) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        if (!aiOf(sn).containsKey(eventObject)) return Result.fail(NOT_FOUND, "unknown detection " + eventObject);
        aiOf(sn).put(eventObject, on);
        return Result.ok(null);
    }

    /** A vehicle the cameras of userId recognised, with its pictures (as the camera side records it). */
    public static synchronized com.ai.addx.model.request.CarMarkLabel addCarLabel(int userId, String... imageUrls) {
        com.ai.addx.model.request.CarMarkLabel label = new com.ai.addx.model.request.CarMarkLabel();
        label.labelId = "label-" + state.nextId++;
        for (String url : imageUrls) {
            label.images.add(new com.ai.addx.model.request.ImageBean("image-" + state.nextId++, url));
        }
        label.coverImageUrl = imageUrls.length > 0 ? imageUrls[0] : null;
        state.carLabels.computeIfAbsent(userId, k -> new ArrayList<>()).add(label);
        return label;
    }

    public static synchronized Result<List<com.ai.addx.model.request.CarMarkLabel>> carLabels(String token) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<com.ai.addx.model.request.CarMarkLabel> out = new ArrayList<>();
        for (com.ai.addx.model.request.CarMarkLabel l : state.carLabels.getOrDefault(uid, new ArrayList<>())) {
            com.ai.addx.model.request.CarMarkLabel c = copy(l, new com.ai.addx.model.request.CarMarkLabel());
            c.images = new ArrayList<>(l.images);
            out.add(c);
        }
        return Result.ok(out);
    }

    private static com.ai.addx.model.request.CarMarkLabel carLabel(List<com.ai.addx.model.request.CarMarkLabel> labels, String id) {
        for (com.ai.addx.model.request.CarMarkLabel l : labels) if (l.labelId.equals(id)) return l;
        return null;
    }

    /** Applies marks, unmarks, merges, deletions and picture deletions; an unknown label refuses all. */
    public static synchronized Result<Object> updateCarLabels(String token, com.ai.addx.model.request.UpdateCarMarkEntry entry) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        List<com.ai.addx.model.request.CarMarkLabel> labels = state.carLabels.computeIfAbsent(uid, k -> new ArrayList<>());
        List<String> named = new ArrayList<>();
        if (entry.markLabelIds != null) named.addAll(entry.markLabelIds);
        if (entry.unmarkLabelIds != null) named.addAll(entry.unmarkLabelIds);
        if (entry.deleteLabelIds != null) named.addAll(entry.deleteLabelIds);
        if (entry.deleteLabelImages != null) named.addAll(entry.deleteLabelImages.keySet());
        if (entry.merges != null) for (com.ai.addx.model.request.UpdateCarMarkEntry.Merges m : entry.merges) { named.add(m.from); named.add(m.to); }
        for (String id : named) if (id == null || carLabel(labels, id) == null) return Result.fail(NOT_FOUND, "label not found");
        if (entry.markLabelIds != null) for (String id : entry.markLabelIds) carLabel(labels, id).marked = true;
        if (entry.unmarkLabelIds != null) for (String id : entry.unmarkLabelIds) {
            com.ai.addx.model.request.CarMarkLabel l = carLabel(labels, id);
            l.marked = false;
            l.labelName = null;
        }
        if (entry.merges != null) for (com.ai.addx.model.request.UpdateCarMarkEntry.Merges m : entry.merges) {
            com.ai.addx.model.request.CarMarkLabel from = carLabel(labels, m.from), to = carLabel(labels, m.to);
            if (from == null || to == null || from == to) continue;
            to.images.addAll(from.images);
            labels.remove(from);
        }
        if (entry.deleteLabelImages != null) for (Map.Entry<String, ? extends List<String>> e : entry.deleteLabelImages.entrySet()) {
            com.ai.addx.model.request.CarMarkLabel l = carLabel(labels, e.getKey());
            l.images.removeIf(i -> e.getValue().contains(i.id));
            l.coverImageUrl = l.images.isEmpty() ? null : l.images.get(0).url;
        }
        if (entry.deleteLabelIds != null) labels.removeIf(l -> entry.deleteLabelIds.contains(l.labelId));
        return Result.ok(null);
    }

    public static synchronized Result<Object> renameCarLabel(String token, String labelId, String name) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        com.ai.addx.model.request.CarMarkLabel l = carLabel(state.carLabels.getOrDefault(uid, new ArrayList<>()), labelId);
        if (l == null) return Result.fail(NOT_FOUND, "label not found");
        l.labelName = name;
        return Result.ok(null);
    }

    private static List<com.ai.addx.model.request.NotifyLabelEntry> notifyOf(String sn) {
        return state.notifyLabels.computeIfAbsent(sn, k -> new ArrayList<>(java.util.Arrays.asList(
                new com.ai.addx.model.request.NotifyLabelEntry(com.ai.addx.model.request.NotifyLabelEntry.KNOWN, "vehicle", true),
                new com.ai.addx.model.request.NotifyLabelEntry(com.ai.addx.model.request.NotifyLabelEntry.UNKNOWN, "vehicle", true))));
    }

    public static synchronized Result<List<com.ai.addx.model.request.NotifyLabelEntry>> notifyLabels(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        List<com.ai.addx.model.request.NotifyLabelEntry> out = new ArrayList<>();
        for (com.ai.addx.model.request.NotifyLabelEntry e : notifyOf(sn)) out.add(copy(e, new com.ai.addx.model.request.NotifyLabelEntry()));
        return Result.ok(out);
    }

    public static synchronized Result<Object> setNotifyLabel(String token, String sn, String mark, String eventObject, boolean checked) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        for (com.ai.addx.model.request.NotifyLabelEntry e : notifyOf(sn)) {
            if (e.mark.equals(mark) && e.eventObject.equals(eventObject)) {
                e.checked = checked;
                return Result.ok(null);
            }
        }
        return Result.fail(NOT_FOUND, "no such notification");
    }

    // ---- activity zones ----

    /** At most this many zones a camera has. */
    public static final int MAX_ZONES = 3;

    public static synchronized Result<List<com.ai.addx.model.ZoneBean>> zones(String token, String sn) {
        Result<Integer> access = access(token, sn, false);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        List<com.ai.addx.model.ZoneBean> out = new ArrayList<>();
        for (com.ai.addx.model.ZoneBean z : state.zones.getOrDefault(sn, new ArrayList<>())) out.add(copy(z, new com.ai.addx.model.ZoneBean()));
        return Result.ok(out);
    }

    /** Adds a zone to the camera (the admin only, at most MAX_ZONES); the reply is its id. */
    public static synchronized Result<Integer> addZone(String token, com.ai.addx.model.request.ZoneAddEntry entry) {
        Result<Integer> access = access(token, entry.getSerialNumber(), true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        List<com.ai.addx.model.ZoneBean> list = state.zones.computeIfAbsent(entry.getSerialNumber(), k -> new ArrayList<>());
        if (list.size() >= MAX_ZONES) return Result.fail(NO_PERMISSION, "too many zones");
        com.ai.addx.model.ZoneBean zone = copy(entry, new com.ai.addx.model.ZoneBean());
        zone.setId(state.nextId++);
        list.add(zone);
        return Result.ok(zone.getId());
    }

    public static synchronized Result<Object> updateZone(String token, com.ai.addx.model.request.ZoneUpdateEntry entry) {
        Result<Integer> access = access(token, entry.getSerialNumber(), true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        for (com.ai.addx.model.ZoneBean z : state.zones.getOrDefault(entry.getSerialNumber(), new ArrayList<>())) {
            if (z.getId() == entry.getId()) {
                copy(entry, z);
                return Result.ok(null);
            }
        }
        return Result.fail(NOT_FOUND, "zone not found");
    }

    public static synchronized Result<Object> deleteZone(String token, String sn, int id) {
        Result<Integer> access = access(token, sn, true);
        if (!access.ok()) return Result.fail(access.code, access.msg);
        boolean removed = state.zones.getOrDefault(sn, new ArrayList<>()).removeIf(z -> z.getId() == id);
        return removed ? Result.ok(null) : Result.fail(NOT_FOUND, "zone not found");
    }

    // ---- binding a camera: over Bluetooth (an operation) or by its QR code ----

    /** A bind over Bluetooth the app asked for: the text for the camera and how it went. */
    public static final class BindOperation {
        public String bindCode;
        public String ssid;
        public String password;
        public int status = com.ai.addx.model.response.BindResultResponse.WAITING;
        public String serialNumber;
        public int failedType;
    }

    /** Failure codes a camera reports (the app's ConnectFailedType). */
    public static final int FAILED_PASSWORD = 1, FAILED_AP_NOT_EXIST = 2;

    /** Starts a bind over Bluetooth: the reply's text (JSON) is what the app writes to the camera. */
    public static synchronized Result<com.ai.addx.model.BindApResponse.DataBean> bindApText(String token, String ssid, String password, String bindCode) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        if (bindCode == null || !state.bindCodes.containsKey(bindCode)) return Result.fail(NOT_FOUND, "bind code unknown");
        BindOperation op = new BindOperation();
        op.bindCode = bindCode;
        op.ssid = ssid;
        op.password = password;
        String id = "op-" + state.nextId++;
        state.bindOperations.put(id, op);
        com.ai.addx.model.BindApResponse.DataBean data = new com.ai.addx.model.BindApResponse.DataBean();
        data.setOperationId(id);
        try {
            data.setApText(new org.json.JSONObject().put("operationId", id).put("ssid", ssid == null ? "" : ssid)
                    .put("password", password == null ? "" : password).put("bindCode", bindCode).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return Result.ok(data);
    }

    /** How a bind goes, by operation id or (for a QR code bind) by the bind code. */
    public static synchronized Result<com.ai.addx.model.response.BindResultResponse.DataBean> bindResult(String token, String id) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        com.ai.addx.model.response.BindResultResponse.DataBean data = new com.ai.addx.model.response.BindResultResponse.DataBean();
        BindOperation op = state.bindOperations.get(id);
        if (op != null) {
            data.setStatus(op.status);
            data.setSerialNumber(op.serialNumber);
            data.setFailedType(op.failedType);
        } else if (state.boundCodes.containsKey(id)) {
            data.setStatus(com.ai.addx.model.response.BindResultResponse.BOUND);
            data.setSerialNumber(state.boundCodes.get(id));
        } else if (!state.bindCodes.containsKey(id)) {
            return Result.fail(NOT_FOUND, "no such bind");
        }
        return Result.ok(data);
    }

    /**
     * The camera side: a camera told a Wi-Fi and a bind code (over Bluetooth, with the operation id,
     * or read from a QR code, without) joins that network if it is in range and the password fits,
     * and binds itself with the code. Returns the failure code, or 0.
     */
    public static synchronized int cameraJoins(String operationId, String ssid, String password, String bindCode,
                                               String serialNumber, String name) {
        BindOperation op = operationId == null ? null : state.bindOperations.get(operationId);
        int failed = 0;
        if (ssid != null && !ssid.isEmpty()) {
            if (!state.wifiInRange.containsKey(ssid)) failed = FAILED_AP_NOT_EXIST;
            else if (!state.wifiInRange.get(ssid).equals(password == null ? "" : password)) failed = FAILED_PASSWORD;
        }
        DeviceBean bound = failed == 0 ? bindWithCode(bindCode, serialNumber, name) : null;
        if (bound != null && ssid != null) bound.setNetworkName(ssid);
        if (op != null) {
            op.status = bound != null ? com.ai.addx.model.response.BindResultResponse.BOUND : com.ai.addx.model.response.BindResultResponse.FAILED;
            op.serialNumber = bound != null ? serialNumber : null;
            op.failedType = failed;
        }
        return failed;
    }

    public static final class Result<T> {
        public final int code;
        public final String msg;
        public final T data;

        Result(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static <T> Result<T> ok(T data) {
            return new Result<>(OK, "success", data);
        }

        static <T> Result<T> fail(int code, String msg) {
            return new Result<>(code, msg, null);
        }

        public boolean ok() {
            return code == OK;
        }

        /** Fills a reply bean's result and message. */
        public <R extends BaseResponse> R into(R response) {
            response.setResult(code);
            response.setMsg(msg);
            return response;
        }
    }

    /** The caller's user id if the token is valid and the user may see (or, adminOnly, own) the camera. */
    private static Result<Integer> access(String token, String sn, boolean adminOnly) {
        Integer uid = state.tokens.get(token);
        if (uid == null) return Result.fail(TOKEN_INVALID, "token invalid");
        DeviceBean d = sn == null ? null : state.devices.get(sn);
        if (d == null || !state.deviceUsers.get(sn).contains(uid)) return Result.fail(NOT_FOUND, "device not found");
        if (adminOnly && d.getAdminId() != uid) return Result.fail(NO_PERMISSION, "not the admin");
        return Result.ok(uid);
    }

    /** A copy of the camera as user uid sees it (userId is theirs; admin fields stay). */
    private static DeviceBean viewOf(String sn, int uid) {
        DeviceBean view = copy(state.devices.get(sn), new DeviceBean());
        view.setUserId(uid);
        return view;
    }

    private static RecordBean record(String traceId) {
        for (RecordBean r : state.records) {
            if (r.getTraceId().equals(traceId)) return r;
        }
        return null;
    }

    private static boolean hasTag(String tags, List<String> wanted) {
        if (tags == null) return wanted.contains("");
        for (String t : tags.split(",")) {
            if (wanted.contains(t.trim())) return true;
        }
        return false;
    }

    /**
     * Copies every non-null, non-empty field of from onto the field of the same name of to (a partial
     * update, a copy onto a fresh bean, or a request's fields onto the bean it describes).
     */
    static <T> T copy(Object from, T to) {
        for (Class<?> c = from.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Field target = field(to.getClass(), f.getName());
                if (Modifier.isStatic(f.getModifiers()) || target == null || !target.getType().equals(f.getType())) continue;
                try {
                    f.setAccessible(true);
                    target.setAccessible(true);
                    Object v = f.get(from);
                    if (v != null && !(v instanceof java.util.Collection && ((java.util.Collection<?>) v).isEmpty())) {
                        target.set(to, v);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return to;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
