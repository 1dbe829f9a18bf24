/*
 * Captures SDK log output and IoT API request traffic into one text file so the file can be handed
 * off for upload. start stores the context, turns writing on and installs log sinks on both SDK
 * loggers. Their logging callbacks and the API tracker each format a timestamped line and pass it
 * to writeLog, which opens the file on first use and registers the tracker on demand. toUpload
 * stops writing, closes any open writer and returns the file path. The single instance is shared,
 * and writeLog and toUpload hold both the instance monitor and a static lock.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.log.ILogDispatcher;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.log.IALogCloud;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUpload {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final LogUpload logUpload = new LogUpload();

    /**
     * Null until the first write after start opens the file, and reset to null by toUpload; while
     * it is non-null, start keeps the current file name.
     */
    private BufferedWriter bufferedWriter;


    /**
     * Stays empty until start runs, and writeLog opens no file while it is empty.
     */
    private String fileName = "";
    private Context context;
    /**
     * Volatile because start sets it without holding a lock, while writeLog reads it from whatever
     * thread logs.
     */
    private volatile boolean isShouldWrite = false;
    /**
     * Static lock that guards the tracker registration check, the write flag check and the writer
     * close in toUpload.
     */
    private static final Object lock = new Object();

    private LogUpload() {
    }

    public static LogUpload getInstance() {
        return logUpload;
    }

    /**
     * Each call picks a new file name from the current millis, e.g. "android_12345.txt". A writer
     * still open from an earlier start stays in use and keeps its name until toUpload clears it.
     */
    public void start(Context context) {

        // The context has to be set before the first write, because rootPath uses it to find the
        // log directory.
        this.context = context;
        isShouldWrite = true;
        synchronized (this) {
            // Holds the instance monitor, so choosing the name cannot interleave with writeLog or
            // toUpload, which take the same monitor.
            if (null == this.bufferedWriter) {
                fileName = "android_" + System.currentTimeMillis() + ".txt";
            }
        }

        // Replaces the ALog cloud sink; each logging callback writes the medium date-time in US
        // locale, two spaces, and then its tag and message joined by colons.
        ALog.setALogCloud(new IALogCloud() {
            @Override
            public void configCloudLog(String s, String s1, String s2, String s3) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + s + ":" + s1 + ":" + s2 + ":" + s3);
            }

            // Level changes are ignored, so this sink applies no level filter.
            @Override
            public void setLevel(byte b) {

            }

            @Override
            public void d(String tag, String msg) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg);
            }

            @Override
            public void i(String tag, String msg) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg);
            }

            @Override
            public void w(String tag, String msg) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg);
            }

            @Override
            public void e(String tag, String msg) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg);
            }

            @Override
            public void e(String tag, String msg, String s2) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + s2);
            }

            // Only the tag and message are written here; neither this overload nor its boolean
            // variant below includes the exception.
            @Override
            public void e(String tag, String msg, Exception e) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg);
            }

            @Override
            public void d(String tag, String msg, boolean b) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + b);
            }

            @Override
            public void i(String tag, String msg, boolean b) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + b);
            }

            @Override
            public void w(String tag, String msg, boolean b) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + b);
            }

            @Override
            public void e(String tag, String msg, boolean b) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + b);
            }

            @Override
            public void e(String tag, String msg, String s2, boolean b) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + s2 + ":" + b);
            }

            @Override
            public void e(String tag, String msg, Exception e, boolean b) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + tag + ":" + msg + ":" + b);
            }
        });

        // Also routes the link SDK's own dispatcher into the same file, putting the numeric level
        // before the tag.
        com.aliyun.alink.linksdk.tools.ALog.setLogDispatcher(new ILogDispatcher() {
            @Override
            public void log(int level, String tag, String msg) {
                // 日期
                String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
                writeLog(currentDateTimeString + "  " + level + ":" + tag + ":" + msg);
            }

            // Byte-array messages are dropped without writing anything.
            @Override
            public void log(int level, String tag, byte[] bytes) {

            }
        });
    }

    /**
     * Set only after registerTracker returns normally; while it is false, each writeLog call tries
     * the registration again.
     */
    private volatile boolean hasSetTrack = false;

    public void setTracker(){
        // When the API client instance is null, nothing is registered and the flag keeps its
        // current value.
        if (null != IoTAPIClientImpl.getInstance()) {
            try {
                IoTAPIClientImpl.getInstance().registerTracker(tracker);
                hasSetTrack = true;
            }catch (Exception e){
                hasSetTrack = false;
            }
        }
    }


    /**
     * Writes one line per request event. Send and real-send write host, path and params. Responses
     * add the data, or the message when the data is null, and failures add the exception message.
     */
    private Tracker tracker = new Tracker() {
        @Override
        public  void onSend(IoTRequest ioTRequest) {


            // 日期
            String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));

            String host = ioTRequest.getHost();
            String path = ioTRequest.getPath();
            String params = String.valueOf(ioTRequest.getParams());

            writeLog(currentDateTimeString + "  " + host + ":" + path + ":" + params);
        }

        @Override
        public  void onResponse(IoTRequest request, IoTResponse ioTResponse) {
            // 日期
            String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));

            StringBuilder sb = new StringBuilder();
            sb.append(currentDateTimeString).append("  ").append(request.getHost()).append(':').append(request.getPath()).append(':').append(request.getParams()).append(':');
            if (null != ioTResponse.getData()) {
                sb.append(ioTResponse.getData().toString());
            } else {
                sb.append(ioTResponse.getMessage());
            }

            writeLog(sb.toString());
        }

        @Override
        public  void onFailure(IoTRequest ioTRequest, Exception e) {
            // 日期
            String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
            StringBuilder sb = new StringBuilder();

            sb.append(currentDateTimeString).append("  ").append(ioTRequest.getHost()).append(':')
                    .append(ioTRequest.getPath()).append(':')
                    .append(ioTRequest.getParams());
            // Here the exception message follows the params directly, with no separator.
            if (e != null) {
                sb.append(e.getMessage());
            }
            writeLog(sb.toString());
        }

        @Override
        public  void onRealSend(IoTRequestWrapper ioTRequestWrapper) {
            // 日期
            String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));

            String host = ioTRequestWrapper.request.getHost();
            String path = ioTRequestWrapper.request.getPath();
            String params = String.valueOf(ioTRequestWrapper.request.getParams());

            writeLog(currentDateTimeString + "  " + host + ":" + path + ":" + params);
        }

        @Override
        public  void onRawFailure(IoTRequestWrapper ioTRequestWrapper, Exception e) {
            // 日期
            String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));
            StringBuilder sb = new StringBuilder();

            sb.append(currentDateTimeString).append("  ").append(ioTRequestWrapper.request.getHost()).append(':')
                    .append(ioTRequestWrapper.request.getPath()).append(':')
                    .append(ioTRequestWrapper.request.getParams());
            if (e != null) {
                sb.append(':').append(e.getMessage());
            }
            writeLog(sb.toString());
        }

        @Override
        public  void onRawResponse(IoTRequestWrapper ioTRequestWrapper, IoTResponse ioTResponse) {

            // 日期
            String currentDateTimeString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(new Date(System.currentTimeMillis()));

            StringBuilder sb = new StringBuilder();
            sb.append(currentDateTimeString).append("  ").append(ioTRequestWrapper.request.getHost()).append(':').append(ioTRequestWrapper.request.getPath()).append(':').append(ioTRequestWrapper.request.getParams()).append(':');
            if (null != ioTResponse.getData()) {
                sb.append(ioTResponse.getData().toString());
            } else {
                sb.append(ioTResponse.getMessage());
            }
            writeLog(sb.toString());
        }
    };

    /**
     * getExternalFilesDir can return null when external storage is unavailable; the exception that
     * follows switches to the internal files directory.
     */
    private String rootPath() {
        String path = "";
        try {
            path = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            path = context.getFilesDir().getAbsolutePath();
        }

        return path;
    }

    /**
     * Holding both the instance monitor and the static lock means a write never overlaps with
     * toUpload closing the writer.
     */
    private synchronized void writeLog(String data) {
        synchronized (lock){
            // Registration is attempted before the write flag is checked, so even lines that get
            // dropped keep retrying it until it succeeds.
            if(!hasSetTrack){
                setTracker();
            }
            if (!isShouldWrite) {
                return;
            }
        }
        // Opens the file that start named, inside the directory from rootPath; FileOutputStream
        // without the append flag empties any existing file with that name.
        if (null == this.bufferedWriter && !TextUtils.isEmpty(this.fileName)) {
            String rootPath = rootPath();
            File logFile = new File(rootPath, fileName);
            try {
                OutputStreamWriter file = new OutputStreamWriter(new FileOutputStream(logFile));
                this.bufferedWriter = new BufferedWriter(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != this.bufferedWriter) {
            try {
                // Lines go only into the buffer; they reach the file when the buffer fills or when
                // toUpload flushes and closes it.
                this.bufferedWriter.write(data);
                this.bufferedWriter.newLine();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the path of the current file name even if nothing was written and no file exists
     * there.
     */
    public synchronized String toUpload() {
        synchronized (lock){
            // Writing is turned off first, so lines that arrive after this are dropped until start
            // is called again.
            isShouldWrite = false;
            if (null != this.bufferedWriter) {
                try {
                    this.bufferedWriter.flush();
                    this.bufferedWriter.close();
                } catch (Exception e) {
                }
            }
            // Clearing the writer lets the next start choose a new file name; errors from closing
            // it are ignored.
            bufferedWriter = null;
        }

        // fileName is not cleared, so the returned path names the file that was just closed.
        String rootPath = rootPath();
        File upload = new File(rootPath, fileName);
        return upload.getAbsolutePath();
    }
}
