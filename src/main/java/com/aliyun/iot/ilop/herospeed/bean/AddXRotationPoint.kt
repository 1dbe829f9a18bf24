/*
 * Holds a name paired with an integer position; both stay mutable after construction.
 */
package com.aliyun.iot.ilop.herospeed.bean

class AddXRotationPoint {
    var name: String
    var position: Int

    constructor(name: String, position: Int) {
        this.name = name
        this.position = position
    }
}
