package com.hs.smart.projectutils.util;

import android.text.Editable;
import android.text.TextWatcher;

import java.nio.charset.StandardCharsets;

/**
 * Keeps an NVR name within the 31 UTF-8 bytes the NVR stores: characters typed past the limit are cut
 * from the end.
 */
public class NVRNameTextWatcher implements TextWatcher {
    public static final int MAX_BYTES = 31;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        while (s.length() > 0 && s.toString().getBytes(StandardCharsets.UTF_8).length > MAX_BYTES) {
            int end = s.length();
            int cut = Character.isLowSurrogate(s.charAt(end - 1)) && end > 1 ? 2 : 1;
            s.delete(end - cut, end);
        }
    }
}
