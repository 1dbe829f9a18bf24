/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.UserConfigBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A camera's settings as the cloud keeps them; a null field is one the camera does not have. */
public class UserConfigBean implements Serializable {
    public static final String LANGUAGE_EN = "en", LANGUAGE_JA = "ja", LANGUAGE_DE = "de", LANGUAGE_FR = "fr",
            LANGUAGE_IT = "it";

    private String serialNumber;
    private Integer needVideo;
    private Integer needAlarm;
    private Integer needMotion;
    private Integer needNightVision;
    private Integer nightVisionMode;
    private Integer nightThresholdLevel;
    private Integer whiteLightScintillation;
    private Integer recLamp;
    private Integer motionTrack;
    private Integer motionTrackMode;
    private Integer motionSensitivity;
    private Integer mechanicalDingDongSwitch;
    private Integer devicePersonDetect;
    private Integer antiflickerSwitch;
    private Integer voiceVolumeSwitch;
    private Integer chargeAutoPowerOnSwitch;
    private Integer chargeAutoPowerOnCapacity;
    private List<Integer> chargeAutoPowerOnCapacityOptions = new ArrayList<>();
    private Integer mirrorFlip;
    private Integer alarmSeconds;
    private Integer videoSeconds;
    private Boolean deviceCallToggleOn;
    private Boolean coolDownEnable;
    private Integer coolDownCurrentValue;
    private Cooldown cooldown;
    private String deviceLanguage;
    private List<String> deviceSupportLanguage = new ArrayList<>();
    private String timeZone;

    /** Motion-trigger pause: whether the camera has it, whether the user turned it on, its seconds. */
    public static class Cooldown implements Serializable {
        private boolean deviceSupport;
        private boolean userEnable;
        private int value;

        public boolean isDeviceSupport() { return deviceSupport; }
        public void setDeviceSupport(boolean deviceSupport) { this.deviceSupport = deviceSupport; }
        public boolean getUserEnable() { return userEnable; }
        public void setUserEnable(boolean userEnable) { this.userEnable = userEnable; }
        public int getValue() { return value; }
        public void setValue(int value) { this.value = value; }
    }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public Integer getNeedVideo() { return needVideo; }
    public void setNeedVideo(Integer needVideo) { this.needVideo = needVideo; }
    public Integer getNeedAlarm() { return needAlarm; }
    public void setNeedAlarm(Integer needAlarm) { this.needAlarm = needAlarm; }
    public Integer getNeedMotion() { return needMotion; }
    public void setNeedMotion(Integer needMotion) { this.needMotion = needMotion; }
    public Integer getNeedNightVision() { return needNightVision; }
    public void setNeedNightVision(Integer needNightVision) { this.needNightVision = needNightVision; }
    public Integer getNightVisionMode() { return nightVisionMode; }
    public void setNightVisionMode(Integer nightVisionMode) { this.nightVisionMode = nightVisionMode; }
    public Integer getNightThresholdLevel() { return nightThresholdLevel; }
    public void setNightThresholdLevel(Integer nightThresholdLevel) { this.nightThresholdLevel = nightThresholdLevel; }
    public Integer getWhiteLightScintillation() { return whiteLightScintillation; }
    public void setWhiteLightScintillation(Integer v) { this.whiteLightScintillation = v; }
    public Integer getRecLamp() { return recLamp; }
    public void setRecLamp(Integer recLamp) { this.recLamp = recLamp; }
    public Integer getMotionTrack() { return motionTrack; }
    public void setMotionTrack(Integer motionTrack) { this.motionTrack = motionTrack; }
    public Integer getMotionTrackMode() { return motionTrackMode; }
    public void setMotionTrackMode(Integer motionTrackMode) { this.motionTrackMode = motionTrackMode; }
    public Integer getMotionSensitivity() { return motionSensitivity; }
    public void setMotionSensitivity(Integer motionSensitivity) { this.motionSensitivity = motionSensitivity; }
    public Integer getMechanicalDingDongSwitch() { return mechanicalDingDongSwitch; }
    public void setMechanicalDingDongSwitch(Integer v) { this.mechanicalDingDongSwitch = v; }
    public Integer getDevicePersonDetect() { return devicePersonDetect; }
    public void setDevicePersonDetect(Integer devicePersonDetect) { this.devicePersonDetect = devicePersonDetect; }
    public Integer getAntiflickerSwitch() { return antiflickerSwitch; }
    public void setAntiflickerSwitch(Integer antiflickerSwitch) { this.antiflickerSwitch = antiflickerSwitch; }
    public Integer getVoiceVolumeSwitch() { return voiceVolumeSwitch; }
    public void setVoiceVolumeSwitch(Integer voiceVolumeSwitch) { this.voiceVolumeSwitch = voiceVolumeSwitch; }
    public Integer getChargeAutoPowerOnSwitch() { return chargeAutoPowerOnSwitch; }
    public void setChargeAutoPowerOnSwitch(Integer v) { this.chargeAutoPowerOnSwitch = v; }
    public Integer getChargeAutoPowerOnCapacity() { return chargeAutoPowerOnCapacity; }
    public void setChargeAutoPowerOnCapacity(Integer v) { this.chargeAutoPowerOnCapacity = v; }
    public List<Integer> getChargeAutoPowerOnCapacityOptions() { return chargeAutoPowerOnCapacityOptions; }
    public void setChargeAutoPowerOnCapacityOptions(List<Integer> v) { this.chargeAutoPowerOnCapacityOptions = v; }
    public Integer getMirrorFlip() { return mirrorFlip; }
    public void setMirrorFlip(Integer mirrorFlip) { this.mirrorFlip = mirrorFlip; }
    public Integer getAlarmSeconds() { return alarmSeconds; }
    public void setAlarmSeconds(Integer alarmSeconds) { this.alarmSeconds = alarmSeconds; }
    public Integer getVideoSeconds() { return videoSeconds; }
    public void setVideoSeconds(Integer videoSeconds) { this.videoSeconds = videoSeconds; }
    public Boolean getDeviceCallToggleOn() { return deviceCallToggleOn; }
    public void setDeviceCallToggleOn(Boolean deviceCallToggleOn) { this.deviceCallToggleOn = deviceCallToggleOn; }
    public Boolean getCoolDownEnable() { return coolDownEnable; }
    public void setCoolDownEnable(Boolean coolDownEnable) { this.coolDownEnable = coolDownEnable; }
    public Integer getCoolDownCurrentValue() { return coolDownCurrentValue; }
    public void setCoolDownCurrentValue(Integer coolDownCurrentValue) { this.coolDownCurrentValue = coolDownCurrentValue; }
    public Cooldown getCooldown() { return cooldown; }
    public void setCooldown(Cooldown cooldown) { this.cooldown = cooldown; }
    public String getDeviceLanguage() { return deviceLanguage; }
    public void setDeviceLanguage(String deviceLanguage) { this.deviceLanguage = deviceLanguage; }
    public List<String> getDeviceSupportLanguage() { return deviceSupportLanguage; }
    public void setDeviceSupportLanguage(List<String> v) { this.deviceSupportLanguage = v; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

}
