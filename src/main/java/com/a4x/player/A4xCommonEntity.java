/*
 * Holds the shared value types of the player API: enums that map numeric codes to errors,
 * resolutions, device states and connection states, plain data holders for push events and device
 * info, and callback interfaces that hand results back to callers. The nested response classes
 * parse a JSON string in their constructors, so a caller builds one from a raw reply and then
 * reads its public fields. The enums with index fields keep that index as mutable state on the
 * shared constant. Their lookup methods scan values() in declaration order and fall back to a
 * fixed default when no code matches.
 */
package com.a4x.player;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A4xCommonEntity {

    /**
     * Each constant pairs a numeric code with a short text, and getError maps a code back to its
     * constant.
     */
    public enum ErrorMessage {
        ERR_OK(0, "ok"),
        ERR_TIMEOUT(-1, "timeout"),
        ERR_FAILED(2, "fail"),
        ERR_DENY_ACCESS(3, "deny access"),
        ERR_MAX_LIMIT_CONNECTION(3002, "limit connection"),
        ERR_INVALID_ARGUMENT(5, "invalid parameter"),
        ERR_IN_PROGRESS(6, "in progress"),
        ERR_UNKNOWN(100, "unknown error"),
        ERR_WEBSOCKET_HAVE_EXIST(3004, "websocket have exist"),    //已经创建过了
        ERR_NOT_LOGIN(-1022, "not login"),
        ERR_LOG_IN_EXPIRED(-1023, "webrtcticket expired"),        // ticket过期, 需要重新登陆
        ERR_ACCOUNT_GET_KICKED(-1024, "have login in other app"),
        ERR_TOKEN_MISSING(-1025, "token missing"),

        ERR_IN_DORMANCYPLAN(-2133, "device dormant in plan");        //设备处于休眠状态中(在设备休眠计划中)

        public int index;
        public String value;

        ErrorMessage(int i, String v) {
            index = i;
            value = v;
        }

        /**
         * Changes the code on the one shared constant, so every later getError call matches the
         * new value instead of the declared one.
         */
        public void setIndex(int value) {
            this.index = value;
        }

        /**
         * Get the enum object through its corresponding int value
         */
        static public ErrorMessage getError(int index) {
            // Unmatched codes fall back to ERR_UNKNOWN: getError(3002) gives
            // ERR_MAX_LIMIT_CONNECTION, while getError(4) gives ERR_UNKNOWN. The first constant in
            // declaration order with a matching code wins.
            ErrorMessage msg = ERR_UNKNOWN;
            for (ErrorMessage e : ErrorMessage.values()) {
                if (e.index == index) {
                    msg = e;
                    break;
                }
            }
            return msg;
        }
    }


    /**
     * @brief Define the video resolution enumeration
     */
    public enum VideoResolution {
        VIDEO_SIZE_AUTO(-1, "AUTO"),    // 自适应
        VIDEO_SIZE_640x360(0, "640x360"),
        VIDEO_SIZE_640x480(1, "640x480"),
        VIDEO_SIZE_960x720(2, "960x720"),
        VIDEO_SIZE_1280x720(3, "1280x720"),
        VIDEO_SIZE_1280x960(4, "1280x960"),
        VIDEO_SIZE_1920x1080(5, "1920x1080"),
        VIDEO_SIZE_2048x1440(6, "2048x1440"),
        VIDEO_SIZE_2048x1536(7, "2048x1536"),
        VIDEO_SIZE_2304x1296(8, "2304x1296"),
        VIDEO_SIZE_2560x1440(9, "2560x1440"),
        VIDEO_SIZE_3840x2160(10, "3840x2160"),
        VIDEO_SIZE_7680x4320(11, "7680x4320");

        private VideoResolution(int value, String str) {
            this.index = value;
            this.value = str;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int value) {
            this.index = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Instance method, so it must be called on some constant, but the receiver does not affect
         * the result. getValue(5) returns VIDEO_SIZE_1920x1080, and an unlisted index such as 12
         * returns VIDEO_SIZE_1280x720.
         */
        public VideoResolution getValue(int index) {
            VideoResolution result = VIDEO_SIZE_1280x720;
            for (VideoResolution b : VideoResolution.values()) {
                if (b.index == index) {
                    result = b;
                    break;
                }
            }

            return result;
        }

        private int index;
        private String value;

    }




    /**
     * @brief Define the video decode type enumeration
     */
    public enum VideoDecodeType {
        VIDEO_DECODE_HARDWARE,        // 硬件解码
        VIDEO_DECODE_SOFTWARE        // 软件解码

    }

    public enum DeviceState {
        SDCARD_INVALID(1, "设备无sdcard或者被拔除"),
        SDCARD_NO_RECORDFILE(2, "设备无录像文件"),
        SDCARD_NEEDTO_REFORMAT(3, "sdcard格式不支持，需要格式化"),
        RECORD_IS_PLAYING(4, "当前有人正在观看录像"),
        SDCARD_IS_FORMATING(5, "SD卡正在格式化"),

        INTERNAL_ERROR(6, "设备内部错误");

        private DeviceState(int value, String str) {
            this.index = value;
            this.value = str;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int value) {
            this.index = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Looks up a state by its code, with INTERNAL_ERROR as the fallback: getValue(2) gives
         * SDCARD_NO_RECORDFILE and getValue(9) gives INTERNAL_ERROR.
         */
        public DeviceState getValue(int index) {
            DeviceState result = INTERNAL_ERROR;
            for (DeviceState b : DeviceState.values()) {
                if (b.index == index) {
                    result = b;
                    break;
                }
            }

            return result;
        }

        private int index;
        private String value;

    }

    /**
     * Generic result callback: onComplete carries the payload as an Object that the receiver must
     * cast, and onError carries a numeric code and text.
     */
    public interface IPlayerCallback {
        void onComplete(Object object);
        void onError(int index, String message);
    }


    public static class HaveRecordDayResponse {
        /**
         * "recordInfo" :
         * "hasVideo"
         * "startTime"
         */
        public List<HaveRecordEntry> recordInfo;

        /**
         * Expects a non-null string, since length() is called on it first. An empty string returns
         * at once and leaves recordInfo null, so readers must check it.
         */
        public HaveRecordDayResponse(String jsonString) {
            if(jsonString.length() == 0){
                return;
            }

            if(recordInfo == null){
                recordInfo = new ArrayList<>();
            }

            try {
                JSONObject VideoSliceObj = new JSONObject(jsonString);
                // Entries come from the videoInfo array, and each needs hasVideo and startTime. A
                // missing key throws and ends the loop, keeping the entries already added.
                JSONArray array = VideoSliceObj.getJSONArray("videoInfo");
                for(int i = 0; i < array.length(); i++){
                    HaveRecordEntry tmpEntry = new HaveRecordEntry();
                    tmpEntry.hasVideo = array.getJSONObject(i).getBoolean("hasVideo");
                    tmpEntry.startTime = array.getJSONObject(i).getLong("startTime");
                    recordInfo.add(tmpEntry);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public static class HaveRecordEntry{
            public boolean hasVideo;
            public long startTime;
        }
    }

    public static class RecordFile {
        public long startTime;
        public long stopTime;

        /**
         * Package-private, so only code in this package creates instances, here from the parsed
         * startTime and endTime values.
         */
        RecordFile(long start, long stop) {
            this.startTime = start;
            this.stopTime = stop;

        }
    }

    public static class RecordFileSlice {
        /**
         * dayRecordSlice
         * earliestRecordSlice
         */
        public List<RecordFile> dayRecordSlice = new ArrayList<>();
        public RecordFile earliestRecordSlice;

        /**
         * Same input rules as HaveRecordDayResponse, but the list starts empty, so an empty string
         * gives an empty list and a null earliestRecordSlice.
         */
        public RecordFileSlice(String jsonString) {
            if(jsonString.length() == 0){
                return;
            }

            try {
                JSONObject VideoSliceObj = new JSONObject(jsonString);

                // 当天录像列表
                JSONArray arrays = VideoSliceObj.getJSONArray("videoSlices");
                // Each slice maps its endTime key onto stopTime.
                for(int i = 0; i < arrays.length(); i++){
                    JSONObject obj = arrays.getJSONObject(i);
                    RecordFile tmpFile = new RecordFile(obj.getLong("startTime"), obj.getLong("endTime"));
                    dayRecordSlice.add(tmpFile);
                }

                // 最早的录像文件
                JSONObject earliestObj = VideoSliceObj.getJSONObject("earliestVideoSlice");
                // Parsed after the day list, so a bad or missing videoSlices array skips this step
                // too and leaves it null. A missing earliestVideoSlice keeps the day list already
                // parsed.
                earliestRecordSlice = new RecordFile(earliestObj.getLong("startTime"), earliestObj.getLong("endTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Typed variants of IPlayerCallback that hand over the already parsed response object.
     */
    public interface IVideoRecordCallback {
        void onComplete(RecordFileSlice object);
        void onError(int index, String message);
    }

    public interface IHaveRecordDayCallback {
        void onComplete(HaveRecordDayResponse object);
        void onError(int index, String message);
    }

    /* 设备数据push的action */
    public static class DeviceDataPushAction {
        public static final String DEVICE_EVENTREPORT = "replayDevReport";                  // 设备事件通知
        public static final String DEVICE_RECORDPLAY_SEEK_TIME = "replaySeek";        // 进度节点推送
    }

    /**
     * Fields needed to run in AP mode; the class only holds them and fills nothing itself.
     */
    public static class APModeParameter {
        public String token;
        public String userId;
        public String apAddr;
    }

    public static class RecordPlaySeekPos {
        public long seekTime; // seek的时间
        public String action;
    }

    public static class DeviceEventReport {
        public DeviceState eventType; // 表示设备有事件上报
        public String action;
    }

    public static class PresetCoordinateResponse {
        public int id;
        public String rotationPointName;            // 路径点名称
        public String coordinate;
        public String serialNumber;
        public String thumbnailUrl;
    }

    /**
     * Stages of the signal channel as reported through ISignalMessageListener.onState. The
     * constants carry no numeric codes, so their ordinals follow declaration order.
     */
    public enum  A4xSignalConnState {
        SIGNAL_IDLE,                // 空闲状态，还未初始化
        SIGNAL_CONNECTING,          // 正在连接
        SIGNAL_VERIFY_CERTS,        // 正在校验证书
        SIGNAL_CONNECTED,           // 已连接
        SIGNAL_DISCONNECT,          // 连接断开
        SIGNAL_RECONNECTING,        // 正在重连中
        SIGNAL_RELEASING,           // 正在释放连接
        SIGNAL_CLOSED               // 连接被关闭
    }

    /**
     * @brief 数据推送监听回调
     */

    public interface IDeviceDataPushListener {

        /**
         * 设备推送数据给客户端
         *
         * @param action 推送的action
         * @param data   推送的数据
         */
        void onDevicePush(String action, Object data);

    }

    /**
     * @brief signal通道返回数据的回调接口
     */
    public interface ISignalMessageListener {
        /**
         * 错误回调
         *
         * @param index 错误码
         * @param msg   错误信息
         */
        void onError(int index, String msg);

        /**
         * 状态回调
         *
         * @param state 状态值
         */
        void onState(A4xSignalConnState state);

        /**
         * Signal通道返回的数据
         *
         * @param data 通道返回的数据
         */
        void onSignalMsg(byte[] data);
    }

    /**
     * 设备型号
     */
    static public class DeviceModel {
        public String sn;       // serialNumber
        /**
         * Resolution names as plain strings, not VideoResolution constants.
         */
        public String[] supportResolution;
    }

    static public class CustomParam {
        /**
         * P2P是否校验设备的休眠计划
         */
        public boolean verifyDormancyPlan;
    }


    /**
     * 网络模式类型
     */
    public enum NetworkMode {
        NET_MODE_WIFI,
        NET_MODE_AP
    }

    /**
     * Reply holding the action and an integer result code.
     */
    public static class PtzControlResponse {
        public String action;
        public int result;
    }

    /**
     * 截屏完成回调
     */
    public interface IScreenshotComplete {
        void complete(Bitmap bitmap);
    }

    /**
     * Receives raw local audio bytes; this interface does not fix their format.
     */
    public interface ILocalAudioListener {
        void OnLocalAudio(byte[] audioData);
    }

}
