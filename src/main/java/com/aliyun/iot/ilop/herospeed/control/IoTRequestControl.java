/*
 * Wraps the app's cloud API calls and device property reads behind one lazily created singleton.
 * Most methods build a parameter map and send it through IoTServerHttpUtils with an API path and
 * version. They report back by posting an EventResult on the default EventBus, tagged with the API
 * path or a caller-supplied tag, carrying RESULT_SUCCESS with parsed beans or RESULT_ERROR with
 * the raw response. Several methods chain further requests from a success callback: an empty home
 * list leads to home creation, a binding list leads to an identity lookup, a message page leads to
 * picture lookups and later pages, and deletes or read marks are sent in slices of ten ids. Device
 * property reads and writes go through IPCManager's device panel instead, parse the response with
 * fastjson and check its code field; firmware checks report to a VersionCell, and a few helpers
 * pass the caller's NetCall or callback straight through.
 */
package com.aliyun.iot.ilop.herospeed.control;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.bean.AliDevicePropertiesWrapper;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.IoTServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.BindDeviceInfo;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.aliyun.iot.ilop.herospeed.page.bean.MessagePictureBean;
import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareDeviceUserBean;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareMessageBean;
import com.aliyun.iot.ilop.herospeed.page.bean.VerifiedListBean;
import com.aliyun.iot.ilop.herospeed.page.bean.VodBean;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.smart.a4xlib.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.DeviceUpdateInfo;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;
import com.hs.smart.iotplayers.bean.ThingStatusBean;
import com.hs.smart.iotplayers.bean.TimeWindowsBindBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.DeviceCaches;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request fields. Each call builds its own parameter map; the only maps that outlive
 * a request are the ones the recursive paging methods pass back to themselves.
 */
public class IoTRequestControl {
    /**
     * Event tag that getHomeDeviecProperys posts after a non-NVR device bean has been filled with
     * battery, type and properties; the payload is that same DeviceBean.
     */
    public static final String HOME_DEVICE_PROPERYS = "HOME_DEVICE_PROPERYS";
    /**
     * Event tag for NVR devices in getHomeDeviecProperys. Its string value is spelled differently
     * from the constant's name, so subscribers have to compare against the constant and not a
     * literal typed from the name.
     */
    public static final String HOME_NVR_DEVICE_PROPERTIES = "HOME_NVR_DEVICE_PROPERYS";
    /**
     * Default event tag for both requestDevicePushMessage overloads, which hand their parameters
     * to getPushMessage under this tag.
     */
    public static final String GET_DEVICE_MESSAGE = "get_device_message";


    /**
     * Created lazily by getInstance; every request method in the class is reached through this one
     * instance, including the calls the class makes to itself.
     */
    private static IoTRequestControl mInstance = null;
    /**
     * Zero-length array used only as the monitor for the creation lock.
     */
    private final static byte[] LOCKER = new byte[0];

    /**
     * Double-checked creation. The outer null check skips locking once the instance exists, and
     * the inner check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static IoTRequestControl getInstance() {
        if (mInstance == null) {
            synchronized (LOCKER) {
                if (mInstance == null) {
                    mInstance = new IoTRequestControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates a home with the given name; it is only reached from requestHomeList when the account
     * has no homes. On success the response string is passed as the homeId to requestCreateRoom
     * with the localized default room name, and the home list is queried again under the default
     * tag, so the new home reaches subscribers of the home-query path even if the first query used
     * a custom tag. The two follow-up requests are started together, so their events can arrive in
     * either order.
     */
    private void requestCreateHome(final String name, final Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/create", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                requestCreateRoom(response, context.getString(R.string.defaut_room));
                requestHomeList(context);
            }

