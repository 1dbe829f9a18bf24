package com.hs.smart.iotplayers.player;

/**
 * What an addx preset point's name field holds (as JSON): the slot it fills and the name the user
 * gave it. The same JSON as AddXRotationPoint.
 */
public class AddXCollectionNameBean {
    private int position;
    private String name;

    public AddXCollectionNameBean(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
