/*
 * Runs playback of recorded device video in the cloud screen: it records the shown stream to an
 * MP4 file, takes snapshots, steps through playback speeds and keeps a scalable timebar in step
 * with the player. Once updateTimeline(true) has run, a one-thread scheduled executor keeps
 * posting message 204 to the handler given to the constructor. State is shared with RecordPlayView
 * (player state, record flag, and the now, query and previous file names) and kept in the fields
 * file, currentSpeed and timelineUpdateHandle. resetVideoView and stopVideo undo all of it in a
 * fixed order: they stop any recording, then the player, then the ticker and its executor.
 */
package com.aliyun.iot.ilop.herospeed.page.business;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.page.cloud.CloudActivity;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.player.action.RecordPlayView;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.RecordDataExistTimeSegment;
import com.hs.smart.iotplayers.view.ScalableTimebarView;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Holds the activity, play view, player and device passed in by the caller in public fields, and
 * owns the ticker, the recording file and the speed index.
 */
public class TFCardPlayBusiness {

    private static final String TAG = "TFCardPlayBusiness";

    public CloudActivity cloudActivity;
    public RecordPlayView playView;
    public VodPlayer player;
    public HomeBean.DeviceBean deviceBean;
    private Handler handler;
    private String identityID;
    private Animation alphaAnimation;
    /**
     * Millisecond spans used by setTimeForTimeline; ONE_DAY_IN_MS works out to 86,400,000.
     */
    private static long ONE_MINUTE_IN_MS = 1000 * 60;
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;

    /**
     * Null means no ticker is scheduled. updateTimeline sets it and stopVideo cancels and clears
     * it, so it also marks whether timeline refreshes are active.
     */
    private ScheduledFuture<?> timelineUpdateHandle;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * The task run by the ticker. It only posts a message, so all timeline work happens on the
     * handler's side.
     */
    private Runnable beeper;

    /**
     * Index shared by speed and imageSource, so the icon at an index goes with the rate at the
     * same index; 0 is the first entry and the value restored by resetVideoView.
     */
    private int currentSpeed = 0;
    private ImageView speedImg;

    /**
     * Playback rates read from a resource array in the constructor; modifyPlaySpeed passes them to
     * the player unchanged.
     */
    private int[] speed = null;

    /**
     * Speed icons, indexed by currentSpeed.
     */
    private int[] imageSource = {R.drawable.playback_speed_1, R.drawable.playback_speed_2, R.drawable.playback_speed_4, R.drawable.playback_speed_8, R.drawable.playback_speed_16};

    /**
     * Only stores its collaborators and prepares the ticker task and speed table; nothing is
     * scheduled or played until updateTimeline(true) is called.
     */
    public TFCardPlayBusiness(CloudActivity cloudActivity, RecordPlayView playView, VodPlayer player, HomeBean.DeviceBean deviceBean, Handler handler, String identityID, Animation alphaAnimation, ImageView speedImageView) {
        this.cloudActivity = cloudActivity;
        this.player = player;
        this.playView = playView;
        this.deviceBean = deviceBean;
        this.handler = handler;
        this.identityID = identityID;
        this.alphaAnimation = alphaAnimation;
        // A single thread is enough because it only runs the timeline ticker, which posts a
        // message and does no drawing itself. Stopping the video shuts it down.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        beeper = new Runnable() {
            @Override
            public void run() {
                // Inside the anonymous class this name refers to the constructor parameter, which
                // is the same object stored in the handler field.
                updateTimelineOnUIThread(handler);
            }
        };
        speedImg = speedImageView;

