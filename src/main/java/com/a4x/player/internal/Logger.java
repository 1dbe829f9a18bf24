/*
 * Provides static and instance loggers for the player. The static v/d/i/w/e helpers all pass their
 * text to log(), and the Object overloads call toString() on their argument first. init() and
 * delete() manage a daily file named yyyy-MM-dd-A4xPlayer.log under the app private log directory,
 * and writeLogtoFile() appends to it once a writer exists. RtcLogFile is a WebRTC Loggable that
 * forwards messages only between open() and close(). BufferLog collects formatted lines in memory
 * under its own monitor and writes them to its file in batches of at least MAX_FLUSH_SIZE
 * characters, or on close().
 */
package com.a4x.player.internal;

import com.a4x.player.A4xServiceContext;
import com.addx.common.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.webrtc.Loggable;
import org.webrtc.Logging;

@SuppressWarnings("all")
public class Logger {
    /**
     * 日志输出时的TAG
     */
    private static final String Tag = "Logger";
    /**
     * 是否打印日志
     */
    public static Boolean mLogSwitch = true;
    public static Boolean mWriteToFile = false;

    /**
     * 本类输出的日志级别
     */
    private static char mLevel = 'd';

    /**
     * 日志文件保留的天数
     */
    private static int mLogFileSaveDays = 0;

    /**
     * Suffix of the daily file name built by init() and delete(), placed after the date and a
     * dash.
     */
    private static String mLogFileName = "A4xPlayer.log";

    private static SimpleDateFormat mLogSDF =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Date-only pattern for the daily file prefix; init() and delete() share it, so delete()
     * builds the same name init() created.
     */
    private static SimpleDateFormat mLogFile =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Set by init() to the day's file; writeLogtoFile() does nothing while this or mFileWriter is
     * null.
     */
    private static File mFile = null;
    /**
     * Append-mode writer, opened by init() only when the day's file already existed; each such
     * init() closes the previous writer and replaces it.
     */
    private static FileWriter mFileWriter = null;
    static final private Object mLogLock = new Object();

    /**
     * Logger设置显示的log等级
     *
     * @param level 日志级别：'v','d','i','w','e'
     */
    public static void setLevel(char level) {
        mLevel = level;
    }

    /**
     * 记录Verbose等级的日志，适用于最详细的log信息
     *
     * @param tag  日志TAG
     * @param text 日志内容
     */
    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

    /**
     * 记录Debug等级的日志，适用于调试信息
     *
     * @param tag  日志TAG
     * @param text 日志内容
     */
    public static void d(String tag, String text) {
        log(tag, text, 'd');
    }

    /**
     * 记录Info等级的日志，适用于输出比较重要并具有参考意义的真实的运行信息
     *
     * @param tag  日志TAG
     * @param text 日志内容
     */
    public static void i(String tag, String text) {
        log(tag, text, 'i');
    }

    /**
     * 记录WARN等级的日志，适用于程序逻辑/流程出现问题的场合：即出现错误，但不会导致程序终止。
     *
     * @param tag  日志TAG
     * @param text 日志内容
     */
    public static void w(String tag, String text) {
        log(tag, text, 'w');
    }

    /**
     * 记录ERROR等级的日志，适用于输出异常错误信息
     *
     * @param tag  日志TAG
     * @param text 日志内容
     */
    public static void e(String tag, String text) {
        log(tag, text, 'e');
    }

    /**
     * 记录WARN等级的日志，适用于程序逻辑/流程出现问题的场合：即出现错误，但不会导致程序终止。
     *
     * @param tag   日志TAG
     * @param error 日志内容
     */
    public static void w(String tag, Object error) {
        // The Object overloads call toString() on the argument, so a null argument throws
        // NullPointerException before log() runs.
        log(tag, error.toString(), 'w');
    }

    /**
     * 记录ERROR等级的日志，适用于输出异常错误信息
     *
     * @param tag   日志TAG
     * @param error 日志内容
     */
    public static void e(String tag, Object error) {
        log(tag, error.toString(), 'e');
    }

    /**
     * 记录Debug等级的日志，适用于调试信息
     *
     * @param tag   日志TAG
     * @param error 日志内容
     */
    public static void d(String tag, Object error) {
        log(tag, error.toString(), 'd');
    }

