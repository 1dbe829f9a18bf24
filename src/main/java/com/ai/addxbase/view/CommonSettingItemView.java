/*
 * Builds a settings row in code from the csi_* attributes, from left to right: an icon, the title
 * that takes the free width, the public mll_container for the caller's views, the description, and
 * an end slot where the switch, the spinner and the arrow overlap. All clicks on the row go
 * through one internal listener set in the constructor. That listener sends a click to the
 * listener from setOnClickListener while the row is enabled, and to the disabled listener
 * otherwise. hasSwitch is fixed at construction and decides whether the switch comes back after
 * loading.
 */
package com.ai.addxbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ai.addxbase.R;

/**
 * A row of the addx settings pages: an optional icon, the title, room for small icons
 * (mll_container), a description and, at the end, a switch (csi_switch) or an arrow (csi_arrow). While
 * loading (setLoadingState(1)) a spinner stands in place of the switch. A disabled row hands its
 * clicks to the listener given to setItemEnable.
 */
public class CommonSettingItemView extends LinearLayout {

    private final ImageView titleIcon;
    private final TextView contentText;
    /**
     * Public so that callers can put their own views here; it wraps its content, so while empty it
     * takes no width.
     */
    public final FrameLayout mll_container;
    private final TextView descTextView;
    private final SwitchCompat switchItem;
    private final ProgressBar loadingView;
    private final ImageView arrowView;
    /**
     * Read once from csi_switch; setLoadingState can bring the switch back only when this is true.
     */
    private final boolean hasSwitch;
    /**
     * Starts true and changes only through setItemEnable.
     */
    private boolean itemEnable = true;
    private View.OnClickListener clickListener;
    private View.OnClickListener disabledClickListener;

    public CommonSettingItemView(Context context) {
        this(context, null);
    }

    public CommonSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(56));
        setPadding(dp(16), dp(8), dp(16), dp(8));
        // A background given in XML is kept; white is used only when none was set.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItemView);
        String title = a.getString(R.styleable.CommonSettingItemView_csi_title);
        String desc = a.getString(R.styleable.CommonSettingItemView_csi_desc);
        int icon = a.getResourceId(R.styleable.CommonSettingItemView_csi_icon, 0);
        hasSwitch = a.getBoolean(R.styleable.CommonSettingItemView_csi_switch, false);
        boolean arrow = a.getBoolean(R.styleable.CommonSettingItemView_csi_arrow, false);
        a.recycle();

        titleIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(32), dp(32));
        iconParams.setMarginEnd(dp(12));
        addView(titleIcon, iconParams);
        // A resource id of 0 means csi_icon was not given, so the icon slot is GONE until
        // getTitleIcon shows it.
        if (icon != 0) {
            titleIcon.setImageResource(icon);
        } else {
            titleIcon.setVisibility(GONE);
        }

        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentText.setTextColor(0xFF333333);
        contentText.setText(title);
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mll_container = new FrameLayout(context);
        addView(mll_container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        descTextView = new TextView(context);
        descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descTextView.setTextColor(0xFF999999);
        descTextView.setText(desc);
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.setMarginStart(dp(8));
        addView(descTextView, descParams);

        FrameLayout end = new FrameLayout(context);
        switchItem = new SwitchCompat(context);
        switchItem.setVisibility(hasSwitch ? VISIBLE : GONE);
        // The switch, the spinner and the arrow sit centered in the same slot, so their visibility
        // decides which one shows.
        end.addView(switchItem, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        end.addView(loadingView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.mipmap.arrow_right_grey);
        arrowView.setVisibility(arrow ? VISIBLE : GONE);
        end.addView(arrowView, new FrameLayout.LayoutParams(dp(16), dp(16), Gravity.CENTER));
        LayoutParams endParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        endParams.setMarginStart(dp(8));
        addView(end, endParams);

        // super is called here because the override below only stores the listener; this
        // dispatcher stays the row's real listener and reads the fields at click time, so later
        // changes take effect at once.
        super.setOnClickListener(v -> {
            if (itemEnable) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            } else if (disabledClickListener != null) {
                disabledClickListener.onClick(v);
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public ImageView getTitleIcon() {
        // Showing the slot here lets a row built without csi_icon get an icon that the caller sets
        // on the returned view.
        titleIcon.setVisibility(VISIBLE);
        return titleIcon;
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public String getDescText() {
        // Returns an empty string when no description was set.
        return descTextView.getText().toString();
    }

    public void setDescText(String text) {
        descTextView.setText(text);
    }

    public void setDescText(CharSequence text) {
        descTextView.setText(text);
    }

    public void setDescText(int resId) {
        descTextView.setText(resId);
    }

    public CompoundButton getSwitchItem() {
        return switchItem;
    }

    public boolean isChecked() {
        return switchItem.isChecked();
    }

    /**
     * Gives the same result as isChecked.
     */
    public boolean isSwitchCheck() {
        return switchItem.isChecked();
    }

    public void setSwitchCheck(boolean checked) {
        switchItem.setChecked(checked);
    }

    public void toggle() {
        switchItem.toggle();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchItem.setOnCheckedChangeListener(listener);
    }

    /** 1 shows the spinner in place of the switch, 0 the switch again. */
    public void setLoadingState(int state) {
        boolean loading = state == 1;
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        // Any state other than 1 ends loading; for example, setLoadingState(0) on a row built
        // without csi_switch leaves both the spinner and the switch hidden.
        switchItem.setVisibility(!loading && hasSwitch ? VISIBLE : GONE);
    }

    public boolean getItemEnable() {
        return itemEnable;
    }

    public void setItemEnable(boolean enable) {
        // With no listener, clicks on a disabled row are dropped.
        setItemEnable(enable, null);
    }

    /** A disabled row greys out; its clicks (and its switch's) go to disabledListener instead. */
    public void setItemEnable(boolean enable, View.OnClickListener disabledListener) {
        itemEnable = enable;
        disabledClickListener = disabledListener;
        switchItem.setEnabled(enable);
        // The switch is both disabled and made unclickable, so a tap on it does not toggle it.
        switchItem.setClickable(enable);
        // setItemColorGray can also be called on its own, which changes only the text colours and
        // leaves clicks and the switch as they are.
        setItemColorGray(!enable);
    }

    public void setItemColorGray(boolean gray) {
        // Only the title and the description are recoloured; the icon, the switch and the arrow
        // keep their look.
        contentText.setTextColor(gray ? 0xFFBBBBBB : 0xFF333333);
        descTextView.setTextColor(gray ? 0xFFCCCCCC : 0xFF999999);
    }
}
