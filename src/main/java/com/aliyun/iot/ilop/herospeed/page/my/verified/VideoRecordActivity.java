/*
 * Records a short front-camera video and submits it for an identity check tied to a card ID taken
 * from the launching intent. The camera preview opens when the preview surface is created and is
 * released when it is destroyed. A press on the progress button reopens the camera, hands it to a
 * MediaRecorder and writes an MP4 into a RecordVideo folder; the button's finish callback stops
 * recording, releases the camera and starts the upload about one second later. The upload chain
 * runs uploadFile, then uploadVideo to one of two endpoints picked by isUntie, then polls device
 * status, whose reply arrives in onEventMainThread. The shared counter number counts failures
 * across these stages, and on the third failure the page returns result code 3 with the local file
 * path and closes.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.view.FrameLayoutWithHole;
import com.aliyun.iot.ilop.herospeed.ui.view.TakePhotoButton;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 录视频 页面
 */
public class VideoRecordActivity extends BaseActivity{

    public static final int STATE_INIT = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSE = 2;

    private static final String TAG = "CustomRecordActivity";

    /**
     * Card ID from the "iccId" extra; it is sent with the video URL in uploadVideo and passed on
     * to the result page.
     */
    private String iccID;
    private Button mVideoButtonTV;
    private File mVecordFile;

    private TitleView mTitleView;
    public TextView videoNumber;
    public ImageView mRecordControl;
    public Chronometer mRecordTime;
    public ImageView mPauseRecord;
    private FrameLayoutWithHole mFaceView;
    private TakePhotoButton buttontake;

    private TipPop mTipPop;//提示弹框
    /**
     * Failure count shared by the file upload, video submission and status stages. The shown code
     * never resets it, so failures from separate attempts add up, and reaching 3 finishes the page
     * with result code 3.
     */
    private int number = 0;
    /**
     * Re-polls done for the current attempt; getUploadImageUrl resets it to 0, and at most two
     * re-polls are allowed, so each attempt makes at most three status queries.
     */
    private int getStatusNumber = 0;
    private String mDeviceName;
    /**
     * From "intent_is_untie", false when absent; it selects the title, the submission endpoint and
     * the flag passed to the result page.
     */
    private boolean isUntie;
    private String mVideoNum;

    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private MediaRecorder mediaRecorder;
    /**
     * Set in the button's onClick before startRecord. configMediaRecorder uses it as the output
     * file, and the upload and the failure result extra read it too.
     */
    private String currentVideoFilePath;
    private int mRecorderState;
    private long mPauseTime = 0;

