/*
 * Serializable snapshot of device network settings: a channel number, five port numbers, the list
 * of network cards, a work mode, a gateway and two DNS strings, a country code and an auto-channel
 * flag. All fields are private behind getters and setters that store values unchecked, so a port
 * of 0 or one above 65535 is kept as given. The card list is stored and returned by reference.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;
import java.util.List;

public class NVRNetCardInfo implements Serializable {

    private int channelNumber;
    private int httpPort;
    private int rtspPort;
    private int privatePort;
    private int httpsPort;
    private int onvifport;
    /**
     * Holds NVRNetworkInfo entries; null until set, and the getter returns this same list.
     */
    private List<NVRNetworkInfo> networkCardList;
    /**
     * Work mode as an int code; nothing here defines its values.
     */
    private int networkWorkMode;
    /**
     * Gateway and DNS addresses are kept as strings, with no format check here.
     */
    private String gateway;
    private String dns1;
    private String dns2;
    /**
     * Plain int code; enableAutoChannel, declared next, defaults to false until set.
     */
    private int countryCode;
    private boolean enableAutoChannel;

    public boolean isEnableAutoChannel() {
        return enableAutoChannel;
    }

    public void setEnableAutoChannel(boolean enableAutoChannel) {
        this.enableAutoChannel = enableAutoChannel;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public int getPrivatePort() {
        return privatePort;
    }

    public void setPrivatePort(int privatePort) {
        this.privatePort = privatePort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public int getOnvifport() {
        return onvifport;
    }

    public void setOnvifport(int onvifport) {
        this.onvifport = onvifport;
    }

    public List<NVRNetworkInfo> getNetworkCardList() {
        return networkCardList;
    }

    public void setNetworkCardList(List<NVRNetworkInfo> networkCardList) {
        this.networkCardList = networkCardList;
    }



    public int getNetworkWorkMode() {
        return networkWorkMode;
    }

    public void setNetworkWorkMode(int networkWorkMode) {
        this.networkWorkMode = networkWorkMode;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }
}
