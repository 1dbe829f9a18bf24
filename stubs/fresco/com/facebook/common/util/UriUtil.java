/*
 * Stand-in for Fresco's UriUtil (Fresco's image pipeline needs native code that does not run under
 * Robolectric): the scheme of an app resource given by its id ("res:///<id>").
 */
package com.facebook.common.util;

public class UriUtil {
    public static final String LOCAL_RESOURCE_SCHEME = "res";
}
