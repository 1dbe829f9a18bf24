/*
 * Singleton that wraps asynchronous ADDXDevice calls and turns each result into a call on
 * AddxDeviceInfoCallbackManager or AddxDeviceRecordCallbackManager. Most methods return with no
 * callback when the library is disabled. queryDeviceList instead answers with an empty list, and
 * the wakeUpDevice overloads do no check at all. queryDeviceList also caches the latest device
 * list. A tag or serial number passed in is echoed back with the result, so listeners can match
 * results to requests.
 */
package com.hs.smart.a4xlib.manager;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxbase.VideoConfig;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceRecordCallbackManager;

import java.util.ArrayList;
import java.util.List;

public class AddxDeviceInfoManager {
    private static AddxDeviceInfoManager manager;
    /**
     * Rebuilt on every device-list result. getAllDeviceInfos returns this same list object, so
     * callers see later updates.
     */
    private List<DeviceBean> allDeviceInfos = new ArrayList<>();

    public static AddxDeviceInfoManager getInstance() {
        if (manager == null) {
            synchronized (AddxDeviceInfoManager.class) {
                if (manager == null) {
                    manager = new AddxDeviceInfoManager();
                }
            }
        }
        return manager;
    }

    public List<DeviceBean> getAllDeviceInfos() {
        return allDeviceInfos;
    }

