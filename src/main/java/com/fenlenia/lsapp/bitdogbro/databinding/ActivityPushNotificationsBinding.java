/*
 * Declares the typed binding for the push-notifications layout: the switch view as a final field
 * and a bindable view model that subclasses store through setViewModel. The static inflate and
 * bind methods resolve the layout through the default binding component and cast the result to
 * this type, so callers never handle the concrete subclass.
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
 * Holds the views of activity_push_notifications: the push switch of an NVR channel and its view model.
 */
public abstract class ActivityPushNotificationsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat pushSwitch;

  /**
   * Stays null until setViewModel runs; getViewModel returns it as is.
   */
  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel mViewModel;

  protected ActivityPushNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.SwitchCompat pushSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pushSwitch = pushSwitch;
  }

  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPushNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityPushNotificationsBinding>inflateInternal(inflater, R.layout.activity_push_notifications, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPushNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root to
    // a view tree itself.
    return inflate(inflater, null, false);
  }

  public static ActivityPushNotificationsBinding bind(@NonNull View view) {
    // Builds the binding for an already inflated view of this layout rather than inflating a new
    // one.
    return (ActivityPushNotificationsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_push_notifications);
  }
}
