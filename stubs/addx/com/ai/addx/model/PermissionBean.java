/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.PermissionBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** One thing a shared user of a camera may do, and whether they may. */
public class PermissionBean implements Serializable {
    private final String name;
    private final boolean granted;

    public PermissionBean(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    public String getName() { return name; }
    public boolean isGranted() { return granted; }
}
