/*
 * Stores operation log entries in operate_table. insert writes a bean's content values and
 * deleteAll clears the table. queryLog pages through entries newest first, with the caller's
 * listener turning the cursor into beans. SQLiteHelper runs OPERATE_TABLE_TABLE to create the
 * table.
 */
package com.hs.smart.iotplayers.db;

import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.List;

/**
 * <p/>
 * 表名 operate_table
 */

public class OperateDBTable {


    /**
     * 操作记录表
     * operateType          操作类型
     * operateContent       操作内容
     * operateTime          操作时间
     */
    private static final String OPERATE_TABLE_NAME = "operate_table";

    /**
     * 创建操作记录表 的单条语句
     */
    public static final String OPERATE_TABLE_TABLE = "create table if not exists " +
            OPERATE_TABLE_NAME + "(id integer primary key autoincrement not null," +
            "operateType integer ," +
            "operateContent text ," +
            "operateTime long ," +
            "time_insert timestamp default (strftime('%s', 'now')))";


    /**
     * 插入数据
     *
     * @param operateLogBean
     */
    public static void insert(OperateLogBean operateLogBean) {
        // The bean's toContentValue decides which columns are filled; time_insert takes its
        // default.
        DBHelper.getInstance().insert(OPERATE_TABLE_NAME, operateLogBean.toContentValue());
        LogUtils.d("debug operate insert data");
    }


    public static void deleteAll() {
        DBHelper.getInstance().deleteAll(OPERATE_TABLE_NAME);
    }

    /**
     * 查询操作数据
     */
    public static List<OperateLogBean> queryLog(
            final int limit, final int pageNumber,
            DBHelper.QueryListener<OperateLogBean> listener) {
        // pageNumber is bound straight to OFFSET, so it counts rows to skip, not pages: limit 20
        // with pageNumber 2 starts at the third-newest entry.
        return DBHelper.getInstance().query("select * from " + OPERATE_TABLE_NAME
                        + " order by id desc limit ? offset ? ",
                new String[]{String.valueOf(limit), String.valueOf(pageNumber)}, listener);
    }

}
