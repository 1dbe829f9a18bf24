/*
 * Loads one page of cloud recordings for a device through the ADDX SDK and turns each returned
 * RecordBean into a VideoInfo the player layer can list. getVideoList builds a VideoConfig from
 * the time range and page, then sends it asynchronously. The result callback fills the
 * mVideoListMD and mNetErrorMD LiveData inherited from BaseCloudViewModel. Timestamps are
 * converted between milliseconds and seconds at both ends, and each record's first tag decides its
 * intelligentTypeList code.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import android.text.TextUtils
import com.ai.addx.model.RecordBean
import com.ai.addxbase.ADDXDevice
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.VideoConfig
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.bean.VideoInfo
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo
import com.hs.smart.iotplayers.player.success
import java.text.SimpleDateFormat

class AddXCloudViewModel (val deviceBean: HomeBean.DeviceBean): BaseCloudViewModel(deviceBean){

    override fun getVideoList(recordType:Int,startTime:Long,endTime:Long,page:Int,pageSize:Int,iotId:String){
        // Times arrive in milliseconds and are sent in seconds; the index window is computed per
        // page, e.g. page 2 with pageSize 20 asks for indices 40 to 60.
        var mVideoConfig = VideoConfig.Builder(startTime/1000,endTime/1000)
            .filterWithSerialNumber(arrayListOf(iotId)).withVideoIndex(page * pageSize, (page + 1) * pageSize)
        ADDXDevice.getInstance().queryVideoList(mVideoConfig.build(), object : IDeviceClient.ResultListener<List<RecordBean>> {
            override fun onResult(response: IDeviceClient.ResponseMessage, data: List<RecordBean>?) {
                // Loading is dismissed on every reply, success or failure.
                dismissLoading()
                var videoList = arrayListOf<ICloudVideo>()
                if (!response.success()) {
                    mNetErrorMD.postValue(response.responseMessage)
                } else {
                    data?.let {
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        for (recordBean in it) {
                            val info = VideoInfo()
                            // The identifier comes from the device bean's serial number, not from
                            // the iotId argument used in the query filter.
                            info.iotId = deviceBean.a4xData.serialNumber
                            // 设备类型 ‘1001’ 摄像头
                            info.type = 1001
                            info.fileName = recordBean.videoUrl
                            info.streamType = 0
                            info.fileSize = recordBean.fileSize.toLong()
                            info.recordType = 1
                            // Record timestamp and period are in seconds and are scaled to
                            // milliseconds before formatting, e.g. timestamp 100 and period 30
                            // give an end time 130000 ms after the epoch.
                            info.beginTime = formatter.format(recordBean.timestamp * 1000)
                            info.endTime =  formatter.format(recordBean.timestamp * 1000 + recordBean.period * 1000L)
                            info.snapshotUrl = recordBean.imageUrl
                            info.tags = ""
                            // ADDX标签需要特殊处理 pet,person,vehicle,package
                            var tags = recordBean.tags
                            if (!TextUtils.isEmpty(tags)) {
                                // 1.多个标签时取第一个并去除首尾空格
                                try {
                                    // With several comma-separated tags only the first is kept for
                                    // mapping, e.g. "pet, person" becomes "pet"; a single tag is
                                    // compared as is, without trimming.
                                    if (tags.contains(",")){
                                        tags.split(",").toTypedArray().let {
                                            tags = it[0].trim { ch -> ch <= ' ' }
                                        }
                                    }
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }
                                // 2.把tag做映射
                                info.tags = recordBean.tags
                                // Known tag values map to fixed type codes; any other non-empty
                                // tag falls back to "-2", the same as an empty tag.
                                if ("pet" == tags) {
                                    info.intelligentTypeList = "11500"
                                } else if ("person" == tags) {
                                    info.intelligentTypeList = "3"
                                } else if ("vehicle" == tags || "vehicle_enter" == tags || "vehicle_held_up" == tags ||"vehicle_out"==tags) {
                                    info.intelligentTypeList = "600001"
                                } else if ("package" == tags || "package_drop_off" == tags || "package_pick_up" == tags || "package_exist"==tags) {
                                    info.intelligentTypeList = "600002"
                                }else{
                                    info.intelligentTypeList = "-2"
                                    info.recordType = 1
                                }
                            }else{
                                info.intelligentTypeList = "-2"
                                info.recordType = 1
                            }
                            videoList.add(info)
                        }
                    }
                }
                // Posted on both paths, so a failed or null-data reply also delivers an empty list
                // after the error.
                mVideoListMD.postValue(videoList)
            }

        })
    }
}
