package com.hs.smart.projectutils.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.iot.aep.sdk.framework.language.LanguageManager;
import com.hs.smart.projectutils.pop.ProcessDialog;

/**
 * Base of the player module's pages: the waiting dialog, the status bar text colour and whether
 * the page is still alive.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    private ProcessDialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The app's screens take the language chosen on the language page (HSApplication.updateLanguage).
        super.attachBaseContext(LanguageManager.replaceLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * true: dark status bar icons and text, for light pages; false: light ones.
     */
    public void setTitleColor(boolean darkText) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * False once the page is finishing or destroyed.
     */
    public boolean activityExist() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Shows the waiting dialog; may be called from any thread.
     */
    public void showProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!activityExist()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProcessDialog(BaseActivity.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
        }
    }
}
