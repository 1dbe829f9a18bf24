/*
 * Shows the signed-in user's account string as a QR code and lets the title bar's right icon save
 * that image to a file. The bitmap is built once in initView and kept in mQrcodeBmp, so the save
 * action writes exactly the image on screen. The account is read from LoginHandler's current user
 * info when the screen is created.
 */
package com.aliyun.iot.ilop.herospeed.page.my.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.page.business.QRCodeBusiness;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public class UserCodeActivity extends BaseActivity {

    private TitleView mTitleView;
    private ImageView mQrCodeImg;
    private Bitmap mQrcodeBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_user_qrcode);
        initView();
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.qrcode_toolbar);
        mQrCodeImg = (ImageView) findViewById(R.id.qrcode_iv);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_code);
        mTitleView.setLeftButtonOnClickListener((v) -> finish());
        mTitleView.setRightImg(com.longse.theme.R.mipmap.down);
        mTitleView.setRightIconSize(100, 20);
        // The download icon saves the bitmap built below. The listener is attached before the
        // bitmap exists, but it can only fire after initView returns.
        mTitleView.setRightOnClickListener((v) -> loadQrCode());
        // 255x255, UTF-8, error correction "H", margin "1", black on white
        mQrcodeBmp = QRCodeBusiness.createQRCodeBitmap(LoginHandler.getInstance().getMyUserInfo().getAccount(),
                255,
                255,
                "UTF-8",
                "H",
                "1",
                -16777216,
                -1);
        mQrCodeImg.setImageBitmap(mQrcodeBmp);
    }

    /**
     * This writes the cached bitmap rather than regenerating it, so a change of account during the
     * screen's life is not reflected.
     */
    private void loadQrCode() {
        FileUtil.saveBitmap2file(mQrcodeBmp, this);
    }
}
