/*
 * Loads a page of recordings for a device by first asking checkStorageType which backend holds
 * them, then querying that backend and publishing to the LiveData inherited from
 * BaseCloudViewModel. Storage type 1 queries the device through IPCManager and gets back a wrapper
 * that also carries paging state. Any other type calls OwnRequestControl, whose JSON list is
 * expanded so each recording is followed by entries for its alarms. Errors go to mNetErrorMD and
 * results go to mVideoListMD.
 */
package com.aliyun.iot.ilop.herospeed.page.live.viewmodel

import com.ai.addxbase.R
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl
import com.aliyun.iot.ilop.herospeed.http.NetCall
import com.aliyun.iot.ilop.herospeed.page.bean.LvCloudVideoWrapper
import com.aliyun.iot.ilop.herospeed.page.bean.OwnCloudFileBean
import com.aliyun.iotx.linkvisual.IPCManager
import com.google.gson.reflect.TypeToken
import com.hs.smart.bean.HomeBean
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo
import com.hs.smart.projectutils.log.LogUtils
import com.hs.smart.util.GsonUtil

class LongSeCloudViewModel(val deviceBean: HomeBean.DeviceBean): BaseCloudViewModel(deviceBean) {
    override fun getVideoList(recordType:Int,startTime:Long,endTime:Long,page:Int,pageSize:Int,iotId:String){
        checkStorageType { storageType ->
            when(storageType){
            //存储类型：p2p
                1->{
                    val linkIPC = IPCManager.getInstance().getDevice(deviceBean.iotId)
                    // Start and end times are converted from milliseconds to whole seconds as Int
                    // before the query.
                    linkIPC.queryVideoLst(0,(startTime/1000).toInt(),(endTime/1000).toInt(),recordType,page,pageSize,object :IoTCallback{
                        override fun onFailure(request: IoTRequest?, e: Exception?) {
                            // Falls back to the generic network_error string when the exception or
                            // its message is null.
                            mNetErrorMD.postValue(e?.message?: HSApplication.getInstance().getString(R.string.network_error))
                        }

                        override fun onResponse(request: IoTRequest?, ioTResponse: IoTResponse?) {
                            // Only a non-null response with code 200 is parsed; anything else,
                            // including null, reports network_error and posts no list.
                            if(ioTResponse!=null && ioTResponse.code==200){
                                val lvCloudVideoWrapper = GsonUtil.jsonToObject(
                                    ioTResponse.data.toString(),
                                    LvCloudVideoWrapper::class.java
                                )
                                // Splits the wrapper into the page of videos, whether another page
                                // exists, and the begin time for the next request; mNextValid is
                                // assigned directly rather than posted.
                                val (dataList ,isValid,nextBeginTime)=lvCloudVideoWrapper
                                mVideoListMD.postValue(dataList.toMutableList<ICloudVideo>())
                                mNextBeginTime.postValue(nextBeginTime)
                                mNextValid = isValid
                            }else{
                                mNetErrorMD.postValue(HSApplication.getInstance().getString(R.string.network_error))
                            }
                        }

                    },"2.1.3")
                }
            //存储类型：自有云存
                else->{
                    OwnRequestControl.getInstance().getOwnDeviceCloudRecord(deviceBean.iotId,(startTime/1000).toInt(),(endTime/1000).toInt(),0,object:NetCall{
                        override fun success(data: String) {
                            val itemType = object : TypeToken<ArrayList<OwnCloudFileBean>>() {}.type
                            val cloudListTemp = GsonUtil.jsonToObject(
                                data,
                                itemType
                            ) as List<OwnCloudFileBean>?
                            cloudListTemp?.let {

                                val videoList :MutableList<ICloudVideo> = ArrayList(it.size)
                                cloudListTemp.forEach { ksyCloudVideo ->
                                    //先把整个云存添加进去
                                    videoList.add(ksyCloudVideo)
                                    //不为空才添加
                                    if (ksyCloudVideo.bj_list!=null && ksyCloudVideo.bj_list.isNotEmpty()){
                                        ksyCloudVideo.bj_list.forEach { alarmType->
                                            val childSlot=OwnCloudFileBean()
                                            childSlot.tags=""+alarmType.type
                                            childSlot.real_slot_time=alarmType.start_time
                                            childSlot.ts_start_time=alarmType.start_time
                                            childSlot.ts_end_time=alarmType.end_time
                                            childSlot.video_thumb=alarmType.video_thumb
                                            childSlot.recordType=1
                                            videoList.add(childSlot)
                                        }

                                    }
                                }
                                // Sorts descending by beginTimeInMs, e.g. entries at 5000 and 3000
                                // ms come out as 5000 then 3000, which replaces the
                                // parent-then-children insertion order.
                                videoList.sortWith { o1, o2 -> o2.beginTimeInMs.compareTo(o1.beginTimeInMs)  }
                                mVideoListMD.postValue(videoList)
                            }
                        }

                        override fun failed(error: String) {

                            LogUtils.e(error)
                            // A "Canceled" error is logged but not posted, so a cancelled request
                            // shows no error.
                            if("Canceled"==error)return
                            mNetErrorMD.postValue(error)
                        }

                    })
                }
            }
        }
    }
}
