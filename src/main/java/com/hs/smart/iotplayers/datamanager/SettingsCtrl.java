/*
 * Reads and writes camera properties through the IPCManager device API and copies what the device
 * reports into SharePreferenceManager. getPropertiesOnly stores only the raw response text.
 * getProperties passes the response to parseDevicePropertiesJson, which saves the raw text and
 * then hands each recognised property to a preference setter or a per-device callback, clearing
 * several of them with null when they are absent. updateSettings writes a property map and then
 * reads every property back, either after a failure or one second after a response with code 200.
 * updateSettingsUnget writes without reading back. All results arrive in SDK callbacks, so parsing
 * runs inside them.
 */
package com.hs.smart.iotplayers.datamanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.Map;

/**
 * 功能：设置
 */
public class SettingsCtrl {

    /**
     * The single instance is created when getInstance first loads this holder class, relying on
     * Java class initialisation.
     */
    private static class SettingsCtrlHolder {
        public static final SettingsCtrl INSTANCE = new SettingsCtrl();
    }

    private SettingsCtrl() {

    }

    public static SettingsCtrl getInstance() {
        return SettingsCtrlHolder.INSTANCE;
    }

    /**
     * Fetches properties and stores the raw response under "AllProperty" for this device without
     * parsing individual properties. A failed call, a null result or empty text leaves the stored
     * value unchanged.
     */
    public void getPropertiesOnly(String iotId) {
        IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, result) -> {
            if (isSuccess) {
                if (result != null) {
                    String thingModel = String.valueOf(result);
                    if (TextUtils.isEmpty(thingModel))
                        return;

                    JSONObject thingModuleJSON = JSONObject.parseObject(thingModel);
                    // A response with no code key is still stored; only an explicit code other
                    // than 200 stops it.
                    if (thingModuleJSON.containsKey("code") &&
                            thingModuleJSON.getInteger("code") != 200)
                        return;
                    SharePreferenceManager.getInstance().allInfo("AllProperty", iotId, thingModel);
                }
            }
        });
    }

    /**
     * Same fetch as getPropertiesOnly, but a non-empty response is fully parsed, and the code
     * check happens inside the parser.
     */
    public void getProperties(String iotId) {
        IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, result) -> {
            if (isSuccess) {
                if (result != null) {
                    String thingModel = String.valueOf(result);
                    if (TextUtils.isEmpty(thingModel))
                        return;
                    parseDevicePropertiesJson(iotId, thingModel);
                }
            }
        });
    }

    /**
     * Public so that a response text obtained elsewhere can be applied the same way as a fresh
     * fetch.
     */
    public void parseDevicePropertiesJson(String iotId, String thingModel) {
        // The raw text is stored before any check, so even a response with a non-200 code replaces
        // the stored "AllProperty" value.
        SharePreferenceManager.getInstance().allInfo("AllProperty", iotId, thingModel);
        JSONObject thingModuleJSON = JSONObject.parseObject(thingModel);
        // Parsing goes on only for a response whose code is 200 and which has a data key.
        if (!thingModuleJSON.containsKey("code") ||
                !thingModuleJSON.containsKey("code") ||
                thingModuleJSON.getInteger("code") != 200)
            return;
        if (!thingModuleJSON.containsKey("data")) {
            return;
        }

        JSONObject result = thingModuleJSON.getJSONObject("data");
        // data 为空时退回使用整个响应
        if (result == null && !TextUtils.isEmpty(thingModel)) {
            result = JSONObject.parseObject(thingModel);
        }
        if (result == null)
            return;

        // Any exception thrown while reading a property, such as a missing nested object or a
        // non-numeric value, is printed, and the properties after that point are skipped.
        try {
            if (result.containsKey("DeviceRecordTypes") &&
                    (result.containsKey("StorageStatus") || result.containsKey("StorageStatusControl"))) {
                // StorageStatusControl wins when it reports a nonzero isSupport and a status; otherwise
                // the StorageStatus "value" is read. Status 1 clears the record types. Any other
                // status, including 0 when neither source gives a value, stores the
                // DeviceRecordTypes array.
                boolean find = false;
                int status = 0;
                if (result.containsKey("StorageStatusControl")) {
                    JSONObject storageStatus = result.getJSONObject("StorageStatusControl");
                    if (storageStatus.containsKey("value")) {
                        JSONObject obj = storageStatus.getJSONObject("value");
                        if (obj != null && obj.containsKey("isSupport") && obj.getIntValue("isSupport") != 0) {
                            if (obj.containsKey("status")) {
                                status = obj.getInteger("status");
                                find = true;
                            }
                        }
                    }
                }
                if (!find) {
                    JSONObject storageStatus = result.getJSONObject("StorageStatus");
                    if (storageStatus != null && storageStatus.containsKey("value")) {
                        status = storageStatus.getIntValue("value");
                    }
                }

                if (status == 1) {
                    SharePreferenceManager.getInstance().deviceAlarmAreaCallback("DeviceRecordTypes", iotId, null);
                } else {
                    JSONObject recordType = result.getJSONObject("DeviceRecordTypes");
                    if (recordType.containsKey("value")) {
                        JSONArray jsonArray = recordType.getJSONArray("value");
                        SharePreferenceManager.getInstance().deviceAlarmAreaCallback("DeviceRecordTypes", iotId, jsonArray.toArray());
                    }
                }

            } else {
                // Without DeviceRecordTypes, or without either storage key, the device's record
                // types are cleared to null.
                SharePreferenceManager.getInstance().deviceAlarmAreaCallback("DeviceRecordTypes", iotId, null);
            }
            // IpcVersion and AudioProperty values are passed on as raw strings through the
            // per-device support callback.
            if (result.containsKey("IpcVersion")) {
                JSONObject ipcVersion = result.getJSONObject("IpcVersion");
                if (ipcVersion.containsKey("value")) {
                    String value = ipcVersion.getString("value");
                    SharePreferenceManager.getInstance().deviceSupportCallback("IpcVersion", iotId, value);
                }
            }
            if (result.containsKey("AudioProperty")) {
                JSONObject ipcVersion = result.getJSONObject("AudioProperty");
                if (ipcVersion.containsKey("value")) {
                    String value = ipcVersion.getString("value");
                    SharePreferenceManager.getInstance().deviceSupportCallback("AudioProperty", iotId, value);
                }
            }
            // DayNightMode, AlarmFrequencyLevel, StorageStatus and StorageRecordMode go to
            // preferences that take no iotId, and each is written only when it differs from the
            // stored value.
            if (result.containsKey("DayNightMode")) {
                JSONObject dayNightMode = result.getJSONObject("DayNightMode");
                if (dayNightMode.containsKey("value")) {
                    int mode = dayNightMode.getInteger("value");
                    if (mode != SharePreferenceManager.getInstance().getDayNightMode()) {
                        SharePreferenceManager.getInstance().setDayNightMode(mode);
                    }
                }
            }
            // The whole notify plan array is stored as JSON text, and no iotId is passed.
            if (result.containsKey("AlarmNotifyPlan")) {
                JSONObject alarmNotifyPlan = result.getJSONObject("AlarmNotifyPlan");
                if (alarmNotifyPlan.containsKey("value")) {
                    JSONArray arrays = alarmNotifyPlan.getJSONArray("value");
                    SharePreferenceManager.getInstance().setAlarmTime(arrays.toJSONString());
                }
            }

            // StreamVideoQuality and AudioOpen share the setStreamVideoQuality setter, each under
            // its own key, together with the iotId.
            if (result.containsKey("StreamVideoQuality")) {
                JSONObject streamVideoQuality = result.getJSONObject("StreamVideoQuality");
                if (streamVideoQuality.containsKey("value")) {
                    int mode = streamVideoQuality.getInteger("value");
                    SharePreferenceManager.getInstance().setStreamVideoQuality("StreamVideoQuality", iotId, mode);
                }
            }
            if (result.containsKey("AudioOpen")) {
                JSONObject audioOpen = result.getJSONObject("AudioOpen");
                if (audioOpen.containsKey("value")) {
                    int value = audioOpen.getInteger("value");
                    SharePreferenceManager.getInstance().setStreamVideoQuality("AudioOpen", iotId, value);
                }
            }
            if (result.containsKey("AlarmSwitch")) {
                JSONObject alarmOpen = result.getJSONObject("AlarmSwitch");
                if (alarmOpen.containsKey("value")) {
                    // A value of 1 means on and any other number means off. The XOR is true only
                    // when the new and stored flags differ, so the preference is written only on a
                    // change.
                    boolean value = alarmOpen.getInteger("value") == 1;
                    if (value ^ SharePreferenceManager.getInstance().getAlarmSwitch()) {
                        SharePreferenceManager.getInstance().setAlarmSwitch(value);
                    }
                }
            }

            if (result.containsKey("AlarmFrequencyLevel")) {
                JSONObject alarmFrequencyLevel = result.getJSONObject("AlarmFrequencyLevel");
                if (alarmFrequencyLevel.containsKey("value")) {
                    int value = alarmFrequencyLevel.getInteger("value");
                    if (value != SharePreferenceManager.getInstance().getAlarmFrequencyLevel()) {
                        SharePreferenceManager.getInstance().setAlarmFrequencyLevel(value);
                    }
                }
            }

            // Repeats the precedence used for record types: a supported StorageStatusControl
            // status wins, and otherwise StorageStatus is used, this time to store the status
            // value itself.
            boolean find = false;
            if (result.containsKey("StorageStatusControl")) {
                JSONObject storageStatus = result.getJSONObject("StorageStatusControl");
                if (storageStatus.containsKey("value")) {
                    JSONObject obj = storageStatus.getJSONObject("value");
                    if (obj != null && obj.containsKey("isSupport") && obj.getIntValue("isSupport") != 0) {
                        if (obj.containsKey("status")) {
                            int value = obj.getInteger("status");
                            if (value != SharePreferenceManager.getInstance().getStorageStatus()) {
                                SharePreferenceManager.getInstance().setStorageStatus(value);
                            }
                            find = true;
                        }
                    }
                }
            }
            if (!find) {
                if (result.containsKey("StorageStatus")) {
                    JSONObject dayNightMode = result.getJSONObject("StorageStatus");
                    if (dayNightMode.containsKey("value")) {
                        int mode = dayNightMode.getInteger("value");
                        if (mode != SharePreferenceManager.getInstance().getStorageStatus()) {
                            SharePreferenceManager.getInstance().setStorageStatus(mode);
                        }
                    }
                }
            }
            if (result.containsKey("StorageRecordMode")) {
                JSONObject dayNightMode = result.getJSONObject("StorageRecordMode");
                if (dayNightMode.containsKey("value")) {
                    int mode = dayNightMode.getInteger("value");
                    if (mode != SharePreferenceManager.getInstance().getStorageRecordMode()) {
                        SharePreferenceManager.getInstance().setStorageRecordMode(mode);
                    }
                }
            }


            // The time zone value is passed on as an int through its own per-device callback.
            if (result.containsKey("DevTimeZone")) {
                JSONObject dayNightMode = result.getJSONObject("DevTimeZone");
                if (dayNightMode.containsKey("value")) {
                    int mode = dayNightMode.getInteger("value");
                    SharePreferenceManager.getInstance().deviceTimeZoonCallback("DevTimeZone", iotId, mode);
                }
            }
            // PropertySupport, OperationControl and MotionTrackingSwitch share one rule. An absent
            // key clears the stored value with null, while a key present without a value leaves
            // the previous value alone.
            if (result.containsKey("PropertySupport")) {
                JSONObject dayNightMode = result.getJSONObject("PropertySupport");
                if (dayNightMode.containsKey("value")) {
                    String value = dayNightMode.getString("value");
                    SharePreferenceManager.getInstance().deviceSupportCallback("PropertySupport", iotId, value);
                }
            } else {
                SharePreferenceManager.getInstance().deviceSupportCallback("PropertySupport", iotId, null);
            }


            // Alarm areas are passed on as an Object array. An absent key leaves the earlier areas
            // in place.
            if (result.containsKey("AlarmArea")) {
                JSONObject alarmArea = result.getJSONObject("AlarmArea");
                if (alarmArea.containsKey("value")) {
                    JSONArray arrays = alarmArea.getJSONArray("value");
                    SharePreferenceManager.getInstance().deviceAlarmAreaCallback("AlarmArea", iotId, arrays.toArray());
                }
            }

            if (result.containsKey("MicSwitch")) {
                JSONObject muteSwitch = result.getJSONObject("MicSwitch");
                if (muteSwitch.containsKey("value")) {
                    int mode = muteSwitch.getInteger("value");
                    // Only a value of 1 turns the mic switch on.
                    SharePreferenceManager.getInstance().setMicSwitch(mode == 1);
                }
            }

            if (result.containsKey("PresetPosition")) {
                JSONObject presetPosition = result.getJSONObject("PresetPosition");
                if (presetPosition.containsKey("value")) {
                    JSONArray arrays = presetPosition.getJSONArray("value");
                    // Preset positions are stored as JSON array text for this device. Inspection,
                    // below it, is stored as a plain string.
                    SharePreferenceManager.getInstance().deviceSupportCallback("PresetPosition", iotId, arrays.toJSONString());
                }
            }

            if (result.containsKey("Inspection")) {
                JSONObject presetPosition = result.getJSONObject("Inspection");
                if (presetPosition.containsKey("value")) {
                    String value = presetPosition.getString("value");
                    SharePreferenceManager.getInstance().deviceSupportCallback("Inspection", iotId, value);
                }
            }
            if (result.containsKey("OperationControl")) {
                JSONObject presetPosition = result.getJSONObject("OperationControl");
                if (presetPosition.containsKey("value")) {
                    JSONArray arrays = presetPosition.getJSONArray("value");
                    SharePreferenceManager.getInstance().deviceSupportCallback("OperationControl", iotId, arrays.toJSONString());
                }
            } else {
                SharePreferenceManager.getInstance().deviceSupportCallback("OperationControl", iotId, null);
            }

            if (result.containsKey("MotionTrackingSwitch")) {
                JSONObject presetPosition = result.getJSONObject("MotionTrackingSwitch");
                if (presetPosition.containsKey("value")) {
                    int value = presetPosition.getInteger("value");
                    // The switch is kept twice: as text per device, so 1 is stored as "1", and as
                    // an int preference that is written only when it changes.
                    SharePreferenceManager.getInstance().motionTrackSwitch("MotionTrackingSwitch", iotId, value + "");
                    if (value != SharePreferenceManager.getInstance().getMotionTrackSwitch("MotionTrackingSwitch")) {
                        SharePreferenceManager.getInstance().setMotionTrackSwitch("MotionTrackingSwitch", value);
                    }
                }
            } else {
                SharePreferenceManager.getInstance().motionTrackSwitch("MotionTrackingSwitch", iotId, null);
            }

            // Only the presence of ManualAlarm matters. Its value is not read, and the device is
            // marked "support" or cleared with null.
            if (result.containsKey("ManualAlarm")) {
                SharePreferenceManager.getInstance().setSupportHandAlarm("ManualAlarm", iotId, "support");
            } else {
                SharePreferenceManager.getInstance().setSupportHandAlarm("ManualAlarm", iotId, null);
            }

            if (result.containsKey("QuickResponseRing")) {
                JSONObject quickResponseRing = result.getJSONObject("QuickResponseRing");
                if (quickResponseRing.containsKey("value")) {
                    JSONObject value = quickResponseRing.getJSONObject("value");
                    // An isSupport of 0, or a missing one, which getIntValue reads as 0, clears
                    // the entry. Otherwise the whole property object, value included, is stored as
                    // JSON text. WakeUpControl below follows the same rule.
                    if (value.getIntValue("isSupport") == 0) {
                        SharePreferenceManager.getInstance().deviceSupportCallback("QuickResponseRing", iotId, null);
                    } else {
                        SharePreferenceManager.getInstance().deviceSupportCallback("QuickResponseRing", iotId, quickResponseRing.toJSONString());
                    }
                } else {
                    SharePreferenceManager.getInstance().deviceSupportCallback("QuickResponseRing", iotId, null);
                }
            } else {
                SharePreferenceManager.getInstance().deviceSupportCallback("QuickResponseRing", iotId, null);
            }

            if (result.containsKey("WakeUpControl")) {
                JSONObject quickResponseRing = result.getJSONObject("WakeUpControl");
                if (quickResponseRing.containsKey("value")) {
                    JSONObject value = quickResponseRing.getJSONObject("value");
                    if (value.getIntValue("isSupport") == 0) {
                        SharePreferenceManager.getInstance().deviceSupportCallback("WakeUpControl", iotId, null);
                    } else {
                        SharePreferenceManager.getInstance().deviceSupportCallback("WakeUpControl", iotId, quickResponseRing.toJSONString());
                    }
                } else {
                    SharePreferenceManager.getInstance().deviceSupportCallback("WakeUpControl", iotId, null);
                }
            } else {
                SharePreferenceManager.getInstance().deviceSupportCallback("WakeUpControl", iotId, null);
            }

        } catch (Exception triggerException) {
            triggerException.printStackTrace();
        }
    }


    /**
     * 属性设置接口
     */
    public void updateSettings(String iotId, Map<String, Object> map) {

        // The callback result must be non-empty text. Only a response that carries a code triggers
        // the read-back, and a success without a code does nothing more.
        IPCManager.getInstance().getDevice(iotId).setProperties(map, (isSuccess, result) -> {
            if (isSuccess) {
                if (result != null && !"".equals(String.valueOf(result))) {
                    JSONObject set = JSONObject.parseObject(String.valueOf(result));
                    if (set.containsKey("code")) {
                        if (set.getInteger("code") != 200)
                            return;
                        try {
                            // Waits one second on the callback thread before reading back. An
                            // interruption is only logged, and the read still happens.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        getProperties(iotId);
                    }
                }
            } else {
                // After a failed write, the properties are read again so that the stored values
                // follow what the device reports rather than the attempted change.
                getProperties(iotId);
            }
        });
    }

    /**
     * 属性设置接口，设置后不重新读取属性
     */
    public void updateSettingsUnget(String iotId, Map<String, Object> map) {

        // Success and failure are both ignored here, so stored preferences change only on a later
        // read.
        IPCManager.getInstance().getDevice(iotId).setProperties(map, (isSuccess, result) -> {
        });
    }
}
