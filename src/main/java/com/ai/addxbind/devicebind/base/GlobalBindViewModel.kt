package com.ai.addxbind.devicebind.base

/**
 * The state the bind pages share while a bind flow is open: which of them are open (each registers
 * under its class name and releases that key when it goes), and the camera serial number read from a
 * QR code with the request it came with. When the last page goes, the flow's state is dropped.
 */
class GlobalBindViewModel private constructor() {
    private val openPages = LinkedHashSet<String>()

    /** The serial number of the camera the user scanned, and its request id, for the help pages. */
    var sLocalSNFromScanQR: String? = null
    var sLocalSNRequestid: String? = null

    @Synchronized
    fun initBindCheckIfNeed(key: String) {
        openPages.add(key)
    }

    @Synchronized
    fun clearIfNeed(key: String) {
        openPages.remove(key)
        if (openPages.isEmpty()) {
            sLocalSNFromScanQR = null
            sLocalSNRequestid = null
        }
    }

    @Synchronized
    fun isBindPageOpen(): Boolean = openPages.isNotEmpty()

    companion object {
        private val INSTANCE = GlobalBindViewModel()

        @JvmStatic
        fun getInstance(): GlobalBindViewModel = INSTANCE
    }
}
