/*
 * Abstract data-binding class for the fragment_surveillance_buzzer layout. The static inflate and
 * bind methods build or attach an instance through ViewDataBinding with the default binding
 * component. The constructor receives the switch view already found by the subclass, and
 * mViewModel stays empty until the subclass's setViewModel fills it.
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
 * Holds the views of fragment_surveillance_buzzer: the buzzer switch of an NVR channel and its view model.
 */
public abstract class FragmentSurveillanceBuzzerBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat buzzerSwitch;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel mViewModel;

  protected FragmentSurveillanceBuzzerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.SwitchCompat buzzerSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buzzerSwitch = buzzerSwitch;
  }

  /**
   * Abstract because registering the view model for change events and scheduling a rebind belong
   * to the layout's implementation class.
   */
  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSurveillanceBuzzerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentSurveillanceBuzzerBinding>inflateInternal(inflater, R.layout.fragment_surveillance_buzzer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSurveillanceBuzzerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates a detached view, so the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  public static FragmentSurveillanceBuzzerBinding bind(@NonNull View view) {
    return (FragmentSurveillanceBuzzerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_surveillance_buzzer);
  }
}
