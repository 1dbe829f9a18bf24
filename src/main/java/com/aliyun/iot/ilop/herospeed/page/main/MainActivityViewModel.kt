/*
 * Holds the main screen's selected tab index as observable state, starting at -1.
 */
package com.aliyun.iot.ilop.herospeed.page.main

import androidx.lifecycle.MutableLiveData

import com.aliyun.iot.ilop.herospeed.base.BaseViewModel

class MainActivityViewModel : BaseViewModel() {

    val tabIndexMD = MutableLiveData<Int>(-1)
}
