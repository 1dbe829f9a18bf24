/*
 * Names the playback states a player can be in.
 */
package com.hs.smart.iotplayers.enums

enum class LongSePlayState {
    BUFFERING, ON_READY, ON_STOP, ON_ERROR, SLEEPING
}
