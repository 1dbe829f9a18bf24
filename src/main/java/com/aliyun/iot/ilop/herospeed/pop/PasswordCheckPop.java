/*
 * Shows a password-strength meter anchored to a password EditText. setListener hooks that field:
 * each text change or focus gain calls showPasswordLevel. showPasswordLevel shows the popup for
 * non-empty text, maps the CheckStrength level to one of three types, and hands it to setType.
 * setType updates the label, the SeekBar progress and its drawable. Empty text or loss of focus
 * dismisses the popup.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.utils.CheckStrength;
import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class PasswordCheckPop extends BaseCustomPopup {
    /**
     * These three constants serve only as distinct keys for setType; setType branches on them
     * without using their numeric values.
     */
    public static final int HEIGHT = 608;   // 高
    public static final int MEDIUM = 282;    // 中
    public static final int LOW = 936;       // 低
    private TextView passwordStrongType;
    private SeekBar seekBar;

    public PasswordCheckPop(Context context) {
        super(context);
    }


    @Override
    protected void initAttributes() {
        // The popup is not focusable, so the EditText keeps focus and the keyboard while the meter
        // is shown.
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.pop_password_check, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_expand_anim_up)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false);

        // INPUT_METHOD_NEEDED lets the popup coexist with the soft keyboard, and ADJUST_PAN pans
        // the window so the anchored meter stays visible when the keyboard opens.
        getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    protected void initViews(View view) {
        passwordStrongType = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.password_strong_text);
        seekBar = (SeekBar) getView(com.fenlenia.lsapp.bitdogbro.R.id.seekBar);
        // Disabled so the user cannot drag it; the bar only displays strength.
        seekBar.setEnabled(false);
        // Starts at the weakest level, so the meter is consistent before any input is checked.
        setType(LOW);
    }

    /**
     * Progress runs 1 to 3 from LOW to HEIGHT, and each level has its own drawable; any other
     * value leaves the label and bar unchanged.
     */
    public void setType(int type) {
        switch (type) {
            case HEIGHT:
                passwordStrongType.setText(com.hs.smart.a4xlib.R.string.height);
                seekBar.setProgress(3);
                seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.password_seekbar_height));
                break;
            case MEDIUM:
                passwordStrongType.setText(com.ai.addxbase.R.string.medium);
                seekBar.setProgress(2);
                seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.password_seekbar_medium));
                break;
            case LOW:
                passwordStrongType.setText(com.ai.addxbase.R.string.low);
                seekBar.setProgress(1);
                seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.password_seekbar));
                break;
            default:
                break;
        }
    }

    /**
     * Null input is ignored. Calling this again adds a second TextWatcher, but it replaces the
     * focus listener.
     */
    public void setListener(EditText psw_input) {
        if(psw_input == null)return;
        psw_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                showPasswordLevel(psw_input,charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        psw_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    String s = psw_input.getText().toString();
                    // Regaining focus re-evaluates the current text, so the meter reappears for a
                    // field that already holds a password.
                    showPasswordLevel(view, s);
                } else {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
    }

    private void showPasswordLevel(View view, CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            // Shows the popup only when hidden, so fast typing does not re-show it on every
            // character.
            if (!isShowing()) {
                showAtAnchorView(view, 2, 0, 0, 0);
            }
            // The three strongest levels all collapse to HEIGHT; a level not listed here leaves
            // the previous display in place.
            switch (CheckStrength.getPasswordLevel(charSequence.toString())) {
                case EXTREMELY_STRONG:
                case VERY_STRONG:
                case STRONG:
                    setType(PasswordCheckPop.HEIGHT);
                    break;
                case MIDIUM:
                    setType(PasswordCheckPop.MEDIUM);
                    break;
                case EASY:
                    setType(PasswordCheckPop.LOW);
                    break;
            }
        } else {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
