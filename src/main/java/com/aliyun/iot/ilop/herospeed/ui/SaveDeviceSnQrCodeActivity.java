/*
 * Shows a QR code built from the device serial number and lets the user save a labelled copy of it
 * to the gallery, then leaves for the main screen. start() packs iotId, sn and deviceType into the
 * intent; onCreate reads them back and initView draws the on-screen code once the image view has
 * been measured. Saving runs on a worker thread: it composes the image, saves it, then hands UI
 * work (close the progress dialog, toast, navigate) to the main thread through MainHandler. When
 * storage permission is not yet granted, the save starts later from onRequestPermissionsResult.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.business.VersionCell;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.iotplayers.view.SnapshotPreviewDialog;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.util.CreateQRCode;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.util.ShareDeviceQrcodeUtil;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaveDeviceSnQrCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onRequestPermissionsResult resumes saving only for this request code: the one that
     * PermissionUtil.requestReadStoragePermission asks with.
     */
    public static final int FILE_PERMISSION = 65552;

    private TitleView mTitleView;    //标题控件
    private ImageView qrImageView;
    private String sn = "";
    private String iotId = "";
    private String deviceType = "";
    private TextView tvDeviceId;//设备ID
    private Button btnSaveQrcode;
    private TextView btnCancelSaveQrcode;
    private String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Chooses what saveQrcode does after saving: when true, a device version check picks between
     * the bind-update screen and the main screen; when false, it goes straight to the main screen.
     */
    private boolean isNeedToUpdateOTA = false;

    public static void start(Context context, String iotId, String sn, String deviceType) {
        Intent intent = new Intent(context, SaveDeviceSnQrCodeActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("sn", sn);
        intent.putExtra("deviceType", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any extra that was not supplied comes back null, so sn may be null here.
        sn = getIntent().getStringExtra("sn");
        iotId = getIntent().getStringExtra("iotId");
        deviceType = getIntent().getStringExtra("deviceType");
        // A null or empty deviceType falls back to a default title from resources, so the saved
        // image always has a title line.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = getResources().getString(R.string.default_device_qrcode_title);
        }

        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_save_device_snqrcode);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mTitleView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.qrcode_title);
        tvDeviceId = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.tv_device_id);
        btnSaveQrcode = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.btn_save_qrcode);
        btnCancelSaveQrcode = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.btn_cancel_save_qrcode);
        mTitleView.setTitle(R.string.save_device_qrcode);
        mTitleView.setLeftButtonOnClickListener((View view) -> {
            gotoMainActivity();
        });
        qrImageView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.share_qrcode_img);
        // Posted to the view's queue so it runs after the view has been measured; before layout
        // the measured width and height would be 0.
        qrImageView.post(new Runnable() {
            @Override
            public void run() {
                // The measured pixel size is passed through SizeUtils.dp2px, and the results
                // become the bitmap size for the on-screen QR code.
                int width = SizeUtils.dp2px(qrImageView.getMeasuredWidth(), mContext);
                int heitht = SizeUtils.dp2px(qrImageView.getMeasuredHeight(), mContext);
                Bitmap bitmap = CreateQRCode.creatQRCode(sn, width, heitht);
                qrImageView.setImageBitmap(bitmap);
            }
        });
        // Label, a colon and the serial number, e.g. a label "Device ID" and sn "AB12" give
        // "Device ID:AB12"; saveQrcode builds the same text for the saved image.
        tvDeviceId.setText(getResources().getString(R.string.device_id_text) + ":" + sn);
        setStatusBarTextColor(true);

        btnSaveQrcode.setOnClickListener(this);
        btnCancelSaveQrcode.setOnClickListener(this);
    }

    /**
     * Shared by the title back button, the cancel button and the end of a save, so each of them
     * opens the main screen and closes this one.
     */
    private void gotoMainActivity() {
        MainActivity.start(this);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.fenlenia.lsapp.bitdogbro.R.id.btn_save_qrcode) {//保存二维码
            // A true result starts the save at once; otherwise the save waits until
            // onRequestPermissionsResult reports a grant.
            if (PermissionUtil.requestReadStoragePermission(this)) {
                saveQrcode();
            }
        } else if (id == com.fenlenia.lsapp.bitdogbro.R.id.btn_cancel_save_qrcode) {//暂不保存
            gotoMainActivity();
        }
    }

    /**
     * 保存图片二维码到相册
     */
    private void saveQrcode() {
        // The dialog stays up until the main-thread step that ends the save, either gotoMainAction
        // or the bind-update path, closes it.
        showProgressDialog();
        // Image composition and gallery writing run off the main thread; anything that touches the
        // UI after them goes through MainHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<String> deviceType = new ArrayList<>();
                // The local list named deviceType hides the field, so the field has to be reached
                // through the outer instance.
                deviceType.add(SaveDeviceSnQrCodeActivity.this.deviceType);
                List<String> deveiceSN = new ArrayList<>();
                deveiceSN.add(getResources().getString(R.string.device_id_text) + ":" + sn);
                List<String> tips = new ArrayList<>();
                String[] tipsArray = getResources().getStringArray(R.array.share_device_qrcode_tips);
                // A null or empty tips array leaves the tips list empty rather than failing.
                if (tipsArray != null && tipsArray.length > 0) {
                    tips.addAll(Arrays.asList(tipsArray));
                }
                // The saved code is always 600 x 600 pixels, whatever size the on-screen view has.
                Bitmap bitmap = CreateQRCode.creatQRCode(sn, 600, 600);

                Bitmap compoundBitmap = ShareDeviceQrcodeUtil.getMergeBitmap2(UserUtil.currentSystemLanguageIsZh(), bitmap, false, deviceType, deveiceSN, tips);

                SnapshotPreviewDialog.saveDeviceQrcodeImageToGallery(SaveDeviceSnQrCodeActivity.this, compoundBitmap, iotId, OwnServerHttpUtils.getIdentityID());

                // Recycled once it has been saved, so it must not be used after this point.
                if(compoundBitmap != null){
                    compoundBitmap.recycle();
                }

                if(isNeedToUpdateOTA){
                    IoTRequestControl.getInstance().checkDeviceVersion(iotId, null, new VersionCell() {
                        @Override
                        public void onCheckSuccess(String iotId, boolean hasVersion, String currentVersion) {
                            // With a newer version, the user goes to the bind-update screen and
                            // this screen finishes without opening the main screen.
                            if(hasVersion){
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        Toast.makeText(SaveDeviceSnQrCodeActivity.this, getString(R.string.ipc_dialog_saved), Toast.LENGTH_SHORT).show();
                                        SkipActivityManage.startDeviceBindUpdateActivity(SaveDeviceSnQrCodeActivity.this, iotId);
                                        SaveDeviceSnQrCodeActivity.this.finish();
                                    }
                                });
                            }else{
                                // No newer version and a failed check both end the same way as a
                                // save without the version check.
                                gotoMainAction();
                            }

                        }
                        @Override
                        public void checkFailure(String code, String message) {
                            gotoMainAction();
                        }
                    });
                }else{
                    gotoMainAction();
                }


            }
        }.start();
    }

    /**
     * Can be called from the worker thread or from a version-check callback, so the dialog, toast
     * and navigation are posted to the main thread.
     */
    private void gotoMainAction() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Toast.makeText(SaveDeviceSnQrCodeActivity.this, getString(R.string.ipc_dialog_saved), Toast.LENGTH_SHORT).show();
                gotoMainActivity();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A save resumes only for this request code and when a serial number is present; a denied
        // request leaves the user here with nothing saved.
        if (requestCode == FILE_PERMISSION && !TextUtils.isEmpty(sn)) {
            if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                saveQrcode();
            }
        }
    }

}
