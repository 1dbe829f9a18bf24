/*
 * Keeps one row per day in flow_compute that tracks this app's network traffic. updateFlowData
 * reads the app uid's cumulative byte counters, from TrafficStats or, when that reports -1, from
 * /proc/uid_stat. It turns the change since the stored counters into an increment and adds it to
 * the mobile or Wi-Fi totals. Rows are keyed by getDayTime, the local midnight in seconds, so the
 * first call of a day inserts and later calls update that day's row. The two updateFlowMaxSize
 * methods adjust the day's max_Bytes and tips_size against TrafficLimitUtil's max, and
 * deleteOldFlowData drops other days.
 */
package com.hs.smart.iotplayers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.TrafficStats;

import com.hs.smart.iotplayers.bean.Flow;
import com.hs.smart.iotplayers.utils.TrafficLimitUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 * Flow 表名 flow_compute
 *
 */

public class FlowDBTable {
    /**
     * Monitor held around each update by time_date in the three writing methods; inserts, deletes
     * and queries do not take it, and updateFlowData also holds the class monitor because it is
     * static synchronized.
     */
    private static Object lock = new Object();

    /**
     * 流量表
     * id                      主键id
     * UidRxBytes              TrafficStats.getUidRxBytes(app.uid);
     * UidTxBytes
     * wifi_RxBytes
     * wifi_TxBytes
     * mobile_RxBytes
     * mobile_TxBytes
     */

    private static final String FLOW_COMPUTE = "flow_compute";

    /**
     * 创建流量表 的单条语句
     */

    public static final String FLOW_COMPUTE_TABLE = "create table if not exists " +
            FLOW_COMPUTE + "(id integer primary key autoincrement not null," +
            "UidRxBytes integer ," +
            "UidTxBytes integer ," +
            "wifi_RxBytes integer ," +
            "wifi_TxBytes integer ," +
            "mobile_RxBytes integer ," +
            "mobile_TxBytes integer ," +
            "max_Bytes integer ," +
            "tips_size integer ," +
            "time_date integer ," +
            "time integer)";

