/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.ZoneUpdateResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

/** Reply to a zone update. */
public class ZoneUpdateResponse extends BaseResponse {
}
