/*
 * Declares an empty final class with no fields or methods.
 */
package com.a4x.player.internal;

public final class MediaPlayer$3$$ExternalSyntheticBackport0 {}
