/*
 * Serves as the shared base for fragments: it inflates and caches one root view, tracks whether
 * the fragment is really visible to the user, and hands progress dialogs, message tips and dialogs
 * to a hosting BaseActivity. Visibility enters through onResume, onPause, setUserVisibleHint and
 * onHiddenChanged, and all four funnel into onVisibleToUser, which ignores repeats. The last two
 * also push the new state to child BaseFragments that were last visible. Permission checks send a
 * granted result to the overridable doAction hook, and a permission refused for good leads to a
 * popup whose confirm button calls JumpToPermissionUtil.GoToSetting.
 */
package com.aliyun.iot.ilop.herospeed.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.pop.AppSettingPopup;
import com.aliyun.iot.ilop.herospeed.utils.JumpToPermissionUtil;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.base.BaseInterface;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.log.permission.MyPermissionUtils;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

/**
 * 所有Fragment的基类
 */

public abstract class BaseFragment extends Fragment implements BaseInterface {

    /**
     * Inflated layout that is kept across onCreateView calls while caching is on, so a fragment
     * that is shown again reuses the same view hierarchy instead of rebuilding it.
     */
    public View rootView;
    /**
     * Set true by every onCreateView and cleared by the next real visibility change, so onResume
     * can treat a freshly created fragment as visible from getUserVisibleHint alone.
     */
    protected boolean isFirstCreate;
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Public mirror of the deduplicated visibility flag, written only inside onVisibleToUser.
     */
    public boolean isShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("LifeCycle", getClass().getSimpleName() + ":--onCreate--");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("LifeCycle", getClass().getSimpleName() + ":--onCreateView--");

        // Both fields hold the host activity and stay null until the first onCreateView, so the
        // toast and status bar helpers rely on this having run.
        mContext = getActivity();
        mActivity = getActivity();
        isFirstCreate = true;
        // With mCacheView true, only the first call inflates; later calls return the same
        // rootView.
        if (rootView == null || !mCacheView) {
            rootView = inflateView(inflater, getLayoutId(), container, false);
            // initView runs only when a new root is inflated, so with caching its setup happens
            // once per fragment instance.
            initView();
            LogUtils.d(getClass().getSimpleName() + " initView ");
        } else {
            // A view can have only one parent, and the cached root may still sit in the container
            // from an earlier view creation; the framework's addView would throw if it were
            // returned still attached.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * 是否缓存view
     */
    private boolean mCacheView = true;

    protected void normallog(String log) {
    }

    /**
     * Always passes false for attachToRoot whatever the argument, so the view comes back detached
     * and the fragment framework attaches it.
     */
    protected View inflateView(LayoutInflater inflater, int layoutId, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Searches rootView, so it may only be called after onCreateView has set it, for example from
     * initView.
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("LifeCycle", getClass().getSimpleName() + ":--onResume--");

        // A new fragment keeps the default hint of true, so it becomes visible on its first
        // resume; after a pause isLastVisibleToUser is still true, so it becomes visible again
        // unless a parent BaseFragment was last hidden.
        if ((isFirstCreate && getUserVisibleHint()) || (isLastVisibleToUser && getParentFragmentLastVisibleToUser())) {
            onVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onVisibleToUser(false) leaves isLastVisibleToUser set, so the fragment remembers it was
        // on screen and onResume can restore it.
        if (isLastVisibleToUser) {
            onVisibleToUser(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before notifying, so onVisibleToUser and the child loop both see the
        // new value.
        isLastVisibleToUser = isVisibleToUser;
        onVisibleToUser(isVisibleToUser);
        setChildVisibleToUser(isLastVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden maps to not visible; the steps match setUserVisibleHint.
        isLastVisibleToUser = !hidden;
        onVisibleToUser(isLastVisibleToUser);
        setChildVisibleToUser(isLastVisibleToUser);
    }

    public void showProgressDialog() {
        // The instanceof test is also false for null, so without a BaseActivity host the call does
        // nothing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }


    public void showProgressDialog(DialogInterface.OnDismissListener onDismissListener) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(onDismissListener);
        }
    }


    public void dismissProgressDialog() {
        // Also requires isAdded, so a fragment that has already been removed does not dismiss a
        // dialog the activity may still show for others.
        if (getActivity() != null && getActivity() instanceof BaseActivity && this.isAdded()) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * 最近一次是否对用户可见
     */
    private boolean isLastVisibleToUser;

    /**
     * Returns true when there is no parent or the parent is not a BaseFragment, so a top-level
     * fragment depends only on its own flag.
     */
    private boolean getParentFragmentLastVisibleToUser() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).isLastVisibleToUser;
        }
        return true;
    }

    private void setChildVisibleToUser(boolean isVisibleToUser) {
        List<Fragment> fragmentList;
        try {
            // getChildFragmentManager throws when the fragment has no host; the code then falls
            // back to the list of the manager this fragment belongs to, or returns when there is
            // none.
            fragmentList = getChildFragmentManager().getFragments();
        } catch (Exception e) {
            e.printStackTrace();
            if (getFragmentManager() == null) {
                return;
            }
            fragmentList = getFragmentManager().getFragments();
        }
        if (fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                // Only children that were last visible are notified. For a parent with tabs A and
                // B where A was last shown, hiding the parent hides A, showing it again shows A,
                // and B stays hidden.
                if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isLastVisibleToUser) {
                    ((BaseFragment) fragment).onVisibleToUser(isVisibleToUser);
                }
            }
        }
    }


