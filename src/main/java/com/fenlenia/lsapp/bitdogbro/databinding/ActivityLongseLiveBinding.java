package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Abstract binding for activity_longse_live: the tab bar (live, PTZ, cloud, card) above the navigation host.
 */
public abstract class ActivityLongseLiveBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutContainer;

  protected ActivityLongseLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout content,
      TabLayout tabLayout,
      LinearLayout tabLayoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
  }

  @NonNull
  public static ActivityLongseLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLongseLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityLongseLiveBinding>inflateInternal(inflater, R.layout.activity_longse_live, null, false, component);
  }

  @NonNull
  public static ActivityLongseLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLongseLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLongseLiveBinding>inflateInternal(inflater, R.layout.activity_longse_live, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLongseLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLongseLiveBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLongseLiveBinding)bind(component, view, R.layout.activity_longse_live);
  }
}

