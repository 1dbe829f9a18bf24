/*
 * Builds a code display and a 4x3 keypad in code, keeping the typed digits in a StringBuilder.
 * Every key goes through onKey, which edits the code, redraws the filled and empty circles and,
 * once four digits are in, passes the code to the listener. The code is not cleared after it is
 * reported. Another digit adds nothing but reports the same code again, until delete or
 * showErrorStatus shortens it.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.numlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number lock keypad: four digits are typed on the keys 0-9 (the last one can be erased), and
 * the code goes to the listener once all four are in. showErrorStatus marks a wrong code and clears
 * it for a new try.
 */
public class NumLockPanel extends LinearLayout {

    public interface InputListener {
        void verification(String numLock);
    }

    private static final int CODE_LENGTH = 4;
    private final StringBuilder code = new StringBuilder();
    private final TextView codeView;
    private InputListener inputListener;

    public NumLockPanel(Context context) {
        this(context, null);
    }

    public NumLockPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        codeView = new TextView(context);
        codeView.setGravity(Gravity.CENTER);
        // The plain setTextSize call uses sp units.
        codeView.setTextSize(28);
        addView(codeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The empty entry at index 9 becomes a disabled button, filling the bottom-left cell. "<"
        // erases a digit.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                // Row-major index: row 3, column 1 gives 3 * 3 + 1 = 10, which is "0".
                String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> onKey(key));
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts with four empty circles in dark gray.
        showCode(Color.DKGRAY);
    }

    private void onKey(String key) {
        if ("<".equals(key)) {
            // Erasing when nothing is typed does nothing.
            if (code.length() > 0) {
                code.deleteCharAt(code.length() - 1);
            }
        } else if (code.length() < CODE_LENGTH) {
            code.append(key);
        }
        showCode(Color.DKGRAY);
        // Checked after every key, so a key pressed while four digits are in reports the code
        // again.
        if (code.length() == CODE_LENGTH && inputListener != null) {
            inputListener.verification(code.toString());
        }
    }

    private void showCode(int color) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Example: with two digits typed this builds "● ● ○ ○ ", and trim removes the trailing
            // space.
            dots.append(i < code.length() ? "\u25CF " : "\u25CB ");
        }
        codeView.setTextColor(color);
        codeView.setText(dots.toString().trim());
    }

    /** Erases the last digit typed. */
    public void delete() {
        onKey("<");
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** Shows the code as wrong and clears it. */
    public void showErrorStatus() {
        // Clears the digits first, so the red display shows four empty circles. The next key press
        // redraws in dark gray.
        code.setLength(0);
        showCode(Color.RED);
    }
}
