/*
 * Converts camera record beans into message beans for a shared message list. Each non-null record
 * becomes an unread or read message with an empty title, type MESSAGE, a creation time in
 * milliseconds, the record's user name as nickname and the record itself attached; null records
 * are skipped. The second overload also applies a tag filter before adding. Any exception ends the
 * loop, and the messages built so far are returned.
 */
package com.hs.smart.a4xlib.utils;

import android.text.TextUtils;

import com.ai.addx.model.RecordBean;
import com.hs.smart.a4xlib.bean.AddxMessageBean;

import java.util.ArrayList;
import java.util.List;

public class AddxMessageDataUtil {

    public static List<AddxMessageBean> getMessagesByRecordBean(List<RecordBean> records){
        List<AddxMessageBean> messages = new ArrayList<>();

        try {
            // A null records list throws inside the try, so the caller gets an empty list.
            for(int i=0;i<records.size();i++){
                RecordBean bean = records.get(i);
                if(bean != null){
                    AddxMessageBean messageBean = new AddxMessageBean();
                    messageBean.title = "";
                    // The timestamp is in seconds; 1000L forces long arithmetic, so for example 5
                    // becomes 5000 ms without int overflow.
                    messageBean.gmtCreate = bean.getTimestamp() * 1000L;
                    messageBean.type = "MESSAGE";
                    AddxMessageBean.ExtData extData = new AddxMessageBean.ExtData();
                    extData.nickName = bean.getUserName();
                    extData.extP = new AddxMessageBean.ExtParam();

                    messageBean.extData = extData;
                    messageBean.isA4xData = true;
                    // A missing value of 0 marks the message read (1); any other value marks it
                    // unread (0).
                    messageBean.isRead = bean.getMissing()==0 ? 1 : 0;
                    messageBean.recordBean = bean;
                    messages.add(messageBean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return messages;
    }


    public static List<AddxMessageBean> getMessagesByRecordBean(List<RecordBean> records,List<String> selectTags){
        List<AddxMessageBean> messages = new ArrayList<>();

        try {
            for(int i=0;i<records.size();i++){
                RecordBean bean = records.get(i);
                if(bean != null){
                    AddxMessageBean messageBean = new AddxMessageBean();
                    messageBean.title = "";
                    messageBean.gmtCreate = bean.getTimestamp() * 1000L;
                    messageBean.type = "MESSAGE";
                    AddxMessageBean.ExtData extData = new AddxMessageBean.ExtData();
                    extData.nickName = bean.getUserName();
                    extData.extP = new AddxMessageBean.ExtParam();
                    messageBean.extData = extData;

                    messageBean.isA4xData = true;
                    messageBean.isRead = bean.getMissing()==0 ? 1 : 0;

                    messageBean.recordBean = bean;


                    // A list holding one empty tag keeps only records without tags; any other
                    // non-empty list keeps every record, and so does a null or empty list.
                    // Example: with [""] selected, a record tagged "person" is dropped.
                    if(selectTags != null && selectTags.size()>0){
                        if(selectTags.size() == 1 && TextUtils.isEmpty(selectTags.get(0))){
                            if(TextUtils.isEmpty(bean.getTags())){
                                messages.add(messageBean);
                            }
                        }else {
                            messages.add(messageBean);

                        }
                    }else {
                        messages.add(messageBean);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return messages;
    }
}
