/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.CarMarkLabel': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle the cameras recognised again and again, with its pictures; marked ones are the user's own
 * (known) vehicles, with a name. type, textName and categoryIndex serve the grid that shows them.
 */
public class CarMarkLabel implements Serializable {
    public String labelId;
    public String labelName;
    public Boolean marked = false;
    public String coverImageUrl;
    public List<ImageBean> images = new ArrayList<>();
    public int type = GridType.DATA;
    public String textName;
    public int categoryIndex;
}
