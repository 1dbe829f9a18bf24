/*
 * Singleton date manager that answers every query with an empty date list, after resetting the
 * shared query fields.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

public class LvCardVideoDateManager extends BasePlaybackDateManager{

    private final static String TAG = "LvCardVideoDateManager";

    private static LvCardVideoDateManager manager ;

    /**
     * First call creates the instance inside a class lock; later calls reuse it.
     */
    public static LvCardVideoDateManager getInstance(){
        if(manager == null){
            synchronized (LvCardVideoDateManager.class){
                if(manager == null){
                    manager = new LvCardVideoDateManager();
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
        // type is ignored; with result cleared, the callback always receives an empty list.
        result.clear();
        if(this.callback!=null) {
            this.callback.onGetVideoDates(checkTime,getVideoDatesByResult());
        }
    }

    private void log(String msg){
    }
}
