/*
 * Holds one purchasable package as plain strings and implements Serializable, so a whole item can
 * be put into a Bundle or Intent extra. The six-argument constructor sets the commodity fields,
 * and name and desc are filled in later through their setters.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import java.io.Serializable;

/**
 * One 4G data package of get-iot-card-commodity-list (the store page fills only name, description
 * and picture).
 */
public class PackageItem implements Serializable {
    /**
     * Stored exactly as given; nothing here parses or checks any field, including price and
     * lifeCycle.
     */
    private String cId;
    private String description;
    private String advertisement;
    private String price;
    private String lifeCycle;
    private String googleId;
    private String name;
    private String desc;
    private String imgUrl;

    /**
     * Leaves every field null, so each getter returns null until something assigns it.
     */
    public PackageItem() {
    }

    /**
     * name, desc and imgUrl are not arguments here, so they stay null after this constructor.
     */
    public PackageItem(String cId, String description, String advertisement, String price, String lifeCycle, String googleId) {
        this.cId = cId;
        this.description = description;
        this.advertisement = advertisement;
        this.price = price;
        this.lifeCycle = lifeCycle;
        this.googleId = googleId;
    }

    public String getcId() {
        return cId;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public String getPrice() {
        return price;
    }

    public String getLifeCycle() {
        return lifeCycle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
