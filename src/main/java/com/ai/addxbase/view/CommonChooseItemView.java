/*
 * Builds a single-choice row in code from the cci_title and cci_desc attributes: a column of texts
 * that takes the free width, then a check mark and a spinner at the end. The checked flag is kept
 * apart from the views, so setState can hide the mark while loading and bring it back afterwards
 * from that flag.
 */
package com.ai.addxbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.addxbase.R;

/**
 * One choice of a single-choice list: its title and description, and at the end a check mark when
 * chosen, or a spinner while the choice is being applied (setState(1); 2 ends it).
 */
public class CommonChooseItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView checkView;
    private final ProgressBar loadingView;
    /**
     * The source of truth for the check mark; setState reads it to decide what to show once
     * loading ends.
     */
    private boolean checked;

    public CommonChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        setPadding(dp(16), dp(8), dp(16), dp(8));
        setBackgroundColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonChooseItemView);
        String title = a.getString(R.styleable.CommonChooseItemView_cci_title);
        String desc = a.getString(R.styleable.CommonChooseItemView_cci_desc);
        // Both values are read before the TypedArray is recycled, and either may be null; a null
        // desc means no description line is added at all.
        a.recycle();

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        titleView.setText(title);
        texts.addView(titleView);
        if (desc != null) {
            TextView descView = new TextView(context);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            descView.setTextColor(0xFF999999);
            descView.setText(desc);
            texts.addView(descView);
        }
        // Width 0 with weight 1 lets the texts fill whatever width the check mark and the spinner
        // leave over.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        checkView = new TextView(context);
        checkView.setText("\u2713");
        checkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        checkView.setTextColor(getResources().getColor(R.color.theme_color, null));
        // INVISIBLE rather than GONE keeps the mark's space, so the texts do not move when the row
        // is checked.
        checkView.setVisibility(INVISIBLE);
        addView(checkView);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(24), dp(24)));
    }

    private int dp(int value) {
        // Converts dp to pixels with rounding; at density 2.75, the 56 dp minimum height gives 154
        // px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    /** 1: the choice is being applied (spinner); 2: done. */
    public void setState(int state) {
        // Any state other than 1 ends loading, not just 2; for example, setState(2) with checked
        // false hides the spinner and leaves the mark invisible.
        boolean loading = state == 1;
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        checkView.setVisibility(loading ? GONE : (checked ? VISIBLE : INVISIBLE));
    }
}
