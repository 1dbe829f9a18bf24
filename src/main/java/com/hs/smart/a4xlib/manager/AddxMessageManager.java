/*
 * Fetches pages of recorded video messages from the ADDX device SDK, deletes records and marks
 * them as viewed. Outcomes go to the AddxMessageCallbackManager singleton instead of being
 * returned. Each query turns a 1-based page index into a start/end index range. It then builds a
 * VideoConfig with time bounds in seconds and optional tag or serial-number filters, and maps the
 * returned RecordBean list to message beans. Queries and deletions first check AddxGlobalManager;
 * when the library is off or its token failed, they answer through a callback without reaching the
 * SDK. SDK answers arrive later in listeners and are reported with the caller's tag and time
 * range.
 */
package com.hs.smart.a4xlib.manager;

import android.text.TextUtils;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.request.DeleteRecordResponse;
import com.ai.addxbase.ADDXDevice;
import com.ai.addxbase.IDeviceClient;
import com.ai.addxbase.VideoConfig;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.interfaces.IAddxMessageControl;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxMessageCallbackManager;
import com.hs.smart.a4xlib.utils.AddxMessageDataUtil;
import com.hs.smart.a4xlib.utils.OkhttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AddxMessageManager  implements IAddxMessageControl<AddxMessageBean> {
    private static final String TAG = "AddxMessageManager";
    private static AddxMessageManager manager;
    private OkhttpUtil okhttpUtil;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private SimpleDateFormat sdfShow = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    protected ExecutorService service = Executors.newFixedThreadPool(10);

    private int pageNum = 1;
    public static final int PAGESIZE = 20;

    /**
     * Lazily creates the shared instance with double-checked locking; the constructor is public as
     * well, so other instances can exist, each with its own HTTP client.
     */
    public static AddxMessageManager getInstance() {
        if (manager == null) {
            synchronized (AddxMessageManager.class) {
                if (manager == null) {
                    manager = new AddxMessageManager();
                }
            }
        }

        return manager;
    }

    public AddxMessageManager() {
        initOkhttpClient();
    }

    /**
     * Builds the OkHttp wrapper with a 30-second read timeout; the null check keeps a repeated
     * call from replacing an existing wrapper.
     */
    private void initOkhttpClient() {
        if (okhttpUtil == null) {
            OkHttpClient okhttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            okhttpUtil = new OkhttpUtil(okhttpClient);
        }
    }

    /**
     * Uses the default PAGESIZE of 20, so pageIndex 3 asks for indices 40 to 60.
     */
    @Override
    public void queryMessageListByTime(String tag, boolean filterByTag, long timeStart, long timeEnd, int pageIndex) {
        queryMessageListByTime(tag, filterByTag, timeStart, timeEnd, pageIndex, PAGESIZE);
    }

    @Override
    public void queryMessageListByTime(String tag, boolean filterByTag, long timeStart, long timeEnd, int pageIndex, int pageSize) {
        // When the library is off or its token failed, reports an empty page marked "load_finish"
        // as a success, so listeners stop paging instead of showing an error, and no SDK request
        // is made.
        if (!AddxGlobalManager.getInstance().isUseAddxLib() || AddxGlobalManager.getInstance().isAddxTokenError()) {
            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish", timeStart, timeEnd, new ArrayList<>());
            return;
        }

        // pageIndex is 1-based: pageIndex 2 with pageSize 20 gives startIndex 20 and endIndex 40.
        int startIndex = getStartIndex(pageIndex, pageSize);
        int endIndex = getEndIndex(pageIndex, pageSize);

        try {
            // The SDK takes whole seconds, so the millisecond bounds are divided by 1000 and
            // narrowed to int; 1,700,000,000,000 ms becomes 1,700,000,000 s, which still fits in
            // an int.
            VideoConfig.Builder builder = new VideoConfig.Builder((int) (timeStart / 1000), (int) (timeEnd / 1000));
            // A tag filter is added only when the tag is non-empty and filterByTag is set;
            // otherwise the tag only labels the callbacks.
            if (!TextUtils.isEmpty(tag)) {
                if (filterByTag) {
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add(tag);
                    //***过滤相应tag的视频***//
                    builder.filterVideoTags(tags);
                }
            }

//***分页***
            builder.withVideoIndex(startIndex, endIndex);
            VideoConfig videoConfig = builder.build();

            // Formats the millisecond bounds as local date and time for the debug log.
            LogUtils.d("AddxMessage", sdfShow.format(new Date(timeStart)) + " - " + sdfShow.format(new Date(timeEnd)) + "  startIndex is " +
                    startIndex + " endIndex is " + endIndex);

            // The listener runs when the SDK answers, after this method has returned, so the
            // surrounding try only catches failures while building or submitting the request.
            ADDXDevice.getInstance().queryVideoList(videoConfig, new IDeviceClient.ResultListener<List<RecordBean>>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage responseMessage, List<RecordBean> recordBeans) {
                    // Response code 0 counts as success; any other code becomes an error whose
                    // message joins the code and the SDK message with a dash.
                    if (responseMessage.getResponseCode() == 0) {
                        // A null list is replaced with an empty one so the size checks and the
                        // mapping below need no null guard.
                        if (recordBeans == null)
                            recordBeans = new ArrayList<>();

                        LogUtils.d("AddxMessage", "recordBeans size is " + recordBeans.size());
                        // The second argument marks the last page: with pageSize 20, 0 to 18
                        // records give "load_finish", while 19 or 20 give an empty marker so the
                        // caller may ask for the next page.
                        if (recordBeans.size() == 0 || recordBeans.size() < pageSize - 1) {
                            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish",
                                    timeStart, timeEnd, AddxMessageDataUtil.getMessagesByRecordBean(recordBeans));
                        } else {
                            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "", timeStart, timeEnd,
                                    AddxMessageDataUtil.getMessagesByRecordBean(recordBeans));
                        }
                    } else {
                        AddxMessageCallbackManager.getInstance().onGetMessageError(tag, timeStart, timeEnd,
                                new Exception(responseMessage.getResponseCode() + "-" + responseMessage.getResponseMessage()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // Build or submit failures reach the same error callback as SDK error codes, carrying
            // the caught exception.
            AddxMessageCallbackManager.getInstance().onGetMessageError(tag, timeStart, timeEnd, e);
        }
    }

    /**
     * Performs the same disabled-library check as the seven-argument overload, then delegates with
     * the default page size.
     */
    @Override
    public void queryMessageListBySerialNumber(String tag, boolean filterByTag, String serialNumber, long timeStart, long timeEnd, int pageIndex) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib() || AddxGlobalManager.getInstance().isAddxTokenError()) {
            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish", timeStart, timeEnd, new ArrayList<>());
            return;
        }

        queryMessageListBySerialNumber(tag, filterByTag, serialNumber, timeStart, timeEnd, pageIndex, PAGESIZE);
    }

    @Override
    public void queryMessageListBySerialNumber(String tag, boolean filterByTag, String serialNumber, long timeStart, long timeEnd, int pageIndex, int pageSize) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib() || AddxGlobalManager.getInstance().isAddxTokenError()) {
            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish", timeStart, timeEnd, new ArrayList<>());
            return;
        }

        // Same 1-based index range as queryMessageListByTime.
        int startIndex = getStartIndex(pageIndex, pageSize);
        int endIndex = getEndIndex(pageIndex, pageSize);

        try {
            VideoConfig.Builder builder = new VideoConfig.Builder((int) (timeStart / 1000), (int) (timeEnd / 1000));
            if (!TextUtils.isEmpty(tag)) {
                if (filterByTag) {
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add(tag);
                    //***过滤相应tag的视频***//
                    builder.filterVideoTags(tags);
                }
            }

            //***按照设备过滤视频***//
            ArrayList<String> serialnumbers = new ArrayList<>();
            // Limits the results to the one given device.
            serialnumbers.add(serialNumber);
            builder.filterWithSerialNumber(serialnumbers);
//***分页***
            builder.withVideoIndex(startIndex, endIndex);

            VideoConfig videoConfig = builder.build();

            LogUtils.d("AddxMessage", "startIndex is " + startIndex + " endIndex is " + endIndex);

            ADDXDevice.getInstance().queryVideoList(videoConfig, new IDeviceClient.ResultListener<List<RecordBean>>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage responseMessage, List<RecordBean> recordBeans) {
                    if (responseMessage.getResponseCode() == 0) {
                        if (recordBeans == null)
                            recordBeans = new ArrayList<>();

                        LogUtils.d("AddxMessage", "recordBeans size is " + recordBeans.size());
                        // Same last-page rule as queryMessageListByTime.
                        if (recordBeans.size() == 0 || recordBeans.size() < pageSize - 1) {
                            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish",
                                    timeStart, timeEnd, AddxMessageDataUtil.getMessagesByRecordBean(recordBeans));
                        } else {
                            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "", timeStart, timeEnd,
                                    AddxMessageDataUtil.getMessagesByRecordBean(recordBeans));
                        }
                    } else {
                        AddxMessageCallbackManager.getInstance().onGetMessageError(tag, timeStart, timeEnd,
                                new Exception(responseMessage.getResponseCode() + "-" + responseMessage.getResponseMessage()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            AddxMessageCallbackManager.getInstance().onGetMessageError(tag, timeStart, timeEnd, e);
        }
    }

    /**
     * Unlike the other queries, this one filters by a whole list of tags and also passes videoTags
     * to AddxMessageDataUtil when mapping the records.
     */
    @Override
    public void queryMessageListBySerialNumberTag(String tag, boolean filterByTag, List<String> videoTags, String serialNumber, long timeStart, long timeEnd, int pageIndex, int pageSize) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib() || AddxGlobalManager.getInstance().isAddxTokenError()) {
            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish", timeStart, timeEnd, new ArrayList<>());
            return;
        }

        int startIndex = getStartIndex(pageIndex, pageSize);
        int endIndex = getEndIndex(pageIndex, pageSize);

        try {
            VideoConfig.Builder builder = new VideoConfig.Builder((int) (timeStart / 1000), (int) (timeEnd / 1000));
            // Tag filtering here depends on videoTags being non-empty, not on the tag argument,
            // which only labels the callbacks.
            if (videoTags != null && videoTags.size() > 0) {
                if (filterByTag) {
                    ArrayList<String> tags = new ArrayList<>();
                    // Copies the caller's tags into a new list before handing them to the builder.
                    tags.addAll(videoTags);
                    //***过滤相应tag的视频***//
                    builder.filterVideoTags(tags);
                }
            }

            //***按照设备过滤视频***//
            ArrayList<String> serialnumbers = new ArrayList<>();
            serialnumbers.add(serialNumber);
            builder.filterWithSerialNumber(serialnumbers);
//***分页***
            builder.withVideoIndex(startIndex, endIndex);

            VideoConfig videoConfig = builder.build();

            LogUtils.d("AddxMessage", "startIndex is " + startIndex + " endIndex is " + endIndex);

            ADDXDevice.getInstance().queryVideoList(videoConfig, new IDeviceClient.ResultListener<List<RecordBean>>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage responseMessage, List<RecordBean> recordBeans) {
                    if (responseMessage.getResponseCode() == 0) {
                        if (recordBeans == null)
                            recordBeans = new ArrayList<>();

                        LogUtils.d("AddxMessage", "recordBeans size is " + recordBeans.size());
                        if (recordBeans.size() == 0 || recordBeans.size() < pageSize - 1) {
                            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "load_finish",
                                    timeStart, timeEnd, AddxMessageDataUtil.getMessagesByRecordBean(recordBeans, videoTags));
                        } else {
                            AddxMessageCallbackManager.getInstance().onGetMessageSuccess(tag, "", timeStart, timeEnd,
                                    AddxMessageDataUtil.getMessagesByRecordBean(recordBeans, videoTags));
                        }
                    } else {
                        AddxMessageCallbackManager.getInstance().onGetMessageError(tag, timeStart, timeEnd,
                                new Exception(responseMessage.getResponseCode() + "-" + responseMessage.getResponseMessage()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            AddxMessageCallbackManager.getInstance().onGetMessageError(tag, timeStart, timeEnd, e);
        }
    }

    /**
     * Deletion reports through onClearMessageSuccess or onClearMessageError, together with the
     * number of record ids that failed, or -1 when that number is unknown.
     */
    @Override
    public void clearMessageByRecordId(List<String> recordId) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib() || AddxGlobalManager.getInstance().isAddxTokenError()) {
            // When the library is off or its token failed, reports success with count -1 without
            // contacting the SDK.
            AddxMessageCallbackManager.getInstance().onClearMessageSuccess(recordId, -1);
            return;
        }

        try {
            ADDXDevice.getInstance().deleteVideoRecord(recordId, new IDeviceClient.ResultListener<DeleteRecordResponse.DataBean>() {
                @Override
                public void onResult(IDeviceClient.ResponseMessage responseMessage, DeleteRecordResponse.DataBean dataBean) {
                    // Starts at -1 so that a missing response body or a missing failure list
                    // leaves the count marked as unknown.
                    int count = -1;

                    try {
                        if (dataBean != null && dataBean.getFailedTraceIdList() != null) {
                            count = dataBean.getFailedTraceIdList().size();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success needs code 0 and an empty failure list. For example, two ids with
                    // one failing give count 1 and the error callback; a null body also leads to
                    // the error callback.
                    if (responseMessage.getResponseCode() == 0 && dataBean != null && dataBean.getFailedTraceIdList() != null && dataBean.getFailedTraceIdList().size() == 0) {
                        AddxMessageCallbackManager.getInstance().onClearMessageSuccess(recordId, count);
                    } else {
                        AddxMessageCallbackManager.getInstance().onClearMessageError(recordId, count,
                                new Exception(AApplication.getInstance().getString(R.string.addx_share_none)));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // A failure before the SDK call reports -1, since no per-record result exists.
            AddxMessageCallbackManager.getInstance().onClearMessageError(recordId, -1, e);
        }
    }

    /**
     * Marks one record as viewed. Only the library switch is checked, not the token state, and the
     * outcome is only logged, with no callback.
     */
    @Override
    public void setVideoViewedInfo(String recordId) {
        if (!AddxGlobalManager.getInstance().isUseAddxLib()) {
            return;
        }

        ADDXDevice.getInstance().setVideoViewedInfo(recordId, new IDeviceClient.ResultListener<Object>() {
            @Override
            public void onResult(IDeviceClient.ResponseMessage responseMessage, Object o) {
                LogUtils.d("A4xPlay:recordId is " + recordId + " responseMessage responseCode is " + responseMessage.getResponseCode() + " message is " + responseMessage.getResponseMessage());
            }
        });
    }

    /**
     * Sends one SDK request per id, in list order; a null or empty list does nothing.
     */
    @Override
    public void setVideoViewedInfo(List<String> recordId) {
        if (recordId != null && recordId.size() > 0) {
            for (int i = 0; i < recordId.size(); i++) {
                setVideoViewedInfo(recordId.get(i));
            }
        }
    }

    /**
     * The end index is pageIndex times pageSize, so neighbouring pages share a boundary value:
     * page 1 ends at 20 and page 2 starts at 20.
     */
    private int getEndIndex(int pageIndex, int pageSize) {
        return pageIndex * pageSize;
    }

    /**
     * pageIndex 1 gives 0; a pageIndex of 0 or below would give a negative start.
     */
    private int getStartIndex(int pageIndex, int pageSize) {
        return (pageIndex - 1) * pageSize;
    }
}
