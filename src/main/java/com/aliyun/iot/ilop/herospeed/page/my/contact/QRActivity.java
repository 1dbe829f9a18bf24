/*
 * Runs a QR scanning screen that reads codes from the live camera preview or from a gallery image
 * and routes the decoded text by the launch type taken from the intent. The scan manager is built
 * in onCreate and woken in doAction once the camera permission check started in onResume reaches
 * it. It is put to sleep in onPause and released in onDestroy. Decoded text reaches solveResult
 * through the listener set in initCamera; it may open a device setup page for a 13-character
 * serial, ask to bind a shared device, send a friend share request, or hand the text back to the
 * caller. A screen broadcast receiver registered in onCreate closes the page when the screen turns
 * on.
 */
package com.aliyun.iot.ilop.herospeed.page.my.contact;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.scan.manager.MZXingManager;
import com.aliyun.iot.aep.sdk.scan.manager.OnDecodeOverListener;
import com.aliyun.iot.aep.sdk.scan.utils.AlbumPathUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.IoTServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.pop.EditPopup;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.Device4gTipActivity;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Also handles the clicks on the gallery and flash buttons; permission-gated work arrives later
 * through doAction with request code 1 for the gallery and 2 for the camera.
 */
public class QRActivity extends BaseActivity implements OnClickListener {

    /**
     * Passed as the result code by setResult when a scanned string is returned to the caller,
     * together with the "result" extra.
     */
    public final static int SCAN_SUCCESS = 0x0001;

    public final static int SCAN_FAILD = 0x0002;

    /**
     * Used for both the left and right channels in MediaPlayer.setVolume, which takes values from
     * 0.0 to 1.0.
     */
    private static final float BEEP_VOLUME = 0.50f;

    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final static int PHOTO_REQUEST_GALLERY = 0x0002;

    /**
     * 标题栏
     */
    private TitleView mSearchTitle;

    /**
     * Created by initCamera in onCreate and again after a non-OK activity result; doAction
     * dereferences it without a null check, so initCamera must have run first.
     */
    private MZXingManager mzXingManager;

    private SurfaceView mCapturePreview;

    /**
     * 扫描线
     */
    private ImageView mCaptureScanLine;

    private View mCaptureCropLayout;

    private ImageView mQrPicture;

    private ImageView mQrFlash;

    /**
     * 二维码扫描结果
     */
    private String mResult;
    /**
     * Holds the last decoded text; the share branches of solveResult test this field instead of
     * their argument, so both decode callbacks assign it before calling solveResult.
     */
    private boolean hasPermission = false;

    private MediaPlayer mediaPlayer;
    /**
     * Gates the beep; initBeepSound builds the player only while this is true.
     */
    private boolean playBeep;
    /**
     * Gates the vibration in playBeepSoundAndVibrate.
     */
    private boolean vibrate;

    private EditPopup editPopup;
    /**
     * Last serial typed into the manual input popup, passed to solveResult with inputSn set to
     * true.
     */
    private String serial;

    private TextView qrTips;

    //启动模式
    public static final int QRCODE_FRIENDS = 0;
    public static final int QRCODE_ADDDEVICE = 1;

    public static final int ADD_DEVICE_MODE = 0x1DE;
    public static final int SN_LOGIN_MODE = 0x74;
    public static final int SHARE_DEVICE_MODE = 0x1FB;
    public static final int UNBIND_DEVICE_MODE = 0x1FD;

    /**
     * Replaced by the "startMode" extra when the intent carries one; otherwise stays
     * SN_LOGIN_MODE.
     */
    private int startMode = SN_LOGIN_MODE;

    /**
     * True while the torch is off; light() flips it and switches the flash icon to match.
     */
    boolean torchOff = true;//判断是不是闪光灯的状态,黑暗或明亮
    /**
     * Replaced by the "deviceInfo" extra when present; solveResult writes the scanned serial into
     * it before passing it to the next page.
     */
    private DeviceInfoForToken deviceInfoForToken = new DeviceInfoForToken();//保存数据，传给下层页面
    private String[] device;
    /**
     * Chooses the title and tip text in initView and the branch taken in solveResult; without a
     * "qrType" extra it stays QRCODE_FRIENDS.
     */
    private int qrType = QRCODE_FRIENDS;


