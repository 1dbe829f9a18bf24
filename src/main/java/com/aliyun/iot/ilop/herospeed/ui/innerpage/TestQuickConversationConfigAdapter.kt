/*
 * Binds one row per device, showing its nickname and a start button. A tap gets one player for the
 * device and sends two SD card video list requests through testSDCardAddX: one from a new thread
 * and one from the click thread. Both calls share the _startTime/_endTime window, which each call
 * reads and then widens under the adapter's lock, so the requests carry different ranges. Results
 * and errors are only logged, tagged with the current thread's name.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.a4x.player.A4xCommonEntity
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager
import com.ai.addxvideo.addxvideoplay.addxplayer.IVideoPlayer
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.bean.HomeBean
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil
import kotlin.concurrent.thread

/**
 * Test list: each item requests the SD card video list of a device from a
 * background thread and the main thread at nearly the same time.
 */
class TestQuickConversationConfigAdapter(
    private val mContext: Context,
    val deviceBeans: List<HomeBean.DeviceBean>
) :
    RecyclerView.Adapter<TestQuickConversationConfigViewHolder>() {
    /**
     * Epoch millisecond bounds of the next request. They persist across clicks, so each request
     * widens the following one's range by one second on each side.
     */
    var _endTime: Long = 1670774399000;
    var _startTime: Long = 1670688000000;
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TestQuickConversationConfigViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.test_quickconversation_item, parent, false);
        return TestQuickConversationConfigViewHolder(itemView);
    }

    override fun onBindViewHolder(
        holder: TestQuickConversationConfigViewHolder,
        position: Int
    ) {
        val deviceBean = deviceBeans[position];
        holder.deviceNameTv.setText(deviceBean.nickName);
        holder.startBtn.setOnClickListener {
            val a4xData = deviceBean.a4xData;
            val player = AddxPlayerManager.getInstance().getPlayer(a4xData);
            thread {
                testSDCardAddX(player, a4xData);
                LogUtils.d("thread1 end");
            };
            // Blocks the click thread for 10 ms so the background call usually starts first; this
            // ordering is not guaranteed.
            Thread.sleep(10);
            testSDCardAddX(player, a4xData);
            LogUtils.d("main end");
        }
    }
    internal fun testSDCardAddX(iPlayer: IVideoPlayer, a4xData: DeviceBean) {
        LogUtils.d("testSDCardAddX:${Thread.currentThread().name}")
        iPlayer.setDataSource(a4xData);
        val sdcardPlaybackEntry = SdcardPlaybackEntry(a4xData.serialNumber);
        // Reading and widening happen under one lock, so two calls never get the same range. The
        // first call gets [start, end] and the next gets [start-1000, end+1000].
        synchronized(this) {
        sdcardPlaybackEntry.endTime = _endTime;
        sdcardPlaybackEntry.startTime = _startTime;

        _endTime += 1000;
        _startTime -= 1000;
        }
        // Both callbacks only log. The thread name printed is the thread on which the player
        // delivers the result, not the caller.
        iPlayer.getSDVideoList(sdcardPlaybackEntry, object : A4xCommonEntity.IVideoRecordCallback {
            override fun onError(code: Int, msg: String?) {
                LogUtils.e("${Thread.currentThread().name} code:${code} msg:${msg}");
            }

            override fun onComplete(rsp: A4xCommonEntity.RecordFileSlice) {
                LogUtils.d("${Thread.currentThread().name}:${GsonUtil.objToJson(rsp)}");
            }
        })
    }

    override fun getItemCount(): Int {
        return deviceBeans.size;
    }
}
