/*
 * Loads operation-log rows from the local database on a background thread, ten at a time. Each row
 * goes into one list, and a TitleOperate header is added the first time a calendar day appears.
 * The merged list is kept sorted newest first. mOperateList, mOperateDayList and the read offset
 * mDbPage are shared, and the code changes them under lock. Listener callbacks are posted to the
 * main thread. loadData(true) clears everything and starts from offset 0, while loadData(false)
 * appends the next batch.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.hs.smart.iotplayers.db.OperateLog;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 将本地数据存储起来
 */

public class OperateUtil {
    private static OperateUtil ourInstance;
    /**
     * Reset to 0 by clearData and loadData(true). deleteAllData leaves it unchanged.
     */
    private int mDbPage = 0;
    private int mDbMaxSize = MAX_SIZE_FOR_PAGE;
    /**
     * As a compile-time constant, this can be referenced by mDbMaxSize above its declaration.
     */
    private static final int MAX_SIZE_FOR_PAGE = 10;
    private Object lock = new Object();
    private Handler handler = new Handler(Looper.getMainLooper());

    public static OperateUtil getInstance() {
        if (ourInstance == null) {
            ourInstance = new OperateUtil();
        }
        return ourInstance;
    }

    public void clearData() {
        synchronized (lock) {
            mOperateDayList.clear();
            mOperateList.clear();
            mDbPage = 0;
        }
    }

    private void reset() {
        mDbMaxSize = MAX_SIZE_FOR_PAGE;
    }

    private List<OperateLog> mOperateDayList = new ArrayList<>();

    private List<OperateLog> mOperateList = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Background loads modify it under lock.
     */
    public List<OperateLog> getOperateData() {
        return mOperateList;
    }

    public void setOperateDataListener(OperateDataListener mOperateDataListener) {
        this.mOperateDataListener = mOperateDataListener;
    }

    private OperateDataListener mOperateDataListener;

    public interface OperateDataListener {

        /**
         * 加载数据成功后
         * @param pos
         */
        void onDataChanged(int pos);

        /**
         * 加载数据失败
         * @param errorCode
         * @param error
         */
        void onError(int errorCode, String error);

        /**
         * 删除完成后回调
         * @param operateLog
         */
        void onDelete(OperateLog operateLog);

        void finishLoad();
    }

    /**
     * The clear happens on the caller's thread before the loader thread starts, so the new load
     * begins from offset 0 with empty lists.
     */
    public void loadData(final boolean remote) {

        if (remote) {
            synchronized (lock) {
                mOperateList.clear();
                mOperateDayList.clear();
                mDbPage = 0;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // One load at a time, so a clear never lands between its rows.
                synchronized (lock) {
                    loadLocalData();
                }
            }
        }).start();

    }

    /**
     * Deletes every row on a worker thread, then empties both in-memory lists and asks the
     * listener to refresh everything.
     */
    public void deleteAllData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OperateDBTable.deleteAll();
                synchronized (lock) {
                    mOperateList.clear();
                    mOperateDayList.clear();
                }
                notifyMedia(-1);
            }
        }).start();
    }

    private void loadLocalData() {
        // mDbPage counts rows read, not pages: the next query skips exactly the rows already read.
        int position = mDbPage;
        LogUtils.d("loadLocalData -- 1 --- " + position + "---" + mDbMaxSize);
        // The loader thread already holds lock here. If the callback runs on that same thread, the
        // inner synchronized blocks re-enter at once, since Java monitors are reentrant.
        OperateDBTable.queryLog(mDbMaxSize, position, new DBHelper.QueryListener<OperateLogBean>() {
            @Override
            public List<OperateLogBean> queryOk(Cursor cursor) {
                reset();
                while (cursor.moveToNext()) {
                    OperateLogBean bean = OperateLogBean.readByDB(cursor);
                    mDbPage += 1;
                    synchronized (lock) {
                        mOperateList.add(bean);
                        // Called after the row is added, and returns a header only when the row's
                        // day has none yet. Example: if the first row dated the 5th arrives after
                        // rows dated the 6th, a header for the 5th is added then.
                        OperateLog operateLog = addTitle(bean);
                        if (operateLog != null) {
                            mOperateList.add(operateLog);
                        }
                    }
                }
                // Sorts the whole merged list, so a batch that holds older rows still ends up in
                // newest-first order.
                synchronized (lock) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mOperateList.sort(comparator);
                    } else {
                        Collections.sort(mOperateList, comparator);
                    }
                }
                // -1 tells the listener to refresh the whole list rather than one position.
                notifyMedia(-1);
                notifyLoadFinish();
                return null;
            }

            @Override
            public void error() {
                // A failed query only ends the loading state; the lists and offset stay as they
                // were.
                reset();
                notifyLoadFinish();
            }
        });
    }

    private void notifyLoadFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The page drops the listener when it closes, maybe before a load ends.
                if (mOperateDataListener != null) {
                    mOperateDataListener.finishLoad();
                }
            }
        });
    }

    private void notifyMedia(final int pos) {
        LogUtils.d("debug photos notifyMedia");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mOperateDataListener != null) {
                    mOperateDataListener.onDataChanged(pos);
                }
            }
        });
    }

    /**
     * Orders by operateTime descending and treats null entries as equal. Equal times keep their
     * insertion order, since List.sort and Collections.sort are stable.
     */
    private Comparator<? super OperateLog> comparator = new Comparator<OperateLog>() {
        @Override
        public int compare(OperateLog o1, OperateLog o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o1.operateTime() == o2.operateTime()) {
                return 0;
            } else if (o1.operateTime() > o2.operateTime()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Scans the headers in order to check whether the row's day is already covered. It returns the
     * new header, which has also been added to mOperateDayList, or null when the day is already
     * covered.
     */
    private OperateLog addTitle(OperateLog media) {
        TitleOperate item = null;
        if (mOperateDayList.isEmpty()) {//说明是第一项
            item = new TitleOperate(getDayTimeForEnd(media.operateTime()));
            mOperateDayList.add(item);
        } else {
            boolean isDayTime = false;
            for (OperateLog o : mOperateDayList) {
                //该天已经有标题
                if (isSameDayTime(o.operateTime(), media.operateTime())) {
                    isDayTime = true;
                    break;
                }
            }
            if (!isDayTime) {
                item = new TitleOperate(getDayTimeForEnd(media.operateTime()));
                mOperateDayList.add(item);
            }
        }

        return item;
    }

    /**
     * Day header mixed in with the real rows. Its time is the end of its day, so the descending
     * sort puts it above every row of that day, and getOperateType returns -1.
     */
    public class TitleOperate implements OperateLog {
        private long time;

        public TitleOperate(long time) {
            this.time = time;
        }

        @Override
        public long operateTime() {
            return time;
        }

        @Override
        public int getOperateType() {
            return -1;
        }
    }

    /**
     * 是不是同一天时间
     *
     * @param date1
     * @param date2
     */
    private boolean isSameDayTime(long date1, long date2) {
        // Two times are on the same day when both YEAR and DAY_OF_YEAR match in the default time
        // zone.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(date1);
        calendar2.setTimeInMillis(date2);
        return calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * 将日期时间返回该天的最后时间
     *
     * @param curTime
     */
    private long getDayTimeForEnd(long curTime) {
        // Milliseconds are not cleared, so 08:15:30.250 becomes 23:59:59.250 on the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

}
