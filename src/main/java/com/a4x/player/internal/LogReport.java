/*
 * Collects timestamped connection-step lines into one shared text buffer, and for each recognised
 * topic copies that buffer into a ReportInfo, queues it and wakes a background worker. The worker
 * created by start() takes queued entries one at a time under mLock, attaches a device status
 * string from a per-serial-number cache (fetching it through RestApiClient when needed), then
 * passes each entry to the listener if one is set, or else to RestApiClient.reportToCloud.
 * terminate(), or an interrupt topic given to report, sets mExit; the worker then drains what is
 * left, clears the buffer and cache, and ends. start() must run before any report is kept, since
 * mExit begins true and report drops everything while it is true.
 */
package com.a4x.player.internal;

import com.a4x.player.IA4xLogReportListener;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LogReport {
    private final String TAG = "LogReport";
    /**
     * Holds every recorded line of the current session; each queued report carries a copy of the
     * whole buffer so far, so later reports repeat earlier lines, and it is emptied only when the
     * worker thread exits.
     */
    private StringBuffer mLogReportBuf = new StringBuffer();
    /**
     * FIFO of pending reports, added to by report() and removed by the worker, both while holding
     * mLock.
     */
    private LinkedList<IA4xLogReportListener.ReportInfo> mReportQueue = new LinkedList<>();
    private Thread mReportThread;
    /**
     * True means no worker is accepting entries; it starts true so report() ignores calls until
     * start() runs, and the worker loop reads it on every pass.
     */
    private volatile boolean mExit = true;
    /**
     * mLock guards the queue, the buffer snapshot and the mExit change in terminate; mCondition is
     * signalled by report() and terminate() to wake the waiting worker.
     */
    final Lock mLock = new ReentrantLock();
    final Condition mCondition = mLock.newCondition();
    /**
     * Caps each wait so the worker re-checks the queue and mExit at least once a second even
     * without a signal.
     */
    private final int max_await_time = 1000;    //millisecond

    final Lock mDevInfoLock = new ReentrantLock();
    final Condition mDevInfoCond = mDevInfoLock.newCondition();


    /**
     * Last successfully fetched device info per serial number; written from getDeviceInfo
     * callbacks and read by the worker, hence a concurrent map; cleared when the worker exits.
     */
    private Map<String, RestApiClient.DeviceInfo> mDevStateMap = new ConcurrentHashMap<>();

    private IA4xLogReportListener mReportListener;
    /**
     * mStartTimestamp marks the session start (0 means none), mStepPreTimestamp the time of the
     * last recorded line, used for per-step deltas; terminate resets both to 0.
     */
    private long mStartTimestamp, mStepPreTimestamp;

    /**
     * Fixed step descriptions that callers can pass as the info text, which becomes the part after
     * the timestamp in each buffer line.
     */
    static public class ReportLogContent{
        public static final String webrtc_ticket_start = "start get webrtcticket";
        public static final String webrtc_ticket_get_succ = "get webrtcticket successfully";
        public static final String webrtc_ticket_get_fail = "get webrtcticket failed";
        public static final String using_cached_webrtc_ticket = "use local cached webrtc ticket info";

        public static final String websocket_connect_start = "start websocket connecting";
        public static final String websocket_connect_succ = "websocket connect successfully";
        public static final String websocket_connect_fail = "websocket connect failed";
        public static final String websocket_connection_close = "websocket closed";

        public static final String p2p_connection_connecting = "p2p connecting";
        public static final String p2p_connection_connected = "p2p connected";
        public static final String p2p_connection_disconnect = "p2p disconnect";
        public static final String p2p_connection_failed = "p2p failed";
        public static final String p2p_connection_closed = "p2p closed";


        public static final String ice_connection_connected = "ice connected";
        public static final String ice_connection_complete = "ice completed";
        public static final String ice_connection_disconnect = "ice disconnected";

        public static final String recv_peer_in = "receive PEER_IN";
        public static final String send_sdpoffer = "send sdp offer";
        public static final String recv_sdpanswer = "receive sdp answer";
        public static final String create_datachannel_succ = "create datachannel successfully";
        public static final String send_start_live = "send startLive";
        public static final String recv_first_frame = "receive first frame";


        public static final String live_play_start = "start live play";

        public static final String live_play_stop = "stop live play";


        public static final String live_play_failed = "live play failed";



        public static final String live_maxlimit_interrupt = "live to limit";
        public static final String recv_peer_out = "receive PEER_OUT";

        public static final String recv_peer_in_timeout = "receive PEER_IN timeout";
        public static final String recv_first_frame_timeout = "receive first frame timeout";
        public static final String retry_send_sdpoffer = "retry send sdp offer";


        public static final String datachannel_send = "datachannel send";
        public static final String datachannel_send_succ = "datachannel send successfully";
        public static final String first_frame_rendered = "first frame rendered";
        public static final String sd_play_failed = "sd playback failed";
        public static final String sd_play_start = "sd playback start";
    }

    public LogReport(){
        mReportThread = null;
        mExit = true;
    }

    /**
     * Example: online true, awake false, devStatus 3, firmwareStatus 0 gives
     * "online=true,awake=false,deviceStatus=3,firmwareStatus=0".
     */
    private String makeDevStatusString(RestApiClient.DeviceInfo devInfo) {
        String devStateStr = "online="+devInfo.mOnline;
        devStateStr += ",awake="+devInfo.mAwake;
        devStateStr += ",deviceStatus="+devInfo.devStatus;
        devStateStr += ",firmwareStatus="+devInfo.firmwareStatus;
        return devStateStr;
    }

    private void report(IA4xLogReportListener.ReportInfo info) {
        // Read once into a local so the null check and the call use the same reference even if
        // setReportListener runs at the same time; listener and cloud delivery are exclusive.
        IA4xLogReportListener listener = mReportListener;
        //post to upper_layer, by calling back
        if(listener != null) {
            listener.onReport(info.topic, info);
            Logger.d(TAG, "======LogReport, report to app, subject="+info.topic+", connectLog="+info.connectLog);
        } else {
            //report to cloud
            Logger.d(TAG, "======LogReport, report to cloud, subject="+info.topic);
            RestApiClient.reportToCloud(info);
        }
    }

    /**
     * Prefills the device cache for a serial; on a non-zero error code the existing entry is left
     * as it was and only a log line is written.
     */
    public void updateDevState(String sn) {
        RestApiClient.getDeviceInfo(sn, (errCode, devInfo) -> {
            if(errCode == 0) {
                mDevStateMap.put(sn, devInfo);
            }
            else {
                Logger.e(TAG, "=====updateDevState failed, errCode="+errCode);
            }
        });
    }







    public void setReportListener(IA4xLogReportListener listener) {
        this.mReportListener = listener;
    }

    /**
     * If a previous worker was told to exit, wait for it to finish draining and clearing the
     * buffer and cache, so that its final clear cannot wipe the new session; the join is skipped
     * when called from that worker itself, which would block forever. If interrupted, the flag is
     * restored and start goes on without waiting.
     */
    public void start() {
        Thread oldThread = mReportThread;
        if (mExit && oldThread != null && oldThread != Thread.currentThread()) {
            try {
                oldThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Cleared before the new thread exists so report() accepts entries immediately.
        mExit = false;
        mReportThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (mExit == false) {
                    Boolean waitRet = true;
                    IA4xLogReportListener.ReportInfo info = null;
                    mLock.lock();
                    try {
                        // Loops because await may return on timeout (false) or wake spuriously; it
                        // only leaves once an entry is queued or exit is requested.
                        while (mReportQueue.size() == 0 && mExit == false) {
                            waitRet = mCondition.await(max_await_time, TimeUnit.MILLISECONDS);
                        }
                    } catch (InterruptedException e) {
                        Logger.e(TAG, "======log report thread thow exception, e=" + e.toString());
                        mLock.unlock();
                        break;
                    } finally {
                        // On exit no entry is taken here; anything still queued is handled by the
                        // drain loop after the main loop.
                        if(mExit) {
                            mLock.unlock();
                            break;
                        }
                        Logger.e(TAG, "======log report thread unlock, size=" + mReportQueue.size() + ", waitRet=" + waitRet);
                        // Only one entry is removed per lock hold, so report() can keep queuing
                        // while this entry is dispatched outside the lock.
                        if (mReportQueue.size() > 0) {
                            info = mReportQueue.removeFirst();
                        }
                        mLock.unlock();
                    }

                    if(info == null) {
                        continue;
                    }

                    // Final-outcome topics always fetch fresh device state; other topics reuse the
                    // cache and fetch only when the serial has not been seen. Example: the first
                    // liveStart for serial X fetches, a later liveSendOffer for X uses the cached
                    // string, and liveSuccess for X fetches again.
                    if (!mDevStateMap.containsKey(info.serialNumber)
                            || info.topic.equals("liveSuccess")
                            || info.topic.equals("liveFail")
                            || info.topic.equals("sdLivePlaySuccess")
                            || info.topic.equals("sdLivePlayFail")) {

                        // Copied for capture in the callback; the entry is reported only from that
                        // callback on success, and on a non-zero errCode it is logged and not
                        // reported.
                        IA4xLogReportListener.ReportInfo info1 = info;
                        RestApiClient.getDeviceInfo(info.serialNumber, (errCode, devInfo) -> {
                            if(errCode == 0) {
                                mDevStateMap.put(info1.serialNumber, devInfo);
                                info1.devState = makeDevStatusString(devInfo);
                                Logger.d(TAG, "====getDeviceInfo SUCC, state=" + info1.devState);
                                report(info1);
                            }
                            else {
                                Logger.e(TAG, "=====getDeviceInfo failed, errCode="+errCode);
                            }
                        });
                    } else {
                        if (mDevStateMap.containsKey(info.serialNumber)) {
                            RestApiClient.DeviceInfo devInfo = mDevStateMap.get(info.serialNumber);
                            info.devState = makeDevStatusString(devInfo);
                        }
                        report(info);
                    }
                }

                // Entries queued before mExit was set are still dispatched here, using only cached
                // device state with no fetch; for an uncached serial devState keeps whatever the
                // caller set.
                while (mReportQueue.size() > 0) {
                    IA4xLogReportListener.ReportInfo info = mReportQueue.removeFirst();
                    if(mDevStateMap.containsKey(info.serialNumber)) {
                        RestApiClient.DeviceInfo devInfo = mDevStateMap.get(info.serialNumber);
                        info.devState = makeDevStatusString(devInfo);
                    }
                        report(info);
                    Logger.e(TAG, "=====terminal, topic="+info.topic+", log="+info.connectLog+", device_status="+info.devState);
                }

                // Reset so the next start() begins with an empty log and no cached device state.
                mLogReportBuf.delete(0, mLogReportBuf.length());
                mDevStateMap.clear();
                Logger.e(TAG, "======mReportThread exit");
            }
        });
        mReportThread.start();
    }

    /**
     * Returns at once when already stopped, so a second call, such as an interrupt topic after an
     * explicit terminate, does nothing. It does not join the worker; start() waits for it instead.
     */
    public void terminate() {
        Logger.w(TAG, "======terminate, mReportQueue.size=" + mReportQueue.size());
        if(mExit) {
            return;
        }

        mLock.lock();
        try {
            mExit = true;
            // Wakes a waiting worker at once rather than after up to max_await_time.
            mCondition.signalAll();

            // Resetting to 0 lets the next op-1 record open a new timing session.
            mStartTimestamp = 0;
            mStepPreTimestamp = 0;

        }finally {
            mLock.unlock();
        }
    }

    // op 1 starts timing a new session, op 0 only appends
    public void record(String info, int op) {

        if(op == 1) {
            // An op-1 call only opens a session when none is active, so a second start topic
            // before terminate keeps the original start time.
            if(mStartTimestamp == 0) {
                mStartTimestamp = mStepPreTimestamp = System.currentTimeMillis();
            }
        }

        String timeLine = Utility.getCurrentDateFormat();
        long curTimestamp = System.currentTimeMillis();
        // Delta since the previous line: previous step at 1000 ms and now 1250 ms gives "[250]",
        // making the line "<date>:[250] <info>\n"; before any session is opened mStepPreTimestamp
        // is 0, so the delta is the full epoch milliseconds.
        String ts = "["+(curTimestamp - mStepPreTimestamp)+"]";
        timeLine += ":" + ts;
        timeLine += " "+info;
        timeLine += "\n";
        mLogReportBuf.append(timeLine);
        // Advanced so the next line measures from this one.
        mStepPreTimestamp = curTimestamp;
    }

    /**
     * Under mLock so appending to the buffer, taking its snapshot and queuing happen together with
     * respect to the worker and other callers. Calls are dropped while stopped, a null subject
     * only records a line, and an unknown subject records nothing and queues nothing. For known
     * subjects reportInfo must be non-null, as its fields are written.
     */
    public void report(String subject, String info, IA4xLogReportListener.ReportInfo reportInfo) {
        Logger.d(TAG, "====LogReport, report, topic="+subject+", errMsg="+info);
        mLock.lock();
        try {
            if(mExit) {
                return;
            }
            if(subject == null) {
                record(info, 0);
                return;
            }

            switch (subject) {
                case "getWebRtcTicket":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    // wait_time is now minus the session start; if no op-1 record has run since
                    // the last terminate, mStartTimestamp is 0 and this is the full epoch
                    // milliseconds.
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveStart":
                    Logger.d(TAG, "=======log report LIVE_START");
                    // liveStart and sdLivePlayStart are the only subjects that open a timing
                    // session with op 1.
                    record(info, 1);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveStop":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveSuccess":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    Logger.w(TAG, "=====report , isClicked="+reportInfo.isClicked);
                    break;
                case "liveFail":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    Logger.w(TAG, "=====report , isClicked="+reportInfo.isClicked);
                    break;
                case "livep2pConnected":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveSendOffer":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveWebsocketStart":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveWebsocketConnected":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "dataChannelSend":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "dataChannelSuccess":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "sdLivePlayStart":
                    record(info, 1);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "sdLivePlaySuccess":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    Logger.w(TAG, "=====report , isClicked="+reportInfo.isClicked);
                    break;
                case "sdLivePlayFail":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    Logger.w(TAG, "=====report , isClicked="+reportInfo.isClicked);
                    break;
                case "sdLivePlayInterrupt":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
                case "liveInterrupt":
                    record(info, 0);
                    reportInfo.connectLog = mLogReportBuf.toString();
                    reportInfo.topic = subject;
                    reportInfo.wait_time = System.currentTimeMillis() - mStartTimestamp;
                    mReportQueue.addLast(reportInfo);
                    break;
            }

            // Wakes the worker; this runs even for an unknown subject, in which case the worker
            // finds the queue unchanged and waits again.
            mCondition.signalAll();

        } finally {
            mLock.unlock();
        }

        // The interrupt entry is already queued, so after terminate sets mExit the worker still
        // dispatches it, either in its main loop or in the drain loop.
        if("liveInterrupt".equals(subject) || "sdLivePlayInterrupt".equals(subject)) {
            //stop log report
            terminate();
        }
    }


}
