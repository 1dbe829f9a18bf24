/*
 * Declares the typed view holder for fragment_nvr_record_plan. It has six views for two entries,
 * each entry being an arrow view, a value text and a title text, plus a bindable view model.
 * Instances are created through inflate or bind with the default component.
 * FragmentNvrRecordPlanBindingImpl maps the views and stores the model, and getViewModel returns
 * the stored reference or null.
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
 * Holds the views of fragment_nvr_record_plan: the timed and the intelligent record plan entries and the view model.
 */
public abstract class FragmentNvrRecordPlanBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View intelligentArrow;

  @NonNull
  public final android.widget.TextView intelligentTv;

  @NonNull
  public final android.widget.TextView intelligentTvTitle;

  @NonNull
  public final android.view.View timedRecordArrow;

  @NonNull
  public final android.widget.TextView timedRecordTv;

  @NonNull
  public final android.widget.TextView timedRecordTvTitle;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel mViewModel;

  /**
   * The parameters are positional: FragmentNvrRecordPlanBindingImpl passes slots 1 to 6 in exactly
   * this order. The arrows are typed View and the texts TextView, so swapping two text arguments
   * would still compile and cast without error, yet put the wrong view in a field.
   */
  protected FragmentNvrRecordPlanBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View intelligentArrow, android.widget.TextView intelligentTv, android.widget.TextView intelligentTvTitle, android.view.View timedRecordArrow, android.widget.TextView timedRecordTv, android.widget.TextView timedRecordTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.intelligentArrow = intelligentArrow;
    this.intelligentTv = intelligentTv;
    this.intelligentTvTitle = intelligentTvTitle;
    this.timedRecordArrow = timedRecordArrow;
    this.timedRecordTv = timedRecordTv;
    this.timedRecordTvTitle = timedRecordTvTitle;
  }

  /**
   * Implementations decide whether setting the model also triggers a rebind.
   */
  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrRecordPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentNvrRecordPlanBinding>inflateInternal(inflater, R.layout.fragment_nvr_record_plan, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNvrRecordPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static FragmentNvrRecordPlanBinding bind(@NonNull View view) {
    return (FragmentNvrRecordPlanBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_nvr_record_plan);
  }
}