    /**
     * Called repeatedly during a day: each call banks the bytes counted since the previous call
     * into the bucket chosen by networkType and stores the current raw counters for the next call.
     */
    public static synchronized Flow updateFlowData(int networkType, Context context) throws Exception {
        long dayTime = getDayTime();
        // Newest row first, so flows.get(0) below is the latest record for today.
        List<Flow> flows = DBHelper.getInstance().query("select * from " + FLOW_COMPUTE + " where time_date = ? order by id desc", new String[]{dayTime + ""}, new DBHelper.QueryListener<Flow>() {
            @Override
            public List<Flow> queryOk(Cursor cursor) {
                List<Flow> flows = new ArrayList<>();
                // A null cursor yields an empty list, which the code below handles like a day with
                // no row.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Flow flow = new Flow();
                        flow.setUidRxBytes(cursor.getLong(cursor.getColumnIndex("UidRxBytes")));
                        flow.setUidTxBytes(cursor.getLong(cursor.getColumnIndex("UidTxBytes")));
                        flow.setWifi_RxBytes(cursor.getLong(cursor.getColumnIndex("wifi_RxBytes")));
                        flow.setWifi_TxBytes(cursor.getLong(cursor.getColumnIndex("wifi_TxBytes")));
                        flow.setMobile_RxBytes(cursor.getLong(cursor.getColumnIndex("mobile_RxBytes")));
                        flow.setMobile_TxBytes(cursor.getLong(cursor.getColumnIndex("mobile_TxBytes")));
                        flow.setMax_Bytes(cursor.getLong(cursor.getColumnIndex("max_Bytes")));
                        flow.setTips_size(cursor.getInt(cursor.getColumnIndex("tips_size")));
                        flow.setTime_date(cursor.getLong(cursor.getColumnIndex("time_date")));
                        flow.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        flows.add(flow);
                    }
                }
                return flows;
            }

            // Query failures are not handled here; a null or empty result leads to an insert
            // below.
            @Override
            public void error() {

            }
        });

        int uid = context.getApplicationInfo().uid;
        long UidRxBytes = TrafficStats.getUidRxBytes(uid);
        long UidTxBytes = TrafficStats.getUidTxBytes(uid);
        // -1 is TrafficStats' unsupported value; either side failing switches both to the /proc
        // readers, which return 0 when their file can't be read.
        if (UidRxBytes == -1 || UidTxBytes == -1) {
            UidRxBytes = getRxBytesManual(uid);
            UidTxBytes = getTxBytesManual(uid);
        }
        Flow todayFlow = null;
        ContentValues values = new ContentValues();
        // First call of the day: the raw counters become the baseline and no traffic is counted
        // yet, since there is nothing to subtract them from.
        if (flows == null || flows.size() == 0) {
            values.put("UidRxBytes", UidRxBytes);
            values.put("UidTxBytes", UidTxBytes);
            values.put("wifi_RxBytes", 0L);
            values.put("wifi_TxBytes", 0L);
            values.put("mobile_RxBytes", 0L);
            values.put("mobile_TxBytes", 0L);
            // The day's threshold starts at the currently configured maximum.
            values.put("max_Bytes", TrafficLimitUtil.getInstance().getMax());
            values.put("tips_size", 0);
        } else {
            Flow flow = flows.get(0);
            todayFlow = flow;
            long storedUidRxBytes = flow.getUidRxBytes();
            long storedUidTxBytes = flow.getUidTxBytes();
            // The stored counters are always the current raw readings, so the next call measures
            // from this point.
            values.put("UidRxBytes", UidRxBytes);
            values.put("UidTxBytes", UidTxBytes);
            // 获取增量值
            long deltaRxBytes = UidRxBytes - storedUidRxBytes;
            // Example: stored 5000 and current 5800 give a delta of 800, which is added below
            // while 5800 is saved as the new counter.
            long deltaTxBytes = UidTxBytes - storedUidTxBytes;
            // 重启手机后流量记数会重置，此时增量取当前记数
            if (deltaRxBytes < 0L) {
                // Example: stored 1000 and current 300 save 300 as the counter and use 300 as the
                // increment.
                values.put("UidRxBytes", UidRxBytes);
            } else {
                // From here on UidRxBytes holds the increment, not the raw counter.
                UidRxBytes = deltaRxBytes;
            }
            // Same reset rule for sent bytes: a negative delta means the counter restarted, so the
            // whole current count is the increment.
            if (deltaTxBytes < 0L) {
                values.put("UidTxBytes", UidTxBytes);
            } else {
                UidTxBytes = deltaTxBytes;
            }
            // 保证使用数据与计算数据是一致的
            if ((2 & networkType) != 0) {
                // Reached when networkType has the bit with value 2 set; every other value,
                // including 0, goes to the Wi-Fi totals.
                values.put("mobile_RxBytes", flow.getMobile_RxBytes() + UidRxBytes);
                values.put("mobile_TxBytes", flow.getMobile_TxBytes() + UidTxBytes);
                // todayFlow gets the new mobile totals so the returned object matches what is
                // written.
                if (todayFlow != null) {
                    // todayFlow is the same object as flow, so the values above must be read
                    // before these setters run; doing it the other way round would add the
                    // increment twice.
                    todayFlow.setMobile_RxBytes(todayFlow.getMobile_RxBytes() + UidRxBytes);
                    todayFlow.setMobile_TxBytes(todayFlow.getMobile_TxBytes() + UidTxBytes);
                }
            } else {
                // In this branch the returned object keeps the stored Wi-Fi totals; only the row
                // written gets the increment.
                values.put("wifi_RxBytes", flow.getWifi_RxBytes() + UidRxBytes);
                values.put("wifi_TxBytes", flow.getWifi_TxBytes() + UidTxBytes);
            }
        }

        // Both insert and update carry the day key and the time of this write.
        values.put("time_date", dayTime);
        values.put("time", System.currentTimeMillis());

        if (flows == null || flows.size() == 0) {
            DBHelper.getInstance().insert(FLOW_COMPUTE, values);
        } else {
            synchronized (lock) {
                // Updates every row whose time_date is today, not only the newest one.
                DBHelper.getInstance().update(FLOW_COMPUTE, values, " time_date = ? ", new String[]{String.valueOf(dayTime)});
            }
        }
        // Null on the day's first call; otherwise the stored row with any mobile increment
        // applied.
        return todayFlow;
    }

    /**
     * 更新流量上限字段 max_bytes
     * 这个值在正常情况下是不变的，单当本月流量到达设定值，重新设置时需要修改一下
     */
    public void updateFlowMaxSize(boolean isLater) {
        // Reads today's newest row and raises its threshold by one more configured maximum, also
        // updating the reminder counter.
        long dayTime = getDayTime();
        List<Flow> flows = DBHelper.getInstance().query("select * from " + FLOW_COMPUTE + " where time_date = ? order by id desc", new String[]{dayTime + ""}, new DBHelper.QueryListener<Flow>() {
            @Override
            public List<Flow> queryOk(Cursor cursor) {
                List<Flow> flows = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Flow flow = new Flow();
                        flow.setUidRxBytes(cursor.getLong(cursor.getColumnIndex("UidRxBytes")));
                        flow.setUidTxBytes(cursor.getLong(cursor.getColumnIndex("UidTxBytes")));
                        flow.setWifi_RxBytes(cursor.getLong(cursor.getColumnIndex("wifi_RxBytes")));
                        flow.setWifi_TxBytes(cursor.getLong(cursor.getColumnIndex("wifi_TxBytes")));
                        flow.setMobile_RxBytes(cursor.getLong(cursor.getColumnIndex("mobile_RxBytes")));
                        flow.setMobile_TxBytes(cursor.getLong(cursor.getColumnIndex("mobile_TxBytes")));
                        flow.setMax_Bytes(cursor.getLong(cursor.getColumnIndex("max_Bytes")));
                        flow.setTips_size(cursor.getInt(cursor.getColumnIndex("tips_size")));
                        flow.setTime_date(cursor.getLong(cursor.getColumnIndex("time_date")));
                        flow.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        flows.add(flow);
                    }
                }
                return flows;
            }

            @Override
            public void error() {

            }
        });
        // With no row for today nothing is written.
        if (flows == null || flows.size() == 0) {
            return;
        }
        Flow flow = flows.get(0);

        ContentValues values = new ContentValues();
        // Example: stored 500 MB and a configured max of 500 MB give a new threshold of 1000 MB.
        values.put("max_Bytes", flow.getMax_Bytes() + TrafficLimitUtil.getInstance().getMax());
        // isLater resets the counter to 0; otherwise it goes up by one, e.g. 2 becomes 3.
        values.put("tips_size", isLater ? 0 : (flow.getTips_size() + 1));
        synchronized (lock) {
            DBHelper.getInstance().update(FLOW_COMPUTE, values, " time_date = ? ", new String[]{String.valueOf(dayTime)});
        }
    }

    /**
     * 当服务开启时，自动更新流量上限值
     */
    public static void updateFlowMaxSize() {
        // Brings today's threshold in line with the configured maximum when the service starts.
        long max = TrafficLimitUtil.getInstance().getMax();
        long dayTime = getDayTime();
        List<Flow> flows = DBHelper.getInstance().query("select * from " + FLOW_COMPUTE + " where time_date = ? order by id desc", new String[]{dayTime + ""}, new DBHelper.QueryListener<Flow>() {
            @Override
            public List<Flow> queryOk(Cursor cursor) {
                List<Flow> flows = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Flow flow = new Flow();
                        flow.setUidRxBytes(cursor.getLong(cursor.getColumnIndex("UidRxBytes")));
                        flow.setUidTxBytes(cursor.getLong(cursor.getColumnIndex("UidTxBytes")));
                        flow.setWifi_RxBytes(cursor.getLong(cursor.getColumnIndex("wifi_RxBytes")));
                        flow.setWifi_TxBytes(cursor.getLong(cursor.getColumnIndex("wifi_TxBytes")));
                        flow.setMobile_RxBytes(cursor.getLong(cursor.getColumnIndex("mobile_RxBytes")));
                        flow.setMobile_TxBytes(cursor.getLong(cursor.getColumnIndex("mobile_TxBytes")));
                        flow.setMax_Bytes(cursor.getLong(cursor.getColumnIndex("max_Bytes")));
                        flow.setTips_size(cursor.getInt(cursor.getColumnIndex("tips_size")));
                        flow.setTime_date(cursor.getLong(cursor.getColumnIndex("time_date")));
                        flow.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                        flows.add(flow);
                    }
                }
                return flows;
            }

            @Override
            public void error() {

            }
        });
        if (flows == null || flows.size() == 0){
            return;
        }

        Flow flow = flows.get(0);
        // Today's mobile usage, counting both directions.
        long mobileData = flow.getMobile_RxBytes() + flow.getMobile_TxBytes();
        long max_bytes = flow.getMax_Bytes();
        //为了防止重复操作，只有本地的max_Bytes和服务端的max值不一样时才进行操作
        if (max_bytes == max){
            return;
        }
        // A stored threshold above the configured one is set to usage plus the maximum; e.g.
        // stored 1000, max 500 and usage 200 write 700. A stored threshold below the maximum is
        // replaced by the maximum.
        if (max_bytes >= max){
            //顺延，max_bytes的值是该月使用流量预警值，所以采用顺延方法来处理
            max = mobileData + max;
        }
        ContentValues values = new ContentValues();
        values.put("max_Bytes", max);
        synchronized (lock) {
            DBHelper.getInstance().update(FLOW_COMPUTE, values, " time_date = ? ", new String[]{String.valueOf(dayTime)});
        }
    }

    /**
     * 删除此表中的旧数据
     */
    public void deleteOldFlowData() {
        long dayTime = getDayTime();
        // Removes every row whose day key differs from today's, including rows of other time zones
        // or clock changes.
        DBHelper.getInstance().delete(FLOW_COMPUTE, " time_date != ? ", new String[]{String.valueOf(dayTime)});
    }

    /**
     * 获取当前天的时间戳，用于记录每天的流量
     *
     * @return 时 分 秒 转为 0
     */
    private static long getDayTime() {
        long nowTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Milliseconds are not cleared, but the division drops them; e.g. a time of 14:35:20.789
        // becomes 00:00:00.789, and dividing by 1000 gives whole seconds at local midnight in the
        // default time zone.
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Fallback reader for received bytes: returns the number in /proc/uid_stat/<uid>/tcp_rcv, or 0
     * on any failure.
     */
    private static long getRxBytesManual(int uid) {
        try {
            String path = "/proc/uid_stat/";
            String[] dirs = new File(path).list();
            StringBuffer stringBuffer = new StringBuffer();
            // list() gives null when the directory is missing or unreadable.
            if (dirs == null) {
                return 0;
            }
            for (int i = 0; i < dirs.length; i++) {
                stringBuffer.append(dirs[i]);
                stringBuffer.append("   ");
            }
            String currentUidFlowPath = String.valueOf(uid);
            // Checks that the uid has its own directory before opening the file in it.
            if (!Arrays.asList(dirs).contains(currentUidFlowPath)) {
                return 0;
            }
            File uidDir = new File(path + uid);
            File tcpRcvFile = new File(uidDir, "tcp_rcv");
            String line = "0";
            try (BufferedReader reader = new BufferedReader(new FileReader(tcpRcvFile))) {
                line = reader.readLine();
                // An empty file counts as 0 bytes.
                if (line == null) {
                    line = "0";
                }
                // A line that is not a number throws NumberFormatException, which the outer catch
                // turns into 0.
                return Long.valueOf(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads /proc/uid_stat/<uid>/tcp_snd directly; a missing file, a read error or a line that is
     * not a number gives 0, and so does an empty file.
     */
    private static long getTxBytesManual(int uid) {
        File file = new File("/proc/uid_stat/" + uid, "tcp_snd");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? 0 : Long.valueOf(line);
        } catch (Exception e) {
            return 0;
        }
    }
}
