/*
 * Singleton date manager whose query finds no dates: each call resets the shared query state and
 * reports an empty list to the callback straight away.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

public class AddxCloudVideoDateManager extends BasePlaybackDateManager{

    private final static String TAG = "AddxCloudVideoDateManager";

    private static AddxCloudVideoDateManager manager ;

    /**
     * Lazily builds one shared instance inside a class lock; every later call returns it.
     */
    public static AddxCloudVideoDateManager getInstance(){
        if(manager == null){
            synchronized (AddxCloudVideoDateManager.class){
                if(manager == null){
                    manager = new AddxCloudVideoDateManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void getVideoDateByTime(long checkTime, int months, int type) {
        this.checkTime = checkTime;
        this.count = 0;
        this.months = months;
        // The months and type arguments play no part in the result, which is empty once the set is
        // cleared.
        result.clear();
        if(this.callback!=null) {
            this.callback.onGetVideoDates(checkTime,getVideoDatesByResult());
        }
    }

    private void log(String msg){
    }
}
