/*
 * Stand-in for the addx common library's com.addx.common.ui.MyClickSpan: not the real library, only the
 * members the app calls. A tappable part of a text, drawn without the underline.
 */
package com.addx.common.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyClickSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
