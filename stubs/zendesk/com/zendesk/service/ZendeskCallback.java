/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): the callback of a help desk call. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
