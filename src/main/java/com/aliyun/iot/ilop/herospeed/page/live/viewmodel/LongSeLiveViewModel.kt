/*
 * A live-view ViewModel with no members beyond those BaseViewModel provides.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel

class LongSeLiveViewModel: BaseViewModel()
