/*
 * Runs the sign-in screen. Account and password fields feed loginAction, which hashes the password
 * with MD5, sends it through OwnRequestControl and posts the outcome as an EventResult on
 * EventBus; onEventMainThread receives that on the main thread and trades the returned auth code
 * through LoginBusiness.authCodeLogin before opening MainActivity. Text watchers keep mAccount,
 * mPassword, the clear buttons and the login button's look in step with the fields. A PopupWindow
 * backed by HSLoginAdapter lists history accounts from mHistoryDisplayLists. Events arrive only
 * between the EventBus register in onCreate and the unregister in onDestroy.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.impl.OpenAccountUIServiceImpl;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.page.CountryListActivity;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.User;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.FastRegisterActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Register2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.LinkTextViewUtils;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.pop.ProcessDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
public class HSLoginActivity extends LoginActivity implements View.OnClickListener {

    /**
     * String resources for the register line; initView passes them to LinkTextViewUtils.linkText
     * along with a span map keyed by integer.
     */
    private static final int[] REGISTER_LINK = new int[]{
            R.string.login_textc,
            R.string.register_texta
    };

    /**
     * String resources for the agreement line; initView links them with a span map that has keys 1
     * and 3.
     */
    private static final int[] PROTOCOL_LINK = new int[]{
            R.string.login_textb,
            R.string.user_agreement,
            R.string.register_textc,
            R.string.private_agreement
    };

    private EditText mAccountET ;
    private EditText mPasswordET ;

    private PopupWindow mPopupWindow ;

    private ImageView btn_gmail ;

    private TextView mRegisterTx;
    private TextView mPasswordForgetTx;
    private TextView mUserAgreementTx;
    private TextView mPrivateAgreementTx;
    private TextView loginActionTextView;

    private FrameLayout mLoginBtn;
    private ImageView mAccountShowBtn;
    private ImageView mPasswordShowBtn;
    private ImageView mPasswordClearBtn;
    private ImageView mAccountClearBtn;

    private FrameLayout mLayout ;

    /**
     * mHistorySpLists is the full history source and mHistoryDisplayLists is what the popup shows;
     * HSLoginAdapter reads the display list live, so any change to it needs notifyDataSetChanged
     * or a new popup.
     */
    private List<User> mHistorySpLists = new ArrayList<>();
    private List<User> mHistoryDisplayLists = new ArrayList<>();
    private List<User> mTempLists = new ArrayList<>();

    private User user = new User();

    /**
     * pwVisibility records whether the password is shown as plain text. acVisibility records
     * whether the history popup counts as open, and accountShowAction relies on it to choose
     * between dismiss and show.
     */
    private boolean pwVisibility = false;
    private boolean acVisibility = false;

    //用来判断登陆界面是否显示的
    private boolean mShowing = false ;
    /**
     * Copies of the field text, refreshed by the watchers and again in loginAction;
     * createLoginTask reads these rather than its own arguments.
     */
    private String mAccount = "";
    private String mPassword = "";

    private Dialog mProdialog;


    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,HSLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        initView();

        //之前已经登陆过了，直接跳转主页
        if(LoginBusiness.isLogin()){
           // When a session already exists, the screen is skipped: MainActivity opens and this
           // activity finishes, although initView has already run.
           MainActivity.start(this);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 with result 202 starts the OAuth login. Results for request 9001 go to
        // OauthService.authorizeCallback so the SDK can finish the flow it began; the service can
        // be null, so it is checked first.
        if (requestCode == 200 && resultCode == 202) {
            googleLoginAuth();
        } else if (requestCode == 9001) {
            OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
            if (oauthService != null) {
                oauthService.authorizeCallback(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mShowing is true only while the activity is resumed.
        mShowing = true ;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShowing = false ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so EventBus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        mLoginBtn = (FrameLayout) findViewById(R.id.login_btn);
        mPasswordForgetTx= (TextView) findViewById(R.id.reset_password);
        mRegisterTx = (TextView) findViewById(R.id.register_tx);
        mAccountShowBtn = (ImageView) findViewById(R.id.accountShow_btn);
        mAccountClearBtn = (ImageView) findViewById(R.id.accountClear_btn);
        mPasswordClearBtn = (ImageView) findViewById(R.id.passwordClear_btn);
        mPasswordShowBtn = (ImageView) findViewById(R.id.passwordShow_btn);
        mAccountET=findViewById(R.id.account);
        mPasswordET=findViewById(R.id.password);
        mLayout= findViewById(R.id.login_layout);
        btn_gmail = findViewById(R.id.btn_gmail);
        mUserAgreementTx= findViewById(R.id.user_protocol);
        mPrivateAgreementTx= findViewById(R.id.private_protocol);
        loginActionTextView= findViewById(R.id.login_btn_text);

        btn_gmail.setOnClickListener(this);
        /**
         * 登录按钮
         */
        mLoginBtn.setOnClickListener(this);
        /**
         * 账号 密码修改
         */
        mPasswordForgetTx.setOnClickListener(this);
        // The register action is reached through the clickable span built below; onClick's switch
        // has no case for this id.
        mRegisterTx.setOnClickListener(this);
        /**
         * 清除账号
         */
        mAccountClearBtn.setOnClickListener(this);
        /**
         * 显示历史账号记录
         */
        mAccountShowBtn.setOnClickListener(this);
        /**
         * 显示密码ICON
         */
        mPasswordShowBtn.setOnClickListener(this);
        /**
         * 清除密码
         */
        mPasswordClearBtn.setOnClickListener(this);
        mUserAgreementTx.setOnClickListener(this);
        mPrivateAgreementTx.setOnClickListener(this);

        // The span under key 1 calls registerAction; linkText attaches it to the text built from
        // REGISTER_LINK.
        Map<Integer, ClickableSpan> builderMap=new HashMap<>();
        builderMap.put(1,new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                registerAction();
            }
        });
        /**
         * 立即注册的超链接
         */
        LinkTextViewUtils.linkText(mRegisterTx,REGISTER_LINK,builderMap);
        Map<Integer, ClickableSpan> protocolMap=new HashMap<>();
        protocolMap.put(1,new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        });
        protocolMap.put(3,new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        });
        LinkTextViewUtils.linkText(findViewById(R.id.protocol),PROTOCOL_LINK,protocolMap);
        // Both fields reject typed spaces; see setEditTextInhibitInputSpace.
        setEditTextInhibitInputSpace(mAccountET);
        setEditTextInhibitInputSpace(mPasswordET);
        editTextChangedListener(mAccountET,mPasswordET);
        // One progress dialog is created and reused for every login attempt; touches outside it do
        // not close it.
        mProdialog = new ProcessDialog(this);
        mProdialog.setCanceledOnTouchOutside(false);

    }

    /**
     * The isShowing checks make repeated calls harmless: two calls to show display the dialog
     * once, and dismissing a hidden dialog does nothing.
     */
    public void showProgressDialog() {
        if (null != mProdialog && !mProdialog.isShowing()) {
            mProdialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (null != mProdialog && mProdialog.isShowing()) {
            mProdialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case fall through to default and do nothing.
        switch (v.getId()){
            case R.id.login_btn:
                loginAction(v);
                break;
            case R.id.reset_password:
                PasswordForgetAction();
                break;
            case R.id.accountShow_btn:
                accountShowAction();
                break;
            case R.id.passwordShow_btn:
                passwordShowAction();
                break;
            case R.id.accountClear_btn:
                accountClearAction();
                break;
            case R.id.passwordClear_btn:
                passwordClearAction();
                break;
            default:
                break;
        }
    }

    /**
     * Asks OauthService to run a provider login with code 32. On success it logs the authorization
     * code and opens MainActivity without finishing this screen; on failure it toasts the code and
     * message. Any exception thrown while starting, including one from a null service, is logged
     * and swallowed.
     */
    private void googleLoginAuth() {
        OauthService  oauthService = OpenAccountSDK.getService(OauthService.class);
        try {
            oauthService.oauth(this, 32, new LoginCallback() {

                @Override
                public void onSuccess(OpenAccountSession session) {
                    Log.e("google auth", "success: " + session.getAuthorizationCode());
                    MainActivity.start(HSLoginActivity.this);
                }

                @Override
                public void onFailure(int code, String message) {
                    Log.e("google auth", "onFailure: " + message);
                    Toast.makeText(HSLoginActivity.this, "oauth code = " + code + " message = " + message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.e("google auth", "onFailure: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and later this uses Context.getColor; older versions fall back to the deprecated
     * Resources.getColor. Both resolve the same color int.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @SuppressWarnings("deprecation")
    private int getResColor(int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(color);
        } else {
            return getResources().getColor(color);
        }
    }
    /**
     * 监听编辑框的改变 动态显示清除按钮
     */
    private void editTextChangedListener(final EditText mAccountET, final EditText mPasswordET){
        mAccountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty account shows the clear button and switches the login button to the
                // active background with white text. An empty account hides the button, resets
                // acVisibility and restores the grey style. The button's look follows only this
                // field, not the password.
                mAccount = mAccountET.getText().toString();
                if(mAccount.length()>0){
                    if (mAccountClearBtn.getVisibility() == View.GONE){
                        mAccountClearBtn.setVisibility(View.VISIBLE);
                    }
                    loginActionTextView.setBackgroundResource(R.drawable.register_btn_bg2);
                    loginActionTextView.setTextColor(getResColor(R.color.white));
                }else{
                    mAccountClearBtn.setVisibility(View.GONE);
                    acVisibility = false;
                    loginActionTextView.setBackgroundResource(R.drawable.register_btn_bg);
                    loginActionTextView.setTextColor(getResColor(R.color.color_888DA0));
                }
            }
        });

        mPasswordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password watcher does its work in onTextChanged, so the clear button and
                // mPassword update on every edit.
                if (mPasswordET.getText().length() >0){
                    mPasswordClearBtn.setVisibility(View.VISIBLE);
                }else{
                    mPasswordClearBtn.setVisibility(View.GONE);
                }
                mPassword = mPasswordET.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    //查询历史登录账号，匹配到就把用户信息显示到ListView中
    private void checkAccount(String account){
        // Matching is a case-sensitive prefix test. With history names "anna" and "bob" and input
        // "an", only "anna" is added. An empty input matches every name, because startsWith("") is
        // always true.
        mHistoryDisplayLists.clear();
        if(mHistorySpLists != null && mHistorySpLists.size() > 0){
            /**
             * 匹配的规则是以输入的账号作为前缀去匹配
             */
            for(int i = 0 ;i < mHistorySpLists.size();i++){
                if(mHistorySpLists.get(i).getName().startsWith(account)){
                    mHistoryDisplayLists.add(mHistorySpLists.get(i));
                    showPopupWindow();
                    acVisibility = true;
                }else{
                    acVisibility = false;
                }
            }
        }else{
            acVisibility = false;
        }
    }



    /**
     * 登录操作
     * @param v
     */
    private void loginAction(View v) {
        // Reads the fields again, then stops with a toast if the account is empty, or else if the
        // password is empty.
        mAccount = mAccountET.getText().toString();
        mPassword = mPasswordET.getText().toString();
        if (TextUtils.isEmpty(mAccount)) {
            Toast.makeText(this, getString(R.string.login_email_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, getString(R.string.login_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until onEventMainThread dismisses it on error, login success or
        // login failure.
        showProgressDialog();
        // The login's auth code comes back as the event that onEventMainThread handles.
        String loginKey = "https://api.service.example/consumer/account/login";
        // Only the MD5 of the password is sent. A null result posts an error event carrying msg;
        // otherwise a success event carries result.code, which onEventMainThread uses as the auth
        // code. loginKey must equal the case label there, or the event is ignored.
        OwnRequestControl.getInstance().requestLogin(mAccount, MD5Util.getMD5Encoding(mPassword), (result, msg) ->
                EventBus.getDefault().post(result == null ? EventResult.getResult(loginKey, EventResult.RESULT_ERROR, msg)
                        : EventResult.getResult(loginKey, EventResult.RESULT_SUCCESS, result.code)));
    }

    @Override
    public void login(View v, final String region, String userName, String password) {
        // createLoginTask returns null while either field is empty, so nothing runs.
        LoginTask loginTask = createLoginTask(region, userName, password);
        if (loginTask != null) {
            loginTask.execute();
        }
    }


    @Override
    protected LoginTask createLoginTask(final String region, final String userName, final String password) {
        if(mAccount == null || mAccount.length() <= 0){
            return null;
        }
        if(mPassword == null || mPassword.length() <= 0){
            return null;
        }
        // The account and password come from this screen's state, while region, userName and
        // password are passed through unchanged.
        return new LoginTask(this, mAccount, mPassword,region,userName, password);
    }

    /**
     * 注册页面跳转
     */
    private void registerAction() {
        // A country with a non-empty isoCode opens Register2Activity; otherwise the toast goes
        // through runOnUiThread so it shows on the main thread whatever thread calls this
        // callback. In both cases the country list activity is closed afterwards.
        IoTSmart.showCountryList(country -> {
            if (null != country && !TextUtils.isEmpty(country.isoCode)) {
                Register2Activity.start(this, country);
            } else {
                runOnUiThread(() -> Toast.makeText(HSLoginActivity.this, R.string.location_password_tips, Toast.LENGTH_LONG).show());
            }
            HSApplication.getInstance().destoryActivity(CountryListActivity.class);//关闭国家地区列表
        });
    }


    /**
     * 修改忘记密码
     */
    private void PasswordForgetAction(){
        FastRegisterActivity.startForget(this);
    }

    /**
     * 显示历史账号
     */
    private void accountShowAction(){
        // Fills the display list with the full history, then toggles. The dismiss branch expects
        // mPopupWindow to have been created by an earlier showPopupWindow.
        mHistoryDisplayLists.clear();

        mHistoryDisplayLists.addAll(mHistorySpLists);
        if(acVisibility){
            mPopupWindow.dismiss();
            acVisibility = false;
        }else {
            showPopupWindow();
            acVisibility =true;
        }
    }

    /**
     * 清楚账号
     */
    private void accountClearAction(){
        mAccountET.setText("");
    }


    /**
     * 显示隐藏密码
     */
    private void passwordShowAction(){
        // HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
        // masks it. After each swap the cursor is moved back to the end of the text.
        if(!pwVisibility){
            mPasswordShowBtn.setSelected(true);
            pwVisibility = true;
            mPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPasswordET.setSelection(mPasswordET.getText().length());
        }else{
            mPasswordShowBtn.setSelected(false);
            pwVisibility = false;
            mPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPasswordET.setSelection(mPasswordET.getText().length());
        }
    }

    /**
     * 清除密码
     */
    private void passwordClearAction(){
        mPasswordET.setText("");
    }


    private static void setEditTextInhibitInputSpace(EditText editText){
        InputFilter filter = new InputFilter() {
            //返回null表示接收输入的字符,返回空字符串表示不接受输入的字符,replacement表示替换的字符
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only input that is exactly one space is dropped. A paste such as "a b" is longer
                // than one character, so it passes through unchanged.
                if (" ".equals(source.toString())){
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters set on the field before, including any from the layout.
        editText.setFilters(new InputFilter[]{filter});
    }



    /**
     * 显示LiseView
     */
    private void showPopupWindow(){
        //实例化一个ListView
        ListView listView = new ListView(HSLoginActivity.this);
        // A new ListView and PopupWindow are built on every call, and mPopupWindow then points to
        // the newest one.
        listView.setAdapter(new HSLoginAdapter());
        //去掉item之间的线
        listView.setDividerHeight(0);

        //实例化一个mPopupWindow
        mPopupWindow = new PopupWindow(listView);
        //控制mPopupWindow的宽度
        mPopupWindow.setWidth(mLayout.getWidth());
        // The height allows 95 px per row, capped at 460: 3 rows give 285, and 5 rows give 475,
        // capped to 460. With an empty list the height keeps the PopupWindow(View) default of 0.
        if(mHistoryDisplayLists != null && mHistoryDisplayLists.size() >0){
            if (mHistoryDisplayLists.size() * 95 > 460){
                mPopupWindow.setHeight(460);
            }else{
                mPopupWindow.setHeight(mHistoryDisplayLists.size() * 95);
            }
        }

        //这里是mPopupWindow背景颜色的设置
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xfff5f5f5));
        //设置点击事件外边可以关闭mPopupWindow
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(mLayout);
        //如果想点击LisView就让它消失话加入下面这句就行
        mPopupWindow.setFocusable(true);
        /**
         * Item点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the chosen name in the account field, moves the cursor to the end and
                // closes the popup.
                if (mHistoryDisplayLists != null && mHistoryDisplayLists.size() >0 ){
                    mAccountET.setText(mHistoryDisplayLists.get(position).getName());
                    mAccountET.setSelection(mAccountET.getText().length());
                    mPopupWindow.dismiss();
                    acVisibility = false;
                }
            }
        });
    }

    @Override
    protected LoginCallback getLoginCallback() {
        // When the parent has no callback, one is stored in the SDK's static _loginCallback and
        // returned. Its success opens MainActivity and its failure does nothing.
        if (null == super.getLoginCallback()) {


            OpenAccountUIServiceImpl._loginCallback = new LoginCallback() {
                @Override
                public void onSuccess(OpenAccountSession session) {
                    MainActivity.start(HSLoginActivity.this);
                }

                @Override
                public void onFailure(int code, String message) {

                }
            };

            return OpenAccountUIServiceImpl._loginCallback;

        }else{

            return super.getLoginCallback();

        }
    }

    /**
     * Caches the row views through setTag, so recycled rows skip findViewById.
     */
    class ViewHolder{
        TextView mTextView;
        ImageButton mImageButton;
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. An error event dismisses
     * the dialog and toasts its message, or the network_error string when there is none. A success
     * event is routed by request URL, and only the login URL is handled.
     */
    public void onEventMainThread(EventResult result) {
        LogUtils.d("EventResult == " + result);
        if (result.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            ToastUtils.toast(this, result.getObject() == null ? getString(R.string.network_error) : (String) result.getObject());
            return;
        }
        switch (result.getRequestUrl()) {
            // 登录
            case "https://api.service.example/consumer/account/login":
                // The event object is the auth code string from loginAction. Success closes this
                // screen after opening MainActivity; failure toasts the SDK error, or the default
                // text when the error is empty.
                LoginBusiness.authCodeLogin((String) result.getObject(), new ILoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        dismissProgressDialog();
                        MainActivity.start(HSLoginActivity.this);
                        finish();
                    }
                    @Override
                    public void onLoginFailed(int code, String error) {
                        dismissProgressDialog();
                        Log.d("Login == ","code: "+code+", str: "+error);
                        Toast.makeText(HSLoginActivity.this, TextUtils.isEmpty(error) ? getString(R.string.login_failed_tips) : error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Reads mHistoryDisplayLists directly, so the count and rows always match that list's current
     * contents.
     */
    private class HSLoginAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return  mHistoryDisplayLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryDisplayLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given; reused rows already carry a
            // ViewHolder tag.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();

                View view = View.inflate(parent.getContext(), R.layout.activity_item_popup, null);

                viewHolder.mTextView = (TextView) view.findViewById(R.id.tv_center);
                viewHolder.mImageButton = (ImageButton) view.findViewById(R.id.ib_delete);

                view.setTag(viewHolder);
                convertView = view;
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.mTextView.setText(mHistoryDisplayLists.get(position).getName());

            // The delete button removes that row's user. mTempLists then refers to the same list
            // object, not a copy. The rows refresh, and the popup closes once the list is empty.
            viewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //把用户单击的历史记录从List集合中删除
                    mHistoryDisplayLists.remove(mHistoryDisplayLists.get(position));
                    mTempLists = mHistoryDisplayLists;
                    notifyDataSetChanged();
                    if(mHistoryDisplayLists.size()==0){
                        mPopupWindow.dismiss();
                        acVisibility = false;
                    }
                }
            });

            return convertView;
        }
    }

}
