/*
 * Part of the stand-in for the app's own servers: the own cloud storage's recordings. Not the
 * real service: the recordings live in OwnServer.state.cloudRecords; a recording is listed by time,
 * its HLS playlist address is handed out by its slot time, and the playlist itself is served here with
 * one ten-second segment per ten seconds recorded.
 */
package standin.ownserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static standin.ownserver.AccountRoutes.fail;
import static standin.ownserver.AccountRoutes.ok;
import static standin.ownserver.AccountRoutes.param;

public final class RecordRoutes {

    /** One recording a camera uploaded to the own cloud; times in epoch seconds. */
    public static final class Record {
        public final String iotId;
        public final int beginTime;
        public final int endTime;
        public final int recordType;
        /** How often its playlist was fetched (a player started it). */
        public volatile int plays;

        public Record(String iotId, int beginTime, int endTime, int recordType) {
            this.iotId = iotId;
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.recordType = recordType;
        }
    }

    private RecordRoutes() {
    }

    private static Record find(String iotId, int slotTime) {
        for (Record r : OwnServer.state.cloudRecords) {
            if (r.iotId.equals(iotId) && r.beginTime == slotTime) {
                return r;
            }
        }
        return null;
    }

    static void register() {
        OwnServer.route("/consumer/cloud-storage/search-record", call -> {
            JSONObject p = param(call);
            JSONArray list = new JSONArray();
            for (Record r : OwnServer.state.cloudRecords) {
                if (r.iotId.equals(p.optString("iot_id")) && r.endTime > p.optInt("begin_time") && r.beginTime < p.optInt("end_time")) {
                    list.put(new JSONObject().put("ts_start_time", r.beginTime).put("ts_end_time", r.endTime)
                            .put("real_slot_time", r.beginTime).put("record_type", r.recordType)
                            .put("video_total_size", (r.endTime - r.beginTime) * 64 * 1024).put("bj_list", new JSONArray()));
                }
            }
            return ok(list);
        });
        OwnServer.route("/consumer/cloud-storage/get-m3u8-by-slot-time", call -> {
            JSONObject p = param(call);
            Record r = find(p.optString("iot_id"), p.optInt("real_slot_time"));
            return r == null ? fail(4004, "No recording at this time") : ok(new JSONObject().put("m3u8_address",
                    System.getProperty("ownserver.url") + "cloud-storage/playlist.m3u8?iot_id=" + r.iotId + "&slot=" + r.beginTime));
        });
        OwnServer.route("/cloud-storage/playlist.m3u8", call -> {
            Record r = find(call.param("iot_id"), Integer.parseInt(call.param("slot")));
            if (r == null) {
                throw new IllegalArgumentException("no recording");
            }
            r.plays++;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            for (int t = r.beginTime, i = 0; t < r.endTime; t += 10, i++) {
                m3u8.append("#EXTINF:").append(Math.min(10, r.endTime - t)).append(".0,\nseg").append(i).append(".ts\n");
            }
            return m3u8.append("#EXT-X-ENDLIST\n").toString();
        });
    }
}
