/*
 * Writes properties to camera devices through IPCManager: pan-tilt reset and cruise, operation
 * lists, manual alarm, motion tracking, sleep and quick-response sound. Writes that report to a
 * NetCall go through resultSolve, which turns the panel reply into a localized success or failure
 * message. Preset lists go to SettingsCtrl through changePreset, either after a snapshot capture
 * fills in the entry or after a TipPop confirmation marks it for deletion. Instance fields carry
 * device state between calls. openMotionTrack decides what the one-argument motion toggle sends.
 * wakeUpControl must be set before openOrCloseDeviceSleep, which flips it in place.
 */
package com.hs.smart.iotplayers.player.action;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.hs.smart.bean.CollectionBean;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.InspectionBean;
import com.hs.smart.iotplayers.bean.OperateBean;
import com.hs.smart.iotplayers.datamanager.SettingsCtrl;
import com.hs.smart.iotplayers.view.TipPop;
import com.hs.smart.projectutils.base.BaseActivity;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceOperateBusiness {
    /**
     * Only reached through getInspectionBean/setInspectionBean; the cruise methods take their bean
     * as a parameter and never read this field.
     */
    public InspectionBean inspectionBean;
    public Context ctx;
    /**
     * Last known motion-tracking state, 0 off and 1 on; the one-argument toggle sends its
     * opposite, and both toggles save it back to preferences when a write fails.
     */
    public int openMotionTrack = 0;

    /**
     * Must be set before openOrCloseDeviceSleep, which flips value.deviceStatus on this same
     * object and caches it; quickResponseRing below is only held here, since sendVoiceReply builds
     * its own map.
     */
    public DevicePropertiesBean.WakeUpControl wakeUpControl;
    public DevicePropertiesBean.QuickResponseRing quickResponseRing;

    public DeviceOperateBusiness(Context ctx) {
        this.ctx = ctx;
    }

    /***
     * 云台重置
     *
     * @param deviceBean
     */
    public void PTZReset(HomeBean.DeviceBean deviceBean, NetCall netCall) {
        Map<String, Object> propertiesMap = new HashMap<>();
        // Value 1 goes out as the PTZReset property; netCall hears success only when resultSolve
        // finds code 200 in the reply.
        propertiesMap.put("PTZReset", 1);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(propertiesMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                resultSolve(success, data, netCall);
            }
        });
    }

    public InspectionBean getInspectionBean() {
        return inspectionBean;
    }

    public void setInspectionBean(InspectionBean inspectionBean) {
        this.inspectionBean = inspectionBean;
    }

    /***
     * 云台巡航
     *
     * @param deviceBean
     * @param inspectionBean
     * @param netCall
     */
    public void PTZInspection(HomeBean.DeviceBean deviceBean, InspectionBean inspectionBean, NetCall netCall) {
        Map<String, Object> propertiesMap = new HashMap<>();
        // The whole bean is the value, so its fields are serialized together as the Inspection
        // property.
        propertiesMap.put("Inspection", inspectionBean);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(propertiesMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                resultSolve(success, data, netCall);
            }
        });
    }

    /***
     * 设备操作
     *
     * @param deviceBean
     * @param operationControl
     * @param netCall
     */
    public void OperateFunctions(HomeBean.DeviceBean deviceBean, List<OperateBean> operationControl, NetCall netCall) {
        // A fastjson JSONObject is itself a Map, so it can be passed to setProperties the same way
        // as the HashMaps used elsewhere.
        JSONObject json = new JSONObject();
        json.put("OperationControl", operationControl);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(json, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                resultSolve(success, data, netCall);
            }
        });
    }

    /***
     * 结果处理
     *
     * @param success
     * @param data
     * @param netCall
     */
    public void resultSolve(boolean success, Object data, NetCall netCall) {
        // Makes exactly one netCall call. Success only when the call succeeded and the data, read
        // as JSON text through String.valueOf, has a code key equal to 200. A different code
        // forwards the reply's message. A failed call, null or empty data, or a reply without code
        // gives the generic failure string. Example: {"code":200} gives success;
        // {"code":460,"message":"x"} gives failed("x").
        if (success) {
            if (data != null && !"".equals(String.valueOf(data))) {
                JSONObject json = JSONObject.parseObject(String.valueOf(data));
                if (json.containsKey("code")) {
                    if (json.getInteger("code") != 200) {
                        netCall.failed(json.getString("message"));
                    } else {
                        netCall.success(ctx.getString(R.string.player_operate_success));
                    }
                } else {
                    netCall.failed(ctx.getString(R.string.player_operate_failure));
                }
            } else {
                netCall.failed(ctx.getString(R.string.player_operate_failure));
            }
        } else {
            netCall.failed(ctx.getString(R.string.player_operate_failure));
        }
    }

    /***
     * 修改预置位
     *
     * @param keyid
     * @param collectionBeanList
     * @param ishttp             true走updateSettingsUnget，false走updateSettings
     */
    public void changePreset(String keyid, List<CollectionBean> collectionBeanList, boolean ishttp) {
        LogUtils.d("上报预置位");
        // The whole list is sent as PresetPosition, so every entry's presetAction travels with it;
        // the changes in this class all pass ishttp false and so use updateSettings.
        Map<String, Object> propertiesMap = new HashMap<>();
        propertiesMap.put("PresetPosition", collectionBeanList);
        if (ishttp) {
            SettingsCtrl.getInstance().updateSettingsUnget(keyid, propertiesMap);
        } else {
            SettingsCtrl.getInstance().updateSettings(keyid, propertiesMap);
        }
    }

    /***
     * 添加截图并修改预置位
     */
    public void setDeviceSnap(String keyid, List<CollectionBean> collectionBeanList, int positon, String name) {
        //设备添加抓图
        IPCManager.getInstance().getDevice(keyid).capture("2.0.0", new IoTCallback() {
            // On capture failure only a log line is written; the preset list is neither changed
            // nor reported.
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtils.d("主动触发设备抓图 failure " + e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // If the reply has no pictureId the exception is logged and picId stays null, yet
                // the entry is still updated and reported with that null id.
                String picId = null;
                // The capture reply body is an org.json object, unlike the fastjson objects used
                // for property writes.
                org.json.JSONObject body = (org.json.JSONObject) response.getData();
                try {
                    picId = body.getString("pictureId");
                    LogUtils.d("主动触发设备抓图 picId " + picId);
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                // positon must be a valid index; the entry gets the new picture id, presetAction 0
                // and the given name, then the full list is reported.
                collectionBeanList.get(positon).setPicId(picId);
                collectionBeanList.get(positon).setPresetAction(0);
                collectionBeanList.get(positon).setPresetName(name);
                changePreset(keyid, collectionBeanList, false);
            }
        });
    }


    /***
     * 删除预置位提示弹出框
     *
     * @param activity
     * @param str
     * @param keyid
     * @param collectionBeanList
     */
    public void deletePresetActionAndPop(BaseActivity activity, String str, String keyid, List<CollectionBean> collectionBeanList, int positon) {
        // Building and showing the popup inside runOnUiThread lets this be called from a callback
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipPop mTipPop = (TipPop) new TipPop(activity).createPopup();
                mTipPop.setContentText(str);
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTipPop.dismiss();
                        // Deletion is requested by marking the entry with presetAction 3 and
                        // sending the whole list; the progress dialog shown next is not dismissed
                        // by this class.
                        collectionBeanList.get(positon).setPresetAction(3);
                        activity.showProgressDialog();
                        changePreset(keyid, collectionBeanList, false);
                    }
                });
                mTipPop.cancelTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTipPop.dismiss();
                    }
                });
                // Centered over the activity's decor view; cancel only dismisses, leaving the list
                // unchanged.
                mTipPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 删除预置位提示弹出框，确定后回调onClickListener
     *
     * @param activity
     * @param str
     * @param keyid
     * @param collectionBeanList
     */
    public void deletePresetActionAndPop(final Activity activity, final View.OnClickListener onClickListener, String str, String keyid, List<CollectionBean> collectionBeanList, int positon) {
        // Same confirmation flow as the BaseActivity overload, but instead of a progress dialog it
        // runs the optional onClickListener after marking the entry and before the list is sent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipPop mTipPop = (TipPop) new TipPop(activity).createPopup();
                mTipPop.setContentText(str);
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTipPop.dismiss();
                        collectionBeanList.get(positon).setPresetAction(3);
                        if (onClickListener != null)
                            onClickListener.onClick(view);

                        changePreset(keyid, collectionBeanList, false);
                    }
                });
                mTipPop.cancelTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTipPop.dismiss();
                    }
                });
                mTipPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    /***
     * 发送手动报警
     *
     * @param deviceBean
     */
    public void sendHandAlarm(HomeBean.DeviceBean deviceBean) {
        // A null device returns at once; the panel result is ignored, so the caller gets no
        // feedback.
        if (deviceBean == null) return;
        JSONObject json = new JSONObject();
        json.put("ManualAlarm", 1);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(json,
                new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object data) {

                    }
                });

    }

    /**
     * 设置运动轨迹是否打开  0表示关闭，1表示打开
     *
     * @param openMotionTrack
     */
    public void setOpenMotionTrack(int openMotionTrack) {
        this.openMotionTrack = openMotionTrack;
    }

    public int getOpenMotionTrack() {
        return this.openMotionTrack;
    }

    /***
     * 开启/关闭运动轨迹追踪
     *
     * @param deviceBean
     */
    public void openOrCloseMotionTracking(HomeBean.DeviceBean deviceBean) {
        if (deviceBean == null) return;
        JSONObject json = new JSONObject();
        // 0 sends 1 and any other value sends 0. On success the sent value is saved for this
        // device; on failure the unchanged openMotionTrack is saved. The field itself is never
        // updated here, so setOpenMotionTrack must keep it in step.
        json.put("MotionTrackingSwitch", openMotionTrack == 0 ? 1 : 0);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(json,
                new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object data) {
                        if (success) {
                            SharePreferenceManager.getInstance().motionTrackSwitch(
                                    "MotionTrackingSwitch",
                                    deviceBean.iotId,
                                    (openMotionTrack == 0 ? 1 : 0) + "");
                        } else {
                            SharePreferenceManager.getInstance().motionTrackSwitch(
                                    "MotionTrackingSwitch",
                                    deviceBean.iotId,
                                    openMotionTrack + "");
                        }

                    }
                });
    }

    /**
     * Sends the requested state directly and runs the caller's callback before the preference
     * write; on failure the saved fallback comes from openMotionTrack, not from open.
     */
    public void openOrCloseMotionTracking(HomeBean.DeviceBean deviceBean, boolean open, IPanelCallback callback) {
        if (deviceBean == null) return;
        JSONObject json = new JSONObject();
        json.put("MotionTrackingSwitch", open ? 1 : 0);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(json,
                new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object data) {
                        if (callback != null) callback.onComplete(success, data);
                        if (success) {
                            SharePreferenceManager.getInstance().motionTrackSwitch(
                                    "MotionTrackingSwitch",
                                    deviceBean.iotId,
                                    open ? "1" : "0");
                        } else {
                            SharePreferenceManager.getInstance().motionTrackSwitch(
                                    "MotionTrackingSwitch",
                                    deviceBean.iotId,
                                    openMotionTrack + "");
                        }
                    }
                });
    }

    /***
     * 关闭运动追踪的开关，并且开始自动巡航
     *
     * @param deviceBean
     * @param inspectionBean
     * @param callback
     */
    public void closeMotionTrackingAndOpenInspection(HomeBean.DeviceBean deviceBean, InspectionBean inspectionBean, IPanelCallback callback) {
        Map<String, Object> propertiesMap = new HashMap<>();
        // setCruiseAction mutates the caller's bean. Inspection and MotionTrackingSwitch 0 go out
        // in one write, so cruise starts and tracking stops together.
        inspectionBean.setCruiseAction(1);
        propertiesMap.put("Inspection", inspectionBean);
        propertiesMap.put("MotionTrackingSwitch", 0);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(propertiesMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                if (callback != null)
                    callback.onComplete(success, data);
            }
        });
    }

    /***
     * 关闭巡航开关，并且开始运动追踪功能
     *
     * @param deviceBean
     * @param inspectionBean
     * @param callback
     */
    public void closeInspectionAndOpenMotionTracking(HomeBean.DeviceBean deviceBean, InspectionBean inspectionBean, IPanelCallback callback) {
        Map<String, Object> propertiesMap = new HashMap<>();
        // The mirror of the method above: cruise action 0 and MotionTrackingSwitch 1 are sent
        // together in one write.
        inspectionBean.setCruiseAction(0);
        propertiesMap.put("Inspection", inspectionBean);
        propertiesMap.put("MotionTrackingSwitch", 1);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(propertiesMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                if (callback != null)
                    callback.onComplete(success, data);
            }
        });
    }

    public void setWakeUpControl(DevicePropertiesBean.WakeUpControl wakeUpControl) {
        this.wakeUpControl = wakeUpControl;
    }

    public DevicePropertiesBean.WakeUpControl getWakeUpControl() {
        return wakeUpControl;
    }

    public DevicePropertiesBean.QuickResponseRing getQuickResponseRing() {
        return quickResponseRing;
    }

    public void setQuickResponseRing(DevicePropertiesBean.QuickResponseRing quickResponseRing) {
        this.quickResponseRing = quickResponseRing;
    }

    /***
     * 设备休眠开关切换，失败时恢复原状态
     */
    public void openOrCloseDeviceSleep(HomeBean.DeviceBean deviceBean, IPanelCallback callback) {
        Map<String, Object> propertiesMap = new HashMap<>();

        // wakeUpControl must be non-null. deviceStatus is flipped in place before sending (0
        // becomes 1, any other value 0), and that same object is the sent value.
        int status = wakeUpControl.value.deviceStatus;
        wakeUpControl.value.deviceStatus = (status == 0 ? 1 : 0);
        propertiesMap.put("WakeUpControl", wakeUpControl);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(propertiesMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                if (callback != null)
                    callback.onComplete(success, data);

                // The callback runs first. On success the flipped object is cached as JSON. On
                // failure it is flipped again, restoring the old status, before caching. Example:
                // status 1 is sent as 0, and a failure puts it back to 1.
                if (success) {
                    SharePreferenceManager.getInstance().deviceSupportCallback(
                            "WakeUpControl",
                            deviceBean.iotId,
                            GsonUtil.objToJson(wakeUpControl));
                } else {
                    int status = wakeUpControl.value.deviceStatus;
                    wakeUpControl.value.deviceStatus = (status == 0 ? 1 : 0);
                    SharePreferenceManager.getInstance().deviceSupportCallback(
                            "WakeUpControl",
                            deviceBean.iotId,
                            GsonUtil.objToJson(wakeUpControl));
                }
            }
        });
    }

    public void sendVoiceReply(HomeBean.DeviceBean deviceBean, int voice) {
        // Only actionSound is sent inside QuickResponseRing, in a fresh map; the write result is
        // ignored.
        Map<String, Object> propertiesMap = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("actionSound", voice);
        propertiesMap.put("QuickResponseRing", map);
        IPCManager.getInstance().getDevice(deviceBean.iotId).setProperties(propertiesMap, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
            }
        });
    }
}
