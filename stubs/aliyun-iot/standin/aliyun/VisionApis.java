/*
 * Stand-in for the Aliyun LinkVisual cloud paths (/vision/customer/..., the camera services behind
 * /thing/service/invoke): not the real service. Answers from IoTCloud.state: the cameras' cloud and SD-card
 * clips, their pictures, and a log of the commands each camera got.
 */
package standin.aliyun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the camera services and LinkVisual cloud queries the app calls, all from IoTCloud.state.
 * For /thing/service/invoke, it looks the identifier up among the handlers added by service() and
 * logs each call in deviceCommands, where the Aliyun platform would send the call on to the device
 * itself; PTZActionControl in this stub moves nothing and returns an empty object. A picture
 * trigger gives a finished picture at once, with a local file: URL rather than an image the camera
 * uploaded. Record and month queries see only clips put into the state.
 */
public final class VisionApis {

    /** A recorded clip of a camera, in its cloud storage or on its SD card; times in epoch seconds. */
    public static final class Clip {
        public final String iotId;
        public final String fileName;
        public final int beginTime;
        public final int endTime;
        public final int recordType;
        public int fileSize = 1024 * 1024;
        public String snapshotUrl;
        /** The event the clip was recorded for, or null. */
        public String eventId;

        public Clip(String iotId, String fileName, int beginTime, int endTime, int recordType) {
            this.iotId = iotId;
            this.fileName = fileName;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.recordType = recordType;
        }
    }

    /** A picture a camera took; time in epoch milliseconds. */
    public static final class Picture {
        public final String pictureId;
        public final String iotId;
        public final String url;
        public final long time;
        public String eventId;

        public Picture(String pictureId, String iotId, String url, long time) {
            this.pictureId = pictureId;
            this.iotId = iotId;
            this.url = url;
            this.time = time;
        }
    }

    /** A camera service behind /thing/service/invoke: args in, the reply's data out. */
    public interface Service {
        Object answer(String iotId, Map<String, Object> args) throws Exception;
    }

    private static final Map<String, Service> services = new ConcurrentHashMap<>();
    private static final AtomicInteger pictureIds = new AtomicInteger();

    private VisionApis() {
    }

    /** Adds a camera service, by its identifier. */
    public static void service(String identifier, Service service) {
        services.put(identifier, service);
    }

