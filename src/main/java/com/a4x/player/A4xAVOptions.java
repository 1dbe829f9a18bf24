package com.a4x.player;

/**
 * Extension options for a player (MediaPlayer.setAVOptions); none are defined yet.
 */
public class A4xAVOptions {
}
