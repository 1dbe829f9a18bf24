/*
 * Click listener that shows the given LvLiveFragment's progress dialog whenever its view is
 * clicked.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.view.View;

class ProgressDialogClickListener implements View.OnClickListener {

    final LvLiveFragment fragment;

    ProgressDialogClickListener(LvLiveFragment lvLiveFragment) {
        fragment = lvLiveFragment;
    }

    @Override
    public void onClick(View v) {

        fragment. showProgressDialog();
    }
}
