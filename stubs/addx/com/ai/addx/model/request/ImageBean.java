/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.ImageBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** A picture of a recognised vehicle; isTab marks the grid's header row instead. */
public class ImageBean implements Serializable {
    public String id;
    public String url;
    public Boolean isTab = false;

    public ImageBean() {
    }

    public ImageBean(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
