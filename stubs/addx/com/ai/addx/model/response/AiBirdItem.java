/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AiBirdItem': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;

/** A bird the cloud's analysis found in an event video, with its names and how sure it is. */
public class AiBirdItem implements Serializable {
    private String stdName;
    private String matchName;
    private String enName;
    private float confidence;
    private String imageUrl;
    private String wikiBirdIcon;
    private String wikiBirdDesc;

    public String getStdName() { return stdName; }
    public void setStdName(String stdName) { this.stdName = stdName; }
    public String getMatchName() { return matchName; }
    public void setMatchName(String matchName) { this.matchName = matchName; }
    public String getEnName() { return enName; }
    public void setEnName(String enName) { this.enName = enName; }
    public float getConfidence() { return confidence; }
    public void setConfidence(float confidence) { this.confidence = confidence; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    /** Filled by the app from the public encyclopedia. */
    public String getWikiBirdIcon() { return wikiBirdIcon; }
    public void setWikiBirdIcon(String wikiBirdIcon) { this.wikiBirdIcon = wikiBirdIcon; }
    public String getWikiBirdDesc() { return wikiBirdDesc; }
    public void setWikiBirdDesc(String wikiBirdDesc) { this.wikiBirdDesc = wikiBirdDesc; }
}
