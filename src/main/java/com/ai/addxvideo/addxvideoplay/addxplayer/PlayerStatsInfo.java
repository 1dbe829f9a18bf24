package com.ai.addxvideo.addxvideoplay.addxplayer;

/** Statistics of a player's stream, as a player keeps them. */
public class PlayerStatsInfo {
}
