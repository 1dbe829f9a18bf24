/*
 * Polls the cloud for one camera's device record, on the main looper, until its SD card reports
 * format status 0. onStartCommand resets that serial number's counter in polls and issues the
 * first read. Each failed or not-yet-ready answer goes through retry, which counts it and either
 * schedules the next read POLL_MS later or gives up. finish reports the outcome to
 * GlobalViewHelper and to RxBus subscribers of the SD_FORMAT_SUCCESS tag. It stops the service
 * once no serial number is still being followed.
 */
package com.ai.addxsettings.service

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.manager.GlobalViewHelper
import com.blankj.rxbus.RxBus
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Follows an SD card format the camera runs: reads the camera every POLL_MS until its card reports
 * ready (formatStatus 0), then marks the task done in GlobalViewHelper and posts "SD_FORMAT_SUCCESS"
 * (true or false, serial number). After MAX_POLLS reads it gives up (failed).
 */
class SDFormatService : Service() {
    /**
     * Delayed reads are posted to the main looper, the same thread the results are observed on, so
     * polls is read and written from one thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val polls = HashMap<String, Int>()
    private var subscription: Subscription? = null

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val serialNumber = intent?.getStringExtra(EXTRA_SN)
        if (serialNumber != null) {
            // Starting again for a serial number that is already followed resets its count to 0.
            polls[serialNumber] = 0
            poll(serialNumber)
        }
        return START_NOT_STICKY
    }

    private fun poll(serialNumber: String) {
        subscription = ApiClient.getInstance().getSingleDevice(SerialNoEntry(serialNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A request error, a nonzero result, missing card data and any other format status
                // each count as one failed read.
                if (it.result == 0 && it.data?.sdCard?.formatStatus == 0) finish(serialNumber, true) else retry(serialNumber)
            }, { retry(serialNumber) })
    }

    private fun retry(serialNumber: String) {
        val count = (polls[serialNumber] ?: 0) + 1
        polls[serialNumber] = count
        // With MAX_POLLS 30 and POLL_MS 2000, the 30th failed read finishes with false after 29
        // delays, about 58 seconds plus request time.
        if (count >= MAX_POLLS) {
            finish(serialNumber, false)
        } else {
            handler.postDelayed({ poll(serialNumber) }, POLL_MS)
        }
    }

    private fun finish(serialNumber: String, success: Boolean) {
        // The entry is removed before the isEmpty check, so the service stops only when this was
        // the last serial number being followed.
        polls.remove(serialNumber)
        GlobalViewHelper.getInstance().updateView(serialNumber, GlobalViewHelper.UpdateType.TYPE_SD_CARD,
            if (success) GlobalViewHelper.State.SUCCESS else GlobalViewHelper.State.FAILED, null)
        RxBus.getDefault().post(android.util.Pair(success, serialNumber), "SD_FORMAT_SUCCESS")
        if (polls.isEmpty()) stopSelf()
    }

    override fun onDestroy() {
        // Drops pending delayed reads and unsubscribes the latest request, so neither runs against
        // a destroyed service.
        handler.removeCallbacksAndMessages(null)
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SN = "serialNumber"
        private const val EXTRA_TASK = "data"
        private const val POLL_MS = 2000L
        private const val MAX_POLLS = 30

        /** data: the format task's id the cloud answered. */
        fun startService(activity: Activity, data: String, serialNumber: String) {
            activity.startService(Intent(activity, SDFormatService::class.java).apply {
                putExtra(EXTRA_SN, serialNumber)
                putExtra(EXTRA_TASK, data)
            })
        }
    }
}
