/*
 * Runs the player actions of the cloud playback screen for CloudActivity through the shared
 * HlsPlayer: snapshots, MP4 recording, the volume icon and playback speed. snapshot,
 * modifyPlaySpeed and the icon refresh compare getPlayState() with 3, which the code's own comment
 * marks as normal playing. Recording takes two calls. A start call stores the target file in a
 * field, and a later stop call reads that field to save a database entry and offer playback, so
 * the same instance must handle both calls. The class also keeps, for the activity, the selected
 * and shown dates, the day-start timestamp, and a speed index shared by modifyPlaySpeed and
 * setNowPlaySpeed.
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
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.page.cloud.CloudActivity;
import com.aliyun.iotx.linkvisual.media.video.player.HlsPlayer;
import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.HomeBean;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.util.MyViewUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class CloudPlayBusiness {
    private CloudActivity cloudActivity;

    /**
     * Shared with the activity, and every player call in this class goes through it.
     */
    private HlsPlayer exoHlsPlayer;

    private HomeBean.DeviceBean deviceBean;
    private String identityID;

    // 闪动动画
    private Animation alphaAnimation;

    /**
     * Multipliers loaded from the playback_speed array resource. currentSpeed indexes both this
     * array and imageSource, so their entries must line up index by index.
     */
    private int[] speed = null;
    /**
     * Starts at the first entry. modifyPlaySpeed wraps it back to 0 after the last entry.
     */
    private int currentSpeed = 0;

    // 每日开始时间戳
    private long beginTimeOfThisDayInMS;

    // 当前所选的日期
    private Date currentSelectDate;

    // 当前显示的日期
    private Date curShownDate;

    // 倍速图标
    private int[] imageSource =
            {
                    R.drawable.playback_speed_1,
                    R.drawable.playback_speed_2,
                    R.drawable.playback_speed_4,
                    R.drawable.playback_speed_8,
                    R.drawable.playback_speed_16,
            };

    public CloudPlayBusiness(CloudActivity cloudActivity, HlsPlayer exoHlsPlayer, HomeBean.DeviceBean deviceBean, String identityID) {
        this.cloudActivity=cloudActivity;
        this.exoHlsPlayer=exoHlsPlayer;
        this.deviceBean=deviceBean;
        this.identityID=identityID;
        // Loaded once and reused for the blinking recording indicator on every start.
        this.alphaAnimation = AnimationUtils.loadAnimation(cloudActivity, com.fenlenia.lsapp.bitdogbro.R.anim.alpha_loop);
        speed = cloudActivity.getResources().getIntArray(com.fenlenia.lsapp.bitdogbro.R.array.playback_speed);
        // Clearing hour, minute, second and millisecond sets the default selected date to today's
        // midnight in the device's default time zone. The shown date starts as the same Date
        // object.
        Calendar calendarDefault = Calendar.getInstance();
        calendarDefault.set(Calendar.HOUR_OF_DAY, 00);
        calendarDefault.set(Calendar.MINUTE, 00);
        calendarDefault.set(Calendar.SECOND, 00);
        calendarDefault.set(Calendar.MILLISECOND, 00);
        currentSelectDate = calendarDefault.getTime();
        curShownDate = currentSelectDate;

    }

    public long getBeginTimeOfThisDayInMS() {
        return beginTimeOfThisDayInMS;
    }

    /**
     * Only this setter changes the value, so the getter returns 0 until the activity calls it.
     * Each call is logged under the setBeginTime tag.
     */
    public void setBeginTimeOfThisDayInMS(long beginTimeOfThisDayInMS) {
        Log.d("setBeginTime","setBeginTimeOfThisDayInMS is "+ beginTimeOfThisDayInMS);
        this.beginTimeOfThisDayInMS = beginTimeOfThisDayInMS;
    }

    public Date getCurrentSelectDate() {
        return currentSelectDate;
    }

    /**
     * Stores the reference as given. The shown date is tracked separately and is not updated here.
     */
    public void setCurrentSelectDate(Date date) {
        this.currentSelectDate = date;
    }

    public Date getCurShownDate() {
        return curShownDate;
    }

    public void setCurShownDate(Date date) {
        this.curShownDate = date;
    }

    //截图
    public void snapshot() {
        // 3: 正常播放中
        if (exoHlsPlayer.getPlayState() != 3) {
            // When the player is not playing, the call does nothing at all, with no toast.
            return;
        }
        // snapShot() may return null. In that case a failure toast is shown and no dialog opens.
        Bitmap bitmap = exoHlsPlayer.snapShot();
        if (null == bitmap) {
            showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_snapshot_fail));
            return;
        }

        // The dialog is shown before its fields are filled. The title falls back to deviceName
        // when nickName is null.
        SnapshotPreviewDialog dialog = new SnapshotPreviewDialog(cloudActivity);
        dialog.show();
        dialog.setDeviceTitle( deviceBean.nickName != null ? deviceBean.nickName : deviceBean.deviceName);
        dialog.setImageBitmap(bitmap);
        dialog.setIdentityId(identityID);
        dialog.setDeviceIotId(deviceBean.iotId);
        dialog.setLive(true);
    }

    public void showToast(final String hint) {
        // Does nothing once the activity reports itself finished. Otherwise it posts the toast to
        // the UI thread, so it can be called from any thread.
        if (cloudActivity.isActivityFinished()) {
            return;
        }


        cloudActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cloudActivity, hint, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 录制的视频文件

    File file = null;

    /**
     * recordSuccess chooses the branch. With false, the current recording is stopped and saved.
     * With true, a new recording starts, but only when showToast is also true. A typical cycle is
     * a call with (true, true) that writes to a new file, then a call with (true, false) that
     * stops, inserts the file into DeviceMediaDBTable and offers a dialog to play it.
     */
    public void startOrStopRecordingMp4(boolean showToast, AppCompatImageView start, boolean recordSuccess, LinearLayout RecordingLayout, ImageView recordImg, Chronometer record_time) {

        // The permission request is asynchronous, so this call goes on with recording even if the
        // user has not yet granted it.
        verifyPermissions(cloudActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!recordSuccess) {
            // The stop path reuses the file set by the last start. The database insert happens
            // only when the player reports a successful stop.
            boolean stopResult = exoHlsPlayer.stopRecordingContent();
            if (stopResult) {
                //保存MP4文件到数据库中
                final File fileFinal = file;
                DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(identityID, deviceBean.iotId, file));

                if(showToast) {
                    new android.app.AlertDialog.Builder(cloudActivity)
                            .setTitle(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_success)
                            .setMessage(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_path) + fileFinal.getAbsolutePath())
                            .setPositiveButton(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_play),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (null != fileFinal && fileFinal.exists()) {
                                        // From Android N on, the file is shared through a
                                        // FileProvider content URI with read permission granted,
                                        // because file URIs cannot be passed to other apps there.
                                        // The authority is the package name plus ".fileProvider"
                                        // and must match a declared provider. Older versions use
                                        // Uri.fromFile.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri videoUri = FileProvider.getUriForFile(cloudActivity, cloudActivity.getApplicationContext().getPackageName() + ".fileProvider", fileFinal);
                                            intent.setDataAndType(videoUri, "video/*");
                                            try {
                                                cloudActivity.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                // No app can handle the video, so the exception is
                                                // printed and nothing else happens.
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Uri uri = Uri.fromFile(fileFinal);
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(uri, "video/*");

                                            try {
                                                cloudActivity.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }).setNegativeButton(com.fenlenia.lsapp.bitdogbro.R.string.ipc_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } else {
                //保存失败
                showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_save_fail));
            }
            // The button icon and recording indicator are reset whether or not saving succeeded.
            // startRecord with false stops the timer and hides the layout.
            start.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_operation_video);
            startRecord(alphaAnimation, recordSuccess,RecordingLayout,recordImg,record_time);
        } else {
            if (showToast) {
                // The base name is the nickname, or deviceName when there is none, followed by "-"
                // and the current milliseconds, so repeated recordings get different names. The
                // same base names both the cover image and the MP4.
                String deviceNameIfAvailable;
                    if (deviceBean.nickName == null) {
                        deviceNameIfAvailable = deviceBean.deviceName + "-" + System.currentTimeMillis();
                    } else {
                        deviceNameIfAvailable = deviceBean.nickName + "-" + System.currentTimeMillis();
                    }
                // A frame is saved as the video's preview image first. If snapShot returns null,
                // recording still goes ahead without one.
                Bitmap bitmap = exoHlsPlayer.snapShot();
                if (null != bitmap) {
                    SnapshotPreviewDialog.saveVideoImg(cloudActivity, bitmap, deviceNameIfAvailable, deviceBean.iotId, identityID, false);
                }
                // Kept in the field so the later stop call can save and show this file.
                file = FileUtils.getMp4File("/hsiot/gallary/", deviceNameIfAvailable);
                try {
                    boolean startResult = exoHlsPlayer.startRecordingContent(file);
                    if (startResult) {
                        start.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_record_ing);
                        startRecord(alphaAnimation, recordSuccess,RecordingLayout,recordImg,record_time);
                    } else {
                        //录制失败
                        showToast(cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_fail));
                    }
                } catch (Exception e) {
                    // Any exception while starting is reported as the file path followed by the IO
                    // error text. The button icon stays unchanged.
                    e.printStackTrace();
                    showToast(file.getAbsolutePath() + cloudActivity.getString(com.fenlenia.lsapp.bitdogbro.R.string.ipc_main_record_err_io));
                }
            }
        }
    }

    // 动态申请权限
    private static void verifyPermissions(Activity activity, String permission) {
        try {
            // Requests the permission only when it is not granted, using request code 1, and the
            // result goes to the activity's own callback. Any exception is printed and ignored.
            int permissionState = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制视频后的动画以及时间
     *
     * @param alphaAnimation
     * @param recordSuccess
     */
    public void startRecord(Animation alphaAnimation, boolean recordSuccess,LinearLayout RecordingLayout,ImageView recordImg,Chronometer record_time) {
        // With true, the indicator is shown, the blinking starts and the chronometer restarts from
        // zero with the shared RECORD_TIME_TICK listener. With false, the chronometer is zeroed
        // and stopped and the layout is hidden.
        if (recordSuccess) {
            RecordingLayout.setVisibility(View.VISIBLE);
            // 闪动动画
            recordImg.startAnimation(alphaAnimation);
            // 录制时间开始执行
            record_time.setBase(SystemClock.elapsedRealtime());//计时器清零
            record_time.setOnChronometerTickListener(MyViewUtils.RECORD_TIME_TICK);
            record_time.start();
        } else {
            //录制停止, 重置界面的操作
            record_time.setBase(SystemClock.elapsedRealtime());//计时器清零
            record_time.stop();
            //闪动动画关闭
            RecordingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示按钮图标以及按下音量状态和弹出状态
     * changeVolume 标志是否是点击图标来触发的事件
     * preVolume 按下时音量状态
     * voiceCheck 正常状态
     * landsLaudLayout 声音图标
     */
    public void showVoiceBtnStatus(boolean changeVolume, int preVolume,ImageView voiceCheck,ImageView landsLaudLayout) {
        // With changeVolume set, preVolume is applied to the player first. A zero volume then
        // skips the icon refresh, while any other value refreshes it. Without changeVolume, only
        // the icons are refreshed from the player's current state.
        if (changeVolume) {
            if (preVolume == 0) {
                exoHlsPlayer.setVolume(preVolume);


            } else {
                exoHlsPlayer.setVolume(preVolume);
                showVoiceBtnStatus(voiceCheck,landsLaudLayout);
            }
        } else {
            showVoiceBtnStatus(voiceCheck,landsLaudLayout);
        }
    }

    //点击的时候调用
    private void showVoiceBtnStatus(ImageView voiceCheck,ImageView landsLaudLayout) {
        // While not in state 3, the closed icon is shown regardless of volume. In state 3, the
        // icon follows getVolume(), where 0 means closed.
        if (exoHlsPlayer.getPlayState() != 3) {
            // The activity's currentOrientation() decides which view is updated. True updates
            // voiceCheck. Otherwise the landscape view is updated, and it is skipped when null.
            if (cloudActivity.currentOrientation()) {
                voiceCheck.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);

            } else {
                if (landsLaudLayout != null) {
                    landsLaudLayout.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close);
                }
            }
        } else {
            if (exoHlsPlayer.getVolume()==0) {
                if (cloudActivity.currentOrientation()) {
                    voiceCheck.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_close);

                } else {
                    if (landsLaudLayout != null) {
                        landsLaudLayout.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_close);
                    }
                }
            } else {
                if (cloudActivity.currentOrientation()) {
                    voiceCheck.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_player_audio_open);

                } else {
                    if (landsLaudLayout != null) {
                        landsLaudLayout.setImageResource(com.fenlenia.lsapp.bitdogbro.R.drawable.hs_landspace_voice_open);

                    }
                }
            }
        }
    }

    /**
     * 倍速按钮
     */
    public void modifyPlaySpeed(ImageView landsSpeedLayout) {
        // Ignored unless playing, so taps during loading leave the speed and icon unchanged.
        if (exoHlsPlayer.getPlayState() != 3) {
            return;
        }
        // With a five-entry array, index 4 steps to 5, which equals the length, so it wraps to 0
        // and the cycle restarts at the first entry.
        currentSpeed++;
        if (currentSpeed == speed.length) {
            currentSpeed = 0;
        }
        landsSpeedLayout.setImageResource(imageSource[currentSpeed]);
        exoHlsPlayer.setPlaybackSpeed(speed[currentSpeed]);
    }

    /**
     * 播放后设置之前选中的倍速
     */
    public void setNowPlaySpeed() {
        // Reapplies the stored index so a new stream uses the speed last picked with
        // modifyPlaySpeed. Unlike that method, it does not check the play state.
        exoHlsPlayer.setPlaybackSpeed(speed[currentSpeed]);
    }

    public boolean currentOrientation() {
        // Returns false only for landscape. Portrait and undefined orientations both give true.
        int orientation = cloudActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return true;
    }

}
