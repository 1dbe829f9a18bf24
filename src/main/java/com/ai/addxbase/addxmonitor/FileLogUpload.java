/*
 * Uploads text log files from a directory to a server in 128 KB pieces, and keeps a database
 * record per piece so that a day's upload can resume. The constructor prunes expired records,
 * loads the newest record per file into uploadMaxRecordHashmap, and groups unfinished records
 * whose files still exist into needUploadRecordHashmap. uploadAllLog sends every .txt file through
 * uploadFile, which streams chunks through uploadLogInternal and tallies per-file and whole-batch
 * results in shared counters that are reset when the batch ends. uploadTodayFile and
 * startLastNeedUpload instead name each chunk with its cut index and byte offset, store a record
 * before sending, and let onCallbackUploadCutFile parse the name back to mark that record. Every
 * network send goes through OkhttpUtils.upload with the same three form fields.
 */
package com.ai.addxbase.addxmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.addx.common.utils.LogUtils;
import com.addx.common.utils.SharePrefsUtils;
import com.addx.common.utils.TimeUtils;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.OkhttpUtils;
import com.ai.addxbase.database.daoEntity.UploadLogBean;
import com.ai.addxbase.database.uploadLogDbHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FileLogUpload {

    /**
     * Chunk size in bytes, 131072; every reader below takes at most this many bytes per upload,
     * and uploadFile's span count divides by the same 1024*128.
     */
    private static final int CUTSIZE = 128 * 1024;
    private static final String TAG = "FileLogUpload";
    /**
     * Separator inside chunk names of the form base_addx_cutIndex_addx_offset.txt, which
     * onCallbackUploadCutFile splits to find the base file and cut index.
     */
    private static final String SPLIT = "_addx_";
    private String mDirPath;
    private String mUploadUrl;
    private static final String MLIVE_FILE_NAME = "live_log";
    private final String UPDATE_LAST_DAY = "updateLastDay";//用户记录时间
    private final SharePrefsUtils sharePrefsUtils;


    /**
     * Maps a log file name to its upload records; filled in the constructor from unfinished
     * database records, extended by addOrUpdateUploadLog, and read by startLastNeedUpload and
     * onCallbackUploadCutFile.
     */
    private ConcurrentHashMap<String, List<UploadLogBean>> needUploadRecordHashmap = new ConcurrentHashMap<>();
    /**
     * Maps a log file name to the record of its most recent chunk; uploadTodayFile reads it to
     * resume and overwrites it before sending each chunk.
     */
    private ConcurrentHashMap<String, UploadLogBean> uploadMaxRecordHashmap = new ConcurrentHashMap<>();

    //记录每个全部文件上传成功的数量
    AtomicInteger mUploadAllFileSuccessedCount = new AtomicInteger(0);
    //记录每个全部文件上传数量
    int mUploadAllFileCount = 0;
    //记录每个全部文件上传返回数量
    AtomicInteger mUploadAllFileRetCount = new AtomicInteger(0);



    //记录每个分片文件上传成功的数量
    ConcurrentHashMap<String,AtomicInteger> mUploadCutFileSuccessedCountMap = new ConcurrentHashMap<>();
    //记录每个分片文件上传返回数量
    ConcurrentHashMap<String,AtomicInteger>mUploadCutFileRetCountMap = new ConcurrentHashMap<>();
    //加锁
    AtomicBoolean mAllFileUploading = new AtomicBoolean(false);


    /**
     * The database is read before the directory check, so uploadMaxRecordHashmap is filled even
     * when mDirPath is empty, while needUploadRecordHashmap is only filled when the directory can
     * be listed.
     */
    public FileLogUpload(Context data, String uploadUrl, String dirPath) {
        sharePrefsUtils = new SharePrefsUtils(data, "addx_monitor");
        mUploadUrl = uploadUrl;
        mDirPath = dirPath;
        LogUtils.d(TAG, "FileLogUpload======mUploadUrl:" + mUploadUrl + "======mDirPath:" + mDirPath);
        //清除过期的记录
        uploadLogDbHelper.clearExpiresLog();
        List<UploadLogBean> uploadLogBeanList = uploadLogDbHelper.getUploadLogUndoList();
        List<UploadLogBean> maxuploadLogBeanList = uploadLogDbHelper.getUploadLogMaxPostionUndoList();
        //此处是根据文件名称记录上传最大记录的上传信息在uploadMaxRecordHashmap中
        if (maxuploadLogBeanList != null && !maxuploadLogBeanList.isEmpty()) {
            LogUtils.d(TAG, "FileLogUpload======maxuploadLogBeanList:" + maxuploadLogBeanList.size());
            for (UploadLogBean uploadLogBean : maxuploadLogBeanList) {
                // When several records share a file name, the last one in the list wins.
                uploadMaxRecordHashmap.put(uploadLogBean.getFileName(), uploadLogBean);
            }
        } else {
            LogUtils.d(TAG, "FileLogUpload======maxuploadLogBeanList:" + 0);
        }
        //下面操作位匹配需要继续上传的记录
        if (TextUtils.isEmpty(mDirPath))
            return;
        File dirFile = new File(mDirPath);
        File[] files = dirFile.listFiles();
        if (files == null)
            return;
        // Records for files no longer in the directory are dropped here, so startLastNeedUpload
        // only retries files that still exist.
        for (UploadLogBean upload : uploadLogBeanList) {
            int ik = 0;
            for (ik = 0; ik < files.length; ik++) {
                if (upload.getFileName().equals(files[ik].getName())) {
                    if (needUploadRecordHashmap.containsKey(upload.getFileName())) {
                        needUploadRecordHashmap.get(upload.getFileName()).add(upload);
                    } else {
                        List<UploadLogBean> tempRecordList = new ArrayList<>();
                        tempRecordList.add(upload);
                        needUploadRecordHashmap.put(upload.getFileName(), tempRecordList);
                    }
                }
            }
        }
    }

    /**
     * The code reports 1 for success, -1 for failure and, from uploadAllLog, 0 when a batch is
     * already running; fileName is null on those early returns.
     */
    public interface Callback {
        void invoke(String fileName, int ret);
    }

    /**
     * Wraps a read-only RandomAccessFile for chunked reads; if opening fails the exception is only
     * printed and oSavedFile stays null, so later length or read calls throw inside the callers'
     * try blocks.
     */
    class FileAccessI implements Serializable {
        RandomAccessFile oSavedFile;
        long nPos;

        public FileAccessI() throws IOException {
            this("", 0);
        }

        public FileAccessI(String sName, long nPos) {
            try {
                oSavedFile = new RandomAccessFile(sName, "r");
                this.nPos = nPos;
                oSavedFile.seek(nPos);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Synchronized because seek and read share one file pointer. The buffer is always length
         * bytes, while detail.length holds what read actually returned, which can be smaller.
         */
        public synchronized Detail getContent(long pos, int length) {
            Detail detail = new Detail();
            detail.data = new byte[length];
            try {
                oSavedFile.seek(pos);
                detail.length = oSavedFile.read(detail.data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return detail;
        }

        /**
         * An IOException yields 0, which makes the callers' read loops send nothing.
         */
        public long getFileLength() {
            Long length = 0L;
            try {
                length = oSavedFile.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return length;
        }

        public void close() {
            if (oSavedFile != null) {
                try {
                    oSavedFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public class Detail {
            public byte[] data;
            public int length;
        }
    }


    /**
     * Answers through the callback with -1 when the directory is missing or cannot be listed, 0
     * when a batch is running, and 1 at once when there are no .txt files; otherwise the result
     * comes later from the last file callback.
     */
    public void uploadAllLog(Callback callback) {
        if (TextUtils.isEmpty(mDirPath)) {
            LogUtils.w(TAG, "uploadAllLog----mDirPath is null");
            callback.invoke(null, -1);
            return;
        }
        if (mAllFileUploading.get()) {
            LogUtils.w(TAG, "uploadAllLog----is Uploading");
            callback.invoke(null, 0);
            return;
        }

        // Set before listing so that a second call during the batch takes the 0 branch above; each
        // exit path below clears it again.
        mAllFileUploading.getAndSet(true);
        File dirFile = new File(mDirPath);
        File[] files = dirFile.listFiles();
        if (files == null) {
            mAllFileUploading.getAndSet(false);
            callback.invoke(null, -1);
            return;
        }
        String currentDay = TimeUtils.getCurrentDateFormatDay();
        // The .txt files are counted first, so the batch total is known before any callback can
        // arrive and compare against it.
        for (File file : files) {
            if (file.getName().endsWith(".txt")) {
                mUploadAllFileCount++;
            }
        }
        LogUtils.e(TAG, "uploadAllLog========begin===mUploadAllFileCount:" + mUploadAllFileCount);
        if (mUploadAllFileCount == 0) {
            mAllFileUploading.getAndSet(false);
            callback.invoke(null, 1);
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".txt")) {
                uploadFile((fileName, ret) -> {
                    if (ret == 1) mUploadAllFileSuccessedCount.incrementAndGet();
                    mUploadAllFileRetCount.incrementAndGet();
                    LogUtils.e(TAG, "uploadFile========all ret:" + ret + "====mUploadAllFileRetCount:" + mUploadAllFileRetCount.get() + "===mUploadAllFileSuccessedCount:" + mUploadAllFileSuccessedCount.get());
                    // Only the callback that brings the return count up to the total reports; e.g.
                    // with 3 files, two successes and one failure give counts 3 and 2, so the
                    // result is -1.
                    if (mUploadAllFileCount == mUploadAllFileRetCount.get()) {
                        if (mUploadAllFileCount == mUploadAllFileSuccessedCount.get()) {
                            callback.invoke(fileName, 1);
                        } else {
                            callback.invoke(fileName, -1);
                        }
                        //所有操作完成后，需要重置
                        mUploadAllFileCount = 0;
                        mUploadAllFileRetCount.getAndSet(0);
                        mUploadAllFileSuccessedCount.getAndSet(0);
                        //所有文件的情况
                        mUploadCutFileRetCountMap.clear();
                        mUploadCutFileSuccessedCountMap.clear();
                        mAllFileUploading.getAndSet(false);

                    }
                }, file.getName(),true);
            }
        }
    }

    /**
     * Sends a whole file as successive chunks under its own name rather than chunk names, so no
     * database record is kept. With needCallback false, uploadLogInternal never calls the
     * per-chunk lambda and nothing is counted.
     */
    void uploadFile(Callback callback, String fileName, boolean needCallback) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "uploadFile======TextUtils.isEmpty(fileName)");
            return;
        }
        String path = mDirPath + File.separator + fileName;
        LogUtils.e(TAG, "uploadFile======fileName:" + fileName);
        FileAccessI fileAccessI = new FileAccessI(path, 0);
        try {
            Long fileLength = fileAccessI.getFileLength();
            Long index = 0l;
            long currentTimeMillis = System.currentTimeMillis();
            // Number of chunks the loop will send; e.g. 307200 bytes / 131072 = 2.34, rounded up
            // to 3 (131072, 131072 and 45056 bytes).
            double fileSpanCount = Math.ceil(fileLength/1024.0/128.0);
            // An empty file sends nothing, so success is reported here directly.
            if (fileLength == 0L && callback != null && needCallback) {
                callback.invoke(fileName, 1);
            }
            while (index < fileLength) {
                FileAccessI.Detail detail;
                if ((fileLength - index) >= CUTSIZE) {
                    detail = fileAccessI.getContent(index, CUTSIZE);
                } else {
                    detail = fileAccessI.getContent(index, (int) (fileLength - index));
                }
                byte[] bytes = detail.data;
                index += detail.length;
                // Each chunk gets its own timestamp one millisecond after the previous one, used
                // as both start and end time; e.g. base T gives T+1, T+2, T+3.
                currentTimeMillis+=1;
                uploadLogInternal(mUploadUrl, currentTimeMillis,currentTimeMillis, fileName, bytes, (fileNameInternal, ret1) -> {
                    // Counters are keyed by file name and created on the first returned chunk;
                    // uploadAllLog clears them after its batch.
                    if (!mUploadCutFileRetCountMap.containsKey(fileName))
                    {
                        mUploadCutFileRetCountMap.put(fileName,new AtomicInteger(0));
                    }
                    if (!mUploadCutFileSuccessedCountMap.containsKey(fileName))
                    {
                        mUploadCutFileSuccessedCountMap.put(fileName,new AtomicInteger(0));
                    }
                    if (ret1 == 1) mUploadCutFileSuccessedCountMap.get(fileName).incrementAndGet();
                    mUploadCutFileRetCountMap.get(fileName).incrementAndGet();
                    LogUtils.e(TAG, "uploadLogInternal======ret:" + ret1 + "=====fileSpanCount:" + fileSpanCount+"====mUploadCutFileRetCount:"+mUploadCutFileRetCountMap.get(fileName)+"===mUploadCutFileSuccessedCount:"+mUploadCutFileSuccessedCountMap.get(fileName));
                    // TODO: 分片上发现部分失败，需要记录上传失败的分片，然后跳过成功的分片，继续上传。
                    if (fileSpanCount == mUploadCutFileRetCountMap.get(fileName).get()) {
                        if (fileSpanCount == mUploadCutFileSuccessedCountMap.get(fileName).get()) {
                            callback.invoke(fileNameInternal,  1);
                        } else {
                            callback.invoke(fileNameInternal,  -1);
                        }
                    }
                }, needCallback);
            }
        } catch (Exception e) {
            if (callback != null && needCallback) {
                callback.invoke(fileName, -1);
            }
        } finally {
            fileAccessI.close();
        }
    }
    //上传上次未完成的分片
    public void startLastNeedUpload() {
        if (TextUtils.isEmpty(mDirPath))
            return;
        if (needUploadRecordHashmap == null || needUploadRecordHashmap.isEmpty())
            return;
        Set<Map.Entry<String, List<UploadLogBean>>> entries = needUploadRecordHashmap.entrySet();
        if (entries == null || entries.isEmpty())
            return;
        Iterator<Map.Entry<String, List<UploadLogBean>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<UploadLogBean>> next = iterator.next();
            List<UploadLogBean> value = next.getValue();
            if (value == null || value.isEmpty())
                continue;
            // Each record re-sends a single chunk at its saved offset and cut index, with its
            // original start time and no callback; records added by addOrUpdateUploadLog during
            // this session are included too.
            for (UploadLogBean uploadLogBean : value) {
                uploadLastNeedUploadCutFile(null, next.getKey(), uploadLogBean.getStartTime(), uploadLogBean.getPosition(), uploadLogBean.getCutIndex(),false);
            }
        }
    }

    /**
     * Reads at most one CUTSIZE chunk at postion and names it the same way uploadTodayFile does,
     * so onCallbackUploadCutFile can match the cut index and update the stored record. Exceptions
     * are swallowed without a report.
     */
    private void uploadLastNeedUploadCutFile(Callback callback, String fileName, long startTime, long postion, int index,boolean needCallback) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "uploadCutFile======TextUtils.isEmpty(fileName)");
            return;
        }
        String path = mDirPath + File.separator + fileName;
        FileAccessI fileAccessI = new FileAccessI(path, 0);
        try {
            Long fileLength = fileAccessI.getFileLength();
            LogUtils.e(TAG, "uploadCutFile=====fileName:" + fileName + "===length:" + fileLength);
            //从上次中断的地方继续上传
            if (postion < fileLength) {
                FileAccessI.Detail detail;
                if ((fileLength - postion) >= CUTSIZE) {
                    detail = fileAccessI.getContent(postion, CUTSIZE);
                } else {
                    detail = fileAccessI.getContent(postion, (int) (fileLength - postion));
                }
                // Example: app.txt with index 3 and postion 262144 gives
                // app_addx_3_addx_262144.txt.
                String cutFileName = fileName.replace(".txt", "") + SPLIT + index + SPLIT + postion + ".txt";
                byte[] bytes = detail.data;
                uploadCutFileLogInternal(mUploadUrl, startTime, startTime, cutFileName, bytes, callback,needCallback);
            }
            fileAccessI.close();
        } catch (Exception e) {

        } finally {
            fileAccessI.close();
        }
    }

    /**
     * Uploads only the tail of today's log, as addx_live_log.txt: a file whose name ends in
     * today's date plus .txt is picked, and at most its final CUTSIZE bytes are read.
     */
    public void uploadLastLiveContent() {
        if (TextUtils.isEmpty(mDirPath))
            return;
        //上传上一次直播的文件
        File dirFile = new File(mDirPath);
        File[] files = dirFile.listFiles();
        if (files == null)
            return;
        //这里只上传今天的文件的最后一段
        File lastFile = null;
        String currentDay = TimeUtils.getCurrentDateFormatDay();
        //这种写法不适合存在多个文件的时候，需要优化一下！
        long readBeginPostion = 0;
        long needReadFileLen = 0;
        for (File file : files) {
            if (file.getName().endsWith(currentDay+".txt")) {
                lastFile = file;
                needReadFileLen = file.length();
                LogUtils.d(TAG, "uploadLastLiveContent====needReadFileLen:" + needReadFileLen);
                // E.g. a 300000-byte file is read from 300000 - 131072 = 168928 for 131072 bytes;
                // a smaller file is read whole from offset 0.
                if (needReadFileLen > CUTSIZE) {
                    readBeginPostion = needReadFileLen - CUTSIZE;
                    needReadFileLen = CUTSIZE;
                }
            }
        }
        LogUtils.d(TAG, "uploadLastLiveContent====invoke======readBeginPostion:" + readBeginPostion + "===needReadFileLen:" + needReadFileLen);
        if (lastFile != null) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(lastFile, "r")) {
                randomAccessFile.seek(readBeginPostion);
                // needReadFileLen is capped at CUTSIZE in the loop above, so the cast to int
                // cannot overflow.
                byte[] data = new byte[(int) needReadFileLen];
                randomAccessFile.read(data);
                long currentTimeMillis = System.currentTimeMillis();
                uploadLogInternal(mUploadUrl, currentTimeMillis,currentTimeMillis, "addx_live_log.txt", data, new Callback() {
                    @Override
                    public void invoke(String fileName, int ret) {
                        LogUtils.d(TAG, "uploadLastLiveContent====invoke======ret:" + ret);
                    }
                },false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取live存放文件的地址
     */
    public static String getLiveLogFilePath()
    {
        // Joins the log directory from DirManager with live_log without adding a separator.
        return DirManager.getInstance().getLogPath()+MLIVE_FILE_NAME;
    }
    
    /**
     * 只上传live log
     */
    public void uploadOnlyLiveLog()
    {
        // Resolves live_log against mDirPath rather than getLiveLogFilePath, and sends it with no
        // result callback.
        uploadFile(null,MLIVE_FILE_NAME,false);
    }

    /**
     * Picks the first listed file whose name contains today's date; if mDirPath is empty or no
     * name matches, the callback is never invoked.
     */
    public void uploadTodayFile(Callback callback) {
        LogUtils.d(TAG, "uploadTodayFile======1:");
        if (TextUtils.isEmpty(mDirPath))
            return;
        String currentDay = TimeUtils.getCurrentDateFormatDay();
        File dirFile = new File(mDirPath);
        File[] files = dirFile.listFiles();
        //这里只上传今天的文件
        String dateNowStr="";
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(currentDay)) {
                    dateNowStr = file.getName();
                    break;
                }
            }
            if (!TextUtils.isEmpty(dateNowStr)) {
                uploadTodayFile(callback, dateNowStr, true);
            }
        }
    }

    /**
     * The callback given here is invoked once per chunk through onCallbackUploadCutFile, not once
     * per file.
     */
    private void uploadTodayFile(Callback callback, String fileName, boolean needCallback) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "uploadTodayFile======TextUtils.isEmpty(fileName)");
            return;
        }
        String path = mDirPath + File.separator + fileName;
        LogUtils.e(TAG, "uploadTodayFile======fileName:" + fileName);
        FileAccessI fileAccessI = new FileAccessI(path, 0);
        try {
            Long fileLength = fileAccessI.getFileLength();
            Long index = 0l;
            int savedEndCutIndex = 1;
            //存在以前的修改断点的地方
            if (uploadMaxRecordHashmap != null && uploadMaxRecordHashmap.get(fileName) != null) {
                index = uploadMaxRecordHashmap.get(fileName).getPosition();
                savedEndCutIndex = uploadMaxRecordHashmap.get(fileName).getCutIndex();
                LogUtils.e(TAG, "uploadTodayFile======already upload continue："+index+"=====index:"+savedEndCutIndex);
            }
            while (index < fileLength) {
                FileAccessI.Detail detail;
                if ((fileLength - index) >= CUTSIZE) {
                    detail = fileAccessI.getContent(index, CUTSIZE);
                } else {
                    detail = fileAccessI.getContent(index, (int) (fileLength - index));
                }
                String cutFileName = fileName.replace(".txt", "") + SPLIT + savedEndCutIndex + SPLIT + index + ".txt";
                long currentTimeMillis = System.currentTimeMillis();
                // The record is stored with ret 0 before sending, so a chunk interrupted
                // mid-upload stays in the database for a later resume.
                UploadLogBean uploadBean = addOrUpdateUploadLog(savedEndCutIndex, fileName, index, (short) 0, currentTimeMillis);
                // Keeping the newest chunk here lets a second call in the same session resume from
                // it.
                uploadMaxRecordHashmap.put(fileName, uploadBean);
                byte[] bytes = detail.data;
                uploadCutFileLogInternal(mUploadUrl, currentTimeMillis,currentTimeMillis, cutFileName, bytes, callback,needCallback);
                // Offset advances by the bytes actually read; e.g. a 300000-byte app.txt yields
                // app_addx_1_addx_0.txt, app_addx_2_addx_131072.txt and
                // app_addx_3_addx_262144.txt.
                index += detail.length;
                savedEndCutIndex++;
            }
        } catch (Exception e) {

        } finally {
            fileAccessI.close();
        }
    }

    /**
     * Finds the record for this file and cut index in needUploadRecordHashmap, or creates one with
     * id -1 at the given offset, then sets ret and writes it through uploadLogDbHelper;
     * synchronized so lookup, insertion and save act as one step for concurrent callers.
     */
    private synchronized UploadLogBean addOrUpdateUploadLog(int lastEndCutIndex, String fileName, long index, short ret, long startTime) {
        LogUtils.e(TAG, "addOrUpdateUploadLog=====cutIndex:" + lastEndCutIndex + "====fileName:" + fileName + "===position:" + index + "===ret:" + ret + "===startTime:" + startTime);
        UploadLogBean uploadLogBean = null;
        List<UploadLogBean> list = needUploadRecordHashmap.get(fileName);
        if (list != null) {
            for (UploadLogBean upload : list) {
                if (upload.getCutIndex() == lastEndCutIndex && upload.getFileName().equals(fileName)) {
                    uploadLogBean = upload;
                    break;
                }
            }
        } else {
            // The empty list is stored first so the add below always finds a list.
            needUploadRecordHashmap.put(fileName, new ArrayList<>());
        }
        if (uploadLogBean == null) {
            long currentTimeMillis = System.currentTimeMillis();
            uploadLogBean = new UploadLogBean(-1l, currentTimeMillis, lastEndCutIndex, ret, fileName, index, CUTSIZE, startTime, startTime, System.currentTimeMillis());
            needUploadRecordHashmap.get(fileName).add(uploadLogBean);
        }
        uploadLogBean.setRet(ret);
        uploadLogDbHelper.addOrUpdateUploadLogToDatabase(uploadLogBean);
        return uploadLogBean;
    }

    /**
     * Expects a name like app_addx_3_addx_262144.txt; splitting on SPLIT gives app, 3 and
     * 262144.txt, so the app.txt record with cut index 3 gets ret 1 or 0. The callback then gets
     * the base file name for every chunk result, as long as that file has records.
     */
    private synchronized void onCallbackUploadCutFile(Boolean ret, String cutFileName, Callback callback,boolean needCallback) {
        LogUtils.e(TAG, "onCallbackUploadCutFile======cutFileName：" + cutFileName + "===ret:" + ret);
        String[] fileSplit = cutFileName.split(SPLIT);
        if (fileSplit != null && fileSplit.length >= 2) {
            String uploadFileName = fileSplit[0] + ".txt";
            String indexStr = fileSplit[1];
            List<UploadLogBean> uploadLogBeanList = needUploadRecordHashmap.get(uploadFileName);
            if (uploadLogBeanList != null && !uploadLogBeanList.isEmpty()) {
                for (UploadLogBean uploadLogBean : uploadLogBeanList) {
                    if (String.valueOf(uploadLogBean.getCutIndex()).equals(indexStr)) {
                        addOrUpdateUploadLog(uploadLogBean.getCutIndex(), uploadLogBean.getFileName(), uploadLogBean.getPosition(), (short) (ret ? 1 : 0), uploadLogBean.getStartTime());
                        break;
                    }
                }
                /*添加全部成功与全部失败的回调处理*/
                if (callback != null&&needCallback) {
                    callback.invoke(uploadFileName, ret ? 1 : -1);
                }
            } else {
                LogUtils.e(TAG, "onCallbackUploadCutFile==needUploadRecordHashmap.isEmpty()");
            }
        } else {
            LogUtils.e(TAG, "onCallbackUploadCutFile======fileSplit == null || fileSplit.length<2");
        }
    }
    /**
     * Passes an upload result to the callback as 1 or -1, only when needCallback is set.
     */
    private synchronized void onUploadCallback(Boolean ret, String fileName, Callback callback, boolean needCallback) {
        LogUtils.e(TAG, "onUploadCallback======fileName：" + fileName + "===ret:" + ret);
        if (callback != null&&needCallback) {
            callback.invoke(fileName, ret ? 1 : -1);
        }
    }

    /**
     * Sends one named chunk with the serial number and start and end times as form fields; the
     * result goes to onCallbackUploadCutFile, so the chunk's record is updated even when
     * needCallback is false.
     */
    private void uploadCutFileLogInternal(String mUploadUrl, long startTime, long endTime, String cutFileName, byte[] bytes, Callback callback,boolean needCallback) {
        LogUtils.e(TAG, "uploadCutFileLogInternal=====starttime:" + startTime + "====endtime:" + endTime + "====cutFileName:" + cutFileName);
        Map upmap = new HashMap();
        upmap.put("serialNumber", "test_serialNumber");
        upmap.put("logStartTime", String.valueOf(startTime));
        upmap.put("logEndTime", String.valueOf(endTime));
        OkhttpUtils.upload(mUploadUrl, "text/plain", cutFileName, bytes,
                (ret, fileName) -> onCallbackUploadCutFile(ret, fileName, callback,needCallback), upmap);
    }

    /**
     * Uses the same form fields as uploadCutFileLogInternal but keeps no record; the callback
     * receives the name passed in here, not the one reported back, and only when needCallback is
     * true.
     */
    private void uploadLogInternal(String mUploadUrl, long startTime, long endTime, String fileName, byte[] bytes, Callback callback,boolean needCallback)
    {
        LogUtils.e(TAG, "uploadLogInternal=====starttime:" + startTime + "====endtime:" + endTime + "====fileName:" + fileName);
        Map upmap = new HashMap();
        upmap.put("serialNumber", "test_serialNumber");
        upmap.put("logStartTime", String.valueOf(startTime));
        upmap.put("logEndTime", String.valueOf(endTime));
        OkhttpUtils.upload(mUploadUrl, "text/plain" , fileName , bytes ,
                (ret,tempFileName) -> {
                    if (callback != null&&needCallback){
                        callback.invoke(fileName,ret?1:-1);
                    }
                },upmap);
    }
}
