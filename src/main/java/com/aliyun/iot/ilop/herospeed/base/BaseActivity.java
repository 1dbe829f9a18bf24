package com.aliyun.iot.ilop.herospeed.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.aliyun.iot.aep.sdk.framework.language.LanguageManager;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.hs.smart.projectutils.pop.ProcessDialog;

import de.greenrobot.event.EventBus;

/**
 * 所有Activity的基类
 * <p>
 * Registers the page on EventBus for onEventMainThread(EventResult) while it exists, and gives the
 * shared helpers: waiting dialog, toasts, tip popups, dialogs, permission checks and status bar.
 */
public class BaseActivity extends AppCompatActivity {

    public Context mContext;
    /**
     * Set before super.onCreate by pages drawn for both light and dark system themes; the others
     * stay light.
     */
    public boolean mDarkMode = false;
    /**
     * True between onResume and onPause.
     */
    public boolean isShowing = false;
    /**
     * The tip popup on screen, null once it is closed.
     */
    protected TipPop mMessageTipTop;

    private ProcessDialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The app's screens take the language chosen on the language page (HSApplication.updateLanguage).
        super.attachBaseContext(LanguageManager.replaceLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!mDarkMode) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        LogUtils.i("LifeCycle", getClass().getSimpleName() + ":--onCreate--");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mMessageTipTop != null) {
            mMessageTipTop.dismiss();
        }
        super.onDestroy();
        LogUtils.w(getClass().getSimpleName() + " onDestroy ");
    }

    /**
     * Results of requests posted on EventBus, delivered on the main thread. Pages override it.
     */
    public void onEventMainThread(EventResult result) {
    }

    protected void normallog(String log) {
        LogUtils.d(getClass().getSimpleName(), log);
    }

    /**
     * true: dark status bar icons and text, for light pages; false: light ones.
     */
    public void setStatusBarTextColor(boolean darkText) {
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
     * Returns 0 when the system dimension is not found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Adds the status bar height to the view's fixed height and pads its top by the same amount.
     * The view's layout params must be MarginLayoutParams.
     */
    @SuppressLint("ResourceAsColor")
    public void addStateBarHeight(View headAdapterView) {
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams)
                headAdapterView.getLayoutParams();
        linearParams.height = linearParams.height + getStatusBarHeight(this);
        headAdapterView.setLayoutParams(linearParams);
        headAdapterView.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Shows the waiting dialog from any thread; the listener runs when it closes.
     */
    public void showProgressDialog(final DialogInterface.OnDismissListener onDismissListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProcessDialog(BaseActivity.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
                mProgressDialog.setOnDismissListener(onDismissListener);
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

    //toast 统一用法
    public void showMsgToast(@StringRes int res) {
        showMsgToast(getString(res));
    }

    public void showMsgToast(final String msg) {
        showToast(msg, false);
    }

    public void showCenterMsgToast(@StringRes int res) {
        showCenterMsgToast(getString(res));
    }

    public void showCenterMsgToast(final String msg) {
        showToast(msg, true);
    }

    private void showToast(final String msg, final boolean center) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    if (center) {
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showMessageTips(@StringRes int msg, View.OnClickListener sureOnclickListener, View.OnClickListener cancleOnclickListener) {
        showMessageTips(msg, -1, -1, sureOnclickListener, cancleOnclickListener);
    }

    /**
     * A tip with sure and cancel buttons; -1 for a button text keeps the default. Each button closes
     * the tip, then runs its listener if one is given.
     */
    public void showMessageTips(@StringRes int msg, @StringRes int sureText, @StringRes int cancelText,
                                View.OnClickListener sureOnclickListener, View.OnClickListener cancleOnclickListener) {
        runOnMain(() -> {
            TipPop tipPop = createMessageTip(getString(msg), sureOnclickListener);
            if (sureText != -1) {
                tipPop.setSureText(getString(sureText));
            }
            if (cancelText != -1) {
                tipPop.setCancelText(getString(cancelText));
            }
            tipPop.cancelTextOnClickListener(closeThen(tipPop, cancleOnclickListener));
            showMessageTip(tipPop);
        });
    }

    public void showNoCancleMessageTips(@StringRes int msg, View.OnClickListener sureOnclickListener) {
        showNoCancleMessageTips(getString(msg), sureOnclickListener);
    }

    /**
     * A tip with only the sure button, which closes it and runs the listener if one is given.
     */
    public void showNoCancleMessageTips(String msg, View.OnClickListener sureOnclickListener) {
        // Request callbacks call this from their own thread.
        runOnMain(() -> {
            TipPop tipPop = createMessageTip(msg, sureOnclickListener);
            tipPop.setCancelGone();
            showMessageTip(tipPop);
        });
    }

    private TipPop createMessageTip(String msg, View.OnClickListener sureOnclickListener) {
        if (mMessageTipTop != null) {
            mMessageTipTop.dismiss();
        }
        final TipPop tipPop = (TipPop) new TipPop(this).createPopup();
        tipPop.setContentText(msg);
        tipPop.sureTextOnClickListener(closeThen(tipPop, sureOnclickListener));
        tipPop.setOnDismissListener(() -> {
            if (mMessageTipTop == tipPop) {
                mMessageTipTop = null;
            }
        });
        mMessageTipTop = tipPop;
        return tipPop;
    }

    private View.OnClickListener closeThen(final TipPop tipPop, final View.OnClickListener listener) {
        return v -> {
            tipPop.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        };
    }

    /**
     * Shows the tip centred on the page, once the page's window is attached.
     */
    private void showMessageTip(final TipPop tipPop) {
        final View decorView = getWindow().getDecorView();
        Runnable show = () -> {
            if (mMessageTipTop == tipPop && !isFinishing() && !isDestroyed()) {
                tipPop.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            }
        };
        if (decorView.getWindowToken() != null) {
            show.run();
        } else {
            decorView.post(show);
        }
    }

    /**
     * A dialog with an optional title, the message, and up to two buttons; an empty button text
     * leaves that button out. The listener gets DialogInterface.BUTTON_NEGATIVE for the first
     * button and BUTTON_POSITIVE for the second.
     */
    public void showDialog(String title, String message, CharSequence negativeButton,
                           CharSequence positiveButton,
                           DialogInterface.OnClickListener buttonClickListener) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, buttonClickListener);
        }
        if (!TextUtils.isEmpty(positiveButton)) {
            builder.setPositiveButton(positiveButton, buttonClickListener);
        }
        builder.show();
    }

    /**
     * Runs once the permissions of checkThePermisson(..., requestCode, ...) are granted.
     */
    public void doAction(int requestCode) {

    }

    //获取所需权限中，根据有无权限，进行操作。
    public void checkThePermisson(final Context context, final String[] permissons, final int code, final String permissonTip) {
        MyPermissionUtils.checkMorePermissions(context, permissons, new MyPermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                doAction(code);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                Toast.makeText(context, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                MyPermissionUtils.requestMorePermissions(context, permissons, code);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                Toast.makeText(context, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                showToAppSettingTip(permissonTip);
            }
        });
        // Each asked permission is recorded under its own name, which tells MyPermissionUtils that
        // a later refusal without rationale is final.
        if (permissons != null) {
            for (String permissionStr : permissons) {
                if (!TextUtils.isEmpty(permissionStr)) {
                    SharePreferenceManager.getInstance().setStringCache(permissionStr, permissionStr);
                }
            }
        }
    }

    //去授权弹框
    private void showToAppSettingTip(String permissonTip) {
        TipPop tipPop = createMessageTip(permissonTip, v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
        tipPop.cancelTextOnClickListener(closeThen(tipPop, null));
        showMessageTip(tipPop);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
            doAction(requestCode);
        }
    }
}
