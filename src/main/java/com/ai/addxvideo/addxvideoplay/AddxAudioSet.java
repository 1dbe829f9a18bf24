package com.ai.addxvideo.addxvideoplay;

import com.a4x.player.internal.A4xAudioSet;

/**
 * The audio routing and volume helpers of the player SDK, A4xAudioSet, under the name the addx video
 * code uses.
 */
public class AddxAudioSet extends A4xAudioSet {
}