            @Override
            public void failed(String response) {
                // Failure is reported under the create path, not under the home-query tag the
                // original caller was waiting on.
                EventBus.getDefault().post(EventResult.getResult("/living/home/create", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Creates a named room in a home. Success posts an empty string, so subscribers get no room id
     * back and need a room query such as requestHomeRoomList to see the new room.
     */
    public void requestCreateRoom(String homeId, String roomName) {
        Map<String, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("name", roomName);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/room/create", "1.0.1", map, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/create", EventResult.RESULT_SUCCESS, ""));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/create", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Queries the home list under the default tag, which is the same as the API path.
     */
    public void requestHomeList(Context context) {
        requestHomeList(context, "/living/home/query");
    }

    /**
     * Asks for the first page of up to 20 homes and posts only the first HomeBean under EVENT_URL.
     * A null or empty list triggers requestCreateHome with the fixed name IOT instead of posting
     * an event, so an account without homes gets a home and a default room before any success
     * arrives. Errors post the raw response under EVENT_URL.
     */
    public void requestHomeList(final Context context, final String EVENT_URL) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 20);
        // The request path stays the home-query path even when EVENT_URL is custom; only the event
        // tag changes.
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/query", "1.0.0", map, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("Http", " ##requestHomeList##  " + response);
                // A null parse result is handled the same as an empty list by the check below.
                List<HomeBean> homeBeans = GsonUtils.fromJson(response, new TypeToken<List<HomeBean>>() {
                }.getType());
                if (homeBeans != null && homeBeans.size() > 0) {
                    HomeBean bean = homeBeans.get(0);
                    EventBus.getDefault().post(EventResult.getResult(EVENT_URL, EventResult.RESULT_SUCCESS, bean));
                } else {
                    requestCreateHome("IOT", context);
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(EVENT_URL, EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Queries the first 20 rooms of the home. homeBean must be non-null, because homeId is read
     * before the request is sent. The parsed list, possibly null, is posted as it is.
     */
    public void requestHomeRoomList(final HomeBean homeBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("homeId", homeBean.homeId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/room/query", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("Http", "request = ##requestHomeRoomList##  " + response);
                List<HomeBean.RoomBean> roomBeans = GsonUtils.fromJson(response, new TypeToken<List<HomeBean.RoomBean>>() {
                }.getType());
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/query", EventResult.RESULT_SUCCESS, roomBeans));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/query", EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Default-tag overload posting under the element-query path.
     */
    public void requestHomeDeviceList(HomeBean homeBean, int pageNo, int pageSize) {
        requestHomeDeviceList(homeBean, pageNo, pageSize, "/living/home/element/query");
    }

    /**
     * Queries one page of device elements of a home, with elementType fixed to DEVICE. Each
     * returned DeviceBean is stamped with the home's homeId, so later calls that read bean.homeId
     * from the bean itself, such as requestMoveDevice, have it. A null parse result skips the
     * stamping and is posted unchanged as the success payload.
     */
    public void requestHomeDeviceList(final HomeBean homeBean, int pageNo, int pageSize, final String EVENT_URL) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("homeId", homeBean.homeId);
        params.put("elementType", "DEVICE");
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/element/query", "1.0.4", params, new NetCall() {
            @Override
            public void success(String response) {
                List<HomeBean.DeviceBean> deviceBeans = GsonUtils.fromJson(response, new TypeToken<List<HomeBean.DeviceBean>>() {
                }.getType());
                if (deviceBeans != null) {
                    for (HomeBean.DeviceBean bean : deviceBeans) {
                        bean.homeId = homeBean.homeId;
                    }
                }

                LogUtils.i("requestHomeDeviceList == ", String.valueOf(deviceBeans));
                EventBus.getDefault().post(EventResult.getResult(EVENT_URL, EventResult.RESULT_SUCCESS, deviceBeans));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(EVENT_URL, EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Deletes one room. Success carries a null payload, so subscribers only learn that the call
     * finished, not what changed.
     */
    public void requestDeleteRoom(String homeId, String roomId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/room/delete", "1.0.0", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/delete", EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/delete", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Renames a room with the same null success payload as requestDeleteRoom; the new name is not
     * echoed back.
     */
    public void requestUpdateRoom(String homeId, String roomId, String roomName) {
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        params.put("name", roomName);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/room/update", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/update", EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/update", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Moves a device to position index in the home's element ordering. The iotId is sent as
     * elementId and the index is passed through without range checks.
     */
    public void requestHomeDeviceReorder(String homeId, String iotId, int index) {
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("elementId", iotId);
        params.put("targetOrder", index);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/element/reorder", "1.0.0", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/element/reorder", EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/element/reorder", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Reorders a device within one room. Unlike requestHomeDeviceReorder, the id goes out under
     * iotId and roomId is also sent.
     */
    public void requestRoomDeviceReorder(String homeId, String roomId, String iotId, int index) {
        final Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("roomId", roomId);
        params.put("iotId", iotId);
        params.put("targetOrder", index);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/room/device/reorder", "1.0.0", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/device/reorder", EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/room/device/reorder", EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Sends the caller-built list of sort entries as the single sortDeviceDTOList parameter; each
     * map's keys are sent exactly as the caller built them. Success posts a null payload.
     */
    public void requestSortDevices(String userToken, List<Map> sortDeviceDTOList) {
        final Map<String, Object> params = new HashMap<>();
        params.put("sortDeviceDTOList", sortDeviceDTOList);

        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/sortDevices", "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/sortDevices", EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/sortDevices", EventResult.RESULT_ERROR, response));
            }
        });
    }


    //     changeRoom移动设备
    public void requestMoveDevice(HomeBean.DeviceBean bean) {
        // Moves devices into bean.roomId inside bean.homeId, so the caller sets the target room on
        // the bean before calling; homeId is normally present from requestHomeDeviceList. The list
        // of devices sent depends on the node type, as below.
        final Map<String, Object> params = new HashMap<>();
        Map<String, String> device = new HashMap<>();
        device.put("iotId", bean.iotId);

        List<Map<String, String>> devices = new ArrayList<>();
        // A node whose nodeType contains GATEWAY and that has a sub-device list is moved by
        // listing its sub-device iotIds, and its own iotId is not included. A gateway with a null
        // sub-device list, or any other node, is moved as the single device map built above. An
        // empty sub-device list sends an empty deviceList.
        if (bean.nodeType != null && bean.nodeType.contains("GATEWAY") && bean.subDeviceIotIdList != null) {
            for (String iotId : bean.subDeviceIotIdList) {
                Map<String, String> cmap = new HashMap<>();
                cmap.put("iotId", iotId);
                devices.add(cmap);
            }
        } else {
            devices.add(device);
        }

        params.put("homeId", bean.homeId);
        params.put("roomId", bean.roomId);
        params.put("deviceList", devices);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/home/device/move", "1.0.0", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/device/move", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/home/device/move", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Sets the device nickname from bean.nickName, so the new name must already be on the bean;
     * the raw response is the success payload.
     */
    public void requestChangeName(HomeBean.DeviceBean bean) {
        final Map<String, Object> params = new HashMap<>();
        params.put("iotId", bean.iotId);
        params.put("nickName", bean.nickName);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/setDeviceNickName", "1.0.2", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/setDeviceNickName", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/setDeviceNickName", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Resolves a display name for one order. The item's deviceType field is sent as the iotId, and
     * on success it is overwritten with the returned deviceName, so the field holds the id before
     * the call and the name after it. host is both the API path and the event tag. Success posts
     * an empty string, so subscribers read the name from the list they passed in. A missing
     * deviceName key raises JSONException and posts an error with its message; an empty name
     * leaves the field unchanged.
     */
    public void getOrderName(String host, final List<OrderListBean> orders, final int target) {
        LogUtils.d("devuser --- getOrderName --- " + target);
        Map<String, Object> params = new HashMap<>();
        // orders.get(target) throws before any request is sent if target is outside the list.
        params.put("iotId", orders.get(target).getDeviceType());
        IoTServerHttpUtils.getInstance().postMapAsyn(host, "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject mjsonObject = new JSONObject(response);
                    String deviceName = mjsonObject.getString("deviceName");
                    LogUtils.d("devuser --- getOrderName --- " + target +" --- " + deviceName);
                    if (!TextUtils.isEmpty(deviceName)) {
                        orders.get(target).setDeviceType(deviceName);
                    }
                    EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_SUCCESS, ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_ERROR, e.getMessage()));
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Same lookup as getOrderName for VerifiedListBean items: the same use of deviceType as id
     * before and name after, the same host-as-tag events, and the same handling of missing or
     * empty names.
     */
    public void getVerifiedName(String host, final List<VerifiedListBean> orders, final int target) {
        LogUtils.d("testuser --- getOrderName --- " + target);
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", orders.get(target).getDeviceType());
        IoTServerHttpUtils.getInstance().postMapAsyn(host, "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject mjsonObject = new JSONObject(response);
                    String deviceName = mjsonObject.getString("deviceName");
                    LogUtils.d("testuser --- getOrderName --- " + target +" --- " + deviceName);
                    if (!TextUtils.isEmpty(deviceName)) {
                        orders.get(target).setDeviceType(deviceName);
                    }
                    EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_SUCCESS, ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_ERROR, e.getMessage()));
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Asks the cloud to trigger a snapshot on the device; the raw response string is posted
     * without parsing.
     */
    public void setDeviceSnapshot(String iotId) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/picture/trigger", "2.0.0", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/vision/customer/picture/trigger", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/vision/customer/picture/trigger", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Looks up pictures by id for one device. The array is wrapped as a fixed-size list view
     * rather than copied, and the raw response is posted without parsing.
     */
    public void getPICUrlForID(String[] pictureId, String iotId) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("pictureIdList", Arrays.asList(pictureId));
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/picture/querybyids", "2.1.0", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/vision/customer/picture/querybyids", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/vision/customer/picture/querybyids", EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Default overload that reports through EventBus.
     */
    public void requestUnbindDevice(HomeBean.DeviceBean bean) {
        requestUnbindDevice(bean, true);
    }

    /**
     * Unbinds the current account from the device. When isEventBus is true, the success event
     * carries the original DeviceBean, so subscribers receive the device rather than the server's
     * response; when it is false, nothing is posted on success or failure. isEventBus is a boxed
     * Boolean unboxed inside the callbacks, so a null value throws there.
     */
    public void requestUnbindDevice(final HomeBean.DeviceBean deviceBean, final Boolean isEventBus) {
        final Map<String, Object> params = new HashMap<>();
        params.put("iotId", deviceBean.iotId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/unbindAccountAndDev", "1.0.2", params, new NetCall() {
            @Override
            public void success(String response) {
                if (isEventBus) {
                    EventBus.getDefault().post(EventResult.getResult("/uc/unbindAccountAndDev", EventResult.RESULT_SUCCESS, deviceBean));
                }
            }

            @Override
            public void failed(String response) {
                if (isEventBus) {
                    EventBus.getDefault().post(EventResult.getResult("/uc/unbindAccountAndDev", EventResult.RESULT_ERROR, response));
                }
            }
        });
    }


    /**
     * Direct alternative to the EventBus results of getPushMessage. Success receives the filtered
     * page after its event is posted; the error method receives the exception raised while
     * parsing. Server failures never reach it and are only posted as events.
     */
    public interface IMessageCallback {
        void onGetLvMessageSuccess(String eventTag, List<MessageBean> messages);

        void onGetLvMessageError(String eventTag, Exception e);
    }


    /**
     * Queries 20 messages of the given type; the eventDate argument is what goes out as type.
     * Start and end times are multiplied by 1000 before sending, so a startTime of 60 goes out as
     * 60000. No callback is used and results arrive under the default message tag.
     */
    public void requestPushMessage(int nextToken, String eventDate, long startTime, long endTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("nextToken", nextToken);
        params.put("maxResults", 20);
        params.put("type", eventDate);
        params.put("startCreateTime", startTime * 1000);
        params.put("endCreateTime", endTime * 1000);
        getPushMessage(params, "/message/center/query/push/message");
    }

    /**
     * Caller-sized page under the default message tag, with no callback.
     */
    public void requestPushMessage(int nextToken, int maxResults, String eventDate, long startTime, long endTime) {
        requestPushMessage(nextToken, maxResults, eventDate, startTime, endTime, "/message/center/query/push/message", null);
    }

    /**
     * Full form: the caller sets page size, event tag and an optional callback. Times are scaled
     * by 1000 as in the other overloads of this name.
     */
    public void requestPushMessage(int nextToken, int maxResults, String eventDate, long startTime, long endTime, String evnetTag, IMessageCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("nextToken", nextToken);
        params.put("maxResults", maxResults);
        params.put("type", eventDate);
        params.put("startCreateTime", startTime * 1000);
        params.put("endCreateTime", endTime * 1000);
        getPushMessage(params, evnetTag, callback);
    }

    /**
     * Per-device query with a fixed page of 20, posted under GET_DEVICE_MESSAGE. Times are sent
     * unchanged, unlike requestPushMessage, which multiplies them by 1000, so callers pass values
     * in the unit sent here. eventType is added only when it is non-empty and numeric; a
     * non-numeric value is logged and the request goes out without an eventType key.
     */
    public void requestDevicePushMessage(int nextToken, String eventDate, String iotId, long startTime, long endTime, String eventType) {
        Map<String, Object> params = new HashMap<>();
        params.put("nextToken", nextToken);
        params.put("maxResults", 20);
        params.put("type", eventDate);
        params.put("iotId", iotId);
        params.put("startCreateTime", startTime);
        params.put("endCreateTime", endTime);
        if (!TextUtils.isEmpty(eventType)) {
            try {
                params.put("eventType", Integer.parseInt(eventType));
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        getPushMessage(params, GET_DEVICE_MESSAGE);
    }

    /**
     * Multi-device variant that sends iotIds as a list. eventType is parsed without an emptiness
     * check, so a null, empty or non-numeric value throws NumberFormatException, which is caught,
     * and the request goes out without the eventType key.
     */
    public void requestDevicePushMessage(int nextToken, String eventDate, List<String> iotId, long startTime, long endTime, String eventType) {
        Map<String, Object> params = new HashMap<>();
        params.put("nextToken", nextToken);
        params.put("maxResults", 20);
        params.put("type", eventDate);
        params.put("iotIds", iotId);
        params.put("startCreateTime", startTime);
        params.put("endCreateTime", endTime);
        try {
            params.put("eventType", Integer.parseInt(eventType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPushMessage(params, GET_DEVICE_MESSAGE);
    }

    /**
     * Event-only overload of getPushMessage with no callback.
     */
    public void getPushMessage(Map<String, Object> params, String eventTag) {
        getPushMessage(params, eventTag, null);
    }

    /**
     * Fetches one page of push messages and may keep fetching. Messages whose extData.extParam is
     * null are dropped. The rest get the page's nextToken, and MESSAGE-type ones have extParam
     * parsed into extP and a picture lookup started by eventId. The list is posted under eventTag.
     * If the kept count is below maxResults and nextToken is non-zero, the same params map is
     * updated and requested again, so one call can yield several success events.
     */
    public void getPushMessage(final Map<String, Object> params, final String eventTag, final IMessageCallback callback) {
        // The response is read as an object holding nextToken and a data array, not as a bare
        // list.
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/message/center/query/push/message", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // optInt yields 0 when nextToken is missing, and a zero token ends the paging
                    // chain below.
                    int nextToken = jb.optInt("nextToken");
                    String data = jb.optString("data");
                    List<MessageBean> messageBeans = GsonUtils.fromJson(data, new TypeToken<List<MessageBean>>() {
                    }.getType());
                    // The filter runs before the size check, so a full server page that loses
                    // entries here counts as short and triggers the follow-up request. A null list
                    // or a null extData throws, which ends in the catch block.
                    Iterator<MessageBean> iterator = messageBeans.iterator();
                    while (iterator.hasNext()) {
                        MessageBean messagesBean = iterator.next();
                        if (messagesBean.extData.extParam == null) {
                            iterator.remove();
                        }
                    }

                    // With nothing left after filtering, no event is posted and the callback is
                    // not called; only a non-zero nextToken leads to another request.
                    if (messageBeans.size() != 0) {
                        for (MessageBean messagesBean : messageBeans) {
                            messagesBean.nextToken = nextToken;
                            if ("MESSAGE".equals(messagesBean.type)) {
                                // 图片消息再去请求小图
                                List<String> eventIds = new ArrayList<>();
                                // extParam is a JSON string parsed with fastjson. If it parses to
                                // null, the message stays in the list but gets no extP and no
                                // picture request.
                                MessageBean.ExtParam extParam = JSON.parseObject(messagesBean.extData.extParam, MessageBean.ExtParam.class);
                                if (extParam == null)
                                    continue;
                                messagesBean.extData.extP = extParam;
                                eventIds.add(extParam.eventId);
                                // The picture result arrives later as a separate event carrying
                                // this same MessageBean; its timing is independent of the list
                                // event posted below.
                                requestPicGetbyevent(messagesBean, eventIds);
                            }
                        }
                        EventBus.getDefault().post(EventResult.getResult(eventTag, EventResult.RESULT_SUCCESS, messageBeans));
                        // 本页不满且还有下一页时继续请求
                        int maxResults = (int) params.get("maxResults");
                        if (messageBeans.size() < maxResults) {
                            if (nextToken != 0) {
                                params.put("nextToken", nextToken);
                                getPushMessage(params, eventTag, callback);
                            }
                        }
                        // The callback fires after any next-page request has only been started, so
                        // it sees just this page's list.
                        if (callback != null) {
                            callback.onGetLvMessageSuccess(eventTag, messageBeans);
                        }
                    } else {
                        if (nextToken != 0) {
                            params.put("nextToken", nextToken);
                            getPushMessage(params, eventTag, callback);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures are reported as success with an empty list, so event
                    // subscribers see an empty page rather than an error; only the callback
                    // receives the exception.
                    EventBus.getDefault().post(EventResult.getResult(eventTag, EventResult.RESULT_SUCCESS, new ArrayList<>()));
                    if (callback != null) {
                        callback.onGetLvMessageError(eventTag, e);
                    }
                }
            }

            @Override
            public void failed(String response) {
                // Server failure goes to EventBus only; the callback is not called.
                EventBus.getDefault().post(EventResult.getResult(eventTag, EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Looks up pictures for the given event ids of the message's device, copies the first
     * picture's picUrl and thumbUrl onto the bean, and posts that same bean object. The bean is
     * shared with the list already posted by getPushMessage, so holders of that list see the URLs
     * as well. An empty result, a parse error or a server failure posts nothing.
     */
    public void requestPicGetbyevent(final MessageBean messagesBean, List<String> eventIds) {
        Map<String, Object> params = new HashMap();
        params.put("iotId", messagesBean.iotId);
        params.put("eventIds", eventIds);
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/pic/getbyevent", "2.1.0", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("pictureList");
                    List<MessagePictureBean> pictureBeans = GsonUtils.fromJson(data, new TypeToken<List<MessagePictureBean>>() {
                    }.getType());
                    if (pictureBeans == null || pictureBeans.size() < 1) {
                        return;
                    }
                    messagesBean.setPicUrl(pictureBeans.get(0).picUrl);
                    messagesBean.thumbUrl=pictureBeans.get(0).thumbUrl;
                    EventBus.getDefault().post(EventResult.getResult("/vision/customer/pic/getbyevent", EventResult.RESULT_SUCCESS, messagesBean));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String response) {
            }
        });
    }

    /**
     * Generic form: the picture list is posted as it is under cloudType, which serves only as the
     * event tag. An empty or null list posts nothing, not even an error, while parse and server
     * failures post errors.
     */
    public void requestPicGetbyevent(String cloudType, String deviceId, List<String> eventIds) {
        Map<String, Object> params = new HashMap();
        params.put("iotId", deviceId);
        params.put("eventIds", eventIds);
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/pic/getbyevent", "2.1.0", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("pictureList");
                    List<MessagePictureBean> pictureBeans = GsonUtils.fromJson(data, new TypeToken<List<MessagePictureBean>>() {
                    }.getType());
                    if (pictureBeans == null || pictureBeans.size() < 1) {
                        return;
                    }
                    EventBus.getDefault().post(EventResult.getResult(cloudType, EventResult.RESULT_SUCCESS, pictureBeans));
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult(cloudType, EventResult.RESULT_ERROR, e.getMessage()));
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(cloudType, EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Fetches cloud recording entries for one event. Each VodBean is stamped with the requested
     * iotId and eventId, so subscribers can tell which event a result belongs to, because every
     * request posts under one tag. A null parse result becomes an empty list, so the success
     * payload is a list, never null.
     */
    public void requestVideoUrlByEventId(String iotId, String eventId) {
        LogUtils.d("根据事件ID获取云存录像文件播放地址,eventId:" + eventId);
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("eventId", eventId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/vod/getbyeventid", "2.1.1", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("vodList");
                    List<VodBean> vodBeans = GsonUtils.fromJson(data, new TypeToken<List<VodBean>>() {
                    }.getType());
                    if (vodBeans == null) {
                        vodBeans = new ArrayList<>();
                    }
                    for (VodBean b : vodBeans) {
                        b.iotId = iotId;
                        b.eventId = eventId;
                    }
                    EventBus.getDefault().post(EventResult.getResult("/vision/customer/vod/getbyeventid", EventResult.RESULT_SUCCESS, vodBeans));
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage(), e);
                    EventBus.getDefault().post(EventResult.getResult("/vision/customer/vod/getbyeventid", EventResult.RESULT_ERROR, e.getMessage()));
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/vision/customer/vod/getbyeventid", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Lists the records of one share batch, with pageSize sent as the string 20. It shares its
     * name with the overload below but calls a different path and posts under a different tag.
     */
    public void requestBindDeviceByQR(int pageNo, ShareMessageBean shareMessageBean) {
        final Map<String, Object> params = new HashMap<>();
        params.put("batchId", shareMessageBean.batchId);
        params.put("pageNo", pageNo);
        params.put("pageSize", "20");
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/user/device/shared/record/query", "1.0.0", params, new NetCall() {
            @Override
            public void success(String response) {
                List<ShareMessageBean> messageBeans = GsonUtils.fromJson(response, new TypeToken<List<ShareMessageBean>>() {
                }.getType());
                EventBus.getDefault().post(EventResult.getResult("/living/user/device/shared/record/query", EventResult.RESULT_SUCCESS, messageBeans));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/user/device/shared/record/query", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Cancels a share batch by id; the raw response is the success payload.
     */
    public void requestCancelShare(String batchId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("batchId", batchId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/cancelShare", "1.0.7", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/cancelShare", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/cancelShare", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Accepts or rejects a share batch; agree is sent exactly as given.
     */
    public void requestConfireShare(String batchId, int agree) {
        final Map<String, Object> params = new HashMap<>();
        params.put("batchId", batchId);
        params.put("agree", agree);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/confirmShare", "1.0.7", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/confirmShare", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/confirmShare", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Lists share notices grouped by batch, 100 per page with pageSize sent as a string, and posts
     * the parsed list under the notice-list path.
     */
    public void requestBindDeviceByQR(int pageNo) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", "100");
        params.put("groupBy", "BATCH");
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/getShareNoticeList", "1.0.7", params, new NetCall() {
            @Override
            public void success(String response) {
                List<ShareMessageBean> messageBeans = GsonUtils.fromJson(response, new TypeToken<List<ShareMessageBean>>() {
                }.getType());
                EventBus.getDefault().post(EventResult.getResult("/uc/getShareNoticeList", EventResult.RESULT_SUCCESS, messageBeans));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/getShareNoticeList", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Clears all share notices. The parameter map is empty, so the request carries nothing but the
     * path and version.
     */
    public void requestClearShareNoticeList() {
        final Map<String, Object> params = new HashMap<>();
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/clearShareNoticeList", "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/clearShareNoticeList", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/clearShareNoticeList", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Lists devices shared with the account, 50 per page; the parsed list, possibly null, is the
     * payload.
     */
    public void requestShareDeviceList(int pageNo) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 50);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/user/device/shared/query", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.i("SharedDevices== ", response);
                List<HomeBean.DeviceBean> deviceBeans = GsonUtils.fromJson(response, new TypeToken<List<HomeBean.DeviceBean>>() {
                }.getType());
                EventBus.getDefault().post(EventResult.getResult("/living/user/device/shared/query", EventResult.RESULT_SUCCESS, deviceBeans));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/living/user/device/shared/query", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Lists the accounts bound to a device. With at most one binding, the list (or null) is posted
     * at once. With more, their identityIds are collected and requestQueryIdentitylist resolves
     * nicknames first. Both paths post under the listBindingByDev path, so subscribers get one
     * success event either way.
     */
    public void requestListBindByDev(int pageNo, String iotId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 100);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/listBindingByDev", "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.i("requestListBindByDev== ", response);
                List<ShareDeviceUserBean> devices = GsonUtils.fromJson(response, new TypeToken<List<ShareDeviceUserBean>>() {
                }.getType());
                if (devices == null || devices.size() <= 1) {
                    EventBus.getDefault().post(EventResult.getResult("/uc/listBindingByDev", EventResult.RESULT_SUCCESS, devices));
                } else {
                    List<String> idIdentityId = new ArrayList<>();
                    for (ShareDeviceUserBean device : devices) {
                        idIdentityId.add(device.identityId);
                    }

                    requestQueryIdentitylist(idIdentityId, devices);
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/listBindingByDev", EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Fills each binding's identityAlias with the nickname of the account whose identityId
     * matches; bindings without a match keep their alias. The event is posted under the
     * listBindingByDev tag, not this method's path, to finish that query. On failure the unchanged
     * bindings are still posted as success, so the list arrives without nicknames.
     */
    public void requestQueryIdentitylist(List<String> identityId, final List<ShareDeviceUserBean> devices) {
        final Map<String, Object> params = new HashMap<>();
        params.put("identityIds", identityId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/iotx/account/queryIdentityList", "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                List<AccountDBTable.MyUserInfo> myUserInfoList = GsonUtils.fromJson(response, new TypeToken<List<AccountDBTable.MyUserInfo>>() {
                }.getType());
                if (myUserInfoList != null && myUserInfoList.size() > 0) {
                    for (ShareDeviceUserBean device : devices) {
                        for (AccountDBTable.MyUserInfo userInfo : myUserInfoList) {
                            // device.identityId is dereferenced directly, so a binding with a null
                            // identityId throws here.
                            if (device.identityId.equals(userInfo.getIdentityId())) {
                                device.identityAlias = userInfo.getNickName();
                            }
                        }
                    }
                }

                EventBus.getDefault().post(EventResult.getResult("/uc/listBindingByDev", EventResult.RESULT_SUCCESS, devices));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/listBindingByDev", EventResult.RESULT_SUCCESS, devices));
            }
        });
    }

    /**
     * Reports how the device's ownership relates to the logged-in account as a string payload
     * under eventBusUrl. It is 0 when no binding has owned == 1, 1 when the owner's identityId
     * equals OwnServerHttpUtils.getIdentityID(), and 2- followed by the owner's identityAlias
     * otherwise. Example: an owner alias of Home gives 2-Home, and a null alias gives 2-null.
     */
    public void getDeviceBindStatus(String iotId, final String eventBusUrl) {
        final Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // pageNo is 0 here, while requestListBindByDev sends the caller's page number.
        params.put("pageNo", 0);
        params.put("pageSize", 100);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/listBindingByDev", "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.i("requestListBindByDev== ", response);
                List<ShareDeviceUserBean> devices = GsonUtils.fromJson(response, new TypeToken<List<ShareDeviceUserBean>>() {
                }.getType());
                String status = "0";
                if (devices != null && devices.size() > 0) {
                    ShareDeviceUserBean device = null;
                    // The first binding with owned == 1 is taken; later owners are ignored and
                    // null entries are skipped.
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i) != null && devices.get(i).owned == 1) {
                            device = devices.get(i);
                            break;
                        }
                    }

                    if (device != null) {  //找到管理员用户
                        String IdentityID = OwnServerHttpUtils.getIdentityID();

                        //设备绑定的管理员账号和登录账号一致
                        if (!TextUtils.isEmpty(IdentityID) && IdentityID.equals(device.identityId)) {
                            status = "1";
                        } else {
                            status = "2-" + device.identityAlias;
                        }
                    }
                }

                EventBus.getDefault().post(EventResult.getResult(eventBusUrl, EventResult.RESULT_SUCCESS, status));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(eventBusUrl, EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Removes another account's binding to the listed devices, sent as targetIdentityId with the
     * device ids.
     */
    public void requestUnbindByManager(String targetIdentityId, List<String> iotIdList) {
        final Map<String, Object> params = new HashMap<>();
        params.put("targetIdentityId", targetIdentityId);
        params.put("iotIdList", iotIdList);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/unbindByManager", "1.0.6", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.i("requestUnbindByManager== ", response);
                EventBus.getDefault().post(EventResult.getResult("/uc/unbindByManager", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/unbindByManager", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Requests a share QR key for the devices. Success posts the qrKey field, or an empty string
     * when it is absent; a parse failure is only printed and posts no event.
     */
    public void requestShareQr(List<String> iotIdList) {
        final Map<String, Object> params = new HashMap<>();
        params.put("iotIdList", iotIdList);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/generateShareQrCode", "1.0.2", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("Http", "ShareQRActivity = ##qrKey##  " + response);
                try {
                    JSONObject jb = new JSONObject(response);
                    String qrKey = jb.optString("qrKey");
                    EventBus.getDefault().post(EventResult.getResult("/uc/generateShareQrCode", EventResult.RESULT_SUCCESS, qrKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/generateShareQrCode", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Shares devices directly with one account by identityId; the raw response is the payload.
     */
    public void requestShareToUser(List<String> iotIds, String identityId) {
        final Map<String, Object> params = new HashMap<>();
        params.put("iotIdList", iotIds);
        params.put("targetIdentityId", identityId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/shareDevicesAndScenes", "1.0.8", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/shareDevicesAndScenes", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/uc/shareDevicesAndScenes", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Deletes message records of one type, wrapped in a requestDTO object. It uses API version
     * 1.0.7, while the paged overload uses 1.0.8.
     */
    public void requestRecordDelete(String type) {
        final Map<String, Object> params = new HashMap<>();
        Map<String, String> dtoType = new HashMap<>();
        dtoType.put("type", type);
        params.put("requestDTO", dtoType);
        IoTServerHttpUtils.getInstance().postMapAsyn("/message/center/record/delete", "1.0.7", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/message/center/record/delete", EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/message/center/record/delete", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Deletes records ten ids at a time by recursing on page. Each call takes that page's slice
     * through getMessageByPage; an empty slice posts success with an empty string under host and
     * stops. A request's success and failure both move on to the next page, so a failed slice is
     * skipped and the final event still reports success. Example: 23 ids send pages 0, 1 and 2
     * with 10, 10 and 3 ids, and page 3 posts the event.
     */
    public void requestRecordDelete(final String type, final List<String> ids, final int page, final String host) {
        final Map<String, Object> params = new HashMap<>();
        Map<String, Object> dtoType = new HashMap<>();
        dtoType.put("type", type);
        List<String> pageIds = getMessageByPage(ids, page);
        dtoType.put("keyIds", pageIds);
        params.put("requestDTO", dtoType);
        if (pageIds == null || pageIds.size() <= 0) {
            EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_SUCCESS, ""));
            return;
        }
        IoTServerHttpUtils.getInstance().postMapAsyn("/message/center/record/delete", "1.0.8", params, new NetCall() {
            @Override
            public void success(String response) {
                requestRecordDelete(type, ids, page + 1, host);
            }

            @Override
            public void failed(String response) {
                requestRecordDelete(type, ids, page + 1, host);
            }
        });
    }

    /**
     * Single-device wrapper around the list form.
     */
    public void requestAllRecordDelete(String iotId, final String host) {
        List<String> ids = new ArrayList<>();
        ids.add(iotId);
        requestAllRecordDelete(ids, host);
    }

    /**
     * Deletes all messages for the listed devices in one request. A null or empty list posts
     * RESULT_ERROR with -1 at once, without sending a request.
     */
    public void requestAllRecordDelete(List<String> ids, final String host) {
        if (ids == null || ids.size() <= 0) {
            EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_ERROR, "-1"));
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("iotIds", ids);

        IoTServerHttpUtils.getInstance().postMapAsyn("/message/center/message/alldelete", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_SUCCESS, response));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult(host, EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Marks one message as read. keyId is the id turned into a string, the type is copied from the
     * bean, and both results are ignored.
     */
    public void updateMessageStatus(MessageBean bean) {
        Map<String, Object> map = new HashMap<>();

        map.put("keyId", bean.id + "");
        map.put("type", bean.type);

        //已读
        map.put("isRead", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("requestDTO", map);

        IoTServerHttpUtils.getInstance().postMapAsyn("/message/center/record/modify", "1.0.10", params, new NetCall() {
            @Override
            public void success(String response) {
            }

            @Override
            public void failed(String response) {
            }
        });
    }

    /**
     * Marks messages as read ten ids per request, recursing on page like the paged record delete.
     * A null or empty message list stops before anything is sent. On the first call idLists may be
     * null or empty, and ids then come from getIdsByMessageBean. The chain ends silently when a
     * page's slice is empty, and success and failure both advance it.
     */
    public void updateMessageStatus(final List<MessageBean> messageBeans, List<String> idLists, final int page) {
        if (messageBeans == null || messageBeans.size() <= 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<String> idList = idLists;
        if (idList == null || idList.size() <= 0) {
            idList = getIdsByMessageBean(messageBeans);
        }

        List<String> idList1 = getMessageByPage(idList, page);

        if (idList1 == null || idList1.size() <= 0) {
            return;
        }

        map.put("keyIds", idList1);

        // Every id in the slice is sent with the first bean's type, so a list mixing types is
        // marked under one type.
        map.put("type", messageBeans.get(0).type);
        //已读
        map.put("isRead", 1);
        Map<String, Object> params = new HashMap<>();
        params.put("requestDTO", map);

        // The computed id list is passed to every later call, so it is built once and each page
        // slices the same list.
        final List<String> finalIdList = idList;
        IoTServerHttpUtils.getInstance().postMapAsyn("/message/center/record/modify", "1.0.10", params, new NetCall() {
            @Override
            public void success(String response) {
                updateMessageStatus(messageBeans, finalIdList, page + 1);
            }

            @Override
            public void failed(String response) {
                updateMessageStatus(messageBeans, finalIdList, page + 1);
            }
        });
    }

    /**
     * Returns the ids at positions page*10 through page*10+9. Indices past the end throw and are
     * caught one by one, so a short last page is just shorter. Example: 23 ids and page 2 give the
     * ids at 20, 21 and 22, and page 3 gives an empty list. A null ids list also yields an empty
     * list, since each get throws and is caught.
     */
    private List<String> getMessageByPage(List<String> ids, int page) {
        List<String> pageIds = new ArrayList<>();
        int start = page * 10;
        for (int i = start; i < start + 10; i++) {
            try {
                pageIds.add(ids.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pageIds;
    }

    /**
     * Collects ids as strings from messages whose isA4xData flag is false; flagged messages are
     * left out of read-marking. An exception stops the loop and returns the ids gathered so far.
     */
    private List<String> getIdsByMessageBean(List<MessageBean> messageBeans) {
        List<String> ids = new ArrayList<>();
        try {
            for (int i = 0; i < messageBeans.size(); i++) {
                if (!messageBeans.get(i).isA4xData) {
                    ids.add(messageBeans.get(i).id + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Asks for a cloud video file for one device, and the type argument is what goes out as iotId.
     * Success posts a map with status (0 when absent), url (empty when absent) and, when eventId
     * is non-empty, event_id, so subscribers can match the result to its event. A parse failure
     * posts the exception object itself as the error payload.
     */
    public void requestCloudfileGet(final String type, String fileName, final String eventId) {
        LogUtils.d("请求转码视频文件");
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", type);
        params.put("fileName", fileName);
        IoTServerHttpUtils.getInstance().postMapAsyn("/vision/customer/vod/cloudfile/get", "2.1.0", params, new NetCall() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    int status = jb.optInt("status");
                    String url = jb.optString("url");
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    map.put("url", url);
                    if (!TextUtils.isEmpty(eventId)) {
                        map.put("event_id", eventId);
                    }
                    EventBus.getDefault().post(EventResult.getResult("/vision/customer/vod/cloudfile/get", EventResult.RESULT_SUCCESS, map));
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(EventResult.getResult("/vision/customer/vod/cloudfile/get", EventResult.RESULT_ERROR, e));
                }
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/vision/customer/vod/cloudfile/get", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Reads all device properties through IPCManager's device panel rather than HTTP. A failed
     * call, a null response or an empty string posts nothing. Code 401 or 2401 posts 401 as
     * success under a fixed URL-shaped tag, and any other non-200 code posts the message under
     * AllProperty as an error. With code 200 or no code key, data is parsed into
     * DevicePropertiesBean and posted under AllProperty, followed by the raw response string under
     * AllPropertyRaw.
     */
    public void getPropertys(final String iotId) {
        IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, response) -> {
            if (isSuccess && response != null) {
                String value = String.valueOf(response);
                if (TextUtils.isEmpty(value)) {
                        return;
                }
                    // The response text is parsed with fastjson; a response without a code key
                    // skips the checks and is treated as success.
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(value);
                    if (json.containsKey("code")) {
                        int code = json.getInteger("code");
                        if (code == 401 || code == 2401) {
                            EventBus.getDefault().post(EventResult.getResult("https://www.ali-luya.com/", EventResult.RESULT_SUCCESS, "401"));
                            return;
                        } else if (code != 200) {
                            EventBus.getDefault().post(EventResult.getResult("AllProperty", EventResult.RESULT_ERROR, json.getString("message")));
                            return;
                        }
                    }
                // This path is also reached from setDeviceProperties after a successful write, so
                // AllProperty subscribers get the re-read values then.
                DevicePropertiesBean dpb = GsonUtils.fromJson(json.getString("data"), DevicePropertiesBean.class);
                EventBus.getDefault().post(EventResult.getResult("AllProperty", EventResult.RESULT_SUCCESS, dpb));
                EventBus.getDefault().post(EventResult.getResult("AllPropertyRaw", EventResult.RESULT_SUCCESS, value));
                }
        });
    }


    /**
     * Reads NVR properties and answers through the callback, not EventBus. The Gson TypeToken
     * keeps the generic NVRDeviceProperties type of the wrapper's data. When the wrapper reports
     * success with data, the data is cached in DeviceCaches by iotId and passed to onResult.
     * Otherwise onFailure gets the localized network error text with the wrapper's code, or -1
     * when the call itself failed. A successful call with a null or empty response calls neither
     * method.
     */
    public void getNVRProperties(String iotId, final AliDevicePropertiesCallback<NVRDeviceProperties> callback) {
        IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, response) -> {
            if (isSuccess) {
                if (response != null) {
                    String value = String.valueOf(response);
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<AliDevicePropertiesWrapper<NVRDeviceProperties>>() {
                    }.getType();
                    AliDevicePropertiesWrapper<NVRDeviceProperties> wrapper = gson.fromJson(value, type);
                    if (wrapper.success() && wrapper.data != null) {
                        DeviceCaches.getInstance().mNVRDevicePropertiesCache.put(iotId, wrapper.data);
                        callback.onResult(wrapper.data);
                    } else {
                        callback.onFailure(HSApplication.getInstance().getString(com.ai.addxbase.R.string.network_error), wrapper.code);
                    }
                }
            } else {
                callback.onFailure(HSApplication.getInstance().getString(com.ai.addxbase.R.string.network_error), -1);
            }
        });
    }


    /**
     * Same property read as getPropertys(iotId), but results go under the caller's tag and no
     * raw-string event is sent. The 401 handling still posts under the fixed URL-shaped tag, not
     * evnetTag.
     */
    public void getPropertys(final String iotId, final String evnetTag) {
        IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, response) -> {
            if (isSuccess) {
                if (response != null && !"".equals(String.valueOf(response))) {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                    if (json.containsKey("code")) {
                        int code = json.getInteger("code");
                        if (code == 401 || code == 2401) {
                            EventBus.getDefault().post(EventResult.getResult("https://www.ali-luya.com/", EventResult.RESULT_SUCCESS, "401"));
                            return;
                        } else if (code != 200) {
                            EventBus.getDefault().post(EventResult.getResult(evnetTag, EventResult.RESULT_ERROR, json.getString("message")));
                            return;
                        }
                    }
                    DevicePropertiesBean dpb = GsonUtils.fromJson(json.getString("data"), DevicePropertiesBean.class);
                    EventBus.getDefault().post(EventResult.getResult(evnetTag, EventResult.RESULT_SUCCESS, dpb));
                }
            }
        });
    }

    /**
     * Reads properties to fill one bean's device type, without checking the code field. The bean
     * is updated and posted under AllProperty only when DeviceType is present. This payload is a
     * DeviceBean, while getPropertys posts a DevicePropertiesBean under the same tag.
     */
    public void getPropertysIs4G(final HomeBean.DeviceBean bean, String iotId) {
        IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, response) -> {
            if (isSuccess) {
                if (response != null && !"".equals(String.valueOf(response))) {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                    DevicePropertiesBean dpb = GsonUtils.fromJson(json.getString("data"), DevicePropertiesBean.class);
                    if (dpb != null && dpb.DeviceType != null) {
                        bean.setDeviceType(dpb.DeviceType.value);
                        bean.setDevicePropertiesBean(dpb);
                        EventBus.getDefault().post(EventResult.getResult("AllProperty", EventResult.RESULT_SUCCESS, bean));
                    }
                }
            }
        });
    }

    /**
     * Refreshes one home-list device bean with live properties. NVR channels are skipped. NVR
     * devices go through getNVRProperties and, on a non-null result, post
     * HOME_NVR_DEVICE_PROPERTIES with the bean; failures are only logged. Other devices get
     * battery level, device type and the whole properties bean set, then are posted under
     * HOME_DEVICE_PROPERYS.
     */
    public void getHomeDeviecProperys(final HomeBean.DeviceBean bean, String iotId) {
        if(bean.isNVRChannel()){
            return;
        }
        if (bean.isNVRDevice()) {
            IoTRequestControl.getInstance().getNVRProperties(iotId, new AliDevicePropertiesCallback<NVRDeviceProperties>() {
                @Override
                public void onResult(NVRDeviceProperties properties) {
                    if(properties!=null){
                        // getNVRProperties has already stored this value under the same key before
                        // calling onResult, so this put leaves the cache holding the same object.
                        DeviceCaches.getInstance().mNVRDevicePropertiesCache.put(iotId, properties);
                        EventBus.getDefault().post(EventResult.getResult(HOME_NVR_DEVICE_PROPERTIES, EventResult.RESULT_SUCCESS, bean));
                    }
                }

                @Override
                public void onFailure(String message, int code) {
                    LogUtils.e(message + ":" + code);
                }
            });
        } else {
            IPCManager.getInstance().getDevice(iotId).getProperties((isSuccess, response) -> {
                if (isSuccess) {
                    if (response != null && !"".equals(String.valueOf(response))) {
                        try {
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                            DevicePropertiesBean dpb = GsonUtils.fromJson(json.getString("data"), DevicePropertiesBean.class);
                            // isSend becomes true whenever dpb is non-null, since the third check
                            // covers the first two; a null dpb posts nothing.
                            boolean isSend = false;
                            if (dpb != null && dpb.BatteryLevel != null) {
                                bean.setBattery(dpb.BatteryLevel.value);
                                isSend = true;
                            }
                            if (dpb != null && dpb.DeviceType != null) {
                                bean.setDeviceType(dpb.DeviceType.value);
                                isSend = true;
                            }
                            if (dpb != null) {
                                bean.setDevicePropertiesBean(dpb);
                                isSend = true;
                            }

                            if (isSend) {
                                EventBus.getDefault().post(EventResult.getResult(HOME_DEVICE_PROPERYS, EventResult.RESULT_SUCCESS, bean));
                            }
                        } catch (Exception e) {
                            // Parse or setter exceptions are printed, and no event is posted for
                            // that device.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes properties through the device's template call, with eventTab passed both as the
     * template argument and as the event tag. A null items map is replaced by an empty one.
     * Success posts the raw response only when its code is 200, and a non-200 code posts
     * localizedMsg as an error. A missing code, an empty response or a failed call posts an error
     * with a null payload.
     */
    public void setDeviceProperties(final HomeBean.DeviceBean bean, final String eventTab, Map<String, Object> items) {
        if (items == null) {
            items = new HashMap<>();
        }
        IPCManager.getInstance().getDevice(bean.iotId).setDevicePropertiesTemplate(eventTab, items, (isSuccess, response) -> {
            if (isSuccess) {
                if (response != null && !"".equals(String.valueOf(response))) {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                    if (json.containsKey("code")) {
                        int code = json.getInteger("code");
                        if (code != 200) {
                            EventBus.getDefault().post(EventResult.getResult(eventTab, EventResult.RESULT_ERROR, json.getString("localizedMsg")));
                            return;
                        } else {
                            EventBus.getDefault().post(EventResult.getResult(eventTab, EventResult.RESULT_SUCCESS, response));
                        }
                    } else {
                        EventBus.getDefault().post(EventResult.getResult(eventTab, EventResult.RESULT_ERROR, null));
                        return;
                    }
                } else {
                    EventBus.getDefault().post(EventResult.getResult(eventTab, EventResult.RESULT_ERROR, null));
                    return;
                }
            } else {
                EventBus.getDefault().post(EventResult.getResult(eventTab, EventResult.RESULT_ERROR, null));
                return;
            }

        });
    }

    /**
     * Defaults isCallBack to true through the bean overload further down.
     */
    public void setDeviceProperties(final HomeBean.DeviceBean bean, Map<String, Object> items) {
        setDeviceProperties(bean, items, true);
    }


    /**
     * Writes properties and, when isCallBack is set, reports under AllProperty; isSuccess is not
     * read, so the response alone decides. Code 200 leads to getPropertys(iotId), so the success
     * event carries re-read values. A non-200 code posts localizedMsg, and a missing code posts
     * null. An AError, null or empty response posts an error text built from the AError fields, or
     * an empty string otherwise. With isCallBack false, nothing is posted.
     */
    public void setDeviceProperties(final String iotId, Map<String, Object> items, final boolean isCallBack) {
        IPCManager.getInstance().getDevice(iotId).setProperties(items, (isSuccess, response) -> {
            if (isCallBack) {
                // The instanceof AError check comes before parsing, so an error object never
                // reaches the JSON parser.
                if (response != null && !(response instanceof AError) && !"".equals(String.valueOf(response))) {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                    if (json.containsKey("code")) {
                        int code = json.getInteger("code");
                        if (code != 200) {
                            EventBus.getDefault().post(EventResult.getResult("AllProperty", EventResult.RESULT_ERROR, json.getString("localizedMsg")));
                            return;
                        } else {
                            try {
                                // The 2000 ms pause between the write reply and the re-read blocks
                                // the thread that delivered the callback for that long.
                                Thread.sleep(2000);
                            } catch (Exception e) {
                                ;
                            }
                            getPropertys(iotId);
                        }
                    } else {
                        EventBus.getDefault().post(EventResult.getResult("AllProperty", EventResult.RESULT_ERROR, null));
                        return;
                    }
                } else {
                    String msgError = "";
                    if (response instanceof AError) {
                        AError error = (AError) response;
                        msgError = error.getMsg() + " code:" + error.getCode() + " subMsg:" + error.getSubMsg() + " subCode:" + error.getSubCode();
                        LogUtils.e(" AError:" + msgError);
                    }
                    EventBus.getDefault().post(EventResult.getResult("AllProperty", EventResult.RESULT_ERROR, msgError));
                    return;
                }
            }
        });
    }

    /**
     * Writes properties and reports to the given IPanelCallback: true for code 200, false for any
     * other code or a missing code, each with the raw response. isSuccess is not read. A null or
     * empty response, or a null callback, leads to no call at all.
     */
    public void setDeviceProperties(String iotId, Map<String, Object> items, IPanelCallback callback) {
        IPCManager.getInstance().getDevice(iotId).setProperties(items, (isSuccess, response) -> {
            if (callback != null) {
                if (response != null && !"".equals(String.valueOf(response))) {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                    if (json.containsKey("code")) {
                        int code = json.getInteger("code");
                        if (code != 200) {
                            callback.onComplete(false, response);
                        } else {
                            callback.onComplete(true, response);
                        }
                    } else {
                        callback.onComplete(false, response);
                    }
                }
            }
        });
    }


    /**
     * Writes properties and maps the outcome onto a NetCall. success with an empty string comes
     * only from a successful call whose response has code 200; every other case calls failed with
     * an empty string, so callers get no response text either way.
     */
    public void updateOneClickCallStatus(String iotId, Map<String, Object> params, final NetCall netCall) {
        IPCManager.getInstance().getDevice(iotId).setProperties(params, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object response) {
                if (isSuccess) {
                    if (response != null && !"".equals(String.valueOf(response))) {
                        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(String.valueOf(response));
                        if (json.containsKey("code")) {
                            if (json.getInteger("code") != 200) {
                                netCall.failed("");
                            } else {
                                netCall.success("");
                            }
                        } else {
                            netCall.failed("");
                        }
                    } else {
                        netCall.failed("");
                    }
                } else {
                    netCall.failed("");
                }
            }
        });
    }

    /**
     * Bean-based form that forwards only bean.iotId.
     */
    public void setDeviceProperties(final HomeBean.DeviceBean bean, Map<String, Object> items, final boolean isCallBack) {
        setDeviceProperties(bean.iotId, items, isCallBack);
    }

    /**
     * Checks a device-binding token. The response is parsed with fastjson and serialized back to a
     * string before Gson maps it onto DeviceInfoForToken, which is then posted.
     */
    public void getDeviceInfoForToken(String token) {
        Map params = new HashMap();
        params.put("token", token);
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/awss/token/check", "1.0.9", params, new NetCall() {
            @Override
            public void success(String response) {
                DeviceInfoForToken infoForToken = GsonUtils.fromJson(com.alibaba.fastjson.JSONObject.parseObject(response).toJSONString(), DeviceInfoForToken.class);
                EventBus.getDefault().post(EventResult.getResult("/awss/token/check", EventResult.RESULT_SUCCESS, infoForToken));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/awss/token/check", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Binds the device described by a token-check result to the account and home. All four fields
     * come from device.getDeviceInfo(), and success posts a null payload.
     */
    public void BindDeviceForToken(BindDeviceInfo device) {
        Map params = new HashMap();
        params.put("token", device.getDeviceInfo().getToken());
        params.put("productKey", device.getDeviceInfo().getProductKey());
        params.put("deviceName", device.getDeviceInfo().getDeviceName());
        params.put("homeId", device.getDeviceInfo().getHomeId());

        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/awss/enrollee/user/bind", "1.0.7", params, new NetCall() {
            @Override
            public void success(String response) {
                EventBus.getDefault().post(EventResult.getResult("/awss/enrollee/user/bind", EventResult.RESULT_SUCCESS, null));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/awss/enrollee/user/bind", EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Checks whether firmware is waiting for the device and reports to versionCell, not EventBus.
     * A null houseId is sent as an empty string. The parsed info is cached in DeviceCaches by
     * iotId even when null. Status TO_BE_UPGRADED calls onCheckSuccess with true and the raw
     * response; any other result calls it with false and an empty string.
     */
    public void checkDeviceVersion(final String iotId, final String houseId, final VersionCell versionCell) {
        Map<String, Object> param = new HashMap<>();
        if (houseId == null) {
            param.put("houseId", "");
        } else {
            param.put("houseId", houseId);
        }
        param.put("iotId", iotId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/ota/firmware/file/get", "1.0.0", param, new NetCall() {

            @Override
            public void success(String response) {
                // The response is mapped with fastjson directly onto DeviceUpdateInfo.
                DeviceUpdateInfo deviceUpdateInfo = JSON.parseObject(response, DeviceUpdateInfo.class);
                DeviceCaches.getInstance().mDeviceUpdateInfoMap.put(iotId, deviceUpdateInfo);
                if (deviceUpdateInfo != null && deviceUpdateInfo.status.equals("TO_BE_UPGRADED")) {
                    versionCell.onCheckSuccess(iotId, true, response);
                } else {
                    versionCell.onCheckSuccess(iotId, false, "");
                }
            }

            @Override
            public void failed(String response) {
                versionCell.checkFailure(iotId, response);
            }
        });
    }

    /**
     * Confirms the firmware upgrade for one device. refresh_home is posted before the request goes
     * out, so it fires whether or not the upgrade is accepted. Any non-null response counts as
     * success and is passed on.
     */
    public void ensureUpgradeSubmit(final String iotId, final String houseId, final VersionCell versionCell) {
        LogUtils.d("发起升级");
        Map<String, Object> param = new HashMap<>();
        if (houseId == null) {
            param.put("houseId", "");
        } else {
            param.put("houseId", houseId);
        }
        List<Map> list = new ArrayList<>();
        Map<String, String> deic = new HashMap<>();
        deic.put("iotId", iotId);
        list.add(deic);
        param.put("devices", list);
        EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""));
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/ota/confirm", "1.0.0", param, new NetCall() {

            @Override
            public void success(String response) {
                if (response != null) {
                    versionCell.onCheckSuccess(iotId, true, response);
                } else {
                    versionCell.onCheckSuccess(iotId, false, "");
                }
            }

            @Override
            public void failed(String response) {
                versionCell.checkFailure(iotId, response);
            }
        });
    }

    /**
     * Reads upgrade progress. A non-empty response goes to onCheckSuccess with true, and an empty
     * or null one with false; the caller reads the progress out of the response string.
     */
    public void getUpgradeProgress(final String iotId, final String houseId, final VersionCell versionCell) {
        Map<String, Object> params = new HashMap<>();
        if (houseId == null) {
            params.put("houseId", "");
        } else {
            params.put("houseId", houseId);
        }
        params.put("iotId", iotId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/living/ota/progress/get", "1.0.0", params, new NetCall() {

            @Override
            public void success(String response) {
                if (response != null && !response.equals("")) {
                    versionCell.onCheckSuccess(iotId, true, response);
                } else {
                    versionCell.onCheckSuccess(iotId, false, "");
                }
            }

            @Override
            public void failed(String response) {
                versionCell.checkFailure(iotId, response);
            }
        });
    }

    /**
     * Queries cloud pictures by time range and hands the caller's NetCall straight to the HTTP
     * layer, so no event is posted and parsing is left to the caller.
     */
    public void queryCloudPictureFileList(String iotId, long startTime, long endTime, int pageStart,
                                          int pageSize, int type, int source, NetCall netCall) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageStart", pageStart);
        params.put("pageSize", pageSize);
        params.put("type", type);
        params.put("source", source);
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/vision/customer/picture/querybytime", "2.1.1", params, netCall);
    }

    /**
     * Deletes pictures by id for one device; the outcome goes to the caller's NetCall.
     */
    public void deletePics(String iotId, List<String> pictureIds, NetCall netCall) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("pictureIdList", pictureIds);
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/vision/customer/picture/batchdelete", "2.0.0", params, netCall);
    }

    /**
     * Updates the account. Both phone and nickName are set to userInfo.getAccount(), with the
     * mobile location code fixed at 86, and the result goes to the caller's NetCall.
     */
    public void uploadUserInfo(String identityId, AccountDBTable.MyUserInfo userInfo, NetCall netCall) {
        Map<String, Object> params = new HashMap<>();
        params.put("identityId", identityId);
        params.put("mobileLocationCode", "86");
        params.put("phone", userInfo.getAccount());
        params.put("nickName", userInfo.getAccount());
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/iotx/account/modifyAccount", "1.0.7", params, netCall);
    }

    /**
     * Detaches the push channel. The iotId argument is sent as deviceId, and the result goes to
     * the caller's NetCall.
     */
    public void unbindPushChannelIdentityList(String iotId, NetCall netCall) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", iotId);
        IoTServerHttpUtils.getInstance().postMapAsynForFirstData("/uc/unbindPushChannel", "1.0.6", params, netCall);
    }

    /**
     * Fetches the device's status and posts the parsed ThingStatusBean, or the raw response on
     * failure.
     */
    public void getThingStatus(String iotId) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        IoTServerHttpUtils.getInstance().postMapAsyn("/thing/status/get", "1.0.1", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("Http", "request = ##getThingStatus##  " + response);
                ThingStatusBean statusBean = GsonUtils.fromJson(response, new TypeToken<ThingStatusBean>() {
                }.getType());
                EventBus.getDefault().post(EventResult.getResult("/thing/status/get", EventResult.RESULT_SUCCESS, statusBean));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/thing/status/get", EventResult.RESULT_ERROR, response));
            }
        });
    }

    /**
     * Binds a device through the time-window bind path to a home and posts the parsed
     * TimeWindowsBindBean.
     */
    public void requestBindByTimeWindow(String deviceName, String homeId, String productKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("homeId", homeId);
        params.put("deviceName", deviceName);
        IoTServerHttpUtils.getInstance().postMapAsyn("/awss/time/window/user/bind", "1.0.8", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("Http", "request = ##requestBindByTimeWindow##  " + response);
                TimeWindowsBindBean pairBindBean = GsonUtils.fromJson(response, new TypeToken<TimeWindowsBindBean>() {
                }.getType());
                EventBus.getDefault().post(EventResult.getResult("/awss/time/window/user/bind", EventResult.RESULT_SUCCESS, pairBindBean));
            }

            @Override
            public void failed(String response) {
                EventBus.getDefault().post(EventResult.getResult("/awss/time/window/user/bind", EventResult.RESULT_ERROR, response));
            }
        });
    }


    /**
     * Delegates to getPropertys with the arguments in the other order, iotId first and tag second;
     * the full properties bean is posted under eventTag.
     */
    public void checkSDFormat(String eventTag,String iotId) {
      getPropertys(iotId,eventTag);
    }

    /**
     * Sets the whole NvrDeviceInfo property value, with model and currentLanguage copied from the
     * argument alongside nvrDeviceName. The callback gets the outcome through the IPanelCallback
     * overload of setDeviceProperties.
     */
    public void setNVRName(String iotId, NVRDeviceProperties.NvrDeviceInfoValue value, IPanelCallback callback) {
        Map map = new HashMap<String, String>();
        map.put("model", value.model);
        map.put("currentLanguage", value.currentLanguage);
        map.put("nvrDeviceName", value.nvrDeviceName);

        Map<String, Object> properties = new HashMap<>();
        properties.put("NvrDeviceInfo", map);
        IoTRequestControl.getInstance().setDeviceProperties(iotId, properties, callback);
    }


    /**
     * Queries the first 10 devices owned by the account. The response is only logged, and no event
     * is posted on success or failure.
     */
    public void requestBindDeviceList() {
        Map<String, Object> params = new HashMap<>();
        params.put("thingType", "DEVICE");
        params.put("nodeType", "DEVICE");
        params.put("pageNo", 1);
        params.put("pageSize", 10);
        params.put("owned", 1);
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/listBindingByAccount", "1.0.4", params, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.i("requestBindDeviceList:" + response);
            }

            @Override
            public void failed(String response) {
                LogUtils.i("requestBindDeviceList:" + response);
            }
        });
    }
}
