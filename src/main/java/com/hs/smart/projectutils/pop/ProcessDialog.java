package com.hs.smart.projectutils.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.hs.smart.projectutils.R;

/**
 * The waiting dialog: a spinner with "Loading" on a dark panel, without a title and without
 * dimming the page behind it.
 */
public class ProcessDialog extends Dialog {

    public ProcessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_process);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }
}
