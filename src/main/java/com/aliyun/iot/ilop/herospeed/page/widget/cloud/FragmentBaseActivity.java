package com.aliyun.iot.ilop.herospeed.page.widget.cloud;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An activity that shows one of several fragments, each under a key. A page that has fragments
 * (hasFragment) registers them in addFragment(), names the container of each key in
 * getFragmentLayoutID and switches between them with showFragment; a fragment is made on its first
 * showing and kept, hidden, while another one shows.
 */
public class FragmentBaseActivity extends BaseActivity {

    private final Map<String, Class<? extends Fragment>> fragmentClasses = new LinkedHashMap<>();
    /** Set by a page whose fragments share one player: showing one removes the others (they hand the player back). */
    protected boolean replaceOthers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasFragment()) {
            addFragment();
        }
    }

    public boolean hasFragment() {
        return false;
    }

    /**
     * Registers the page's fragments with addFragment(key, class).
     */
    public void addFragment() {
    }

    public void addFragment(String key, Class<? extends Fragment> fragmentClass) {
        fragmentClasses.put(key, fragmentClass);
    }

    public int getFragmentLayoutID(String key) {
        return 0;
    }

    public void showFragment(String key) {
        showFragment(key, null);
    }

    /**
     * Shows the fragment of this key (made with these arguments the first time) and hides the
     * others. An unknown key changes nothing.
     */
    public void showFragment(String key, Bundle bundle) {
        Class<? extends Fragment> fragmentClass = fragmentClasses.get(key);
        if (fragmentClass == null || isFinishing()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String other : fragmentClasses.keySet()) {
            Fragment shown = manager.findFragmentByTag(other);
            if (shown != null && !other.equals(key)) {
                if (replaceOthers) {
                    transaction.remove(shown);
                } else {
                    transaction.hide(shown);
                }
            }
        }
        Fragment fragment = manager.findFragmentByTag(key);
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make fragment " + fragmentClass.getName(), e);
            }
            fragment.setArguments(bundle);
            transaction.add(getFragmentLayoutID(key), fragment, key);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public FragmentManager getFragManager() {
        return getSupportFragmentManager();
    }

    /**
     * False once the page is finishing or destroyed.
     */
    public boolean activityExist() {
        return !isFinishing() && !isDestroyed();
    }
}
