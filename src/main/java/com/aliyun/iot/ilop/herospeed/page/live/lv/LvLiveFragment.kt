/*
 * Drives live view for one device: it builds the player and a zoomable texture view, then loads
 * device properties before live playback starts. Light and motion-tracking toggles go through the
 * view model, and the cached status changes only when the callback reports success. Preset
 * positions are fetched, saved and deleted through view-model calls; image results are written
 * into the view model's shared preset array or pushed to the adapter. The settings page opens
 * unless the device is an offline NVR channel.
 */
package com.aliyun.iot.ilop.herospeed.page.live.lv

import android.graphics.Point
import android.view.View
import com.ai.addxbase.R
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage
import com.aliyun.iot.ilop.herospeed.control.AliDeviceOptViewModel
import com.aliyun.iot.ilop.herospeed.page.live.BaseLiveFragment
import com.hs.smart.bean.DevicePropertiesBean
import com.hs.smart.bean.HomeBean
import com.hs.smart.interfaces.IPresetPosition
import com.hs.smart.iotplayers.player.LongSeLivePlayer
import com.hs.smart.iotplayers.player.LvLivePlayer
import com.hs.smart.iotplayers.view.CustomZoomableTextureView

class LvLiveFragment : BaseLiveFragment<AliDeviceOptViewModel, LvLivePlayer>() {
    companion object {
        @JvmStatic
        fun getInstance() = LvLiveFragment()
    }

    override fun createPlayer(
        deviceBean: HomeBean.DeviceBean,
        renderView: View
    ): LongSeLivePlayer<LvLivePlayer> {
        return LongSeLivePlayer(deviceBean)
    }

    override fun checkDeviceSleepStatusAndStartLive() {
        // The base start-live check runs inside the property callback, so playback starts even
        // when the properties come back null; they are applied only afterwards.
        mViewModel.getDeviceAdvanceInfo<DevicePropertiesBean>(
            mViewModel.mDeviceBean.iotId,
            false
        ) {
            super.checkDeviceSleepStatusAndStartLive()
            if(it != null) handleDeviceProperties(it)
        }
    }

    /**
     * 处理设备的返回参数
     */
    private fun handleDeviceProperties(deviceProperties: DevicePropertiesBean) {
        // A missing switch caches 3, which openOrCloseMoveTrack treats as "not 0", so the first
        // toggle sends 0.
        mViewModel.motionTrackStatus = deviceProperties.MotionTrackingSwitch?.value ?: 3

        deviceProperties.OperationControl?.value?.let {
            // Entries are scanned in order, so a later entry with the same functionId overwrites
            // an earlier one.
            for (operateBean in it){
                if(operateBean.functionId == 3){
                    mViewModel.lightStatus = operateBean.funStatus
                } else if(operateBean.functionId == 5){
                    mViewModel.flipStatus = operateBean.funStatus
                }
            }
        }
    }

    override fun createRenderView(): CustomZoomableTextureView =
        CustomZoomableTextureView(requireActivity())

    override fun openOrCloseLight() {
        showProgressDialog()
        // Only 1 flips to 2; every other cached value, such as 0 or 2, requests 1.
        val lightStatus = if (mViewModel.lightStatus == 1) {
            2
        } else {
            1
        }
        mViewModel.deviceOpt(lightStatus, 3) {
            dismissProgressDialog()
            // On failure the previous status is kept, so the UI state stays as it was before the
            // tap.
            mViewModel.lightStatus = if (it) lightStatus else mViewModel.lightStatus
        }
    }

    override fun openOrCloseMoveTrack() {
        showProgressDialog()
        // Only 0 becomes 1; any other value, including the default 3, becomes 0.
        val moveTrack = if (mViewModel.motionTrackStatus == 0) {
            1
        } else {
            0
        }
        mViewModel.enableOrDisableMotionTracking(moveTrack) {
            mViewModel.motionTrackStatus = if (it) moveTrack else mViewModel.motionTrackStatus
            dismissProgressDialog()
        }
    }


    override fun getPresetPositionList(callback: (Array<IPresetPosition?>) -> Unit) {
        mViewModel.getPresetPosition {
            //获取预置点图片
            mViewModel.getPresetPositionImage(it.filterNotNull()) {
                // Image results are copied by index from 0 into the shared array, so that array
                // must be at least as long as the result list.
                for (i in 0 until it.size) {
                    val lvPresetPosition = it[i]
                    mViewModel.mPresetPositionArray[i] = lvPresetPosition
                }
                callback(mViewModel.mPresetPositionArray)
            }
        }
    }

    override fun addPresetPosition(positionIndex: Int, positionName: String) {
        //添加或修改预置点
        mViewModel.saveDevicePosition(positionIndex, positionName) { _, presetPosition ->
            //获取预置点图片
            mViewModel.getPresetPositionImage(listOf(presetPosition)) {
                // The callback's result is read at positionIndex, not at 0, and that slot must be
                // non-null.
                mPresetPositionAdapter?.updatePosition(positionIndex, it[positionIndex]!!)
            }
        }
    }

    override fun deletePresetPosition(positionIndex: Int) {
        //删除预置点
        mViewModel.deleteDevicePosition(positionIndex) {
            // The dialog closes whatever the result; the adapter is refreshed only on success,
            // from the shared array's slot.
            dismissProgressDialog()
            if (it) {
                mPresetPositionAdapter?.updatePosition(
                    positionIndex,
                    mViewModel.mPresetPositionArray[positionIndex]!!
                )
            }
        }
    }

    override fun moveToPresetPosition(
        positionIndex: Int,
        presetPosition: IPresetPosition
    ) {
        // Only the index reaches the device call.
        mViewModel.moveDevicePosition(positionIndex)
    }


    override fun getVideoRatio(): Point {
        // The ratio is fixed at 16:9 for every device.
        return Point(16,9)
    }

    override fun gotoDeviceSettingPage() {
        // The offline check blocks only NVR channels; other offline devices still open settings.
        if(!mViewModel.mCurrentDeviceBean.isOnline() && mViewModel.mCurrentDeviceBean.isNVRChannel() ){
            showMsgToast(
                String.format(
                    getString(R.string.device_offline),
                    mViewModel.mCurrentDeviceBean.getDeviceNickName()
                )
            )
            return
        }
        SkipActivityManage.startDeviceSettingActivity(
            requireActivity(),
            mViewModel.homeBeanMD.value,
            mViewModel.roomBeansMD.value,
            mViewModel.mCurrentDeviceBean
        )
    }
}
