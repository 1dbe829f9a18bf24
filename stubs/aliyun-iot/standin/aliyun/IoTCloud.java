/*
 * Stand-in for the Aliyun IoT platform's cloud (account, homes, rooms, devices, device properties,
 * messages): not the real service. It keeps its state in memory and answers each API path that the app
 * sends through IoTAPIClient from that state, on a worker thread as the real client does. Parts add
 * their paths with api(path, handler) and what they keep to State.
 */
package standin.aliyun;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import com.aliyun.iot.aep.sdk.IoTSmart;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IoTCloud {

    /** A failed call: the code and message that the platform answers with. */
    public static final class Fault extends Exception {
        public final int code;

        public Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Answers one API path from the state; returns the response data (org.json objects or plain values). */
    public interface Api {
        Object answer(Map<String, Object> params) throws Exception;
    }

    /** The one place for the platform's state; parts add what their paths keep. */
    public static final class State {
        /** The identity of the signed-in account (what IotCredentialManager answers). */
        public volatile String identityId = "";
        /** The platform's country list (IoTSmart.getCountryList): name, phone code, domain, ISO code, pinyin. */
        public final List<IoTSmart.Country> countries = new CopyOnWriteArrayList<>(Arrays.asList(
                new IoTSmart.Country("China", "86", "CN", "CHN", "zhongguo"),
                new IoTSmart.Country("France", "33", "FR", "FRA", "faguo"),
                new IoTSmart.Country("Germany", "49", "DE", "DEU", "deguo"),
                new IoTSmart.Country("Italy", "39", "IT", "ITA", "yidali"),
                new IoTSmart.Country("Japan", "81", "JP", "JPN", "riben"),
                new IoTSmart.Country("United Kingdom", "44", "GB", "GBR", "yingguo"),
                new IoTSmart.Country("United States", "1", "US", "USA", "meiguo")));
        // LinkVisual (VisionApis): the cameras' recordings, pictures and the commands they got.
        public final java.util.List<VisionApis.Clip> cloudClips = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final java.util.List<VisionApis.Clip> cardClips = new java.util.concurrent.CopyOnWriteArrayList<>();
        public final Map<String, VisionApis.Picture> pictures = new ConcurrentHashMap<>();
        public final java.util.List<String> deviceCommands = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The message centre (MessageApis): the cameras' event messages.
        public final List<org.json.JSONObject> messages = new CopyOnWriteArrayList<>();
        // Homes, rooms, devices and their properties (HomeApis).
        public final HomeApis.Homes homes = new HomeApis.Homes();
        // The NVRs' settings, users and disks (NvrDevice).
        public final NvrDevice.Nvrs nvrs = new NvrDevice.Nvrs();
        // Every device the platform knows, bound or not, by device name (AddingApis).
        public final Map<String, AddingApis.Unit> units = new ConcurrentHashMap<>();
    }

    /** Receives what devices push to the app (the MobileChannel downstream): topic and message. */
    public interface Downstream {
        void onCommand(String topic, String message);
    }

    private static final List<Downstream> downstream = new CopyOnWriteArrayList<>();

    public static void listen(Downstream listener) {
        downstream.add(listener);
    }

    /** A device pushes a message to the app on a topic; it arrives after the answer of the call in progress. */
    public static void push(String topic, String message) {
        worker.execute(() -> {
            for (Downstream listener : downstream) {
                listener.onCommand(topic, message);
            }
        });
    }

    public static final State state = new State();
    private static final Map<String, Api> apis = new ConcurrentHashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    static {
        VisionApis.register();
        HomeApis.register();
        NvrDevice.register();
        AddingApis.register();
        MessageApis.register();
    }

    private IoTCloud() {
    }

    public static void api(String path, Api api) {
        apis.put(path, api);
    }

    public static void send(IoTRequest request, IoTCallback callback) {
        worker.execute(() -> {
            Api api = apis.get(request.getPath());
            int code = 200;
            Object data = null;
            String message = null;
            if (api == null) {
                code = 404;
                message = "no such api: " + request.getPath();
            } else {
                try {
                    data = api.answer(request.getParams());
                } catch (Fault f) {
                    code = f.code;
                    message = f.getMessage();
                } catch (Exception e) {
                    callback.onFailure(request, e);
                    return;
                }
            }
            // A path with nothing to answer still answers an (empty) data object, which the app's
            // callers read with toString().
            callback.onResponse(request, response(code, code == 200 && data == null ? new org.json.JSONObject() : data, message));
        });
    }

    private static IoTResponse response(int code, Object data, String message) {
        return new IoTResponse() {
            public int getCode() { return code; }
            public Object getData() { return data; }
            public String getMessage() { return message; }
            public String getLocalizedMsg() { return message; }
        };
    }
}
