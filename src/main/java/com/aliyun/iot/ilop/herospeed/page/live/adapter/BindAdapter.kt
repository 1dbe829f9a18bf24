/*
 * Declares an internal class with no body, members or state.
 */
package com.aliyun.iot.ilop.herospeed.page.live.adapter

internal class BindAdapter
