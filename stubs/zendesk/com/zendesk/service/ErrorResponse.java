/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): why a help desk call failed. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package com.zendesk.service;

public class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
