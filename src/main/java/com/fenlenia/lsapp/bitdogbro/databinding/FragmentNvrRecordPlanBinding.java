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
 * Binding for fragment_nvr_record_plan.
 */
public abstract class FragmentNvrRecordPlanBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView intelligentArrow;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView intelligentTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView intelligentTvTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView timedRecordArrow;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timedRecordTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timedRecordTvTitle;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel mViewModel;

  protected FragmentNvrRecordPlanBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView intelligentArrow, androidx.appcompat.widget.AppCompatTextView intelligentTv, androidx.appcompat.widget.AppCompatTextView intelligentTvTitle, androidx.appcompat.widget.AppCompatImageView timedRecordArrow, androidx.appcompat.widget.AppCompatTextView timedRecordTv, androidx.appcompat.widget.AppCompatTextView timedRecordTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.intelligentArrow = intelligentArrow;
    this.intelligentTv = intelligentTv;
    this.intelligentTvTitle = intelligentTvTitle;
    this.timedRecordArrow = timedRecordArrow;
    this.timedRecordTv = timedRecordTv;
    this.timedRecordTvTitle = timedRecordTvTitle;
  }

  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrRecordPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentNvrRecordPlanBinding>inflateInternal(inflater, R.layout.fragment_nvr_record_plan, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNvrRecordPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentNvrRecordPlanBinding>inflateInternal(inflater, R.layout.fragment_nvr_record_plan, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNvrRecordPlanBinding bind(@NonNull View view) {
    return (FragmentNvrRecordPlanBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_nvr_record_plan);
  }
}
