/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AiEventResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The AI detections (person, pet, vehicle, package) of cameras, each switched on or off. */
public class AiEventResponse extends BaseResponse {
    public List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() { return data; }

    /** One camera's detections. */
    public static class DataBean implements Serializable {
        public String serialNumber;
        public List<ItemBean> list = new ArrayList<>();
    }

    public static class ItemBean implements Serializable {
        public String eventObject;
        public boolean checked;

        public ItemBean() {
        }

        public ItemBean(String eventObject, boolean checked) {
            this.eventObject = eventObject;
            this.checked = checked;
        }
    }
}
