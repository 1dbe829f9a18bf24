package com.ai.addxbase.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text view of the addx screens. */
public class A4XTextView extends AppCompatTextView {
    public A4XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
