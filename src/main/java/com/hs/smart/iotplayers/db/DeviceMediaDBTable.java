/*
 * Keeps a record of each photo and video saved on the phone in device_media_table, through the
 * DBHelper singleton. The DeviceMedia factories build a record from a File and stamp it with the
 * current time; insert writes it with toContentValues. The query methods return rows newest first,
 * and readByDB turns each row back into a DeviceMedia, or into null when its file is gone. collect
 * and deleteCollect change the collect column by absolute path and also update the in-memory
 * objects passed in, so a shown list stays in step with the table.
 */
package com.hs.smart.iotplayers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.List;

/**
 * <p>
 * 表名 device_media_table: the snapshots and recordings saved on this phone (created by
 * SQLiteHelper). type tells a picture from a video; source is a set of flags telling where the file
 * came from; collect is 1 for a collected item. user_time is when the file was made, in ms.
 */
public class DeviceMediaDBTable {

    /**
     * The SQL strings are built from this name. The column names used in toContentValues and
     * readByDB must match the table's columns.
     */
    private static final String TABLE = "device_media_table";

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Source values are single bits, so they can be ORed together. For example, a device-page
     * picture taken during replay has source 0x100 | 0x2 = 0x102.
     */
    public static final int SOURCE_LIVE = 0x1;
    public static final int SOURCE_REPLAY = 0x2;
    public static final int SOURCE_CLOUD_DOWNLOAD = 0x4;
    public static final int SOURCE_DEVICE_PAGE = 0x100;
    /** A device's QR code picture (portrait, shown in a taller preview). */
    public static final int SOURCE_QRCODE = 0x200;

    /**
     * A null record is skipped without an error. Otherwise every column in toContentValues is
     * written, including collect, which is 0 for records built by the factories.
     */
    public static void insert(DeviceMedia media) {
        if (media == null) {
            return;
        }
        DBHelper.getInstance().insert(TABLE, media.toContentValues());
    }

    /** Removes the rows of a file. */
    public static void delete(String fileName) {
        // Matches on file_name only, so it removes every row with that name whatever device or
        // account it belongs to. Only rows are removed; the file on storage is not touched.
        DBHelper.getInstance().delete(TABLE, " file_name = ? ", new String[]{fileName});
    }

    public static void collect(List<Media> medias) {
        setCollect(medias, 1);
    }

    public static void deleteCollect(List<Media> medias) {
        setCollect(medias, 0);
    }

    /**
     * Items that are not DeviceMedia are skipped. Each update matches abs_path, so every row with
     * that path gets the flag. Setting the field afterwards lets a list that is already shown
     * reflect the change without a new query.
     */
    private static void setCollect(List<Media> medias, int collect) {
        for (Media media : medias) {
            if (media instanceof DeviceMedia) {
                ContentValues values = new ContentValues();
                values.put("collect", collect);
                DBHelper.getInstance().update(TABLE, values, " abs_path = ? ", new String[]{((DeviceMedia) media).getAbsPath()});
                ((DeviceMedia) media).collect = collect;
            }
        }
    }

    /** One account's media of one device, newest first; offset counts rows. */
    public static List<DeviceMedia> queryByDevice(String identityId, String iotId, int limit, int offset,
                                           DBHelper.QueryListener<DeviceMedia> listener) {
        // Ordering by id desc after user_time breaks ties between items made in the same
        // millisecond, which keeps pages steady. For example, limit 20 offset 40 gives the third
        // page. String.valueOf turns a null id into the text "null", so it matches that text and
        // not SQL NULL.
        return DBHelper.getInstance().query("select * from " + TABLE
                        + " where identity_id = ? and iot_id = ? order by user_time desc, id desc limit ? offset ? ",
                new String[]{String.valueOf(identityId), String.valueOf(iotId), String.valueOf(limit), String.valueOf(offset)}, listener);
    }

    /** All media, newest first; offset counts rows. */
    public static List<DeviceMedia> queryAll(int limit, int offset, DBHelper.QueryListener<DeviceMedia> listener) {
        return DBHelper.getInstance().query("select * from " + TABLE + " order by user_time desc, id desc limit ? offset ? ",
                new String[]{String.valueOf(limit), String.valueOf(offset)}, listener);
    }

    /** The media whose collect flag is the given one, newest first; offset counts rows. */
    public static List<DeviceMedia> queryByCollect(String collect, int limit, int offset, DBHelper.QueryListener<DeviceMedia> listener) {
        // collect is bound as text, for example "1" for collected items and "0" for the others.
        return DBHelper.getInstance().query("select * from " + TABLE
                        + " where collect = ? order by user_time desc, id desc limit ? offset ? ",
                new String[]{collect, String.valueOf(limit), String.valueOf(offset)}, listener);
    }

    /** The downloaded cloud video saved under this file name. */
    public static List<DeviceMedia> queryCloudVideo(String fileName, DBHelper.QueryListener<DeviceMedia> listener) {
        // Only video rows match. With several rows under the same name, the one inserted last
        // comes first.
        return DBHelper.getInstance().query("select * from " + TABLE + " where file_name = ? and type = ? order by id desc",
                new String[]{fileName, String.valueOf(TYPE_VIDEO)}, listener);
    }

