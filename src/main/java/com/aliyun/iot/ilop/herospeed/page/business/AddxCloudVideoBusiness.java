/*
 * Drives playback controls for a device preview screen that plays recorded video through one of
 * two back ends: a LinkVisual VOD player (videoType 0) or an Android MediaPlayer drawn on a
 * zoomable texture view (videoType 1). Snapshot, mute toggling, speed cycling and the ready check
 * look at videoType first, and each of them does nothing or returns false until setVideoType picks
 * 0 or 1. Recording is different: it always goes through the VOD player, whatever the type.
 * currentSpeedPos ties the speed resource array to the icon table, and the volume field stands in
 * for the MediaPlayer's level. Callers pass in the views each control updates.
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
import android.media.MediaPlayer;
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

import com.ai.addx.model.DeviceBean;
import com.aliyun.iot.ilop.herospeed.page.devicedetail.DevicePreviewActivity;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.hs.smart.a4xlib.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.view.CustomZoomableTextureView;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.MyViewUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class AddxCloudVideoBusiness {
    private DevicePreviewActivity cloudActivity;
    /**
     * Index into both speed and imageSource at once, so the playback_speed resource must not hold
     * more entries than imageSource has, or setSpeedImage and getCurrentSpeedRes go out of bounds.
     */
    private int currentSpeedPos = 0;
    private Date currentSelectDate;
    private Date curShownDate;
    private Animation alphaAnimation;
    /**
     * Filled in the constructor from the playback_speed integer array; holds whole-number speeds
     * only.
     */
    private int[] speed = null;
    /**
     * One icon per speed position, in the same order as the speed array.
     */
    private int[] imageSource = {
            R.drawable.playback_speed_1,
            R.drawable.playback_speed_2,
            R.drawable.playback_speed_4,
            R.drawable.playback_speed_8,
            R.drawable.playback_speed_16,
    };
    private LVVodPlayer exoHlsPlayer;
    private MediaPlayer mMp4Player;
    /**
     * -1 means no back end is chosen, so every type switch below falls into its final else branch.
     */
    private int videoType = -1;
    /**
     * MediaPlayer has no volume getter, so this field tracks the MP4 level; isMute and the toggle
     * read it instead of the player.
     */
    private float volume = 1.0f;
    private DeviceBean deviceBean;
    private String identityID;
    /**
     * Only stored and returned here, with a debug log on each set.
     */
    private long beginTimeOfThisDayInMS;
    /**
     * Output file of the most recently started recording; the stop path reads it to write the
     * database row and to show the saved path.
     */
    File file = null;
    private CustomZoomableTextureView mp4PlayerView;

    public AddxCloudVideoBusiness(DevicePreviewActivity cloudActivity, LVVodPlayer exoHlsPlayer, MediaPlayer mMp4Player, DeviceBean deviceBean, String identityID, CustomZoomableTextureView mp4PlayerView) {
        this.cloudActivity = cloudActivity;
        this.exoHlsPlayer = exoHlsPlayer;
        this.mMp4Player = mMp4Player;
        this.deviceBean = deviceBean;
        this.identityID = identityID;
        this.mp4PlayerView = mp4PlayerView;
        //录制指示的闪烁动画
        alphaAnimation = AnimationUtils.loadAnimation(cloudActivity, com.fenlenia.lsapp.bitdogbro.R.anim.alpha_loop);
        //可选的播放速度
        speed = this.cloudActivity.getResources().getIntArray(R.array.playback_speed);
        // Midnight today in the default time zone; both date fields start out pointing at the same
        // Date object.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.currentSelectDate = calendar.getTime();
        this.curShownDate = this.currentSelectDate;
    }

    public void setmMp4Player(MediaPlayer mMp4Player) {
        this.mMp4Player = mMp4Player;
    }

    public void setVideoType(int type) {
        this.videoType = type;
    }

    public long getBeginTimeOfThisDayInMS() {
        return beginTimeOfThisDayInMS;
    }

    public void setBeginTimeOfThisDayInMS(long beginTimeOfThisDayInMS) {
        LogUtils.d("setBeginTimeOfThisDayInMS is " + beginTimeOfThisDayInMS);
        this.beginTimeOfThisDayInMS = beginTimeOfThisDayInMS;
    }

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
     * Captures the current frame only while the active player reports ready. HLS asks the player
     * for the frame, and MP4 reads the bitmap from the texture view. A null bitmap shows a failure
     * toast; otherwise the preview dialog shows the frame.
     */
    public void snapshot() {
        if (!isReadyStatus()) {
            return;
        }
        Bitmap bitmap = null;
        if (videoType == 0) {
            if (exoHlsPlayer == null) {
                return;
            }
            bitmap = exoHlsPlayer.snapShot();
        } else if (videoType == 1) {
            if (mp4PlayerView == null) {
                return;
            }
            bitmap = mp4PlayerView.getBitmap();
        } else {
            return;
        }
        if (bitmap == null) {
            showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_video_snapshot_fail));
        } else {
            // The dialog is shown first and then filled with the title, image and ids.
            final SnapshotPreviewDialog dialog = new SnapshotPreviewDialog(cloudActivity);
            dialog.show();
            dialog.setDeviceTitle(deviceBean.getDeviceName());
            dialog.setImageBitmap(bitmap);
            dialog.setIdentityId(identityID);
            dialog.setDeviceIotId(deviceBean.getSerialNumber());
            dialog.setLive(true);
        }
    }

    /**
     * Drops the toast once the activity is finished, and posts to the UI thread so background
     * callbacks can call it.
     */
    public void showToast(final String textRes) {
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


    /**
     * isRecording is the state the caller wants next: false stops the current VOD recording, true
     * starts a new one. isSave decides whether the stop path shows a saved-file dialog. On the
     * start path, isSave false means nothing starts at all.
     */
    public void startOrStopRecordingMp4(boolean isSave, AppCompatImageView imageView, boolean isRecording, LinearLayout ll_recording_container, ImageView iv_recording, Chronometer chronometer) {
        // requestPermissions returns at once without waiting for the user, so the recording steps
        // below run whether or not storage access has been granted yet.
        verifyPermissions(cloudActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (exoHlsPlayer == null) {
            return;
        }
        if (!isRecording) {
            // The database row for the file is written only when the player reports success on
            // stopping.
            LVPlayerCode result = exoHlsPlayer.stopRecordingContent();
            if (result == LVPlayerCode.LV_PLAYER_SUCCESS) {
                /**
                 * 直播录制过程
                 */
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.getSerialNumber(), file));
                if (isSave) {
                    // Final copy so the click listener keeps pointing at this recording even after
                    // a later start replaces the file field.
                    final File fileFinal = file;
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(cloudActivity);
                    alertDialog.setTitle(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success);
                    alertDialog.setMessage(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath());
                    alertDialog.setPositiveButton(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_play), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The file can be deleted between the dialog opening and the click, so
                            // it is checked again here.
                            if (fileFinal == null || !fileFinal.exists()) {
                                return;
                            }
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于7.0使用此方法
                                intent = new Intent(Intent.ACTION_VIEW);
                                //设置intent的Action属性
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                //赋予一个临时读取权限
                                Uri uriForFile = FileProvider.getUriForFile(cloudActivity, cloudActivity.getApplicationContext().getPackageName() + ".fileProvider", fileFinal);
                                intent.setDataAndType(uriForFile, "video/*");
                                //设置intent的data和Type属性。
                            } else {
                                Uri uri = Uri.fromFile(fileFinal);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "video/*");
                                //设置intent的data和Type属性。

                            }
                            //跳转
                            try {
                                cloudActivity.startActivity(intent);  //这里最好try一下，有可能会报错。
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    alertDialog.setNegativeButton(com.ai.addxbase.R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            } else {
                showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_fail));
            }

            // Runs whether or not the stop succeeded: the icon returns to idle and startRecord
            // with false hides the indicator and resets the timer.
            imageView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
            startRecord(alphaAnimation, isRecording, ll_recording_container, iv_recording, chronometer);
        } else {
            if (isSave) {
                // The device name, a dash and the current epoch milliseconds. The thumbnail and
                // the mp4 share this name so the two can be matched up.
                String fileName = deviceBean.getDeviceName() + "-" + System.currentTimeMillis();
                //start record.
                //截图
                Bitmap bitmap = exoHlsPlayer.snapShot();
                if (bitmap != null) {
                    SnapshotPreviewDialog.saveVideoImg(cloudActivity, bitmap, fileName, deviceBean.getSerialNumber(), identityID, false);
                }
                //录图
                file = FileUtils.getMp4File("/hsiot/gallary/", fileName);
                try {
                    // The recording icon and the blinking indicator appear only when the player
                    // accepts the path.
                    if (exoHlsPlayer.startRecordingContent(file.getAbsolutePath()) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        imageView.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);
                        startRecord(alphaAnimation, isRecording, ll_recording_container, iv_recording, chronometer);
                    } else {
                        showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_fail));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // The message starts with the target path so the user can see where writing
                    // failed.
                    showToast(file.getAbsolutePath() + cloudActivity.getString(R.string.ipc_main_record_err_io));
                }

            }
        }
    }

    /**
     * Asks for one permission with request code 1 when it is not yet granted; any exception from
     * the check is printed and then ignored.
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
     * 显示或隐藏录制指示动画和计时器
     *
     * @param alphaAnimation          动画
     * @param isRecording             是否正在录制
     * @param ll_recording_container  动画层级容器
     * @param iv_recording            动画
     * @param recordingTimeChronoMeter 计时器
     */
    public void startRecord(Animation alphaAnimation, boolean isRecording, LinearLayout ll_recording_container, ImageView iv_recording, Chronometer recordingTimeChronoMeter) {
        // Both branches set the base to the current elapsed time, so the chronometer reads zero
        // whether it is starting or stopping.
        if (isRecording) {
            ll_recording_container.setVisibility(View.VISIBLE);
            iv_recording.startAnimation(alphaAnimation);
            recordingTimeChronoMeter.setBase(SystemClock.elapsedRealtime());//计时器清零
            recordingTimeChronoMeter.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
            recordingTimeChronoMeter.start();
        } else {
            recordingTimeChronoMeter.setBase(SystemClock.elapsedRealtime());//计时器清零
            recordingTimeChronoMeter.stop();
            ll_recording_container.setVisibility(View.GONE);
        }

    }

    /**
     * 展示静音/声音按钮状态
     */
    public void showVoiceBtnStatus(boolean isNeedChange, int voiceValue, ImageView ivPortrait, ImageView ivLandscape) {
        if (videoType == 0) {
            if (exoHlsPlayer == null) {
                return;
            }
            // voiceValue 0 mutes the HLS player; any other value unmutes it. The icons are
            // refreshed only on the unmute path or when nothing changes.
            if (isNeedChange) {
                if (voiceValue == 0) {//静音
                    exoHlsPlayer.mute(true);
                } else {
                    //打开声音
                    exoHlsPlayer.mute(false);
                    showVoiceBtnStatus(ivPortrait, ivLandscape);
                }
            } else {
                showVoiceBtnStatus(ivPortrait, ivLandscape);
            }
        } else if (videoType == 1) {
            if (mMp4Player == null) {
                return;
            }
            // Each change flips the tracked volume between 0 and 1. From 1.0 the player is
            // silenced and the icons are left alone, so the caller updates them; from 0.0 it goes
            // to 1.0 and the icons refresh. After setMp4Volume(0.5) a toggle gives 0.0.
            if (isNeedChange) {

                if (volume == 0) {
                    volume = 1.0f;
                } else {
                    volume = 0.0f;
                }
                if (volume == 0) {
                    mMp4Player.setVolume(volume, volume);
                } else {
                    mMp4Player.setVolume(volume, volume);
                    showVoiceBtnStatus(ivPortrait, ivLandscape);
                }
            } else {
                showVoiceBtnStatus(ivPortrait, ivLandscape);
            }

        }
    }

    /**
     * Chooses the icons from the player state. A missing player or unset type leaves them
     * untouched, a player that is not ready shows the closed icons, and otherwise the mute state
     * decides. The landscape view may be null; the portrait view may not.
     */
    private void showVoiceBtnStatus(ImageView ivPortrait, ImageView ivLandscape) {
        if (videoType == 0) {
            if (exoHlsPlayer == null) {
                return;
            }
        } else if (videoType == 1) {
            if (mMp4Player == null) {
                return;
            }
        } else {
            return;
        }
        if (!isReadyStatus()) {
            ivPortrait.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);
            if (ivLandscape != null) {
                ivLandscape.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close_single);
            }
            return;
        }
        if (isMute()) { //结果计算后是否要静音
            //TODO 要改成语音需要高亮显示
            ivPortrait.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);//当前是高亮显示,那么就显示纯色,点击后可以打开声音
            if (ivLandscape != null) {
                ivLandscape.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close_single);
            }

        } else {
            //打开声音
            //TODO 改成静音要变成半透明纯色
            ivPortrait.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_open);
            if (ivLandscape != null) {
                ivLandscape.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_open_single);
            }
        }
    }


    /**
     * 修改视频播放速度
     */
    public void modifyPlaySpeed(ImageView ivPortrait, ImageView ivLandscape) {
        // Steps to the next speed and wraps back to the first. With five entries, position 4
        // becomes 5, which equals the length, so it resets to 0. The icon changes before the
        // player does, and nothing happens unless the player is ready.
        if (videoType == 0) {
            if (exoHlsPlayer == null) {
                return;
            }
            if (!isReadyStatus()) {
                return;
            }
            currentSpeedPos++;
            if (currentSpeedPos == speed.length) {
                currentSpeedPos = 0;
            }
            setSpeedImage(ivPortrait, ivLandscape);
            //写入SDK
            exoHlsPlayer.setPlaybackSpeed(speed[currentSpeedPos]);
        } else if (videoType == 1) {
            if (mMp4Player == null) {
                return;
            }
            if (!isReadyStatus()) {
                return;
            }
            currentSpeedPos++;
            if (currentSpeedPos == speed.length) {
                currentSpeedPos = 0;
            }
            setSpeedImage(ivPortrait, ivLandscape);

            //写入SDK
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Skips setting the params again when the player already runs at the chosen speed.
                if (mMp4Player.getPlaybackParams().getSpeed() != speed[currentSpeedPos]) {
                    mMp4Player.setPlaybackParams(mMp4Player.getPlaybackParams().setSpeed(speed[currentSpeedPos]));
                }
            }
        }
    }

    /**
     * 设置速度的图标： 垂直，水平
     */
    public void setSpeedImage(ImageView imageViewPortrait, ImageView imageViewLandscape) {
        // The landscape icon is optional; the portrait one is always set.
        imageViewPortrait.setImageResource(imageSource[currentSpeedPos]);
        if (imageViewLandscape != null) {
            imageViewLandscape.setImageResource(imageSource[currentSpeedPos]);
        }
    }

    /**
     * 把当前选中的速度重新设置到播放器上.
     */
    public void setNowPlaySpeed() {
        // Re-applies the chosen speed, for example after the player is rebuilt, and skips the
        // ready check that modifyPlaySpeed does. Speeds at or below 0 or at or above 16 return
        // early: 8 is applied, 16 is not.
        float realSpeed = speed[currentSpeedPos];
        if (realSpeed <= 0 || realSpeed >= 16) {
            return;
        }
        if (videoType == 0) {
            if (exoHlsPlayer == null) {
                return;
            }
            exoHlsPlayer.setPlaybackSpeed(realSpeed);
        } else if (videoType == 1) {
            if (mMp4Player == null) {
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (mMp4Player.getPlaybackParams().getSpeed() != realSpeed) {
                    mMp4Player.setPlaybackParams(mMp4Player.getPlaybackParams().setSpeed(realSpeed));
                }
            }
        }
    }


    /**
     * Returns false only for SCREEN_ORIENTATION_LANDSCAPE. Portrait, and every other requested
     * value such as unspecified or sensor, returns true.
     */
    public boolean currentOrientation() {

        if (cloudActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        } else {
            if (cloudActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                //竖屏
                return true;
            } else {
                return true;
            }

        }
    }

    /**
     * The MP4 case reads the tracked volume, not the player, so it only holds if every volume
     * change goes through this class. Any type other than 0 or 1 counts as not muted.
     */
    public boolean isMute() {
        if (videoType == 0) {
            return exoHlsPlayer.isMute();
        } else if (videoType == 1) {
            if (volume == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Updates only the tracked value and leaves the player as it is; the next toggle in
     * showVoiceBtnStatus flips starting from this value.
     */
    public void setMp4Volume(float volume) {
        this.volume = volume;
    }

    /**
     * HLS is ready when the player state is STATE_READY. MP4 counts as ready only while it is
     * actually playing, so a paused MP4 blocks snapshots and speed changes. Any exception, such as
     * a null player, yields false.
     */
    public boolean isReadyStatus() {
        try {
            if (videoType == 0) {
                return exoHlsPlayer.getPlayerState() == LVPlayerState.STATE_READY;
            } else if (videoType == 1) {
                return mMp4Player.isPlaying();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Icon for the current speed position, read from the same index as the speed array.
     */
    public int getCurrentSpeedRes() {
        return imageSource[currentSpeedPos];
    }

}
