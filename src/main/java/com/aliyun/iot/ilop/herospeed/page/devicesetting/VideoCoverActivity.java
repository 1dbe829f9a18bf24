/*
 * Lets the user pick a video cover: the live-view option hides the custom-image row, while the
 * owner option shows it and opens a popup to take the image from the album or the camera. Each
 * source is gated by checkThePermisson with its own request code (5 storage, 6 camera), and
 * doAction then starts the matching MediaUtils picker. onActivityResult stores the chosen image's
 * path in mImgUri and previews it in mBgIv with Glide. A camera shot goes through mTempFile, which
 * is deleted when the activity is destroyed.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.pop.PicChangePopup;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

import java.io.File;

/**
 * 录制封面设置
 */
public class VideoCoverActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mVideoCoverTitle;
    private ImageView mRealVideoImg;
    private LinearLayout mRealVideoLl;
    private ImageView mOwnerVideoImg;
    private LinearLayout mOwnerVideoLl;
    private RelativeLayout mOwnerLl;
    private TextView mSaveTx;
    private PicChangePopup mPicChangePopup;
    /**
     * mTempDir and mTempFile are set in initData, in the app's internal files directory, before
     * any click can reach the camera path.
     */
    private File mTempDir = null;
    private File mTempFile = null;
    /**
     * Path of the last image chosen from the album or the camera; it stays empty until an image
     * result arrives.
     */
    private String mImgUri = "";
    private ImageView mBgIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        initView();
        initData();

    }

    private void initView() {
        mVideoCoverTitle = findViewById(R.id.video_cover_title);
        mRealVideoImg = findViewById(R.id.real_video_img);
        mRealVideoLl = findViewById(R.id.real_video_ll);
        mOwnerVideoImg = findViewById(R.id.owner_video_img);
        mOwnerVideoLl = findViewById(R.id.owner_video_ll);
        mOwnerLl = findViewById(R.id.owner_ll);
        mSaveTx = findViewById(R.id.save_tx);
        mBgIv = findViewById(R.id.bg_iv);

        mRealVideoLl.setOnClickListener(this);
        mOwnerVideoLl.setOnClickListener(this);
        mOwnerLl.setOnClickListener(this);
        mSaveTx.setOnClickListener(this);


    }

    private void initData() {
        mVideoCoverTitle.setTitle(getString(com.hs.smart.a4xlib.R.string.video_cover));
        mVideoCoverTitle.setLeftButtonOnClickListener(v -> finish());
        setStatusBarTextColor(false);
        mVideoCoverTitle.setStatus(com.ai.addxbase.R.color.black);
        mOwnerLl.setVisibility(View.GONE);
        // The folder is created on first use so the camera can write bg.jpeg into it; every visit
        // reuses the same file name.
        mTempDir = new File(getFilesDir(), "LS");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        mTempFile = new File(mTempDir, "bg.jpeg");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the camera shot so it does not stay in internal storage after the screen closes.
        mTempFile.delete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_video_ll:
                //实时监控
                mRealVideoImg.setVisibility(View.VISIBLE);
                mOwnerVideoImg.setVisibility(View.INVISIBLE);
                mOwnerLl.setVisibility(View.GONE);
                break;
            case R.id.owner_video_ll:
                mRealVideoImg.setVisibility(View.INVISIBLE);
                mOwnerVideoImg.setVisibility(View.VISIBLE);
                // Choosing the owner option only reveals the image row; no image is picked until
                // that row is tapped.
                mOwnerLl.setVisibility(View.VISIBLE);
                break;
            case R.id.owner_ll:
                showChangeIconPop();
                break;
            case R.id.album_rel:
                mPicChangePopup.dismiss();
                // The popup's album and camera rows reach this listener through albumClick(this)
                // and photoClick(this). The popup is dismissed before the permission prompt, and
                // codes 5 and 6 are the values doAction switches on.
                checkThePermisson(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, getString(com.hs.smart.a4xlib.R.string.write_permi));
                break;
            case R.id.photo_rel:
                mPicChangePopup.dismiss();
                checkThePermisson(this, new String[]{Manifest.permission.CAMERA}, 6, getString(com.hs.smart.a4xlib.R.string.camera_permi));
                break;
            default:
                break;
        }
    }

    /**
     * 跳出更换照片的popuwindow
     */
    private void showChangeIconPop() {
        mPicChangePopup = (PicChangePopup) new PicChangePopup(this).createPopup();
        mPicChangePopup.albumClick(this)
                .photoClick(this);
        mPicChangePopup.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void doAction(int requestcode) {
        super.doAction(requestcode);
        switch (requestcode) {
            case 5:
                MediaUtils.openLocalImage(VideoCoverActivity.this);
                break;
            case 6:
                // The camera writes into mTempFile, which onActivityResult later reads back.
                MediaUtils.takePhoto(mTempFile, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // picked from the local album
                    case MediaUtils.GET_IMAGE_FROM_PHONE:
                        if (data != null) {
                            // The album result is a content URI, so it is turned into a file path
                            // before being stored and loaded.
                            mImgUri = MediaUtils.getRealPathFromURI(this, data.getData());
                            Glide.with(this).load(mImgUri).into(mBgIv);
                        }
                        break;
                    // taken with the camera
                    case MediaUtils.GET_IMAGE_BY_CAMERA:
                        // The camera result's data is not read here; the image is found through
                        // mTempFile, and nothing is previewed when getImgUri returns null.
                        Uri uri = MediaUtils.getImgUri(this, mTempFile);
                        if(uri != null){
                            if (mTempFile != null) {
                                mImgUri = mTempFile.getAbsolutePath();
                            }
                            Glide.with(this).load(uri).into(mBgIv);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
