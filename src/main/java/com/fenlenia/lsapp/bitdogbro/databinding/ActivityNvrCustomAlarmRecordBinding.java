/*
 * Holds typed references to the views of the NVR custom alarm record layout and the
 * NVRCustomAlarmRecordViewModel bound to them. The views are a circular progress bar, two image
 * views, two text labels and a title bar. Static factories inflate
 * R.layout.activity_nvr_custom_alarm_record or attach to a root that is already inflated, and the
 * forms without a component argument pass DataBindingUtil.getDefaultComponent(). setViewModel is
 * abstract, so a concrete subclass decides how the model is stored and observed; getViewModel
 * returns whatever that subclass placed in mViewModel.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRCustomAlarmRecordViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.AnimationCircleProgressBar;
import com.hs.smart.projectutils.view.TitleView;

public abstract class ActivityNvrCustomAlarmRecordBinding extends ViewDataBinding {
  @NonNull
  public final AnimationCircleProgressBar animationProgressBar;

  @NonNull
  public final ImageView ivPlaying;

  @NonNull
  public final ImageView recordBtn;

  @NonNull
  public final AppCompatTextView recordingTv;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final AppCompatTextView tvVoice;

  @Bindable
  protected NVRCustomAlarmRecordViewModel mViewModel;

  /**
   * _localFieldCount goes straight to the base class as the number of observable slots; the view
   * arguments are stored unchanged.
   */
  protected ActivityNvrCustomAlarmRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AnimationCircleProgressBar animationProgressBar, ImageView ivPlaying,
      ImageView recordBtn, AppCompatTextView recordingTv, TitleView titleView,
      AppCompatTextView tvVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationProgressBar = animationProgressBar;
    this.ivPlaying = ivPlaying;
    this.recordBtn = recordBtn;
    this.recordingTv = recordingTv;
    this.titleView = titleView;
    this.tvVoice = tvVoice;
  }

  public abstract void setViewModel(@Nullable NVRCustomAlarmRecordViewModel viewModel);

  @Nullable
  public NVRCustomAlarmRecordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNvrCustomAlarmRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; the binding for that tree is returned
    // either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNvrCustomAlarmRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNvrCustomAlarmRecordBinding>inflateInternal(inflater, R.layout.activity_nvr_custom_alarm_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNvrCustomAlarmRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNvrCustomAlarmRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller attaches the returned root view itself.
    return ViewDataBinding.<ActivityNvrCustomAlarmRecordBinding>inflateInternal(inflater, R.layout.activity_nvr_custom_alarm_record, null, false, component);
  }

  public static ActivityNvrCustomAlarmRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNvrCustomAlarmRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of an inflated activity_nvr_custom_alarm_record layout;
    // the result of the base lookup is cast to this type.
    return (ActivityNvrCustomAlarmRecordBinding)bind(component, view, R.layout.activity_nvr_custom_alarm_record);
  }
}
