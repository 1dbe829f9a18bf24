/*
 * Lets the user change an NVR device user's password. The device and user records arrive as
 * serializable intent extras, and three text fields collect the old, new and confirmation
 * passwords. Text watchers show or hide each field's show and clear icons as the field becomes
 * non-empty or empty, and onClick toggles a field's input type or empties it. The title bar's
 * right-hand save text calls SubmitPwdChange, which checks the trimmed inputs and writes them into
 * the DeviceUserInfo. It then sends that record through the controller for the device's iotId,
 * with a progress dialog shown until a callback closes it.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.DeviceUserInfo;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import org.json.JSONException;

/**
*<p><b>描述： </b>nvr用户密码修改</nofollow></br>
 */
public class NVRChangePasswordActivity extends BaseActivity implements View.OnClickListener {

  private TitleView mNvrUserEditTitle;
  private EditText changepwdOldEt, changepwdNewEt, changepwdComfirmEt;
  private ImageView pwdShow, oldClear, newShow, newClear, comfirmShow, comfirmClear;
  /**
   * Holds copies of the field text taken on each save attempt, replaced by their trimmed form;
   * every run of SubmitPwdChange overwrites them.
   */
  private String oldPwdStr;
  private String newPwdStr;
  private String comfirmPwdStr;
  /**
   * Both fields are set from the intent in intitData, and SubmitPwdChange dereferences both when
   * it builds the request.
   */
  private HomeBean.DeviceBean mDeviceBean;
  private DeviceUserInfo deviceUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_changepwd);
        initView();
        // If intitData calls finish(), onCreate still goes on to inputListen, because finish()
        // only schedules the activity to close.
        intitData();
        inputListen();
    }
