/*
 * Drives an LVVodPlayer for a device preview screen: it takes snapshots, starts and stops MP4
 * recording with an on-screen timer, sets mute and the matching button icons, and steps through
 * playback speeds. The activity, player, device and identity passed to the constructor are shared
 * by every method. The fields mute and currentSpeedPos hold state that the icon and speed methods
 * read back. A recording must be started before it is stopped, because the stop path stores the
 * file that the start path put in the file field.
 */
package com.aliyun.iot.ilop.herospeed.page.business;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.hs.smart.a4xlib.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.MyViewUtils;
import com.hs.smart.util.DeviceCaches;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class CloudVideoPlayBusiness {

    private LVVodPlayer exoHlsPlayer;
    /**
     * Last mute value set by showVoiceBtnStatus(int, ...) or modifyPlaySpeed; the icon method
     * reads this rather than asking the player.
     */
    private boolean mute;

    private DevicePreviewActivity cloudActivity;

    private HomeBean.DeviceBean deviceBean;
    private String identityID;
    /**
     * Both dates start at local midnight of today; the class only stores and returns them.
     */
    private Date currentSelectDate;
    private Date curShownDate;

    public long getBeginTimeOfThisDayInMS() {
        return beginTimeOfThisDayInMS;
    }

    public void setBeginTimeOfThisDayInMS(long beginTimeOfThisDayInMS) {
        LogUtils.d("setBeginTimeOfThisDayInMS is " + beginTimeOfThisDayInMS);
        this.beginTimeOfThisDayInMS = beginTimeOfThisDayInMS;
    }

    /**
     * Stays 0 until a caller sets it; nothing in this class reads it.
     */
    private long beginTimeOfThisDayInMS;

    public CloudVideoPlayBusiness(DevicePreviewActivity cloudActivity, LVVodPlayer exoHlsPlayer,
                                  HomeBean.DeviceBean deviceBean, String identityID) {
        this.cloudActivity = cloudActivity;
        this.exoHlsPlayer = exoHlsPlayer;
        this.deviceBean = deviceBean;
        this.identityID = identityID;
        // This animation makes the red dot blink in startRecord while a recording runs.
        this.alphaAnimation = AnimationUtils.loadAnimation(cloudActivity, com.fenlenia.lsapp.bitdogbro.R.anim.alpha_loop);
        // modifyPlaySpeed reads this array and speedResList with the same index, so it must not
        // hold more than the five icons in speedResList.
        speedList = cloudActivity.getResources().getIntArray(R.array.playback_speed);

        // Clears the time of day, so for example 14:37:12.345 today becomes 00:00:00.000 in the
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        currentSelectDate = calendar.getTime();
        curShownDate = currentSelectDate;
    }

    /**
     * 截图
     */
    public void snapshot() {
        // A snapshot is only taken while the player is ready; otherwise the call returns without a
        // message.
        if (exoHlsPlayer.getPlayerState() != LVPlayerState.STATE_READY) {
            return;
        }
        Bitmap bitmap = exoHlsPlayer.snapShot();
        if (bitmap == null) {
            showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_video_snapshot_fail));
            return;
        }

        String iotId = deviceBean.iotId;
        // For an NVR channel the part of deviceName before the first underscore names the main
        // device, and the image is saved under that device's iotId from the cache; if no match is
        // found, the channel's own iotId is kept.
        if (deviceBean.isNVRChannel()) {
            String[] split = deviceBean.deviceName.split("_");
            String mainDevName = split[0];
            // The loop variable shadows the deviceBean field, so only the local iotId is changed.
            for (HomeBean.DeviceBean deviceBean : DeviceCaches.getInstance().mDeviceBeans) {
                if (deviceBean.deviceName.equals(mainDevName)) {
                    iotId = deviceBean.iotId;
                    break;
                }
            }
            SnapshotPreviewDialog.saveImageToPicture(cloudActivity, bitmap, iotId, identityID,true);
            showToast(cloudActivity.getString(R.string.save_success));
        } else {
            SnapshotPreviewDialog.saveImageToPicture(cloudActivity, bitmap, iotId, identityID,true);
            showToast(cloudActivity.getString(R.string.save_success));
        }
    }

    public void showToast(final String textRes) {
        // No toast is shown once the activity is finishing. Posting through runOnUiThread lets any
        // thread call this.
        if (cloudActivity.isActivityFinished()) {
            return;
        }
        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cloudActivity, textRes, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private Animation alphaAnimation;

    /**
     * Set by the start branch of startOrStopRecordingMp4 and read by its stop branch; it stays
     * null until a recording has been started.
     */
    File file = null;

    /**
     * 开始或者结束录像
     * 注意:请合理设置文件保存路径，比如：存储权限是否开启
     *
     * @param saveImage          是否保存图片
     * @param startOrStopRecord  操作按钮
     * @param isRecording        是否正在录制
     * @param recordTimeLay      计时器布局
     * @param recordingRedPoint  录制时闪烁的小红点
     * @param recordingTimeMeter 录制时间累计
     */
    public void startOrStopRecordingMp4(boolean saveImage, AppCompatImageView startOrStopRecord,
                                        boolean isRecording, LinearLayout recordTimeLay,
                                        ImageView recordingRedPoint, Chronometer recordingTimeMeter) {
        // The permission request runs asynchronously, so the rest of this method goes ahead
        // whether or not access is granted.
        verifyPermissions(cloudActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // isRecording is the state the caller wants: false stops the current recording, true
        // starts a new one.
        if (!isRecording) {
            // Only a successful stop adds the file to the media table; saveImage then decides
            // whether the result dialog is shown.
            if (exoHlsPlayer.stopRecordingContent() == LVPlayerCode.LV_PLAYER_SUCCESS) {
                // 录制视频成功
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.iotId, file));
                if (saveImage) {
                    final File fileFinal = file;
                    AlertDialog.Builder builder = new AlertDialog.Builder(cloudActivity);
                    builder.setTitle(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success);
                    builder.setMessage(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath());
                    builder.setPositiveButton(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (fileFinal != null && fileFinal.exists()) {
                                Intent intent = null;
                                //为了兼容7.0
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri = FileProvider.getUriForFile(cloudActivity, cloudActivity.getApplicationContext().getPackageName() + ".fileProvider", fileFinal);
                                    intent.setDataAndType(contentUri, "video/*");
                                } else {
                                    Uri value = Uri.fromFile(fileFinal);
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(value, "video/*");
                                }
                                // If no app can play video, the exception is printed and the
                                // dialog simply closes.
                                try {
                                    cloudActivity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            } else {
                // 录制视频失败
                showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_fail));
            }
            // The icon is reset and the timer hidden whether the stop succeeded or failed.
            startOrStopRecord.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
            startRecord(alphaAnimation, isRecording, recordTimeLay, recordingRedPoint, recordingTimeMeter);
        } else {
            // When saveImage is false, nothing is started.
            if (saveImage) {
                // 开始录制
                String fileNames;
                // One base name, nickname or device name plus the current millis (for example
                // "Cam-1234"), is shared by the thumbnail and the MP4 so the two can be paired.
                if (deviceBean.nickName == null) {
                    fileNames = deviceBean.deviceName + "-" + System.currentTimeMillis();
                } else {
                    fileNames = deviceBean.nickName + "-" + System.currentTimeMillis();
                }
                // A thumbnail is taken from the current frame before recording begins, and skipped
                // if the player returns no bitmap.
                Bitmap bitmap = exoHlsPlayer.snapShot();
                if (bitmap != null) {
                    SnapshotPreviewDialog.saveVideoImg(cloudActivity, bitmap, fileNames,
                            deviceBean.iotId, identityID,false);
                }
                file = FileUtils.getMp4File("/hsiot/gallary/", fileNames);
                try {
                    // 开始录制, 文件保存在file文件中
                    if (exoHlsPlayer.startRecordingContent(file.getAbsolutePath()) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        startOrStopRecord.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);
                        startRecord(alphaAnimation, isRecording, recordTimeLay, recordingRedPoint, recordingTimeMeter);
                    } else {
                        showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while starting shows the target path in front of the IO error
                    // text.
                    showToast(file.getAbsolutePath() + cloudActivity.getString(R.string.ipc_main_record_err_io));
                }
            }
        }
    }

    /**
     * Checks one permission and asks for it with request code 1 if it is missing; any exception is
     * printed and ignored.
     */
    private static void verifyPermissions(Activity activity, String permission) {
        try {
            int permissionState = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS_STORAGE = {permission};
                //请求权限方法
                int REQUEST_EXTERNAL_STORAGE = 1;
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录像按钮按下后出现的时间计数器
     */
    public void startRecord(Animation alphaAnimation, boolean isRecording, LinearLayout recordTimeLay,
                            ImageView recordingRedPoint, Chronometer recordingTimeMeter) {
        // true shows the timer row, blinks the red dot and starts the chronometer; false stops the
        // chronometer and hides the row.
        if (isRecording) {
            // 正在录制
            recordTimeLay.setVisibility(View.VISIBLE);
            recordingRedPoint.startAnimation(alphaAnimation);
            // Setting the base to the current elapsed time makes the display start again from
            // zero.
            recordingTimeMeter.setBase(SystemClock.elapsedRealtime());// 计时器清零
            recordingTimeMeter.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
            recordingTimeMeter.start();
        } else {
            recordingTimeMeter.setBase(SystemClock.elapsedRealtime());//计时器清零
            recordingTimeMeter.stop();
            recordTimeLay.setVisibility(View.GONE);
        }
    }


    /**
     * 显示声音是否播放的按钮状态
     */
    public void showVoiceBtnStatus(int audioState, ImageView mIvVoice, ImageView mIvVoiceLandOrientation) {
        // 静音状态:0为静音
        boolean isMute = audioState == 0;
        // 0 means muted and any other value means sound on. The value is stored here and applied
        // to the player before the icons are refreshed.
        mute = isMute;
        exoHlsPlayer.mute(isMute);
        LogUtils.i("设置静音，isMute：" + exoHlsPlayer.isMute());
        showVoiceBtnStatus(mIvVoice, mIvVoiceLandOrientation);
    }

    /**
     * 显示声音是否播放的按钮状态
     */
    public void showVoiceBtnStatus(ImageView mIvVoice, ImageView mIvVoiceLandOrientation) {
        // While the player is not ready, both icons show sound off whatever mute holds. The
        // landscape icon may be null; the portrait one may not.
        if (exoHlsPlayer.getPlayerState() != LVPlayerState.STATE_READY) {
            mIvVoice.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            if (mIvVoiceLandOrientation != null) {
                mIvVoiceLandOrientation.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close_single);
            }
            return;
        }
        if (mute) {
            mIvVoice.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            if (mIvVoiceLandOrientation != null) {
                mIvVoiceLandOrientation.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close_single);
            }
        } else {
            mIvVoice.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_open);
            if (mIvVoiceLandOrientation != null) {
                mIvVoiceLandOrientation.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_open_single);
            }
        }
    }

    public boolean isMute() {
        return mute;
    }


    private int currentSpeedPos = 0;
    private int[] speedList = null;
    private int[] speedResList = {R.drawable.playback_speed_1, R.drawable.playback_speed_2,
            R.drawable.playback_speed_4, R.drawable.playback_speed_8, R.drawable.playback_speed_16};

    public Date getCurrentSelectDate() {
        return currentSelectDate;
    }

    public void setCurrentSelectDate(Date currentSelectDate) {
        this.currentSelectDate = currentSelectDate;
    }

    public Date getCurShownDate() {
        return curShownDate;
    }

    public void setCurShownDate(Date curShownDate) {
        this.curShownDate = curShownDate;
    }

    /**
     * Icon for the current speed position, which starts at 0.
     */
    public int getCurrentSpeedRes() {
        return speedResList[currentSpeedPos];
    }

    /**
     * 设置并返回将要播放的播放速度图标
     */
    public int modifyPlaySpeed() {
        // Returns -1 rather than an icon when the player is not ready, so callers must check for
        // -1 before using the result as a drawable.
        if (exoHlsPlayer.getPlayerState() != LVPlayerState.STATE_READY) {
            return -1;
        }
        // The position advances and wraps: with five speeds, position 4 goes back to 0.
        currentSpeedPos++;
        if (currentSpeedPos == speedList.length) {
            currentSpeedPos = 0;
        }

        int speedRes = speedResList[currentSpeedPos];
        int speedInt = speedList[currentSpeedPos];
        LogUtils.i("新播放速度:" + speedInt);
        // Any speed other than 1 mutes playback and replaces the user's mute choice; going back to
        // a speed of 1 turns sound on again.
        mute = speedInt != 1;
        exoHlsPlayer.mute(mute);
        //设置播放速度
        exoHlsPlayer.setPlaybackSpeed(speedInt);

        return speedRes;
    }

    public void setNowPlaySpeed() {
        // Applies the stored speed to the player again. Position 0 is skipped, so the first
        // entry's speed is never sent from here.
        if (currentSpeedPos == 0) {
            return;
        }
        int speedInt = speedList[currentSpeedPos];
        exoHlsPlayer.setPlaybackSpeed(speedInt);
    }


    /**
     * Returns false only when the requested orientation is landscape; any other requested value,
     * such as unspecified or sensor, counts as portrait.
     */
    public boolean currentOrientation() {
        boolean isOrientationPortrait = true;
        if (cloudActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isOrientationPortrait = false;
        } else if (cloudActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            isOrientationPortrait = true;
        }
        return isOrientationPortrait;
    }

}
