/*
 * Captures or picks a photo of the back of an ID card, crops it, uploads it and registers it for
 * the device given by the iccId extra. A source popup from the base class leads to doAction, which
 * opens either the gallery or the certificate camera. onActivityResult turns each outcome into the
 * path field and a preview. The confirm button then runs two requests in a row: getUploadImageUrl
 * uploads the file and hands the returned string to uploadImage. uploadImage registers it as the
 * back image and, when the server returns a number, opens the video number screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.verified;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.yalantis.ucrop.UCrop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class IDCardBackActivity extends BaseVerifiedActivity implements View.OnClickListener {
    private static final String TAG = "IDCardFrontActivity";

    /**
     * Set from the iccId extra in initView and sent as the device id in uploadImage.
     */
    String iccID;
    String deviceName;
    /**
     * Path of the latest camera or cropped image. It is null until one arrives and is sent
     * unchanged when the confirm button is pressed.
     */
    String path;
    /**
     * Filled from the number key of the last successful back-side upload.
     */
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_verified_id_card_front);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        iccID = getIntent().getStringExtra("iccId");
        deviceName = getIntent().getStringExtra("intent_device_name");
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.verified_title);
        // Unlike the entry screen, this one shows the photo area and hides the text form.
        mIdCardLinearLayout.setVisibility(View.VISIBLE);
        mMessageContext.setVisibility(View.GONE);

        mVerifiedBackFaceIcon.setImageResource(com.longse.theme.R.drawable.id_card_face_selected);
        mVerifiedBackFaceTV.setTextColor(Color.parseColor("#4A4A4A"));
        mDotNormal.setImageResource(com.longse.theme.R.drawable.dot_doing);

        mTakePhoto.setImageResource(com.longse.theme.R.drawable.id_card_back_bg);
        mVerifiedFaceTV.setText(com.hs.smart.a4xlib.R.string.verified_back_face);
        mUploadTipTV1.setText(com.hs.smart.a4xlib.R.string.verified_upload_head_face_tv);
        mUploadTipTV2.setText(com.hs.smart.a4xlib.R.string.verified_upload_head_face_tip);
        mUploadTipTV3.setText(com.hs.smart.a4xlib.R.string.verified_upload_photo_tip);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The base class handles the click first. The three photo buttons all open the same source
        // popup, and the confirm button uploads whatever path currently holds.
        switch (v.getId()) {
            case R.id.re_upload_button:
            case R.id.upload_image:
            case R.id.take_photo:
                showChangeIconPop();
                break;
            case R.id.sure_button:
                getUploadImageUrl(path);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doAction(int action) {
        super.doAction(action);
        // 5: pick from gallery, 6: take a photo of the back side
        switch (action) {
            case 5:
                MediaUtils.openLocalImage(this);
                break;
            case 6:
                // Request code 2 tells onActivityResult that a camera result belongs to the back
                // side; the front screen uses 1.
                takePhoto(2);
                break;
        }

    }
    private void takePhoto(int type) {
        CameraActivity.openCertificateCamera(this, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20: result of the certificate camera
        if(resultCode == CameraActivity.RESULT_CODE){
            // path is replaced before the request code is checked, so any certificate camera
            // result updates it. The preview only changes for request code 2.
            path = CameraActivity.getResult(data);
            LogUtils.d(path);
            //获取照片路径
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == 2) {
                    mIvFront.setImageBitmap(BitmapFactory.decodeFile(path));
                    mIDCardButton.setVisibility(View.VISIBLE);
                    mTakePhoto.setVisibility(View.GONE);
                    LogUtils.i("IDCardFrontActivity","1232131344134"+path);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery and base-class camera pictures are not shown directly. Each goes to
                // UCrop first, and only the crop result below sets path and the preview.
                case MediaUtils.GET_IMAGE_FROM_PHONE:
                    if (data != null) {
                        Uri takeUri = data.getData();
                        MediaUtils.initIDCardUCrop(takeUri, tempDir, this);
                    }
                    break;
                case MediaUtils.GET_IMAGE_BY_CAMERA:
                    MediaUtils.initUCrop(getImgUri(), tempDir, this);
                    break;
                case UCrop.REQUEST_CROP:
                    LogUtils.d("进入该方法back");
                    if (resultCode == RESULT_OK) {
                        final Uri resultUri = UCrop.getOutput(data);
                        if (resultUri != null) {
                            // try-with-resources closes the stream after decoding. If opening
                            // fails, the IOException is printed and path and the preview keep
                            // their old values.
                            try (InputStream inputStream = getContentResolver().openInputStream(resultUri)) {
                                photo = BitmapFactory.decodeStream(inputStream);
                                // The file path of the crop output becomes what the confirm button
                                // uploads.
                                path = resultUri.getPath();
                                mIvFront.setImageBitmap(photo);
                                mIDCardButton.setVisibility(View.VISIBLE);
                                mTakePhoto.setVisibility(View.GONE);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        final Throwable cropError = UCrop.getError(data);
                    }

                    break;
                case UCrop.RESULT_ERROR:
                    final Throwable cropError = UCrop.getError(data);
                    break;
            }
        }
    }


    /**
     * 提交主要步骤
     */
    public void getUploadImageUrl(String path) {
        // The dialog stays up across both requests. It is dismissed here only on upload failure;
        // otherwise it is dismissed in uploadImage's callbacks.
        showProgressDialog();
        OwnRequestControl.getInstance().uploadFile(path, new NetCall() {
            @Override
            public void success(String result) {
                // The upload's result string is passed unchanged as the image reference for the
                // back-side request.
                uploadImage(iccID, result);

            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                ToastUtils.showToast(IDCardBackActivity.this, error, Toast.LENGTH_SHORT);
                LogUtils.i("submitImg --- failed --- " + error);
            }
        });
    }


    public void uploadImage(String deviceId, String imagePath) {
        LogUtils.i("postMessage");
        OwnRequestControl.getInstance().uploadIdCardBack(deviceId, imagePath, new NetCall() {
            @Override
            public void success(String result) {
                dismissProgressDialog();
                try {
                    // The video number screen opens only if the JSON has a number key with
                    // non-empty text and deviceId is not null. Otherwise the dialog closes and
                    // nothing else happens. Parse errors are only logged.
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("number")){
                        number = jsonObject.optString("number");
                        if(deviceId!= null && number.length() >0){
                            // false marks the verification flow; the cancellation path on the
                            // entry screen passes true.
                            SkipActivityManage.startVideoNumberActivity(mContext, deviceId, number,false, deviceName);
                        }
                    }
                } catch (Exception e) {
                   LogUtils.d(e.getMessage());
                }
            }

            @Override
            public void failed(String error) {
                dismissProgressDialog();
                ToastUtils.showToast(IDCardBackActivity.this, error, Toast.LENGTH_SHORT);
            }
        });
    }


}
