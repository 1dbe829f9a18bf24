/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.UserConfigResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.UserConfigBean;

/** Reply with one camera's settings. */
public class UserConfigResponse extends BaseResponse {
    private UserConfigBean data;

    public UserConfigBean getData() { return data; }
    public void setData(UserConfigBean data) { this.data = data; }
}
