/*
 * Base screen for an identity-verification flow. It inflates the ID-card layout, binds its views
 * into public fields that subclasses can reach, and sends their clicks to one handler. A photo can
 * come from the camera or the album through a popup. showChangeIconPop must run before the popup
 * rows can be clicked, because it creates picChangePopup. initData must run before getImgUri,
 * because tempFile stays null until then. A "verified_close" event posted elsewhere closes this
 * screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.pop.PicChangePopup;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.FileManager;
import com.hs.smart.projectutils.view.TitleView;

import java.io.File;

public class BaseVerifiedActivity extends BaseActivity implements View.OnClickListener  {

    private static final String TAG = "EntryInformation";
    public TextView mVideoNumber;
    public LinearLayout mVideoButtonContext;
    public Button mVideoButton;
    public ImageView mVideoImg;
    public TitleView mTitleView;
    public LinearLayout mIdCardLinearLayout;
    public LinearLayout mMessageContext;
    public Button mMessageContextButton;
    public EditText mAccount;
    public EditText mIdCardNumber;
    public LinearLayout mVerifiedUploadCard;


    public ImageView mDotNormal;
    public ImageView mVerifiedBackFaceIcon;
    public TextView mVerifiedBackFaceTV;
    public RelativeLayout mHeadImg;
    public ImageView mIvFront;
    public LinearLayout mIDCardButton;
    public Button mReUploadButton;
    public Button mSureButton;
    public LinearLayout mUploadImage;
    public ImageView mFaceSelectedIcon;
    public TextView mFaceSelectedIconTV;
    public TextView mUploadTipTV1;
    public TextView mUploadTipTV2;
    public TextView mUploadTipTV3;

    public PicChangePopup picChangePopup;
    public ImageView mTakePhoto;
    public TextView mVerifiedFaceTV;
    public Bitmap  photo;
    public ImageView  mTakePhotoIcon;
    public LinearLayout mVerifiedFaceContext;
    public LinearLayout mIdCardMessageContext;
    /**
     * Both stay null until initData builds the directory and file paths.
     */
    public File tempDir = null;
    public File tempFile = null;
    private boolean isUntie;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_verified_id_card_front);
        // Runs only after setContentView, because findViewById returns null for ids in a layout
        // that has not been inflated yet.
        initView();
    }

    public void initView(){
        mTitleView = findViewById(R.id.security_toolbar);
        mIdCardLinearLayout = findViewById(R.id.id_card_linear_layout);
        mMessageContext = findViewById(R.id.message_context);
        mIdCardMessageContext = findViewById(R.id.id_card_message_context);
        mMessageContextButton = findViewById(R.id.message_context_button);
        mAccount = findViewById(R.id.account);
        mIdCardNumber = findViewById(R.id.id_card_number);
        mVerifiedUploadCard = findViewById(R.id.verified_upload_card);
        mDotNormal = findViewById(R.id.dot_normal_2);
        mVerifiedBackFaceIcon = findViewById(R.id.verified_back_face_icon);
        mVerifiedBackFaceTV = findViewById(R.id.verified_back_face_tv);
        mHeadImg = findViewById(R.id.head_img);
        mIvFront = findViewById(R.id.iv_front);
        mTakePhoto = findViewById(R.id.take_photo);
        mVerifiedFaceTV = findViewById(R.id.verified_face);
        mIDCardButton = findViewById(R.id.id_card_button);
        mReUploadButton = findViewById(R.id.re_upload_button);
        mSureButton = findViewById(R.id.sure_button);
        mUploadImage = findViewById(R.id.upload_image);
        mFaceSelectedIcon = findViewById(R.id.face_selected_icon);
        mFaceSelectedIconTV = findViewById(R.id.face_selected_icon_tv);
        mUploadTipTV1 = findViewById(R.id.upload_tip_tv1);
        mUploadTipTV2 = findViewById(R.id.upload_tip_tv2);
        mUploadTipTV3 = findViewById(R.id.upload_tip_tv3);
        mVideoNumber = findViewById(R.id.video_number);
        mVideoButtonContext = findViewById(R.id.video_context);
        mVideoButton = findViewById(R.id.video_button);
        mVideoImg = findViewById(R.id.video_img);
        mTakePhotoIcon = findViewById(R.id.take_photo_icon);
        mVerifiedFaceContext = findViewById(R.id.verified_face_context);
        mTitleView.setLeftButtonOnClickListener(v -> {
            finish();
        });
        // Clicks on each of these views reach onClick below, which acts only on the two popup row
        // ids, so clicks on these views do nothing in this class.
        mHeadImg.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mReUploadButton.setOnClickListener(this);
        mSureButton.setOnClickListener(this);
        mUploadImage.setOnClickListener(this);
        mMessageContextButton.setOnClickListener(this);
        mVideoButton.setOnClickListener(this);
        mTitleView.setLeftButtonOnClickListener(v ->finish());
 }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Camera row: the popup is closed first, then the camera permission is checked with
            // request code 6. The album row below uses code 5, so the two paths can be told apart
            // when the permission result comes back.
            case R.id.photo_rel:
                // Relies on showChangeIconPop having run, since that is where picChangePopup is
                // assigned and where this activity becomes the row listener.
                picChangePopup.dismiss();
                checkThePermisson(this, new String[]{Manifest.permission.CAMERA}, 6, getString(com.hs.smart.a4xlib.R.string.camera_permi));
                break;
            case R.id.album_rel:
                picChangePopup.dismiss();
                checkThePermisson(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, getString(com.hs.smart.a4xlib.R.string.write_permi));


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Uri getImgUri() {
        Uri imageUri;
        // Before API 24 a plain file URI still works, so no provider is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", tempFile);
        } else {
            imageUri = Uri.fromFile(tempFile);
        }
        return imageUri;
    }

    public void initData(){

        // The directory is created on demand, so a first run on a fresh install still has
        // somewhere to save.
        tempDir = new File(FileManager.getIconFileDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // Only the path is built here; the file itself is written later by whatever receives the
        // URI.
        tempFile = new File(tempDir, MediaUtils.getPhotoFileName());
    }

    public void showChangeIconPop() {
        // A new popup is built on each call, replacing the previous reference.
        picChangePopup = (PicChangePopup) new PicChangePopup(this).createPopup();
        // This activity handles both rows, which is why onClick switches on photo_rel and
        // album_rel.
        picChangePopup.albumClick(this).photoClick(this);
        picChangePopup.showAtAnchorView(findViewById(R.id.user_msg_ll), 4, 3);
    }


    @Override
    public void onEventMainThread(EventResult result) {
        // The request URL field doubles as the event type key.
        String type = result.getRequestUrl();
        switch (type) {
            // Only this type is handled; any other event type falls through the switch and is
            // ignored.
            case "verified_close":

                LogUtils.i(getLocalClassName() + " onEventMainThread: BaseVerifiedActivity  clone");

                finish();

        }

    }


}
