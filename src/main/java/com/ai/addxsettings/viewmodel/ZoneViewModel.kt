/*
 * Each zone request goes through send, which first posts LOADING with no reply, then runs the call
 * on the io scheduler and posts the outcome on the main thread. A reply with result 0 becomes
 * SUCCESS, and any other result becomes ERROR with the reply kept. A thrown error becomes
 * NET_ERROR with no reply. Every operation has its own LiveData, so a page observing one never
 * sees another's states.
 */
package com.ai.addxsettings.viewmodel

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.ai.addx.model.request.ZoneAddEntry
import com.ai.addx.model.request.ZoneDeleteEntry
import com.ai.addx.model.request.ZoneGetEntry
import com.ai.addx.model.request.ZoneUpdateEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.ZoneAddResponse
import com.ai.addx.model.response.ZoneDeleteResponse
import com.ai.addx.model.response.ZoneGetResponse
import com.ai.addx.model.response.ZoneUpdateResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** A camera's activity zones in the cloud: read, add, change, delete; each as (state, reply). */
class ZoneViewModel : RxViewModel() {
    @JvmField
    val getZoneLiveData = MutableLiveData<Pair<State, ZoneGetResponse?>>()
    @JvmField
    val addZoneLiveData = MutableLiveData<Pair<State, ZoneAddResponse?>>()
    @JvmField
    val updateZoneLiveData = MutableLiveData<Pair<State, ZoneUpdateResponse?>>()
    @JvmField
    val deleteZoneLiveData = MutableLiveData<Pair<State, ZoneDeleteResponse?>>()

    private fun <T : BaseResponse> send(liveData: MutableLiveData<Pair<State, T?>>, call: Observable<T>) {
        // LOADING is set before subscribing, so an observer sees it before any outcome.
        liveData.value = Pair(State.LOADING, null)
        // For example, a reply with result 3 posts (ERROR, reply), while a call that raises an
        // error posts (NET_ERROR, null).
        addSubscription(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveData.value = Pair(if (it.result == 0) State.SUCCESS else State.ERROR, it) },
                { liveData.value = Pair(State.NET_ERROR, null) }))
    }

    fun getActivityZones(entry: ZoneGetEntry) = send(getZoneLiveData, ApiClient.getInstance().getActivityZones(entry))

    fun addActivityZone(entry: ZoneAddEntry) = send(addZoneLiveData, ApiClient.getInstance().addActivityZone(entry))

    fun updateActivityZone(entry: ZoneUpdateEntry) = send(updateZoneLiveData, ApiClient.getInstance().updateActivityZone(entry))

    fun deleteActivityZone(entry: ZoneDeleteEntry) = send(deleteZoneLiveData, ApiClient.getInstance().deleteActivityZone(entry))
}
