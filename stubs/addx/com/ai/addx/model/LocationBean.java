/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.LocationBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** A place the admin puts cameras in (home, office...), with its address. */
public class LocationBean implements Serializable {
    private int id;
    private int adminId;
    private String locationName;
    private String country;
    private String state;
    private String city;
    private String district;
    private String streetAddress1;
    private boolean select;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getAdminId() { return adminId; }
    public void setAdminId(int adminId) { this.adminId = adminId; }
    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreetAddress1() { return streetAddress1; }
    public void setStreetAddress1(String streetAddress1) { this.streetAddress1 = streetAddress1; }
    /** Marked in a list the user picks from (not kept by the cloud). */
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
