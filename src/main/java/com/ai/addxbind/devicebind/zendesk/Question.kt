package com.ai.addxbind.devicebind.zendesk

import java.io.Serializable

/**
 * A kind of problem the user reports (its place in the list, its text, whether it is the one picked,
 * its type), with the serial number of the camera it concerns once known.
 */
class Question(var id: Int, var text: String, var check: Boolean, var type: String) : Serializable {
    var sn: String = ""
}
