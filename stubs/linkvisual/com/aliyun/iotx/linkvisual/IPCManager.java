/*
 * Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual): not the real SDK, only the
 * members the app calls. Players walk through their states (buffering -> ready -> ended/idle) on the main
 * thread and show a blank frame; device queries are answered by standin.aliyun.IoTCloud from its state.
 */
package com.aliyun.iotx.linkvisual;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.devmodel.bean.InvokeServiceRequest;
import com.aliyun.iotx.linkvisual.linkvisualapi.LinkVisualAPI;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.aliyun.IoTCloud;

/** The cameras of the account: each device call is a platform API call answered by IoTCloud. */
public final class IPCManager {
    private static final IPCManager INSTANCE = new IPCManager();

    private IPCManager() {
    }

    public static IPCManager getInstance() {
        return INSTANCE;
    }

    public Device getDevice(String iotId) {
        return new Device(iotId);
    }

    /** One camera, by its iotId. */
    public static final class Device {
        private final String iotId;

        Device(String iotId) {
            this.iotId = iotId;
        }

        public void getProperties(IPanelCallback callback) {
            panel("/thing/properties/get", params(), callback);
        }

        public void setProperties(Map<String, ?> items, IPanelCallback callback) {
            Map<String, Object> p = params();
            p.put("items", asSent(items));
            panel("/thing/properties/set", p, callback);
        }

        /** Sets the properties of a template (the name only travels along). */
        public void setDevicePropertiesTemplate(String template, Map<String, Object> items, IPanelCallback callback) {
            Map<String, Object> p = params();
            p.put("template", template);
            p.put("items", asSent(items));
            panel("/thing/properties/set", p, callback);
        }

        public void invokeService(InvokeServiceRequest request, boolean sync, IPanelCallback callback) {
            Map<String, Object> p = params();
            p.put("iotId", request.getIotId() != null ? request.getIotId() : iotId);
            p.put("identifier", request.getIdentifier());
            p.put("args", request.getArgs() != null ? request.getArgs() : new HashMap<>());
            panel("/thing/service/invoke", p, callback);
        }

        public void PTZActionControl(int actionType, int step, IPanelCallback callback) {
            Map<String, Object> args = new HashMap<>();
            args.put("ActionType", actionType);
            args.put("Step", step);
            service("PTZActionControl", args, callback);
        }

        public void queryCardTimeList(long beginTime, long endTime, int querySize, int type, IPanelCallback callback) {
            service("QueryRecordTimeList", cardArgs(beginTime, endTime, querySize, type), callback);
        }

        public void queryCardRecordList(long beginTime, long endTime, int querySize, int type, IPanelCallback callback) {
            service("QueryRecordList", cardArgs(beginTime, endTime, querySize, type), callback);
        }

        public void capture(String apiVersion, IoTCallback callback) {
            api("/vision/customer/picture/trigger", apiVersion, params(), callback);
        }

        public void getDevPictureFileById(List<String> pictureIds, int type, String apiVersion, IoTCallback callback) {
            Map<String, Object> p = params();
            p.put("pictureIdList", pictureIds);
            p.put("type", type);
            api("/vision/customer/picture/querybyids", apiVersion, p, callback);
        }

        /** month: yyyyMM. */
        public void queryMonthVideos(String month, IoTCallback callback) {
            Map<String, Object> p = params();
            p.put("month", month);
            api("/vision/customer/monthrecord/query", "2.0.0", p, callback);
        }

        public void queryVideoLst(int streamType, int beginTime, int endTime, int recordType, int pageStart,
                                  int pageSize, IoTCallback callback, String apiVersion) {
            Map<String, Object> p = params();
            p.put("streamType", streamType);
            p.put("beginTime", beginTime);
            p.put("endTime", endTime);
            p.put("recordType", recordType);
            p.put("pageStart", pageStart);
            p.put("pageSize", pageSize);
            api("/vision/customer/record/query", apiVersion, p, callback);
        }

        public void queryVideoLst(int streamType, int beginTime, int endTime, int recordType, int pageStart,
                                  int pageSize, IoTCallback callback) {
            queryVideoLst(streamType, beginTime, endTime, recordType, pageStart, pageSize, callback, "2.1.0");
        }

        private Map<String, Object> params() {
            Map<String, Object> p = new HashMap<>();
            p.put("iotId", iotId);
            return p;
        }

        /** The properties as they are at the call: the SDK writes them out as JSON before it returns. */
        private static Map<String, Object> asSent(Map<String, ?> items) {
            Map<String, Object> sent = new HashMap<>();
            for (Map.Entry<String, ?> item : items.entrySet()) {
                try {
                    sent.put(item.getKey(), new org.json.JSONTokener(new com.google.gson.Gson().toJson(item.getValue())).nextValue());
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return sent;
        }

        private static Map<String, Object> cardArgs(long beginTime, long endTime, int querySize, int type) {
            Map<String, Object> args = new HashMap<>();
            args.put("BeginTime", beginTime);
            args.put("EndTime", endTime);
            args.put("QuerySize", querySize);
            args.put("Type", type);
            return args;
        }

        private void service(String identifier, Map<String, Object> args, IPanelCallback callback) {
            InvokeServiceRequest request = new InvokeServiceRequest();
            request.setIotId(iotId);
            request.setIdentifier(identifier);
            request.setArgs(args);
            invokeService(request, false, callback);
        }

        private static void api(String path, String version, Map<String, Object> params, IoTCallback callback) {
            final int generation = LinkVisualAPI.getInstance().generation(path);
            IoTRequest request = new IoTRequestBuilder().setPath(path).setApiVersion(version).setParams(params).build();
            IoTCloud.send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest r, Exception e) {
                    if (generation == LinkVisualAPI.getInstance().generation(path) && callback != null) {
                        callback.onFailure(r, e);
                    }
                }

                @Override
                public void onResponse(IoTRequest r, IoTResponse response) {
                    if (generation == LinkVisualAPI.getInstance().generation(path) && callback != null) {
                        callback.onResponse(r, response);
                    }
                }
            });
        }

        /**
         * The panel calls answer with the platform's whole reply as JSON text, on the main thread (their
         * callers update views in onComplete).
         */
        private static void panel(String path, Map<String, Object> params, IPanelCallback answer) {
            IoTRequest request = new IoTRequestBuilder().setPath(path).setApiVersion("1.0.0").setParams(params).build();
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            IPanelCallback callback = answer == null ? null : (ok, value) -> main.post(() -> answer.onComplete(ok, value));
            IoTCloud.send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest r, Exception e) {
                    if (callback != null) {
                        callback.onComplete(false, e);
                    }
                }

                @Override
                public void onResponse(IoTRequest r, IoTResponse response) {
                    if (callback == null) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject();
                        json.put("code", response.getCode());
                        json.put("data", response.getData() != null ? response.getData() : JSONObject.NULL);
                        if (response.getMessage() != null) {
                            json.put("message", response.getMessage());
                            json.put("localizedMsg", response.getLocalizedMsg());
                        }
                        callback.onComplete(true, json.toString());
                    } catch (Exception e) {
                        callback.onComplete(false, e);
                    }
                }
            });
        }
    }
}
