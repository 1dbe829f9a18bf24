/*
 * Shows a QR code for sharing a list of device iot IDs, and offers a path to share with a chosen
 * friend instead. The IDs come from the launching intent. onResume asks IoTRequestControl to
 * generate the share code, and the answer arrives as an EventResult in onEventMainThread, which
 * turns the returned string into a bitmap held in qrBitmap. A long press on the image saves that
 * bitmap. Tapping the friend row hands the same IDs to the friend-selection screen and closes this
 * one.
 */
package com.aliyun.iot.ilop.herospeed.page.my.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.BitmapUtils;
import com.hs.smart.projectutils.util.CreateQRCode;
import com.hs.smart.projectutils.view.TitleView;

import java.util.List;

public class ShareQRActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mShareUserLl;
    private ImageView mQrImg;
    private List<String> mShareIotIds;
    private TitleView mShareQrTitle;
    /**
     * Null until a successful generate response arrives; the long-press handler checks it, so
     * pressing before the code arrives does nothing.
     */
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr);
        initView();
    }

    private void initView() {
        setStatusBarTextColor(true);

        // The extra must be a serializable List of String; without it the screen has nothing to
        // build a share request from.
        mShareIotIds = (List<String>) getIntent().getSerializableExtra("intent_device_iotids");
        if (mShareIotIds == null) {
            //分享iotid为空，直接关闭界面
            finish();
            return;
        }
        mShareQrTitle = findViewById(R.id.share_qr_title);
        mShareUserLl = findViewById(R.id.share_user_ll);
        mQrImg = findViewById(R.id.qr_img);

        mShareUserLl.setOnClickListener(this);

        mShareQrTitle.setTitle(com.hs.smart.a4xlib.R.string.device_share);
        mShareQrTitle.setLeftButtonOnClickListener(v -> {
            finish();
        });

        mShareQrTitle.setRightImgVisibility(View.GONE);

        // Returning true consumes the long press, so no regular click follows it.
        mQrImg.setOnLongClickListener(v -> {
            if (qrBitmap != null) {
                BitmapUtils.saveToLocal(mContext, qrBitmap, "iotQR", getResources().getString(com.hs.smart.a4xlib.R.string.save_success));
            }
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen requests and redraws a fresh code.
        IoTRequestControl.getInstance().requestShareQr(mShareIotIds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_user_ll:
                //跳转分享给好友界面(跳到好友列表选好友)
                SkipActivityManage.startShareToUserActivity(mContext, mShareIotIds);
                // Finishing here leaves the friend list as the next screen, so going back from
                // there does not return to the QR code.
                finish();
                break;
        }
    }


    @Override
    public void onEventMainThread(EventResult response) {
        super.onEventMainThread(response);
        LogUtils.d("ShareQRActivity== " + response);

        // Errors from any request land here. A null payload falls back to the generic
        // network-error text; otherwise the payload string is shown as the message.
        if (response.getResponseCode() == EventResult.RESULT_ERROR) {
            //失败
            dismissProgressDialog();
            ToastUtils.toast(mContext, response.getObject() == null ?
                    getString(com.ai.addxbase.R.string.network_error) : (String) response.getObject());

            return;
        }
        String requestUrl = response.getRequestUrl();
        switch (requestUrl) {
            case "/uc/generateShareQrCode":
                //生成分享二维码成功
                String qrCodeobject = (String) response.getObject();
                // An empty or null code string leaves the previous image and bitmap in place.
                if (!TextUtils.isEmpty(qrCodeobject)) {
                    // The bitmap size comes from the image view's measured width and height at the
                    // moment the response arrives, each passed through dp2px.
                    qrBitmap = CreateQRCode.creatQRCode(qrCodeobject, SizeUtils.dp2px(mQrImg.getMeasuredWidth(), mContext),
                            SizeUtils.dp2px(mQrImg.getMeasuredHeight(), mContext));
                    mQrImg.setImageBitmap(qrBitmap);
                }
                break;

            default:
                break;
        }
    }
}