    /**
     * Also used to relaunch a fresh scanner with the same type and device info after a gallery
     * image fails to decode.
     */
    public static void startQRActivity(Context context, int qrType, DeviceInfoForToken deviceInfoForToken) {
        Intent intent = new Intent(context, QRActivity.class);
        intent.putExtra("qrType", qrType);
        intent.putExtra("deviceInfo", deviceInfoForToken);
        context.startActivity(intent);
    }

    /**
     * Sends no device info, so the default DeviceInfoForToken is kept; SHARE_DEVICE_MODE falls
     * into the non-add-device branch of solveResult.
     */
    public static void startShareQRActivity(Context context) {
        Intent intent = new Intent(context, QRActivity.class);
        intent.putExtra("qrType", SHARE_DEVICE_MODE);
        context.startActivity(intent);
    }


    /**
     * Static, so it outlives each activity instance until setScanerListener replaces it; when set,
     * only gallery decode results go to it, while camera results still go to solveResult.
     */
    private static OnScanerListener mScanerListener;

    interface OnScanerListener {
        /**
         * The type argument is the string "From to Picture" for gallery results.
         */
        void onSuccess(String type, String result);

        void onFail(String type, String message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Extras are read before setContentView and initView because initView picks the title and
        // tips from qrType.
        Intent mintent = getIntent();
        if (mintent != null) {
            if (mintent.hasExtra("startMode")) {
                startMode = mintent.getIntExtra("startMode", SN_LOGIN_MODE);
            }
            if (mintent.hasExtra("qrType")) {
                qrType = mintent.getIntExtra("qrType", QRCODE_FRIENDS);
            }
            if (mintent.hasExtra("deviceInfo")) {
                deviceInfoForToken = (DeviceInfoForToken) mintent.getSerializableExtra("deviceInfo");
            }
        }


        // Views must be bound before initCamera runs, since the scan manager is built around
        // mCapturePreview.
        setContentView(R.layout.activity_qr);
        initView();

        //设备广播接受者
        registerScreenActionReceiver();

        //二维码
        initCamera();
    }


