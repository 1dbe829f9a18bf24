package com.aliyun.iot.ilop.herospeed.page.live

/**
 * Top-level constant, so every file in this package reads the same value of 10.
 */
const val QUERY_SIZE = 10
