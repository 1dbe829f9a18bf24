/*
 * Holds the data of one feedback ticket as plain getters and setters, without any checks.
 * FeedbackViewModel.summitFeedback reads these fields to build the help desk request's subject,
 * description, tags and attachments. The attachment list starts empty rather than null.
 */
package com.ai.addxbase.zendesk;

import com.ai.addxbind.devicebind.zendesk.Question;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.ProviderStore;

/** One feedback ticket: what the user wrote and the facts about the phone, the user and the cameras. */
public class FeedbackModel {
    /**
     * The help desk provider the ticket is filed through; while it is null, summitFeedback reports
     * ERROR_SUBMIT and sends nothing.
     */
    private ProviderStore provider;
    private String desc;
    /**
     * summitFeedback passes these entries as the request's attachments, copying them into a new
     * list.
     */
    private List<String> attachmentList = new ArrayList<>();
    private String phoneInfo;
    private String userInfo;
    private String deviceInfo;
    /**
     * Becomes the request's subject when no question is set, and is also added as a tag when it is
     * not null.
     */
    private String ticketFrom;
    private String platformId;
    private String sn;
    private String email;
    private String firstDeviceModelNo;
    /**
     * When set, its text is the subject and its type is added as a tag.
     */
    private Question question;
    /**
     * Public fields that summitFeedback puts into the description, vipItem after "VIP:" and
     * vipList on a line of its own.
     */
    public String vipItem;
    public String vipList;

    public ProviderStore getProvider() { return provider; }
    public void setProvider(ProviderStore provider) { this.provider = provider; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public List<String> getAttachmentList() { return attachmentList; }
    public void setAttachmentList(List<String> attachmentList) { this.attachmentList = attachmentList; }
    public String getPhoneInfo() { return phoneInfo; }
    public void setPhoneInfo(String phoneInfo) { this.phoneInfo = phoneInfo; }
    public String getUserInfo() { return userInfo; }
    public void setUserInfo(String userInfo) { this.userInfo = userInfo; }
    public String getDeviceInfo() { return deviceInfo; }
    public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }
    public String getTicketFrom() { return ticketFrom; }
    public void setTicketFrom(String ticketFrom) { this.ticketFrom = ticketFrom; }
    public String getPlatformId() { return platformId; }
    public void setPlatformId(String platformId) { this.platformId = platformId; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstDeviceModelNo() { return firstDeviceModelNo; }
    public void setFirstDeviceModelNo(String firstDeviceModelNo) { this.firstDeviceModelNo = firstDeviceModelNo; }
    public Question getQuestion() { return question; }
    public void setQuestion(Question question) { this.question = question; }
}
