/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.UpdateLocationEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

/** A location's new name and address, by its id. */
public class UpdateLocationEntry extends LocationEntry {
    private int id;
    private int adminId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getAdminId() { return adminId; }
    public void setAdminId(int adminId) { this.adminId = adminId; }
}
