/*
 * Stand-in for the Alibaba OpenAccount UI's TaskWithToastMessage: not the real SDK. Runs an RPC,
 * parses its data, toasts the message unless told not to, and then calls the success (code 1) or the
 * failure hook.
 */
package com.alibaba.sdk.android.openaccount.ui.task;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.openaccount.model.Result;
import com.alibaba.sdk.android.openaccount.task.TaskWithDialog;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;

import org.json.JSONObject;

public abstract class TaskWithToastMessage<T> extends TaskWithDialog<Void, Void, Result<T>> {

    public TaskWithToastMessage(Activity activity) {
        super(activity);
    }

    protected abstract T parseData(JSONObject data);

    protected abstract void doSuccessAfterToast(Result<T> result);

    protected void doFailAfterToast(Result<T> result) {
    }

    protected boolean toastMessageRequired(Result<T> result) {
        return true;
    }

    protected Result<T> parseJsonResult(Result<JSONObject> result) {
        return result.data == null ? Result.result(result.code, result.message)
                : Result.result(result.code, result.message, parseData(result.data));
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        super.onPostExecute(result);
        if (result == null) {
            ToastUtils.toastSystemError(context);
            return;
        }
        if (toastMessageRequired(result) && !TextUtils.isEmpty(result.message)) {
            ToastUtils.toast(context, result.message, result.code);
        }
        if (result.code == 1) {
            doSuccessAfterToast(result);
        } else {
            doFailAfterToast(result);
        }
    }
}
