/*
 * Declares the views of fragment_nvr_email_alert_home, which are a card, two text views and a
 * switch, plus an NVRSurveillanceViewModel variable that a concrete subclass binds. The static
 * inflate and bind overloads create that subclass through ViewDataBinding, and the overloads
 * without a component argument supply DataBindingUtil's default component.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenlenia.lsapp.bitdogbro.R;

public abstract class FragmentNvrEmailAlertHomeBinding extends ViewDataBinding {

  @NonNull
  public final CardView cv;

  @NonNull
  public final AppCompatTextView emailDesTv;

  @NonNull
  public final AppCompatTextView emailTv;

  @NonNull
  public final SwitchMaterial switchBtn;

  @Bindable
  protected NVRSurveillanceViewModel mViewModel;

  protected FragmentNvrEmailAlertHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cv, AppCompatTextView emailDesTv, AppCompatTextView emailTv,
      SwitchMaterial switchBtn) {
    // The base class gets the local field count from the subclass, then each view reference is
    // stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
    this.emailDesTv = emailDesTv;
    this.emailTv = emailTv;
    this.switchBtn = switchBtn;
  }

  /**
   * Each concrete subclass defines how the model is stored and observed.
   */
  public abstract void setViewModel(@Nullable NVRSurveillanceViewModel viewModel);

  @Nullable
  public NVRSurveillanceViewModel getViewModel() {
    // Returns the last model stored, or null before any was set.
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrEmailAlertHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrEmailAlertHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToParent is false, so the root is returned unattached.
    return ViewDataBinding.<FragmentNvrEmailAlertHomeBinding>inflateInternal(inflater, R.layout.fragment_nvr_email_alert_home, null, false, component);
  }

  @NonNull
  public static FragmentNvrEmailAlertHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNvrEmailAlertHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource id tells inflateInternal which binding class to build.
    return ViewDataBinding.<FragmentNvrEmailAlertHomeBinding>inflateInternal(inflater, R.layout.fragment_nvr_email_alert_home, parent, attachToParent, component);
  }

  public static FragmentNvrEmailAlertHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNvrEmailAlertHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The resource id selects the binding class for an already inflated view, and the result is
    // cast to this type.
    return (FragmentNvrEmailAlertHomeBinding)bind(component, view, R.layout.fragment_nvr_email_alert_home);
  }
}