//输入监听
private String changepwdOrTxt = "";

    private void inputListen() {
        changepwdOldEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                changepwdOrTxt = s.toString();
                LogUtils.d("addTextChangedListener beforeTextChanged=>" + changepwdOrTxt.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the length after the edit. Typing the first character shows
                // both icons and deleting the last one hides them, so the icons appear only while
                // there is text to reveal or clear.
                if (s.length() > 0) {
                    oldClear.setVisibility(View.VISIBLE);
                    pwdShow.setVisibility(View.VISIBLE);
                } else {
                    oldClear.setVisibility(View.GONE);
                    pwdShow.setVisibility(View.GONE);
                }
                LogUtils.d("addTextChangedListener onTextChanged=>" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        changepwdNewEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                changepwdOrTxt = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    newShow.setVisibility(View.VISIBLE);
                    newClear.setVisibility(View.VISIBLE);

                } else {
                    newShow.setVisibility(View.GONE);
                    newClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        changepwdComfirmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                changepwdOrTxt = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    comfirmShow.setVisibility(View.VISIBLE);
                    comfirmClear.setVisibility(View.VISIBLE);
                } else {
                    comfirmShow.setVisibility(View.GONE);
                    comfirmClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //内容初始化
    private void intitData() {
        Intent intent = getIntent();
        // The keys intent_device_bean and intent_device_user must match those the caller used. A
        // missing extra gives null and closes the screen, while an extra of another type fails the
        // cast.
        mDeviceBean = (HomeBean.DeviceBean) intent.getSerializableExtra("intent_device_bean");
        deviceUserInfo = (DeviceUserInfo) intent.getSerializableExtra("intent_device_user");
        if (mDeviceBean == null || deviceUserInfo == null) {
            finish();
        }
    }

    //界面初始化
    private void initView() {
      mNvrUserEditTitle = findViewById(R.id.nvr_changepwd_title);
      mNvrUserEditTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.setting_nvr_changeuser_pwd));
        // The title bar's right-hand text serves as the save button: it is coloured red, given the
        // save string and wired to SubmitPwdChange below.
        mNvrUserEditTitle.setRightTextColor(com.hs.smart.a4xlib.R.color.color_red);
        mNvrUserEditTitle.setTitleRightText(com.ai.addxbase.R.string.save);
        changepwdOldEt = findViewById(R.id.changepwd_old);
        changepwdNewEt = findViewById(R.id.changepwd_new);
        changepwdComfirmEt = findViewById(R.id.changepwd_comfirm);

        pwdShow = findViewById(R.id.pwd_show);
        oldClear = findViewById(R.id.old_clear);
        pwdShow.setOnClickListener(this);
        oldClear.setOnClickListener(this);

        newShow = findViewById(R.id.new_show);
        newClear = findViewById(R.id.new_clear);
        newShow.setOnClickListener(this);
        newClear.setOnClickListener(this);

        comfirmShow = findViewById(R.id.comfirm_show);
        comfirmClear = findViewById(R.id.comfirm_clear);
        comfirmShow.setOnClickListener(this);
        comfirmClear.setOnClickListener(this);

        mNvrUserEditTitle.setLeftButtonOnClickListener(view -> finish());
        setStatusBarTextColor(true);
        //提交修改
        mNvrUserEditTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交
                SubmitPwdChange();
            }
        });
    }

    //提交修改密码
    private void SubmitPwdChange() {
        //获取用户输入的密码
        oldPwdStr = changepwdOldEt.getText().toString();//输入的旧密码
        newPwdStr = changepwdNewEt.getText().toString();//输入的新密码
        comfirmPwdStr = changepwdComfirmEt.getText().toString();//确认新密码

        //密码不能为空
        oldPwdStr = oldPwdStr.trim();
        if (TextUtils.isEmpty(oldPwdStr)) {
            ToastUtils.showToast(this, getString(com.hs.smart.a4xlib.R.string.submit_pwd_tips_not_empty), Toast.LENGTH_LONG);
            return;
        }
        newPwdStr = newPwdStr.trim();
        if (TextUtils.isEmpty(newPwdStr)) {
            ToastUtils.showToast(this, getString(com.hs.smart.a4xlib.R.string.login_password_tips), Toast.LENGTH_LONG);
            return;
        }
        comfirmPwdStr = comfirmPwdStr.trim();
        if (TextUtils.isEmpty(comfirmPwdStr)) {
            ToastUtils.showToast(this, getString(com.hs.smart.a4xlib.R.string.pwd_confirm), Toast.LENGTH_LONG);
            return;
        }
        //密码和确认密码不相等
        if (!newPwdStr.equals(comfirmPwdStr)) {
            ToastUtils.showToast(this, getString(com.hs.smart.a4xlib.R.string.submit_pwd_tips_not_same), Toast.LENGTH_SHORT);
            return;
        }
        int passwordLen = newPwdStr.length();
        if (passwordLen < 1) {
            ToastUtils.showToast(this, getString(com.hs.smart.a4xlib.R.string.login_password_tips), Toast.LENGTH_LONG);
            return;
        }
        // The dialog is shown only after every check passes, and each callback dismisses it before
        // showing its toast.
        showProgressDialog();
        // The DeviceUserInfo received from the intent is changed in place with the old and new
        // passwords, then handed to the request.
        deviceUserInfo.setOldPassword(oldPwdStr);
        deviceUserInfo.setPassword(newPwdStr);
        // Each submission gets a newly generated request number, and the controller is looked up
        // by the device's iotId.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).setChangeDeviceUserPwd(NVRSettingRequestManager.INSTANCE.generateRequestNo(),
                deviceUserInfo,
                 new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String response) throws JSONException {
                dismissProgressDialog();
                //设置成功
                ToastUtils.showToast(NVRChangePasswordActivity.this, getString(com.hs.smart.a4xlib.R.string.submit_pwd_submit_success), Toast.LENGTH_LONG);
                finish();
            }

            @Override
            public void onFailed(String localizedMsg) {
                dismissProgressDialog();
                // A null or empty failure message falls back to the old-password-error text; any
                // other message from the request layer is shown as given.
                if (localizedMsg == null || localizedMsg.equals("")) {
                    ToastUtils.showToast(NVRChangePasswordActivity.this, getString(com.hs.smart.a4xlib.R.string.old_pwd_error), Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(NVRChangePasswordActivity.this, localizedMsg, Toast.LENGTH_LONG);
                }

            }
        });

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_show:
                // The toggle compares against the bare password-variation value. When the input
                // type equals it, the field switches to text class plus password variation;
                // otherwise it switches back to the bare value, so repeated taps alternate between
                // the two types.
                if (changepwdOldEt.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    changepwdOldEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Setting the selection to the text length keeps the caret at the end after
                    // the input type is replaced.
                    changepwdOldEt.setSelection(changepwdOldEt.getText().length());
                } else {
                    changepwdOldEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    changepwdOldEt.setSelection(changepwdOldEt.getText().length());
                }
                break;
            case R.id.old_clear:
                // Setting the text to empty fires this field's watcher, which then hides its show
                // and clear icons.
                changepwdOldEt.setText("");
                break;

            case R.id.new_show:
                // This is the same two-state toggle as for the old-password field, applied to the
                // new-password field.
                if (changepwdNewEt.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    changepwdNewEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    changepwdNewEt.setSelection(changepwdNewEt.getText().length());
                } else {
                    changepwdNewEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    changepwdNewEt.setSelection(changepwdNewEt.getText().length());
                }
                break;
            case R.id.new_clear:
                changepwdNewEt.setText("");
                break;
            case R.id.comfirm_show:
                // This is the same two-state toggle, applied to the confirmation field.
                if (changepwdComfirmEt.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    changepwdComfirmEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    changepwdComfirmEt.setSelection(changepwdComfirmEt.getText().length());
                } else {
                    changepwdComfirmEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    changepwdComfirmEt.setSelection(changepwdComfirmEt.getText().length());
                }
                break;
            case R.id.comfirm_clear:
                changepwdComfirmEt.setText("");
                break;
        }
    }
}