    /**
     * One saved file and where it came from. It is written by toContentValues and read back by
     * readByDB.
     */
    public static class DeviceMedia implements Media {
        private String identityId;
        private String iotId;
        private int type;
        private int collect;
        private int source;
        private String fileName;
        private String path;
        private String absPath;
        private int eventType;
        private long time;

        public DeviceMedia() {
        }

        /**
         * All three names come from the same File: path keeps the form it was given (a relative
         * path stays relative), while absPath is resolved. time is the moment of creation and
         * becomes user_time. collect keeps its default of 0.
         */
        private DeviceMedia(String identityId, String iotId, int type, int source, File file, int eventType) {
            this.identityId = identityId;
            this.iotId = iotId;
            this.type = type;
            this.source = source;
            this.fileName = file.getName();
            this.path = file.getPath();
            this.absPath = file.getAbsolutePath();
            this.eventType = eventType;
            this.time = System.currentTimeMillis();
        }

        public static DeviceMedia livePlayTakePhotoFile(String identityId, String iotId, File file) {
            return new DeviceMedia(identityId, iotId, TYPE_PICTURE, SOURCE_LIVE, file, 0);
        }

        public static DeviceMedia livePlayRecordVideoFile(String identityId, String iotId, File file) {
            return new DeviceMedia(identityId, iotId, TYPE_VIDEO, SOURCE_LIVE, file, 0);
        }

        public static DeviceMedia replayPlayTakePhotoFile(String identityId, String iotId, File file) {
            return new DeviceMedia(identityId, iotId, TYPE_PICTURE, SOURCE_REPLAY, file, 0);
        }

        public static DeviceMedia replayPlayRecordVideoFile(String identityId, String iotId, File file) {
            return new DeviceMedia(identityId, iotId, TYPE_VIDEO, SOURCE_REPLAY, file, 0);
        }

        public static DeviceMedia cloudDownloadVideoFile(String identityId, String iotId, File file, int eventType) {
            return new DeviceMedia(identityId, iotId, TYPE_VIDEO, SOURCE_CLOUD_DOWNLOAD, file, eventType);
        }

        public static DeviceMedia deviceQrcodeTakePhotoFile(String identityId, String iotId, File file) {
            return new DeviceMedia(identityId, iotId, TYPE_PICTURE, SOURCE_QRCODE, file, 0);
        }

        public static DeviceMedia playDevicePageImgFile(String identityId, String iotId, File file, boolean isLive) {
            // The device-page bit is ORed with the play mode: isLive true gives 0x101, false gives
            // 0x102.
            return new DeviceMedia(identityId, iotId, TYPE_PICTURE, SOURCE_DEVICE_PAGE | (isLive ? SOURCE_LIVE : SOURCE_REPLAY), file, 0);
        }

        public static DeviceMedia playDeviceVideoPageImgFile(String identityId, String iotId, File file, boolean isLive) {
            // Builds exactly the same record as playDevicePageImgFile, with type TYPE_PICTURE.
            return playDevicePageImgFile(identityId, iotId, file, isLive);
        }

        /** The row under the cursor, or null when its file is no longer on the phone. */
        public static DeviceMedia readByDB(Cursor cursor) {
            // Columns are looked up by name. getColumnIndexOrThrow throws if the cursor lacks one,
            // so a query feeding this must select all of them, as the select * queries do.
            DeviceMedia m = new DeviceMedia();
            m.identityId = cursor.getString(cursor.getColumnIndexOrThrow("identity_id"));
            m.iotId = cursor.getString(cursor.getColumnIndexOrThrow("iot_id"));
            m.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            m.collect = cursor.getInt(cursor.getColumnIndexOrThrow("collect"));
            m.source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
            m.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
            m.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            m.absPath = cursor.getString(cursor.getColumnIndexOrThrow("abs_path"));
            m.eventType = cursor.getInt(cursor.getColumnIndexOrThrow("event_type"));
            m.time = cursor.getLong(cursor.getColumnIndexOrThrow("user_time"));
            // The existence check runs after every column has been read. A row whose file was
            // removed from storage yields null, so callers must expect null entries.
            if (m.absPath == null || !new File(m.absPath).exists()) {
                return null;
            }
            return m;
        }

        /**
         * The keys are the same column names that readByDB reads. time is stored as user_time,
         * which the queries sort by.
         */
        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("identity_id", identityId);
            values.put("iot_id", iotId);
            values.put("type", type);
            values.put("collect", collect);
            values.put("source", source);
            values.put("file_name", fileName);
            values.put("path", path);
            values.put("abs_path", absPath);
            values.put("event_type", eventType);
            values.put("user_time", time);
            return values;
        }

        public boolean isVideo() {
            return type == TYPE_VIDEO;
        }

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSource() {
            return source;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getAbsPath() {
            return absPath;
        }

        public void setAbsPath(String absPath) {
            this.absPath = absPath;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public int getMediaType() {
            return DEVICE_MEDIA;
        }

        @Override
        public long timeForSort() {
            return time;
        }

        @Override
        public String typeString(Context context) {
            return "";
        }

        @Override
        public String fileName() {
            return fileName;
        }
    }
}
