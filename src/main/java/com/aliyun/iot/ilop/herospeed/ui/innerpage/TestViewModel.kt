/*
 * An empty view model that backs TestViewFragment.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel

class TestViewModel : BaseViewModel() {
}
