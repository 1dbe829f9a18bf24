/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.DeleteLocationEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

public class DeleteLocationEntry implements Serializable {
    private int id;

    public DeleteLocationEntry(int id) {
        this.id = id;
    }

    public int getId() { return id; }
}
