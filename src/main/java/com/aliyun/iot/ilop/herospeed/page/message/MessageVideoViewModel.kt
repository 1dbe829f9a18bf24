/*
 * An empty view model with no state or methods of its own.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel

class MessageVideoViewModel:BaseViewModel() {
}
