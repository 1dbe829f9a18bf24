/*
 * Stand-in for the Alibaba OpenAccount SDK's TaskWithDialog: not the real SDK. A background task that
 * shows a progress dialog while it runs; an exception in asyncExecute goes to doWhenException.
 */
package com.alibaba.sdk.android.openaccount.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class TaskWithDialog<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected final Context context;
    private ProgressDialog dialog;

    public TaskWithDialog(Activity activity) {
        this.context = activity;
    }

    protected abstract Result asyncExecute(Params... params);

    protected void doWhenException(Throwable e) {
    }

    @Override
    protected void onPreExecute() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, null, true, false);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return asyncExecute(params);
        } catch (Throwable e) {
            doWhenException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
