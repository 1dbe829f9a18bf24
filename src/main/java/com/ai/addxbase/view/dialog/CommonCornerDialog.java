/*
 * Builds a white dialog with rounded corners in code. The title, message and custom sections all
 * start GONE, and each setter makes its own section visible; below them is a row of two equal
 * buttons. The buttons' click handlers are set once in the constructor, while the setters only
 * store the listeners and the dismissAfterRightClick flag that those handlers read at click time.
 * The setters can therefore be called before or after show, and each returns the dialog so the
 * calls can be chained.
 */
package com.ai.addxbase.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addxbase.R;

/**
 * The addx confirmation dialog: an optional title, a message or a custom view, and two buttons. The
 * left one (Cancel unless set) closes the dialog after its listener; the right one (Confirm unless set)
 * does too unless setDismissAfterRightClick(false), when its listener closes it.
 */
public class CommonCornerDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final TextView leftView;
    private final TextView rightView;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * Read by the right button's handler on every click, so changing it while the dialog is open
     * takes effect on the next click.
     */
    private boolean dismissAfterRightClick = true;

    public CommonCornerDialog(Context context) {
        super(context);
        // The window feature has to be requested before any content is set, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        // Keeps the card at least 280 dp wide even when the content is narrow.
        root.setMinimumWidth(dp(280));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF333333);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        customContainer = new FrameLayout(context);
        customContainer.setPadding(pad, pad, pad, pad);
        customContainer.setVisibility(View.GONE);
        root.addView(customContainer);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Default texts come from R.string cancel and confirm; the right button takes its default
        // colour from theme_color.
        leftView = button(context, R.string.cancel, 0xFF666666);
        rightView = button(context, R.string.confirm, context.getResources().getColor(R.color.theme_color, null));
        // Width 0 with weight 1 gives each button half of the row, 50 dp tall.
        buttons.addView(leftView, new LinearLayout.LayoutParams(0, dp(50), 1));
        buttons.addView(rightView, new LinearLayout.LayoutParams(0, dp(50), 1));
        root.addView(buttons);

        leftView.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
            // Dismissal follows the listener without condition, so a left listener cannot keep the
            // dialog open.
            dismiss();
        });
        rightView.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
            // With the flag false the dialog stays open, and a right listener that checks input
            // must call dismiss itself when it is done.
            if (dismissAfterRightClick) {
                dismiss();
            }
        });
        // The content is given a fixed 300 dp width, and the transparent window background lets
        // the root's rounded corners show instead of the default dialog frame.
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private TextView button(Context context, int text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        // Rounds to whole pixels; at density 3 the 12 dp corner radius becomes 36 px.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public CommonCornerDialog setTitleText(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonCornerDialog setMessage(int resId) {
        // The resource is turned into text first, so both overloads share the same path and both
        // make the message visible.
        return setMessage(getContext().getString(resId));
    }

    public CommonCornerDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows the view in place of the message. */
    public CommonCornerDialog setLayout(View view) {
        // Only one custom view is kept, because the earlier one is removed; a message set before
        // still shows above it.
        customContainer.removeAllViews();
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonCornerDialog setLeftText(int resId) {
        leftView.setText(resId);
        return this;
    }

    public CommonCornerDialog setRightText(int resId) {
        rightView.setText(resId);
        return this;
    }

    public CommonCornerDialog setLeftTextColor(int color) {
        leftView.setTextColor(color);
        return this;
    }

    public CommonCornerDialog setRightTextColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    public CommonCornerDialog setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
        return this;
    }

    public CommonCornerDialog setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    public CommonCornerDialog setDismissAfterRightClick(boolean dismiss) {
        dismissAfterRightClick = dismiss;
        return this;
    }
}
