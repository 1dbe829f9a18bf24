package com.ai.addxsettings.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** What a camera notifies of: its AI detections, each on or off. */
class NotificationViewModel : RxViewModel() {
    /** The detections of the camera last loaded; empty when it could not be read. */
    val detectionLiveData = MutableLiveData<List<AiEventResponse.ItemBean>>()

    /** Loads the detections of the camera serialNumber that the user userId sees. */
    fun loadDetailDetection(userId: Int, serialNumber: String) {
        addSubscription(ApiClient.getInstance().queryAiEvents(listOf(serialNumber))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                detectionLiveData.value = if (response.result == 0) response.data.firstOrNull()?.list ?: emptyList() else emptyList()
            }, { detectionLiveData.value = emptyList() }))
    }
}