    /**
     * 记录Info等级的日志，适用于输出比较重要并具有参考意义的真实的运行信息
     *
     * @param tag   日志TAG
     * @param error 日志内容
     */
    public static void i(String tag, Object error) {
        log(tag, error.toString(), 'i');
    }

    /**
     * 记录Verbose等级的日志，适用于最详细的log信息
     *
     * @param tag   日志TAG
     * @param error 日志内容
     */
    public static void v(String tag, Object error) {
        log(tag, error.toString(), 'v');
    }

    /**
     * 日志输出入口，当前不输出任何内容
     */
    private static void log(String TAG, String text, char type) {
        return;
    }

    /**
     * 存记录保存到文件
     */
    private static void writeLogtoFile(String tag, String text, String smg) {
        // Both must have been set by init(); otherwise the entry is dropped silently.
        if (mFile == null || mFileWriter == null) {
            return;
        }
        Date nowtime = new Date();
        // Line layout is timestamp, [tag], three spaces, text, four spaces, smg; no newline is
        // appended, so entries run together unless the caller adds one.
        String needWriteMessage = mLogSDF.format(nowtime) + "" + "[" + tag + "]" + "   " + text + "    " + smg;
        try {
            mFileWriter.write(needWriteMessage);
            // Flushed on every call so each entry reaches the file at once; an IOException is
            // printed and that entry is lost.
            mFileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化日志保存目录
     */
    public static void init() {
        // Without an application context the private directory can't be resolved, so nothing is
        // set up.
        if (A4xServiceContext.instance().getContext() == null) {
            return;
        }
        try {
            String filePath = Utility.getAppPrivateDir() + "/log/";
            File directory = new File(filePath);
            if (!directory.exists()) {
                // If the directory can't be created, mFile and mFileWriter keep their previous
                // values.
                if (!directory.mkdirs()) {
                    return;
                }
            }
            Date now = new Date();
            String date = mLogFile.format(now);
            // The name is the date from mLogFile, a dash, then mLogFileName, so a different file
            // is used each calendar day.
            mFile = new File(filePath, date + "-" + mLogFileName);
            if (!mFile.exists()) {
                // A newly created file only gets mFile set; no writer is opened in this branch, so
                // writeLogtoFile() stays inactive until init() runs again and finds the file
                // already there.
                mFile.createNewFile();
            } else {
                if (mFileWriter != null) {
                    // The writer from an earlier init() is closed before it is replaced, so its
                    // handle isn't left open.
                    mFileWriter.close();
                }
                // The true flag opens the file in append mode, keeping entries already written
                // that day.
                mFileWriter = new FileWriter(mFile, true);
                mFileWriter.write("");
                mFileWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delete() {
        if (A4xServiceContext.instance().getContext() == null) {
            return;
        }
        String filePath = Utility.getAppPrivateDir() + "/log/";
        // The name is the date mLogFileSaveDays days back, a dash, then mLogFileName, as in init().
        // With the default of 0 that is today's date.
        Date now = Logger.getDateBefore();
        String date = mLogFile.format(now);
        File file = new File(filePath, date + "-" + mLogFileName);
        // Only that one dated file is removed; other days' files stay, and the result of
        // File.delete() is ignored.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取mLogFileSaveDays天前的日期
     */
    private static Date getDateBefore() {
        Date d = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient by default, so a day below 1 rolls into the previous month: on the
        // 3rd with 5 days, DATE becomes -2, which normalizes to the date five days earlier.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - mLogFileSaveDays);
        return now.getTime();
    }

    /**
     * 记录rtc log
     */
    public static class RtcLogFile implements Loggable {

        /**
         * Set only after open() succeeds and cleared first in close(), so onLogMessage() forwards
         * nothing outside that window.
         */
        private Boolean mIsOpen = false;
        public File mLogFile;
        public FileWriter mFileWriter;
        private static SimpleDateFormat mLogSDF =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        public void open(String fileName) {
            try {
                mLogFile = new File(fileName);
                if (!mLogFile.exists()) {
                    mLogFile.createNewFile();
                }
                if (mFileWriter != null) {
                    mFileWriter.close();
                }
                // Opened without the append flag, so each open() truncates the file.
                mFileWriter = new FileWriter(mLogFile);
                mFileWriter.write("");
                mFileWriter.flush();
                mIsOpen = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void close() {
            mIsOpen = false;
            try {
                if (mFileWriter != null) {
                    mFileWriter.flush();
                    mFileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLogMessage(String message, Logging.Severity severity, String tag) {
            if (mLogFile == null || mFileWriter == null) {
                return;
            }

            if (!mIsOpen) {
                return;
            }

            // Messages go to LogUtils.d under the outer Tag with a ##### prefix; severity and the
            // WebRTC tag are not used, and the open file only decides whether forwarding happens.
            LogUtils.d(Tag, "##### " + message);
        }
    }


    /**
     * 带缓冲的文件日志，缓冲满后写入文件
     */
    public static class BufferLog {
        private static SimpleDateFormat mLogSDF =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        private Boolean mIsOpen = false;
        /**
         * -1 means not opened. privateLog() only checks it against -1 and never compares it with
         * the message level, so after open() every level is kept.
         */
        private int mLevel = -1;
        private String mLogFilePath = "";
        /**
         * Created on the first open() and reused afterwards; holds formatted lines until
         * flushFile() writes them.
         */
        private StringBuffer mLogBuf = null;
        private File mFile = null;
        private FileWriter mFileWriter = null;

        /**
         * Threshold is counted in characters, not bytes, and is checked after each append.
         */
        private static int MAX_FLUSH_SIZE = 1024;

        public void open(int logLevel, String filePath) {
            mLevel = logLevel;
            mLogFilePath = filePath;
            if (mLogBuf == null) {
                mLogBuf = new StringBuffer();
            }
            // Lines left from an earlier session are discarded so they don't go into the new file.
            mLogBuf.delete(0, mLogBuf.length());

            try {
                mFile = new File(filePath);
                if (!mFile.exists()) {
                    mFile.createNewFile();
                }
                if (mFileWriter != null) {
                    mFileWriter.close();
                }
                // Opened without append, so reopening the same path truncates it.
                mFileWriter = new FileWriter(mFile);
                mFileWriter.write("");
                mFileWriter.flush();
                // Reached only when file creation and writer setup succeed; on failure,
                // privateLog() keeps dropping lines.
                mIsOpen = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        public void close() {
            // Returns early when close() runs before a successful open(), or runs a second time.
            if (mLogBuf == null || mFileWriter == null) {
                return;
            }
            if (!mIsOpen) {
                return;
            }
            synchronized (BufferLog.this) {
                // Cleared under the lock before the final flush, so a privateLog() waiting on the
                // monitor sees the log closed and drops its line instead of appending after the
                // writer is closed.
                mIsOpen = false;
                try {
                    flushFile();
                    mFileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void v(String tag, String text) {
            privateLog(tag, text, 'v');
        }

        public void d(String tag, String text) {
            privateLog(tag, text, 'd');
        }

        public void i(String tag, String text) {
            privateLog(tag, text, 'i');
        }

        public void w(String tag, String text) {
            privateLog(tag, text, 'w');
        }

        public void e(String tag, String text) {
            privateLog(tag, text, 'e');
        }

        private void privateLog(String tag, String text, char logLevel) {
            // Unlocked checks come first; the open flag is checked again under the lock because
            // close() may run in between.
            if (mLogBuf == null || mLevel == -1 || mLogFilePath.length() == 0) {
                return;
            }
            if (!mIsOpen) {
                return;
            }

            Date nowtime = new Date();
            // Layout is timestamp, [level char], tag, a space, text, then a newline; for example,
            // d() gives a line with [d] right after the timestamp.
            String needWriteMessage =
                    mLogSDF.format(nowtime) + "" + "[" + String.valueOf(logLevel) + "]" + tag
                            + " " + text + "\n";

            synchronized (BufferLog.this) {
                if (!mIsOpen) {
                    return;
                }
                if (mLogBuf != null) {
                    mLogBuf.append(needWriteMessage);
                }
                // Example: with 1000 characters buffered, a 40-character line brings the total to
                // 1040, which reaches MAX_FLUSH_SIZE, so the whole buffer is written out.
                if (mLogBuf.length() >= MAX_FLUSH_SIZE) {
                    flushFile();
                }
            }
        }

        /**
         * Both callers hold the BufferLog monitor, so the buffer and writer don't change during
         * the write.
         */
        private void flushFile() {
            try {
                mFileWriter.write(mLogBuf.toString());
                mFileWriter.flush();
                // Cleared only after a successful write and flush; on IOException the text stays
                // buffered and is written with the next flush.
                mLogBuf.delete(0, mLogBuf.length());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
