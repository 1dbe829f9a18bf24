/*
 * Posts the merged list to observers and clears the loading flag, so the next queryMessageListSync
 * call is accepted.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean

/**
 * 将消息列表发送到界面
 */
suspend fun DeviceMessageListViewModel.postTotalMessageList(list: List<MessageBean>) {
    mTotalMessageListMD.postValue(list)
    mLoadingMessageList = false
}
