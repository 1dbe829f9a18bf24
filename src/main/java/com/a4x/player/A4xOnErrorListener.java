package com.a4x.player;

/**
 * Listener for player errors that are not play states.
 */
public interface A4xOnErrorListener {
}
