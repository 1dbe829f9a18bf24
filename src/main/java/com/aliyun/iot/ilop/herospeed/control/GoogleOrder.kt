/*
 * Holds a single order id, named in snake_case as order_id.
 */
package com.aliyun.iot.ilop.herospeed.control

data class GoogleOrder(val order_id: String)
