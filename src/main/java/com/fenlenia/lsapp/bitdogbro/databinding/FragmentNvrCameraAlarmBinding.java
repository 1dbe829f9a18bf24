/*
 * Defines the typed view holder for fragment_nvr_camera_alarm, with its switch, its notice text
 * and a bindable view model slot. Callers get an instance through inflate or bind, both of which
 * use the default binding component. A subclass supplies setViewModel and so decides whether the
 * model is observed, while getViewModel returns whatever was last stored.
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
 * Holds the views of fragment_nvr_camera_alarm: the camera alarm switch and its notice, and the view model.
 */
public abstract class FragmentNvrCameraAlarmBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial caSwitch;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView cameraNotice;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel mViewModel;

  /**
   * The views arrive in this parameter order, switch first and notice second, and are only stored.
   */
  protected FragmentNvrCameraAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.switchmaterial.SwitchMaterial caSwitch, androidx.appcompat.widget.AppCompatTextView cameraNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caSwitch = caSwitch;
    this.cameraNotice = cameraNotice;
  }

  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrCameraAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentNvrCameraAlarmBinding>inflateInternal(inflater, R.layout.fragment_nvr_camera_alarm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNvrCameraAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  public static FragmentNvrCameraAlarmBinding bind(@NonNull View view) {
    return (FragmentNvrCameraAlarmBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_nvr_camera_alarm);
  }
}
