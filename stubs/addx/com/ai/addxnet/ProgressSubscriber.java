/*
 * Stand-in for the addx SDK's com.ai.addxnet.ProgressSubscriber: not the real SDK, only the members the
 * app calls. Shows a progress dialog from the start of a cloud call to its reply.
 */
package com.ai.addxnet;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class ProgressSubscriber<T> extends HttpSubscriber<T> {
    private final Context context;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public ProgressSubscriber(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        if (context instanceof android.app.Activity && !((android.app.Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setOnCancelListener(d -> unsubscribe());
            }
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onNext(T t) {
        dismiss();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onCompleted() {
        dismiss();
        super.onCompleted();
    }
}
