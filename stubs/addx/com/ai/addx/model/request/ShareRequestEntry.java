/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.ShareRequestEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** The admin's answer to one share request. */
public class ShareRequestEntry implements Serializable {
    private int id;
    private boolean accept;

    public ShareRequestEntry(int id, boolean accept) {
        this.id = id;
        this.accept = accept;
    }

    public int getId() { return id; }
    public boolean isAccept() { return accept; }
}
