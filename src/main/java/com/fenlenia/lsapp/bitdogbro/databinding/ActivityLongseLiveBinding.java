/*
 * Gives typed access to the three views of activity_longse_live: a tab layout, its container and a
 * content area. Instances come from inflating the layout or binding an inflated root view. The
 * fields are final and set once by the subclass constructor.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binding for activity_longse_live.
 */
public abstract class ActivityLongseLiveBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout content;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final android.widget.LinearLayout tabLayoutContainer;

  /**
   * Parameters come in the order content, tabLayout, tabLayoutContainer. That is not the slot
   * order of the ids, so callers must match views by name, not by slot.
   */
  protected ActivityLongseLiveBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout content, com.google.android.material.tabs.TabLayout tabLayout, android.widget.LinearLayout tabLayoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
  }

  @NonNull
  public static ActivityLongseLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root. The returned binding still
    // refers to the layout's own root view.
    return ViewDataBinding.<ActivityLongseLiveBinding>inflateInternal(inflater, R.layout.activity_longse_live, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLongseLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return ViewDataBinding.<ActivityLongseLiveBinding>inflateInternal(inflater, R.layout.activity_longse_live, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLongseLiveBinding bind(@NonNull View view) {
    // Finds the binding by layout id, so the view must have been inflated from
    // activity_longse_live.
    return (ActivityLongseLiveBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_longse_live);
  }
}
