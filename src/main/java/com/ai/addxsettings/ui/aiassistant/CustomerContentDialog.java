package com.ai.addxsettings.ui.aiassistant;

import android.content.Context;
import android.view.View;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

/**
 * A confirmation dialog whose content a subclass builds (initView runs when it is made) and adds with
 * addToContentView.
 */
public abstract class CustomerContentDialog extends CommonCornerDialog {

    public CustomerContentDialog(Context context) {
        super(context);
        initView();
    }

    protected abstract void initView();

    protected void addToContentView(View view) {
        setLayout(view);
    }
}
