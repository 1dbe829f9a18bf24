/*
 * Lets the user view and replace the security question and answer stored on an NVR. On creation it
 * reads the device bean from the intent, fetches the current pair through the NVR setting
 * controller and fills both fields from the parsed JSON reply. Text watchers on the two fields
 * toggle each clear icon, tint the title's save text while both fields hold text, and trim input
 * that goes over a byte limit. Tapping save with both trimmed fields non-empty shows a progress
 * dialog and sends the new pair, and the page closes on success.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.bean.NVRQuestionBean;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.google.gson.Gson;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.view.TitleView;

import org.json.JSONException;

public class NVRSecurityQuestionActivity extends BaseActivity {

    private TitleView mTitleView;
    private EditText questionEt;
    private EditText answerEt;
    private ImageView removeQuestion;
    private ImageView removeAnswer;
    private HomeBean.DeviceBean mDeviceBean;
    /**
     * Holds the parsed reply of the fetch; submit replaces it with a fresh bean that carries only
     * the new question and answer.
     */
    private NVRQuestionBean nvrQuestionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_security_question);
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setRightTextVisibility(View.VISIBLE);
        mTitleView.setTitleRightText(com.ai.addxbase.R.string.save);

        // Save text starts in the dimmed colour; the watchers switch it to the full colour only
        // while both fields have text.
        mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color_33);
        mTitleView.setTitle(getString(com.hs.smart.a4xlib.R.string.security_question));
        questionEt = findViewById(R.id.question_et);
        answerEt = findViewById(R.id.answer_et);
        removeQuestion = findViewById(R.id.remove_question);
        removeAnswer = findViewById(R.id.remove_answer);
        mTitleView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the device bean there is no iotId to address the NVR, so the page closes; the
        // return also skips attaching every watcher and click listener below.
        mDeviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("intent_device_bean");
        if (mDeviceBean == null) {
            finish();
            return;
        }
        // The fetch is asynchronous, so text typed before it returns is overwritten by the stored
        // values when a successful reply arrives.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId).getNVRSecurityQuestion(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<String>() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // Gson maps the reply's JSON onto the bean; a null result leaves both fields as
                // they are.
                nvrQuestionBean = new Gson().fromJson(response, NVRQuestionBean.class);
                if (nvrQuestionBean != null) {
                    questionEt.setText(nvrQuestionBean.getCurrentProblem());
                    answerEt.setText(nvrQuestionBean.getCurrentAnswer());
                }
            }

            @Override
            public void onFailed(String error) {
                // A failed fetch is only logged, so the fields stay empty and the user can still
                // enter a new pair.
                Log.d("getQuestionError", error);
            }
        });
        questionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself rather than the callback's sequence and trims it, so
                // whitespace-only input keeps the clear icon hidden; for example, two spaces give
                // length 0 and GONE.
                String str = questionEt.getText().toString().trim();
                if (str.length() > 0) {
                    removeQuestion.setVisibility(View.VISIBLE);
                } else {
                    removeQuestion.setVisibility(View.GONE);
                }
                // The answer watcher runs a matching check, so the save colour follows whichever
                // field changed last.
                if (str.length() > 0 && answerEt.getText().toString().length() > 0) {
                    mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color);
                } else {
                    mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color_33);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().trim();
                try {
                    // The limit is 63 bytes of trimmed text in the platform default charset, so
                    // multi-byte characters count for more. Only one character, the one before
                    // the cursor, is removed per pass. The deletion changes the Editable, which
                    // runs this callback again
                    // until the text fits. For example, 22 three-byte characters make 66 bytes and
                    // are cut to 21 characters (63 bytes).
                    if (str.getBytes().length > 63) {
                        int end = questionEt.getSelectionEnd();
                        // A cursor at position 0, or past the end of the text, falls back to the
                        // end so that the last character is removed; for example, with the cursor
                        // at 0 in a 66-byte text the final character goes first.
                        if (end <= 0 || end > editable.length()) end = editable.length();
                        editable.delete(end - 1, end);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answerEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same clear-icon and save-colour logic as the question watcher, with the roles of
                // the two fields swapped.
                String str = answerEt.getText().toString().trim();
                if (str.length() > 0) {
                    removeAnswer.setVisibility(View.VISIBLE);
                } else {
                    removeAnswer.setVisibility(View.GONE);
                }

                if (str.length() > 0 && questionEt.getText().toString().length() > 0) {
                    mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color);
                } else {
                    mTitleView.setRightTextColor(com.longse.theme.R.color.app_main_color_33);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().trim();
                try {
                    // Applies the same 63-byte limit as the question field, removing one character
                    // per pass until the trimmed answer fits.
                    if (str.getBytes().length > 63) {
                        int end = answerEt.getSelectionEnd();
                        if (end <= 0 || end > editable.length()) end = editable.length();
                        editable.delete(end - 1, end);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        removeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(questionEt.getText().toString())) {
                    // Setting empty text fires the watcher above, which hides this icon and dims
                    // the save text.
                    questionEt.setText(null);
                }
            }
        });
        removeAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(answerEt.getText().toString())) {
                    answerEt.setText(null);
                }
            }
        });
        mTitleView.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dimmed colour is only a cue; this check is what blocks saving when either
                // trimmed field is empty, and the progress dialog is shown before submit starts
                // the request.
                if (!TextUtils.isEmpty(questionEt.getText().toString().trim()) && !TextUtils.isEmpty(answerEt.getText().toString().trim())) {
                    showProgressDialog();
                    submit();
                }
            }
        });
    }

    /**
     * Sends the trimmed pair as the new problem and answer; the progress dialog opened by the save
     * handler is dismissed in both callbacks.
     */
    private void submit() {
        nvrQuestionBean = new NVRQuestionBean();
        String question = questionEt.getText().toString().trim();
        String answer = answerEt.getText().toString().trim();
        // Repeats the emptiness check made by the save handler, so no request goes out with an
        // empty question or answer.
        if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
            nvrQuestionBean.setNewProblem(question);
            nvrQuestionBean.setNewAnswer(answer);
            NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                    .setNVRSecurityQuestion(NVRSettingRequestManager.INSTANCE.generateRequestNo(), nvrQuestionBean, new NVRSettingCallback2<String>() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            dismissProgressDialog();
                            Toast.makeText(NVRSecurityQuestionActivity.this, getString(com.hs.smart.a4xlib.R.string.update_security_question_success), Toast.LENGTH_SHORT).show();
                            // Success shows a toast and closes the page; failure shows a toast and
                            // keeps the entered text on screen so the user can retry.
                            finish();
                        }

                        @Override
                        public void onFailed(String error) {
                            dismissProgressDialog();
                            Toast.makeText(NVRSecurityQuestionActivity.this, getString(com.hs.smart.a4xlib.R.string.update_security_question_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
