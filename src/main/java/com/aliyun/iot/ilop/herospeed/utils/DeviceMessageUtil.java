/*
 * Collects record ids from a mixed message list in which each message is flagged as coming from
 * the cloud camera source or not. Cloud messages contribute the trace id of their record, and the
 * other messages contribute their own id as text. Each method returns an empty list for null or
 * empty input, and keeps whatever it had collected if an exception stops the loop.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceMessageUtil {

    public static List<String> getAddxRecordIds(List<MessageBean> messageBeans){
        ArrayList<String> deleteIds = new ArrayList<>();
        if(null != messageBeans && messageBeans.size() > 0){
            try {
                for (int i = 0; i < messageBeans.size(); i++) {
                    MessageBean bean = messageBeans.get(i);
                    // Only records whose missing value is non-zero are taken; for example, missing
                    // 0 is skipped, while 1 or -1 is added.
                    if (null != bean && bean.isA4xData && null != bean.recordBean && bean.recordBean.getMissing() != 0) {
                        deleteIds.add(bean.recordBean.getTraceId());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return deleteIds;
    }

    public static List<String> getAddxDeleteRecordIds(List<MessageBean> messageBeans){
        ArrayList<String> deleteIds = new ArrayList<>();
        if(null != messageBeans && messageBeans.size() > 0){
            try {
                for (int i = 0; i < messageBeans.size(); i++) {
                    MessageBean bean = messageBeans.get(i);
                    // Unlike getAddxRecordIds there is no missing check here, so every cloud
                    // message that has a record contributes its trace id.
                    if (null != bean && bean.isA4xData && null != bean.recordBean) {
                        deleteIds.add(bean.recordBean.getTraceId());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return deleteIds;
    }

    public static List<String> getLvDeleteRecordIds(List<MessageBean> messageBeans){
        ArrayList<String> deleteIds = new ArrayList<>();
        if(null != messageBeans && messageBeans.size() > 0){
            try {
                for (int i = 0; i < messageBeans.size(); i++) {
                    MessageBean bean = messageBeans.get(i);
                    if (null != bean && !bean.isA4xData) {
                        // The id is turned into its string form by concatenation, so a numeric id
                        // of 42 becomes "42".
                        deleteIds.add(bean.id+"");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return deleteIds;
    }
}