    static void register() {
        IoTCloud.api("/thing/service/invoke", p -> {
            String identifier = String.valueOf(p.get("identifier"));
            Service s = services.get(identifier);
            if (s == null) {
                throw new IoTCloud.Fault(404, "no such service: " + identifier);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> args = (Map<String, Object>) p.get("args");
            IoTCloud.state.deviceCommands.add(p.get("iotId") + " " + identifier + " " + args);
            return s.answer(String.valueOf(p.get("iotId")), args);
        });
        service("PTZActionControl", (iotId, args) -> new JSONObject());
        service("QueryRecordTimeList", (iotId, args) -> cardList(iotId, args, "TimeList"));
        service("QueryRecordList", (iotId, args) -> cardList(iotId, args, "RecordList"));
        IoTCloud.api("/vision/customer/record/query", VisionApis::recordQuery);
        IoTCloud.api("/vision/customer/monthrecord/query", VisionApis::monthRecords);
        IoTCloud.api("/vision/customer/picture/trigger", p -> {
            String iotId = String.valueOf(p.get("iotId"));
            IoTCloud.state.deviceCommands.add(iotId + " capture");
            Picture picture = takePicture(iotId, System.currentTimeMillis());
            return new JSONObject().put("pictureId", picture.pictureId);
        });
        IoTCloud.api("/vision/customer/picture/querybyids", p -> {
            JSONArray list = new JSONArray();
            Object ids = p.get("pictureIdList");
            if (ids instanceof Collection) {
                for (Object id : (Collection<?>) ids) {
                    Picture picture = IoTCloud.state.pictures.get(String.valueOf(id));
                    if (picture != null) {
                        list.put(picture(picture));
                    }
                }
            }
            return new JSONObject().put("pictureList", list);
        });
    }

    /** A new picture of the camera, kept in the state; its url is a blank image file on this machine. */
    public static Picture takePicture(String iotId, long time) {
        String id = "pic" + pictureIds.incrementAndGet();
        Picture picture = new Picture(id, iotId, blankImageUrl(), time);
        IoTCloud.state.pictures.put(id, picture);
        return picture;
    }

    static JSONObject picture(Picture p) throws Exception {
        return new JSONObject().put("pictureId", p.pictureId).put("iotId", p.iotId).put("pictureUrl", p.url)
                .put("thumbUrl", p.url).put("pictureTime", p.time).put("eventId", p.eventId == null ? "" : p.eventId);
    }

    private static JSONObject cardList(String iotId, Map<String, Object> args, String key) throws Exception {
        long begin = number(args.get("BeginTime"));
        long end = number(args.get("EndTime"));
        int size = (int) number(args.get("QuerySize"));
        int type = (int) number(args.get("Type"));
        JSONArray list = new JSONArray();
        for (Clip c : sorted(IoTCloud.state.cardClips)) {
            if (list.length() >= size) {
                break;
            }
            if (iotId.equals(c.iotId) && c.endTime > begin && c.beginTime < end && (type == 99 || type == 0 || c.recordType == type)) {
                JSONObject o = new JSONObject().put("Type", c.recordType).put("BeginTime", c.beginTime).put("EndTime", c.endTime);
                if ("RecordList".equals(key)) {
                    o.put("FileName", c.fileName).put("Size", c.fileSize);
                }
                list.put(o);
            }
        }
        return new JSONObject().put(key, list);
    }

    private static Object recordQuery(Map<String, Object> p) throws Exception {
        String iotId = String.valueOf(p.get("iotId"));
        long begin = number(p.get("beginTime"));
        long end = number(p.get("endTime"));
        int recordType = (int) number(p.get("recordType"));
        int pageStart = (int) number(p.get("pageStart"));
        int pageSize = Math.max(1, (int) number(p.get("pageSize")));
        List<Clip> hits = new ArrayList<>();
        for (Clip c : sorted(IoTCloud.state.cloudClips)) {
            if (iotId.equals(c.iotId) && c.endTime > begin && c.beginTime < end && (recordType == 99 || c.recordType == recordType)) {
                hits.add(c);
            }
        }
        JSONArray list = new JSONArray();
        int from = pageStart * pageSize;
        for (int i = from; i < Math.min(hits.size(), from + pageSize); i++) {
            Clip c = hits.get(i);
            list.put(new JSONObject().put("fileName", c.fileName).put("fileSize", c.fileSize)
                    .put("beginTime", time(c.beginTime)).put("endTime", time(c.endTime))
                    .put("streamType", 0).put("recordType", c.recordType)
                    .put("snapshotUrl", c.snapshotUrl != null ? c.snapshotUrl : blankImageUrl()));
        }
        boolean next = hits.size() > from + pageSize;
        return new JSONObject().put("recordFileList", list).put("nextValid", next)
                .put("nextBeginTime", next ? hits.get(from + pageSize).beginTime : 0);
    }

    private static Object monthRecords(Map<String, Object> p) throws Exception {
        String iotId = String.valueOf(p.get("iotId"));
        Calendar month = Calendar.getInstance();
        month.setTime(new SimpleDateFormat("yyyyMM", Locale.US).parse(String.valueOf(p.get("month"))));
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        char[] flags = new char[days];
        java.util.Arrays.fill(flags, '0');
        Calendar day = Calendar.getInstance();
        for (Clip c : IoTCloud.state.cloudClips) {
            day.setTimeInMillis(c.beginTime * 1000L);
            if (iotId.equals(c.iotId) && day.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                    && day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                flags[day.get(Calendar.DAY_OF_MONTH) - 1] = '1';
            }
        }
        return new JSONObject().put("recordFlags", new String(flags));
    }

    /** The clip of a camera by file name, or null. */
    public static Clip clip(String iotId, String fileName) {
        for (Clip c : IoTCloud.state.cloudClips) {
            if (c.iotId.equals(iotId) && c.fileName.equals(fileName)) {
                return c;
            }
        }
        return null;
    }

    private static List<Clip> sorted(List<Clip> clips) {
        List<Clip> l = new ArrayList<>(clips);
        l.sort((a, b) -> Integer.compare(a.beginTime, b.beginTime));
        return l;
    }

    static String time(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(seconds * 1000L);
    }

    static long number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String blankImage;

    /** A small grey PNG written once to the temp folder, as a file: URL. */
    public static synchronized String blankImageUrl() {
        if (blankImage == null) {
            File f = new File(System.getProperty("java.io.tmpdir"), "standin-camera-picture.png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(java.util.Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNoaGj4DwAFhAKAU5N0NgAAAABJRU5ErkJggg=="));
            } catch (Exception ignored) {
                // the url still names the file; loading it fails like a missing picture
            }
            blankImage = "file://" + f.getAbsolutePath();
        }
        return blankImage;
    }
}
