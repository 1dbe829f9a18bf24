/*
 * Stand-in for the Aliyun IoT message centre (/message/center/...) and the LinkVisual event paths that go
 * with it (/vision/customer/pic/getbyevent, /vision/customer/vod/getbyeventid,
 * /vision/customer/vod/cloudfile/get): not the real service. Answers from IoTCloud.state: the event
 * messages the cameras sent, the pictures taken for an event and the cloud clips recorded for it.
 */
package standin.aliyun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageApis {
    private static final AtomicInteger ids = new AtomicInteger();
    /** The app's names of the LongSe event types 1 to 5 (strings human_event ... bird_detection); any other is all_detection_event. */
    private static final String[] EVENT_TITLES = {"Human event", "Pet event", "Car event", "Package event", "Bird detection"};

    private MessageApis() {
    }

    /** A camera's event message (type MESSAGE) at the given time (epoch ms), with a picture of the event. */
    public static JSONObject addEvent(String iotId, String eventId, int eventType, long timeMs) throws Exception {
        int id = ids.incrementAndGet();
        String name = iotId;
        for (JSONObject d : IoTCloud.state.homes.devices) {
            if (iotId.equals(d.optString("iotId"))) {
                name = d.optString("nickName", name);
            }
        }
        JSONObject extParam = new JSONObject().put("eventId", eventId).put("alarmType", 1)
                .put("eventTimeUtc", timeMs).put("eventType", eventType);
        JSONObject message = new JSONObject().put("id", id).put("keyId", String.valueOf(id)).put("messageId", "msg" + id)
                .put("gmtCreate", timeMs).put("gmtModified", timeMs).put("iotId", iotId).put("eventId", eventId)
                .put("type", "MESSAGE").put("title", eventType >= 1 && eventType <= 5 ? EVENT_TITLES[eventType - 1] : "All events")
                .put("body", "event " + eventType).put("isRead", 0)
                .put("extData", new JSONObject().put("extParam", extParam.toString()).put("iotId", iotId).put("nickName", name));
        IoTCloud.state.messages.add(message);
        VisionApis.takePicture(iotId, timeMs).eventId = eventId;
        return message;
    }

    static void register() {
        IoTCloud.api("/message/center/query/push/message", MessageApis::query);
        IoTCloud.api("/message/center/record/delete", p -> {
            Map<?, ?> dto = (Map<?, ?>) p.get("requestDTO");
            Object keys = dto.get("keyIds");
            for (JSONObject m : IoTCloud.state.messages) {
                if (String.valueOf(dto.get("type")).equals(m.optString("type"))
                        && (keys == null || ((Collection<?>) keys).contains(m.optString("keyId")))) {
                    IoTCloud.state.messages.remove(m);
                }
            }
            return null;
        });
        IoTCloud.api("/message/center/message/alldelete", p -> {
            Collection<?> iotIds = (Collection<?>) p.get("iotIds");
            IoTCloud.state.messages.removeIf(m -> iotIds.contains(m.optString("iotId")));
            return null;
        });
        IoTCloud.api("/message/center/record/modify", p -> {
            Map<?, ?> dto = (Map<?, ?>) p.get("requestDTO");
            Object keys = dto.get("keyIds");
            for (JSONObject m : IoTCloud.state.messages) {
                if (keys instanceof Collection ? ((Collection<?>) keys).contains(m.optString("keyId"))
                        : m.optString("keyId").equals(String.valueOf(dto.get("keyId")))) {
                    m.put("isRead", VisionApis.number(dto.get("isRead")));
                }
            }
            return null;
        });
        IoTCloud.api("/vision/customer/pic/getbyevent", p -> {
            Collection<?> events = (Collection<?>) p.get("eventIds");
            JSONArray list = new JSONArray();
            for (VisionApis.Picture picture : IoTCloud.state.pictures.values()) {
                if (picture.iotId.equals(String.valueOf(p.get("iotId"))) && events != null && events.contains(picture.eventId)) {
                    list.put(new JSONObject().put("eventId", picture.eventId).put("picUrl", picture.url).put("thumbUrl", picture.url));
                }
            }
            return new JSONObject().put("pictureList", list);
        });
        IoTCloud.api("/vision/customer/vod/getbyeventid", p -> {
            JSONArray list = new JSONArray();
            for (VisionApis.Clip c : IoTCloud.state.cloudClips) {
                if (c.iotId.equals(String.valueOf(p.get("iotId"))) && c.eventId != null && c.eventId.equals(p.get("eventId"))) {
                    list.put(new JSONObject().put("fileName", c.fileName).put("vodUrl", vodUrl(c, "m3u8")).put("iotId", c.iotId)
                            .put("eventId", c.eventId).put("beginTime", VisionApis.time(c.beginTime)).put("endTime", VisionApis.time(c.endTime)));
                }
            }
            return new JSONObject().put("vodList", list);
        });
        IoTCloud.api("/vision/customer/vod/cloudfile/get", p -> {
            VisionApis.Clip c = VisionApis.clip(String.valueOf(p.get("iotId")), String.valueOf(p.get("fileName")));
            if (c == null) {
                throw new IoTCloud.Fault(2064, "no such cloud file");
            }
            return new JSONObject().put("status", 0).put("url", vodUrl(c, "mp4"));
        });
        standin.ownserver.OwnServer.route("/standin/vod", call -> {
            VisionApis.Clip c = VisionApis.clip(call.param("iotId"), call.param("fileName"));
            long lengthMs = (c.endTime - c.beginTime) * 1000L;
            return "m3u8".equals(call.param("format")) ? "#EXTM3U\n#EXTINF:" + lengthMs / 1000.0 + ",\nseg0.ts\n#EXT-X-ENDLIST\n"
                    : "lengthMs=" + lengthMs + "\n";
        });
    }

    /**
     * The clip's address on the stand-in server on this machine (the stand-in players read its length): an
     * event's clip plays as an HLS playlist (m3u8), a cloud file downloads as an MP4.
     */
    static String vodUrl(VisionApis.Clip c, String format) throws Exception {
        return standin.ownserver.OwnServer.start() + "standin/vod?iotId=" + c.iotId + "&fileName=" + c.fileName + "&format=" + format;
    }

    private static Object query(Map<String, Object> p) throws Exception {
        List<String> iotIds = new ArrayList<>();
        if (p.get("iotIds") instanceof Collection) {
            for (Object o : (Collection<?>) p.get("iotIds")) {
                iotIds.add(String.valueOf(o));
            }
        }
        if (p.get("iotId") != null) {
            iotIds.add(String.valueOf(p.get("iotId")));
        }
        long start = VisionApis.number(p.get("startCreateTime"));
        long end = VisionApis.number(p.get("endCreateTime"));
        int from = Math.max(0, (int) VisionApis.number(p.get("nextToken")));
        int max = (int) VisionApis.number(p.get("maxResults"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : IoTCloud.state.messages) {
            int eventType = new JSONObject(m.getJSONObject("extData").getString("extParam")).optInt("eventType");
            long time = m.getLong("gmtCreate");
            if (String.valueOf(p.get("type")).equals(m.optString("type")) && (iotIds.isEmpty() || iotIds.contains(m.optString("iotId")))
                    && time >= start && time <= end && (p.get("eventType") == null || VisionApis.number(p.get("eventType")) == eventType)) {
                hits.add(m);
            }
        }
        hits.sort((a, b) -> Long.compare(b.optLong("gmtCreate"), a.optLong("gmtCreate")));
        List<JSONObject> page = hits.subList(Math.min(from, hits.size()), Math.min(from + max, hits.size()));
        return new JSONObject().put("nextToken", from + page.size()).put("maxResults", max).put("data", new JSONArray(page));
    }
}
