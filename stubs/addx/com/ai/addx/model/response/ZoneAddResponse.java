/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.ZoneAddResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

/** Reply to a zone add. */
public class ZoneAddResponse extends BaseResponse {
}
