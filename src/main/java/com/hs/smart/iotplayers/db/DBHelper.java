package com.hs.smart.iotplayers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.smart.projectutils.log.LogUtils;

import java.util.List;

/**
 * The app's local database (tables made by SQLiteHelper). All calls run on the calling thread
 * and are serialized; init must run first.
 */
public class DBHelper {

    private static volatile DBHelper instance;

    private SQLiteHelper mSQLiteHelper;

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the rows of a query into a list. error is called instead when the query fails.
     */
    public interface QueryListener<T> {
        List<T> queryOk(Cursor cursor);

        void error();
    }

    public synchronized void init(Context context) {
        if (mSQLiteHelper != null) {
            mSQLiteHelper.close();
        }
        mSQLiteHelper = new SQLiteHelper(context.getApplicationContext());
    }

    private SQLiteDatabase db() {
        return mSQLiteHelper.getWritableDatabase();
    }

    public synchronized long insert(String table, ContentValues values) {
        try {
            return db().insert(table, null, values);
        } catch (Exception e) {
            LogUtils.e(e);
            return -1;
        }
    }

    public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.e(e);
            return 0;
        }
    }

    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            LogUtils.e(e);
            return 0;
        }
    }

    public synchronized int deleteAll(String table) {
        return delete(table, null, null);
    }

    /**
     * Returns what the listener makes of the rows, or null when the query fails.
     */
    public synchronized <T> List<T> query(String sql, String[] selectionArgs, QueryListener<T> listener) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, selectionArgs);
            return listener.queryOk(cursor);
        } catch (Exception e) {
            LogUtils.e(e);
            listener.error();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
