/*
 * Stores and looks up the files strings for PPT media in ppt_media_table, keyed by the server
 * identity id and the device iot id. insert adds a row on each call. query returns the files
 * values of every row matching both ids, newest first.
 */
package com.hs.smart.iotplayers.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PptDBTable {
    /**
     * ppt表
     * id           数据库表中的主键
     * identity_id  对应服务器上的identityid
     * iot_id       对应设备的iotId
     * files        表示url，表示ppt的获取方法
     */
    private static final String PPT_MEDIA_TABLE_NAME = "ppt_media_table";

    /**
     * 创建ppt表的单条语句
     */
    public static final String PPT_MEDIA_TABLE_TABLE = "create table if not exists " +
            PPT_MEDIA_TABLE_NAME + "(id integer primary key autoincrement not null," +
            "identity_id text ," +
            "iot_id text ," +
            "files text," +
            "time_insert timestamp default (strftime('%s', 'now')))";


    /**
     * 将ppt地址写入数据库
     *
     * @param identityId
     * @param iotId
     * @param files
     */
    public void insert(String identityId, String iotId, String files) {
        // The table has no unique key, so inserting the same identity and iot id again adds
        // another row, and query then returns both.
        ContentValues values = new ContentValues();
        values.put("identity_id", identityId);
        values.put("iot_id", iotId);
        values.put("files", files);


        DBHelper.getInstance().insert(PPT_MEDIA_TABLE_NAME, values);
    }

    public List<String> query(String identityId, final String iotId) {
        // Both ids are bound as arguments and must match for a row to be returned.
        List<String> fileLists = DBHelper.getInstance().query("select * from " + PPT_MEDIA_TABLE_NAME
                        + " where identity_id = ? and iot_id = ? order by id desc ",
                new String[]{identityId, iotId}, new DBHelper.QueryListener<String>() {
                    @Override
                    public List<String> queryOk(Cursor cursor) {
                        List<String> fileList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            // Only the files column is read from each row.
                            fileList.add(cursor.getString(cursor.getColumnIndex("files")));
                        }
                        return fileList;
                    }

                    @Override
                    public void error() {
                    }
                });
        return fileLists;
    }
}
