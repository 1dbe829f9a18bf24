/*
 * Delivers a captured frame as a Bitmap; it declares no failure method.
 */
package com.hs.smart.iotplayers.player.interfaces

import android.graphics.Bitmap

interface ISnapShotCallback {
    fun onSuccess(bitmap: Bitmap)
}
