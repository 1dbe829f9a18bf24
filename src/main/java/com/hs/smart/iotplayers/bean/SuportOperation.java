/*
 * Device capability flags, where 1 means supported and 0 means not supported. Every flag starts at
 * 0, so a capability stays off until it is set explicitly.
 */
package com.hs.smart.iotplayers.bean;

public class SuportOperation {
    public int streamVideoSupport = 0; //是否支持拉流（0=不支持，1=支持）
    public int ptzSupport = 0;          //是否支持云台功能（0=不支持，1=支持）
    public int voiceIntercomSupport = 0;//是否支持双向语音（0=不支持，1=支持）
    public int zoomSupport = 0; //是否支持变倍功能  1：支持  0：不支持
    /**
     * Unlike the other fields, this name starts with a capital letter. Its getter and setter still
     * follow the usual inspectionStatus spelling.
     */
    public int InspectionStatus = 0; //是否支持巡航功能 1：支持  0：不支持

    public int getInspectionStatus() {
        return InspectionStatus;
    }

    /**
     * The parameter differs from the field only in case, so the assignment works without this.
     */
    public void setInspectionStatus(int inspectionStatus) {
        InspectionStatus = inspectionStatus;
    }

    public int getZoomSupport() {
        return zoomSupport;
    }

    public void setZoomSupport(int zoomSupport) {
        this.zoomSupport = zoomSupport;
    }

    public int getStreamVideoSupport() {
        return streamVideoSupport;
    }

    public void setStreamVideoSupport(int streamVideoSupport) {
        this.streamVideoSupport = streamVideoSupport;
    }

    public int getPtzSupport() {
        return ptzSupport;
    }

    public void setPtzSupport(int ptzSupport) {
        this.ptzSupport = ptzSupport;
    }

    public int getVoiceIntercomSupport() {
        return voiceIntercomSupport;
    }

    public void setVoiceIntercomSupport(int voiceIntercomSupport) {
        this.voiceIntercomSupport = voiceIntercomSupport;
    }
}
