/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.AiBirdSearchEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;

/** Up to limit bird names containing the typed text. */
public class AiBirdSearchEntry implements Serializable {
    private String queryMark;
    private int limit;

    public AiBirdSearchEntry(String queryMark, int limit) {
        this.queryMark = queryMark;
        this.limit = limit;
    }

    public String getQueryMark() { return queryMark; }
    public int getLimit() { return limit; }
}
