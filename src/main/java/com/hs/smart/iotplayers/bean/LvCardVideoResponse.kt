/*
 * Holds the TimeList of recorded video segments, which may be null.
 */
package com.hs.smart.iotplayers.bean

class LvCardVideoResponse(val TimeList: List<LvCardVideo>?)
