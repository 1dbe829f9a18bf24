package com.aliyun.iot.ilop.herospeed.page.bean;

/**
 * One cell of the alarm area grid: its row (h), its column (l), whether it is in the alarm area
 * ("1") or not ("0"), and and its state while the finger drags over it (-1 none, 0 being cleared, 1 being
 * added).
 */
public class AreaBean {
    private int h;
    private int l;
    private String area;
    private int ischooseing = -1;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIschooseing() {
        return ischooseing;
    }

    public void setIschooseing(int ischooseing) {
        this.ischooseing = ischooseing;
    }
}