    public void queryDeviceInfo(final String tag, String sn) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        // The response code is not checked, so listeners get the data as delivered, without the
        // error details.
        ADDXDevice.getInstance().queryDeviceInfo(sn, new IDeviceClient.ResultListener<DeviceBean>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, DeviceBean data) {
                AddxDeviceInfoCallbackManager.getInstance().onDeviceInfoResult(tag, data);
            }
        });
    }

    public void queryDeviceList(final String tag) {
        // Unlike the other queries, a disabled library or a token error still produces a reply, an
        // empty list, so a listener waiting on this tag is not left hanging.
        if (!AddxGlobalManager.getInstance().isUseAddxLib() || AddxGlobalManager.getInstance().isAddxTokenError()) {
            AddxDeviceInfoCallbackManager.getInstance().onDeviceListResult(tag, new ArrayList<>());
            return;
        }
        ADDXDevice.getInstance().queryDeviceListAsync(new IDeviceClient.ResultListener<List<DeviceBean>>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, List<DeviceBean> data) {
                // The cache is cleared before the null check, so an empty or null result also
                // empties it. The listener receives data as delivered, including null.
                allDeviceInfos.clear();
                if (data != null && data.size() > 0) {
                    allDeviceInfos.addAll(data);
                }
                AddxDeviceInfoCallbackManager.getInstance().onDeviceListResult(tag, data);
            }
        });
    }

    /**
     * The serial number also serves as the tag in onDeviceConfigInfoResult.
     */
    public void quertDeviceConfig(final String sn) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXDevice.getInstance().queryDeviceConfigAsync(sn, new IDeviceClient.ResultListener<UserConfigBean>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, UserConfigBean data) {
                AddxDeviceInfoCallbackManager.getInstance().onDeviceConfigInfoResult(sn, data);
            }
        });
    }

    /**
     * The result reaches AddxCheckShareInfoManager.onAllSharedInfoResult through the callback
     * manager.
     */
    public void queryAllSharedInfo() {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXDevice.getInstance().queryAllSharedInfo(new IDeviceClient.ResultListener<List<AllSharedRequestResponse.DataBean.ListBean>>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, List<AllSharedRequestResponse.DataBean.ListBean> data) {
                AddxDeviceInfoCallbackManager.getInstance().onAllSharedInfoResult(data);
            }
        });
    }

    public void setDeviceConfig(final String sn, final UserConfigBean config) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        // Writes the serial number into the caller's config object before sending it.
        config.setSerialNumber(sn);
        ADDXDevice.getInstance().setDeviceConfigAsync(config, new IDeviceClient.ResultListener<UserConfigBean>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, UserConfigBean data) {
                // Code 0 means success. Any other code goes to the error callback with that code
                // and its message.
                if (responseMessage.getResponseCode() == 0) {
                    AddxDeviceInfoCallbackManager.getInstance().onSetDeviceConfigSuccess(data);
                } else {
                    AddxDeviceInfoCallbackManager.getInstance().onSetDeviceConfigError(responseMessage.getResponseCode(), responseMessage.getResponseMessage(), data);
                }
            }
        });
    }

    public void deleteDevice(final String sn) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXDevice.getInstance().deleteDevice(sn, new IDeviceClient.ResultListener<Object>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, Object data) {
                if (responseMessage.getResponseCode() == 0) {
                    AddxDeviceInfoCallbackManager.getInstance().onDeleteDeviceSuccess(sn);
                } else {
                    AddxDeviceInfoCallbackManager.getInstance().onDeleteDeviceError(responseMessage.getResponseCode(), responseMessage.getResponseMessage(), sn);
                }
            }
        });
    }

    /**
     * The times are in milliseconds and are sent as whole seconds, so 90500 ms becomes 90 s.
     */
    public void queryGallaryByDevice(DeviceBean deviceBean, long startTime, long endTime) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        try {
            final ArrayList<String> deviceIds = new ArrayList<>();
            // The filter holds only this device's serial number. A null deviceBean throws here and
            // is reported through the catch below as a record-list error.
            deviceIds.add(deviceBean.getSerialNumber());
            VideoConfig config = new VideoConfig.Builder((int) (startTime / 1000), (int) (endTime / 1000))
                    .filterVideoTags(deviceIds)
                    .build();
            ADDXDevice.getInstance().queryVideoList(config, new IDeviceClient.ResultListener<List<RecordBean>>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage responseMessage, List<RecordBean> data) {
                    // A nonzero code becomes an Exception whose message is code and text joined by
                    // a dash, e.g. code 5 with "fail" gives "5-fail".
                    if (responseMessage.getResponseCode() != 0) {
                        AddxDeviceRecordCallbackManager.getInstance().onGetDeviceRecordListError(deviceBean, startTime, endTime, new Exception(responseMessage.getResponseCode() + "-" + responseMessage.getResponseMessage()));
                        return;
                    }

                    List<RecordBean> list = data;
                    // A null list is turned into an empty one, so listeners need no null check.
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    AddxDeviceRecordCallbackManager.getInstance().onGetDeviceRecordListResult(deviceBean, startTime, endTime, list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AddxDeviceRecordCallbackManager.getInstance().onGetDeviceRecordListError(deviceBean, startTime, endTime, e);
        }
    }

    /**
     * Same flow without a device filter. On success only the list is reported, without the time
     * range.
     */
    public void queryAllGallary(long startTime, long endTime) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }
        try {
            VideoConfig config = new VideoConfig.Builder((int) (startTime / 1000), (int) (endTime / 1000))
                    .build();

            ADDXDevice.getInstance().queryVideoList(config, new IDeviceClient.ResultListener<List<RecordBean>>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage responseMessage, List<RecordBean> data) {
                    if (responseMessage.getResponseCode() != 0) {
                        AddxDeviceRecordCallbackManager.getInstance().onGetAllDeviceRecordListError(startTime, endTime, new Exception(responseMessage.getResponseCode() + "-" + responseMessage.getResponseMessage()));
                        return;
                    }

                    List<RecordBean> list = data;
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    AddxDeviceRecordCallbackManager.getInstance().onGetAllDeviceRecordListResult(list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AddxDeviceRecordCallbackManager.getInstance().onGetAllDeviceRecordListError(startTime, endTime, e);
        }
    }

    /**
     * 唤醒装置
     */
    public void wakeUpDevice(final String sn) {
        // Fire-and-forget: the wake-up result is discarded.
        wakeUpDevice(sn, new IDeviceClient.ResultListener<Object>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, Object data) {

            }
        });
    }

    /**
     * Has no library-enabled check, unlike the other methods here.
     */
    public void wakeUpDevice(String sn, IDeviceClient.ResultListener listener) {
        ADDXDevice.getInstance().wakeUpSleepDevice(sn, false, listener);
    }
}