        // Must hold at least one entry, because modifyPlaySpeed wraps its index at speed.length.
        speed = cloudActivity.getResources().getIntArray(com.fenlenia.lsapp.bitdogbro.R.array.playback_speed);
    }

    /**
     * Called on the executor's thread; the message is handled on whatever thread owns the handler.
     */
    private void updateTimelineOnUIThread(Handler handler) {
        // 204: 刷新时间轴消息
        handler.sendEmptyMessage(204);
    }

    /**
     * The MP4 being written. It is set when recording starts and read again when it stops, to
     * store the record and show its path, so it must outlive a single call.
     */
    File file = null;

    /**
     * Toggles on playView.getRecordState(). Stopping works for either flag value, but starting
     * happens only when showSaveDialog is true, so stopVideo's call with false can stop a
     * recording and never start one.
     */
    public void startOrStopRecordingMp4(final boolean showSaveDialog, ImageView videoOperation, ImageView iv_landscape_record) {
        // requestPermissions does not wait for the user's answer, so the code below runs whether
        // or not the permission is granted yet.
        verifyPermissions(cloudActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (playView.getRecordState()) {//如果是录屏状态
            // The database row and the dialog appear only if the player reports that the stop
            // succeeded; otherwise a failure toast is shown.
            if (player.stopRecordingContent()) {
                //插入一条本地录像记录到共享录像表
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.iotId, file));
                // When stopVideo stops the recording during a reset it passes false, so no dialog
                // interrupts the reset.
                if (showSaveDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cloudActivity);
                    builder.setTitle(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success);
                    builder.setMessage(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_path) + file.getAbsolutePath());
                    builder.setPositiveButton(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (file != null && file.exists()) {
                                Intent intent = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    //由文件得到uri
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri = FileProvider.getUriForFile(cloudActivity, cloudActivity.getApplicationContext().getPackageName() + ".fileProvider", file);
                                    intent.setDataAndType(contentUri, "video/*");
                                } else {
                                    Uri uri = Uri.fromFile(file);
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "video/*");
                                }
                                // If no app can play video, the exception is logged and the dialog
                                // simply closes.
                                try {
                                    cloudActivity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(com.fenlenia.lsapp.bitdogbro.R.string.ipc_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            } else {
                showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_fail));
            }
            // The record icons and the record flag are reset even when saving failed, so the UI
            // never stays in the recording state.
            videoOperation.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);

            if (iv_landscape_record != null) {
                iv_landscape_record.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
            }

            playView.startRecord(alphaAnimation, false);
            playView.setRecordState(false);
        } else {
            if (showSaveDialog) {
                // One name is used for both the snapshot and the MP4, nickname preferred over
                // device name, with the current time in milliseconds appended to keep names
                // distinct.
                String fileName = "";
                if (deviceBean.nickName == null) {
                    fileName = deviceBean.deviceName + "-" + System.currentTimeMillis();
                } else {
                    fileName = deviceBean.nickName + "-" + System.currentTimeMillis();
                }

                // The frame is saved before recording starts; a null bitmap only skips the picture
                // and does not stop the recording.
                Bitmap bitmap = player.snapShot();
                if (bitmap != null) {
                    //自动保存一张截图
                    SnapshotPreviewDialog.saveVideoImg(cloudActivity, bitmap, fileName, player.getIotId(), identityID, false);
                }

                file = FileUtils.getMp4File("/hsiot/gallary/", fileName);

                try {
                    // Icons and the record flag change only when the player accepts the file, so a
                    // failed start leaves the view untouched.
                    boolean suc = player.startRecordingContent(file);
                    if (suc) {
                        videoOperation.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);

                        if (iv_landscape_record != null) {
                            iv_landscape_record.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);
                        }

                        playView.startRecord(alphaAnimation, true);
                        playView.setRecordState(true);
                    } else {
                        showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast puts the file path before the I/O error text.
                    showToast(file.getAbsolutePath() + cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_err_io));
                }
            }
        }
    }

    /**
     * Only acts while the player is ready. It steps the index and wraps: with five rates, index 4
     * goes to 5, which equals speed.length, so it becomes 0. The icon and the player rate are then
     * set from the same index.
     */
    public void modifyPlaySpeed() {
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }

        currentSpeed++;
        if(currentSpeed == speed.length){
            currentSpeed = 0;
        }

        speedImg.setImageResource(imageSource[currentSpeed]);
        player.setPlaybackSpeed(speed[currentSpeed]);

    }

    /**
     * Returns at once if the activity is finishing. Otherwise it posts to the UI thread, so it can
     * be called from the executor or from player callbacks.
     */
    public void showToast(final String textRes) {
        if (cloudActivity.isActivityFinished())
            return;
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cloudActivity, textRes, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 检查是否拥有指定权限，没有则申请
     */
    private static void verifyPermissions(Activity activity, String permission) {
        try {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 录像播放成功
     */
    public void playSuccessStatus(List<VideoInfo> videoInfos, ScalableTimebarView timelineView, ImageView videoOperation, ImageView voice_setting, int maxValue) {
        // The order matters: prePlay keeps the playing name, the queried name becomes the playing
        // name, and only then is the query cleared.
        if (playView.getNowQueryFileName() != null) {
            playView.setPrePlayFileName(playView.getNowPlayFileName());
            playView.setNowPlayFileName(playView.getNowQueryFileName());
            playView.setNowQueryFileName(null);
        }

        updateTimeline(true, videoInfos, timelineView, videoOperation, voice_setting, maxValue);

        playView.dismissBuffering();
        playView.dismissPlayButton();
    }

    /**
     * Keeps the display awake while video plays; stopScreenLight below clears the same window
     * flag.
     */
    public void keepScreenLight() {
        cloudActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void stopScreenLight() {
        cloudActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 快照
     */
    public void snapshot() {
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }

        Bitmap bitmap = player.snapShot();
        if (bitmap == null) {
            showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_snapshot_fail));
        } else {
            SnapshotPreviewDialog previewDialog = new SnapshotPreviewDialog(cloudActivity);
            previewDialog.show();
            previewDialog.setDeviceTitle(deviceBean.nickName == null ? deviceBean.deviceName : deviceBean.nickName);
            previewDialog.setImageBitmap(bitmap);
            previewDialog.setIdentityId(identityID);
            previewDialog.setDeviceIotId(deviceBean.iotId);
            previewDialog.setLive(true);
        }
    }

    /**
     * 刷新时间轴
     */
    public void updateTimeline(boolean autoRefresh, List<VideoInfo> videoInfos, ScalableTimebarView timelineView, ImageView videoOperation, ImageView voice_setting, int maxValue) {
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY)
            return;

        // autoRefresh starts the ticker once, first after 100 ms and then every 250 ms. The handle
        // is cleared only when the video stops, which also ends the ticker's thread, so later calls
        // never schedule a second ticker while one runs and a new start makes a new thread.
        // Non-auto calls are ignored until the ticker exists.
        if (autoRefresh) {
            if (timelineUpdateHandle == null) {
                if (scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService = Executors.newScheduledThreadPool(1);
                }
                timelineUpdateHandle = scheduledExecutorService.scheduleAtFixedRate(beeper,
                        100L, 250L, TimeUnit.MILLISECONDS);
            }
        } else if (timelineUpdateHandle == null) {
            return;
        }

        Log.d(TAG, "updateTimeline: ---///getDuration is " + player.getCurrentPosition() + "getDuration is " + player.getDuration());


        // A negative duration is taken to mean there is no valid stream, and the view is reset.
        if (player.getDuration() < 0) {
            resetVideoView(false, videoInfos, videoOperation, timelineView, voice_setting, null, null);

        } else {
            // Player position in milliseconds becomes whole seconds plus the maxValue offset; for
            // example 12,345 ms with maxValue 3600 gives 12 + 3600 = 3612.
            int cPostion = (int) (player.getCurrentPosition() / 1000);
            cPostion = cPostion + maxValue;
            // An empty record list also resets the view, which stops the ticker.
            if (videoInfos.size() < 1) {
                resetVideoView(false, videoInfos, videoOperation, timelineView, voice_setting, null, null);
                return;
            }
            long currentPos = TimeUtil.timeZeroZoon(playView.getBeginTimeOfThisDayInSecond() * 1000L);
            // The day base and cPostion are added as seconds, and the sum is multiplied by 1000
            // before it reaches the timebar.
            long currentRealDateTime = currentPos + cPostion;
            // The cursor moves only when getPlayState() returns 3; in any other state this tick
            // changes nothing.
            if (player.getPlayState() == 3) {
                if (cPostion > 0) {
                    LogUtils.i("playerbeck Activity currentRealDateTime 1231 == ", "" + currentRealDateTime);

                    setTimeForTimeline(currentRealDateTime * 1000, timelineView);

                } else {
                    // A position of zero or less centres the timebar on the current time through
                    // the -1 sentinel.
                    setTimeForTimeline(-1, timelineView);
                }
            }
        }
    }

    /**
     * 初始化时间轴的中心时间，-1 表示当前时间
     */
    public void setTimeForTimeline(long time, final ScalableTimebarView timelineView) {
        LogUtils.i("playerbeck Activity currentRealDateTime== ", time + "");
        if (time == -1)
            time = System.currentTimeMillis();
        long timabarCursorCurrentTime = time;
        // Adds the raw offset, which excludes DST, floors to midnight and subtracts the offset
        // again. For example, in UTC+8 (28,800,000 ms), 02:00 UTC is 10:00 local, which floors to
        // local midnight. The window spans two days from that point, so the cursor always lies
        // inside it.
        long timebarLeftEndPointTime = (timabarCursorCurrentTime + TimeZone.getDefault().getRawOffset()) / ONE_DAY_IN_MS * ONE_DAY_IN_MS - TimeZone.getDefault().getRawOffset();
        // The right end is 172,800,000 ms after the left end.
        long timebarRightEndPointTime = timebarLeftEndPointTime + 2 * ONE_DAY_IN_MS;
        LogUtils.i("playerbeck Activity timebarLeftEndPointTime== ", timebarLeftEndPointTime + "" + " timebarRightEndPointTime=" + timebarRightEndPointTime + " timabarCursorCurrentTime =" + timabarCursorCurrentTime);

        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timelineView.initTimebarLengthAndPosition(timebarLeftEndPointTime,
                        timebarRightEndPointTime,
                        timabarCursorCurrentTime);
            }
        });

    }

    /**
     * Clears the caller's record list in place, resets the speed index and icon, clears the three
     * file names and marks the player ended. It then shows either the buffering indicator or the
     * play button, stops video and ticker, and empties the timebar clips.
     */
    public void resetVideoView(boolean showBuffer, List<VideoInfo> videoInfos, ImageView videoOperation, ScalableTimebarView timelineView, ImageView voice_setting, ImageView iv_landscape_voice, ImageView iv_landscape_record) {
        videoInfos.clear();
        currentSpeed = 0;//重置倍速
        speedImg.setImageResource(imageSource[currentSpeed]);
        playView.setNowPlayFileName(null);
        playView.setNowQueryFileName(null);
        playView.setPrePlayFileName(null);
        // STATE_ENDED must be set before showVoiceBtnStatus so that the private overload takes its
        // not-ready branch and draws the closed-audio icon.
        playView.setmPlayerState(LVPlayerState.STATE_ENDED);
        // With applyVoice false, the maxValue of -1 is never used.
        showVoiceBtnStatus(false, -1, voice_setting, iv_landscape_voice);
        if (showBuffer) {
            playView.showBuffering(cloudActivity);
        } else {
            playView.showPlayButton();
        }
        stopVideo(videoOperation, iv_landscape_record);
        Log.d("playerView", "setTimeParts");
        setRecordTimeForTimeline(null, timelineView);
    }

    /**
     * A null or empty list still sends an empty clip list, which clears any clips the timebar was
     * drawing.
     */
    public void setRecordTimeForTimeline(List<VideoInfo> videoInfos, ScalableTimebarView timelineView) {
        List<RecordDataExistTimeSegment> equipmentRecordDataClips = new ArrayList<RecordDataExistTimeSegment>();
        LogUtils.i("playerbeck Activity videoInfos== ", videoInfos + "");
        if (videoInfos == null || videoInfos.size() == 0) {
            timelineView.setRecordDataExistTimeClipsList(equipmentRecordDataClips);
            return;
        }

        for (VideoInfo videoInfo : videoInfos) {
            // beginTime and endTime are strings of seconds, turned into milliseconds with the raw
            // zone offset subtracted; in UTC+8, "3600" gives 3,600,000 − 28,800,000 = −25,200,000.
            // A non-numeric value throws NumberFormatException out of this method.
            equipmentRecordDataClips.add(new RecordDataExistTimeSegment(Long.parseLong(videoInfo.beginTime) * 1000 - TimeZone.getDefault().getRawOffset(), Long.parseLong(videoInfo.endTime) * 1000 - TimeZone.getDefault().getRawOffset(), videoInfo));
        }

        timelineView.setRecordDataExistTimeClipsList(equipmentRecordDataClips);


    }

    /**
     * With applyVoice true, the volume is set to maxValue. The icon is refreshed only when
     * maxValue is not 0, so muting through this path leaves the icon as it was. With applyVoice
     * false, only the icon is refreshed.
     */
    public void showVoiceBtnStatus(boolean applyVoice, int maxValue, ImageView voice_ctrl, ImageView iv_landscape_voice) {
        if (applyVoice) {
            if (maxValue == 0) {
                player.setVolume(maxValue);
            } else {
                player.setVolume(maxValue);
                showVoiceBtnStatus(voice_ctrl, iv_landscape_voice);
            }
            Log.d(TAG, "voice is " + player.getVolume() + " settingValue is " + maxValue);
        } else {
            showVoiceBtnStatus(voice_ctrl, iv_landscape_voice);
        }
    }

    /**
     * The activity's currentOrientation() chooses the target: true updates voice_ctrl, false
     * updates iv_landscape_voice if it is non-null. A player that is not ready, or a volume of
     * exactly 0, shows the closed icon; anything else shows the open one.
     */
    private void showVoiceBtnStatus(ImageView voice_ctrl, ImageView iv_landscape_voice) {
        if (playView.getmPlayerState() != LVPlayerState.STATE_READY) {
            if (cloudActivity.currentOrientation()) {
                voice_ctrl.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            } else {
                if (iv_landscape_voice != null) {
                    iv_landscape_voice.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close);
                }
            }

            return;
        }

        if (player.getVolume() == 0.0f) {
            if (cloudActivity.currentOrientation()) {
                voice_ctrl.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            } else {
                if (iv_landscape_voice != null) {
                    iv_landscape_voice.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close);
                }
            }

        } else {
            if (cloudActivity.currentOrientation()) {
                voice_ctrl.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_open);
            } else {
                if (iv_landscape_voice != null) {
                    iv_landscape_voice.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_open);
                }
            }
        }
    }

    /**
     * An active recording is stopped before player.stop() so its file is finished first.
     * cancel(false) lets a running tick complete, and the shutdown makes the next
     * updateTimeline(true) build a new executor.
     */
    private void stopVideo(ImageView videoOperation, ImageView iv_landscape_record) {
        if (player != null) {
            if (playView.getRecordState()) {
                //停止录屏
                startOrStopRecordingMp4(false, videoOperation, iv_landscape_record);
            }
            Log.d(TAG, "stop video player.............");
            player.stop();
            playView.setmPlayerState(LVPlayerState.STATE_ENDED);
        }

        if (timelineUpdateHandle != null) {
            timelineUpdateHandle.cancel(false);
            timelineUpdateHandle = null;
        }
        scheduledExecutorService.shutdown();

        videoOperation.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);

    }

    /**
     * The reset is posted to the UI thread because resetVideoView changes views, while showToast
     * already posts its own work.
     */
    public void showCoverDataError(String msg, final List<VideoInfo> videoInfos, final ImageView videoOperation, final ScalableTimebarView timelineView, final ImageView voice_setting) {
        showToast(msg);

        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetVideoView(false, videoInfos, videoOperation, timelineView, voice_setting, null, null);
            }
        });

    }


    /**
     * True for portrait and for any other configuration that is not landscape, including an
     * undefined orientation.
     */
    public boolean currentOrientation() {
        return cloudActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }


}
