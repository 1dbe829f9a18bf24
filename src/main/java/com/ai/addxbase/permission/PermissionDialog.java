/*
 * Builds its views in code: a vertical card with a close icon, title, message, guide icon and
 * caption, then the confirm and cancel buttons. Callers fill the texts through the setters or the
 * public button fields, and the listeners they set are run by the click handlers wired in the
 * constructor.
 */
package com.ai.addxbase.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addxbase.R;

/**
 * Asks the user to allow something (a permission, a service): a title, why, a picture with its
 * caption, and two buttons. Confirm closes it unless setDismissAfterConfirm(false); Cancel and the
 * close icon close it.
 */
public class PermissionDialog extends Dialog {
    public final ImageView ivCancel;
    public final TextView tvConfirm;
    public final TextView tvCancel;
    private final TextView titleView;
    private final TextView messageView;
    private final ImageView guideIcon;
    private final TextView guideDesc;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * Read on each confirm click, so a change made after show still counts.
     */
    private boolean dismissAfterConfirm = true;

    public PermissionDialog(Context context) {
        super(context);
        // This must come before setContentView; with no system title, setTitle below writes into
        // titleView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // A white card with 12 dp corners; the window's own background is cleared below so that
        // the corners show.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);

        ivCancel = new ImageView(context);
        ivCancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        closeParams.gravity = Gravity.END;
        root.addView(ivCancel, closeParams);

        titleView = text(context, 18, Color.BLACK);
        root.addView(titleView);
        messageView = text(context, 14, 0xFF666666);
        root.addView(messageView);
        guideIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(64), dp(64));
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = dp(12);
        root.addView(guideIcon, iconParams);
        guideDesc = text(context, 13, 0xFF999999);
        root.addView(guideDesc);

        tvConfirm = text(context, 16, Color.WHITE);
        // Confirm fills the width in the theme colour, 16 dp below the caption.
        tvConfirm.setBackgroundColor(context.getResources().getColor(R.color.theme_color, null));
        tvConfirm.setPadding(pad, dp(12), pad, dp(12));
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.topMargin = dp(16);
        root.addView(tvConfirm, confirmParams);
        tvCancel = text(context, 16, 0xFF666666);
        tvCancel.setPadding(pad, dp(12), pad, dp(12));
        root.addView(tvCancel);

        // The caller's listener runs before the dialog closes, so it can still read or change the
        // dialog; with dismissAfterConfirm false, the dialog stays open.
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            if (dismissAfterConfirm) {
                dismiss();
            }
        });
        // Cancel closes the dialog first and then tells the caller.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        // The close icon only dismisses the dialog; the cancel listener is not called.
        ivCancel.setOnClickListener(v -> dismiss());
        // The card is 300 dp wide and as tall as its content.
        setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Makes centred text sized in sp, so it follows the user's font scale.
     */
    private TextView text(Context context, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Turns dp into pixels by screen density, rounded: at a density of 2.75, dp(20) is 55 px and
     * dp(12) is 33 px.
     */
    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Overrides Dialog.setTitle to fill the dialog's own title view.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setMessageText(int resId) {
        messageView.setText(resId);
    }

    public void setGuideIcon(int resId) {
        guideIcon.setImageResource(resId);
    }

    public void setGuideDesc(int resId) {
        guideDesc.setText(resId);
    }

    /**
     * Only stored here; the confirm click handler calls it.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setDismissAfterConfirm(boolean dismiss) {
        dismissAfterConfirm = dismiss;
    }
}
