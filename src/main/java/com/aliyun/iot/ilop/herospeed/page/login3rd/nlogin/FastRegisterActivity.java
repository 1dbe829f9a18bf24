/*
 * Drives one screen that either registers a new account or resets a forgotten password; the Intent
 * picks the mode, and showMode and the per-mode checks below follow that choice. In register mode
 * a region is required: it comes from the Intent, the country picker, or an automatic lookup
 * (country list, then location permission, then LocateTask, then onSuccessLocate). Sending a code
 * goes through sendCode, which calls verifyEmail or verifyPhone, then callback, which in reset
 * mode stores forgetSessionId and starts a 60-second countdown. That countdown runs on the
 * WorkTaskHandler through receiveMessage. Submitting goes through clickToRegister, which validates
 * every field in order and then calls OwnRequestControl, answering through registerCallback or
 * forgetCallback, which close the screen and post an EventBus result.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.page.LocateHandler;
import com.aliyun.iot.aep.sdk.page.LocateTask;
import com.aliyun.iot.aep.sdk.page.LocationUtil;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.SDKInitHelper;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.CountryListActivity;
import com.aliyun.iot.ilop.herospeed.pop.PasswordCheckPop;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.LinkTextViewUtils;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.aliyun.iot.ilop.herospeed.utils.StringUtils;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.util.ResourceUtils;
import com.hs.smart.projectutils.util.WorkTaskHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FastRegisterActivity extends BaseActivity implements LocateHandler.OnLocationListener, View.OnClickListener, WorkTaskHandler.IWorkReceiver {

    private static final String TAG = FastRegisterActivity.class.getSimpleName();

    private static final int START_REGISTER_CODE_REQUEST = 571;
    /**
     * Public key name; nothing in this class reads or writes an extra under it.
     */
    public static final String CAPTCHA_CODE_KEY = "captcha_kc";
    /**
     * Extra holding a serialized IoTSmart.Country that preselects the region; getDatas reads it.
     */
    private static final String COUNTRY_CODE_KEY = "kcountry_code";
    /**
     * Extra holding the mode int; start never sets it, so its presence alone switches to password
     * reset.
     */
    private static final String FORGET_CODE_KEY = "kforget_code";
    private static final int[] PROTOCOL_STRING_RESOURCE = {R.string.register_textb, R.string.user_agreement_show, R.string.register_textc, R.string.private_agreement_show};

    /**
     * The two modes are distinct single bits (2 and 4), so both the equality checks and the
     * bitwise tests such as (mode & REGISTER_ACCOUNT_MODE) > 0 pick the same branch for either
     * value.
     */
    private static final int REGISTER_ACCOUNT_MODE = 2;
    private static final int FORGET_ACCOUNT_MODE = 4;
    /**
     * Defaults to register; only getDatas changes it, before any view is built.
     */
    private int accountPasswordMode = REGISTER_ACCOUNT_MODE;


    /**
     * Request code for the location permission request; onRequestPermissionsResult matches on it.
     */
    private static final int ACCESS_COARSE_LOCATION1 = 1;
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    private ImageView countryIv;//区域旗帜
    //获取所在家定位区域
    private LocateTask locateTask;
    private EditText verfiedCodeEditText;
    private LinearLayout countryLl;
    private EditText enterAccountEditText;
    private TextView countryPhoneNumber;
    private ImageView deleteInputAccount;
    private TextView sendActionTextView;
    private ImageView deleteInputVerCode;
    private EditText firstPswEditText;//密码
    private ImageView deleteInputFirstPsw;
    private ImageView showFirstPswBtn;
    private EditText secondPswEditText;//注册确认密码
    private ImageView deleteInputSecondPsw;
    private ImageView showSecondPswBtn;
    private TextView registerBtn;
    private TextView protocolTitleTextView;
    private View protocolClickView;
    private ImageView protocolStatusImageView;
    /**
     * Set by initLoacation so that onRequestPermissionsResult, which gets no list of its own, can
     * pass the same list to startLocation.
     */
    private List<IoTSmart.Country> countryList = new ArrayList<IoTSmart.Country>();//请求的区域列表
    /**
     * Selected region; null until it comes from the Intent, the picker or onSuccessLocate. In
     * register mode a null value keeps both buttons greyed and blocks submitting and phone codes.
     */
    private IoTSmart.Country country = null;
    private AppCompatTextView countryNameTextView;


    private AppCompatTextView titleNameTextView;//页面标题

    private boolean passwordShowHide = false;//密码显示与隐藏标识
    private boolean verifyPasswordShowHide = false;//验证密码显示与隐藏标识

    private boolean protocolStatus;//用户协议状态

    //-----------------------------------------注册相关信息----------------------------------

    private String account;//用户账号
    private String password;//注册密码
    private String captcha;//验证码
    /**
     * Filled only from a code-send response in reset mode; clickToRegister refuses to reset the
     * password while it is empty.
     */
    private String forgetSessionId;//忘记密码标识

    //---------------------------倒计时----------------------

    private int currentCountDownSecond = -1;//倒计时时间长度
    /**
     * Starting value of the countdown. currentCountDownSecond is -1 when idle and only values
     * above 0 block sendCode.
     */
    private final int totalCountDownSecond = 60;

    /**
     * Message ids for the countdown state machine handled in receiveMessage: start sets the full
     * count, continue ticks once a second, stop resets to idle.
     */
    private static final int MSG_START_COUNT_DOWN = 0x02022021;//开始倒计时
    private static final int MSG_COUNTIUE_COUNT_DOWN = 0x02022022;//继续倒计时
    private static final int MSG_STOP_COUNT_DOWN = 0x02022023;//倒计时结束

    /**
     * Created with TAG; receiveMessage drops any message whose tag differs, so only this screen's
     * countdown reaches it.
     */
    private WorkTaskHandler handler;
    private PasswordCheckPop mPasswordCheckPop;

    /**
     * Opens the screen in register mode with a region preselected; with a null country, onCreate
     * falls back to the automatic region lookup.
     */
    public static void start(Context activity, IoTSmart.Country country) {
        Intent intent = new Intent(activity, FastRegisterActivity.class);
        intent.putExtra(COUNTRY_CODE_KEY, country);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in password-reset mode; no country is passed and no location lookup runs.
     */
    public static void startForget(Context activity) {
        Intent intent = new Intent(activity, FastRegisterActivity.class);
        intent.putExtra(FORGET_CODE_KEY, FORGET_ACCOUNT_MODE);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.activity_register_fast);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statuView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.login_status);
            addStateBarHeight(statuView);
            setStatusBarTextColor(true);
        }

        // Must run before initView, because setCountryName and showMode read the country and mode
        // set here.
        getDatas();


        // The handler has to exist before any code-send response arrives, since callback posts
        // MSG_START_COUNT_DOWN to it.
        handler = new WorkTaskHandler(TAG, true, this);
        initView();

        // Automatic region lookup only runs when registering without a preselected country; in
        // reset mode the region is never needed.
        if (country == null && accountPasswordMode == REGISTER_ACCOUNT_MODE) {
            initCurrentCountry();
        }

        //初始化密码校验弹窗
        initPasswordCheckPop();
    }

    /**
     * Reads the optional country and mode extras; with a null Intent or no extras the defaults
     * stay (register mode, no country).
     */
    private void getDatas() {
        //获取country
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(COUNTRY_CODE_KEY)) {
                country = (IoTSmart.Country) intent.getSerializableExtra(COUNTRY_CODE_KEY);
            }

            if (intent.hasExtra(FORGET_CODE_KEY)) {
                // The fallback is FORGET_ACCOUNT_MODE, and it only applies when the key is
                // present, so any Intent from startForget ends in reset mode.
                accountPasswordMode = intent.getIntExtra(FORGET_CODE_KEY, FORGET_ACCOUNT_MODE);
            }
        }
    }

    /**
     * Binds every view, then sets the initial state: region label and flag, listeners, eye icons,
     * the agreement checkbox, the agreement link text, and finally the mode-specific titles and
     * visibility.
     */
    private void initView() {

        //注册界面所使用的布局
        titleNameTextView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.title_mode);

        countryNameTextView = findViewById(R.id.country_name);
        countryLl = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_ll);
        lineCountry = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.line_country);
        countryIv = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_iv);
        enterAccountEditText = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.account_et);
        countryPhoneNumber = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.country_phone_number);
        deleteInputAccount = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input_account);
        sendActionTextView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.send_code_btn);
        verfiedCodeEditText = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.verified_code_et);
        deleteInputVerCode = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input_verfied_code);
        firstPswEditText = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.first_password_et);
        deleteInputFirstPsw = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input_first_password);
        showFirstPswBtn = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.view_input_first_password);
        secondPswEditText = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.second_password_et);
        deleteInputSecondPsw = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.delete_input_second_password);
        showSecondPswBtn = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.view_input_second_password);
        registerBtn = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.submit_register);
        protocolClickView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol_action);
        protocolStatusImageView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol_status);
        protocolTitleTextView = findViewById(com.fenlenia.lsapp.bitdogbro.R.id.protocol_text);

        //默认旗帜
        setCountryName(this.country);
        //初始化界面相关事件
        setListener();
        //设置密码的显示与隐藏
        setPswShowView();
        //设置密码的显示与隐藏
        setSecondPswShowView();
        // Shows the agreement box as unchecked, since protocolStatus starts false.
        changeProtocolStatus();
        //设置协议文本
        setProtocolText();
        //根据传入的模式进行不同界面的切换
        showMode();


    }

    /**
     * Reuses an existing popup and dismisses it if it is showing; otherwise it creates one. It
     * then attaches it to both password fields, so it must run after initView has bound them.
     */
    private void initPasswordCheckPop() {
        if (mPasswordCheckPop == null) {
            mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(this).createPopup();
        } else if (mPasswordCheckPop.isShowing()) {
            mPasswordCheckPop.dismiss();
        }
        mPasswordCheckPop.setType(936);
        mPasswordCheckPop.setListener(firstPswEditText);
        mPasswordCheckPop.setListener(secondPswEditText);
    }

    /**
     * 所有监听集合类
     */
    private void setListener() {

        findViewById(com.fenlenia.lsapp.bitdogbro.R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //选择国家
        countryNameTextView.setOnClickListener(this::onClick);
        countryLl.setOnClickListener(this::onClick);

        //发送验证码
        sendActionTextView.setOnClickListener(this::onClick);
        deleteInputAccount.setOnClickListener(this::onClick);

        deleteInputVerCode.setOnClickListener(this::onClick);

        //设置密码相关
        showFirstPswBtn.setOnClickListener(this::onClick);
        deleteInputFirstPsw.setOnClickListener(this::onClick);

        //重复密码相关
        showSecondPswBtn.setOnClickListener(this::onClick);
        deleteInputSecondPsw.setOnClickListener(this::onClick);
        //隐私政策相关
        protocolClickView.setOnClickListener(this::onClick);
        protocolStatusImageView.setOnClickListener(this::onClick);
        //注册按钮相关
        registerBtn.setOnClickListener(this::onClick);

        //用户账号相关
        enterAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while there is text. The helpers after it recompute
                // the region-code prefix and both button styles on every keystroke.
                if (s.length() > 0) {
                    deleteInputAccount.setVisibility(View.VISIBLE);
                } else {
                    deleteInputAccount.setVisibility(View.GONE);
                }
                setAccountCountPhoneNumber(s.toString());
                changeBtnStatus();
                setSendVerCodeStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watchers on the code and both password fields only toggle their clear icon and
        // restyle the submit button; unlike the account field they do not touch the send-code
        // button.
        verfiedCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteInputVerCode.setVisibility(View.VISIBLE);
                } else {
                    deleteInputVerCode.setVisibility(View.GONE);
                }
                changeBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        firstPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteInputFirstPsw.setVisibility(View.VISIBLE);
                } else {
                    deleteInputFirstPsw.setVisibility(View.GONE);
                }
                changeBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secondPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteInputSecondPsw.setVisibility(View.VISIBLE);
                } else {
                    deleteInputSecondPsw.setVisibility(View.GONE);
                }
                changeBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 设置验证码状态
     */
    private void setSendVerCodeStatus() {
        // Only the look of the send button changes here: grey when the account is empty, or in
        // register mode with no region, otherwise highlighted. sendCode still runs on a click and
        // does its own checks.
        if (TextUtils.isEmpty(enterAccountEditText.getText().toString()) || (accountPasswordMode == REGISTER_ACCOUNT_MODE && country == null)) {
            sendActionTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg);
            sendActionTextView.setTextColor(getResColor(com.longse.theme.R.color.color_888DA0));
        } else {
            sendActionTextView.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg2);
            sendActionTextView.setTextColor(getResColor(com.longse.theme.R.color.white));
        }
    }

    private void changeBtnStatus() {
        // Greys the submit button if any of the four fields is empty or a register-mode region is
        // missing. This is visual only; clickToRegister repeats the checks and shows the error
        // messages.
        if (TextUtils.isEmpty(enterAccountEditText.getText().toString()) ||
                TextUtils.isEmpty(verfiedCodeEditText.getText().toString()) ||
                TextUtils.isEmpty(firstPswEditText.getText().toString()) ||
                TextUtils.isEmpty(secondPswEditText.getText().toString()) ||
                (accountPasswordMode == REGISTER_ACCOUNT_MODE && country == null)) {
            registerBtn.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg);
            registerBtn.setTextColor(getResColor(com.longse.theme.R.color.color_888DA0));
        } else {
            registerBtn.setBackgroundResource(com.longse.theme.R.drawable.register_btn_bg2);
            registerBtn.setTextColor(getResColor(com.longse.theme.R.color.white));
        }
    }

    /**
     * Context.getColor exists from API 23; older devices use the Resources lookup.
     */
    private int getResColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(color);
        } else {
            return getResources().getColor(color);
        }
    }

    private void setProtocolText() {
        // The two spans open the service-terms and privacy pages in WebActivity.
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startServiceText(FastRegisterActivity.this);
            }
        };
        ClickableSpan privateSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startPrivateText(FastRegisterActivity.this);
            }
        };
        // Keys are positions in PROTOCOL_STRING_RESOURCE: 1 is user_agreement_show and 3 is
        // private_agreement_show, so only those two segments become links and 0 and 2 stay plain
        // text.
        Map<Integer, ClickableSpan> clickableSpanMap = new HashMap<>();
        clickableSpanMap.put(1, serviceSpan);
        clickableSpanMap.put(3, privateSpan);
        LinkTextViewUtils.linkText(protocolTitleTextView, PROTOCOL_STRING_RESOURCE, clickableSpanMap);
    }

    /**
     * 按照情况进行显示
     */
    private void showMode() {
        // Register mode shows the region row, its divider and the agreement row. Reset mode hides
        // all three and renames the title and the submit button. With mode 4, 4 & 2 = 0, so the
        // first branch is skipped and 4 & 4 = 4 selects the second.
        if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
            titleNameTextView.setText(R.string.register_texta);
            registerBtn.setText(R.string.register_btn);
            countryLl.setVisibility(View.VISIBLE);
            lineCountry.setVisibility(View.VISIBLE);
            protocolClickView.setVisibility(View.VISIBLE);

            String emailHit = getString(R.string.login_email_hint);
            enterAccountEditText.setHint(emailHit);
        } else if ((accountPasswordMode & FORGET_ACCOUNT_MODE) > 0) {

            titleNameTextView.setText(R.string.forgetpassword_title);
            registerBtn.setText(R.string.bind_complete);
            countryLl.setVisibility(View.GONE);
            lineCountry.setVisibility(View.GONE);
            protocolClickView.setVisibility(View.GONE);

            String hint = getString(R.string.login_email_forgot_password_hint);
            enterAccountEditText.setHint(hint);
        }
    }

    /**
     * Divider under the region row; showMode toggles it together with countryLl.
     */
    private View lineCountry;

