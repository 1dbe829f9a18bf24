/*
 * Declares typed handles for the nine views of activity_nvr_detection and three bindable
 * variables: an audio config, a light config and a view model. Getters return the stored variable
 * as is, and the setters are left to the subclass, which decides how a new value reaches the
 * views. Instances come from the inflate factories or from bind on an inflated root, all keyed by
 * R.layout.activity_nvr_detection and the default component.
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
 * Holds the views of activity_nvr_detection, the detection settings of an NVR channel, with its view model and light and audio configs.
 */
public abstract class ActivityNvrDetectionBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View alarmAreaContainer;

  @NonNull
  public final android.view.View alarmDetectionTimeContainer;

  @NonNull
  public final android.view.View detectionSensContainer;

  @NonNull
  public final android.view.View detectionTypeContainer;

  /**
   * Its checked state follows the detection config's light enable flag, and it is visible only
   * when the light config supports light alarms.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat lightSwitch;

  @NonNull
  public final android.view.View soundAndLightLl;

  /**
   * Max and progress are set from the detection config's volume range.
   */
  @NonNull
  public final android.widget.SeekBar soundSeekbar;

  /**
   * Shares its visibility with soundSeekbar, both driven by the audio config.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat soundSwitch;

  @NonNull
  public final com.hs.smart.projectutils.view.TitleView titleView;

  /**
   * Protected so the subclass can read it in executeBindings. It stays null until a setter runs,
   * and a null value hides the sound views.
   */
  @Bindable
  protected com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig mAudioConfig;

  /**
   * A null value here hides the light switch.
   */
  @Bindable
  protected com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig mLightConfig;

  /**
   * Supplies the detection config; while it is null, executeBindings sets only visibility.
   */
  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel mViewModel;

  /**
   * Expects views in parameter order, which the subclass passes from slots 1 to 9.
   */
  protected ActivityNvrDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View alarmAreaContainer, android.view.View alarmDetectionTimeContainer, android.view.View detectionSensContainer, android.view.View detectionTypeContainer, androidx.appcompat.widget.SwitchCompat lightSwitch, android.view.View soundAndLightLl, android.widget.SeekBar soundSeekbar, androidx.appcompat.widget.SwitchCompat soundSwitch, com.hs.smart.projectutils.view.TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmAreaContainer = alarmAreaContainer;
    this.alarmDetectionTimeContainer = alarmDetectionTimeContainer;
    this.detectionSensContainer = detectionSensContainer;
    this.detectionTypeContainer = detectionTypeContainer;
    this.lightSwitch = lightSwitch;
    this.soundAndLightLl = soundAndLightLl;
    this.soundSeekbar = soundSeekbar;
    this.soundSwitch = soundSwitch;
    this.titleView = titleView;
  }

  /**
   * Abstract so the subclass can also mark the views for rebinding on each change.
   */
  public abstract void setAudioConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig audioConfig);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig getAudioConfig() {
    // Returns the last value set, possibly null, as the same reference.
    return mAudioConfig;
  }

  public abstract void setLightConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig lightConfig);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig getLightConfig() {
    return mLightConfig;
  }

  /**
   * The subclass also observes the view model, so property changes on it refresh the views, not
   * only the arrival of a new instance.
   */
  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNvrDetectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityNvrDetectionBinding>inflateInternal(inflater, R.layout.activity_nvr_detection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNvrDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  public static ActivityNvrDetectionBinding bind(@NonNull View view) {
    // The view must be an inflated activity_nvr_detection root.
    return (ActivityNvrDetectionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_nvr_detection);
  }
}
