package com.ai.addxbase.zendesk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feedback requests this user sent from the app (what the feedback history lists), newest last.
 */
public class ZenDeskRequestManager {
    private static final ZenDeskRequestManager INSTANCE = new ZenDeskRequestManager();

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static ZenDeskRequestManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRequestHistory() {
        return !requests.isEmpty();
    }

    /** A request was sent: its subject. */
    public void addRequest(String subject) {
        requests.add(subject);
    }

    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }
}
