package com.fenlenia.lsplat.thirdpush;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders (push type, priority) pairs from the highest priority to the lowest.
 */
public class ThirdPushPrioritySortComparator implements Comparator<Map.Entry<Integer, Integer>> {

    @Override
    public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
        return o2.getValue().compareTo(o1.getValue());
    }
}
