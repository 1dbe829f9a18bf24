/*
 * Fetches a picture for each LV message that had none cached, one request at a time. Each URL is
 * stored in the shared picture cache and on the message. The current list is then posted again on
 * Main and loading ends.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.DeviceCaches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 填充无图片的消息
 */
suspend fun CoroutineScope.fillNoPicMessages(
    model: DeviceMessageListViewModel,
    noPicMsgBeanList: List<MessageBean>
) {
    // Even an empty list dismisses loading, because queryMessageListSync leaves that step to this
    // function.
    if (noPicMsgBeanList.isEmpty()) {
        model.dismissLoading()
        return
    }
    noPicMsgBeanList.forEach { messageBean ->
        val url = model.queryLvMessagePictureSync(messageBean)
        DeviceCaches.getInstance().mMessagePictureCache.put(messageBean.extData.extP.eventId, url)
        messageBean.picUrl = url
        messageBean.areContentsTheSame = false
    }
    launch(Dispatchers.Main) {
        LogUtils.d("更新图片")
        model.dismissLoading()
        // Posting the same list instance again makes observers read it with the new picture URLs.
        model.mTotalMessageListMD.postValue(model.mTotalMessageListMD.value)
    }
}
