/*
 * Keeps one row per log chunk in a single table, behind static synchronized calls: store or update
 * a chunk record, list the chunks not marked uploaded, find each file's furthest chunk, and drop
 * old records. All of them share one lazily made helper, and the writable database is fetched from
 * it on each call. Rows come back as UploadLogBean through one cursor-reading routine.
 */
package com.ai.addxbase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.database.daoEntity.UploadLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The log upload records (UploadLogBean) in the SQLite database "addx_upload_log.db", so an upload
 * interrupted by the app's end resumes on the next start.
 */
public class uploadLogDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "upload_log";
    /** Records older than this are dropped. */
    private static final long EXPIRES_MS = 7L * 24 * 60 * 60 * 1000;
    /**
     * Made by db() on first use, with the application context, and kept for the life of the
     * process.
     */
    private static uploadLogDbHelper helper;

    private uploadLogDbHelper(Context context) {
        super(context, "addx_upload_log.db", null, 1);
    }

    /**
     * getWritableDatabase opens the file on first use, and onCreate then makes the table.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new uploadLogDbHelper(A4xContext.getInstance().getmContext().getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the ones read in query and written in
        // addOrUpdateUploadLogToDatabase.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, create_time INTEGER, "
                + "cut_index INTEGER, ret INTEGER, file_name TEXT, position INTEGER, cut_size INTEGER, "
                + "start_time INTEGER, end_time INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Drops the records created more than seven days ago. */
    public static synchronized void clearExpiresLog() {
        // The cutoff is now minus 604,800,000 ms. For example, at now = 1,000,000,000,000, rows
        // with create_time below 999,395,200,000 are deleted.
        db().delete(TABLE, "create_time < ?", new String[]{String.valueOf(System.currentTimeMillis() - EXPIRES_MS)});
    }

    /** The chunks not uploaded yet. */
    public static synchronized List<UploadLogBean> getUploadLogUndoList() {
        // Rows whose ret is not 1, sorted by file name and then by chunk index within a file.
        return query("SELECT * FROM " + TABLE + " WHERE ret != ? ORDER BY file_name, cut_index", "1");
    }

    /** Per file, the record of the chunk furthest into it: where its upload goes on. */
    public static synchronized List<UploadLogBean> getUploadLogMaxPostionUndoList() {
        // The subquery finds each file's largest position. GROUP BY keeps one row per file even
        // when several chunks share that position. Rows are returned whatever their ret.
        return query("SELECT * FROM " + TABLE + " t WHERE position = (SELECT MAX(position) FROM " + TABLE
                + " WHERE file_name = t.file_name) GROUP BY file_name");
    }

    /** Stores a new record (its id is then set) or updates the stored one. */
    public static synchronized void addOrUpdateUploadLogToDatabase(UploadLogBean bean) {
        // update_time is set on the bean before the write, so the bean and the row agree.
        bean.setUpdateTime(System.currentTimeMillis());
        ContentValues v = new ContentValues();
        v.put("create_time", bean.getCreateTime());
        v.put("cut_index", bean.getCutIndex());
        v.put("ret", bean.getRet());
        v.put("file_name", bean.getFileName());
        v.put("position", bean.getPosition());
        v.put("cut_size", bean.getCutSize());
        v.put("start_time", bean.getStartTime());
        v.put("end_time", bean.getEndTime());
        v.put("update_time", bean.getUpdateTime());
        // A null or negative id (for example -1) means the record is not stored yet: insert it and
        // take the new row id. insert returns -1 on failure, so the bean stays unstored and the
        // next call inserts again.
        if (bean.getId() == null || bean.getId() < 0) {
            bean.setId(db().insert(TABLE, null, v));
        } else {
            // Overwrites the row with that id. If clearExpiresLog has already deleted it, no row
            // matches and nothing is written.
            db().update(TABLE, v, "id = ?", new String[]{String.valueOf(bean.getId())});
        }
    }

    /**
     * Shared by the list queries; the args bind to the ? marks in order.
     */
    private static List<UploadLogBean> query(String sql, String... args) {
        List<UploadLogBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new UploadLogBean(c.getLong(c.getColumnIndexOrThrow("id")),
                        c.getLong(c.getColumnIndexOrThrow("create_time")),
                        c.getInt(c.getColumnIndexOrThrow("cut_index")),
                        c.getShort(c.getColumnIndexOrThrow("ret")),
                        c.getString(c.getColumnIndexOrThrow("file_name")),
                        c.getLong(c.getColumnIndexOrThrow("position")),
                        c.getLong(c.getColumnIndexOrThrow("cut_size")),
                        c.getLong(c.getColumnIndexOrThrow("start_time")),
                        c.getLong(c.getColumnIndexOrThrow("end_time")),
                        c.getLong(c.getColumnIndexOrThrow("update_time"))));
            }
        }
        return list;
    }
}
