/*
 * Video step of card real-name verification or its cancellation: shows a number the user is to
 * read on camera and starts VideoRecordActivity with the ICCID, number, untie flag and device
 * name. When recording returns with the expected request and result codes and reports a failed
 * audit, a popup offers manual review. Accepting it uploads the recorded file, passes the returned
 * path with the ICCID to uploadVideoByMan, and ends in a confirmation dialog or a failure popup.
 * The progress dialog stays up from the file upload until one of these outcomes.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.pop.VerifiedPop;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;

public class VideoNumberActivity extends BaseVerifiedActivity implements View.OnClickListener {

    private final static String TAG = "IDCardFrontActivity";
    /**
     * Request code for VideoRecordActivity; onActivityResult acts only when this and
     * VIDEO_UPLOAD_RESULT both match.
     */
    public static final int VIDEO_REQUEST_UPLOAD = 7;
    /**
     * Result code the recording screen has to return for its audit outcome to be read.
     */
    public static final int VIDEO_UPLOAD_RESULT = 3;

    private String number;
    private VerifiedPop mVerifiedPop;
    private VerifiedPop mPeopleResult;

    private String iccID;
    private boolean isUntie;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_verified_id_card_front);
        initView();

    }

    @Override
    public void initView() {
        // The base initialization runs before any of the inherited view fields below are used.
        super.initView();
        iccID = getIntent().getStringExtra("iccId");
        number = getIntent().getStringExtra("verified_number");
        isUntie = getIntent().getBooleanExtra("intent_is_untie", false);
        deviceName = getIntent().getStringExtra("intent_device_name");
        mUploadTipTV1.setText(com.hs.smart.a4xlib.R.string.verified_upload_video_tip1);
        mUploadTipTV2.setText(com.hs.smart.a4xlib.R.string.verified_upload_video_tip2);
        mUploadTipTV3.setText(com.hs.smart.a4xlib.R.string.verified_upload_video_tip3);
        mVideoNumber.setText(number);
        mVideoNumber.setVisibility(View.VISIBLE);
        mVideoButtonContext.setVisibility(View.VISIBLE);
        mVideoImg.setVisibility(View.VISIBLE);
        // "#00000000" is fully transparent ARGB, which removes the header image's background
        // color.
        mHeadImg.setBackgroundColor(Color.parseColor("#00000000"));
        // In cancellation (untie) mode the card upload step and its progress dot are hidden and
        // the cancellation title is used.
        if (!isUntie) {
            mTitleView.setTitle(com.hs.smart.a4xlib.R.string.verified_title);
        } else {
            mVerifiedUploadCard.setVisibility(View.GONE);
            mDotNormal.setVisibility(View.GONE);
            mTitleView.setTitle(com.hs.smart.a4xlib.R.string.cancel_verified_title);
        }
        mIdCardLinearLayout.setVisibility(View.VISIBLE);
        mMessageContext.setVisibility(View.GONE);

        mVerifiedBackFaceIcon.setImageResource(com.longse.theme.R.drawable.id_card_face_selected);
        mVerifiedBackFaceTV.setTextColor(Color.parseColor("#4A4A4A"));
        mDotNormal.setImageResource(com.longse.theme.R.drawable.dot_doing);
        mTakePhoto.setImageResource(com.longse.theme.R.drawable.id_card_back_bg);
        mFaceSelectedIcon.setImageResource(com.longse.theme.R.drawable.fack_selected_icon);
        mFaceSelectedIconTV.setTextColor(Color.parseColor("#4A4A4A"));

        mTakePhotoIcon.setVisibility(View.GONE);
        mTakePhoto.setVisibility(View.GONE);
        mVerifiedFaceContext.setVisibility(View.GONE);
        mVerifiedFaceTV.setText(com.hs.smart.a4xlib.R.string.verified_back_face);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.video_button:
                // All four values are passed on, so the recording screen gets the same ICCID,
                // number, mode and device name.
                Intent intent = new Intent(mContext, VideoRecordActivity.class);
                intent.putExtra("iccId", iccID);
                intent.putExtra("verified_number", number);
                intent.putExtra("intent_is_untie", isUntie);
                intent.putExtra("intent_device_name", deviceName);
                startActivityForResult(intent, VIDEO_REQUEST_UPLOAD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_REQUEST_UPLOAD && resultCode == VIDEO_UPLOAD_RESULT) {
            //视频上传结果
            boolean isSuccess = data.getBooleanExtra("audit_is_success", true);
            // The recorded file's location; it goes through showTipPop to the upload and is logged
            // here.
            String fileUrl = data.getStringExtra("file_url");
            LogUtils.i("onActivityResult: 视频地址：" + fileUrl);
            // The success flag defaults to true, so a missing extra shows nothing; only an
            // explicit failure offers manual review.
            if (!isSuccess) {
                showTipPop(fileUrl);
            }
        }
    }

    private void showTipPop(String fileUrl) {
        mVerifiedPop = (VerifiedPop) new VerifiedPop(mContext).createPopup();
        String first = getString(com.hs.smart.a4xlib.R.string.verified_people_fail_tip);
        mVerifiedPop.setVerifiedPeople(true);
        mVerifiedPop.setContentTitle(getResources().getString(com.hs.smart.a4xlib.R.string.verified_people_fail));
        // Outside taps are disabled, so the user must pick confirm or cancel.
        mVerifiedPop.outSideEnable(false);
        mVerifiedPop.setContentText(first).sureTextOnClickListener(view -> {
            mVerifiedPop.dismiss();
            getUploadImageUrl(fileUrl);
        }).cancelTextOnClickListener(view -> {
            mVerifiedPop.dismiss();
        });
        mVerifiedPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    public void getUploadImageUrl(String fileUrl) {
        showProgressDialog();
        // First step of manual review: the file upload returns a server path, which the second
        // step submits with the ICCID.
        OwnRequestControl.getInstance().uploadFile(fileUrl, new NetCall() {
            @Override
            public void success(String path) {
                // A null path counts as an upload failure, so the dialog is closed and the chain
                // stops here.
                if (path == null) {
                    dismissProgressDialog();
                    ToastUtils.showToast(VideoNumberActivity.this, getString(com.hs.smart.a4xlib.R.string.verified_video_upload_fail), Toast.LENGTH_SHORT);
                } else {
                    uploadImage(iccID, path);
                }
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                ToastUtils.showToast(VideoNumberActivity.this, error, Toast.LENGTH_SHORT);
                LogUtils.i("submitImg --- failed --- " + error);
            }
        });
    }

    public void uploadImage(String iccId, String fileUrl) {
        LogUtils.i("postMessage");
        OwnRequestControl.getInstance().uploadVideoByMan(iccId, fileUrl, new NetCall() {
            @Override
            public void success(String o) {
                // Both callbacks move to the UI thread before closing the dialog or showing a
                // result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        //开启弹窗
                        AlertDialog();
                    }
                });
            }

            @Override
            public void failed(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showPeopleResult(false);
                    }
                });
            }
        });
    }

    private void AlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoNumberActivity.this);
        // Not cancelable, so back and outside taps cannot close it; confirm goes to the main
        // screen, and cancel only closes it and stays on this page.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(" ");
        String second = getString(com.hs.smart.a4xlib.R.string.verified_upload_by_man_success);
        alertDialog.setMessage(second);
        alertDialog.setPositiveButton(getText(com.hs.smart.a4xlib.R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SkipActivityManage.startMainActivity(VideoNumberActivity.this.mContext);
                    }
                })
                .setNegativeButton(com.base.resmodule.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    private void showPeopleResult(boolean isSuccess) {
        mPeopleResult = (VerifiedPop) new VerifiedPop(mContext).createPopup();
        mPeopleResult.setPeopleVerified(isSuccess);
        mPeopleResult.outSideEnable(false);
        // Always called with false in this file, so it shows the failed submission result with no
        // extra text.
        mPeopleResult.setContentText("").cancelTextOnClickListener(view -> {
            mPeopleResult.dismiss();
        });
        mPeopleResult.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
