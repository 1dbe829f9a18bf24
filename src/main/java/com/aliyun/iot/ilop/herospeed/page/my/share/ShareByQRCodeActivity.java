/*
 * Shows a QR code for sharing the entries of iotList. The code is built from a key string fetched
 * from the server and then rendered to a bitmap. start passes the list as an intent extra, and
 * getData reads it in onCreate, closing the screen if the list is absent or empty. Each onResume
 * calls getShareKey, which requests a new key only when none was fetched yet or the last one is
 * more than 30 minutes old. The reply arrives as an EventResult in onEventMainThread, which stores
 * qrKey, shows the expiry time and draws the code. A long press, or a granted FILE_PERMISSION
 * result, merges the code with localized text arrays into an image and shares it.
 */
package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.util.CreateQRCode;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.util.ShareDeviceQrcodeUtil;
import com.hs.smart.projectutils.view.TitleView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ShareByQRCodeActivity extends BaseActivity {
    /**
     * Request code 0x212 (530), which onRequestPermissionsResult checks before building the share
     * image.
     */
    public static final int FILE_PERMISSION = 0X212;
    private static final String IOT_LIST_KEY = "iot_list_key";
    /**
     * Null until getData reads the extra; getShareKey does nothing while it stays null.
     */
    private List<String> iotList = null;
    private TitleView titleView;
    private ImageView qrImageView;
    private List<String> shareImageTitleTexts;
    private List<String> shareImageTexts;
    private List<String> shareImageTopTexts;

    /**
     * Key text returned by the server. While it is null or empty, no code is drawn and both share
     * paths do nothing.
     */
    private String qrKey;
    private TextView invalidTimeTextView;
    /**
     * Bitmap rendered from qrKey; it is cleared whenever a new key arrives.
     */
    private Bitmap mQRCodeBitmap;
    /**
     * Time of the last successful key fetch in epoch milliseconds; 0 means none yet, which
     * needRefresh treats as stale.
     */
    private long lastCreateTime = 0L;

    public static void start(Context context, ArrayList<String> iotList) {
        Intent intent = new Intent(context, ShareByQRCodeActivity.class);
        intent.putStringArrayListExtra(IOT_LIST_KEY, iotList);
        context.startActivity(intent);
    }

    private String[] permissions =  {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_share_by_qrcode);
        // These three string arrays supply the top, title and body texts placed around the QR code
        // in the shared image.
        shareImageTitleTexts = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.share_device_title));
        shareImageTexts = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.share_device_text));
        shareImageTopTexts = Arrays.asList(getResources().getStringArray(com.hs.smart.a4xlib.R.array.share_device_top));
        titleView = findViewById(R.id.share_qr_title);
        qrImageView = findViewById(R.id.share_qrcode_img);
        invalidTimeTextView = findViewById(R.id.invalid_time);

        titleView.setTitle(com.hs.smart.a4xlib.R.string.bind_relation);
        titleView.setTiTleLine();
        titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed when no key has arrived yet.
                if (TextUtils.isEmpty(qrKey)) {
                    return false;
                }
                // The merged image is built only when requestReadStoragePermission returns true;
                // otherwise nothing is shared here, yet the press is still consumed.
                if (PermissionUtil.requestReadStoragePermission(ShareByQRCodeActivity.this)) {
                    LogUtils.d("开始生成分享二维码");
                    // This path merges the already rendered mQRCodeBitmap, so it depends on the
                    // runnable posted in onEventMainThread having run.
                    Bitmap mergeBitmap = ShareDeviceQrcodeUtil.getMergeBitmap2(UserUtil.currentSystemLanguageIsZh(),
                            mQRCodeBitmap,
                            false,
                            shareImageTopTexts,
                            shareImageTitleTexts,
                            shareImageTexts);
                    if (mergeBitmap != null) {
                        LogUtils.d("生成二维码图片成功");
                        ShareDeviceQrcodeUtil.shareImage(mergeBitmap);
                    }
                }
                return true;
            }
        });
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a code older than 30 minutes is replaced
        // automatically.
        getShareKey();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(IOT_LIST_KEY)) {
            iotList = intent.getStringArrayListExtra(IOT_LIST_KEY);
            // An empty list is treated the same as a missing extra, and the screen closes.
            if (iotList == null || iotList.isEmpty()) {
                finish();
            }
        } else {
            finish();
        }
    }

    private void getShareKey() {
        if (iotList != null) {
            // The progress dialog shown here is dismissed in onEventMainThread when the matching
            // reply arrives.
            if (needRefresh()) {
                showProgressDialog();
                IoTRequestControl.getInstance().requestShareQr(iotList);
            }
        }
    }

    private boolean needRefresh() {
        if (lastCreateTime == 0) {
            return true;
        }
        // The key is stale only when strictly more than 30 minutes (1,800,000 ms) have passed. A
        // key fetched at t is kept on a resume at t + 10 min (600,000 ≤ 1,800,000) and fetched
        // again at t + 31 min (1,860,000 > 1,800,000).
        return System.currentTimeMillis() - lastCreateTime <= 30 * 60 * 1000 ? false : true;
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        super.onEventMainThread(eventResult);

        // Events for other requests return here before the dialog is dismissed, so they cannot
        // close the dialog opened in getShareKey.
        if (!"/uc/generateShareQrCode".equals(eventResult.getRequestUrl())) {
            return;
        }

        dismissProgressDialog();
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            // On error, the event object is cast to String and shown as the message when present;
            // otherwise a generic network error text is used.
            ToastUtils.toast(mContext, null == eventResult.getObject() ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/uc/generateShareQrCode":
                qrKey = (String) eventResult.getObject();

                // 计算二维码失效时间
                long invalidTime = System.currentTimeMillis() + 30 * 60 * 1000;
                // The expiry is shown as a medium date plus a short time in the configuration's
                // locale.
                String time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getResources().getConfiguration().locale).format(new Date(invalidTime));
                invalidTimeTextView.setText(getString(com.hs.smart.a4xlib.R.string.share_by_qr_title2, time));
                // lastCreateTime receives the fetch moment, so needRefresh counts its 30 minutes
                // from the fetch.
                lastCreateTime = invalidTime - 30 * 60 * 1000;
                if (!TextUtils.isEmpty(qrKey)) {
                    // Clearing the old bitmap makes the posted runnable render the new key instead
                    // of reusing the previous code.
                    mQRCodeBitmap = null;
                    // Posting queues the work on the UI thread behind pending layout, so the
                    // view's measured width and height are set when it runs; before the first
                    // layout they would be 0.
                    qrImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = SizeUtils.dp2px(qrImageView.getMeasuredWidth(), mContext);
                            int height = SizeUtils.dp2px(qrImageView.getMeasuredHeight(), mContext);
                            if (mQRCodeBitmap == null) {
                                mQRCodeBitmap = CreateQRCode.creatQRCode(qrKey, width, height);
                            }
                            qrImageView.setImageBitmap(mQRCodeBitmap);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == FILE_PERMISSION && !TextUtils.isEmpty(qrKey)) {
            if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                // Unlike the long-press path, this one passes the qrKey text rather than the
                // rendered bitmap to getMergeBitmap.
                Bitmap mergeBitmap = ShareDeviceQrcodeUtil.getMergeBitmap(UserUtil.currentSystemLanguageIsZh(),
                        qrKey,
                        false,
                        shareImageTopTexts,
                        shareImageTitleTexts,
                        shareImageTexts);
                if (mergeBitmap != null) {
                    ShareDeviceQrcodeUtil.shareImage(mergeBitmap);
                }
            }
        }
    }

}
