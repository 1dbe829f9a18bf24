/*
 * Shared state and helpers for the playback date managers: subclasses fill result with yyyyMMdd
 * day strings for the device set by setIotId, count replies against months, and report parsed days
 * through the callback from setCallback. mLock lets subclasses serialize their reply handling.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public abstract class BasePlaybackDateManager {

    protected static final DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    protected static final DateFormat ymsdf = new SimpleDateFormat("yyyyMM");

    /**
     * A set, so a day reported twice is kept only once.
     */
    protected HashSet<String> result = new HashSet<>();

    protected ICloudVideoDateCallback callback;
    protected long checkTime = 0;
    protected int count = 0;
    protected int months = 0;
    protected String iotId;
    protected Object mLock = new Object();

    public BasePlaybackDateManager(){}

    public void setCallback(ICloudVideoDateCallback callback) {
        this.callback = callback;
    }

    public void setIotId(String iotId){
        // Clearing first keeps one device's days from being reported for the next device.
        this.result.clear();
        this.iotId = iotId;
    }


    /**
     * Parses each stored string with sdf; a string that fails to parse is skipped, and list order
     * follows the set's iteration, not the calendar.
     */
    protected ArrayList<Date> getVideoDatesByResult(){
        ArrayList<Date> list = new ArrayList<>();
        for (Iterator<String> iterator = result.iterator(); iterator.hasNext(); ) {
            try {
                String s = iterator.next();
                list.add(sdf.parse(s));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public abstract void getVideoDateByTime(long checkTime, int months, int type);


    public interface ICloudVideoDateCallback{
        void onGetVideoDates(long checkTime, ArrayList<Date> dates);
    }

}
