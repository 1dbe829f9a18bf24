/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.LocationEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** A new location's name and address. */
public class LocationEntry implements Serializable {
    private String locationName;
    private String country;
    private String state;
    private String city;
    private String district;
    private String streetAddress1;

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
}
