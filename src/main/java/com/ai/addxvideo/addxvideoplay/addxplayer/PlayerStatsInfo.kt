package com.ai.addxvideo.addxvideoplay.addxplayer

/**
 * Statistics of a player; it keeps none yet.
 */
class PlayerStatsInfo
