/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.PreLocationResponse': not the real SDK,
 * only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A camera's saved preset points (positions it can turn to). */
public class PreLocationResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<PreLocationBean> list = new ArrayList<>();

        public List<PreLocationBean> getList() { return list; }
        public void setList(List<PreLocationBean> list) { this.list = list; }

        public static class PreLocationBean implements Serializable {
            public int id;
            public String serialNumber;
            public String rotationPointName;
            public String coordinate;
            public String thumbnailUrl;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getSerialNumber() { return serialNumber; }
            public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
            public String getRotationPointName() { return rotationPointName; }
            public void setRotationPointName(String rotationPointName) { this.rotationPointName = rotationPointName; }
            public String getCoordinate() { return coordinate; }
            public void setCoordinate(String coordinate) { this.coordinate = coordinate; }
            public String getThumbnailUrl() { return thumbnailUrl; }
            public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
        }
    }
}
