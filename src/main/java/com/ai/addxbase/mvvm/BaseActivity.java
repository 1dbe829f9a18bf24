package com.ai.addxbase.mvvm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.iot.aep.sdk.framework.language.LanguageManager;
import com.hs.smart.projectutils.pop.ProcessDialog;

/**
 * Base of the addx pages. onCreate runs, in order: doBeforeSetContentView, the layout of
 * getLayoutId (none when 0), initView, addListeners and loadBgData. Back goes through
 * clickBackButton, which returns true when it handled the back itself.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    protected final Handler mBaseMainHandler = new Handler(Looper.getMainLooper());

    private Dialog mLoadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The app's screens take the language chosen on the language page (HSApplication.updateLanguage).
        super.attachBaseContext(LanguageManager.replaceLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doBeforeSetContentView(savedInstanceState);
        if (getLayoutId() != 0) {
            setPageContent(getLayoutId());
        }
        initView();
        addListeners();
        loadBgData();
    }

    /**
     * Puts the page's layout on screen; BaseToolBarActivity puts it under the toolbar.
     */
    protected void setPageContent(int layoutId) {
        setContentView(layoutId);
    }

    protected void doBeforeSetContentView(Bundle savedInstanceState) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void addListeners() {
    }

    protected void loadBgData() {
    }

    /**
     * false lets the back go on (the page closes); an override returns true to keep the page.
     */
    protected boolean clickBackButton() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!clickBackButton()) {
            super.onBackPressed();
        }
    }

    /** Clicks of the views a page hands this page to as their listener. */
    @Override
    public void onClick(View v) {
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Shows the loading dialog (Back cancels it) and returns it, e.g. for a dismiss listener.
     */
    public Dialog showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProcessDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
        return mLoadingDialog;
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        mBaseMainHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        super.onDestroy();
    }
}
