/*
 * Collects the days with recordings for a device over recent months and reports them once every
 * month has replied. getVideoDateByTime sends one request per month, through OwnRequestControl for
 * type 4 and the IPCManager device otherwise; each reply adds its days to result via
 * handleVideoDateStr and bumps count. When count reaches months the parsed dates go to the
 * callback.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class LvCloudVideoDateManager extends BasePlaybackDateManager{

    private final static String TAG = "LvCloudVideoDateManager";

    private static LvCloudVideoDateManager manager ;

    /**
     * Bumped on every new query; each request captures it and drops its reply if a newer query has
     * started, so stale replies touch neither count nor result.
     */
    private volatile int queryGen;

    public static LvCloudVideoDateManager getInstance(){
        if(manager == null){
            synchronized (LvCloudVideoDateManager.class){
                if(manager == null){
                    manager = new LvCloudVideoDateManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void getVideoDateByTime(long checkTime,int monthOffset,int type) {
        LogUtils.d(monthOffset+"<-月份数 查询录像日期 类型->"+type);
        this.checkTime = checkTime;
        this.count = 0;
        // result is not cleared here, so days from earlier queries stay in the set until setIotId.
        this.queryGen++;
        this.months = monthOffset;
        ArrayList<String> monthFlags = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starting one month ahead means the first decrement lands on the current month; for
        // monthOffset 3 the months queried are the current one and the two before it.
        calendar.add(Calendar.MONTH,1);
        for(int i = 0;i<monthOffset;i++){
            calendar.add(Calendar.MONTH,-1);
            Date time = calendar.getTime();
            String str = ymsdf.format(time);
            monthFlags.add(str);
            // Raw offset in seconds, without daylight saving; for UTC+8 it is 28800.
            int offsetValue = TimeZone.getDefault().getRawOffset()/1000;
            // With monthOffset 0 the loop sends nothing, so no reply arrives and the callback is
            // not called.
            checkSingleMonthStr(time,str,type, offsetValue);
        }
    }

    /**
     * Each character of recordFlags is one day, index j being day j+1, and '1' marks a recorded
     * day; flags "0110" for month M add M+"02" and M+"03".
     */
    private void handleVideoDateStr(String monthStr, String recordFlags){
        log(monthStr+"录像日期 -> "+recordFlags);
        for (int j = 0; j < recordFlags.length(); j++) {
            char a = recordFlags.charAt(j);
            if (a == '1') {
                // Pads days 1 to 9 to two digits so the string parses with sdf's yyyyMMdd.
                if(j<9){
                    result.add(monthStr+"0"+(j+1));
                }else{
                    result.add(monthStr+(j+1));
                }
            }
        }
    }

    private void checkSingleMonthStr(Date date, String monthStr, int type,int offsetValue){
        // Captured so the callbacks can tell whether this request still belongs to the latest
        // query.
        final int gen = queryGen;
        if(type==4){
            OwnRequestControl.getInstance().checkVideoDate(iotId,(int)(date.getTime()/1000),offsetValue,new NetCall(){

                @Override
                public void success(String recordFlags) {
                    if(gen!=queryGen) return;
                    count++;
                    handleVideoDateStr(monthStr,recordFlags);
                    // Fires only once all months have replied, counting failures too, so one reply
                    // that never arrives withholds the whole result.
                    if(count>=months){
                        if(callback!=null) {
                            callback.onGetVideoDates(checkTime,getVideoDatesByResult());
                        }
                    }
                }

                @Override
                public void failed(String errorMsg) {
                    LogUtils.e(errorMsg);
                    if(gen!=queryGen) return;
                    count++;
                    if(count>=months){
                        if(callback!=null) {
                            callback.onGetVideoDates(checkTime,getVideoDatesByResult());
                        }
                    }
                }
            });
        }else{
            IPCManager.getInstance()
                    .getDevice(iotId)
                    .queryMonthVideos(monthStr, new IoTCallback() {

                        @Override
                        public void onFailure(IoTRequest request, Exception e) {
                            // mLock serializes this branch's replies while they update count and
                            // result.
                            synchronized (mLock){
                                if(gen!=queryGen) return;
                                count++;
                                if(count>=months){
                                    if(callback!=null) {
                                        callback.onGetVideoDates(checkTime,getVideoDatesByResult());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResponse(IoTRequest request, IoTResponse response) {
                            synchronized (mLock){
                                if(gen!=queryGen) return;
                                count++;
                                // A reply without a readable recordFlags string is caught below,
                                // so the count still advances and the callback can still fire.
                                JSONObject data = (JSONObject) response.getData();
                                try {
                                    String recordFlags = data.getString("recordFlags");
                                    handleVideoDateStr(monthStr,recordFlags);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if(count>=months){
                                    if(callback!=null) {
                                        callback.onGetVideoDates(checkTime,getVideoDatesByResult());
                                    }
                                }
                            }
                        }
                    });
        }

    }

    private void log(String msg){
    }
}
