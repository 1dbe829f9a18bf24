package com.hs.smart.iotplayers.bean;

/**
 * The camera's "Inspection" (cruise) property: CruiseAction 1 while cruising, 0 when stopped, and
 * the cruise mode.
 */
public class InspectionBean {
    private int CruiseAction;
    private int CruiseModle;

    public int getCruiseAction() {
        return CruiseAction;
    }

    public void setCruiseAction(int cruiseAction) {
        CruiseAction = cruiseAction;
    }

    public int getCruiseModle() {
        return CruiseModle;
    }

    public void setCruiseModle(int cruiseModle) {
        CruiseModle = cruiseModle;
    }
}
