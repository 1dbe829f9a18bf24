/*
 * Runs the signed-in user's profile screen, which shows the account name, country, bound email and
 * phone, and avatar, and sends row taps to sub-screens for the QR code, email, phone and password.
 * Changing the avatar is a chain: a popup offers camera or album, a permission check runs, UCrop
 * crops the image, Luban compresses it into tempDir, the file is uploaded, and a second request
 * records the returned image name. initData sets tempDir and tempFile, and the camera, crop and
 * compression steps share them. Logging out writes an operation log, tears down notifications,
 * players and push, ends the SDK session, blanks the stored auth code and opens the login screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayerManager;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.pop.PicChangePopup;
import com.aliyun.iot.ilop.herospeed.ui.view.RoundImageView;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.push.AddxPushReceiver;
import com.fenlenia.lsplat.thirdpush.ThirdFullPushClient;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.pop.ProcessDialog;
import com.hs.smart.projectutils.util.FileManager;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.view.TitleView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is its own click listener for the profile rows and for the popup's camera and album
 * rows.
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mAccount;
    private RelativeLayout mQrcode;
    private View mPhone;
    private View mEmail;
    private RelativeLayout mPswChange;
    private TitleView mTitleView;
    private RoundImageView mUserHead;
    private TextView mLoginOut;
    private Dialog mProdialog;
    private TextView mUserName;
    private TextView mUserBindEmail;
    private TextView mUserBindPhone;
    private TextView mUserCountry;
    /**
     * Snapshot taken once in initData; name and country come from it, while onResume re-reads
     * phone, email and avatar from LoginHandler.
     */
    private AccountDBTable.MyUserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_user_setting);
        initView();
        initData();
    }

    /**
     * Rebuilt on every avatar tap; the photo_rel and album_rel clicks that dismiss it can only
     * arrive after showChangeIconPop has assigned it.
     */
    private PicChangePopup picChangePopup;

    private void initView() {
        mAccount = findViewById(R.id.account_rl);
        mQrcode = findViewById(R.id.code_rl);
        mPhone = findViewById(R.id.phone_rl);
        mEmail = findViewById(R.id.email_rl);
        mPswChange = findViewById(R.id.password_rl);
        mTitleView = findViewById(R.id.user_toolbar);
        mUserHead = findViewById(R.id.user_head);
        mLoginOut = findViewById(R.id.loginout_tv);
        mUserName = findViewById(R.id.user_name);
        mUserBindEmail = findViewById(R.id.user_bind_email);
        mUserBindPhone = findViewById(R.id.user_bind_phone);
        mUserCountry = findViewById(R.id.tv_country_name);
        // mAccount gets no listener here; checkBinding only changes its visibility.
        mQrcode.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mEmail.setOnClickListener(this);
        mPswChange.setOnClickListener(this);
        mUserHead.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
        // One dialog serves both logout and avatar upload; the show and dismiss overrides below
        // keep repeated calls from acting twice.
        mProdialog = new ProcessDialog(this);
        mProdialog.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_info);
        mTitleView.setLeftButtonOnClickListener(view -> finish());
        // The directory is created if missing, so the camera output, the crop output and the
        // compression target all have somewhere to go.
        tempDir = new File(FileManager.getIconFileDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The name is fixed once, so every camera capture in this activity instance writes to the
        // same file.
        tempFile = new File(tempDir, MediaUtils.getPhotoFileName());
        // The next lines use the result without a null check, so this screen expects a logged-in
        // user with stored info.
        mUserInfo = LoginHandler.getInstance().getMyUserInfo();
        mUserName.setText(mUserInfo.getAccount());
        mUserCountry.setText(mUserInfo.getCountryISOCode());
        checkBinding();
        Glide.with(this).load(mUserInfo.getHeadIconImgUrl()).into(mUserHead);
    }

    /**
     * A third-party login shows both the email and phone rows and hides the account and password
     * rows. Otherwise the row matching the account type is hidden: an account that
     * UserUtil.isEmail accepts hides the email row and shows the phone row, and any other account
     * does the reverse.
     */
    private void checkBinding() {
        if (mUserInfo.isThirdLogin()) {
            mAccount.setVisibility(View.GONE);
            mEmail.setVisibility(View.VISIBLE);
            mPhone.setVisibility(View.VISIBLE);
            mPswChange.setVisibility(View.GONE);
            findViewById(R.id.account_line).setVisibility(View.GONE);
            // Returning here keeps the email/phone branch below from overriding the third-party
            // layout.
            return;
        }
        if (UserUtil.isEmail(mUserInfo.getAccount())) {
            mEmail.setVisibility(View.GONE);
            mPhone.setVisibility(View.VISIBLE);
        } else {
            mEmail.setVisibility(View.VISIBLE);
            mPhone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in the sub-screens appear on return; when logged
        // out, the fields are blanked and the default head drawable is shown.
        if (LoginHandler.getInstance().isLogin()) {
            AccountDBTable.MyUserInfo userInfo = LoginHandler.getInstance().getMyUserInfo();
            if (userInfo != null) {
                mUserBindPhone.setText(userInfo.getPhoneNumber());
                mUserBindEmail.setText(userInfo.getEmail());
                Glide.with(this).load(userInfo.getHeadIconImgUrl()).into(mUserHead);
            }
        } else {
            mUserBindPhone.setText("");
            mUserBindEmail.setText("");
            mUserHead.setImageResource(com.longse.theme.R.drawable.my_head_2x);
        }
    }

    @Override
    public void onClick(View v) {
        // Setting codes: -1 opens the QR code screen, and 0 (email), 1 (phone) and 2 (password)
        // are passed as settingType.
        switch (v.getId()) {
            case R.id.code_rl:
                navigateToSetting(-1);
                break;
            case R.id.email_rl:
                navigateToSetting(0);
                break;
            case R.id.loginout_tv:
                showProgressDialog();
                // The stored third-party token is blanked here because logOut itself does not
                // touch it.
                SharePreferenceManager.getInstance().setThirdLoginToken("");
                logOut();
                break;
            case R.id.phone_rl:
                navigateToSetting(1);
                break;
            case R.id.password_rl:
                navigateToSetting(2);
                break;
            case R.id.user_head:
                showChangeIconPop();
                break;
            case R.id.photo_rel:
                picChangePopup.dismiss();
                // Request code 6 matches the camera case in doAction, and the album uses 5.
                checkThePermisson(this, new String[]{"android.permission.CAMERA"},
                        6, getString(com.hs.smart.a4xlib.R.string.camera_permi));
                break;
            case R.id.album_rel:
                picChangePopup.dismiss();
                // The album opens here only when this call returns true.
                if (PermissionUtil.requestReadStoragePermission(this)) {
                    doAction(5);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Steps run in order: log the operation, close the dialog, end the app's own session and login
     * flag, clear notifications and players, stop push if the library is in use, end the SDK
     * session, blank the saved auth code and show the login screen.
     */
    private void logOut() {
        LogUtils.d("退出登录成功");
        OperateLogBean logBean = new OperateLogBean();
        logBean.setType(0);
        logBean.setTime(System.currentTimeMillis());
        // Entry type 0 with the current time; the content is the localized logout text followed by
        // the account name.
        logBean.setContent(getResources().getString(com.hs.smart.a4xlib.R.string.operate_logout) + mUserInfo.getAccount());
        OperateDBTable.insert(logBean);
        // The dialog closes at once because nothing below waits for a result before the login
        // screen opens.
        dismissProgressDialog();
        OwnRequestControl.getInstance().logOut();
        LoginHandler.getInstance().setLogin(false);
        NotificationManagerCompat.from(getApplicationContext()).cancelAll();

        AddxPlayerManager.getInstance().releaseAll();
        if (AddxGlobalManager.getInstance().isUseAddxLib()) {
            ThirdFullPushClient.getInstance().stopAllSuppurtPush();
            // 注销
            AddxPushReceiver.getInstance().logout(() -> AddxGlobalManager.getInstance().logout());
        }

        // The last stored account is read now and written back with an empty auth code, so the
        // record stays without its credential.
        final AccountDBTable.MyUserInfo userInfo = AccountDBTable.queryLast();
        // The outcome is only logged; the login screen opens whether this succeeds or fails.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                LogUtils.d("阿里退出登录成功");
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                LogUtils.e("阿里退出登录失败：" + code + " errorMsg:" + msg);
            }
        });
        if (userInfo != null) {
            userInfo.setAuthCode("");
            AccountDBTable.insert(userInfo);
        }
        //弹出登录界面
        Login2Activity.start(this);
    }

    private void showChangeIconPop() {
        picChangePopup = (PicChangePopup) new PicChangePopup(this).createPopup();
        picChangePopup.albumClick(this).photoClick(this);
        // Anchored to the user_msg_ll view; the two int arguments are interpreted by the popup.
        picChangePopup.showAtAnchorView(findViewById(R.id.user_msg_ll), 4, 3);
    }

    /**
     * For example, navigateToSetting(1) starts UserChangeFirstActivity with settingType 1, while
     * -1 starts UserCodeActivity with no extra.
     */
    private void navigateToSetting(int type) {
        Intent intent;
        if (type == -1) {
            intent = new Intent(this, UserCodeActivity.class);
        } else {
            intent = new Intent(this, UserChangeFirstActivity.class);
            intent.putExtra("settingType", type);
        }
        startActivity(intent);
    }

    private File tempDir = null;
    private File tempFile = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled camera, album or crop does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MediaUtils.GET_IMAGE_BY_CAMERA:
                    // The camera wrote into tempFile, so its Uri is rebuilt through getImgUri
                    // rather than read from data.
                    MediaUtils.initUCrop(getImgUri(), tempDir, this);
                    break;
                case MediaUtils.GET_IMAGE_FROM_PHONE:
                    if (data == null) {
                        return;
                    }
                    // The album result carries the picked image's Uri in data, and UCrop crops it
                    // into tempDir.
                    MediaUtils.initUCrop(data.getData(), tempDir, this);
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        Uri imageUrl = UCrop.getOutput(data);
                        if (imageUrl != null) {
                            // The decoded bitmap is kept in photo and shown once the upload
                            // succeeds; compression works from the crop output's file path.
                            try (InputStream cropStream = getContentResolver().openInputStream(imageUrl)) {
                                photo = BitmapFactory.decodeStream(cropStream);
                                configCompress(imageUrl.getPath());

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        UCrop.getError(data);
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
                default:
                    break;
            }
        }
    }

    private String imgpath;

    /**
     * Luban compresses the file asynchronously into tempDir. On success, the compressed file is
     * uploaded. On error, the failure is only logged, so no upload starts.
     */
    private void configCompress(String uri) {
        Luban.with(this)
                .load(new File(uri))
                .setTargetDir(tempDir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        imgpath = file.getPath();
                        uploadIcon(imgpath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("tester --- configCompress --- error --- " + e.getMessage());
                    }
                }).launch();
    }

    private Bitmap photo = null;

    /**
     * From Android N on, file URIs cannot be passed to other apps, so a FileProvider content Uri
     * is built with the authority package name plus ".fileProvider", which must match the provider
     * declared for the app.
     */
    private Uri getImgUri() {
        Uri imageUrl = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUrl = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", tempFile);
        } else {
            imageUrl = Uri.fromFile(tempFile);
        }
        return imageUrl;
    }

    /**
     * Runs two requests in a row: the upload returns an image name, the UI and stored user info
     * are updated, and then the set-image request sends that bare name. The dialog closes after
     * the second request whether it succeeds or fails.
     */
    private void uploadIcon(String imgpath) {
        showProgressDialog();
        OwnRequestControl.getInstance().uploadUserIcon(imgpath, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("tester --- uploadIcon --- success --- " + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored URL is a fixed static-host prefix joined to the returned
                        // name, while the set-image request below gets the name alone.
                        String imgurl = "https://statics.vendor.example/" + data;
                        // Shows the local cropped bitmap instead of reloading the image from the
                        // new URL.
                        mUserHead.setImageBitmap(photo);
                        mUserInfo.setHeadIconImgUrl(imgurl);
                        LoginHandler.getInstance().updateHeadImg();
                        LoginHandler.getInstance().setMyUserInfo(mUserInfo);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("image_url", data);
                        OwnRequestControl.getInstance().request("https://www.vendor.example/consumer/user/set-image", params, new NetCall() {
                            @Override
                            public void success(String data) {
                                UserSettingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void failed(String error) {
                                UserSettingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void failed(String error) {
                UserSettingActivity.this.dismissProgressDialog();
                LogUtils.d("tester --- uploadIcon --- failed --- " + error);
            }
        });
    }

    @Override
    public void doAction(int type) {
        super.doAction(type);
        switch (type) {
            case 6:
                MediaUtils.takePhoto(tempFile, this);
                break;
            case 5:
                MediaUtils.openLocalImage(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        // Showing an already visible dialog is skipped, and dismissProgressDialog likewise acts
        // only when the dialog is showing, so repeated calls are harmless.
        if (null != mProdialog && !mProdialog.isShowing()) {
            mProdialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (null != mProdialog && mProdialog.isShowing()) {
            mProdialog.dismiss();
        }
    }
}
