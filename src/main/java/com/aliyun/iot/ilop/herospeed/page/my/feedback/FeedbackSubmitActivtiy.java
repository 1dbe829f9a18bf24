/*
 * Collects one feedback submission: a category from the intent, text, a contact, and one to three
 * images taken with the camera or picked from the album. On submit, configCompress validates the
 * input and compresses each image with Luban into the cache directory. submitImg then uploads the
 * compressed files one after another, and submitSuggest posts the text with the upload results.
 * mIsLoading blocks repeat submits while this chain runs and is cleared on any failure.
 */
package com.aliyun.iot.ilop.herospeed.page.my.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.pop.PicChangePopup;
import com.aliyun.iot.ilop.herospeed.ui.adapter.FeedbackImgAdapter;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.FileManager;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedbackSubmitActivtiy extends BaseActivity implements View.OnClickListener {

    private TextView mSuggestType;
    private EditText mSuggestContent;
    private EditText mSuggestContact;
    private TextView mImgAdd;
    private TextView mSubmit;
    private TitleView mTitleView;
    private RecyclerView mRecyclerView;
    private FeedbackImgAdapter mImgAdapter;
    //拍照文件的存放目录
    private File tempDir = null;
    //拍照时用于存放相机拍照返回的文件，用于获取指定的uri
    private File tempFile = null;
    /**
     * Path of the last shot or picked image, checked against mImgs before it is added.
     */
    private String mImgUri = "";
    /**
     * Category code from the "feedback" extra, 1 to 3 or -1 when absent, sent along with the
     * suggestion.
     */
    private int mCurrentType;
    /**
     * Set once validation passes and cleared on any compression or upload failure, so extra submit
     * taps do nothing while a submission runs.
     */
    private boolean mIsLoading = false;
    private PicChangePopup mPicChangePopup;
    /**
     * Absolute paths of the chosen original images, capped at three, and the data the thumbnail
     * adapter draws.
     */
    private List<String> mImgs = new ArrayList<>();
    private TextView mContentSize;
    private String mContent;
    private String mContact;
    /**
     * Countdown of images still to upload; it starts at mImgs.size() and drops by one after each
     * successful upload.
     */
    private int mImgSize;
    /**
     * Compressed file paths, appended as each compression reports success, and read by index
     * during upload.
     */
    private List<String> mCompressImg = new ArrayList<>();
    /**
     * Values returned by each successful upload, handed together to submitSuggest.
     */
    private List<String> mSubmitImgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_feedback_submit);
        initView();
        initData();
    }

    private void initView() {
        mSuggestType = findViewById(R.id.submit_tip);
        mImgAdd = findViewById(R.id.submit_img_add);
        mSubmit = findViewById(R.id.submit);
        mContentSize = findViewById(R.id.submit_length);
        mTitleView = findViewById(R.id.submit_title);
        mSuggestContent = findViewById(R.id.submit_edit);
        mSuggestContact = findViewById(R.id.contact_edit);
        mRecyclerView = findViewById(R.id.submit_img_recycler);
        mImgAdapter = new FeedbackImgAdapter(mImgs, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mImgAdapter);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.feedback_title);
        mTitleView.setLeftButtonOnClickListener(view -> finish());
        mImgAdd.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSuggestContact.setOnClickListener(this);
    }

    private void initData() {
        initTip();
        // The cache directory holds both camera output and Luban's compressed copies, so it must
        // exist before either runs.
        tempDir = new File(FileManager.getCacheFileDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        tempFile = new File(tempDir, MediaUtils.getPhotoFileName());
        mSuggestContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows a live character count, e.g. 37 characters gives "37/200".
                mContentSize.setText(charSequence.length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initTip() {
        // A missing extra yields -1; no case matches, so the type label and hint keep whatever the
        // layout sets.
        int feedback = getIntent().getIntExtra("feedback", -1);
        mCurrentType = feedback;
        switch (feedback) {
            case 1:
                mSuggestType.setText(com.hs.smart.a4xlib.R.string.feedback_exception_1);
                mSuggestContent.setHint(com.hs.smart.a4xlib.R.string.feedback_input_1);
                break;
            case 2:
                mSuggestType.setText(com.hs.smart.a4xlib.R.string.feedback_suggest_1);
                mSuggestContent.setHint(com.hs.smart.a4xlib.R.string.feedback_input_2);
                break;
            case 3:
                mSuggestType.setText(com.hs.smart.a4xlib.R.string.feedback_other_1);
                // Category 3 shares the input hint of category 1.
                mSuggestContent.setHint(com.hs.smart.a4xlib.R.string.feedback_input_1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_img_add:
                showChangeIconPop();
                break;
            case R.id.submit:
                configCompress();
                break;
            //拍照
            case R.id.photo_rel:
                // The popup buttons arrive here because showChangeIconPop registers this activity
                // as their listener; the popup is dismissed before the picker launches.
                mPicChangePopup.dismiss();
                // The picker is launched only when requestReadStoragePermission returns true;
                // otherwise this tap does nothing further.
                if (PermissionUtil.requestReadStoragePermission(this)) {
                    // A new File is built for each shot, so the result handler reads the same file
                    // the camera was given.
                    tempFile = new File(tempDir, MediaUtils.getPhotoFileName());
                    MediaUtils.takePhoto(tempFile, this);
                }
                break;
            //从相册选取
            case R.id.album_rel:
                mPicChangePopup.dismiss();
                if (PermissionUtil.requestReadStoragePermission(this)) {
                    MediaUtils.openLocalImage(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //拍照
                case MediaUtils.GET_IMAGE_BY_CAMERA:
                    // The camera result is kept only when getImgUri returns a URI and tempFile
                    // exists; the stored value is the file's absolute path.
                    if (MediaUtils.getImgUri(this,tempFile) != null && tempFile != null) {
                        mImgUri = tempFile.getAbsolutePath();
                        // The same path is never added twice, so picking it again does not use up
                        // one of the three slots.
                        if (!TextUtils.isEmpty(mImgUri)&& !mImgs.contains(mImgUri)) {
                            mImgs.add(mImgUri);
                            mImgAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                //从相册中获取
                case MediaUtils.GET_IMAGE_FROM_PHONE:
                    if (data != null) {
                        // The returned content URI is turned into a file path before the same
                        // empty and duplicate checks apply.
                        mImgUri = MediaUtils.getRealPathFromURI(this, data.getData(),mImgs);
                        if (!TextUtils.isEmpty(mImgUri) && !mImgs.contains(mImgUri)) {
                            mImgs.add(mImgUri);
                            mImgAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void doAction(int requestCode) {
        // Request code 6 repeats the camera path from onClick with a fresh temp file, and 5
        // repeats the album path.
        super.doAction(requestCode);
        switch (requestCode) {
            case 6:
                tempFile = new File(tempDir, MediaUtils.getPhotoFileName());
                MediaUtils.takePhoto(tempFile, this);
                break;
            case 5:
                MediaUtils.openLocalImage(this);
                break;
            default:
                break;
        }
    }

    // 显示图片选择方式
    private void showChangeIconPop() {
        // Caps the selection at three images: with three already chosen, the popup is not shown.
        if (mImgs.size() == 3) {
            return;
        }
        mPicChangePopup = (PicChangePopup) new PicChangePopup(this).createPopup(true);
        mPicChangePopup.albumClick(this).photoClick(this);
        mPicChangePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void configCompress() {
        if (mIsLoading) {
            return;
        }
        // The dialog opens before validation, so each early return below must dismiss it again.
        showProgressDialog();
        mContent = mSuggestContent.getText().toString();
        mContact = mSuggestContact.getText().toString();
        // Content must be non-empty and the contact must pass either the email or the phone check;
        // an empty contact fails both and shows tip 1.
        if (TextUtils.isEmpty(mContent) || (!UserUtil.isEmail(mContact) && !UserUtil.isPhone(mContact))){
            dismissProgressDialog();
            ToastUtils.showToast(this, this.getResources().getString(com.hs.smart.a4xlib.R.string.feedback_tip_1), Toast.LENGTH_SHORT);
            return;
        }
        // At least one image is required before anything is sent.
        if (mImgs.isEmpty()) {
            dismissProgressDialog();
            ToastUtils.showToast(this, this.getResources().getString(com.hs.smart.a4xlib.R.string.feedback_tip_2), Toast.LENGTH_SHORT);
            return;
        }
        // The flag and lists are reset only after validation, so each attempt redoes compression
        // and uploads from scratch.
        mIsLoading = true;
        mImgSize = mImgs.size();
        mCompressImg.clear();
        mSubmitImgs.clear();
        // One Luban job is started per image, all writing into tempDir, and each reports through
        // its own listener.
        for (int i = 0; i < mImgSize; i++) {
            Luban.with(this).load(new File(mImgs.get(i))).setTargetDir(tempDir.getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            mCompressImg.add(file.getPath());
                            // Uploading starts only when the count of compressed files reaches the
                            // number of chosen images; with 3 images, the third success sends
                            // index 0.
                            if (mCompressImg.size() == mImgs.size() && !mCompressImg.isEmpty()) {
                                submitImg(mCompressImg.get(0), mImgs.size());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any one compression failure ends the submission and lets the user
                            // submit again.
                            mIsLoading = false;
                            dismissProgressDialog();
                            ToastUtils.showToast(FeedbackSubmitActivtiy.this,
                                    e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }).launch();
        }
    }

    /**
     * Uploads compressed images one at a time, each success starting the next. imgSize is the
     * total, so the next index is imgSize - mImgSize. With 3 images, the first success leaves
     * mImgSize at 2 and sends index 1; the next leaves 1 and sends index 2; reaching 0 calls
     * submitSuggest.
     */
    private void submitImg(String path, int imgSize) {
        OwnRequestControl.getInstance().uploadSuggestIcon(path, new NetCall() {
            @Override
            public void success(String data) {
                // The result list and countdown are changed on the UI thread, where the next
                // upload is also started.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSubmitImgs.add(data);
                        mImgSize--;
                        if (mImgSize <= 0) {
                            submitSuggest(mSubmitImgs);
                        } else {
                            submitImg(mCompressImg.get(imgSize - mImgSize), imgSize);
                        }
                    }
                });
            }

            @Override
            public void failed(String errorMessage) {
                // A failed upload stops the chain, and the next submit starts over with fresh
                // compression and uploads.
                mIsLoading = false;
                dismissProgressDialog();
                ToastUtils.showToast(FeedbackSubmitActivtiy.this,
                        errorMessage, Toast.LENGTH_SHORT);
                LogUtils.e("submitImg --- failed --- "+errorMessage);
            }
        });
    }

    private void submitSuggest(List<String> imgs) {
        LogUtils.d("submitSuggest --- " +0 +" --- "+mCurrentType);
        // If reading the account throws, head stays empty and the text goes out without the
        // prefix; otherwise it becomes "(account)" followed by the text.
        String head = "";
        try {
            head = "("+ LoginHandler.getInstance().getMyUserInfo().getAccount()+")";
        }catch (Exception e){
            e.printStackTrace();
        }
        // imgs holds the upload results in mCompressImg order, and mCurrentType carries the
        // category chosen on the previous screen.
        OwnRequestControl.getInstance().uploadSuggest(imgs, head + mContent, mContact, mCurrentType, new NetCall() {
            @Override
            public void success(String data) {
                LogUtils.d("submitSuggest --- success --- " + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast uses the application context because this activity finishes
                        // right after showing it.
                        ToastUtils.showToast(HSApplication.ctx.getApplicationContext(),
                                FeedbackSubmitActivtiy.this.getResources().getString(com.hs.smart.a4xlib.R.string.submit_success)
                                ,Toast.LENGTH_SHORT);
                        finish();
                    }
                });
            }

            @Override
            public void failed(String errorMessage) {
                // On failure the flag is cleared and the dialog closed, so the user can resubmit.
                mIsLoading = false;
                dismissProgressDialog();
                ToastUtils.showToast(FeedbackSubmitActivtiy.this,
                        errorMessage, Toast.LENGTH_SHORT);
                LogUtils.e("submitSuggest --- failed --- "+errorMessage);
            }
        });
    }
}
