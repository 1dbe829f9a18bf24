/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.UpdateCarMarkEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Changes to the recognised vehicles: marks, unmarks, deletions, merges and picture deletions. */
public class UpdateCarMarkEntry implements Serializable {
    public List<String> markLabelIds;
    public List<String> unmarkLabelIds;
    public List<String> deleteLabelIds;
    public List<Merges> merges;
    /** label id -> ids of its pictures to delete */
    public Map<String, ? extends List<String>> deleteLabelImages;

    /** The vehicle from is the same as to: its pictures move to to, and from goes. */
    public static class Merges implements Serializable {
        public String from;
        public String to;

        public Merges(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }
}
