/*
 * Stand-in part of the LinkVisual players: finds what a data source plays, from the Aliyun stand-in state
 * (standin.aliyun.IoTCloud) or from the URL itself. Not the real SDK.
 */
package standin.linkvisual;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.aliyun.IoTCloud;
import standin.aliyun.VisionApis;

public final class Sources {
    private Sources() {
    }

    /** The camera's live stream: no end. */
    public static Playback.Resolver live(String iotId) {
        return () -> {
            if (iotId == null || iotId.isEmpty()) {
                throw new IllegalArgumentException("no device");
            }
            synchronized (standin.aliyun.HomeApis.class) {
                for (org.json.JSONObject d : IoTCloud.state.homes.devices) {
                    if (iotId.equals(d.optString("iotId")) && d.optInt("status", 1) != 1) {
                        throw new IllegalStateException("device offline");
                    }
                }
            }
            IoTCloud.state.deviceCommands.add(iotId + " live");
            return -1;
        };
    }

    /** A clip in the camera's cloud storage, by file name. */
    public static Playback.Resolver cloudFile(String iotId, String fileName) {
        return () -> {
            VisionApis.Clip c = VisionApis.clip(iotId, fileName);
            if (c == null) {
                throw new IllegalStateException("no such cloud file: " + fileName);
            }
            IoTCloud.state.deviceCommands.add(iotId + " cloud playback " + fileName);
            return (c.endTime - c.beginTime) * 1000L;
        };
    }

    /** The camera's SD-card recording between two times (epoch seconds). */
    public static Playback.Resolver cardTime(String iotId, long begin, long end) {
        return () -> {
            for (VisionApis.Clip c : IoTCloud.state.cardClips) {
                if (c.iotId.equals(iotId) && c.endTime > begin && c.beginTime < end) {
                    IoTCloud.state.deviceCommands.add(iotId + " card playback " + begin + "-" + end);
                    return Math.max(0, end - begin) * 1000L;
                }
            }
            throw new IllegalStateException("no card recording between " + begin + " and " + end);
        };
    }

    /** A file name on the camera's SD card. */
    public static Playback.Resolver cardFile(String iotId, String fileName) {
        return () -> {
            for (VisionApis.Clip c : IoTCloud.state.cardClips) {
                if (c.iotId.equals(iotId) && c.fileName.equals(fileName)) {
                    return (c.endTime - c.beginTime) * 1000L;
                }
            }
            throw new IllegalStateException("no such card file: " + fileName);
        };
    }

    /**
     * A URL or local path: an HLS playlist lasts the sum of its segments; a recording that the stand-in
     * players wrote lasts what it recorded.
     */
    public static Playback.Resolver url(String url) {
        return () -> {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("no url");
            }
            String text;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                StringBuilder b = new StringBuilder();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        b.append(line).append('\n');
                    }
                }
                text = b.toString();
            } else {
                File f = new File(url.startsWith("file://") ? url.substring(7) : url);
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
            long ms = 0;
            boolean known = false;
            for (String line : text.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    String v = line.substring(8);
                    int comma = v.indexOf(',');
                    ms += (long) (Double.parseDouble(comma >= 0 ? v.substring(0, comma) : v) * 1000);
                    known = true;
                } else if (line.startsWith("lengthMs=")) {
                    ms = Long.parseLong(line.substring(9).trim());
                    known = true;
                }
            }
            if (!known) {
                throw new IllegalStateException("unsupported media: " + url);
            }
            return ms;
        };
    }
}
