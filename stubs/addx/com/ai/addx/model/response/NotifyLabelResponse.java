/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.NotifyLabelResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.request.NotifyLabelEntry;

import java.util.ArrayList;
import java.util.List;

/** A camera's vehicle notification settings. */
public class NotifyLabelResponse extends BaseResponse {
    public List<NotifyLabelEntry> data = new ArrayList<>();
}
