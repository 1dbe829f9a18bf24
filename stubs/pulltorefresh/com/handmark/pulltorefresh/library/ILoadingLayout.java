/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout (not served by Maven Central): the texts the
 * refresh header shows; this header shows a spinner only, so the texts are kept and not drawn.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setRefreshingLabel(CharSequence label);

    /** Blank texts for every state. */
    void setAllLabelSpace();
}
