/*
 * Plays SD-card recordings and lets the user filter them by record type and pause or resume
 * playback. After the base view is built, initView asks the view model for the device's advanced
 * properties; its callback fills the record type list, picks the default type and reveals the type
 * selector and play button. Choosing a different type from the drop-down queries the card video
 * list again over the current search window. The base class gets an LvCardPlayer and a zoomable
 * texture view from this fragment, and updateTimeRuler maps the player position onto the clock
 * text and the time ruler.
 */
package com.aliyun.iot.ilop.herospeed.page.live.lv

import android.annotation.SuppressLint
import android.graphics.Point
import android.view.View
import androidx.core.view.isVisible
import com.aliyun.iot.ilop.herospeed.page.bean.RecordType
import com.aliyun.iot.ilop.herospeed.page.live.BaseCardVideoFragment
import com.aliyun.iot.ilop.herospeed.pop.RecordTypePopupWindow
import com.hs.smart.a4xlib.R
import com.hs.smart.bean.DevicePropertiesBean
import com.hs.smart.iotplayers.player.LvCardPlayer
import com.hs.smart.iotplayers.player.interfaces.ILongSeCardPlayer
import com.hs.smart.iotplayers.view.CustomZoomableTextureView

@SuppressLint("ClickableViewAccessibility")
class LvCardVideoFragment : BaseCardVideoFragment() {

    /**
     * Rebuilt on every properties callback and handed to the popup as its items.
     */
    private val mRecordTypeList = ArrayList<RecordType>()

    /**
     * Non-null while a popup is showing, so the selector click can act as a toggle.
     */
    var mRecordPopupWindow : RecordTypePopupWindow? = null

    override fun initView() {
        super.initView()
        if (null == mViewBinding) {
            return
        }
        val binding = mViewBinding!!
        val iotId = mViewModel.mCurrentDeviceBean.iotId
        // If the result is null, isNewDevice is false and recordTypes is null, so the list stays
        // empty.
        mViewModel.getDeviceAdvanceInfo<DevicePropertiesBean>(iotId, false){
            val isNewDevice = it?.let {
                it.NewRecordArch?.value==1
            }?:false
            val recordTypes = it?.let {
                it.DeviceRecordTypes?.value
            }
            // Clearing first stops a repeated callback from adding duplicate entries.
            mRecordTypeList.clear()
            var deviceAllRecord:RecordType? = null
            // On the new record architecture an all-records entry with value 255 goes first, and
            // the later 99/0xff branch then adds nothing.
            if (isNewDevice){
                deviceAllRecord = RecordType(getString(R.string.all_record),255)
                mRecordTypeList.add(deviceAllRecord)
            }

            // Record type flags reported by the device
            recordTypes?.forEach {
                // Each reported value is matched whole, not as a bit mask, so a combined value
                // such as 0x03 matches no branch and is dropped.
                when(it){
                    0x01 -> {
                        mRecordTypeList.add(RecordType(getString(R.string.motion_detection_record),0x01))
                    }
                    0x02 -> {
                        RecordType(getString(R.string.time_record),0x02).run {
                            mRecordTypeList.add(this)
                            // Timed recording becomes the default unless an all-records entry
                            // replaces it below.
                            mCurrentRecordType = this
                        }
                    }
                    0x04 -> {
                        mRecordTypeList.add(RecordType(getString(R.string.alarm_record),0x04))
                    }
                    0x08 -> {
                        mRecordTypeList.add(RecordType(getString(R.string.motion_alarm_record),0x08))
                    }
                    0x10 -> {
                        mRecordTypeList.add(RecordType(getString(R.string.ai_record),0x10))
                    }
                    0x20 -> {
                        mRecordTypeList.add(RecordType(getString(R.string.one_click_record),0x20))
                    }
                    // These three branches match 1024, 2048 and 4096.
                    0x01.shl(10) -> {
                        mRecordTypeList.add(RecordType(getString(R.string.pet_detection),it))
                    }
                    0x01.shl(11) -> {
                        mRecordTypeList.add(RecordType(getString(R.string.car_detection),it))
                    }
                    0x01.shl(12) -> {
                        mRecordTypeList.add(RecordType(getString(R.string.addx_live_handalarm),it))
                    }
                    // Either value adds at most one all-records entry.
                    99,0xff -> {
                        if (deviceAllRecord == null){
                            val recordType = RecordType(getString(R.string.all_record),it)
                            deviceAllRecord = recordType
                            mRecordTypeList.add(deviceAllRecord!!)
                        }
                    }
                }
            }
            deviceAllRecord?.run {
                mCurrentRecordType = this
            }
            // If nothing set a type in the callback, this shows whatever mCurrentRecordType
            // already held.
            binding.recordTypeTv.text = mCurrentRecordType.des
            binding.videoTypeCv.isVisible = true
            binding.videoTypeCv.setOnClickListener {
                showRecordTypePopupWindow()
            }

            binding.playBtn.run {
                isVisible = true
                setOnClickListener {
                    onPlayBtnClick()
                }
            }
        }
    }

    private fun onPlayBtnClick() {
        // Without a player the button does nothing.
        val player = mPlayer ?: return
        if (player.mPlaying) {
            player.pause()
        } else {
            player.resume()
        }
    }

    override fun getVideoRatio(): Point = Point(16, 9)

    override fun updateTimeRuler() {
        val binding = mViewBinding ?: return
        // Converts playback position to a clock time: search start minus the raw offset plus the
        // position, which counts as 0 when there is no player.
        val currentPlayingTime = mSearchStartTime- getTimeRawOffset() + (mPlayer?.currentPlayingPosition ?: 0L)
        binding.currentTimeTv.text = mSimpleDateFormat.format(currentPlayingTime)
        binding.timeRuler.setCurrentTime(currentPlayingTime)
    }

    private fun showRecordTypePopupWindow() {
        // A second click on the selector closes the open popup instead of opening another.
        if (mRecordPopupWindow != null) {
            mRecordPopupWindow?.dismiss()
            mRecordPopupWindow = null
            return
        }

        val popupWindow = RecordTypePopupWindow(requireActivity(), mRecordTypeList, mCurrentRecordType)

        popupWindow.mItemClickListener = object : RecordTypePopupWindow.ItemClickListener {
            override fun onItemClick(item: RecordType) {
                popupWindow.dismiss()
                mRecordPopupWindow = null
                mViewBinding?.recordTypeTv?.setText(item.des)
                // The label is always updated, but a new query runs only when the chosen type
                // differs from the current one.
                if (item != mCurrentRecordType) {
                    mCurrentRecordType = item
                    queryCardVideoList(mSearchStartTime, mSearchEndTime, item.typeValue)
                }
            }
        }

        // Stored before it is shown, so the next selector click can find and dismiss it.
        mRecordPopupWindow = popupWindow

        val anchorView: View? = mViewBinding?.videoTypeCv
        popupWindow.showAsDropDown(anchorView, 0, 0)
    }

    override fun createPlayer(): ILongSeCardPlayer {
        return LvCardPlayer(mViewModel.mCurrentDeviceBean)
    }

    override fun createRenderView(): View {
        return CustomZoomableTextureView(requireActivity())
    }

    companion object {
        @JvmStatic
        fun getInstance(): LvCardVideoFragment {
            return LvCardVideoFragment()
        }
    }
}
