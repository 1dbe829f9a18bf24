/*
 * Connects devices that carry a4xData to the shared live-view base. It picks the video surface,
 * builds the player, and sends light, preset-position and settings actions to the real player
 * reached through mPlayer. Preset operations use the view model's mPresetPositionArray, indexed by
 * slot position, and push changed slots to mPresetPositionAdapter. Device results arrive through
 * callbacks, so view-model state changes only after the device replies. A failed light or delete
 * call leaves the stored state untouched.
 */
package com.aliyun.iot.ilop.herospeed.page.live.addx

import android.graphics.Point
import android.text.TextUtils
import android.view.View
import com.a4x.player.A4xVideoViewRender
import com.ai.addx.model.response.PreLocationResponse
import com.ai.addxbase.IDeviceClient
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxGLSurfaceView
import com.aliyun.iot.ilop.herospeed.bean.AddXRotationPoint
import com.aliyun.iot.ilop.herospeed.control.AddXDeviceOptViewModel
import com.aliyun.iot.ilop.herospeed.page.live.BaseLiveFragment
import com.hs.smart.a4xlib.bean.AddxCollectionBean
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager
import com.hs.smart.bean.HomeBean
import com.hs.smart.interfaces.IPresetPosition
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.AddXLivePlayer
import com.hs.smart.iotplayers.player.LongSeLivePlayer
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil

class AddXLiveFragment : BaseLiveFragment<AddXDeviceOptViewModel, AddXLivePlayer>() {


    companion object {
        @JvmStatic
        fun getInstance(): AddXLiveFragment {
            return AddXLiveFragment();
        }
    }


    override fun createRenderView(): View {
        val surfaceView: View
        // The WebRTC flag chooses the renderer: WebRTC streams draw into an A4xVideoViewRender,
        // and every other stream draws into an AddxGLSurfaceView.
        if (mViewModel.mDeviceBean.a4xData.isWebRTC) {
            surfaceView = A4xVideoViewRender(requireActivity()).apply {
                init(object : A4xVideoViewRender.IVideoRenderEvent {
                    /**
                     * 首个视频帧被渲染
                     */
                    override fun onFirstFrameRendered() {
                        LogUtils.d("积加：渲染第一帧")
                        // The loading overlay is cleared only when a frame has actually been
                        // rendered, not when the stream starts.
                        mPlayerView?.dismissLoading(LongSePlayState.ON_READY)
                    }

                    /**
                     * 渲染的视频帧分辨率发生变化
                     */
                    override fun onFrameResolutionChanged(
                        videoWidth: Int,
                        videoHeight: Int,
                        rotationDegree: Int
                    ) {
                        LogUtils.d("积加：分辨率更改 $videoWidth*$videoHeight ratation:$rotationDegree")
                    }

                })
                setDisableCropFrame(true)
            }

        } else {
            surfaceView = AddxGLSurfaceView(requireActivity())
        }

        return surfaceView
    }

    override fun createPlayer(deviceBean: HomeBean.DeviceBean, renderView: View): LongSeLivePlayer<AddXLivePlayer> {
        // renderView is not handed to the player, which is built from deviceBean alone.
        return LongSeLivePlayer<AddXLivePlayer>(deviceBean)
    }

    /**
     * 开关灯
     */
    override fun openOrCloseLight() {
        // Only a lightStatus of 1 counts as on, so any other value targets on. For example,
        // lightStatus 2 gives targetStatus true, and lightStatus 1 gives false.
        val targetStatus = (if (mViewModel.lightStatus == 1) 0 else 1) == 1
        showProgressDialog()
        // The progress dialog is closed on every reply, whether or not the call succeeded.
        mPlayer?.getRealPlayer()?.setWhiteLight(targetStatus) { code ->
            dismissProgressDialog()
            if (code) {
                // Success stores 1 for on and 2 for off, so off is kept as 2 rather than 0. On
                // failure lightStatus keeps its old value.
                mViewModel.lightStatus = if (targetStatus) 1 else 2
            }
        }
    }

    /**
     * Move tracking has no action for these devices.
     */
    override fun openOrCloseMoveTrack() {}

