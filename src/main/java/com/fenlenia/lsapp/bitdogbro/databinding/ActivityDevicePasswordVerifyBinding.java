/*
 * Binds the device password verification layout, exposing a next-step button, a password edit
 * field, two text views and a title view as final fields. It declares no variables, so the values
 * of these views are set by code outside the binding. Each inflate overload without a component
 * argument adds DataBindingUtil's default component and calls the matching overload. Those
 * overloads inflate activity_device_password_verify through ViewDataBinding.inflateInternal, while
 * the bind overloads wrap a view of that layout that already exists.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

public abstract class ActivityDevicePasswordVerifyBinding extends ViewDataBinding {
  @NonNull
  public final Button nextStep;

  @NonNull
  public final AppCompatEditText pwdEdit;

  @NonNull
  public final AppCompatTextView pwdVerifyTipsTv;

  @NonNull
  public final AppCompatTextView pwdVerifyTv;

  @NonNull
  public final TitleView titleView;

  /**
   * Constructor parameters arrive in alphabetical order, which is not the order of the slots the
   * subclass reads them from.
   */
  protected ActivityDevicePasswordVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button nextStep, AppCompatEditText pwdEdit,
      AppCompatTextView pwdVerifyTipsTv, AppCompatTextView pwdVerifyTv, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextStep = nextStep;
    this.pwdEdit = pwdEdit;
    this.pwdVerifyTipsTv = pwdVerifyTipsTv;
    this.pwdVerifyTv = pwdVerifyTv;
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityDevicePasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDevicePasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout resource and returns the binding class registered for it.
    return ViewDataBinding.<ActivityDevicePasswordVerifyBinding>inflateInternal(inflater, R.layout.activity_device_password_verify, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDevicePasswordVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDevicePasswordVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view is left detached, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityDevicePasswordVerifyBinding>inflateInternal(inflater, R.layout.activity_device_password_verify, null, false, component);
  }

  public static ActivityDevicePasswordVerifyBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDevicePasswordVerifyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_device_password_verify, since the lookup is keyed on that
    // id and the result is cast to this type.
    return (ActivityDevicePasswordVerifyBinding)bind(component, view, R.layout.activity_device_password_verify);
  }
}
