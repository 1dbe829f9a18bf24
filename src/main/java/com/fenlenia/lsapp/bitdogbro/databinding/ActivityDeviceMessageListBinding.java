/*
 * Binds the device message list layout, whose single exposed view is a FragmentContainerView named
 * navHostFragment. Each inflate overload without a component argument adds DataBindingUtil's
 * default component and calls the matching overload. Those overloads inflate
 * activity_device_message_list through ViewDataBinding.inflateInternal, while the bind overloads
 * wrap a view of that layout that already exists.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.fenlenia.lsapp.bitdogbro.R;

public abstract class ActivityDeviceMessageListBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * Keeps the container view; the root view and the component are handled by the ViewDataBinding
   * constructor.
   */
  protected ActivityDeviceMessageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static ActivityDeviceMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree joins root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout resource and returns the binding subclass registered for it.
    return ViewDataBinding.<ActivityDeviceMessageListBinding>inflateInternal(inflater, R.layout.activity_device_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because attachToRoot is false, the result must be added to a view hierarchy by the caller.
    return ViewDataBinding.<ActivityDeviceMessageListBinding>inflateInternal(inflater, R.layout.activity_device_message_list, null, false, component);
  }

  public static ActivityDeviceMessageListBinding bind(@NonNull View view) {
    // Applies the default component when wrapping a view that already exists.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceMessageListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of activity_device_message_list, or the lookup and cast will not
    // yield this type.
    return (ActivityDeviceMessageListBinding)bind(component, view, R.layout.activity_device_message_list);
  }
}
