/*
 * Keeps one shared album model: a list of media entries mixed with day-header entries, a chosen
 * subset for multi-selection, and paging cursors for local and remote loads. Loads run on new
 * threads, either from the local media database (by device, across all devices, or collected
 * items) or from a remote feedback-records request. Each batch is appended under a lock, given a
 * header for each new day, and sorted newest first. Deletes and collecting act on the chosen
 * entries, and results reach the registered AlbumDataListener through a main-thread Handler.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.projectutils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumUtil {
    /**
     * Created lazily on the first getInstance call; resetAlbum sets it back to null, so the next
     * call builds a fresh instance with empty lists, zeroed cursors and no listener.
     */
    private static AlbumUtil ourInstance;
    /**
     * Row count asked for per local database query; reset() restores mDbMaxSize to this at the
     * start of each query callback and on error.
     */
    private static final int MAX_SIZE_FOR_PAGE = 16;

    /**
     * Returns the shared instance, creating one when none exists yet or after resetAlbum.
     */
    public static AlbumUtil getInstance() {
        if (null == ourInstance) {
            ourInstance = new AlbumUtil();
        }
        return ourInstance;
    }

    public static void resetAlbum() {
        if (null != ourInstance) {
            ourInstance = null;
        }
    }

    /**
     * Empties the headers, chosen and media lists and rewinds the local paging offset and
     * selection mode; mFbId and the listener are kept, and nothing is notified.
     */
    public void clearData() {
        mMediaDayList.clear();
        mChooseList.clear();
        mMediaList.clear();
        mDbPage = 0;
        mIsSelect = false;
    }

    /**
     * Goes through List.contains, so membership follows the Media entries' equals.
     */
    public boolean isChoose(Media media) {
        return mChooseList.contains(media);
    }

    /**
     * Duplicates aren't checked: adding an entry twice stores it twice, and removeChoose then
     * takes out one copy.
     */
    public void addChoose(Media media) {
        mChooseList.add(media);
    }

    public void removeChoose(Media media) {
        mChooseList.remove(media);
    }

    /**
     * False for an empty album, so an empty screen never reads as all chosen. mMediaList also
     * holds day headers, so they must be chosen too for this to be true, as addAll does.
     */
    public boolean containAll() {
        if (mMediaList.isEmpty()) {
            return false;
        }
        return mChooseList.containsAll(mMediaList);
    }

    /**
     * Leaving selection mode drops every choice; either way onDataChanged(-1) is posted so the
     * view redraws.
     */
    public void setSelected(boolean is) {
        mIsSelect = is;
        if (!is) {
            mChooseList.clear();
        }
        notifyMedia(-1);
    }

    /**
     * Copies every media list entry, headers included, into the chosen list; entries already
     * chosen are added again.
     */
    public void addAll() {
        mChooseList.addAll(mMediaList);
        notifyMedia(-1);
    }

    /**
     * Removes every copy of each media list entry from the chosen list.
     */
    public void removeAll() {
        mChooseList.removeAll(mMediaList);
        notifyMedia(-1);
    }



    /**
     * Running count of database rows taken into mMediaList, passed as the page argument of the
     * next local query; reload paths and clearData set it back to 0.
     */
    private int mDbPage = 0;
    /**
     * fb_id of the last parsed remote record, sent with the next feedback-records request; only
     * loadRemoteData(true) sets it back to 0.
     */
    private int mFbId = 0;

    private int mCollectMaxSize = 12;
    private int mDbMaxSize = MAX_SIZE_FOR_PAGE;
    private void reset() {
        mDbMaxSize = MAX_SIZE_FOR_PAGE;
    }



    /**
     * Guards the list edits and sorts made from the query and network callbacks.
     */
    private Object lock = new Object();
    /**
     * Bound to the main looper, so the callbacks posted by notifyLoadFinish and notifyMedia run on
     * the UI thread whatever thread posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns the live list, not a copy; it holds media and TitleMedia headers, sorted newest
     * first after each load.
     */
    public List<Media> getMediaData() {
        return mMediaList;
    }

    public List<Media> getChooseData() {
        return mChooseList;
    }

    /**
     * May be null, in which case posted notifications are dropped.
     */
    private AlbumDataListener mAlbumDataListener;

    public void setAlbumDataListener(AlbumDataListener albumDataListener) {
        mAlbumDataListener = albumDataListener;
    }

    /**
     * One TitleMedia per day seen so far; each is also put in mMediaList, and addTitle scans this
     * list to decide whether a day needs a header.
     */
    private List<Media> mMediaDayList = new ArrayList<>();
    private List<Media> mMediaList = new ArrayList<>();
    private List<Media> mChooseList = new ArrayList<>();
    /**
     * While true, loadDeviceData loads nothing, so the list doesn't change under an active
     * selection.
     */
    public boolean mIsSelect = false;

    // Drops day headers that are no longer followed by any media item.
    private void checkDayExits() {
        // A header is dropped when the entry right after it is another header (type -1) or when it
        // is last in the list; e.g. [H1, H2, m] drops H1 and keeps H2.
        List<Media> removeDayList = new ArrayList<>();
        for (Media dayMedia : mMediaDayList) {
            int ni = mMediaList.indexOf(dayMedia) + 1;
            if (ni < mMediaList.size()) {
                Media media = mMediaList.get(ni);
                if (media.getMediaType() == -1) {
                    removeDayList.add(dayMedia);
                }
            } else {
                removeDayList.add(dayMedia);
            }
        }
        // Removal waits for this second pass so neither list changes while mMediaDayList is being
        // iterated.
        for (Media media : removeDayList) {
            mMediaList.remove(media);
            mMediaDayList.remove(media);
        }
    }

    /**
     * Loads the next page of the whole local table (iotId null), or of collected items, through
     * the cached listener.
     */
    public void loadData(final boolean reload, final boolean collect) {
        loadDeviceData(reload,collect,null);
    }

    /**
     * Same as the three-argument form, except that database results go to a per-call listener that
     * also calls albumDataListener.finishLoad; the collect branch ignores that listener.
     */
    public void loadDeviceData(final boolean reload, final boolean collect, final String iotId, AlbumDataListener albumDataListener) {
        // In selection mode nothing is loaded, and only finishLoad is posted so the caller still
        // learns the load is over.
        if (mIsSelect) {
            notifyLoadFinish();
            return;
        }
            // Clearing happens on the caller's thread before the worker starts, so the query then
            // begins at offset 0 into empty lists.
            if (reload) {
            mMediaList.clear();
            mMediaDayList.clear();
            mChooseList.clear();
            mDbPage = 0;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (collect) {
                    loadCollectData();
                    return;
                }
                loadLocalData(iotId,albumDataListener);
            }
        }).start();
    }
    /**
     * Loads the next local page by device when iotId is given, across all devices when it is null,
     * or the collected items when collect is true.
     */
    public void loadDeviceData(final boolean reload, final boolean collect, final String iotId) {
        if (mIsSelect) {
            notifyLoadFinish();
            return;
        }
        if (reload) {
            mMediaList.clear();
            mMediaDayList.clear();
            mChooseList.clear();
            mDbPage = 0;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (collect) {
                    loadCollectData();
                    return;
                }
                loadLocalData(iotId);
            }
        }).start();
    }

    /**
     * Reload clears the lists and rewinds mFbId, not mDbPage, so the request starts again from 0.
     */
    public void loadRemoteData(final boolean reload) {
        if (reload) {
            mMediaList.clear();
            mMediaDayList.clear();
            mChooseList.clear();
            mFbId = 0;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadRemoteData();
            }
        }).start();
    }

    /**
     * The chosen entries are taken out of the list (the adapter's own) on the caller's thread, and
     * headers left empty are dropped; then each entry other than a day header is cast to DeviceMedia, its database row is removed
     * by file name and its file is deleted if present.
     */
    public void deleteLocalData() {
        // Nothing chosen: no thread is started and nothing is notified.
        if (mChooseList.isEmpty()) {
            return;
        }
        // Copied so the worker can iterate it after mChooseList is cleared below.
        final List<Media> chosen = new ArrayList<>(mChooseList);
        mMediaList.removeAll(chosen);
        mChooseList.clear();
        // Runs after the removal so headers whose entries were all deleted go too.
        checkDayExits();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Media media : chosen) {
                    if (!(media instanceof DeviceMediaDBTable.DeviceMedia)) {
                        continue;
                    }
                    DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) media;
                    DeviceMediaDBTable.delete(deviceMedia.getFileName());
                    File f = new File(deviceMedia.getAbsPath());
                    if (f.exists()) {
                        f.delete();
                    }
                }
                // One onDataChanged(-1) after all rows and files are handled.
                notifyMedia(-1);
            }
        }).start();
    }

    /**
     * loadCollectData adds no headers, so no pruning is done here; with nothing chosen, the thread
     * still runs and onDataChanged(-1) is still posted.
     */
    public void deleteCollect() {
        final List<Media> chosen = new ArrayList<>(mChooseList);
        mMediaList.removeAll(chosen);
        mChooseList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceMediaDBTable.deleteCollect(chosen);
                notifyMedia(-1);
            }
        }).start();
    }

    /**
     * Marks the chosen entries as collected in the database from a worker thread, then clears the
     * choices and posts onDataChanged(7); the list itself is passed, not a copy.
     */
    public void collectLocalData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceMediaDBTable.collect(mChooseList);
                mChooseList.clear();
                notifyMedia(7);
            }
        }).start();
    }

    private void loadLocalData(String iotId) {
        // mDbPage is read once here, and the callback then advances the field itself as rows
        // arrive.
        int page = mDbPage;
        if (page == 0) {
            page = 0;
        }
        LogUtils.d("loadLocalData -- 1 --- " + page + "---" + mDbMaxSize);
        getListener();
        // A device query is scoped by both the identity id from OwnServerHttpUtils and the
        // device's iotId.
        if (null != iotId) {
            DeviceMediaDBTable.queryByDevice(OwnServerHttpUtils.getIdentityID(),iotId, mDbMaxSize, page, getListener());
        } else {
            DeviceMediaDBTable.queryAll(mDbMaxSize, page, getListener());
        }
    }
    /**
     * Variant whose results also reach the given listener directly, besides mAlbumDataListener.
     */
    private void loadLocalData(String iotId,AlbumDataListener albumDataListener) {
        int page = mDbPage;
        if (page == 0) {
            page = 0;
        }
        LogUtils.d("loadLocalData -- 1 --- " + page + "---" + mDbMaxSize);
        getListener(albumDataListener);
        if (null != iotId) {
            DeviceMediaDBTable.queryByDevice(OwnServerHttpUtils.getIdentityID(),iotId, mDbMaxSize, page, getListener(albumDataListener));
        } else {
            DeviceMediaDBTable.queryAll(mDbMaxSize, page, getListener(albumDataListener));
        }
    }

    /**
     * Built on the first getListener() call and reused by later loads.
     */
    private DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia> listener;
    /**
     * A new listener is built on every call, bound to the AlbumDataListener that call passes.
     */
    private  DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia> getListener(AlbumDataListener albumDataListener) {
        DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia> listener = null;
        if (null == listener) {
            listener = new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
                @Override
                public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                    // Per batch: read rows, append each entry plus a header for a new day, then
                    // sort the whole list newest first.
                    reset();
                    while (cursor.moveToNext()) {
                        DeviceMediaDBTable.DeviceMedia deviceMedia = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
                        if (null == deviceMedia) {
                            continue;
                        }
                        // Counted only for rows that parse, so the next page argument equals the
                        // entries taken so far; two pages of 16 readable rows leave it at 32.
                        mDbPage ++;
                        synchronized (lock) {
                            mMediaList.add(deviceMedia);
                            LogUtils.d("queryOk: " + mMediaList);
                            // The header is appended after its entry; the sort below moves it
                            // ahead of that day's entries.
                            Media title = addTitle(deviceMedia);
                            if (null != title) {
                                mMediaList.add(title);
                            }
                        }
                    }
                    synchronized (lock) {
                        // List.sort exists from API 24 (N); older releases use Collections.sort
                        // with the same comparator.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mMediaList.sort(comparator);
                        } else {
                            Collections.sort(mMediaList, comparator);
                        }
                    }
                    // Called directly, not posted through handler, so it runs on whatever thread
                    // delivers queryOk; albumDataListener must be non-null. This listener posts no
                    // onDataChanged.
                    albumDataListener.finishLoad();
                    notifyLoadFinish();
                    // Entries are delivered through mMediaList and the listeners, not through this
                    // return value.
                    return null;
                }

                @Override
                public void error() {
                    reset();
                    notifyLoadFinish();
                }
            };
        }
        return listener;
    }

    private DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia> getListener() {
        if (null == listener) {
            listener = new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
                @Override
                public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                    reset();
                    while (cursor.moveToNext()) {
                        DeviceMediaDBTable.DeviceMedia deviceMedia = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
                        if (null == deviceMedia) {
                            continue;
                        }
                        mDbPage ++;
                        synchronized (lock) {
                            mMediaList.add(deviceMedia);
                            LogUtils.d("queryOk: " + mMediaList);
                            Media title = addTitle(deviceMedia);
                            if (null != title) {
                                mMediaList.add(title);
                            }
                        }
                    }
                    synchronized (lock) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mMediaList.sort(comparator);
                        } else {
                            Collections.sort(mMediaList, comparator);
                        }
                    }
                    // Posted before finishLoad; the handler runs both on the main thread in that
                    // order.
                    notifyMedia(-1);
                    notifyLoadFinish();
                    return null;
                }

                @Override
                public void error() {
                    reset();
                    notifyLoadFinish();
                }
            };
        }
        return listener;
    }


    /**
     * Orders by timeForSort descending; equal times compare as 0 and keep their relative order,
     * since both sort methods are stable, and a null entry compares equal to anything. Example:
     * 300, 100, 200 sort to 300, 200, 100.
     */
    private Comparator<? super Media> comparator = new Comparator<Media>() {

        @Override
        public int compare(Media o1, Media o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o1.timeForSort() == o2.timeForSort()) {
                return 0;
            }
            return o1.timeForSort() > o2.timeForSort() ? -1 : 1;
        }
    };

    /**
     * Loads the next page of items whose collect column is "1", sharing the mDbPage offset with
     * local loads; no day headers are added.
     */
    private void loadCollectData() {
        int page = mDbPage;
        if (page == 0) {
            page = 0;
        }
        DeviceMediaDBTable.queryByCollect("1", mDbMaxSize, page, new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
            @Override
            public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                reset();
                while (cursor.moveToNext()) {
                    DeviceMediaDBTable.DeviceMedia deviceMedia = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
                    // Here mDbPage grows before the null check, so rows that fail to parse also
                    // count toward the next offset.
                    mDbPage ++;
                    if (null == deviceMedia) {
                        continue;
                    }
                    synchronized (lock) {
                        mMediaList.add(deviceMedia);
                    }
                }

                synchronized (lock) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mMediaList.sort(comparator);
                    } else {
                        Collections.sort(mMediaList, comparator);
                    }
                }
                notifyMedia(-1);
                notifyLoadFinish();
                return null;
            }

            @Override
            public void error() {
                reset();
                notifyLoadFinish();
            }
        });
    }

    private void loadRemoteData() {
        LogUtils.d("loadRemoteData --- mFbId --- " + mFbId);
        OwnRequestControl.getInstance().getFeedbackRecords(mFbId, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("loadRemoteData --- success --- " + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optJSONArray returns null when "list" is absent; array.length() then
                        // throws, and the catch below posts only finishLoad.
                        JSONArray array = jsonObject.optJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            DeviceMediaDBTable.DeviceMedia deviceMedia = new DeviceMediaDBTable.DeviceMedia();
                            JSONObject record = array.getJSONObject(i);
                            // Each remote record maps onto a DeviceMedia: message into the file
                            // name, fb_id into the iot id.
                            deviceMedia.setFileName(record.getString("message"));
                            deviceMedia.setType(Integer.parseInt(record.getString("type")));
                            // add_time is read as seconds and scaled to milliseconds, e.g. "120"
                            // becomes 120000, since headers and day checks read times through
                            // Calendar in milliseconds.
                            deviceMedia.setTime(Long.valueOf(record.getString("add_time")) * 1000);
                            deviceMedia.setIotId(record.getString("fb_id"));
                            synchronized (lock) {
                                // mFbId ends as the fb_id of the array's last record, which the
                                // next request sends.
                                mFbId = Integer.parseInt(deviceMedia.getIotId());
                                mMediaList.add(deviceMedia);
                                Media title = addTitle(deviceMedia);
                                if (null != title) {
                                    mMediaList.add(title);
                                }
                            }
                        }
                        synchronized (lock) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mMediaList.sort(comparator);
                            } else {
                                Collections.sort(mMediaList, comparator);
                            }
                        }
                        notifyMedia(-1);
                        notifyLoadFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyLoadFinish();
                        LogUtils.d("record --- loadRemoteData --- " + e.getMessage());
                    }
                } else {
                    // Empty or null body: nothing is added, only finishLoad is posted.
                    notifyLoadFinish();
                }
            }

            @Override
            public void failed(String error) {
                LogUtils.d("loadRemoteData --- 2 ---" + error);
                notifyLoadFinish();
            }
        });
    }

    /**
     * mAlbumDataListener is read when the post runs, not when it is queued, so a listener set in
     * between receives it.
     */
    private void notifyLoadFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mAlbumDataListener) {
                    return;
                }
                mAlbumDataListener.finishLoad();
            }
        });
    }

    /**
     * type goes to onDataChanged as is: -1 from loads, deletes and selection changes, 7 after
     * collecting.
     */
    private void notifyMedia(final int type) {
        LogUtils.d("debug photos notifyMedia");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mAlbumDataListener) {
                    return;
                }
                mAlbumDataListener.onDataChanged(type);
            }
        });
    }



    /**
     * Returns a new header only when the entry's day matches none in mMediaDayList, registering it
     * there; the caller adds it to mMediaList. Callers hold lock, as the header list is changed
     * here.
     */
    private Media addTitle(Media media) {
        Media title = null;
        if (mMediaDayList.isEmpty()) {
            title = new TitleMedia(getDayTimeForEnd(media.timeForSort()));
            mMediaDayList.add(title);
        } else {
            boolean isSame = false;
            // Scanning goes on after a match; any single match is enough to skip the header.
            for (Media m : mMediaDayList) {
                if (isSameDayTime(m.timeForSort(), media.timeForSort())) {
                    isSame = true;
                }
            }
            if (!isSame) {
                title = new TitleMedia(getDayTimeForEnd(media.timeForSort()));
                mMediaDayList.add(title);
            }
        }
        return title;
    }

    /**
     * Same day means equal DAY_OF_YEAR and YEAR in the default time zone; 23:00 one day and 01:00
     * the next differ in DAY_OF_YEAR, and a year's last day and the next year's first differ in
     * YEAR.
     */
    private boolean isSameDayTime(long time1, long time2) {
        Calendar calendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        otherCalendar.setTimeInMillis(time2);

        return calendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
                && calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
    }

    /**
     * Moves a time to 23:59:59 of its own day and keeps its milliseconds, e.g. 08:15:30.250
     * becomes 23:59:59.250; under the newest-first sort the header then sits above its day's
     * entries.
     */
    private long getDayTimeForEnd(long time1) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * Day header stored in mMediaList; its type -1 is how checkDayExits tells headers from media,
     * and its time is the end of its day.
     */
    public class TitleMedia implements Media {

        private long time;
        public TitleMedia(long time) {
            this.time = time;
        }
        @Override
        public long timeForSort() {
            return time;
        }

        @Override
        public String fileName() {
            return "";
        }

        @Override
        public int getMediaType() {
            return -1;
        }

        @Override
        public String typeString(Context context) {
            return "";
        }
    }

    /**
     * Callbacks for the album screen; the code here calls finishLoad and onDataChanged, mostly
     * through the main-thread handler.
     */
    public interface AlbumDataListener {
        public void finishLoad();
        public void onDelete(Media media);
        public void onDataChanged(int type);
        public void onError(int code, String status);
    }


}
