/*
 * Shows a message above a single button, both built in code, with padding worked out from the
 * display density; by default the button's only action is to dismiss the dialog.
 */
package com.ai.addxbase.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A notice: a message and one button (which closes it unless a listener is set). */
public class NotificationDialog extends Dialog {
    private final TextView message;
    private final Button button;

    public NotificationDialog(Context context) {
        super(context);
        // 20 dp truncated to pixels, so at density 2.625 the 52.5 becomes 52, and the bottom
        // padding is half of that.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> dismiss());
        root.addView(message);
        root.addView(button);
        setContentView(root);
    }

    public void setMessage(int message) {
        this.message.setText(message);
    }

    public void setBtnText(int text) {
        button.setText(text);
    }

    public void setOnButtonClickedListener(View.OnClickListener listener) {
        // This replaces the default dismiss action, so the given listener has to call dismiss
        // itself to close the dialog; null leaves the button doing nothing.
        button.setOnClickListener(listener);
    }
}
