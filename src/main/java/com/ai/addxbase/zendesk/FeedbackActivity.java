/*
 * Collects a feedback description, a contact address and up to four picked images or videos, then
 * sends them as a Zendesk Support ticket with phone, user and per-device diagnostics attached. The
 * thumbnail row llScreenShot and the list imageUris are kept in step by onActivityResult and each
 * thumbnail's remove button. On submit, attachments are processed one at a time: compressFile
 * handles the item at uploadIndex, the view model reports each compress or upload outcome through
 * submitLiveData, and the observer advances uploadIndex and calls compressFile again. Once the
 * index passes the end of the list, summitFeedback builds the FeedbackModel and hands it to the
 * view model, whose result toggles the loading dialog and opens the feedback history screen.
 */
package com.ai.addxbase.zendesk;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.addx.common.steps.PageStep;
import com.addx.common.utils.IntentUtils;
import com.addx.common.utils.LocaleUtil;
import com.addx.common.utils.LogUtils;
import com.addx.common.utils.SizeUtils;
import com.addx.common.utils.UriUtils;
import com.addx.common.utils.ViewModelHelper;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.SharedStatueResponse;
import com.ai.addx.model.UserConfigBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.DeviceConfigHelp;
import com.ai.addxbase.DeviceManager;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.LocalDevice;
import com.ai.addxbase.R;
import com.ai.addxbase.cache.CacheDoubleUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.permission.PermissionPageStep;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbind.devicebind.zendesk.Question;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zendesk.support.ProviderStore;
import zendesk.support.Support;
import zendesk.support.UploadProvider;

/**
 * Screen that handles both its own taps (add picture, submit) and the asynchronous compress,
 * upload and submit results from FeedbackViewModel.
 */
public class FeedbackActivity extends BaseToolBarActivity implements View.OnClickListener {
    public static final String TAG = "FeedbackActivity";
    /**
     * Source tags for the ticket's "from" field; FROM_MY is also passed to the history screen
     * after a successful submit.
     */
    public static final String FROM_BIND = "BIND";
    public static final String FROM_FIRST = "FIRST";
    public static final String FROM_MY = "MY";
    /**
     * Values written into the diagnostic text for switches and for data that cannot be read.
     */
    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";
    public static final String VALUE_UNKNOWN = "unknown";

    private EditText etFeedback;
    private EditText etContact;
    private TextView tvTextCount;
    private ImageView ivAddImage;
    private TextView tvSubmit;
    /**
     * Picked media in display order; this is also the order in which attachments are uploaded on
     * submit.
     */
    private List<Uri> imageUris;
    private LinearLayout llScreenShot;
    private TextView tvImageCount;
    private FeedbackViewModel viewModel;
    /**
     * Strings the view model returns for each successful upload, collected during the submit chain
     * and cleared at the start of every submit.
     */
    private List<String> attachments;

    /**
     * Submit is enabled only when the trimmed description has at least this many characters.
     */
    private int feedbackMinTextCount = 1;
    /**
     * Cap on picked items; it also fixes the number of slots used to compute thumbnail spacing.
     */
    private int feedbackMaxImgCount = 4;
    /**
     * Used here only as the denominator of the character counter text.
     */
    private int feedbackMaxTextCount = 500;
    /**
     * Question chosen on an earlier screen, passed through unchanged to the ticket; null when the
     * extra is absent.
     */
    private Question question;
    /**
     * Serial list passed in by the caller; when non-empty it replaces the first device's serial in
     * the ticket.
     */
    private String mUserSnList;

    @Override
    public String getToolBarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();

