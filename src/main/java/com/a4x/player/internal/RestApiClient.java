/*
 * Builds JSON request bodies for device, preset-point and live-report endpoints and posts them
 * through one asynchronous helper, httpRequest. Each public call fills a JSONObject with app info,
 * country, language and serial number from A4xServiceContext, then passes a path and the
 * serialized body to httpRequest. httpRequest prefixes the node URL, adds the token as the
 * Authorization header and enqueues the call on OkHttp. Results come back through
 * IHttpResponseCall as a code and raw body; getDeviceInfo wraps that callback to parse the reply
 * into a DeviceInfo. reportToCloud picks a path from ReportRequestURL by topic and sends with no
 * callback.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xServiceContext;
import com.a4x.player.IA4xLogReportListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

public class RestApiClient {
    private static final String TAG = "HttpClient";

    /**
     * verifyDormancyStatus is added only when customParam is non-null, so a null customParam sends
     * the base fields alone. A JSONException is printed and the request still goes out with the
     * fields put before it.
     */
    public static void getWebRTCTicket(String serialNumber, A4xCommonEntity.CustomParam customParam, IHttpResponseCall callback) {
        JSONObject jsonObject = new JSONObject();
        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();

        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("serialNumber", serialNumber);
            if (null != customParam) {
                jsonObject.put("verifyDormancyStatus", customParam.verifyDormancyPlan);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();
        Logger.d(TAG, "======getWebRtcTicket, body=" + body);

        String url = "/device/getWebrtcTicket";
        httpRequest(url, body, callback);
    }

    /**
     * Saves a preset rotation point from the info object's serial number, name and coordinate;
     * callback receives whatever httpRequest delivers.
     */
    public static void addPresetCoordinate(CommonEntry.PresetCoordinateInfo presetCoordinateInfo, IHttpResponseCall callback) {
        String serialNumber = presetCoordinateInfo.serialNumber;
        Logger.d(TAG, "=====addPresetCoordinate, serialNumber=" + serialNumber);

        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("serialNumber", presetCoordinateInfo.serialNumber);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("rotationPointName", presetCoordinateInfo.coordinateName); // 预置位名字
            jsonObject.put("coordinate", presetCoordinateInfo.coordinate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ReportRequestURL.deviceSavePresetCoordinate;
        httpRequest(url, jsonObject.toString(), callback);
    }

    /**
     * Asks for one device's stored preset points; voiceReminder is always sent as false.
     */
    public static void getPresetCoordinate(String serialNumber, IHttpResponseCall callback) {
        Logger.d(TAG, "=====getPresetCoordinate, serialNumber=" + serialNumber);

        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("voiceReminder", false);
            jsonObject.put("serialNumber", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ReportRequestURL.deviceGetPresetCoordinate;
        httpRequest(url, jsonObject.toString(), callback);
    }

    /**
     * Deletes the preset point with pointId on the given device, sending the same app and locale
     * fields as the other calls.
     */
    public static void delPresetCoordinate(String serialNumber, int pointId, IHttpResponseCall callback) {
        Logger.d(TAG, "=====delPresetCoordinate, serialNumber=" + serialNumber);

        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("voiceReminder", false);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("pointId", pointId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ReportRequestURL.deviceDelPresetCoordinate;
        httpRequest(url, jsonObject.toString(), callback);
    }

    /**
     * Called with code 0 and a filled DeviceInfo, with the server's non-zero result and null, or
     * with -1 and null when the body can't be parsed.
     */
    public interface IGetDeviceInfoResponseCall {
        void onResponse(int code, DeviceInfo deviceInfo);
    }

    /**
     * The reply is converted inside an IHttpResponseCall, so it runs on OkHttp's worker thread,
     * not the caller's; a null responseCall is skipped at every exit.
     */
    public static void getDeviceInfo(String serialNumber, IGetDeviceInfoResponseCall responseCall) {
        JSONObject jsonObject = new JSONObject();
        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();

        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("voiceReminder", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = jsonObject.toString();
        String url = "/device/selectsingledevice";
        httpRequest(url, body, new IHttpResponseCall() {
            @Override
            public void onResponse(int code, String body) {
                DeviceInfo deviceInfo = new DeviceInfo();
                // A network failure delivers an empty body, which makes the JSONObject constructor
                // throw, so that case ends in the catch below with code -1.
                try {
                    // 把字符串转为json格式
                    JSONObject jsonObject = new JSONObject(body);
                    // A non-zero result is passed through as the code; for example result 3 gives
                    // responseCall.onResponse(3, null) and no DeviceInfo.
                    int deviceStatus = jsonObject.getInt("result");
                    if (deviceStatus != 0) {
                        if (null != responseCall) {
                            responseCall.onResponse(deviceStatus, null);
                        }
                        return;
                    }

                    // Every field except firmwareStatus is required: a missing data, awake,
                    // online, modelNo, firmwareId or deviceStatus throws JSONException and yields
                    // -1.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    deviceInfo.mAwake = dataObject.getInt("awake");
                    deviceInfo.mOnline = dataObject.getInt("online");
                    deviceInfo.devModel = dataObject.getString("modelNo");
                    deviceInfo.devVersion = dataObject.getString("firmwareId");
                    deviceInfo.devStatus = dataObject.getInt("deviceStatus");

                    // isNull is true for both an absent key and an explicit JSON null, so either
                    // case leaves firmwareStatus at 0.
                    if (!dataObject.isNull("firmwareStatus")) {
                        deviceInfo.firmwareStatus = dataObject.getInt("firmwareStatus");
                    } else {
                        deviceInfo.firmwareStatus = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != responseCall) {
                        responseCall.onResponse(-1, null);
                    }
                    return;
                }

                // Reached only when the body was parsed without a JSONException; the code is
                // then 0 and the DeviceInfo is filled.
                if (null != responseCall) {
                    responseCall.onResponse(0, deviceInfo);
                }
            }
        });
    }

    /**
     * Returns at once; the outcome arrives later on an OkHttp worker thread. Any HTTP response,
     * whatever its status, gives code 0 with the response text, and a network failure gives -1
     * with an empty string.
     */
    public static void httpRequest(String requestUrl, String body, IHttpResponseCall responseCall) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return JSON;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Logged when OkHttp writes the body during sending, not when the request is
                // built.
                Logger.d(TAG, "====httpRequest, url=" + requestUrl + ", body=" + body);
                sink.writeUtf8(body);
            }
        };

        String url = A4xServiceContext.instance().nodeUrl() + requestUrl;
        String token = A4xServiceContext.instance().token();
        // With no token the method returns before any request is made and responseCall is never
        // called.
        if (token == null) {
            return;
        }

        Logger.d(TAG, "=====httpRequest, url=" + url);
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", token)
                .post(requestBody)
                .build();

        // A new client with 20-second connect and read timeouts and a 5-second write timeout is
        // built for every request.
        OkHttpClient client = new OkHttpClient();
        client = client.newBuilder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                Logger.d(TAG, "=======httpRequest, onFailure: " + e.getMessage());
                if (responseCall != null) {
                    responseCall.onResponse(-1, "");
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body into memory as text and closes it.
                String body = response.body().string();
                Logger.d(TAG, "========httpRequest, onResponse: " + body);
                if (responseCall != null) {
                    responseCall.onResponse(0, body);
                }
            }
        });
    }

    public interface IHttpResponseCall {
        void onResponse(int code, String body);
    }

    /**
     * Sends one live-session report; with no callback, its outcome is only logged by httpRequest.
     * A topic not in the switch leaves the path empty, so the post goes to the bare node URL.
     */
    public static void reportToCloud(IA4xLogReportListener.ReportInfo reportInfo) {
        String url = "";
        // String switch matching is exact and case-sensitive, and a null topic throws
        // NullPointerException; note livep2pConnected uses lowercase p2p and liveSuccess maps to
        // the p2pLiveSuccess path.
        switch (reportInfo.topic) {
            case "liveStart":
                url = ReportRequestURL.liveStart;
                break;
            case "getWebRtcTicket":
                url = ReportRequestURL.getWebRtcTicket;
                break;
            case "liveWebsocketStart":
                url = ReportRequestURL.liveWebsocketStart;
                break;
            case "liveWebsocketConnected":
                url = ReportRequestURL.liveWebsocketConnected;
                break;
            case "liveSendOffer":
                url = ReportRequestURL.liveSendOffer;
                break;
            case "livep2pConnected":
                url = ReportRequestURL.liveP2pConnected;
                break;
            case "liveSuccess":
                url = ReportRequestURL.p2pLiveSuccess;
                break;
            case "liveFail":
                url = ReportRequestURL.liveFail;
                break;
            case "liveStop":
                url = ReportRequestURL.liveStop;
                break;
            case "dataChannelSend":
                url = ReportRequestURL.dataChannelSend;
                break;
            case "dataChannelSuccess":
                url = ReportRequestURL.dataChannelSuccess;
                break;
        }

        // Every ReportInfo field is sent whatever the topic; JSONObject.put with a null value
        // removes the key, so null fields are left out.
        JSONObject jsonObject = new JSONObject();
        A4xServiceContext.AppInfo appInfo = A4xServiceContext.instance().getAppInfo();
        try {
            jsonObject.put("app", appInfo.toJson());
            jsonObject.put("countryNo", appInfo.countryNo);
            jsonObject.put("language", appInfo.language);
            jsonObject.put("serialNumber", reportInfo.serialNumber);
            jsonObject.put("liveId", reportInfo.liveId);
            jsonObject.put("clickId", reportInfo.clickId);
            jsonObject.put("userId", reportInfo.userId);
            jsonObject.put("cmd", reportInfo.cmd);
            jsonObject.put("connectLog", reportInfo.connectLog);
            jsonObject.put("errorMsg", reportInfo.error_msg);
            jsonObject.put("waitTime", reportInfo.wait_time);
            jsonObject.put("p2pConnectionType", reportInfo.p2p_connection_type);
            jsonObject.put("streamProtocol", reportInfo.stream_protocol);
            jsonObject.put("downloadSpeeds", reportInfo.download_speeds);
            jsonObject.put("devState", reportInfo.devState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpRequest(url, jsonObject.toString(), null);
    }

    /**
     * Paths appended to the node URL: the report paths are chosen by topic in reportToCloud, the
     * rotation-point paths by the preset methods.
     */
    public static class ReportRequestURL {
        public static final String liveStart = "/report/live/liveStart";
        public static final String getWebRtcTicket = "/report/live/getWebRtcTicket";
        public static final String liveWebsocketStart = "/report/live/liveWebsocketStart";
        public static final String liveWebsocketConnected = "/report/live/liveWebsocketConnected";
        public static final String liveSendOffer = "/report/live/liveSendOffer";
        public static final String liveP2pConnected = "/report/live/livep2pConnected";
        public static final String p2pLiveSuccess = "/report/live/p2pLiveSuccess";
        public static final String liveFail = "/report/live/liveFail";
        public static final String liveStop = "/report/live/liveStop";
        public static final String dataChannelSend = "/report/live/dataChannelSend";
        public static final String dataChannelSuccess = "/report/live/dataChannelSuccess";
        public static final String deviceSavePresetCoordinate = "/device/saveRotationPoint";
        public static final String deviceGetPresetCoordinate = "/device/getRotationPoints";
        public static final String deviceDelPresetCoordinate = "/device/deleteRotationPoint";
    }

    /**
     * Filled by getDeviceInfo from the reply's data object, with firmwareStatus set to 0 when
     * absent or null.
     */
    public static class DeviceInfo {
        public int mAwake;
        public int mOnline;
        public String devModel;
        public String devVersion;
        public int devStatus;
        public int firmwareStatus;
    }
}
