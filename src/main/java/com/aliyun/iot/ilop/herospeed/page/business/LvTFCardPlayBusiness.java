/*
 * Plays back recorded video for the device preview screen and handles local MP4 recording,
 * snapshots, playback speed, mute icons and the playback timeline around a VOD player and a
 * RecordPlayView. Once playback reaches STATE_READY, updateTimeline(true) schedules a one-thread
 * ticker that sends message 204 to the screen's handler about once a second. stopVideo cancels
 * that ticker and shuts its executor down, and a later updateTimeline(true) creates a new one.
 * Several fields are shared across calls: the recording file, lastVideoEndTimeInDayMs and the
 * speed index. startOrStopRecordingMp4 must run before stopRecordingMp4 can save anything, because
 * it sets the file and the record state.
 */
package com.aliyun.iot.ilop.herospeed.page.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.hs.smart.a4xlib.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.player.action.RecordPlayView;
import com.hs.smart.iotplayers.view.NewScalableTimebarView;
import com.hs.smart.iotplayers.view.RecordDataExistTimeSegment;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.util.DeviceCaches;
import com.hs.smart.util.DeviceInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LvTFCardPlayBusiness {
    /**
     * Millisecond units used to build the timeline window; ONE_DAY_IN_MS is 86,400,000.
     */
    private static long ONE_MINUTE_IN_MS = 60 * 1000;
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;
    public LVVodPlayer player;
    public RecordPlayView playView;
    public DevicePreviewActivity cloudActivity;
    public HomeBean.DeviceBean deviceBean;
    /**
     * Receives message 204 on each timeline tick.
     */
    private Handler handler;
    private String identityID;
    private Animation alphaAnimation;
    /**
     * Runs the timeline ticker. stopVideo shuts it down, and updateTimeline replaces it when it is
     * found shut down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * The ticker task; it only posts message 204 to the handler and does no timeline work on the
     * executor thread.
     */
    private Runnable beeper;
    private ImageView speedImg;
    private DevicePropertiesBean devicePropertiesBean;
    private final static String TAG = "LvTFCardPlayBusiness";
    /**
     * End of the current video as a player position in ms. updateTimeline stops an active
     * recording once this minus the current position is 1000 ms or less. If it is left at 0, any
     * position of 0 or more meets that test.
     */
    private long lastVideoEndTimeInDayMs = 0;
    /**
     * Shared index into both speed and imageSource. Both stopPlayVideo and resetVideoView reset it
     * to 0.
     */
    private int currentSpeedPos = 0;
    /**
     * Loaded from the playback_speed integer array resource in the constructor.
     */
    private int[] speed = null;
    /**
     * Five speed icons, matched to speed positions by index; index 0 is the icon restored on stop
     * and reset.
     */
    private int[] imageSource = new int[]{
            R.drawable.playback_speed_1,
            R.drawable.playback_speed_2,
            R.drawable.playback_speed_4,
            R.drawable.playback_speed_8,
            R.drawable.playback_speed_16};
    public LvTFCardPlayBusiness(DevicePreviewActivity activity, RecordPlayView playView, LVVodPlayer player, HomeBean.DeviceBean deviceBean,
                                 Handler handler, String identityID, Animation alphaAnimation, ImageView speedImg) {
        this.cloudActivity = activity;
        this.player = player;
        this.playView = playView;
        this.deviceBean = deviceBean;
        this.handler = handler;
        this.identityID = identityID;
        this.alphaAnimation = alphaAnimation;
        // Each instance starts with its own one-thread scheduler; it is not started until
        // updateTimeline(true).
        this.scheduledExecutorService = Executors.newScheduledThreadPool(1);
        beeper = new Runnable() {
            @Override
            public void run() {
                updateTimelineOnUIThread(handler);
            }
        };
        this.speedImg = speedImg;
        speed = this.cloudActivity.getResources().getIntArray(R.array.playback_speed);
    }

    public DevicePropertiesBean getDevicePropertiesBean() {
        return devicePropertiesBean;
    }

    public void setDevicePropertiesBean(DevicePropertiesBean devicePropertiesBean) {
        this.devicePropertiesBean = devicePropertiesBean;
    }

    /**
     * Cleared when playback stops. While set, repeated start calls never schedule a second
     * tick.
     */
    private ScheduledFuture<?> timelineUpdateHandle;

    /**
     * Called on the executor thread; handing off through the handler leaves the actual timeline
     * refresh to whatever handles message 204.
     */
    private void updateTimelineOnUIThread(Handler handler) {
        // 通知界面刷新时间轴
        handler.sendEmptyMessage(204);
    }

    public long getLastVideoEndTimeInDayMs() {
        return lastVideoEndTimeInDayMs;
    }

    public void setLastVideoEndTimeInDayMs(long lastVideoEndTimeInDayMs) {
        this.lastVideoEndTimeInDayMs = lastVideoEndTimeInDayMs;
    }

    /**
     * Counts property re-fetches made by showCoverDataError; nothing in this class resets it, so
     * an instance retries at most twice over its lifetime.
     */
    private int mRetryWakeupTime;
    /**
     * Output file of the recording in progress; startOrStopRecordingMp4 assigns it and
     * stopRecordingMp4 saves and displays it.
     */
    File file = null;

    /**
     * Does nothing unless playView reports an active recording. On success it stores a media DB
     * entry and either shows a dialog or a toast. In every recording case it resets the record
     * icons and stops the record animation.
     */
    public void stopRecordingMp4(boolean showSaveDialog, boolean showToast, ImageView recordView, ImageView recordView1, Context context) {
        // 停止录像
        boolean recording = playView.getRecordState();
        if (recording) {
            // The record state is cleared before the player call, so a failed stop is not retried
            // on the next tick.
            playView.setRecordState(false);
            LVPlayerCode code = player.stopRecordingContent();
            LogUtils.d("正在录像，停止录像:" + code + " 当前播放器状态：" + player.getPlayerState());
            if (code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                String iotID = deviceBean.iotId;
                if (deviceBean.isNVRChannel()) {
                    // For an NVR channel, the part of its name before the first "_" names the
                    // parent device: "X_3" gives "X". The first cached device with that name
                    // supplies the iotId. If no device matches, the channel's own iotId is kept.
                    String deviceName = deviceBean.deviceName.split("_")[0];
                    for (HomeBean.DeviceBean deviceBean : DeviceCaches.getInstance().mDeviceBeans) {
                        if (deviceBean.deviceName.equals(deviceName)) {
                            iotID = deviceBean.iotId;
                            break;
                        }
                    }
                }
                // The DB entry is filed under the resolved iotId together with identityID and the
                // recorded file.
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, iotID, file));
                LogUtils.d("保存录像：" + file.getAbsolutePath());
                if (showSaveDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cloudActivity);
                    builder.setTitle(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success);
                    builder.setMessage(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_path)
                            + file.getAbsolutePath());
                    builder.setPositiveButton(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_play),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (null != file && file.exists()) {
                                        // 打开视频
                                        Intent intent;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri contentUri = FileProvider.getUriForFile(cloudActivity, cloudActivity.getApplicationContext().getPackageName() + ".fileProvider", file);
                                            intent.setDataAndType(contentUri, "video/*");
                                        } else {
                                            Uri uri = Uri.fromFile(file);
                                            intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(uri, "video/*");
                                        }
                                        try {
                                            cloudActivity.startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                    builder.setNegativeButton(com.ai.addxbase.R.string.close,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 取消按钮事件
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }else {
                    // 只停止录像，不保存窗口
                    if(showToast){
                        showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success));
                    }
                }
                // 通知系统刷新，更新显示录像文件
                HSApplication.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + FileUtil.getVideoSavePath())));
            } else {
                showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_fail));
            }
            // Both icons may be null (updateTimeline passes null for the second), hence the
            // checks.
            if (recordView != null ) {
                recordView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
            }
            if (recordView1 != null) {
                recordView1.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
            }
            playView.startRecord(alphaAnimation, false);
        }
    }

    /**
     * 开始录像 mp4
     *
     * @param showDlg
     */
    public void startOrStopRecordingMp4(boolean showDlg, ImageView recordView, ImageView recordView1, Context context) {
        // Returns without toggling when the storage permission helper returns false.
        if(!PermissionUtil.requestReadStoragePermission(cloudActivity)){
            return;
        }
        // 获取录像状态
        boolean recording = playView.getRecordState();
        if (recording) {
            LogUtils.d("停止录像");
            stopRecordingMp4(showDlg, true, recordView, recordView1, context);
        } else {
            LogUtils.d("开始录像 "+showDlg);
            // The output name is "<deviceName>-<current epoch millis>.mp4" in the video save
            // directory, so each recording gets a distinct file.
            String identify = "-" + System.currentTimeMillis();
            String name = deviceBean.deviceName + identify;
            file = new File(FileUtil.getVideoSavePath() + File.separator + name + ".mp4");
            try {
                LVPlayerCode recordCode = player.startRecordingContent(file.getAbsolutePath());
                if (recordCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                    recordView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);
                    if (recordView1 != null) {
                        recordView1.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);
                    }
                    playView.startRecord(alphaAnimation, true);
                    // The record state is set only after the player accepted the start, so a
                    // failed start leaves the state as not recording.
                    playView.setRecordState(true);
                } else {
                    LogUtils.d("开始录像失败");
                    showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_fail));
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), e);
                // Any exception from starting, for example an I/O problem with the path, is logged
                // and reported with the path in the toast.
                showToast(file.getAbsolutePath() + cloudActivity.getString(R.string.ipc_main_record_err_io));
            }
        }
    }

    public void modifyPlaySpeed() {
        // Cycles through the positions: with five speeds the index goes 0→1→2→3→4→0. The increment
        // happens before the length check, so it never indexes past the end.
        if (++currentSpeedPos == speed.length) {
            currentSpeedPos = 0;
        }
        int currentSpeed = speed[currentSpeedPos];
        // Only values from 1 to 15 reach the player. For any other value the index and icon still
        // advance, but the player keeps its previous speed.
        if (currentSpeed > 0 && currentSpeed < 16) {
            player.setPlaybackSpeed(currentSpeed);
            LogUtils.d(" currentSpeed -> " + currentSpeed);
        }
    }

    public int getCurrentSpeedRes() {
        // The same index selects the icon, so it relies on imageSource having at least as many
        // entries as speed.
        return imageSource[currentSpeedPos];
    }

    /**
     * 弹出toast
     *
     * @param msg
     */
    public void showToast(final String msg) {
        // Skips the toast once the activity is finished. The UI-thread post lets ticker and dialog
        // code call this from any thread.
        if (cloudActivity.isActivityFinished()) {
            return;
        }
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cloudActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests a missing permission with request code 1. Any exception from the check or request
     * is printed and swallowed.
     */
    private static void verifyPermissions(Activity activity, String permission) {
        try {
            int code = ActivityCompat.checkSelfPermission(activity, permission);
            if (code != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{permission},
                        1 /* any request code */
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 开始播放成功
    public void playSuccessStatus(List<VideoInfo> aliOSSFileInfos, NewScalableTimebarView timebarView, ImageView recordView, ImageView voiceView, int offsetTime) {
        // 开始播放
        if (playView.getNowQueryFileName() != null) {
            // Keeps the playing name as the previous one, then promotes the queried name to the
            // playing one.
            playView.setPrePlayFileName(playView.getNowPlayFileName());
            // The queried name is cleared so the next query starts empty.
            playView.setNowPlayFileName(playView.getNowQueryFileName());
            playView.setNowQueryFileName(null);
        }
        // 更新播放时间
        updateTimeline(true, aliOSSFileInfos, timebarView, recordView, voiceView, offsetTime);
        //隐藏缓冲中
        playView.dismissBuffering();
        // 隐藏播放按钮
        playView.dismissPlayButton();
    }
    /**
     * 播放时保持屏幕常亮，不允许休眠
     */
    public void keepScreenLight() {
        // The keep-on flag lives on this activity's window, so it only applies while that window
        // is shown.
        cloudActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 停止播放后清除屏幕常亮，以便进入休眠状态
     */
    public void stopScreenLight() {
        cloudActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 抓拍
     */
    public void snapshot() {
        // Same storage permission gate as recording.
        if(!PermissionUtil.requestReadStoragePermission(cloudActivity)){
            return;
        }
        // 抓拍前，播放画面必须存在
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        // A null frame means the capture failed, and only the failure toast is shown.
        Bitmap bitmap = player.snapShot();
        if (bitmap == null) {
            showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_video_snapshot_fail));
        } else {
            String iotID = deviceBean.iotId;
            // Resolves the parent device's iotId for NVR channels the same way stopRecordingMp4
            // does.
            if (deviceBean.isNVRChannel()) {
                String deviceName = deviceBean.deviceName.split("_")[0];
                for (HomeBean.DeviceBean deviceBean : DeviceCaches.getInstance().mDeviceBeans) {
                    if (deviceBean.deviceName.equals(deviceName)) {
                        iotID = deviceBean.iotId;
                        break;
                    }
                }
            }
            //抓图成功，保存图片
            SnapshotPreviewDialog.saveImageToPicture(cloudActivity, bitmap, iotID, identityID, true);
            showToast(cloudActivity.getString(R.string.save_success));
        }
    }

    /**
     * 更新播放进度
     *
     * @param startUpdate
     */
    public void updateTimeline(boolean startUpdate, List<VideoInfo> aliOSSFileInfo, NewScalableTimebarView timebarView, ImageView recordView, ImageView voiceView, int offsetTime) {
        // Every call returns here unless playView is in STATE_READY. This makes ticks that arrive
        // after stop or reset do nothing.
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        // With true, at most one ticker is scheduled, guarded by the handle. With false, the call
        // continues only while a ticker exists.
        if (startUpdate) {
            if (null == timelineUpdateHandle) {
                // stopVideo shuts the executor down, and a shut-down executor rejects new tasks,
                // so a fresh one is created for the next playback.
                if (scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService = Executors.newScheduledThreadPool(1);
                }
                // First tick after 100 ms, then once every 1000 ms.
                timelineUpdateHandle = scheduledExecutorService.scheduleAtFixedRate(beeper, 100, 1000, TimeUnit.MILLISECONDS);
            }
        } else {
            if (null == timelineUpdateHandle) {
                return;
            }
        }
        long totalLength = player.getDurationMs();
        long currentPos = player.getCurrentPositionMs();
        // Example: an end of 60,000 and a position of 59,500 give 500, which is at most 1000, so
        // an active recording is stopped with a toast. stopRecordingMp4 does nothing when no
        // recording is active.
        long cutTime = lastVideoEndTimeInDayMs - currentPos;
        LogUtils.i("当前播放偏移：" + currentPos + " 剩余时间：" + cutTime);
        if (cutTime <= 1 * 1000) {
            stopRecordingMp4(false, true, recordView, null, null);
        }
        // A negative duration is treated as no playable video, and the view is reset.
        if (totalLength < 0) {
            resetVideoView(false, aliOSSFileInfo, recordView, timebarView, voiceView, null, null);
        } else {
            // With no video list there is nothing to place on the timeline, so the view is reset
            // and the update ends.
            if (aliOSSFileInfo.size() < 1) {
                resetVideoView(false, aliOSSFileInfo, recordView, timebarView, voiceView, null, null);
                return;
            }
            // Example: a position of 12,345 ms and an offsetTime of 3600 give 12 + 3600 = 3612 s.
            // This is added to the day start in seconds and passed on in ms.
            int currentPosInSecond = (int) (currentPos / 1000) + offsetTime;
            long currentLeftTimeInDay = playView.getBeginTimeOfThisDayInSecond(); //今天的最开始时刻
            long currentTime = currentPosInSecond + currentLeftTimeInDay;
            //展示播放时间
            if (player.getPlayerState() == LVPlayerState.STATE_READY) {
                //进度条同步时间
                if (currentPosInSecond >= 0) {
                    setTimeForTimeline(currentTime * 1000, timebarView);
                } else {
                    // -1 tells setTimeForTimeline to use the wall clock instead.
                    setTimeForTimeline(-1, timebarView);
                }
            }
        }
    }

    /**
     * 为时间轴设置时间
     *
     * @param timeMs
     */
    public void setTimeForTimeline(long timeMs, NewScalableTimebarView timebarView) {
        //获取毫秒数，也即当前时间的时间戳
        final long timabarCursorCurrentTime = timeMs == -1 ? System.currentTimeMillis() : timeMs;
        //计算时间轴的左右端点，也即整个时间轴可以代表多少时间
        final long timebarLeftEndPointTime = (timabarCursorCurrentTime / (ONE_DAY_IN_MS)) * (ONE_DAY_IN_MS);
        // The left end is the time floored to a whole epoch day, which is UTC midnight, and the
        // window spans two days. Example: 129,600,000 ms gives a left end of 86,400,000 and a
        // right end of 259,200,000.
        final long timebarRightEndPointTime = timebarLeftEndPointTime + 2 * (ONE_DAY_IN_MS);
        //将当前的游标时间传递给时间轴游标，唤醒它更新游标位置
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timebarView.initTimebarLengthAndPosition(timebarLeftEndPointTime, timebarRightEndPointTime, timabarCursorCurrentTime);
            }
        });
    }

    public void stopPlayVideo(ImageView recordView, ImageView voiceView, ImageView voiceView2, ImageView recordView2) {
        // 重置倍速
        currentSpeedPos = 0;
        speedImg.setImageResource(imageSource[0]);
        // 重置播放数据
        playView.setNowPlayFileName(null);
        playView.setNowQueryFileName(null);
        playView.setPrePlayFileName(null);
        // STATE_ENDED is set before the voice icons are refreshed, so they show the closed-audio
        // image whatever the mute flag is.
        playView.setmPlayerState(LVPlayerState.STATE_ENDED);
        // 设置声音按钮
        showVoiceBtnStatus(false, -1, voiceView, voiceView2);
        // 显示播放按钮
        playView.showPlayButton();
        stopVideo(recordView, recordView2);
    }

    /**
     * 重置播放界面
     */
    public void resetVideoView(boolean showLoading, List<VideoInfo> aliOSSFileInfo, ImageView recordView, NewScalableTimebarView timebarView, ImageView voiceView, ImageView voiceView2, ImageView recordView2) {
        // Clears the caller's list in place. The segments set at the end of this method are
        // therefore always empty, which wipes the timeline.
        aliOSSFileInfo.clear();
        currentSpeedPos = 0;
        speedImg.setImageResource(imageSource[0]);
        // 重置播放数据
        playView.setNowPlayFileName(null);
        playView.setNowQueryFileName(null);
        playView.setPrePlayFileName(null);
        playView.setmPlayerState(LVPlayerState.STATE_ENDED);
        // 设置声音按钮
        showVoiceBtnStatus(false, -1, voiceView, voiceView2);
        // true shows the buffering indicator while new data loads; false shows the play button.
        if (showLoading) {
            // 显示加载loading
            playView.showBuffering(cloudActivity);
        } else {
            // 显示播放按钮
            playView.showPlayButton();
        }
        stopVideo(recordView, recordView2);
        LogUtils.d("setTimeParts");
        setRecordTimeForTimeline(aliOSSFileInfo, timebarView);
    }

    /**
     * 为时间轴设置时间段
     *
     * @param aliOSSFileInfo
     */
    public void setRecordTimeForTimeline(List<VideoInfo> aliOSSFileInfo, NewScalableTimebarView timebarView) {
        // Turns each VideoInfo's begin and end times, strings in seconds, into ms segments. "3600"
        // and "3660" become 3,600,000 to 3,660,000. A non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        final List<RecordDataExistTimeSegment> recordDataExistTimeClipsList = new ArrayList<>();
        if (null != aliOSSFileInfo && aliOSSFileInfo.size() != 0) {
            for (VideoInfo item : aliOSSFileInfo) {
                RecordDataExistTimeSegment segment = new RecordDataExistTimeSegment
                        (Long.parseLong(item.beginTime) * 1000,
                                Long.parseLong(item.endTime) * 1000,
                                item);
                recordDataExistTimeClipsList.add(segment);
            }
            timebarView.setRecordDataExistTimeClipsList(recordDataExistTimeClipsList);
        } else {
            // A null or empty list still sets an empty segment list, which clears the segments
            // from the timeline.
            timebarView.setRecordDataExistTimeClipsList(recordDataExistTimeClipsList);
        }
    }

    /**
     * Changed only by showVoiceBtnStatus with the check flag set; voiceType 0 means muted.
     */
    private boolean mute;

    public boolean isMute() {
        return mute;
    }

    public void showVoiceBtnStatus(boolean isCheckTTSWorking, int voiceType, ImageView voiceView, ImageView voiceView2) {
        // With false, the player's audio is left alone and only the icons are redrawn.
        if (isCheckTTSWorking) {
            mute = voiceType == 0;
            player.mute(mute);
            LogUtils.i(mute ? "静音" : "开启声音");
            showVoiceBtnStatus(voiceView, voiceView2);
        } else {
            showVoiceBtnStatus(voiceView, voiceView2);
        }
    }

    private void showVoiceBtnStatus(ImageView voiceView, ImageView voiceView2) {
        // When not in STATE_READY, both icons always show closed audio, whatever the mute flag is.
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
            // 未在播放时显示关闭声音图标
            voiceView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            if (voiceView2 != null) {
                voiceView2.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close_single);
            }
            return;
        }
        if (mute) {
            voiceView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            if (voiceView2 != null) {
                voiceView2.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close_single);
            }
        } else {
            voiceView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_open);
            if (voiceView2 != null) {
                voiceView2.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_open_single);
            }
        }
    }
    /**
     * 停止回放
     */
    private void stopVideo(ImageView recordView, ImageView recordView2) {
        if (null != timelineUpdateHandle) {
            // cancel(false) lets a tick already running finish. Nulling the handle lets the next
            // updateTimeline(true) schedule again.
            timelineUpdateHandle.cancel(false);
            timelineUpdateHandle = null;
        }
        scheduledExecutorService.shutdown();
        if (null != player) {
            // 停止录像
            boolean recording = playView.getRecordState();
            // An active recording is stopped and saved before the player stops.
            if (recording) {
                stopRecordingMp4(false, true, recordView, recordView2, null);
            }
            // stop() is only called when the player is not already ENDED; the view state is then
            // set to ENDED either way.
            if (player.getPlayerState() != LVPlayerState.STATE_ENDED) { //每次播放一段有效时间录像之后，在停止播放。
                LogUtils.d("player.getDuration() != LVPlayerState.STATE_ENDED) stop video player.............");
                player.stop();
            }
            playView.setmPlayerState(LVPlayerState.STATE_ENDED);
        }
        // recordView is dereferenced without a check, so callers must pass a non-null view.
        recordView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
    }

    /**
     * 显示 错误数据
     *
     * @param error
     * @param aliOSSFileInfos
     */
    public void showCoverDataError(String error, List<VideoInfo> aliOSSFileInfos, ImageView recordView, NewScalableTimebarView timebarView, ImageView voiceView) {
        // Shows the toast first, then on the UI thread resets the view and calls
        // showOpenCloud(true).
        showToast(error);
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetVideoView(false, aliOSSFileInfos, recordView, timebarView, voiceView, null, null);
                playView.showOpenCloud(true);
                // For low-power devices that need a wake-up, properties are fetched again, at most
                // twice per instance.
                if(DeviceInfoUtil.isLowPowerDevice(devicePropertiesBean) && DeviceInfoUtil.needSendSunWakeup(devicePropertiesBean)){
                    if(mRetryWakeupTime < 2){
                        mRetryWakeupTime ++;
                        cloudActivity.getPropertys();
                    }
                }
            }
        });
    }

    public boolean currentOrientation() {
        // Returns false only when the requested orientation is landscape; portrait and any other
        // value give true.
        if (cloudActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 水平
            return false;
        } else if (cloudActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 垂直
            return true;
        }
        return true;
    }
}
