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
 * Binding for activity_nvr_detection.
 */
public abstract class ActivityNvrDetectionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout alarmAreaContainer;

  @NonNull
  public final android.widget.LinearLayout alarmDetectionTimeContainer;

  @NonNull
  public final android.widget.LinearLayout detectionSensContainer;

  @NonNull
  public final android.widget.LinearLayout detectionTypeContainer;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat lightSwitch;

  @NonNull
  public final android.widget.LinearLayout soundAndLightLl;

  @NonNull
  public final android.widget.SeekBar soundSeekbar;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat soundSwitch;

  @NonNull
  public final com.hs.smart.projectutils.view.TitleView titleView;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel mViewModel;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig mLightConfig;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig mAudioConfig;

  protected ActivityNvrDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout alarmAreaContainer, android.widget.LinearLayout alarmDetectionTimeContainer, android.widget.LinearLayout detectionSensContainer, android.widget.LinearLayout detectionTypeContainer, androidx.appcompat.widget.SwitchCompat lightSwitch, android.widget.LinearLayout soundAndLightLl, android.widget.SeekBar soundSeekbar, androidx.appcompat.widget.SwitchCompat soundSwitch, com.hs.smart.projectutils.view.TitleView titleView) {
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

  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLightConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig lightConfig);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig getLightConfig() {
    return mLightConfig;
  }

  public abstract void setAudioConfig(@Nullable com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig audioConfig);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.bean.NVRChannelAudioConfig getAudioConfig() {
    return mAudioConfig;
  }

  @NonNull
  public static ActivityNvrDetectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityNvrDetectionBinding>inflateInternal(inflater, R.layout.activity_nvr_detection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNvrDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityNvrDetectionBinding>inflateInternal(inflater, R.layout.activity_nvr_detection, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNvrDetectionBinding bind(@NonNull View view) {
    return (ActivityNvrDetectionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_nvr_detection);
  }
}
