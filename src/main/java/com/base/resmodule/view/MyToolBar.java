/*
 * Builds a fixed title bar in code from four child views stacked in a FrameLayout: the back icon
 * and title aligned to the start, and a text button and an icon button aligned to the end, both
 * right views hidden until a setter shows them. Sizes come from dp, which scales by screen
 * density. Pages reach the back icon and the right text directly through the getters, or change
 * the bar through the chained setters.
 */
package com.base.resmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.resmodule.R;

/**
 * The title bar of the addx pages: a back button on the left, the title, and on the right either a
 * text button or an icon button. The setters that a page chains return the bar.
 */
public class MyToolBar extends FrameLayout {

    private final ImageView leftImageView;
    private final TextView titleTextView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 48 dp height also sizes the square back and right icons and the title's start
        // margin, so the title begins just after the back icon.
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftImageView = new ImageView(context);
        leftImageView.setImageResource(R.drawable.top_back);
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftImageView.setPadding(dp(12), dp(12), dp(12), dp(12));
        // The back icon is a square as tall as the bar, with 12 dp padding around its image.
        addView(leftImageView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        titleParams.setMarginStart(height);
        addView(titleTextView, titleParams);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightTextView.setTextColor(getResources().getColor(R.color.theme_color, null));
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(dp(12), dp(4), dp(12), dp(4));
        // Both right views start hidden; setRightText or setRightShowDrawable brings one back.
        rightTextView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        rightParams.setMarginEnd(dp(8));
        addView(rightTextView, rightParams);

        rightImageView = new ImageView(context);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImageView.setPadding(dp(12), dp(12), dp(12), dp(12));
        rightImageView.setVisibility(GONE);
        addView(rightImageView, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, 48 dp gives 132 px and 12 dp gives 33 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public MyToolBar setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    public MyToolBar setTitle(int resId) {
        titleTextView.setText(resId);
        return this;
    }

    public MyToolBar titleToMiddle() {
        // Moves the title to the centre of the whole bar and drops the start margin that kept it
        // clear of the back icon.
        LayoutParams params = (LayoutParams) titleTextView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.setMarginStart(0);
        titleTextView.setLayoutParams(params);
        return this;
    }

    public MyToolBar setBgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public MyToolBar setBgResource(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    public MyToolBar setLeftShowDrawable(boolean show) {
        // Hiding the back icon leaves the title's start margin in place, so the title does not
        // move left.
        leftImageView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public MyToolBar setLeftDrawable(int resId) {
        leftImageView.setImageResource(resId);
        return this;
    }

    public MyToolBar setOnLeftClickListener(View.OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
        return this;
    }

    /** Shows a text button on the right; an empty text hides it. */
    public MyToolBar setRightText(String text) {
        rightTextView.setText(text);
        // A null or empty text hides the button and any other text shows it; the text is set first
        // either way.
        rightTextView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        return this;
    }

    public MyToolBar setRightText(int resId) {
        // Resolves the string and goes through the String overload, so an empty resource string
        // also hides the button.
        return setRightText(getResources().getString(resId));
    }

    public MyToolBar setRightDrawable(Drawable drawable) {
        // Setting an icon does not show it; setRightShowDrawable controls its visibility.
        rightImageView.setImageDrawable(drawable);
        return this;
    }

    public MyToolBar setRightDrawable(int resId) {
        rightImageView.setImageResource(resId);
        return this;
    }

    public MyToolBar setRightShowDrawable(boolean show) {
        rightImageView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /** The right button, whether it shows a text or an icon. */
    public MyToolBar setOnRightClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
        return this;
    }
}
