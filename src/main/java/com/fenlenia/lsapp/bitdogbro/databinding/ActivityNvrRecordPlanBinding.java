/*
 * Exposes the title view of activity_nvr_record_plan and factories to inflate the layout or bind
 * an existing root. Each factory is keyed by R.layout.activity_nvr_record_plan and the default
 * component. No variables are declared.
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
 * Holds the views of activity_nvr_record_plan: the title over the record plan navigation host.
 */
public abstract class ActivityNvrRecordPlanBinding extends ViewDataBinding {
  @NonNull
  public final com.hs.smart.projectutils.view.TitleView titleView;

  /**
   * The subclass passes the title view in, and it is stored once.
   */
  protected ActivityNvrRecordPlanBinding(Object _bindingComponent, View _root, int _localFieldCount, com.hs.smart.projectutils.view.TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityNvrRecordPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. False uses root only for layout
    // parameters.
    return ViewDataBinding.<ActivityNvrRecordPlanBinding>inflateInternal(inflater, R.layout.activity_nvr_record_plan, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNvrRecordPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToRoot false.
    return inflate(inflater, null, false);
  }

  public static ActivityNvrRecordPlanBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_nvr_record_plan.
    return (ActivityNvrRecordPlanBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_nvr_record_plan);
  }
}
