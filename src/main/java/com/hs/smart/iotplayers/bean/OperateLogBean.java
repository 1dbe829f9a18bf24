/*
 * Operation log record that maps to and from a database row. toContentValue writes the type,
 * content and time into ContentValues for storage. readByDB builds a record from the row the
 * cursor currently points at, reading the same three columns back.
 */
package com.hs.smart.iotplayers.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.hs.smart.iotplayers.db.OperateLog;
import com.hs.smart.projectutils.log.LogUtils;

public class OperateLogBean implements OperateLog {
    private int type;
    private String content;
    private long time;

    @Override
    public int getOperateType() {
        return 0;
    }

    @Override
    public long operateTime() {
        return time;
    }

    /**
     * The column keys here must match the names that readByDB looks up, or stored rows cannot be
     * read back.
     */
    public ContentValues toContentValue() {
        ContentValues values = new ContentValues();
        values.put("operateType", type);
        values.put("operateContent", content);
        values.put("operateTime", time);
        return values;
    }

    /**
     * Returns null for a null or closed cursor. Otherwise it reads the row the cursor currently
     * points at, so the caller must move the cursor onto a row before calling it.
     */
    public static OperateLogBean readByDB(final Cursor cursor) {
        if (null == cursor || cursor.isClosed()) {
            return null;
        }
        OperateLogBean operateLogBean = new OperateLogBean();
        operateLogBean.setType(cursor.getInt(cursor.getColumnIndex("operateType")));
        operateLogBean.setContent(cursor.getString(cursor.getColumnIndex("operateContent")));
        operateLogBean.setTime(cursor.getLong(cursor.getColumnIndex("operateTime")));
        LogUtils.d("query OperateLogBean = " + operateLogBean);
        return operateLogBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
