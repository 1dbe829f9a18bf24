package com.hs.smart.iotplayers.view;

/**
 * One zoom level of a time bar: how many seconds one screen shows, the spacing of its long and
 * short ticks, the label pattern and the bar's whole length in pixels at that zoom.
 */
public class TimebarTickCriterion {
    private int totalSecondsInOneScreen;
    private int keyTickInSecond;
    private int minTickInSecond;
    private String dataPattern;
    private int viewLength;

    public int getTotalSecondsInOneScreen() {
        return totalSecondsInOneScreen;
    }

    public void setTotalSecondsInOneScreen(int totalSecondsInOneScreen) {
        this.totalSecondsInOneScreen = totalSecondsInOneScreen;
    }

    public int getKeyTickInSecond() {
        return keyTickInSecond;
    }

    public void setKeyTickInSecond(int keyTickInSecond) {
        this.keyTickInSecond = keyTickInSecond;
    }

    public int getMinTickInSecond() {
        return minTickInSecond;
    }

    public void setMinTickInSecond(int minTickInSecond) {
        this.minTickInSecond = minTickInSecond;
    }

    public String getDataPattern() {
        return dataPattern;
    }

    public void setDataPattern(String dataPattern) {
        this.dataPattern = dataPattern;
    }

    public int getViewLength() {
        return viewLength;
    }

    public void setViewLength(int viewLength) {
        this.viewLength = viewLength;
    }
}
