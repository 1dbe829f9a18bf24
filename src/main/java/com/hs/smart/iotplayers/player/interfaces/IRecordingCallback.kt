/*
 * Reports a recording result: a file path on success, otherwise a bare error.
 */
package com.hs.smart.iotplayers.player.interfaces

interface IRecordingCallback {
    fun onSuccess(currentRecordingFilePath: String)

    fun onError()
}
