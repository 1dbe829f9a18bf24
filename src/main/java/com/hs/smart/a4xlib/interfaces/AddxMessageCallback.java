package com.hs.smart.a4xlib.interfaces;

import com.ai.addx.model.RecordBean;
import com.hs.smart.a4xlib.bean.AddxMessageBean;

import java.util.List;

public interface AddxMessageCallback {

    /**
     * Success and error both echo the tag and the time pair startTime, endTime. Only success
     * adds hasMoreStr and the list.
     */
    void onGetMessageSuccess(String tag, String hasMoreStr, long startTime, long endTime, List<AddxMessageBean> messageBeans);

    void onGetMessageError(String tag, long startTime, long endTime, Exception e);

    /**
     * Clear results carry the requested ids and a code, on error as well as on success.
     */
    void onClearMessageSuccess(List<String> recordIds, int code);

    void onClearMessageError(List<String> recordIds, int code, Exception e);

    void onQueryIntactRecordBeanSuccess(String pushRecordId, RecordBean recordBean);

    void onQueryIntactRecordError(String pushRecordId, Exception e);
}
