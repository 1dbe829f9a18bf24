/*
 * Stand-in for the addx camera cloud (accounts, tokens, devices, their config, event videos, shares):
 * not the real service. It keeps its state in memory; ApiClient and the other addx SDK stand-ins answer
 * every call from it. Parts add what they keep to State.
 */
package standin.addx;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AddxCloud {

    /** The one place for the cloud's state; parts add what their calls keep. */
    public static final class State {
        /** The camera side of each device, by serial number: what the camera behind the player answers from. */
        public final Map<String, Camera> cameras = new ConcurrentHashMap<>();
        /** WebRTC tickets handed out: the client id in the ticket -> serial number of the device. */
        public final Map<String, String> webrtcTickets = new ConcurrentHashMap<>();
        /** Connection reports the player posted: path under /report/live/ and body. */
        public final List<String[]> liveReports = new CopyOnWriteArrayList<>();
    }

    /** A camera as its player sees it: reachable or not, its light, siren, pan/tilt and SD card. */
    public static final class Camera {
        public volatile boolean online = true;
        /** Seen by its WebRTC ticket: a start that asks to respect the dormancy plan is refused. */
        public volatile boolean dormant;
        public volatile boolean supportLight = true;
        public volatile boolean supportRocker = true;
        public volatile boolean whiteLight;
        public volatile int alarms;
        public volatile float pan;
        public volatile float tilt;
        public volatile String resolution = "";
        public volatile boolean sdCard = true;
        /** Recordings on the SD card: {start, end} in seconds. */
        public final List<long[]> sdSlices = new CopyOnWriteArrayList<>();
        /** Bytes of talk (microphone) audio that reached the camera. */
        public volatile long talkBytes;
        /** What the camera streams now: "", "live" or "playback". */
        public volatile String streaming = "";
    }

    public static final State state = new State();

    private AddxCloud() {
    }
}