    private String saveVideoPath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initView();
    }


    /**
     * Reads the intent extras, binds views, requests permissions and wires the surface callback
     * and record button; the camera itself opens only once the surface exists.
     */
    public void initView() {
        iccID = getIntent().getStringExtra("iccId");
        mVideoNum = getIntent().getStringExtra("verified_number");
        isUntie = getIntent().getBooleanExtra("intent_is_untie",false);
        mDeviceName = getIntent().getStringExtra("intent_device_name");
        mTitleView = findViewById(R.id.security_toolbar);
        surfaceView = findViewById(R.id.record_surfaceView);
        mFaceView = findViewById(R.id.face_view);
        videoNumber = findViewById(R.id.video_number);
        mRecordControl = findViewById(R.id.record_control);
        mRecordTime = findViewById(R.id.record_time);
        mPauseRecord = findViewById(R.id.record_pause);
        mVideoButtonTV = findViewById(R.id.video_button_tv);
        buttontake = findViewById(R.id.normal_btn);

        if (!isUntie){
            mTitleView.setTitle(com.hs.smart.a4xlib.R.string.verified_title);
        } else {
            mTitleView.setTitle(com.hs.smart.a4xlib.R.string.cancel_verified_title);
        }

        mTitleView.setLeftButtonOnClickListener(v -> finish());

        videoNumber.setText(mVideoNum);
        mPauseRecord.setEnabled(false);

        // Runs before the surface callback is added; if the camera permission is still missing
        // when the surface appears, Camera.open fails and initCamera reports that with a toast.
        checkPermission();

        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the preview buffer at 320x280, which is separate from the 352x288 recording size
        // set in configMediaRecorder.
        mSurfaceHolder.setFixedSize(320,280);
        mSurfaceHolder.setKeepScreenOn(true);
        // The camera opens from surfaceCreated, so setPreviewDisplay in initCamera always gets a
        // surface that already exists.
        mSurfaceHolder.addCallback(mSurfaceCallBack);

        buttontake.setOnProgressTouchListener(new TakePhotoButton.OnProgressTouchListener() {
            @Override
            public void onClick(TakePhotoButton takePhotoButton) {
                // Called before the storage check, so it runs even when recording is then
                // abandoned.
                buttontake.start();
                // getSDPath returns null and shows its own toast when external storage is not
                // mounted; nothing is recorded in that case.
                if (getSDPath(getApplicationContext()) == null) {
                    return;
                }
                // The path is the storage root plus "/RecordVideo/" plus a name of the form
                // VID_yyyyMMdd_HHmmss.mp4; it must be set before startRecord because
                // configMediaRecorder reads it.
                currentVideoFilePath = getSDPath(getApplicationContext()) + getVideoName();
                startRecord();
            }

            @Override
            public void onFinish() {
                // stopRecord finalises the file first, then lock takes the camera back from
                // MediaRecorder before releaseCamera frees it.
                stopRecord();
                if (mCamera != null) {
                    mCamera.lock();
                }
                releaseCamera();
                // The upload of the finished file starts about 1000 ms after recording stops.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getUploadImageUrl(currentVideoFilePath);
                            }
                        };

                        runOnUiThread(runnable);
                    }
                },1000);

            }

        });

    }


    /**
     * Resets the recorder to its idle state on a recorder error; stopRecord clears this listener
     * before stopping.
     */
    private MediaRecorder.OnErrorListener OnErrorListener =  new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            try {
                if (mr != null)
                    mr.reset();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Releases any open camera, then opens the first front-facing camera that opens without error,
     * attaches the preview surface, applies parameters and starts the preview. If none opens, a
     * toast is shown and mCamera stays null, which startRecord checks.
     */
    private void initCamera() {
        if (mCamera != null) {
            releaseCamera();
        }
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // Back cameras are skipped; if opening one front camera throws, the loop moves on to
            // the next front camera.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    mCamera = Camera.open(i);
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mCamera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            configCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            LogUtils.e("Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * 配置摄像机属性
     */
    private void configCameraParams() {
        // 获取摄像机整体参数
        Camera.Parameters params = mCamera.getParameters();
        //如果当前为竖屏
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            params.set("orientation", "portrait");
            // In portrait the preview is turned 90 degrees to display upright; landscape uses 0.
            mCamera.setDisplayOrientation(90);
        } else {
            params.set("orientation", "landscape");
            mCamera.setDisplayOrientation(0);
        }
        //提示相机将用于录像
        params.setRecordingHint(true);

        // 如果支持视频防抖则开启防抖
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }
        // 写入摄像机配置
        mCamera.setParameters(params);

    }


    /**
     * Ties the camera's lifetime to the preview surface: it opens on creation and is released on
     * destruction, so the camera is freed when the surface goes away.
     */
    private SurfaceHolder.Callback mSurfaceCallBack = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            initCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            Surface surface = mSurfaceHolder.getSurface();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            releaseCamera();
        }
    };
    /**
     * 释放相机
     */
    private void releaseCamera() {
        // The null check lets this run more than once, such as from onFinish and then
        // surfaceDestroyed; nulling the field marks the camera as gone for initCamera and
        // startRecord.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 开始录制视频
     */
    public boolean startRecord() {
        //重新打开相机并解锁，交给MediaRecorder使用
        initCamera();
        // initCamera has just reopened the camera, so the preview restarts before each recording;
        // false here means no front camera could be opened.
        if (mCamera == null) {
            return false;
        }
        // Unlocking lets MediaRecorder.setCamera take the camera; it must come before
        // configMediaRecorder, and onFinish's lock undoes it.
        mCamera.unlock();

        //进行录制配置
        configMediaRecorder();

        // prepare must come before start; an IOException from prepare returns false and leaves the
        // recorder for stopRecord to release.
        try {
            //准备录制
            mediaRecorder.prepare();
            //开始录制
            mediaRecorder.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 停止录制
     * 停止并释放mediaRecorder
     */
    public void stopRecord() {
        // Does nothing if recording never started or was already stopped.
        if (mediaRecorder == null) {
            return;
        }
        try {
            // Clearing the listener and preview first keeps the error handler's reset from running
            // during teardown.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            // stop throws a RuntimeException when no valid data was recorded, such as a clip that
            // is too short; it is caught and the finally block still frees the recorder.
            mediaRecorder.stop();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always resets, releases and nulls, so the next startRecord builds a fresh recorder.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }


    /**
     * 配置媒体数据录制器
     */
    private void configMediaRecorder() {
        // The call order follows MediaRecorder's state rules: sources before output format,
        // encoders, rates and size after format, and output file before prepare; reordering them
        // throws IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(OnErrorListener);
        //获取SurfaceHolder中的Surface对象
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());


        // 设置音频输入源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置视频输入源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // 设置输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // 设置音频编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 设置视频编码
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // The 480p profile is used only to choose the video bit rate and to supply the frame rate.
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);

        // 设置音频比特率
        mediaRecorder.setAudioEncodingBitRate(44100);



        // A profile above 2,097,152 bps is capped at 2,097,152; anything else gets 1,048,576. For
        // example, 2,500,000 becomes 2,097,152, and 1,500,000 becomes 1,048,576.
        if (camcorderProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        //设置视频帧率
        mediaRecorder.setVideoFrameRate(camcorderProfile.videoFrameRate);

//        设置旋转角度
        mediaRecorder.setOrientationHint(270);
        // 设置视频帧大小
        mediaRecorder.setVideoSize(352, 288);    // 352 x 288 是 CIF 格式
        // Writes to the path built in onClick; the orientation hint above stays at 270 whatever
        // branch configCameraParams took.
        mediaRecorder.setOutputFile(currentVideoFilePath);
    }

    /**
     * 检查sd卡是否存在，如果存在返回视频存储目录
     * @return 视频存储目录路径
     */
    public static String getSDPath(Context context) {
        // Static, so the toast uses the context passed in; the Toast call must run on a thread
        // with a looper, which the UI thread has.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdDir = new File(FileUtils.getAndroidRootPath());
            File desFile = new File(sdDir.toString() + "/RecordVideo/");
            //创建不存在的路径
            if (!desFile.exists()) {
                // mkdir creates only this last folder level, so the root directory must already
                // exist.
                desFile.mkdir();
            }
            // The returned path ends in "/", so a file name can be appended directly, as in root +
            // "/RecordVideo/VID_....mp4".
            return sdDir.toString() + "/RecordVideo/";
        } else {
            Toast.makeText(context, "请查看您的SD卡是否存在！", Toast.LENGTH_SHORT).show();
            return null;
        }


    }

    /**
     * 根据当前时间生成视频文件名
     */
    private String getVideoName() {
        // Names resolve to the second, so two recordings started within the same second get the
        // same name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return "VID_" + formatter.format(curDate) + ".mp4";
    }




    /**
     * 检查录制视频所需权限
     */
    private void checkPermission() {
        // Before API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            for (int i = 0; i < permissions.length;i++) {
                // If any one permission is missing, all are requested together under code 200,
                // which is the same code used for the settings screen.
                if (ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,permissions,200);
                    break;
                }
            }
        }
    }


    /**
     * 请求的权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission from request 200 was denied, opens the app's system settings page once
        // and returns; if all were granted, nothing further happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 200) {
                for (int i = 0; i < permissions.length;i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        // Reuses code 200 so that onActivityResult knows to run checkPermission
                        // again.
                        startActivityForResult(intent, 200);
                        return;
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return runs the permission check again.
        if (resultCode == Activity.RESULT_OK) {
            //从设置页面返回，判断权限是否申请。
            switch (requestCode) {
                case 200:
                    checkPermission();
                    break;
                default:
                    break;
            }

        }
    }

    // 显示提示弹框
    private void showTipPop(String text) {
        // Each call builds a new popup and replaces mTipPop; both buttons only dismiss it.
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        mTipPop.setContentText(text)
                .sureTextOnClickListener(v -> mTipPop.dismiss())
                .cancelTextOnClickListener(v -> mTipPop.dismiss());
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    /**
     * 第一步：上传视频文件，请求视频文件url
     * @param filePath 视频文件路径
     */
    public void getUploadImageUrl(String filePath) {
        // The progress dialog stays up through the whole chain until a result page opens or a
        // failure branch dismisses it.
        showProgressDialog();
        // The re-poll count is reset per attempt, but the shared failure count number is not.
        getStatusNumber = 0;
        OwnRequestControl.getInstance().uploadFile(filePath, new NetCall() {
            @Override
            public void success(String result) {
                if (result != null) {
                    // A non-null result is treated as the uploaded file's URL and passed to the
                    // submission step.
                    uploadVideo(iccID,result);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showToast(VideoRecordActivity.this,getString(com.hs.smart.a4xlib.R.string.verified_video_upload_fail),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failed(String failed) {
                // On the third failure in any stage, the page returns result code 3 with
                // audit_is_success false and the local path, then finishes; the toast is still
                // posted through runOnUiThread.
                number ++;
                if (number >= 3){
                    Intent intent = new Intent();
                    intent.putExtra("audit_is_success",false);
                    intent.putExtra("file_url",currentVideoFilePath);
                    setResult(3,intent);
                    finish();
                }
                dismissProgressDialog();
                runOnUiThread( () -> ToastUtils.showToast(VideoRecordActivity.this,failed,Toast.LENGTH_SHORT));
                LogUtils.e("submitImg --- failed --- " + failed);
            }
        });
    }

    /**
     * 视频文件上传完成 调用
     * @param videoUrl
     */
    public void uploadVideo(String iccId, String videoUrl) {
        LogUtils.i("postMessage");
        String url;
        // The endpoint depends on whether this is a verification or a cancellation.
        if (!isUntie){
            url = "https://realname.vendor.example/common/iot-card/check-read-num-video";
        } else {
            url = "https://realname.vendor.example/common/iot-card/check-cancle-real-name-status-video";
        }
        OwnRequestControl.getInstance().uploadVideo(url, iccId, videoUrl, new NetCall() {
            @Override
            public void success(String result) {
                // The response body is not read; the outcome is found by polling the device
                // status.
                getDeviceVerifiedStatus();
            }

            @Override
            public void failed(String failed) {
                number ++;
                if (number >= 3){
                    Intent intent = new Intent();
                    intent.putExtra("audit_is_success",false);
                    intent.putExtra("file_url",currentVideoFilePath);
                    setResult(3,intent);
                    finish();
                }
                dismissProgressDialog();
                runOnUiThread(() -> ToastUtils.ToastMessage(VideoRecordActivity.this,failed));
            }
        });
    }

    /**
     * 查询设备实名制状态
     */
    public void getDeviceVerifiedStatus() {
        // The Handler is bound to the main looper, so the query runs on the UI thread 4000 ms
        // later whatever thread called this; its reply arrives in onEventMainThread.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("run() returned: 进入该方法");
                OwnRequestControl.getInstance().getDeviceICCID(mDeviceName);
            }
        },4*1000);
    }
    @Override
    public void onEventMainThread(EventResult event) {
        // Only the device-status request URL is handled; replies to other URLs are ignored.
        String url = event.getRequestUrl();
        switch (url) {
        case "https://www.ownserver.example/common/device/get-device-iccid": // 查询设备实名制状态
            LogUtils.i("onEventMainThread: 1111111111");
            if (event.getResponseCode() == EventResult.RESULT_SUCCESS) {
                try {
                    JSONObject jsonObject = (JSONObject) event.getObject();
                    // When real_name_status equals 30005, opens the result page with success true,
                    // the isUntie flag, the card ID and the reply's iot_id; any other value leads
                    // to another poll or a failure.
                    if (jsonObject.optInt("real_name_status") == 30005) {
                        dismissProgressDialog();
                        if (!isUntie) {
                            SkipActivityManage.startVerifiedResultShowActivity(this, true, false, iccID,jsonObject.optString("iot_id"));
                        } else {
                            SkipActivityManage.startVerifiedResultShowActivity(this, true, true,iccID, jsonObject.optString("iot_id"));
                        }
                    } else {
                        // Trace: the first non-matching reply raises getStatusNumber from 0 to 1
                        // and polls again, the second raises it to 2, and the third counts one
                        // failure, so each attempt makes about three queries four seconds apart.
                        if (getStatusNumber < 2) {
                            getStatusNumber = getStatusNumber + 1;
                            getDeviceVerifiedStatus();
                        } else {
                            dismissProgressDialog();

                            number ++;
                            if (number >= 3){
                                Intent intent = new Intent();
                                intent.putExtra("audit_is_success",false);
                                intent.putExtra("file_url",currentVideoFilePath);
                                setResult(3,intent);
                                finish();
                            } else {
                                ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.verified_video_fail));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, such as the reply object not being a JSONObject, are only
                    // logged.
                    LogUtils.d(e.getMessage());
                }
            } else {
                // A non-success response shows a not-found toast.
                ToastUtils.ToastMessage(this, getString(com.hs.smart.a4xlib.R.string.add_last_not_found));
            }
            break;
        }
    }

    /**
     * Opens the file with MediaPlayer to read its duration in milliseconds and returns 0 if that
     * fails; the finally block releases the player even after the return in the try.
     */
    public static Integer getRingDuring(String mUri) {
        int duration = 0;
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mUri);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return duration;
    }



}
