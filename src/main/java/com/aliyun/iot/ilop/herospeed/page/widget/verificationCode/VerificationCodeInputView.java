/*
 * An EditText limited to six numeric characters, centred and spaced out. Its TextWatcher calls
 * onInput after each change and also calls onComplete with the text once the text is six
 * characters long. getCode reads the current text, or gives an empty string when there is none.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.verificationCode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The 6-digit verification code field: tells its listener on every change, and gives the code when
 * all six digits are in.
 */
public class VerificationCodeInputView extends AppCompatEditText {

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    private static final int LENGTH = 6;
    private OnInputListener listener;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The LengthFilter stops input at six characters, so afterTextChanged sees at most six and
        // onComplete fires when the sixth arrives.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, nothing is reported; changes made before
                // setOnInputListener go unreported.
                if (listener == null) {
                    return;
                }
                listener.onInput();
                // Deleting one digit and typing another brings the length back to six and calls
                // onComplete again with the new code.
                if (s.length() == LENGTH) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        return getText() == null ? "" : getText().toString();
    }
}