    /**
     * 获取预设位置列表
     */
    override fun getPresetPositionList(callback: (Array<IPresetPosition?>) -> Unit) {
        mPlayer?.getRealPlayer()?.getPreLocationPoints(mViewModel.mDeviceBean.a4xData.serialNumber, object : IDeviceClient.ResultListener<List<PreLocationResponse.DataBean.PreLocationBean>> {
            override fun onResult(
                responseMessage: IDeviceClient.ResponseMessage,
                result: List<PreLocationResponse.DataBean.PreLocationBean>?
            ) {
                // The shared array is filled in place. Slots absent from the reply keep their
                // earlier contents, and the same array object is passed to the callback.
                val array: Array<IPresetPosition?> = mViewModel.mPresetPositionArray
                result?.let {
                    for (item in it) {
                        if (!TextUtils.isEmpty(item.rotationPointName)) {
                            // rotationPointName holds JSON whose position picks the slot and whose
                            // name becomes the preset name.
                            val rotationPoint: AddXRotationPoint = GsonUtil.jsonToObject(item.rotationPointName, AddXRotationPoint::class.java)
                            // Positions at or past the array size are dropped; with 6 slots, a
                            // position of 6 is skipped.
                            if (rotationPoint.position < array.size) {
                                array[rotationPoint.position] = AddxCollectionBean().apply {
                                    presetName = rotationPoint.name
                                    data = item
                                }
                            }
                        }
                    }
                }
                // The callback is invoked even when result is null, and then receives the array
                // unchanged.
                callback.invoke(array)
            }
        })
    }

    /**
     * 添加预设位置
     */
    override fun addPresetPosition(
        positionIndex: Int,
        positionName: String
    ) {
        mPlayer?.getRealPlayer()?.addPresetPosition(positionIndex, positionName, mViewModel.mDeviceBean.a4xData.serialNumber) {
            // Only an existing AddxCollectionBean slot takes the device's reply as its data. An
            // empty slot or a slot of another type is left as it is, and the adapter is not told.
            if (positionIndex < mViewModel.mPresetPositionArray.size) {
                mViewModel.mPresetPositionArray[positionIndex]?.let { item ->
                    if (item is AddxCollectionBean) {
                        item.data = it
                        mPresetPositionAdapter?.updatePosition(positionIndex, item)
                    }
                }
            }
        }
    }

    /**
     * 删除预设位置
     */
    override fun deletePresetPosition(positionIndex: Int) {
        // Out-of-range indexes and empty slots return here before any device call is made.
        if (positionIndex >= mViewModel.mPresetPositionArray.size) return
        val preset = mViewModel.mPresetPositionArray[positionIndex] ?: return
        mPlayer?.getRealPlayer()?.deletePreLocationPoint(mViewModel.mDeviceBean.a4xData.serialNumber, preset.id) { code ->
            dismissProgressDialog()
            if (code) {
                // An id of 0 marks the slot empty (AddxCollectionBean.exist), so it shows as free.
                preset.id = 0
                preset.positionImageUrl = ""
                mPresetPositionAdapter?.updatePosition(positionIndex, preset)
            } else {
                showMsgToast(com.hs.smart.a4xlib.R.string.player_operate_failure)
            }
        }
    }

    /**
     * 移动到预设位置
     */
    override fun moveToPresetPosition(positionIndex: Int, presetPosition: IPresetPosition) {
        if (positionIndex >= mViewModel.mPresetPositionArray.size) return
        val preset = mViewModel.mPresetPositionArray[positionIndex] ?: return
        if (preset !is AddxCollectionBean) return
        // The target is the coordinate stored in the slot found by positionIndex; presetPosition
        // itself is not read.
        mPlayer?.getRealPlayer()?.moveToPresetPosition(preset.data.coordinate)
    }

    /**
     * 跳转到设置界面
     */
    override fun gotoDeviceSettingPage() {
        // The settings page uses mCurrentDeviceBean, while the light and preset calls use
        // mDeviceBean.
        AddxDeviceSettingManager.getInstance().startSettingPage(requireActivity(), mViewModel.mCurrentDeviceBean.a4xData)
    }

    override fun getVideoRatio(): Point {
        // Doorbells use a 4:3 frame, and all other devices use 16:9.
        return if (mViewModel.mCurrentDeviceBean.a4xData.isDoorbell) {
            Point(4, 3)
        } else {
            Point(16, 9)
        }
    }
}
