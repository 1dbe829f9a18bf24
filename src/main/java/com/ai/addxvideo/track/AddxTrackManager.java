package com.ai.addxvideo.track;

import com.addx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A tracker of one area: trace records an action with its values (logged and kept in order).
 */
public class AddxTrackManager {
    private final List<List<String>> traces = Collections.synchronizedList(new ArrayList<>());

    /** Records the action; values follow it in order. */
    public void trace(String action, String... values) {
        List<String> trace = new ArrayList<>();
        trace.add(action);
        trace.addAll(Arrays.asList(values));
        traces.add(trace);
        LogUtils.d(getClass().getSimpleName(), "trace " + trace);
    }

    /** The recorded actions, each with its values. */
    public List<List<String>> getTraces() {
        return traces;
    }
}
