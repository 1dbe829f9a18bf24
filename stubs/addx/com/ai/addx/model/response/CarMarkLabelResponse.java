/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.CarMarkLabelResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.request.CarMarkLabel;

import java.util.ArrayList;
import java.util.List;

/** The user's recognised vehicles. */
public class CarMarkLabelResponse extends BaseResponse {
    public List<CarMarkLabel> data = new ArrayList<>();
}
