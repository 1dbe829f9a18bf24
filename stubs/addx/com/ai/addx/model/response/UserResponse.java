/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.UserResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.UserBean;

/** Reply with the account a token belongs to. */
public class UserResponse extends BaseResponse {
    private UserBean data;

    public UserBean getData() { return data; }
    public void setData(UserBean data) { this.data = data; }
}
