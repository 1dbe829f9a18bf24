/*
 * Each public call sends one ApiClient request through io and posts its answer to one LiveData as
 * a pair of State and payload. A result of 0 gives SUCCESS, any other result gives ERROR, and a
 * thrown error gives NET_ERROR. updateCarMarks, queryNotifySetting and updateNotifySetting post
 * LOADING first; the other three calls do not. The payload carries what the request was about (the
 * update, the name or the mark), so an observer can tell which answer belongs to which change.
 */
package com.ai.addxsettings.ui.aiassistant

import androidx.lifecycle.MutableLiveData
import com.addx.common.utils.LogUtils
import com.ai.addx.model.request.CarMarkLabel
import com.ai.addx.model.request.NotifyLabelEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.ApiClient
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The recognised vehicles in the cloud: whether the cameras detect vehicles at all, the vehicles
 * with their marks, names and pictures, the changes to them, and a camera's vehicle notifications.
 */
class CarMarkViewModel : RxViewModel() {

    /** The kinds of change to the vehicles. */
    object UpdateCarMarkType {
        /**
         * updateCarMarks uses these values to pick which list of its entry goes into the reported
         * change; DELETE_IMAGE falls to its else branch, like any other unlisted value, and
         * reports deleteLabelImages.
         */
        const val MARK = 1
        const val CANCEL_MARK = 2
        const val MERGE = 3
        const val DELETE_LABEL = 4
        const val DELETE_IMAGE = 5
    }

    /** A finished change: its type and what it changed (label ids, or label id -> picture ids). */
    class UpdateCarMark(val mUpdateCarMarkType: Int, val mArg: Any?)

    /**
     * On any failure the list is empty rather than null.
     */
    val mCarMarkSupport = MutableLiveData<Pair<State, List<AiEventResponse.DataBean>>>()
    /**
     * The list is a new ArrayList on success and null on ERROR or NET_ERROR.
     */
    val mCarLabel = MutableLiveData<Pair<State, ArrayList<CarMarkLabel>?>>()
    val mUpdateCarMarkType = MutableLiveData<Pair<State, UpdateCarMark>>()
    /** (state, the new name) */
    val mUpdateCarMarkName = MutableLiveData<Pair<State, Any?>>()
    /** (state, the camera's notification settings) */
    val mNotifyLabel = MutableLiveData<Pair<State, Any?>>()
    /** (state, the mark whose notification changed) */
    val mUpdateNotifyLabel = MutableLiveData<Pair<State, String>>()

    /**
     * Runs the request on an io thread and both callbacks on the main thread, where LiveData.value
     * may be set. A failure is logged before onError runs, and the subscription is handed to
     * addSubscription.
     */
    private fun <T> io(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { LogUtils.e("CarMarkViewModel", "request failed", it); onError(it) }))
    }

    /** The AI detections of all the user's cameras: vehicle marking needs one that detects vehicles. */
    fun queryEventObjectSwitch() {
        io(ApiClient.getInstance().queryAiEvents(emptyList()), {
            mCarMarkSupport.value = Pair(if (it.result == 0) State.SUCCESS else State.ERROR, it.data ?: emptyList())
        }, { mCarMarkSupport.value = Pair(State.NET_ERROR, emptyList()) })
    }

    fun queryCarMarks() {
        io(ApiClient.getInstance().queryCarMarks(), {
            mCarLabel.value = if (it.result == 0) Pair(State.SUCCESS, ArrayList(it.data)) else Pair(State.ERROR, null)
        }, { mCarLabel.value = Pair(State.NET_ERROR, null) })
    }

    fun updateCarMarks(entry: UpdateCarMarkEntry, type: Int) {
        // For example, type CANCEL_MARK reports entry.unmarkLabelIds, while the whole entry is
        // still sent.
        val arg: Any? = when (type) {
            UpdateCarMarkType.MARK -> entry.markLabelIds
            UpdateCarMarkType.CANCEL_MARK -> entry.unmarkLabelIds
            UpdateCarMarkType.DELETE_LABEL -> entry.deleteLabelIds
            UpdateCarMarkType.MERGE -> entry.merges
            else -> entry.deleteLabelImages
        }
        val update = UpdateCarMark(type, arg)
        // The same UpdateCarMark object goes out with LOADING and with the final state; setting
        // value here requires the caller to be on the main thread.
        mUpdateCarMarkType.value = Pair(State.LOADING, update)
        io(ApiClient.getInstance().updateCarMarks(entry), {
            mUpdateCarMarkType.value = Pair(if (it.result == 0) State.SUCCESS else State.ERROR, update)
        }, { mUpdateCarMarkType.value = Pair(State.NET_ERROR, update) })
    }

    fun updateCarMarkName(labelId: String, name: String?) {
        io(ApiClient.getInstance().updateCarMarkName(labelId, name), {
            // The name reported is the one that was sent, not one read from the answer.
            mUpdateCarMarkName.value = Pair(if (it.result == 0) State.SUCCESS else State.ERROR, name)
        }, { mUpdateCarMarkName.value = Pair(State.NET_ERROR, name) })
    }

    fun queryNotifySetting(serialNumber: String?) {
        mNotifyLabel.value = Pair(State.LOADING, null)
        io(ApiClient.getInstance().queryNotifyLabels(SerialNoEntry(serialNumber)), {
            mNotifyLabel.value = if (it.result == 0) Pair(State.SUCCESS, it.data) else Pair(State.ERROR, null)
        }, { mNotifyLabel.value = Pair(State.NET_ERROR, null) })
    }

    fun updateNotifySetting(serialNumber: String?, mark: String, eventObject: String, checked: Boolean) {
        mUpdateNotifyLabel.value = Pair(State.LOADING, mark)
        io(ApiClient.getInstance().updateNotifyLabel(serialNumber, NotifyLabelEntry(mark, eventObject, checked)), {
            mUpdateNotifyLabel.value = Pair(if (it.result == 0) State.SUCCESS else State.ERROR, mark)
        }, { mUpdateNotifyLabel.value = Pair(State.NET_ERROR, mark) })
    }
}
