/*
 * Metadata for one device picture: its id, capture time in two forms, the full image URL, the
 * thumbnail URL and the owning device iotId. CollectionsAdapter parses a pictureList array into
 * this class with fastjson and reads only thumbUrl from the first entry.
 */
package com.hs.smart.iotplayers.bean;

public class PictureInfoBean {
    public String pictureId;
    public String pictureTime;
    public String pictureTimeUTC;
    public String pictureUrl;
    /**
     * Thumbnail address that CollectionsAdapter caches per picture id and passes to Glide.
     */
    public String thumbUrl;
    public String iotId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getPictureTime() {
        return pictureTime;
    }

    public void setPictureTime(String pictureTime) {
        this.pictureTime = pictureTime;
    }

    public String getPictureTimeUTC() {
        return pictureTimeUTC;
    }

    public void setPictureTimeUTC(String pictureTimeUTC) {
        this.pictureTimeUTC = pictureTimeUTC;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Lists every field, including both URLs, in a single line.
     */
    @Override
    public String toString() {
        return "PictureInfoBean{" +
                "iotId='" + iotId + '\'' +
                ", pictureId='" + pictureId + '\'' +
                ", pictureTime='" + pictureTime + '\'' +
                ", pictureTimeUTC='" + pictureTimeUTC + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }
}
