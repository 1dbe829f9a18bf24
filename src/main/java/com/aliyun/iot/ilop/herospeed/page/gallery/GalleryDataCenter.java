/*
 * Keeps one process-wide gallery of a device's pictures. It merges rows from the local media table
 * and pages from the cloud picture list into one newest-first list, with a header entry for each
 * calendar day. load() and refresh() start the local query on a new thread and the cloud request
 * side by side, and bits in status stop overlapping loads and mark when a source has no more
 * pages. Changes reach the UI by posts to the main thread that copy mediaList into the list
 * getMediaData handed out, and finishLoad is sent only once neither source is working. A second
 * bit field tracks page mode and selection, and chooseList holds the items that deleteChooseMedia
 * removes.
 */
package com.aliyun.iot.ilop.herospeed.page.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ai.addxbase.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.hs.smart.iotplayers.db.DBHelper;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.projectutils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GalleryDataCenter {

    /**
     * The private constants are single-bit flags that are ORed into status, so each can be set and
     * cleared without touching the others; INIT itself is only read through the public aliases
     * below.
     */
    private  static final int INIT = 2;

    /**
     * 本地数据的最后一页
     */
    private static final int LOCAL_END = 4;

    /**
     * 远端数据到底部
     */
    private static final int REMOTE_END = 8;

    /**
     * 本地数据加载中
     */
    private static final int LOCAL_WORKING = 16;

    /**
     * 远端数据加载中
     */
    private static final int REMOTE_WORKING = 32;

    private static final int MAX_SIZE_FOR_PAGE = 30;

    /**
     * 选择删除
     */
    public static final int SELECT_TO_ACTION = INIT;

    /**
     * PHOTO_FRAGMENT, STORY_FRAGMENT and SELECT_TO_ACTION reuse the bit values of LOCAL_END,
     * REMOTE_END and INIT, but they are kept in activityStatus, a field separate from the loading
     * status.
     */
    public static final int PHOTO_FRAGMENT = LOCAL_END;

    public static final int STORY_FRAGMENT = REMOTE_END;

    /**
     * Row counter for the local query; refresh() and destroy() set it back to 0.
     */
    private int dbPage = 0;

    /**
     * Index of the next cloud page to request; it grows by one only when a page returns at least
     * one picture.
     */
    private int remotePage = 0;

    /**
     * 本地数据每页多少条
     */
    private int dbMaxSize = MAX_SIZE_FOR_PAGE;

    /**
     * 远端数据每页多少条
     */
    private int remoteMaxSize = MAX_SIZE_FOR_PAGE;

    /**
     * 当前加载的状态。分别对应 LOCAL_END REMOTE_END  LOCAL_WORKING  REMOTE_WORKING
     */
    private int status;

    /**
     * Bit set of page mode and selection state; every change is sent to each
     * ActivityStatusListener.
     */
    private int activityStatus;

    private final static GalleryDataCenter ourInstance = new GalleryDataCenter();

    /**
     * Lower bound of the cloud query window; only year, month and day are set in the static block,
     * so it keeps the time of day at which the class was loaded.
     */
    private final static long START_TIME;

    /**
     * Guards mediaList while the loader callbacks add to it and the main thread copies it, and
     * also guards each read-modify-write of status.
     */
    private final Object lock = new Object();

    /**
     * Working list filled by both loaders, holding real media mixed with TitleMedia day headers.
     */
    private List<Media> mediaList = new ArrayList<>();

    /**
     * The copy of mediaList that getMediaData hands out; it is changed on the main thread only.
     */
    private List<Media> shownMediaList = new ArrayList<>();

    /**
     * 用来存放已经展示的day，防止多次显示重复day
     */
    private List<Media> mediaDayList = new ArrayList<>();


    /**
     * Device id from the last non-empty getMediaData call, used by every load and delete request.
     */
    private String iotId;
    private List<GalleryDataListener> galleryDataListenerList = new ArrayList<>();

    private List<ActivityStatusListener> activityStatusListenerList = new ArrayList<>();

    /**
     * Items picked in select mode; contains and remove rely on the media types' equals.
     */
    private List<Media> chooseList = new ArrayList<>();

    /**
     * Posts listener callbacks and toasts onto the main thread, whatever thread the loader
     * callbacks run on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Orders by timeForSort descending, so newer items come first; a pair with a null side counts
     * as equal.
     */
    private Comparator<? super Media> comparator = new Comparator<Media>() {
        @Override
        public int compare(Media o1, Media o2) {
            if (o1 != null && o2 != null) {
                if (o1.timeForSort() == o2.timeForSort()) {
                    return 0;
                } else if (o1.timeForSort() > o2.timeForSort()){
                    return -1;
                }
                return 1;
            }
            return 0;
        }
    };


    static {
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months start at 0, so the month argument 11 is the twelfth month.
        startCalendar.set(2020  , 11,1);
        START_TIME = startCalendar.getTimeInMillis();
    }

    public static GalleryDataCenter getInstance() {
        return ourInstance;
    }

    private GalleryDataCenter() {
    }

    public boolean isChoose(Media media) {
        return chooseList.contains(media);
    }

    public void addChoose(Media media){
        chooseList.add(media);
    }

    public void deleteChoose(Media media){
        chooseList.remove(media);
    }

    public int chooseSize() {
        return chooseList == null ? 0 : chooseList.size();
    }

    public void clearChoose() {
        chooseList.clear();
    }

    public List<Media> getChooseList(){
        return chooseList;
    }

    /**
     * 特殊页面状态监听
     */
    public void addActivityStatusListener(ActivityStatusListener listener) {
        activityStatusListenerList.add(listener);
    }

    public void removeActivityStatusListener(ActivityStatusListener listener) {
        activityStatusListenerList.remove(listener);
    }

    /**
     * 数据监听回调
     */
    public void addGalleryDataListener(GalleryDataListener galleryDataListener) {
        if (galleryDataListener != null) {
            galleryDataListenerList.add(galleryDataListener);
        }
    }

    public void removeGalleryDataListener(GalleryDataListener galleryDataListener) {
        if (galleryDataListener != null) {
            galleryDataListenerList.remove(galleryDataListener);
        }
    }

    /**
     * Page switches are exclusive: adding PHOTO_FRAGMENT to 8 gives 4, and adding STORY_FRAGMENT
     * to 4|2 = 6 clears both bits and gives 8; other values are ORed in unchanged.
     */
    public void addActivityStatus(int status){
        if (status == LOCAL_END) {
            //故事==>图库时候，清除故事位
            this.activityStatus = this.activityStatus & ~REMOTE_END;
        }

        if (status == REMOTE_END) {
            //图库===>故事时候，清除图库位和选择位
            this.activityStatus = this.activityStatus & ~LOCAL_END;
            this.activityStatus = this.activityStatus & ~INIT;
        }

        this.activityStatus = this.activityStatus | status;
        notifyActivity();
    }

    public void removeActivityStatus(int status){
        this.activityStatus = this.activityStatus & ~status;
        notifyActivity();
    }

    public boolean isSelectStatus(){
        return (this.activityStatus & INIT) > 0;
    }

    /**
     * Runs listeners on the calling thread, unlike the gallery data callbacks, which are posted.
     */
    private void notifyActivity(){
        for (ActivityStatusListener activityStatusListener : activityStatusListenerList){
            activityStatusListener.activityStatus(activityStatus);
        }
    }

    /**
     * Returns the list shown to the UI, which takes the loaders' list on the main thread each time
     * they notify a change. Also records the id that refresh() and the loaders use; an empty id
     * leaves it unchanged and returns null.
     */
    public List<Media> getMediaData(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            return null;
        }
        this.iotId = iotId;
        return shownMediaList;
    }

    /**
     * Clears data, paging, end flags, selection mode and chosen items, but keeps the listeners,
     * iotId and any working bits.
     */
    public void destroy() {
        mediaList.clear();
        shownMediaList.clear();
        mediaDayList.clear();
        dbMaxSize = MAX_SIZE_FOR_PAGE;
        remoteMaxSize = MAX_SIZE_FOR_PAGE;
        dbPage = 0;
        remotePage = 0;
        status = status & ~LOCAL_END;
        status = status & ~REMOTE_END;
        activityStatus = activityStatus & ~INIT;
        chooseList.clear();
    }

    /**
     * Leaves select mode first, then deletes each local pick's table row and file right away and
     * collects the cloud picks' ids for one delete request; returns true when a cloud request was
     * sent, whose reply triggers the reload.
     */
    public boolean deleteChooseMedia() {
        if (chooseList != null && chooseList.size() > 0) {
            removeActivityStatus(GalleryDataCenter.SELECT_TO_ACTION);
            Iterator<Media> mediaIterator = chooseList.iterator();
            boolean remoteMediaExist = false;
            List<String> pictureList = new ArrayList<>();
            // The index and the iterator move together, so both address the same element each
            // pass.
            for (int i = 0; i < chooseList.size(); i++) {
                Media oldMedia = chooseList.get(i);
                Media iteratorMedia = mediaIterator.next();
                //图片
                if (iteratorMedia.getMediaType() == Media.DEVICE_MEDIA) {
                    DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) iteratorMedia;
                    DeviceMediaDBTable.delete(deviceMedia.getFileName());
                    File file = new File(deviceMedia.getAbsPath());
                    LogUtils.e("删除文件 deleteChooseMedia: "+file.exists() + file.getName() + "  " + deviceMedia.getAbsPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    // A local reload is started here only when the last pick is local and no cloud
                    // pick came before it; if any cloud pick exists, the reload waits for
                    // deleteRemote's success instead.
                    if (i == chooseList.size() - 1 && !remoteMediaExist) {
                        refresh(iotId);
                    }
                } else {
                    //云图
                    PicInfo picInfo = (PicInfo) iteratorMedia;
                    remoteMediaExist = true;
                    pictureList.add(picInfo.getPictureId());
                }
            }

            if (remoteMediaExist) {
                deleteRemote(pictureList);
            }
            chooseList.clear();
            return remoteMediaExist;
        }
        return false;
    }


    /**
     * Marks REMOTE_WORKING for the request so that load() and refresh() skip while it runs; on
     * failure listeners still get finishLoad and the error is shown as a toast.
     */
    private void deleteRemote(List<String> pictureList) {
        if (pictureList != null) {
            addStatus(REMOTE_WORKING);
            IoTRequestControl.getInstance().deletePics(iotId, pictureList, new NetCall() {
                @Override
                public void success(String data) {
                    removeStatus(REMOTE_WORKING);
                    refresh(iotId);
                }

                @Override
                public void failed(String error) {
                    removeStatus(REMOTE_WORKING);
                    notifyLoadFinish();
                    errorHandle(error);
                }
            });
        }
    }


    /**
     * Acts only for the id last given to getMediaData and only when neither loader is working;
     * otherwise the call is ignored.
     */
    public void refresh(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            return;
        }
        if (iotId.equals(this.iotId)) {
            if ((status & LOCAL_WORKING) > 0 || (status & REMOTE_WORKING) > 0) {
                return;
            }
            // shownMediaList is not cleared here, so the UI keeps the old items until the next
            // notifyMedia copy replaces them.
            mediaList.clear();
            mediaDayList.clear();
            dbMaxSize = MAX_SIZE_FOR_PAGE;
            remoteMaxSize = MAX_SIZE_FOR_PAGE;
            dbPage = 0;
            remotePage = 0;
            status = status & ~LOCAL_END;
            status = status & ~REMOTE_END;
            load();
        }
    }

    /**
     * Does nothing while either source is loading; otherwise it starts the local loader on a new
     * thread and then the remote one on the calling thread.
     */
    public void load(){
        if ((status & LOCAL_WORKING) > 0 || (status & REMOTE_WORKING) > 0) {
            return;
        }
        if ((status & LOCAL_END) == 0 && (status & LOCAL_END) == 0) {
            // Setting the working bit before the thread starts makes a second load() made in
            // between return early.
            addStatus(LOCAL_WORKING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadLocalData();
                }
            }).start();
        }
        loadRemoteData();
    }

    /**
     * When called while the other source is still working it sends nothing, so listeners get one
     * finishLoad after both sources end.
     */
    private void notifyLoadFinish(){
        if ((status & LOCAL_WORKING) == 0 && (status & REMOTE_WORKING) == 0) {
            if (galleryDataListenerList.size() > 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (GalleryDataListener galleryDataListener : galleryDataListenerList) {
                            galleryDataListener.finishLoad();
                        }
                    }
                });
            }
        }
    }

    /**
     * The copy into shownMediaList is made inside the posted runnable, so the list the UI holds
     * changes only on the main thread, just before onDataChanged.
     */
    private void notifyMedia(){
        if (galleryDataListenerList.size() > 0) {
            LogUtils.d("debug photos notifyMedia");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        shownMediaList.clear();
                        shownMediaList.addAll(mediaList);
                    }
                    for (GalleryDataListener galleryDataListener : galleryDataListenerList) {
                        galleryDataListener.onDataChanged();
                    }
                }
            });
        }
    }

    /**
     * Restores both page sizes to MAX_SIZE_FOR_PAGE; each loader callback calls it before using
     * the result.
     */
    private void reset(){
        dbMaxSize = MAX_SIZE_FOR_PAGE;
        remoteMaxSize = MAX_SIZE_FOR_PAGE;
    }

    /**
     * Reads one page of this account's rows for iotId, adds each row and its day header if new,
     * sorts the whole list and posts it, then sets LOCAL_END when the page came back short.
     */
    private void loadLocalData(){
        if ((status & LOCAL_END) > 0) {
            LogUtils.d("debug photos loadRemoteData LOCAL_END return");
            //如果db加载完，直接返回，等待远端数据到底
            notifyLoadFinish();
            return;
        }
        addStatus(LOCAL_WORKING);
        int pageTemp = dbPage;
        if (dbPage == 0) {
            pageTemp = 0;
        } else {
            pageTemp = pageTemp - 1;
        }
        DeviceMediaDBTable.queryByDevice(OwnServerHttpUtils.getIdentityID(), iotId, dbMaxSize, pageTemp, new DBHelper.QueryListener<DeviceMediaDBTable.DeviceMedia>() {
            @Override
            public List<DeviceMediaDBTable.DeviceMedia> queryOk(Cursor cursor) {
                int count = 0;
                LogUtils.d("debug photos loadLocalData queryOk DeviceMedia count = " + cursor.getCount());
                // Each fetched row is copied to the UI as it arrives, and once more after the full
                // list is sorted.
                reset();
                while (cursor.moveToNext()) {
                    DeviceMediaDBTable.DeviceMedia deviceMedia = DeviceMediaDBTable.DeviceMedia.readByDB(cursor);
                    count++;
                    dbPage++;
                    synchronized (lock) {
                        mediaList.add(deviceMedia);
                        Media title = addTitle(deviceMedia);
                        if (title != null) {
                            mediaList.add(title);
                        }
                    }
                    notifyMedia();
                }
                // The sort puts each day header above that day's items, because a header time is
                // late in its day.
                synchronized (lock) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mediaList.sort(comparator);
                    } else {
                        Collections.sort(mediaList, comparator);
                    }
                }
                notifyMedia();
                if (count < (MAX_SIZE_FOR_PAGE - 1)) {
                    //总数没查满时，代表是最后一页
                    addStatus(LOCAL_END);
                }
                // Clearing the bit before notifyLoadFinish lets the finish callback go out if the
                // cloud request has already ended.
                removeStatus(LOCAL_WORKING);
                notifyLoadFinish();
                return null;
            }

            @Override
            public void error() {
                reset();
                removeStatus(LOCAL_WORKING);
                notifyLoadFinish();
            }
        });

    }

    /**
     * Fetches the next cloud page between START_TIME and now, merges and sorts it the same way as
     * the local rows, and sets REMOTE_END on a short page, an empty page or a parse failure, so
     * later loads stop asking.
     */
    private void loadRemoteData(){
        if ((status & REMOTE_END) > 0) {
            LogUtils.d("debug photos loadRemoteData REMOTE_END return");
            notifyLoadFinish();
            return;
        }

        addStatus(REMOTE_WORKING);
        IoTRequestControl.getInstance().queryCloudPictureFileList(iotId, START_TIME, System.currentTimeMillis(), remotePage, remoteMaxSize, 0, 0, new NetCall() {
            @Override
            public void success(String data) {
                reset();
                // An empty reply adds nothing and leaves REMOTE_END unset, so the next load() asks
                // for the same page again.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("pictureList");
                            int count = 0;
                            List<PicInfo> picInfoList = jsonArray.toJavaList(PicInfo.class);
                            if (picInfoList != null && picInfoList.size() > 0) {
                                remotePage++;
                                LogUtils.d("debug photos loadRemoteData success size = " + picInfoList.size());
                                for (PicInfo picInfo : picInfoList) {
                                    count++;
                                    synchronized (lock) {
                                        mediaList.add(picInfo);
                                        LogUtils.d("debug photos loadRemoteData success picInfo = " + picInfo);
                                        Media title = addTitle(picInfo);
                                        if (title != null) {
                                            mediaList.add(title);
                                        }
                                    }
                                }
                                synchronized (lock) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mediaList.sort(comparator);
                                    } else {
                                        Collections.sort(mediaList, comparator);
                                    }
                                }
                                notifyMedia();
                            }

                            // A full page of 30 leaves the flag unset; 29 pictures, or none, mark
                            // the cloud list as finished.
                            if (count < MAX_SIZE_FOR_PAGE) {
                                //总数没查满时，代表是最后一页
                                addStatus(REMOTE_END);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("debug photos loadRemoteData error = " + e.getMessage());
                        // A reply that cannot be parsed also ends cloud paging and shows the
                        // generic network error toast.
                        addStatus(REMOTE_END);
                        errorHandle(null);
                    }
                }
                // Runs after both the success and the parse-failure paths, so the working bit
                // never stays set after a reply.
                removeStatus(REMOTE_WORKING);
                notifyLoadFinish();
            }

            @Override
            public void failed(String error) {
                reset();
                removeStatus(REMOTE_WORKING);
                notifyLoadFinish();
                errorHandle(error);
            }
        });
    }

    /**
     * Shows the message as a toast on the main thread; a null or empty message shows the
     * network_error resource instead.
     */
    private void errorHandle(final String msg){
        if (!TextUtils.isEmpty(msg)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.ToastMessage(HSApplication.getInstance(), msg);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.ToastMessageRes(HSApplication.getInstance(), R.string.network_error);
                }
            });
        }

    }

    /**
     * Returns a new day header only for a day not yet in mediaDayList, else null. For example, a
     * picture taken at 14:05:10.250 on a new day gets a header at 23:59:59.250 that day; a second
     * picture that day gets none.
     */
    private Media addTitle(Media media){
        boolean divideDay = false;
        Media newTitleMedia = null;
        if (mediaDayList.isEmpty()) {
            newTitleMedia = new TitleMedia(getDayTimeForEnd(media.timeForSort()));
            mediaDayList.add(newTitleMedia);
        } else {
            // The loop does not stop at the first match, so it always walks every known day.
            for (Media dayTitle: mediaDayList) {
                if ( isSameDayTime(dayTitle.timeForSort(),media.timeForSort())) {
                    divideDay = true;
                }
            }
            if (!divideDay) {
                newTitleMedia = new TitleMedia(getDayTimeForEnd(media.timeForSort()));
                mediaDayList.add(newTitleMedia);
            }
        }
        return newTitleMedia;
    }


    /**
     * Both status helpers hold the lock because loaders on other threads update the same int.
     */
    private void addStatus(int status) {
        synchronized (lock) {
            this.status = this.status | status;
        }
    }

    private void removeStatus(int status){
        synchronized (lock) {
            this.status = this.status & ~status;
        }
    }

    /**
     * Compares day-of-year and year in the default time zone, so two times on the same calendar
     * day match whatever their hour.
     */
    private boolean isSameDayTime(long time1, long time2){
        Calendar mCalendar1 = Calendar.getInstance();
        Calendar mCalendar2 = Calendar.getInstance();
        mCalendar1.setTimeInMillis(time1);
        mCalendar2.setTimeInMillis(time2);

        return (mCalendar1.get(Calendar.DAY_OF_YEAR) == mCalendar2.get(Calendar.DAY_OF_YEAR))
                && (mCalendar1.get(Calendar.YEAR) == mCalendar2.get(Calendar.YEAR));
    }

    /**
     * Only hour, minute and second are set, so the result keeps the input's date and milliseconds.
     */
    private long getDayTimeForEnd(long time){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        mCalendar.set(Calendar.HOUR_OF_DAY,23);
        mCalendar.set(Calendar.MINUTE,59);
        mCalendar.set(Calendar.SECOND,59);
        return  mCalendar.getTimeInMillis();
    }

    /**
     * Day header entry in the media list; its only data is the sort time, and it reports
     * TITLE_MEDIA so views can tell it apart from real media.
     */
    public class TitleMedia implements Media{

        private static final long serialVersionUID = -2862672447383360315L;

        private long time;

        public TitleMedia(long time) {
            this.time = time;
        }


        @Override
        public long timeForSort() {
            return this.time;
        }

        @Override
        public String fileName() {
            return "";
        }

        @Override
        public int getMediaType() {
            return TITLE_MEDIA;
        }

        @Override
        public String typeString(Context context) {
            return "";
        }
    }



    /**
     * onDataChanged and finishLoad are always posted to the main thread by the data center.
     */
    public interface GalleryDataListener {

        void onDataChanged();

        void finishLoad();

        void onError(int code, String msg);

        void onDelete(Media media);
    }

    /**
     * Receives the full activityStatus bit set after every change.
     */
    public interface ActivityStatusListener{
        void activityStatus(int status);
    }
}
