/*
 * Pairs a row label with the callback that the adapter runs on click, passing that label.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

data class InnerFunctionBean(val title: String, val onClick: (title: String) -> Unit)