    private void initView() {
        mSearchTitle = findViewById(R.id.qr_title);

        mCapturePreview = findViewById(R.id.capture_preview);
        mCaptureScanLine = findViewById(R.id.capture_scan_line);
        mCaptureCropLayout = findViewById(R.id.capture_crop_layout);

        mQrPicture = findViewById(R.id.qr_picture);
        mQrFlash = findViewById(R.id.qr_flash);

        qrTips = findViewById(R.id.qrTips);


        mSearchTitle.setStatus(com.ai.addxbase.R.color.black);
        mSearchTitle.setLeftButtonOnClickListener(v -> finish());

        mQrPicture.setOnClickListener(this);
        mQrFlash.setOnClickListener(this);

        // Only the add-device type gets the right-hand input button for typing a serial by hand;
        // the other types show scan tips only.
        if (qrType == QRCODE_ADDDEVICE) {
            mSearchTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.operate_bind));
            qrTips.setText(com.hs.smart.a4xlib.R.string.wifi_scan_methed);
            mSearchTitle.setTitleRightText(getString(com.hs.smart.a4xlib.R.string.input));
            mSearchTitle.setRightTextColor(com.longse.theme.R.color.white);
            mSearchTitle.setRightTextOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditPop();
                }
            });

        } else if (qrType == SHARE_DEVICE_MODE) {
            mSearchTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.operate_bind));
            qrTips.setText(com.hs.smart.a4xlib.R.string.qr_scan_tips);

        } else {
            mSearchTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.qr_scan_title));
            qrTips.setText(com.hs.smart.a4xlib.R.string.qr_scan_tips);
        }


    }


    /**
     * 显示编辑弹框
     */
    private void showEditPop() {
        // A new popup is created on each call and stored in editPopup so onDestroy can dismiss it.
        editPopup = (EditPopup) new EditPopup(this).createPopup();
        // The length limit of 13 matches the exact 13-character check in solveResult.
        editPopup.setTitleText(getString(com.ai.addxbase.R.string.serial_number))
                .setEditHint(getString(com.hs.smart.a4xlib.R.string.device_sn))
                .setNameLength(13)
                .sureTextOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPopup.dismiss();
                        // The text is read after dismissing; inputSn true makes a wrong length
                        // show the "input correct SN" message instead of the scan message.
                        serial = editPopup.getEditText();
                        solveResult(serial, true);
                    }
                })
                .cancelTextOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPopup.dismiss();
                    }
                });
        editPopup.showAtLocation(findViewById(R.id.activity_qr), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the camera is woken again after each pause; request code 2
        // matches the doAction case that wakes the scanner.
        super.onResume();

        //二维码
        checkThePermisson(QRActivity.this, new String[]{Manifest.permission.CAMERA}, 2,
                getString(com.hs.smart.a4xlib.R.string.camera_permi));

    }

    @Override
    protected void onPause() {

        if (mzXingManager != null) {
            // Puts the scanner to sleep while the page is hidden; it wakes again only through
            // doAction after the next onResume permission check.
            mzXingManager.dormant();
        }


        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner and closes any open popup so no popup window stays attached to the
        // finishing activity; the receiver unregistered below pairs with the registration in
        // onCreate.
        if (mzXingManager != null) {
            mzXingManager.releaseSelf();
        }
        if (editPopup != null) {
            if (editPopup.isShowing()) {
                editPopup.dismiss();
            }
        }
        if (checkBindShareDevicePop != null) {
            if (checkBindShareDevicePop.isShowing()) {
                checkBindShareDevicePop.dismiss();
            }
        }
        super.onDestroy();

        //取消监听设备亮灭屏幕
        unregisterReceiver(receiver);
    }

    /**
     * 闪光灯
     */
    private void light() {

        // Does nothing when the scanner does not exist; otherwise turns the torch on from the off
        // state and off from the on state.
        if (mzXingManager != null) {
            if (torchOff) {
                torchOff = false;
                mzXingManager.getCameraManager().setTorch(true);
                mQrFlash.setImageResource(com.longse.theme.R.drawable.s_light_on);
            } else {
                torchOff = true;
                mzXingManager.getCameraManager().setTorch(false);
                mQrFlash.setImageResource(com.longse.theme.R.drawable.s_light_off);
            }
        }

    }


    public void showToast(final Context context, final int resourceId) {

        try {
            // The text is loaded from this activity's resources whatever context is passed; any
            // exception is printed and swallowed.
            Toast.makeText(context, getResources().getString(resourceId),
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析相机扫一扫返回结果
     */
    private void solveResult(String result) {
        // Camera and gallery results enter here with inputSn false.
        solveResult(result, false);
    }

    private void solveResult(String result, boolean inputSn) {

        LogUtils.d("solveResult --- " + result);

        // For the add-device type the text is treated as a serial; for all other types it is
        // classified by what the decoded text contains.
        if (qrType == QRCODE_ADDDEVICE) {

            // Only exactly 13 characters pass; a 12-character string, or null, takes the error
            // branch below, which shows a message and closes the page.
            if (result != null && result.length() == 13) {

                // Model tokens "9" or "11" go to password verification; any other token, including
                // null, goes to Device4gTipActivity, both with changeNet set to false.
                if (deviceInfoForToken.deviceTypesBean.device_model_token != null && (deviceInfoForToken.deviceTypesBean.device_model_token.equals("9") || deviceInfoForToken.deviceTypesBean.device_model_token.equals("11"))) {

                    deviceInfoForToken.setDeviceName(result);
                    deviceInfoForToken.deviceName = result;
                    deviceInfoForToken.setChangeNet(false);
                    Intent intent = new Intent(this, DevicePasswordVerifyActivity.class);
                    intent.putExtra("deviceInfo", deviceInfoForToken);
                    startActivity(intent);

                } else {
                    deviceInfoForToken.setDeviceName(result);
                    deviceInfoForToken.deviceName = result;
                    deviceInfoForToken.setChangeNet(false);
                    Device4gTipActivity.start(this, deviceInfoForToken);

                }


            } else {
                if (inputSn) {
                    showToast(this, com.hs.smart.a4xlib.R.string.please_input_sn_correct);
                } else {
                    showToast(this, com.hs.smart.a4xlib.R.string.please_scan_correct);
                }
                finish();
            }
        } else {

            //扫描到二维码（分享回调）

            if (mResult.contains("THING_SHARE")) {
                //弹框提醒用户扫到的是设备
                showBindShareDevicePop();
            } else if (mResult.contains("share:")) {
                //邀请好友，做验证

                showProgressDialog();
                // The callback posts its toasts and delayed finish through MainHandler, so it can
                // arrive on any thread. The page finishes from the callback once the request completes.
                AddxDeviceSettingManager.getInstance().dealScanShareStr(result, (response, error) -> {
                    dismissProgressDialog();
                    // A response code of 0 counts as success; any other code shows the
                    // share_no_regions message and closes the page at once.
                    if (response.getResponseCode() == 0) {
                        LogUtils.i("dealScanShareStr: 成功");
                        MainHandler.getInstance().post(() -> Toast.makeText(BaseCore.getInstance().getApplicationContext(), com.hs.smart.a4xlib.R.string.cos_request_verification_sent_to_friend, Toast.LENGTH_SHORT).show());
                        // The finish is delayed by 1000 ms so the toast posted just before is
                        // shown while the page is still open.
                        MainHandler.getInstance().postDelayed(this::finish, 1000);
                    } else {
                        LogUtils.i("dealScanShareStr: 失败" + response.getResponseCode() + " " + response.getResponseMessage());
                        MainHandler.getInstance().post(() -> Toast.makeText(BaseCore.getInstance().getApplicationContext(), com.hs.smart.a4xlib.R.string.share_no_regions, Toast.LENGTH_SHORT).show());
                        MainHandler.getInstance().post(this::finish);

                    }
                });

            } else {
                //设置结果并关闭页面
                showToast(this, com.hs.smart.a4xlib.R.string.please_scan_correct);
                // The launching intent is reused, so its original extras go back to the caller
                // together with the "result" extra.
                Intent resultIntent = getIntent();
                resultIntent.putExtra("result", result);
                setResult(SCAN_SUCCESS, resultIntent);
                finish();
            }

        }
    }

    /**
     * 获取系统图库图片
     */
    private void getPicture() {

        // The chosen image comes back in onActivityResult under MediaUtils.GET_IMAGE_FROM_PHONE.
        MediaUtils.openLocalImage(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_picture:
                // Request code 1 matches the doAction case that opens the gallery.
                checkThePermisson(QRActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1,
                        getString(com.hs.smart.a4xlib.R.string.write_permi));
                break;
            case R.id.qr_flash:

                light();

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent bitdogbro) {
        // On any result other than RESULT_OK the scanner is released and rebuilt; it is woken
        // later by doAction after the permission check in onResume, which Android runs after
        // onActivityResult.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MediaUtils.GET_IMAGE_FROM_PHONE) {
                // 处理二维码扫描结果
                String photoPath = AlbumPathUtils.decodeImagePathFromIntent(this, bitdogbro);
                // An empty or null path skips decoding, and neither decode callback fires.
                if (!TextUtils.isEmpty(photoPath)) {
                    if (mzXingManager != null) {
                        mzXingManager.decodefrompic(photoPath);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, bitdogbro);
        } else {
            if (mzXingManager != null) {
                mzXingManager.releaseSelf();
            }
            initCamera();
        }

    }

    /**
     * 初始化声音
     */
    private void initBeepSound() {
        // Builds the player once: a later call finds mediaPlayer set and does nothing.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Rewinds after each play so the next start plays the sound from the
                    // beginning.
                    mp.seekTo(0);
                }
            });

            // A raw resource sits inside the package file, so its descriptor is passed with the
            // start offset and length rather than as a whole file.
            AssetFileDescriptor file = getResources()
                    .openRawResourceFd(com.addx.common.R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Clearing the player makes playBeepSoundAndVibrate skip the sound and only
                // vibrate.
                mediaPlayer = null;
            }
        }
    }

    /**
     * 启动声音和振动
     */
    private void playBeepSoundAndVibrate() {
        // The sound needs both playBeep and a prepared player; the vibration depends only on the
        // vibrate flag.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }

    @Override
    public void doAction(int requestCode) {
        super.doAction(requestCode);
        switch (requestCode) {
            case 1:
                getPicture();
                break;
            case 2:

                // Assumes initCamera has already built the manager, in onCreate or after a
                // cancelled activity result.
                mzXingManager.wakeup();
                mCapturePreview.setVisibility(View.VISIBLE);

                // 准备声音
                initBeepSound();
                break;
        }

    }

    /**
     * 初始化摄像头扫码
     *
     */
    private void initCamera() {

        // Builds a new manager on each call; the caller must release the previous one first, as
        // onActivityResult does.
        mzXingManager = new MZXingManager(this, mCapturePreview);

        mzXingManager.scanAreaVerticalPosition(0.5f);

        mzXingManager.setOnDecodeResultListener(new OnDecodeOverListener() {
            @Override
            public void onDecodeSucessFormPic(String result) {
                mResult = result;
                if (mResult != null) {
                    if (mScanerListener == null) {
                        solveResult(mResult);
                    } else {
                        mScanerListener.onSuccess("From to Picture", mResult);
                    }
                } else {
                    if (mScanerListener == null) {
                        ToastUtils.ToastMessage(QRActivity.this, getString(com.hs.smart.a4xlib.R.string.image_recognition_failed));
                    } else {
                        mScanerListener.onFail("From to Picture", getString(com.hs.smart.a4xlib.R.string.image_recognition_failed));
                    }

                }
            }

            @Override
            public void onDecodeSucess(String result) {
                mResult = result;
                solveResult(mResult);
            }

            @Override
            public void onDecodeFailFromPic() {

                // Instead of resuming the camera, this page is closed and a new instance is
                // started with the same qrType and device info.
                ToastUtils.ToastMessage(QRActivity.this, getString(com.hs.smart.a4xlib.R.string.image_recognition_failed));
                finish();
                startQRActivity(QRActivity.this, qrType, deviceInfoForToken);



            }

            @Override
            public void onDecodeFail() {
                // Only a toast is shown; the page stays open.
                ToastUtils.ToastMessage(QRActivity.this, getString(com.hs.smart.a4xlib.R.string.scan_error));
            }
        });

    }

    /**
     * Created on first use and reused afterwards; dismissed in onDestroy if still showing.
     */
    private TipPop checkBindShareDevicePop;

    private void showBindShareDevicePop() {

        if (checkBindShareDevicePop == null) {
            checkBindShareDevicePop = (TipPop) new TipPop(this).createPopup();
        }
        // Returning while the popup is already showing keeps repeated scans from stacking calls;
        // the button listeners are set again on each showing call.
        if (checkBindShareDevicePop.isShowing()) {
            return;
        }

        checkBindShareDevicePop.setContentText(getString(com.hs.smart.a4xlib.R.string.bind_share_tips));
        checkBindShareDevicePop
                .sureTextOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBindShareDevicePop.dismiss();
                        // Sends the full decoded text as the qrKey of the bind request.
                        requestBindShareDeviceByQR(mResult);
                    }
                });
        checkBindShareDevicePop
                .cancelTextOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        checkBindShareDevicePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 绑定别人分享的设备
     */
    private void requestBindShareDeviceByQR(String qrKey) {
        // Both network callbacks move their UI work onto the main thread with runOnUiThread before
        // touching dialogs or views.
        Map<String, Object> map = new HashMap<>();
        map.put("qrKey", qrKey);
        showProgressDialog();
        IoTServerHttpUtils.getInstance().postMapAsyn("/uc/scanBindByShareQrCode",
                "1.0.8", map, new NetCall() {
                    @Override
                    public void success(String result) {
                        runOnUiThread(() -> {
                            dismissProgressDialog();
                            // Posts a "refresh_home" success event on EventBus to any subscribed
                            // screen before closing this page.
                            EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""));
                            com.alibaba.sdk.android.openaccount.ui.util.ToastUtils.toast(QRActivity.this, getString(com.hs.smart.a4xlib.R.string.bind_complete));

                            QRActivity.this.finish();
                        });

                    }

                    @Override
                    public void failed(String errorMessage) {
                        runOnUiThread(() -> {
                            dismissProgressDialog();
                            String message = null;
                            // Maps the error to text: null gives the network error, a message
                            // starting with "2067" gives share_no_regions, and any other message
                            // is shown as is.
                            if (errorMessage == null) {
                                message = getString(com.ai.addxbase.R.string.network_error);
                            } else if (errorMessage.startsWith("2067")) {
                                message = getString(com.hs.smart.a4xlib.R.string.share_no_regions);
                            } else {
                                message = errorMessage;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(QRActivity.this);
                            builder.setTitle(getString(com.hs.smart.a4xlib.R.string.qr_code_invalid))
                                    .setMessage(message)
                                    .setPositiveButton(getString(com.ai.addxvideo.R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            QRActivity.this.finish();
                                        }
                                    })
                                    .setCancelable(false);
                            builder.create().show();
                        });
                    }
                });
    }


    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also delivers SCREEN_OFF, but only SCREEN_ON closes the page.
            action = intent.getAction();
            // 亮屏时关闭扫码页
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                finish();
            }
        }
    };

    /**
     * 设备亮灭屏广播接收者
     */
    private void registerScreenActionReceiver() {
        // Registered in onCreate and unregistered in onDestroy, so it listens for the whole life
        // of the activity.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    /**
     * Pass null to send gallery results back through solveResult again.
     */
    public static void setScanerListener(OnScanerListener scanerListener) {
        mScanerListener = scanerListener;
    }
}