    /**
     * 当前fragment是否显示
     */
    private boolean isVisibleToUser;

    public void onVisibleToUser(boolean isVisibleToUser) {
        // Repeated calls with the same value return here, so isShowing and isFirstCreate change
        // only on a real transition.
        if (this.isVisibleToUser == isVisibleToUser) {
            return;
        }
        this.isVisibleToUser = isVisibleToUser;
        isFirstCreate = false;
        if (isVisibleToUser) {
            // Only becoming visible sets the remembered flag; becoming invisible leaves it as it
            // was, which is what lets onPause and onResume round-trip.
            isLastVisibleToUser = true;
        }

        isShowing = isVisibleToUser;
    }

    /**
     * Hook run with the request code once permissions are held or granted; the base version does
     * nothing.
     */
    public void doAction(int requestCode) {

    }

    //获取所需权限中，根据有无权限，进行操作。
    public void checkThePermisson(final Context context, final String[] permissons, final int code, final String permissonTip) {
        // Held permissions run doAction at once; refused ones show a toast and request again;
        // refused with "don't ask again" show a toast and then the settings popup carrying
        // permissonTip.
        MyPermissionUtils.checkMorePermissions(context, permissons, new MyPermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                doAction(code);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtils.toast(context, getString(R.string.need_permission));
                MyPermissionUtils.requestMorePermissions(context, permissons, code);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                ToastUtils.toast(context, getString(R.string.need_permission));
                showToAppSettingPop(context, permissonTip);
            }
        });
        // After the check is started, each non-empty permission name is cached in shared
        // preferences under its own name as both key and value.
        if (permissons != null) {
            for (String permissionStr : permissons) {
                if (!TextUtils.isEmpty(permissionStr)) {
                    SharePreferenceManager.getInstance().setStringCache(permissionStr, permissionStr);
                }
            }
        }
    }

    private AppSettingPopup mSetPopup;

    //去授权弹框
    private void showToAppSettingPop(final Context context, String permissString) {
        // Each call builds a new popup and replaces the field; both click listeners dismiss
        // whatever popup the field holds when they are clicked.
        mSetPopup = (AppSettingPopup) new AppSettingPopup(context).createPopup();
        mSetPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpToPermissionUtil.GoToSetting(getActivity());
                mSetPopup.dismiss();
            }
        });
        mSetPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetPopup.dismiss();
            }
        });
        mSetPopup.setPermissText(permissString);
        // The popup is shown 100 ms later through a Handler on the calling thread's looper, and
        // it is skipped when getActivity() is null by that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Centres the popup over the activity's content root.
                mSetPopup.showAtLocation(activity.findViewById(android.R.id.content),
                        Gravity.CENTER, 0, 0);
            }
        }, 100);
    }

    public static final int CAMERA_HOME = 1;
    public static final int STORAGE_PERMISSION = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only CAMERA_HOME and LOCATION_HOME results reach doAction, and only when
        // MyPermissionUtils.isPermissionRequestSuccess accepts grantResults; any other code,
        // STORAGE_PERMISSION included, is ignored here.
        if (requestCode == CAMERA_HOME) {
            if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                doAction(CAMERA_HOME);
            }
        } else if (requestCode == LOCATION_HOME) {
            if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                LogUtils.d("用户已授权定位");
                doAction(LOCATION_HOME);
            } else {
                LogUtils.d("用户已拒绝定位");
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    public void addStateBarHeight(View headAdapterView) {
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams)
                headAdapterView.getLayoutParams();
        // Grows the view by the status bar height and pads its top by the same amount, so a 48 px
        // header with a 24 px bar becomes 72 px with 48 px left below the padding; each call adds
        // the height again.
        linearParams.height = linearParams.height + getStatusBarHeight(mContext);
        headAdapterView.setLayoutParams(linearParams);
        headAdapterView.setPadding(0, getStatusBarHeight(mContext), 0, 0);
    }

    @SuppressLint("ResourceAsColor")
    public void setStateBarHeight(View headAdapterView) {
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams)
                headAdapterView.getLayoutParams();
        // Sets the height to exactly the status bar height with equal top padding, turning the
        // view into a status bar spacer.
        linearParams.height = getStatusBarHeight(mContext);
        headAdapterView.setLayoutParams(linearParams);
        headAdapterView.setPadding(0, getStatusBarHeight(mContext), 0, 0);
    }

    /**
     * Request code handled in onRequestPermissionsResult; a denial is only logged.
     */
    public static final int LOCATION_HOME = 546;

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource does not exist, and the method then returns 0,
        // so the padding helpers add nothing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    private boolean refreshStringIsSetting = false;

    public void setRefreshString() {
        // The guard is per instance, but the fields written below are static on ClassicsHeader and
        // ClassicsFooter, so every refresh header and footer shares the strings from the locale
        // active at the first call.
        if (refreshStringIsSetting) {
            return;
        }
        refreshStringIsSetting = true;
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(com.ai.addxbase.R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_complete);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.last_update);
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.pull_up_load);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.realse_load);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(com.ai.addxbase.R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.load_complete);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(com.ai.addxbase.R.string.load_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.load_all);
    }


    public BaseActivity getBaseActivity() {
        // Returns null when there is no host or the host is not a BaseActivity; callers must
        // check.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    protected void showMessageTips(@StringRes int msg, View.OnClickListener sureOnclickListener, View.OnClickListener cancleOnclickListener) {
        // Tips are dropped unless the host BaseActivity reports isShowing.
        if (getBaseActivity() != null && getBaseActivity().isShowing) {
            getBaseActivity().showMessageTips(msg, sureOnclickListener, cancleOnclickListener);
        }
    }

    protected void showNoCancleMessageTips(@StringRes int msg, View.OnClickListener sureOnclickListener) {
        if (getBaseActivity() != null && getBaseActivity().isShowing) {
            getBaseActivity().showNoCancleMessageTips(msg, sureOnclickListener);
        }
    }
    //toast 统一用法


    public void showMsgToast(@StringRes final int res) {
        // Posted to MainHandler so callers on any thread can use it; any exception from building
        // or showing the toast is caught and printed, and the toast is then skipped.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast mToast = Toast.makeText(mContext, res, Toast.LENGTH_SHORT);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void showMsgToast(final String msg) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as showMsgToast but shown centred on screen.
     */
    protected void showCenterMsgToast(final int res) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast mToast = Toast.makeText(mContext, res, Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.w(getClass().getSimpleName() + " onDestroy ");
    }

    public void showDialog(String tag, String title, CharSequence positiveButton,
                           CharSequence negativeButton,
                           DialogInterface.OnClickListener positiveButtonClickListener) {
        // requireActivity throws when the fragment is not attached, unlike the getActivity checks
        // above; a host that is not a BaseActivity shows nothing.
        FragmentActivity requireActivity = requireActivity();
        if (requireActivity instanceof BaseActivity) {
            ((BaseActivity) requireActivity).showDialog(tag, title, positiveButton, negativeButton, positiveButtonClickListener);
        }
    }


}