        mUserSnList = getIntent().getStringExtra("USERSN");
        LogUtils.d(TAG, "mUserSnList---------:" + mUserSnList);
        viewModel = ViewModelHelper.get(FeedbackViewModel.class, this);
        // Drives the sequential upload chain; every branch except the two submit results ends by
        // moving to the next attachment or by uploading the current one.
        viewModel.submitLiveData.observe(this, stateStepPair -> {
            switch (stateStepPair.first) {
                // A failed compress or upload skips only that item, so one bad file never blocks
                // the ticket; the failed item simply has no entry in attachments.
                case ERROR_COMPRESS:
                case ERROR_UPLOAD_ATTACHMENT: {
                    uploadIndex++;
                    compressFile();
                }
                break;
                // The second value is the path of the compressed file; it is uploaded with the
                // compressed flag set, and the resulting success or error re-enters this observer.
                case SUCCESS_COMPRESS: {
                    File file = new File(stateStepPair.second);
                    uploadAttachment(file, true);
                }
                break;
                // Keep the returned string for the ticket, then continue with the next picked
                // item.
                case SUCCESS_UPLOAD_ATTACHMENT: {
                    uploadIndex++;
                    attachments.add(stateStepPair.second);
                    compressFile();
                }
                break;
                // Uploaded attachments are not reused: tapping submit again resets the index and
                // uploads everything from the start.
                case ERROR_SUBMIT: {
                    ToastUtils.showShort(R.string.feedback_failed);
                    dismissLoadingDialog();
                }
                break;
                // The activity is not finished here; the history screen is started by class name
                // with CLEAR_TOP and the result code is set for whoever started this screen.
                case SUCCESS_SUBMIT: {
                    ToastUtils.showShort(R.string.feedback_submit_success);
                    dismissLoadingDialog();
                    setResult(RESULT_OK);
                    Intent intent = new Intent();
                    intent.setClassName(FeedbackActivity.this, "com.ai.guard.vicohome.modules.mine.about.FeedbackHistoryActivity");
                    intent.putExtra("FROM", FROM_MY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    IntentUtils.startActivity(FeedbackActivity.this, intent);
                }
                break;
                default:
                    break;
            }
        });
        imageUris = new ArrayList<>();
        attachments = new ArrayList<>();
        etFeedback = findViewById(R.id.et_feedback);
        tvTextCount = findViewById(R.id.tv_text_count);
        ivAddImage = findViewById(R.id.iv_add_image);
        tvSubmit = findViewById(R.id.tv_submit);
        llScreenShot = findViewById(R.id.ll_screen_shot);
        tvImageCount = findViewById(R.id.tv_img_count);
        etContact = findViewById(R.id.et_contact);
        // Pre-fill the contact field with the account email when logged in; the user may still
        // edit it.
        if (AccountManager.getInstance().isLogin()) {
            String email = AccountManager.getInstance().getUser().getEmail();
            etContact.setText(email);
        }
        // Cast of the serialized extra; stays null if the caller sent none.
        question = (Question) getIntent().getSerializableExtra("SELECTTION_QUESTION");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips leading characters with code 32 or lower (spaces, tabs, newlines, control
                // characters), so "  \nhi" becomes "hi" and text made only of whitespace counts as
                // empty.
                if (s == null) {
                    return;
                }
                String text = s.toString();
                //去空格、换行符
                int index = 0;
                while (index < text.length()) {
                    if (text.charAt(index) <= 32) {
                        index++;
                    } else {
                        break;
                    }
                }
                text = text.substring(index);
                // Rewriting the Editable fires this watcher again; on that pass nothing is left to
                // strip, the strings match and no further rewrite happens, which ends the
                // recursion.
                if (!s.toString().equals(text)) {
                    s.clear();
                    s.append(text);
                }
                int count = text.length();
                // With the minimum of 1, "   " leaves count 0 and keeps submit disabled, while "
                // a" trims to "a" and enables it.
                tvSubmit.setEnabled(count >= feedbackMinTextCount);
                tvTextCount.setText(String.format(Locale.getDefault(), "%d/%d", count, feedbackMaxTextCount));
            }
        });
        ivAddImage.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picker only opens through the permission step's callback; request code 1000 is the
        // one onActivityResult checks.
        if (v.getId() == R.id.iv_add_image) {
            //打开相册
            checkPermissions((step, result) -> {
                Intent getContent = new Intent(Intent.ACTION_GET_CONTENT, null);
                getContent.setType("video/* image/*");
                getContent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
                startActivityForResult(getContent, 1000);
            });
        } else if (v.getId() == R.id.tv_submit) {
            //提交
            showLoadingDialog();
            // Reset shared chain state before starting, so earlier failed or successful runs leave
            // no indexes or tokens behind; with no picked items compressFile submits straight
            // away.
            uploadIndex = 0;
            attachments.clear();
            compressFile();
        }
    }

    /**
     * Final step of the chain, reached only from compressFile once every picked item has been
     * tried.
     */
    private void summitFeedback() {
        ProviderStore sdkStore = Support.INSTANCE.provider();
        // Without a Support provider the ticket cannot be sent; the dialog is dismissed so the
        // user can retry.
        if (sdkStore == null) {
            ToastUtils.showShort(R.string.system_error_try_again);
            dismissLoadingDialog();
            return;
        }

        FeedbackModel feedback = new FeedbackModel();
        feedback.setProvider(sdkStore);
        feedback.setDesc(etFeedback.getText().toString());
        feedback.setAttachmentList(attachments);
        feedback.setPhoneInfo(getPhoneInfo());
        feedback.setUserInfo(getUserInfo());
        feedback.setDeviceInfo(getDeviceInfo());
        feedback.setTicketFrom(getTicketFrom());
        feedback.setPlatformId("VicoHome");
        // The caller's serial list takes priority; otherwise getPlatformId supplies the first
        // device's serial or the literal "null".
        if (mUserSnList != null && !mUserSnList.isEmpty()) {
            feedback.setSn(mUserSnList);
        } else {
            feedback.setSn(getPlatformId());
        }
        feedback.setEmail(getEmail());
        feedback.setFirstDeviceModelNo(getFirstDeviceOrCG1JaDeviceModelNo());

        // getVipInfo always yields ("No", ""), so these fields carry fixed values.
        Pair<String, String> vipInfo = getVipInfo();
        feedback.vipItem = vipInfo.first;
        feedback.vipList = vipInfo.second;
        feedback.setQuestion(question);
        viewModel.summitFeedback(feedback);
    }

    /**
     * Returns the contact text, or the literal string "null" when it is empty; the "%s" format
     * leaves the value unchanged.
     */
    private String getEmail() {
        String contact = etContact.getText().toString();
        return String.format("%s", TextUtils.isEmpty(contact) ? "null" : contact);
    }

    /**
     * Serial number of the first device in DeviceManager, or "null" when there are no devices;
     * appending "" has no effect.
     */
    private String getPlatformId() {
        StringBuilder builder = new StringBuilder();
        ArrayList<LocalDevice> devices = DeviceManager.getInstance().getAll();
        if (devices != null && devices.size() > 0) {
            builder.append("");
            LocalDevice device = devices.get(0);
            builder.append(device.getSerialNumber());
        } else {
            builder.append("null");
        }
        return builder.toString();
    }

    /**
     * Position in imageUris of the item currently being processed; shared by compressFile and the
     * submitLiveData observer, and reset to 0 on each submit.
     */
    private int uploadIndex;

    /**
     * Processes one item per call and recurses synchronously past items it skips, so depth is
     * bounded by the number of picked items (at most four).
     */
    private void compressFile() {
        // Base case: the index is past the last item, so every attachment has either been uploaded
        // or skipped.
        if (imageUris.size() <= uploadIndex) {
            //全部都上传,提交工单
            summitFeedback();
            return;
        }
        Uri uri = imageUris.get(uploadIndex);
        File file = UriUtils.uri2File(uri);
        // A Uri that cannot be resolved to a file is skipped.
        if (file == null) {
            uploadIndex++;
            compressFile();
            return;
        }
        //可以上传
        LogUtils.d("compressFile", file.getPath(), uri);
        String fileName = file.getName();
        String mimeType = viewModel.getMimeType(fileName);
        // A file name with no recognised type is skipped.
        if (mimeType == null) {
            uploadIndex++;
            compressFile();
            return;
        }
        mimeType = mimeType.toLowerCase();
        // Videos are uploaded as-is; their size was already checked against 20971520 bytes (20
        // MiB) when they were picked.
        if (mimeType.startsWith("video")) {
            //视频直接上传
            uploadAttachment(file, false);
        } else if (mimeType.startsWith("image")) {
            //图片不超过20M直接上传
            if (file.length() <= 20971520L) {
                uploadAttachment(file, false);
            } else {
                //压缩图片再上传
                viewModel.compressImage(file);
            }
        } else {
            // Any type other than video or image is skipped.
            uploadIndex++;
            compressFile();
        }
    }

    /**
     * Returns the model name of the first device whose model matches "CG1JA" ignoring case,
     * keeping the stored spelling; for devices [A1, cg1ja] it returns "cg1ja", and with no CG1JA
     * device it returns A1. Returns "unknown" when there are no devices.
     */
    private String getFirstDeviceOrCG1JaDeviceModelNo() {
        ArrayList<LocalDevice> devices = DeviceManager.getInstance().getAll();
        if (devices == null || devices.size() <= 0) {
            return VALUE_UNKNOWN;
        }
        LocalDevice index0Device = devices.get(0);
        for (LocalDevice device : devices) {
            if ("CG1JA".equalsIgnoreCase(device.getDeviceModel().modelName)) {
                return device.getDeviceModel().modelName;
            }
        }
        return index0Device.getDeviceModel().modelName;
    }

    /**
     * Hands one file to the view model's upload; success or failure returns through
     * submitLiveData. The flag tells the view model whether the file is a compressed one.
     */
    private void uploadAttachment(File file, boolean isTakeCompressedFile) {
        ProviderStore sdkStore = Support.INSTANCE.provider();
        // A missing provider stops the chain here, with no further index advance; the dialog is
        // dismissed so the user can submit again.
        if (sdkStore == null) {
            ToastUtils.showShort(R.string.system_error_try_again);
            dismissLoadingDialog();
            return;
        }
        UploadProvider uploadProvider = sdkStore.uploadProvider();
        viewModel.uploadAttachment(uploadProvider, file.getName(), file, isTakeCompressedFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for request 1000 adds a thumbnail; cancellation and missing data
        // or file are logged and ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            if (data == null) {
                LogUtils.e(TAG, "onActivityResult,data=null");
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                LogUtils.e(TAG, "onActivityResult,uri=null");
                return;
            }
            File file = UriUtils.uri2File(uri);
            if (file == null) {
                LogUtils.e(TAG, "onActivityResult,uri to file=null");
                return;
            }
            String fileName = file.getName();
            String mimeType = viewModel.getMimeType(fileName);
            // Videos over 20 MiB are rejected; images of any size are accepted because large ones
            // are compressed on submit.
            if (mimeType != null && mimeType.startsWith("video") && file.length() > 20971520L) {
                ToastUtils.showShort(R.string.video_max_below_20m);
                return;
            }
            // The row's last child is the add button; its measured size becomes the size of every
            // new thumbnail.
            int childCount = llScreenShot.getChildCount();
            if (childCount < 1) {
                LogUtils.e(TAG, "childCount =0");
                return;
            }
            View callBackView = llScreenShot.getChildAt(childCount - 1);
            int width = callBackView.getWidth();
            int height = callBackView.getHeight();

            // Example: a 1000 px inner width with 200 px tiles leaves 200 px; 4 slots have 3 gaps,
            // each made of two margins, so each margin is 200 / 6 = 33 px.
            int layoutWidth = llScreenShot.getWidth() - llScreenShot.getPaddingStart() - llScreenShot.getPaddingEnd();
            int childHorizontalPadding = (layoutWidth - feedbackMaxImgCount * width) / ((feedbackMaxImgCount - 1) * 2);

            // This check comes after the spacing math but before any view is created, so a fifth
            // pick changes nothing.
            if (imageUris.size() >= feedbackMaxImgCount) {
                LogUtils.e(TAG, "onActivityResult,max count reached");
                return;
            }
            // insert before the last child (the add button)
            int index = imageUris.size();

            // Each thumbnail is a container holding the image and a remove button; the Uri stored
            // as its tag lets the remove handler find the matching list entry.
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(width, height);
            relativeLayout.setLayoutParams(relativeLayoutParams);
            relativeLayout.setTag(uri);

            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
            RoundingParams roundingParams = new RoundingParams();
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(roundingParams)
                    .build();
            roundingParams.setCornersRadius(SizeUtils.dp2px(8));
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setImageURI(uri);
            relativeLayout.addView(simpleDraweeView);
            // addView gave the child default RelativeLayout params, so they can be resized in
            // place to the tile size.
            RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
            imageViewLayoutParams.height = height;
            imageViewLayoutParams.width = width;
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageView removeBtn = new ImageView(getContext());
            removeBtn.setImageResource(R.mipmap.feedback_remove_pic);
            relativeLayout.addView(removeBtn);
            RelativeLayout.LayoutParams removeBtnLayoutParams = (RelativeLayout.LayoutParams) removeBtn.getLayoutParams();
            // 12 dp remove icon pinned to the top-end corner with 4 dp insets.
            removeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            removeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            removeBtnLayoutParams.width = SizeUtils.dp2px(12);
            removeBtnLayoutParams.height = SizeUtils.dp2px(12);
            removeBtnLayoutParams.setMarginEnd(SizeUtils.dp2px(4));
            removeBtnLayoutParams.topMargin = SizeUtils.dp2px(4);

            // Removal keeps list, row and counter in step; it reuses the spacing value computed
            // when this thumbnail was added.
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = (Uri) relativeLayout.getTag();
                    imageUris.remove(uri);
                    llScreenShot.removeView(relativeLayout);
                    resetLayoutParams(childHorizontalPadding);
                    tvImageCount.setText(String.format(Locale.getDefault(), "%d/%d", imageUris.size(), feedbackMaxImgCount));
                }
            });
            //添加到imageWall
            llScreenShot.addView(relativeLayout, index);
            resetLayoutParams(childHorizontalPadding);
            imageUris.add(uri);
            //update UI
            tvImageCount.setText(String.format(Locale.getDefault(), "%d/%d", imageUris.size(), feedbackMaxImgCount));
        }
    }

    /**
     * Assigns margins by position: child 0 gets no start margin, the child at position
     * feedbackMaxImgCount - 1 (index 3) gets no end margin, and every other child, including the
     * add button at any other index, gets the margin on both sides.
     */
    private void resetLayoutParams(int childHorizontalPadding) {
        for (int index = 0; index < llScreenShot.getChildCount(); index++) {
            View view = llScreenShot.getChildAt(index);
            LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (index == 0) {
                relativeLayoutParams.setMarginStart(0);
                relativeLayoutParams.setMarginEnd(childHorizontalPadding);
            } else if (index == feedbackMaxImgCount - 1) {
                relativeLayoutParams.setMarginStart(childHorizontalPadding);
                relativeLayoutParams.setMarginEnd(0);
            } else {
                relativeLayoutParams.setMarginStart(childHorizontalPadding);
                relativeLayoutParams.setMarginEnd(childHorizontalPadding);
            }
            view.setLayoutParams(relativeLayoutParams);
            view.invalidate();
        }
    }

    /**
     * Ticket source from the "FROM" extra, or "other" when absent or empty.
     */
    private String getTicketFrom() {
        String from = getIntent().getStringExtra("FROM");
        if (TextUtils.isEmpty(from)) {
            return "other";
        }
        return from;
    }

    /**
     * Key:value lines for the contact text, user id ("unknown" when logged out), app version, and
     * the language and upper-cased country of the saved app locale.
     */
    private String getUserInfo() {
        boolean isLogin = AccountManager.getInstance().isLogin();
        Locale locale = LanguageUtils.getSupportLocalBySaveLocal();
        StringBuilder infoSb = new StringBuilder()
                .append("Contact_address:")
                .append(etContact.getText())
                .append("\n")
                .append("User_id:")
                .append(isLogin ? AccountManager.getInstance().getUser().getId() : VALUE_UNKNOWN)
                .append("\n")
                .append("App_version:")
                .append(AppUtils.getAppVersionName())
                .append("\n")
                .append("App_language:")
                .append(locale.getLanguage())
                .append("\n")
                .append("Country:")
                .append(locale.getCountry().toUpperCase())
                .append("\n");
        return infoSb.toString();
    }

    private String getPhoneInfo() {
        // Language is shown by its display name in the system locale, while Phone_version carries
        // the SDK level number; System_version is the fixed value 1.
        Locale locale = LocaleUtil.getSystemLocale(this);
        String phoneInfo = "Phone_model:" + Build.MODEL + "\n" +
                "Phone_brand:" + Build.BRAND + "\n" +
                "CPU:" + Build.CPU_ABI + "\n" +
                "System_version:1" + "\n" +
                "Phone_version:" + Build.VERSION.SDK_INT + "\n" +
                "Phone_language:" + locale.getDisplayLanguage() + "\n";
        return phoneInfo;
    }

    /**
     * One block of key:value lines per device, separated by blank lines; returns null when
     * DeviceManager yields no list and an empty string for an empty list.
     */
    private String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        ArrayList<LocalDevice> devices = DeviceManager.getInstance().getAll();
        if (devices == null) {
            return null;
        }
        for (LocalDevice device : devices) {
            String resolution = device.getLiveRatio();
            if (resolution == null) {
                resolution = VALUE_UNKNOWN;
            }
            String deviceUSN = device.getUserSn();
            String powerPercent = device.getBatteryLevel() + "";
            String mcuVersion = device.getMcuNumber();
            String wifiLevel = device.getSignalStrength() + "dbm";
            String wifiChannel = device.getWifiChannel();
            String systemVersion = device.getFirmwareId();
            String chargeStatus;
            // Charging code 0 is reported as power_supply, 1 as Charging, and any other value as
            // Fully Charged.
            switch (device.getIsCharging()) {
                case 0:
                    chargeStatus = "power_supply";
                    break;
                case 1:
                    chargeStatus = "Charging";
                    break;
                default:
                    chargeStatus = "Fully Charged";
                    break;
            }
            String deviceStatus;
            int onlineStatus = device.getOnline();
            int sleepStatus = device.getAwake();
            // Offline takes precedence: a device that is online but not awake is reported as
            // power_save.
            if (onlineStatus == 0) {
                deviceStatus = "offline";
            } else if (sleepStatus == 0) {
                deviceStatus = "power_save";
            } else {
                deviceStatus = "online";
            }
            //管理员
            int userId = device.getUserId();
            StringBuilder share = new StringBuilder();
            List<SharedStatueResponse.DataBean.SharedUserBean> sharedUserBeans = device.getSharedUserBeans();
            // Shared user ids joined with commas, with no comma after the last id that indexOf
            // finds.
            if (sharedUserBeans != null && sharedUserBeans.size() > 0) {
                for (SharedStatueResponse.DataBean.SharedUserBean sharedUserBean : sharedUserBeans) {
                    share.append(sharedUserBean.getUserId());
                    if (sharedUserBeans.indexOf(sharedUserBean) != sharedUserBeans.size() - 1) {
                        share.append(",");
                    }
                }
            }
            String sdcardStatus;
            // A missing card and formatStatus 1 both read "No SD Card"; status 0 shows used/total;
            // any other status means the card needs formatting.
            if (device.sdCard == null || device.sdCard.formatStatus == 1) {
                sdcardStatus = "No SD Card";
            } else if (device.sdCard.formatStatus == 0) {
                sdcardStatus = device.sdCard.used + "/" + device.sdCard.total;
            } else {
                sdcardStatus = "Need to format";
            }
            builder.append("Device_uSN:").append(deviceUSN).append("\n")
                    .append("Device_SN:").append(device.getSerialNumber()).append("\n")
                    .append("Model_no:").append(device.getDeviceModel().modelName).append("\n")
                    .append("Resolution:").append(resolution).append("\n")
                    .append("Charge:").append(chargeStatus).append("\n")
                    .append("Battery_level:").append(powerPercent).append("\n")
                    .append("Device_status:").append(deviceStatus).append("\n")
                    .append("MCU_version:").append(mcuVersion).append("\n")
                    .append("System_version:").append(systemVersion).append("\n")
                    .append("Wifi_signal_level:").append(wifiLevel).append("\n")
                    .append("Wifi_channel:").append(wifiChannel).append("\n")
                    .append("MAC_address:").append(device.getMacAddress()).append("\n")
                    .append("Admin_uid:").append(userId).append("\n")
                    .append("Share_uid:").append(share.toString()).append("\n")
                    .append("SDCard_info:").append(sdcardStatus).append("\n")
                    .append("AI_detection:").append(getAiDetection(device)).append("\n")
                    .append("Notification:").append(device.pushIgnored ? VALUE_OFF : VALUE_ON).append("\n")
                    .append(buildConfigDeviceConfigInfo(device))
                    .append("\n\n\n");
        }
        return builder.toString();
    }

    /**
     * Reads the device's cached UserConfigBean under "CACHE_USER_CONFIG_" plus its serial; with no
     * cache entry every setting is reported as unknown and the Motion_tracking line is left out.
     */
    private StringBuilder buildConfigDeviceConfigInfo(DeviceBean device) {
        StringBuilder builder = new StringBuilder();
        CacheDoubleUtils cacheDoubleUtils = CacheDoubleUtils.getInstance(true);
        String key = "CACHE_USER_CONFIG_" + device.getSerialNumber();
        UserConfigBean userConfigBean = (UserConfigBean) cacheDoubleUtils.getSerializable(key);
        if (userConfigBean == null) {
            builder.append("Device_language:").append(VALUE_UNKNOWN).append("\n")
                    .append("deviceSupportLanguage:").append(VALUE_UNKNOWN).append("\n")
                    .append("Motion_detection:").append(VALUE_UNKNOWN).append("\n")
                    .append("Record_video:").append(VALUE_UNKNOWN).append("\n")
                    .append("Sound_alarm:").append(VALUE_UNKNOWN).append("\n")
                    .append("Time_zone:").append(VALUE_UNKNOWN).append("\n")
                    .append("Light_alarm:").append(VALUE_UNKNOWN).append("\n")
                    .append("Night_vision:").append(VALUE_UNKNOWN).append("\n");
        } else {
            List<String> languages = userConfigBean.getDeviceSupportLanguage();
            String supportLanguages = null;
            // Stays null for an empty or missing list, so the line reads
            // "deviceSupportLanguage:null".
            if (languages != null && languages.size() > 0) {
                supportLanguages = TextUtils.join(",", languages);
            }

            String motionDetection = (DeviceConfigHelp.isMotionDetectionOpen(userConfigBean) ? VALUE_ON : VALUE_OFF) + "/" + getSensitivityStr(userConfigBean);
            String recordVideo = (DeviceConfigHelp.isRecordOpen(userConfigBean) ? VALUE_ON : VALUE_OFF) + "/" + getRecordSecStr(userConfigBean);

            // A missing or zero alarm duration is written back into the bean read from the cache
            // as 10 s for devices that report rocker support and 5 s otherwise, before it is
            // formatted.
            if (userConfigBean.getAlarmSeconds() == null || userConfigBean.getAlarmSeconds() == 0) {
                userConfigBean.setAlarmSeconds(device.isSupportRocker() ? 10 : 5);
            }
            String soundAlarm = (DeviceConfigHelp.isAlarmOpen(userConfigBean) ? VALUE_ON : VALUE_OFF) + "/" + userConfigBean.getAlarmSeconds() + "s";

            String ligheAlarm = DeviceConfigHelp.isNightVersionOpen(userConfigBean) ? VALUE_ON : VALUE_OFF;
            Integer needNightVision = userConfigBean.getNeedNightVision();
            Integer nightThresholdLevel = userConfigBean.getNightThresholdLevel();
            // Example: night vision on, mode 1, level 3 gives "on,IR,high"; any mode other than 1,
            // including null, reads as spotlight.
            String nightVision = (DeviceConfigHelp.isNightVersionOpen(needNightVision) ? VALUE_ON : VALUE_OFF)
                    + "," + (userConfigBean.getNightVisionMode() != null && userConfigBean.getNightVisionMode() == 1 ? "IR" : "spotlight")
                    + "," + getNightSensitivityByLevel(nightThresholdLevel);

            String motionTracking = (DeviceConfigHelp.isSportTrackOpen(userConfigBean) ? VALUE_ON : VALUE_OFF) + "/" + getMotionTrackModeStr(userConfigBean);

            builder.append("Device_language:").append(userConfigBean.getDeviceLanguage()).append("\n")
                    .append("deviceSupportLanguage:").append(supportLanguages).append("\n")
                    .append("Motion_detection:").append(motionDetection).append("\n")
                    .append("Record_video:").append(recordVideo).append("\n")
                    .append("Sound_alarm:").append(soundAlarm).append("\n")
                    .append("Time_zone:").append(userConfigBean.getTimeZone()).append("\n")
                    .append("Light_alarm:").append(ligheAlarm).append("\n")
                    .append("AI_detection").append(getAiDetection(device)).append("\n")
                    .append("Night_vision:").append(nightVision).append("\n")
                    .append("Motion_tracking:").append(motionTracking).append("\n")
            ;
        }
        return builder;
    }

    /**
     * Null mode gives null (printed as "null"); 1 is people_detection and any other value is
     * move_track.
     */
    private String getMotionTrackModeStr(UserConfigBean userConfigBean) {
        if (userConfigBean.getMotionTrackMode() == null) {
            return null;
        }
        if (userConfigBean.getMotionTrackMode() == 1) {
            return "people_detection";
        } else {
            return "move_track";
        }
    }

    private Pair<String, String> getVipInfo() {
        StringBuilder builder = new StringBuilder();
        return new Pair<String, String>("No", builder.toString());
    }

    private String getAiDetection(DeviceBean device) {
        return "Free";
    }

    /**
     * Null or 0 is rewritten to -1 on the bean and reported as "auto"; 15 is reported as "15s".
     */
    private String getRecordSecStr(UserConfigBean userConfigBean) {
        if (userConfigBean.getVideoSeconds() == null || userConfigBean.getVideoSeconds() == 0) {
            userConfigBean.setVideoSeconds(-1);
        }
        String time;
        if (userConfigBean.getVideoSeconds() == -1) {
            time = "auto";
        } else {
            time = String.format(Locale.getDefault(), "%ds", userConfigBean.getVideoSeconds());
        }
        return time;
    }


    /**
     * 1, 2 and 3 map to low, medium and high; null and any other level fall back to medium.
     */
    private String getNightSensitivityByLevel(Integer nightSensitivity) {
        String sensitivityLevel;
        if (nightSensitivity == null) {
            return "medium";
        }
        switch (nightSensitivity) {
            case 1:
                sensitivityLevel = "low";
                break;
            case 2:
                sensitivityLevel = "medium";
                break;
            case 3:
                sensitivityLevel = "high";
                break;
            default:
                sensitivityLevel = "medium";
                break;
        }
        return sensitivityLevel;
    }


    /**
     * Null or 0 is first rewritten to 1, which falls to the default "high"; 3 is low, 2 mid and 4
     * auto.
     */
    private String getSensitivityStr(UserConfigBean userConfigBean) {
        if (userConfigBean.getMotionSensitivity() == null || userConfigBean.getMotionSensitivity() == 0) {
            userConfigBean.setMotionSensitivity(1);
        }
        String s;
        switch (userConfigBean.getMotionSensitivity()) {
            case 3:
                s = "low";
                break;
            case 2:
                s = "mid";
                break;
            case 4:
                s = "auto";
                break;
            default:
                s = "high";
                break;
        }
        return s;
    }

    /**
     * Runs the storage permission step with rationale, settings and title messages that include
     * the app name, and passes the callback to execute.
     */
    private void checkPermissions(PageStep.StepResultCallback callback) {
        new PermissionPageStep(this)
                .setRequestedPermissions(new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                })
                .setRationaleMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setSettingsMessage(R.string.photos_permission_tips, AppUtils.getAppName())
                .setTitleMessage(R.string.android_photos_permission, AppUtils.getAppName())
                .setmNxp()
                .execute(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload chain may still be running when the screen closes, so the loading dialog is
        // dismissed together with it.
        dismissLoadingDialog();
    }
}
