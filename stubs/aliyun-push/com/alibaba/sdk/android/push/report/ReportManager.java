/*
 * Stand-in for the Aliyun mobile push SDK's arrival report: not the real SDK. It keeps the reported
 * message ids in memory instead of sending them to the push server.
 */
package com.alibaba.sdk.android.push.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();
    /** Message ids reported as arrived, in order. */
    public static final List<String> reportedMessageIds = Collections.synchronizedList(new ArrayList<>());

    public static ReportManager getInstance(Context context) {
        return INSTANCE;
    }

    public void reportPushArrive(String deviceId, String messageId, int type) {
        reportedMessageIds.add(messageId);
    }
}