//------------------------------------------与注册相关的内容----------------------------------------

    private void initCurrentCountry() {
        // Fetches the region list that LocateTask needs to map a position to a country; nothing is
        // done on failure, so the region stays unset until the user picks one.
        IoTSmart.getCountryList(new IoTSmart.ICountryListGetCallBack() {
            @Override
            public void onSucess(final List<IoTSmart.Country> countryList) {
                // The result is handled through MainHandler before any view is touched or a dialog
                // is shown.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null list shows a blocking message and location is never started.
                        if (null != countryList) {
                            String countryJsonString = JSON.toJSONString(countryList);
                            int totallength = countryJsonString.length() / 600;
                            for (int i = 0; i <= totallength; i++) {
                                if (i * 600 > countryJsonString.length()) {
                                    countryJsonString.length();
                                }
                            }
                            // The list drives everything after this: LocateTask creation and the
                            // permission request.
                            onCountryListLoaded(countryList);
                        } else {
                            showNoCancleMessageTips("Failed to load list data from remote", null);
                        }
                    }

                });

            }

            @Override
            public void onFail(final String source, final int code, final String yunMsg) {
            }
        });

    }



    /**
     * Builds a LocateTask for the list, then asks for location permission; startLocation builds
     * the task that is actually started.
     */
    private void onCountryListLoaded(List<IoTSmart.Country> countryList) {
        locateTask = new LocateTask(this, countryList, this);
        initLoacation(countryList);
    }

    /**
     * 初始化定位
     *
     * @param countryList
     */
    private void initLoacation(final List<IoTSmart.Country> countryList) {

        //申请定位权限
        this.countryList = countryList;

        // Requests coarse and fine location together. If both are already granted the callback
        // runs right away; otherwise the system dialog answers through onRequestPermissionsResult
        // with ACCESS_COARSE_LOCATION1.
        MyPermissionUtils.checkAndRequestMorePermissions(this, permissions, ACCESS_COARSE_LOCATION1, new MyPermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                // A granted permission still fails with the device location switch off, so the
                // user is reminded before locating starts.
                if(!LocationUtil.isLocationEnabled(FastRegisterActivity.this)){ //未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
                    LocationUtil.remindStartLocateService(FastRegisterActivity.this);
                }
                //app已经获取了权限，可以正常定位,启动连续定位
                startLocation(countryList);
            }
        });

    }

    /**
     * Asks LocationUtil for a location, then starts a fresh LocateTask that reports back through
     * this class's OnLocationListener methods. The task is stored in locateTask so finish can stop
     * it.
     */
    private void startLocation(List<IoTSmart.Country> countryList) {
        //打开定位
        LocationUtil.requestLocation(FastRegisterActivity.this);

        // A null list skips LocateTask, so onSuccessLocate never fires and the region must be
        // chosen by hand.
        if (null != countryList) {
            locateTask = new LocateTask(this, countryList, this);
            locateTask.startLocation();
        }
    }

    @Override
    public void onContinuedLocate(String successCountry) {
        LogUtils.d("onContinuedLocate: " + successCountry);
    }

    @Override
    public void onFailLocate() {
        LogUtils.d("onFailLocate: ");
    }

    @Override
    public void onSuccessLocate(IoTSmart.Country country) {
        LogUtils.d("onSuccessLocate: ");
        // A located country is used only while none is set, so a region from the Intent or the
        // picker is never replaced by a later location fix.
        if (this.country == null) {
            //设置国家后重新初始化SDK
            IoTSmart.setCountry(country, result -> SDKInitHelper.init(HSApplication.getInstance()));
            // Reads the country back from IoTSmart after setCountry instead of using the callback
            // argument. The SDK re-init runs in setCountry's completion callback.
            this.country = IoTSmart.getCountry();
            setCountryName(this.country);
        }
    }

    /**
     * 设置电话号码的国家代码
     *
     * @param accountEdit
     */
    private void setAccountCountPhoneNumber(String accountEdit) {
        // Decides whether the "+code" prefix fits the typed account. It fits only in register
        // mode, and only when the account is empty, under three characters and all digits (such as
        // "12"), or matches Patterns.PHONE. Text containing letters does not fit. The text is "+"
        // plus country.code, or a placeholder when no region is set. The last line then decides
        // the final visibility.
        if (accountPasswordMode == REGISTER_ACCOUNT_MODE) {
            if (TextUtils.isEmpty(accountEdit) || (accountEdit.length() < 3 && Pattern.compile("[0-9]*").matcher(accountEdit).matches()) || Patterns.PHONE.matcher(accountEdit).matches()) {
                countryPhoneNumber.setVisibility(View.VISIBLE);
                if (country != null) {
                    countryPhoneNumber.setText("+" + country.code);
                } else {
                    countryPhoneNumber.setText(R.string.unKnown_coutry_phone_number);
                }
            } else {
                countryPhoneNumber.setVisibility(View.GONE);
            }
        } else {
            countryPhoneNumber.setVisibility(View.GONE);
        }

        //国家代码始终隐藏
        countryPhoneNumber.setVisibility(View.GONE);
    }

    /**
     * 设置国家信息
     *
     * @param country
     */
    private void setCountryName(IoTSmart.Country country) {

        // Label format is areaName followed by "(+code)"; with no region it shows the default
        // prompt text.
        if (country != null) {
            countryNameTextView.setText(country.areaName + "(+" + country.code + ")");
        } else {
            String hitString = getString(R.string.register_location_default);
            countryNameTextView.setText(hitString);
        }

        int icon_id = 0;
        if (country != null) {
            // The flag is found by name as "flag_" plus the lowercased abbreviation, so an
            // abbreviation of "US" looks up flag_us.
            String countryAbb = country.domainAbbreviation.toLowerCase();
            // The "tw" abbreviation is looked up under the "cn" flag name.
            if ("tw".equals(countryAbb)) {
                countryAbb = "cn";
            }
            icon_id = ResourceUtils.getMipmapResourceIdByName(HSApplication.getInstance().getApplicationContext(), "flag_" + countryAbb);
        }
        // A resource id of 0 means no drawable was found, or no country was set, and the generic
        // unknown flag is shown.
        if (icon_id == 0) {
            countryIv.setImageResource(com.ai.addxbase.R.mipmap.flag_unkonw);
        } else {
            countryIv.setImageResource(icon_id);
        }
        // A region change changes the phone prefix and whether the buttons count as ready, so all
        // three are recomputed here.
        setAccountCountPhoneNumber(enterAccountEditText.getText().toString().trim());
        changeBtnStatus();
        setSendVerCodeStatus();
    }

    /**
     * Syncs the checkbox image with protocolStatus; call it after every change to that flag.
     */
    private void changeProtocolStatus() {
        protocolStatusImageView.setImageResource(protocolStatus ? com.longse.theme.R.mipmap.order_choosed : com.longse.theme.R.drawable.order_unchoosed);
    }

    private void toChooseCountry() {
        // The picker reports through a callback held in GlobalConfig, not an activity result, so
        // the callback is registered before the picker opens. onDestroy clears it.
        GlobalConfig.getInstance().setCountrySelectCallBack(new IoTSmart.ICountrySelectCallBack() {
            @Override
            public void onCountrySelect(IoTSmart.Country selectedCountry) {
                FastRegisterActivity.this.country = selectedCountry;
                FastRegisterActivity.this.setCountryName(selectedCountry);

                // After a pick, asks HSApplication to close any open CountryListActivity so the
                // user returns here.
                HSApplication.getInstance().destoryActivity(CountryListActivity.class);
            }
        });
        // Opens the picker; the selection arrives in the callback registered above.
        ChooseCountryActivity.start(this);
    }

    /**
     * 定位权限申请结果
     *
     * @param requestCode 请求编码
     * @param permissions 请求权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's location request is handled. Location is started after any result for
        // that code, and countryList must already have been set by initLoacation.
        if (requestCode == ACCESS_COARSE_LOCATION1) {
            if(!LocationUtil.isLocationEnabled(this)){
                LocationUtil.remindStartLocateService(this);
            }
            startLocation(countryList);

        }

    }




    @Override
    protected void onDestroy() {
        // Drops the picker callback so GlobalConfig stops holding this activity after it is
        // destroyed.
        GlobalConfig.getInstance().setCountrySelectCallBack(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // After the normal finish, stops the countdown handler and any running LocateTask.
        // Stopping location is wrapped in a try, so a failure there only logs and never aborts
        // closing.
        super.finish();
        if (handler != null) {
            handler.release();
        }
        try {
            if (locateTask != null) {
                locateTask.stopLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // Dispatches every click registered in setListener by view id. The back button has its own
        // listener and never reaches here.
        if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.country_ll || viewId == R.id.country_name) {
            toChooseCountry();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.delete_input_account) {
            enterAccountEditText.setText("");
            enterAccountEditText.requestFocus();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.delete_input_verfied_code) {
            verfiedCodeEditText.setText("");
            verfiedCodeEditText.requestFocus();
        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.view_input_first_password) {
            changePswShowMode();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.delete_input_first_password) {
            firstPswEditText.setText("");
            firstPswEditText.requestFocus();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.view_input_second_password) {
            changeSecondPswShowMode();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.delete_input_second_password) {
            secondPswEditText.setText("");
            secondPswEditText.requestFocus();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.send_code_btn) {
            sendCode();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.submit_register) {
            clickToRegister();

        } else if (viewId == com.fenlenia.lsapp.bitdogbro.R.id.protocol_action || viewId == com.fenlenia.lsapp.bitdogbro.R.id.protocol_status) {
            // The agreement row and its checkbox both toggle the same flag; clickToRegister reads
            // it in register mode.
            protocolStatus = !protocolStatus;
            changeProtocolStatus();

        }
    }

    /**
     * 改变验证密码框
     */
    private void changeSecondPswShowMode() {
        // Switches between visible text and masked dots; setSelection puts the caret back at the
        // end after the change.
        if (!verifyPasswordShowHide) {
            showSecondPswBtn.setSelected(true);
            secondPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            secondPswEditText.setSelection(secondPswEditText.getText().length());
        } else {
            showSecondPswBtn.setSelected(false);
            secondPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            secondPswEditText.setSelection(secondPswEditText.getText().length());
        }
        // The flag flips after the transformation is applied, so setSecondPswShowView picks the
        // icon for the new state.
        verifyPasswordShowHide = !verifyPasswordShowHide;
        setSecondPswShowView();
    }

    /**
     * 改变显示密码状态
     */
    private void changePswShowMode() {
        // Same toggle as the confirm field, but for the first password with its own flag and icon.
        if (!passwordShowHide) {
            showFirstPswBtn.setSelected(true);
            firstPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            firstPswEditText.setSelection(firstPswEditText.getText().length());
        } else {
            showFirstPswBtn.setSelected(false);
            firstPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            firstPswEditText.setSelection(firstPswEditText.getText().length());
        }
        passwordShowHide = !passwordShowHide;
        setPswShowView();
    }

    /**
     * 点击注册按钮
     */
    private void clickToRegister() {
        // Validates in a fixed order and stops at the first failure with its own message. Order:
        // account present, 6-character code, password present, confirmation present, both match,
        // length 8 to 64, then StringUtils.checkPsw. The mode-specific checks and the network call
        // come last. The fields are stored in account, captcha and password for the callbacks.
        try {
            account = enterAccountEditText.getText().toString().trim();
        } catch (Exception e) {
            account = "";
        }

        // An empty account returns with no message; the greyed button is the only hint.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        //验证码
        try {
            captcha = verfiedCodeEditText.getText().toString().trim();
        } catch (Exception e) {
            captcha = "";
        }

        // The code must be exactly 6 characters after trimming; any other length, such as 5 or 7,
        // shows the reset_password_tips message.
        if (TextUtils.isEmpty(captcha) || captcha.length() != 6) {
            showNoCancleMessageTips(R.string.reset_password_tips, null);
            return;
        }

        try {
            password = firstPswEditText.getText().toString().trim();
        } catch (Exception e) {
            password = "";
        }

        if (TextUtils.isEmpty(password)) {
            showNoCancleMessageTips(R.string.num_password, null);
            firstPswEditText.requestFocus();
            return;
        }

        String confirmPassword = secondPswEditText.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showNoCancleMessageTips(R.string.cf_login_password_hint, null);
            secondPswEditText.requestFocus();
            return;
        }

        // Compared after trimming both, so leading or trailing spaces never cause a mismatch.
        if (!password.equals(confirmPassword)) {
            showNoCancleMessageTips(R.string.cf_password_tips, null);
            return;
        }

        // Length is counted after trimming: "abcd1234" (8) passes this check, "abcd123" (7) fails.
        // The character rules are left to StringUtils.checkPsw.
        if (password.length() < 8 || password.length() > 64) {
            showNoCancleMessageTips(R.string.psw_short, null);
            return;
        }

        if (!StringUtils.checkPsw(password)) {
            showNoCancleMessageTips(R.string.psw_check, null);
            return;
        }

        // Register mode needs agreement consent and a region; reset mode needs the session id from
        // an earlier code send.
        if (accountPasswordMode == REGISTER_ACCOUNT_MODE) {
            // Offers a dialog whose confirm button ticks the agreement. It returns either way, so
            // the user must press submit again.
            if (!protocolStatus) {
                showMessageTips(R.string.login_textg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        protocolStatus = true;
                        changeProtocolStatus();
                    }
                }, null);
                return;
            }
            if (country != null) {
                showProgressDialog();
                // The password goes through MD5Util.getMD5Encoding rather than as raw text, and
                // the region is sent as its domainAbbreviation.
                OwnRequestControl.getInstance().requestRegister(account, MD5Util.getMD5Encoding(password), captcha, country.domainAbbreviation, registerCallback);
            } else {
                showNoSelectCountry();
            }
        } else if (accountPasswordMode == FORGET_ACCOUNT_MODE) {//重置密码
            // Without a session id from a successful reset-code send the request is not made, so a
            // code must be sent in this screen instance first.
            if (TextUtils.isEmpty(forgetSessionId)) {
                showNoCancleMessageTips(R.string.login_textj, null);
                return;
            }
            showProgressDialog();
            // Reset uses the same password encoding as register, plus the stored session id and
            // the typed code.
            OwnRequestControl.getInstance().requestResetPwd(account, MD5Util.getMD5Encoding(password), forgetSessionId, captcha, forgetCallback);
        }
    }

    /**
     * Blocking message whose button opens the country picker; used when a register or phone-code
     * request needs a region and none is set.
     */
    private void showNoSelectCountry() {
        showNoCancleMessageTips(R.string.location_password_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChooseCountry();
            }
        });
    }

    /**
     * Chooses the eye icon from the confirm field's flag; the first field has a matching method.
     */
    private void setSecondPswShowView() {
        showSecondPswBtn.setImageResource(verifyPasswordShowHide ? com.longse.theme.R.drawable.cilos : com.longse.theme.R.drawable.cilos_no);
    }

    private void setPswShowView() {
        showFirstPswBtn.setImageResource(passwordShowHide ? com.longse.theme.R.drawable.cilos : com.longse.theme.R.drawable.cilos_no);
    }

    /**
     * 点击发送验证码按钮
     */
    private void sendCode() {
        // While the countdown is above 0 a new code is refused and the message names the account
        // now typed in the field.
        if (currentCountDownSecond > 0) {
            showNoCancleMessageTips(getResources().getString(R.string.cannot_send_code) + enterAccountEditText.getText().toString().trim(), null);
            return;
        }

        try {
            account = enterAccountEditText.getText().toString().trim();
        } catch (Exception e) {
            account = "";
        }

        // An empty account does nothing.
        if (TextUtils.isEmpty(account)) {

        } else {//发送验证码
            boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(account).matches();
            boolean isPhone = Patterns.PHONE.matcher(account).matches();

            // China builds and reset mode accept an email or a phone number, and email is tried
            // first. Other builds registering accept email only. An account that matches
            // Patterns.PHONE but not EMAIL_ADDRESS gets login_texte there.
            if (AppLocaleUtil.isChinaVersion() || accountPasswordMode == FORGET_ACCOUNT_MODE) {
                if (isEmail || isPhone) {
                    if (isEmail) {
                        verifyEmail();
                    } else {
                        verifyPhone();
                    }

                } else {
                    showNoCancleMessageTips(R.string.login_texte, null);
                }
            } else {
                if (isEmail) {
                    verifyEmail();
                } else {
                    showNoCancleMessageTips(R.string.login_texte, null);
                }
            }

        }
    }

    private void verifyEmail() {
        showProgressDialog();
        // Register mode asks for a registration code; any other mode asks for a reset code. Both
        // answer through callback.
        if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
            OwnRequestControl.getInstance().sendRegisterCode(account, callback);
        } else {
            OwnRequestControl.getInstance().sendForgetCode(account, callback);
        }
    }

    private void verifyPhone() {

        // Registration by phone also sends the region's dialing code and needs a region. A reset
        // by phone sends the number alone.
        if ((accountPasswordMode & REGISTER_ACCOUNT_MODE) > 0) {
            if (country != null) {
                showProgressDialog();
                OwnRequestControl.getInstance().sendRegisterCode(account, country.code, callback);
            } else {
                showNoSelectCountry();
            }
        } else {
            showProgressDialog();
            OwnRequestControl.getInstance().sendForgetPhoneNumberCode(account, callback);
        }
    }

    /**
     * Shared response handler for every code send. On success it starts the countdown; on failure
     * it shows the server message, or a generic network error when that message is empty.
     */
    private NetCall callback = new NetCall() {
        @Override
        public void success(String body) {
            dismissProgressDialog();
            // Only reset responses carry the session id that clickToRegister later sends with
            // requestResetPwd. A body that is not JSON, or has no session_id, leaves the earlier
            // value as it was.
            if ((accountPasswordMode & FORGET_ACCOUNT_MODE) > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.has("session_id")) {
                        forgetSessionId = jsonObject.optString("session_id");
                    }
                } catch (Exception e) {

                }
            }
            // The toast and the countdown start go through runOnUiThread. A repeat start only
            // resets the count to 60 and adds no second tick chain.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsgToast(R.string.send_code_success);
                    handler.sendEmptyMsg(MSG_START_COUNT_DOWN);
                }
            });
        }

        @Override
        public void failed(final String error) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(error)) {
                        showNoCancleMessageTips(com.ai.addxbase.R.string.network_error, null);
                    } else {
                        showNoCancleMessageTips(error, null);
                    }
                }
            });
        }
    };


    /**
     * On success it confirms, closes the screen and posts a REGISTER_ACCOUNT success event
     * carrying the account. On failure the screen stays open with an error.
     */
    private NetCall registerCallback = new NetCall() {
        @Override
        public void success(String body) {
            // 注册成功
            dismissProgressDialog();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsgToast(R.string.reset_register_success);
                    // finish also stops the countdown handler and location. The event is posted
                    // right after, with the account captured when submit was pressed.
                    finish();
                    EventBus.getDefault().post(EventResult.getResult("REGISTER_ACCOUNT", EventResult.RESULT_SUCCESS, account));

                }
            });
        }

        @Override
        public void failed(final String error) {
            dismissProgressDialog();
            if (TextUtils.isEmpty(error)) {
                showNoCancleMessageTips(com.ai.addxbase.R.string.network_error, null);
            } else {
                showNoCancleMessageTips(error, null);
            }

        }
    };

    /**
     * Handles the password-reset result, in the same way as registerCallback.
     */
    private NetCall forgetCallback = new NetCall() {
        @Override
        public void success(String body) {
            // 重置密码成功
            dismissProgressDialog();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsgToast(com.ai.addxbase.R.string.reset_password_success);
                    finish();
                    // Reset success posts under the same REGISTER_ACCOUNT key as registration, so
                    // a listener cannot tell the two apart by key alone.
                    EventBus.getDefault().post(EventResult.getResult("REGISTER_ACCOUNT", EventResult.RESULT_SUCCESS, account));
                }
            });
        }

        @Override
        public void failed(final String error) {
            dismissProgressDialog();
            if (TextUtils.isEmpty(error)) {
                showNoCancleMessageTips(com.ai.addxbase.R.string.network_error, null);
            } else {
                showNoCancleMessageTips(error, null);
            }
        }
    };

    /**
     * 接受来自Task的发送消息
     *
     * @param tag
     * @param msg
     * @param obj
     * @param data
     */
    @Override
    public void receiveMessage(String tag, int msg, Object obj, Bundle data) {
        // Runs the countdown. Start sets the count to 60 and schedules one tick 1000 ms later.
        // Each tick with count above 0 lowers it by one, schedules the next tick and refreshes the
        // label. A tick at 0 sends stop, which resets to -1. From 60 the label reads 59, 58, down
        // to 1, then the send-code text once the count reaches 0.
        if (!TAG.equals(tag)) {
            return;
        }
        switch (msg) {
            // The label shows 60 at once. A tick is scheduled only if none is queued, so pressing
            // send again during a countdown restarts the count without doubling the tick rate.
            case MSG_START_COUNT_DOWN:
                currentCountDownSecond = totalCountDownSecond;
                // The hasMsg guard keeps at most one pending tick, so the count drops by one per
                // second.
                if (!handler.hasMsg(MSG_COUNTIUE_COUNT_DOWN)) {
                    handler.sendEmptyMsg(MSG_COUNTIUE_COUNT_DOWN, 1000);
                }
                setVerCodeBtnText();
                break;
            case MSG_COUNTIUE_COUNT_DOWN:
                // The count has reached 0, so stop is sent, unless one is already queued.
                if (currentCountDownSecond <= 0) {
                    //完成倒计时
                    if (!handler.hasMsg(MSG_STOP_COUNT_DOWN)) {
                        handler.sendEmptyMsg(MSG_STOP_COUNT_DOWN);
                    }
                } else {
                    //未完成
                    if (!handler.hasMsg(MSG_COUNTIUE_COUNT_DOWN)) {
                        // Lowers the count and reschedules in the same guarded step, so a skipped
                        // schedule also skips the decrement.
                        currentCountDownSecond--;
                        handler.sendEmptyMsg(MSG_COUNTIUE_COUNT_DOWN, 1000);
                    }
                    setVerCodeBtnText();
                }
                break;
            // -1 marks idle; sendCode accepts a new request from here on.
            case MSG_STOP_COUNT_DOWN:
                currentCountDownSecond = -1;
                setVerCodeBtnText();
                break;
        }
    }

    /**
     * 发送验证使用的文本
     */
    private void setVerCodeBtnText() {
        // Shows the remaining seconds followed by the show_seconds text while counting. At 0 or -1
        // it shows the plain send-code label.
        if (currentCountDownSecond > 0) {
            sendActionTextView.setText(currentCountDownSecond + getResources().getString(R.string.show_seconds));
        } else {
            sendActionTextView.setText(R.string.send_code);
        }

    }




}
