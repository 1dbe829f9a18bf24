/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AiBirdSimilarResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.util.List;

/** The birds the analysis of one event video found, most likely first. */
public class AiBirdSimilarResponse extends BaseResponse {
    private List<AiBirdItem> data;

    public List<AiBirdItem> getData() { return data; }
    public void setData(List<AiBirdItem> data) { this.data = data; }
}
