/*
 * Card video fragment that gives the base fragment an AddX player for the current device and a
 * render view that depends on the device's WebRTC flag. On WebRTC devices, the first rendered
 * frame clears the loading state. The fragment also sets the aspect ratio to 4:3 for doorbells and
 * 16:9 for other devices. It updates the time label and ruler from the player's position and
 * reports a raw time offset of zero.
 */
package com.aliyun.iot.ilop.herospeed.page.live.addx

import android.graphics.Point
import android.view.View
import com.a4x.player.A4xVideoViewRender
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxGLSurfaceView
import com.aliyun.iot.ilop.herospeed.page.live.BaseCardVideoFragment
import com.hs.smart.iotplayers.enums.LongSePlayState
import com.hs.smart.iotplayers.player.AddXCardPlayer
import com.hs.smart.iotplayers.player.interfaces.ILongSeCardPlayer
import com.hs.smart.projectutils.log.LogUtils

class AddXCardVideoFragment : BaseCardVideoFragment() {
    companion object {
        @JvmStatic
        fun getInstance(): AddXCardVideoFragment {
            return AddXCardVideoFragment()
        }
    }



    override fun initView() {
        super.initView()
    }

    override fun createPlayer(): ILongSeCardPlayer = AddXCardPlayer(mViewModel.mCurrentDeviceBean)



    override fun createRenderView(): View {
        // The WebRTC flag comes from mDeviceBean, while the player and the ratio use
        // mCurrentDeviceBean.
        return if (mViewModel.mDeviceBean.a4xData.isWebRTC){
            val a4xSurfaceView = A4xVideoViewRender(requireActivity())
            a4xSurfaceView.init(object : A4xVideoViewRender.IVideoRenderEvent{
                override fun onFirstFrameRendered() {
                    LogUtils.d("积加：渲染第一帧")
                    // The loading view is dismissed with ON_READY only after a frame is actually
                    // drawn. A null binding skips the call.
                    mViewBinding?.playViewContainer?.dismissLoading(LongSePlayState.ON_READY)
                }

                override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
                    LogUtils.d("积加：分辨率更改 ${width}*${height} ratation:${rotation}")
                }

            })
            a4xSurfaceView.setDisableCropFrame(true)
            a4xSurfaceView
        }else{
            AddxGLSurfaceView(requireActivity())
        }
    }


    override fun getVideoRatio(): Point {
        val doorbell = mViewModel.mCurrentDeviceBean.a4xData.isDoorbell
        return if (doorbell){
            Point(4, 3)
        } else {
            Point(16, 9)
        }
    }

    override fun updateTimeRuler() {
        mViewBinding?.apply {
            // With no player, or no position, the time falls back to 0L, and both the label and
            // the ruler show that value.
            val time = mPlayer?.currentPlayingPosition?:0L
            currentTimeTv.text = mSimpleDateFormat.format(time)
            timeRuler.setCurrentTime(time)
        }
    }

    override fun getTimeRawOffset(): Int {
        return 0
    }

}
