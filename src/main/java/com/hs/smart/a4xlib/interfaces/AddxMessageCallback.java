package com.hs.smart.a4xlib.interfaces;

import com.ai.addx.model.RecordBean;
import com.hs.smart.a4xlib.bean.AddxMessageBean;

import java.util.List;

public interface AddxMessageCallback {

    /**
     * Success and error both echo the serial number and the time pair time, time2. Only success
     * adds the messageId and the list.
     */
    void onGetMessageSuccess(String serialNumber, String messageId, long time, long time2, List<AddxMessageBean> messageBeans);

    void onGetMessageError(String serialNumber, long time, long time2, Exception e);

    /**
     * Clear results carry the requested ids and a code, on error as well as on success.
     */
    void onClearMessageSuccess(List<String> recordIds, int code);

    void onClearMessageError(List<String> recordIds, int code, Exception e);

    void onQueryIntactRecordBeanSuccess(String pushRecordId, RecordBean recordBean);

    void onQueryIntactRecordError(String pushRecordId, Exception e);
}
